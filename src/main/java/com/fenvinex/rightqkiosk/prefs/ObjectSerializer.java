/*
 * Turns an object into a Base64 string through Java object serialization and back, so it can be
 * kept as a string preference. Each method catches every exception, prints its stack trace and
 * returns null instead of failing.
 */
package com.fenvinex.rightqkiosk.prefs;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class to manage Object serialization/deserialization for shared preference storage
 */
public class ObjectSerializer {

    public static <T> T deserialize(String serializedObject, Class<T> o) {
        T object = null;
        try {
            // A null input throws on getBytes, which the catch below turns into a null result.
            byte[] bytes = Base64.decode(serializedObject.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // If the stored object is of another class, the cast throws and the caller gets null.
            object = o.cast(ois.readObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String serialize(Object object) {
        String serialized = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // An object that is not Serializable throws here, so serialize returns null.
            oos.writeObject(object);
            oos.flush();
            serialized = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialized;
    }
}
