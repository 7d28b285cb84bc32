/*
 * Runs the kiosk's settings screens under Robolectric against the local test server that KioskHost
 * starts, reaching each screen the way a user does. The welcome activity accepts the passcode, a
 * SettingActivity is built from the intent it started, and a menu button puts a fragment into the
 * settings container. Before each test, the shared RightQ state and the icon folder are cleared
 * and an activated device is stored, so every screen has an office and a country to show. Each
 * change made through a view is then asserted where the rest of the app reads it: SettingsStore,
 * RightQ and AppUtils2. The helpers lay out lists, flip switches and answer gallery picks, and
 * each helper settles pending work before the caller asserts.
 */
package com.fenvinex.rightqkiosk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.LoginActivity;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.settingFragments.SettingAboutFragment;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kioskserver.KioskServer;

/**
 * The settings screens opened as the passcode opens them (welcome screen, then SettingActivity),
 * against the server stand-in; what each screen stores is checked where the kiosk and the printers
 * read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private KioskServer server;
    /**
     * Set by open. The later helpers (upload, pick) and most tests dereference it, so open must
     * run first, either directly or through servicesScreen.
     */
    private SettingActivity settings;

    /**
     * Resets the service groups, language and both printers held in RightQ, plus the uploaded
     * icons, so each test starts only from what it sets up. It then stores device info as an
     * activation would. The About test reads the company, office and country back from that info,
     * and the logout test expects it to be gone.
     */
    @Before
    public void activatedKiosk() throws Exception {
        // Starts the server before anything else, so a screen that fetches on opening finds it
        // running.
        server = KioskHost.startServer();
        RightQ.setServiceGroups(null);
        KioskHost.clearUploadedIcons();
        RightQ.setLanguage(null);
        RightQ.setEpsonPrinter(null);
        RightQ.setStarPrinter(null);
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setApiKey("bdp-4f2a9c");
        info.setOfficeId("101");
        info.setOfficeName("Agence Gare");
        info.setCompanyName("Banque du Parc");
        info.setCountryId("LU");
        // Country LU is what later yields phone prefix 352 and the flag_lu drawable.
        info.setPreferredLanguage("en");
        SettingsStore.setDeviceKioskInfos(info);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Welcome screen, passcode accepted, then the settings screen behind the given button. */
    private View open(int button) {
        // Each call builds a new welcome activity, so open always starts from the welcome screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitUntil with a condition that is always true serves only as a settle step between
        // actions. The same pattern recurs throughout the tests.
        KioskHost.waitUntil(() -> true);
        main.onPasscodeAccepted();
        // Advances the main looper by 300 ms so that work posted when the passcode is accepted
        // gets to run. getNextStartedActivity only sees an activity start that has already
        // happened.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Builds SettingActivity from the exact intent the welcome screen sent, so any extras it
        // carries reach the settings screen.
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(button).performClick();
        KioskHost.waitUntil(() -> true);
        // Returns the root view of whichever fragment the button placed in settingContainer. After
        // another button or dialog, callers must look the view up again, as
        // servicesAndIconsReachTheKiosk does.
        return settings.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
    }

    /** A MaterialRippleLayout hands its click listener to its child. */
    private static void tap(View screen, int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
    }

    /**
     * setChecked fires the switch's change listener, which is what the screens store from. The
     * callers assert right after the settle. The view passed in may be a sub-view that contains
     * the switch, as with customSwitchComponent.
     */
    private static void check(View screen, int id, boolean on) {
        ((SwitchCompat) screen.findViewById(id)).setChecked(on);
        KioskHost.waitUntil(() -> true);
    }

    /**
     * Returns the most recent dialog shown anywhere. Callers use it right after the action that
     * opens a dialog, because otherwise an older dialog would come back.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. Forcing an exact 1200 by
     * 1200 pass makes findViewByPosition return the bound row. A position that does not fit in
     * that area would come back null.
     */
    private static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The services screen with its list loaded; services in the stand-in's order 11, 12, 13, 14. */
    private RecyclerView servicesScreen() {
        // The list only counts as loaded once it has exactly four rows, one for each service the
        // server returns.
        RecyclerView list = open(R.id.btnSettingService).findViewById(R.id.recyclerView);
        KioskHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return list;
    }

    /**
     * Flips the row's switch through setChecked. The adapter's listener then keeps the change,
     * undoes it or opens a dialog, and callers check which of these happened.
     */
    private static void switchService(RecyclerView list, int position, boolean on) {
        ((SwitchCompat) cell(list, position).findViewById(R.id.switchService)).setChecked(on);
        KioskHost.waitUntil(() -> true);
    }

    /**
     * Lays the list out again before reading, so that a switch the adapter turned back on is seen
     * as on.
     */
    private static boolean serviceShownOn(RecyclerView list, int position) {
        return ((SwitchCompat) cell(list, position).findViewById(R.id.switchService)).isChecked();
    }

    /**
     * Each group is named "Group <id>" in English, which is the text the deactivation dialog is
     * matched against.
     */
    private static ServiceGroup group(long id, String... services) {
        ServiceGroup group = new ServiceGroup();
        group.setId(id);
        group.setNameEn("Group " + id);
        group.getServices().addAll(Arrays.asList(services));
        return group;
    }

    private static BluetoothDevice pairedPrinter(String name, String address) {
        // The device address is what the ticket screen later stores as the printer target.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // BluetoothClass has no public int constructor, so it is built through ReflectionHelpers.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x680)));
        return device;
    }

    /** The gallery the icon upload picks from: one image with its name, size and file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. It must be set before the
         * provider is queried, since query reads it without a null check.
         */
        static File picked;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, whatever the uri, projection or selection, so
         * any item picked from the gallery resolves to the file in picked.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size", "_data"});
            cursor.addRow(new Object[]{picked.getName(), picked.length(), picked.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The provider is read-only: insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void upload(Dialog icons) {
        icons.findViewById(R.id.uploadBtn).performClick();
        // Takes the pick intent that the upload button started for result and answers it with
        // RESULT_OK. The content uri resolves only after Gallery has been registered under the
        // "gallery" authority.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        KioskHost.waitUntil(() -> true);
    }

    @Test
    public void interfaceChangesReachTheKiosk() {
        View screen = open(R.id.btnSettingInterface);
        // Both stored delays are read before the click, so each assertion is relative to whatever
        // value is already stored.
        int delay = SettingsStore.getSettings().getDelayTime();
        screen.findViewById(R.id.ivDecreaseHomeTime).performClick();
        assertEquals(delay - 1, SettingsStore.getSettings().getDelayTime());
        int sleep = SettingsStore.getDelayTimeAfterPrintTicket();
        screen.findViewById(R.id.ivIncreaseSleepTimeTicket).performClick();
        assertEquals(sleep + 1, SettingsStore.getDelayTimeAfterPrintTicket());
        ((EditText) screen.findViewById(R.id.editSleepSMS)).setText("45");
        assertEquals(30, SettingsStore.getDelayTimeAfterGenerateTicket());
        // A cleared field counts as 0 for its buttons.
        EditText home = screen.findViewById(R.id.editTime);
        home.setText("");
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        // Worked example: the cleared field counts as 0, so the increase gives 0 + 1 = 1, which is
        // both shown and stored.
        assertEquals("1", home.getText().toString());
        assertEquals(1, SettingsStore.getSettings().getDelayTime());
        ((EditText) screen.findViewById(R.id.editSmsTicket)).setText("");
        screen.findViewById(R.id.ivDecreaseSleepTimeSMSTicket).performClick();
        // On a cleared field the decrease would give 0 - 1 = -1. Instead the field stays empty and
        // nothing is written to it.
        assertEquals("", ((EditText) screen.findViewById(R.id.editSmsTicket)).getText().toString());

        ((CountryCodePicker) screen.findViewById(R.id.ccpPhoneNumberPrefix)).setCountryForNameCode("LU");
        assertEquals(352, SettingsStore.getPrefixPhone());

        check(screen, R.id.checkCustomClientWorkFlow, true);
        // Turning on the custom client workflow also makes the phone field both visible and
        // required.
        assertTrue(SettingsStore.isVisiblePhone() && SettingsStore.isRequiredPhoneNumber());
        check(screen, R.id.checkUserPhone, false);
        // Hiding the phone asks for confirmation first, so the stored value is unchanged while the
        // dialog is open.
        assertTrue(SettingsStore.isVisiblePhone());
        dialog().findViewById(R.id.yesBtn).performClick();
        assertFalse(SettingsStore.isVisiblePhone());
        // Confirming hides the phone and also turns the custom workflow off, since that workflow
        // was shown to require the phone.
        assertFalse(SettingsStore.isCustomClientWorkflow());

        tap(screen, R.id.availableFrench);
        tap(screen, R.id.availableEnglish);
        // The stored list is compared in order, with en before fr.
        assertEquals(Arrays.asList("en", "fr"), SettingsStore.getAvailableLanguages());
        tap(screen, R.id.french);
        // Choosing a default language finishes the settings activity and starts a new
        // SettingActivity. Both the stored settings and RightQ carry the new language.
        KioskHost.waitUntil(() -> settings.isFinishing());
        assertEquals("fr", SettingsStore.getSettings().getLanguage());
        assertEquals("fr", RightQ.getLanguage());
        assertEquals(SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ticketChoicesReachThePrinters() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled with two bonded devices, which are the only printers the ticket
        // screen can list.
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Arrays.asList(
                pairedPrinter("TM-m30_012345", "00:01:90:AA:BB:CC"), pairedPrinter("Star SM-S220i", "00:12:F3:AA:BB:DD"))));
        View screen = open(R.id.btnSettingTicket);
        AppCompatSpinner printers = screen.findViewById(R.id.spinnerPrint);
        KioskHost.waitUntil(() -> printers.getAdapter() != null && printers.getAdapter().getCount() == 2);

        // Enabling printing is accepted here because printers are listed.
        // printingIsRefusedWithoutAPrinter covers the case where none are.
        check(screen, R.id.checkEnablePrint, true);
        assertTrue(SettingsStore.getSettings().isEnablePrintTicket());
        printers.setSelection(1);
        KioskHost.waitUntil(() -> RightQ.getStarPrinter() != null);
        // The second entry connects its printer in RightQ and stores its bare address as the
        // target.
        assertEquals("00:12:F3:AA:BB:DD", SettingsStore.getSettings().getTarget());
        printers.setSelection(0);
        KioskHost.waitUntil(() -> "EPSON TM-m30".equals(SettingsStore.getSettings().getBrand()));
        // The first entry stores its address with a BT: prefix, unlike the second, and connects
        // its printer in RightQ.
        assertEquals("BT:00:01:90:AA:BB:CC", SettingsStore.getSettings().getTarget());
        assertNotNull(RightQ.getEpsonPrinter());

        ((EditText) screen.findViewById(R.id.etTicketCount)).setText("3");
        assertEquals(3, SettingsStore.getNumberOfTicketsToPrint());
        ((AppCompatSpinner) screen.findViewById(R.id.spinnerTicketTemplate)).setSelection(2);
        // Template entry 2 is the one that sets the large ticket template.
        KioskHost.waitUntil(() -> SettingsStore.getTicketLargeTemplate());
        check(screen, R.id.logoPrinter, true);
        check(screen, R.id.checkDisplayCompanyNameOnTicket, true);
        check(screen, R.id.waitingTime, true);
        check(screen, R.id.peopleWaitingView, true);
        assertTrue(SettingsStore.isMustPrintLogo() && SettingsStore.isCompanyNameOnTicket());
        assertTrue(SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView());

        // The custom advert switch is nested inside customSwitchComponent, so check searches for
        // switchView from that view.
        check(screen.findViewById(R.id.customSwitchComponent), R.id.switchView, true);
        ((EditText) screen.findViewById(R.id.advertFieldLeft)).setText(" Open 9-17");
        // The preview shows the text trimmed of its leading space.
        assertEquals("Open 9-17", ((TextView) screen.findViewById(R.id.advertPreviewLeftTv)).getText().toString());
        screen.findViewById(R.id.saveBtn).performClick();
        assertTrue(SettingsStore.getEnableCustomAdvert());
        // The advert flag and the trimmed text are asserted only after the save button is clicked.
        assertEquals("Open 9-17", SettingsStore.getLeftViewAdvert());
    }

    @Test
    public void servicesAndIconsReachTheKiosk() throws Exception {
        // An icon chosen on an earlier visit; the other services are new to the kiosk.
        SettingsStore.setServicesIcons(new HashMap<>(java.util.Collections.singletonMap("13", "c")));
        // Grants the permissions the login flow declares, so the upload in this test proceeds
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoginActivity.REQUIRED_PERMISSIONS);
        RecyclerView list = servicesScreen();
        assertEquals(4, RightQ.getServiceGroups().size());
        // A service that had no icon is given "settings" once the screen loads.
        assertEquals("settings", SettingsStore.getServicesIcons().get("12"));

        // Position 3 is service 14 in the 11, 12, 13, 14 order. Turning it off adds it to the
        // exclusions, and turning it back on removes it.
        switchService(list, 3, false);
        assertTrue(AppUtils2.isServiceExcluded("14"));
        switchService(list, 3, true);
        assertFalse(AppUtils2.isServiceExcluded("14"));

        cell(list, 0).findViewById(R.id.ivEditServiceIcon).performClick();
        KioskHost.waitUntil(() -> true);
        RecyclerView icons = dialog().findViewById(R.id.recyclerView);
        // The icon list is laid out like the services list so that position 9 is bound, and
        // picking it sets service 11's icon.
        cell(icons, 9).findViewById(R.id.imgIcon).performClick();
        assertEquals("b", SettingsStore.getServicesIcons().get("11"));

        // A real 8 by 8 PNG is written, then Gallery is registered under the "gallery" authority
        // that upload's uri uses.
        Gallery.picked = File.createTempFile("loans", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        cell(list, 1).findViewById(R.id.ivEditServiceIcon).performClick();
        KioskHost.waitUntil(() -> true);
        Dialog iconDialog = dialog();
        upload(iconDialog);
        String uploaded = SettingsStore.getServicesIcons().get("12");
        // The stored icon path ends with the picked file's name and points at a file that exists.
        assertTrue(uploaded.endsWith("/" + Gallery.picked.getName()) && new File(uploaded).isFile());
        upload(iconDialog);
        // Uploading the same picture again is refused, and the dialog shows the duplicate message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.icon_duplicate_error),
                ((TextView) iconDialog.findViewById(R.id.notifierTv)).getText().toString());
        iconDialog.findViewById(R.id.closeBtn).performClick();

        // The services fragment's view is fetched again after the icon dialog closes.
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
        check(screen, R.id.checkEnableServiceIcon, true);
        assertTrue(SettingsStore.isServiceIconEnabled());
        check(screen, R.id.checkShowAreas, true);
        // Showing areas loads the categories, and the server answers with two of them.
        KioskHost.waitUntil(() -> RightQ.getCategories() != null && RightQ.getCategories().size() == 2);
        assertTrue(SettingsStore.isDisplayServicesAreas());
        check(screen, R.id.checkShowServicesBeforeAreas, true);
        assertTrue(SettingsStore.isDisplayServicesBeforeAreas());
    }

    /** The gallery's answer for one picked item: its display name and size, and its file path unless left out. */
    private void pick(Dialog icons, String name, File picture, boolean withPath) {
        Uri uri = KioskHost.galleryItem(settings, name, picture, withPath);
        icons.findViewById(R.id.uploadBtn).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        KioskHost.waitUntil(() -> true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are really decoded
    public void iconSearchAndUploadsKeepToTheIconFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoginActivity.REQUIRED_PERMISSIONS);
        RecyclerView list = servicesScreen();
        cell(list, 1).findViewById(R.id.ivEditServiceIcon).performClick();
        KioskHost.waitUntil(() -> true);
        Dialog icons = dialog();
        RecyclerView shown = icons.findViewById(R.id.recyclerView);
        EditText search = icons.findViewById(R.id.editSearchIcon);
        // Search narrows the icon list by name: "edit" matches one icon and "e" matches seven, and
        // clearing the text restores the full list before the uploads.
        search.setText("edit");
        assertEquals(1, shown.getAdapter().getItemCount());
        search.setText("e"); // refund, edit, error, ask_refund, disable, settings, e
        assertEquals(7, shown.getAdapter().getItemCount());
        search.setText("");

        // A display name with folders is saved under its own name, in the icon folder.
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery reports a display name that climbs out of folders.
        pick(icons, "../../outside.png", picture, true);
        File saved = new File(AppUtils2.iconDir, "outside.png");
        assertEquals(saved.getAbsolutePath(), SettingsStore.getServicesIcons().get("12"));
        // Only the last part of the name is used, so the file lands in the icon folder and nothing
        // is written two folders up.
        assertFalse(new File(AppUtils2.iconDir, "../../outside.png").exists());

        // The latest upload is the one chosen, in whatever order the folder lists its files (here
        // it may fill the place of one removed from the folder).
        pick(icons, "second.png", picture, true);
        pick(icons, "third.png", picture, true);
        new File(AppUtils2.iconDir, "second.png").delete();
        // Backdating outside.png and third.png by 60 s, with second.png deleted, leaves newer.png
        // as the most recent file whatever order the folder lists files in.
        saved.setLastModified(System.currentTimeMillis() - 60_000);
        new File(AppUtils2.iconDir, "third.png").setLastModified(System.currentTimeMillis() - 60_000);
        pick(icons, "newer.png", picture, true);
        assertEquals(new File(AppUtils2.iconDir, "newer.png").getAbsolutePath(), SettingsStore.getServicesIcons().get("12"));

        // A picture that can't be read, or a gallery that gives no file, is reported and leaves nothing.
        File broken = File.createTempFile("broken", ".png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        String failed = RuntimeEnvironment.getApplication().getString(R.string.notifier_icon_save_error_message);
        // Bytes that do not decode as an image are rejected with the save error, and no file is
        // left behind.
        pick(icons, "broken.png", broken, true);
        assertEquals(failed, ((TextView) icons.findViewById(R.id.notifierTv)).getText().toString());
        assertFalse(new File(AppUtils2.iconDir, "broken.png").exists());
        // withPath false gives a gallery answer with no file path. It fails the same way and
        // leaves service 12's previous icon in place.
        pick(icons, "nofile.png", picture, false);
        assertEquals(failed, ((TextView) icons.findViewById(R.id.notifierTv)).getText().toString());
        assertFalse(new File(AppUtils2.iconDir, "nofile.png").exists());
        assertEquals(new File(AppUtils2.iconDir, "newer.png").getAbsolutePath(), SettingsStore.getServicesIcons().get("12"));
    }

    @Test
    public void aboutShowsTheKioskAndLogsOut() {
        // The device's launcher answers HOME.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        // Registers an activity that answers HOME, so a HOME intent resolves on the test device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, home);

        View screen = open(R.id.btnSettingAbout);
        assertEquals("Banque du Parc", ((TextView) screen.findViewById(R.id.company)).getText().toString());
        assertEquals("Agence Gare", ((TextView) screen.findViewById(R.id.office)).getText().toString());
        assertEquals("1.18", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        // The country flag comes from the stored country LU. getFlagDrawable maps another country
        // code, here PT, the same way.
        assertEquals(R.drawable.flag_lu, shadowOf(((ImageView) screen.findViewById(R.id.country)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_pt, shadowOf(SettingAboutFragment.getFlagDrawable(settings, "PT")).getCreatedFromResId());

        screen.findViewById(R.id.layTurnOff).performClick();
        dialog().findViewById(R.id.yesBtn).performClick();
        // Confirming turn off finishes the settings activity.
        assertTrue(settings.isFinishing());

        screen.findViewById(R.id.layLogOut).performClick();
        dialog().findViewById(R.id.yesBtn).performClick();
        // Confirming logout removes the stored device info and starts LoginActivity, which is then
        // built from that intent to check that it shows its login fragment.
        assertNull(SettingsStore.getDeviceKioskInfos());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.getSupportFragmentManager().findFragmentById(R.id.loginContainer));
    }

    @Test
    public void deactivationKeepsOneServiceAndWarnsForGroups() {
        RecyclerView list = servicesScreen();
        switchService(list, 1, false);
        switchService(list, 2, false);
        switchService(list, 3, false);
        // Service 11 is the last one still on, so turning it off is refused.
        switchService(list, 0, false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_deactivation_toast_message), ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and turns the switch back on, and 11 is never excluded.
        assertTrue(serviceShownOn(list, 0));
        assertFalse(AppUtils2.isServiceExcluded("11"));
        switchService(list, 1, true);
        switchService(list, 2, true);
        switchService(list, 3, true);
        // With every service back on, the deactivated list is empty again.
        assertTrue(SettingsStore.getDeactivatedServices().isEmpty());

        // Group 1 keeps two services, group 2 three.
        SettingsStore.setGroups(new ArrayList<>(Arrays.asList(group(1, "11", "12"), group(2, "11", "13", "14"))));
        switchService(list, 3, false);
        // Service 14 belongs to Group 2, which has three services, so turning it off first asks
        // with a dialog that names the group.
        assertTrue(((TextView) dialog().findViewById(R.id.mdContent)).getText().toString().contains("Group 2"));
        dialog().findViewById(R.id.cancelBtn).performClick();
        // Cancelling turns the switch back on and leaves 14 active.
        assertTrue(serviceShownOn(list, 3));
        assertFalse(AppUtils2.isServiceExcluded("14"));
        switchService(list, 3, false);
        dialog().findViewById(R.id.yesBtn).performClick();
        assertTrue(AppUtils2.isServiceExcluded("14"));
        List<ServiceGroup> groups = SettingsStore.getGroups();
        // Confirming excludes 14 and removes it from Group 2, leaving 11 and 13. Group 2 is the
        // second stored group, at index 1.
        assertEquals(new HashSet<>(Arrays.asList("11", "13")), groups.get(1).getServices());

        // Group 2 now keeps two services: turning 13 off is only explained, and undone.
        switchService(list, 2, false);
        assertTrue(((TextView) dialog().findViewById(R.id.mdContent)).getText().toString().contains("Group 2"));
        // With the yes button gone, the dialog offers no way to confirm the change.
        assertEquals(View.GONE, dialog().findViewById(R.id.yesBtn).getVisibility());
        assertTrue(serviceShownOn(list, 2));
        assertFalse(AppUtils2.isServiceExcluded("13"));
    }

    @Test
    public void printingIsRefusedWithoutAPrinter() {
        // Bluetooth is on, but no device is bonded, so no printer can be listed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        View screen = open(R.id.btnSettingTicket);
        AppCompatSpinner printers = screen.findViewById(R.id.spinnerPrint);
        KioskHost.waitUntil(() -> printers.getAdapter() != null);
        ((SwitchCompat) screen.findViewById(R.id.checkEnablePrint)).setChecked(true);
        // Idles for 1 s so the toast and the switch being turned back off, both caused by the
        // check change, are in place before the assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_no_printer), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchCompat) screen.findViewById(R.id.checkEnablePrint)).isChecked());
        assertFalse(SettingsStore.getSettings().isEnablePrintTicket());
    }

    @Test
    public void theSettingsLabelsFollowTheLanguage() {
        SettingsStore.setAdminLanguage("lb");
        Settings stored = SettingsStore.getSettings();
        stored.setLanguage("lb");
        SettingsStore.setSettings(stored);
        // Pairs each menu button with a label that its screen must show in the stored language,
        // lb.
        Object[][] screens = {
                {R.id.btnSettingInterface, "Standardsprooch"}, {R.id.btnSettingTicket, "De Logo drécken"},
                {R.id.btnSettingService, "D'Beräicher weisen"}, {R.id.btnSettingGroups, "Servicegruppen aschalten"},
                {R.id.btnSettingLogs, "Keng Protokoller fir haut"}, {R.id.btnSettingAbout, "Ofmellen"},
                {R.id.btnSettingSchedule, "D'Ëffnungszäiten uwenden"},
        };
        // Opens the first screen so that settings is set. The loop then moves through the menu
        // buttons within that same activity.
        open(R.id.btnSettingInterface);
        View screen = null;
        for (Object[] expected : screens) {
            settings.findViewById((Integer) expected[0]).performClick();
            KioskHost.waitUntil(() -> true);
            screen = settings.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
            assertTrue(expected[1].toString(), KioskHost.texts(screen).contains(expected[1]));
        }
        // screen now holds the schedule screen, the last one in the table, and its dialog must
        // contain each of the three listed labels.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.actionAvailableDateTime).performClick();
        KioskHost.waitUntil(() -> true);
        assertTrue(KioskHost.texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("Méindeg", "Sonndeg", "Fäerdeg")));
    }
}
