/*
 * Static helpers for the kiosk screens: image decoding and checks, drawable lookup by name, Arabic
 * text detection, keyboard hiding and a default service-to-icon map. The language, group name and
 * activity-level keyboard helpers pass straight through to AppUtils2.
 */
package com.fenvinex.rightqkiosk.prefs2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;

import java.util.HashMap;
import java.util.List;

public class AppUtils {

    public static Bitmap decodeBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    public static HashMap<String, String> buildServiceIconMap(List<Service> serviceList) {

        HashMap<String, String> map = new HashMap<>();

        for (Service service : serviceList) {
            // Every service gets the same icon name, "settings". A repeated id overwrites its
            // earlier entry, so the map holds one entry per distinct id.
            map.put(service.getId(), "settings");
        }

        return map;
    }

    /**
     * Reads a public static int field of R.drawable by name. Any failure, including an unknown
     * name, is printed and yields 0.
     */
    public static int getResourceId(String name) {
        int id_ = 0;
        try {
            // getInt(null) works because R.drawable fields are static, so no instance is needed.
            id_ = R.drawable.class.getField(name).getInt(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id_;
    }

    public static boolean isImageFile(String path) {

        if (path == null) return false;

        // Matches the extensions anywhere in the string, not just at the end. So
        // "/png_cache/readme.txt" counts as an image, while "photo.PNG" does not, because contains
        // is case-sensitive.
        return (path.contains("png") || path.contains("jpg") || path.contains("jpeg")) ? true : false;

    }

    // Checks for code points in the Arabic block (U+0600 to U+06E0)
    public static boolean containsArabic(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06E0)
                return true;
            // Advances by one or two chars per code point, so a surrogate pair is read as one
            // character. A null text throws NullPointerException at length().
            i += Character.charCount(c);
        }
        return false;
    }

    public static String getLanguage() {
        return AppUtils2.getLanguage();
    }

    public static String getGroupName(ServiceGroup group) {
        return AppUtils2.getGroupName(group);
    }

    public static void hideKeyboard(Activity activity) {
        AppUtils2.hideKeyboard(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is used only for its window token, and flag 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
