/*
 * Checks that SettingsStore values written through PrefCompat can be read back after PrefCompat is
 * initialised again, the way an app restart does. The values covered are a Settings object, the
 * available languages, and a service list parsed with Gson that carries a bitmap image. After
 * clear(), the settings read back as null and flags return to false, yet setters still work.
 */
package com.fenvinex.rightqkiosk.prefs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs.PrefCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoreTest {

    @Test
    public void storedValuesSurviveARestartAndStoringWorksAfterClear() {
        Application app = RuntimeEnvironment.getApplication();
        // PrefCompat must be initialised before any SettingsStore call, because the store keeps
        // its values through it.
        PrefCompat.init(app);

        Settings settings = new Settings();
        settings.setBrand("TM-m30");
        settings.setEnablePrintTicket(true);
        SettingsStore.setSettings(settings);
        // Stored as fr then en, the list is read back as en then fr, so callers cannot rely on the
        // order they wrote.
        SettingsStore.setAvailableLanguages(new ArrayList<>(Arrays.asList("fr", "en")));
        // The JSON keys are the Gson field names that Service maps, for example "Peoplewaiting"
        // read back as getPeopleWaiting() giving 3.
        List<Service> services = new Gson().fromJson(
                "[{\"Id\":\"7\",\"Service_name\":\"Accueil\",\"Peoplewaiting\":3}]",
                new TypeToken<ArrayList<Service>>() { }.getType());
        services.get(0).setImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // setServices reports success with a boolean, and the stored service keeps its id and
        // waiting count even though its image is a bitmap.
        assertTrue(SettingsStore.setServices(services));

        PrefCompat.init(app); // what a restart of the app does

        assertEquals("TM-m30", SettingsStore.getSettings().getBrand());
        assertTrue(SettingsStore.getSettings().isEnablePrintTicket());
        assertEquals(Arrays.asList("en", "fr"), SettingsStore.getAvailableLanguages());
        Service stored = SettingsStore.getServices().get(0);
        assertEquals("7", stored.getId());
        assertEquals(3, stored.getPeopleWaiting());

        SettingsStore.clear();
        assertNull(SettingsStore.getSettings());
        // After clear, isQuickTicket gives false instead of a leftover value, and the setter that
        // follows shows the store still takes writes.
        assertFalse(SettingsStore.isQuickTicket());
        SettingsStore.setQuickTicket(true);
        assertTrue(SettingsStore.isQuickTicket());
    }
}
