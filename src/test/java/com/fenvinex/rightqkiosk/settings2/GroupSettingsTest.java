/*
 * Drives the service-group settings screen under Robolectric, with Settings2Host activating the
 * kiosk and opening SettingActivity against the local test server. Each test opens the groups
 * screen and works its add and edit dialogs and its service lists. The dialogs are DialogFragments
 * on the screen's child fragment manager, found by tag. The tests then check what SettingsStore,
 * RightQ and AppUtils2 report. The helpers find those dialogs, click through ripple layouts, and
 * locate service rows by their shown name.
 */
package com.fenvinex.rightqkiosk.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    private KioskServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before Settings2Host.activate, and uploaded icons are cleared so
        // that a file from an earlier test cannot be in the icon folder.
        server = KioskHost.startServer();
        Settings2Host.activate();
        KioskHost.clearUploadedIcons();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupIsAddedEditedAndDeletedAsTheKioskReadsIt() {
        SettingActivity activity = Settings2Host.openSettings();
        Fragment screen = groupsScreen(activity);
        View root = screen.getView();

        // Add: a name for each available language and a built-in icon.
        root.findViewById(R.id.addGroup).performClick();
        // Waits until the add dialog is attached before filling in a name for each language.
        MaterialDialog dialog = dialog(screen, "add_group_fragment");
        name(dialog, R.id.edtNameEn).setText("loans");
        name(dialog, R.id.edtNamePt).setText("empréstimos");
        name(dialog, R.id.edtNameLb).setText("prêten");
        RecyclerView icons = dialog.getCustomView().findViewById(R.id.rvIcons);
        // Waits until icon position 2 is bound. This is the built-in icon that is later stored as
        // "edit".
        KioskHost.waitUntil(() -> icons.findViewHolderForAdapterPosition(2) != null);
        icons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgIcon).performClick();
        tap(dialog.getCustomView().findViewById(R.id.confirmAction));
        KioskHost.waitUntil(() -> true);
        assertEquals(1, SettingsStore.getGroups().size());
        // The id is kept so the edit can be shown to keep the same group.
        long id = SettingsStore.getGroups().get(0).getId();

        // Select it, move two services in; grouping then turns on.
        RecyclerView groups = root.findViewById(R.id.rcvGroup);
        tap(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mrlGroup));
        KioskHost.waitUntil(() -> true);
        RecyclerView others = root.findViewById(R.id.rcvNotServiceGroup);
        // Accounts and Loans move into the selected group, which then holds services 11 and 12.
        row(others, "Accounts").performClick();
        KioskHost.waitUntil(() -> true);
        row(others, "Loans").performClick();
        KioskHost.waitUntil(() -> true);
        SwitchCompat grouping = root.findViewById(R.id.switchEnableGroup);
        // Grouping turns on now that a group holds two services. The next test shows that it is
        // refused otherwise.
        grouping.performClick();
        assertTrue(SettingsStore.isEnableGroup());
        ((SwitchCompat) root.findViewById(R.id.switchDisplayServiceNotGrouped)).performClick();
        assertTrue(SettingsStore.isEnableShowServiceNotGrouped());

        // Edit: the Portuguese name changes, the group keeps its id and services.
        tap(root.findViewById(R.id.editGroup));
        dialog = dialog(screen, "edit_group_fragment");
        // The stored lowercase name comes back with a capital first letter.
        assertEquals("Empréstimos", name(dialog, R.id.edtNamePt).getText().toString());
        name(dialog, R.id.edtNamePt).setText("crédito");
        tap(dialog.getCustomView().findViewById(R.id.confirmAction));
        KioskHost.waitUntil(() -> true);

        ServiceGroup saved = SettingsStore.getGroups().get(0);
        assertEquals(id, saved.getId());
        assertEquals(new HashSet<>(Arrays.asList("11", "12")), saved.getServices());
        assertEquals("edit", saved.getImage());
        RightQ.setLanguage("pt");
        // getGroupName picks the name for RightQ's language, capitalized. For example, "crédito"
        // comes back as "Crédito" for pt.
        assertEquals("Crédito", AppUtils2.getGroupName(saved));
        RightQ.setLanguage("lb");
        assertEquals("Prêten", AppUtils2.getGroupName(saved));
        RightQ.setLanguage("en");
        assertEquals("Loans", AppUtils2.getGroupName(saved));

        // Delete after confirmation: no group left, grouping off.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        tap(root.findViewById(R.id.deleteGroup));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        KioskHost.waitUntil(() -> true);
        assertTrue(SettingsStore.getGroups().isEmpty());
        assertFalse(SettingsStore.isEnableGroup());
        // Deleting the only group turns grouping off, both in the store and on the switch.
        assertFalse(grouping.isChecked());
    }

    @Test
    public void groupingNeedsAGroupOfTwoServicesAndTheScreenOpensWithoutServices() {
        ServiceGroup group = new ServiceGroup();
        group.setId(7);
        group.setNameEn("Loans");
        // The group holds a single service, so it cannot satisfy grouping's two-service rule.
        group.getServices().add("12");
        SettingsStore.setGroups(new ArrayList<>(Collections.singletonList(group)));
        SettingActivity activity = Settings2Host.openSettings();
        RightQ.setServiceGroups(null);
        // Clears the cached groups and makes the next getservices request fail with status 500, so
        // the screen opens without any services.
        server.failNext("kioskv4/call/method/getservices", 500);

        activity.findViewById(R.id.btnSettingGroups).performClick();
        KioskHost.waitUntil(() -> true);
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
        SwitchCompat grouping = root.findViewById(R.id.switchEnableGroup);
        SwitchCompat ungrouped = root.findViewById(R.id.switchDisplayServiceNotGrouped);
        assertFalse(ungrouped.isEnabled());
        grouping.performClick();
        // The click is refused and the switch is left off, because no group holds two services.
        assertFalse(grouping.isChecked());
        assertFalse(SettingsStore.isEnableGroup());
        assertFalse(ungrouped.isEnabled());
    }

    @Test
    public void anUploadedIconBecomesTheGroupsIcon() throws Exception {
        SettingActivity activity = Settings2Host.openSettings();
        Fragment screen = groupsScreen(activity);
        screen.getView().findViewById(R.id.addGroup).performClick();
        MaterialDialog dialog = dialog(screen, "add_group_fragment");
        name(dialog, R.id.edtNameEn).setText("savings");
        name(dialog, R.id.edtNamePt).setText("poupança");
        name(dialog, R.id.edtNameLb).setText("spueren");

        // The gallery answers with a picture of its own.
        File picture = new File(activity.getCacheDir(), "gallery-piggy.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = KioskHost.galleryItem(activity, "piggy.png", picture, true);
        // Grants storage access so the upload button goes straight to the picker instead of asking
        // for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        dialog.getCustomView().findViewById(R.id.mbUpload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        KioskHost.waitUntil(() -> true);
        tap(dialog.getCustomView().findViewById(R.id.confirmAction));
        KioskHost.waitUntil(() -> true);

        String icon = SettingsStore.getGroups().get(0).getImage();
        // The icon is saved under the gallery's display name in the icon folder, and the group
        // stores its absolute path.
        assertEquals(new File(AppUtils2.iconsDirectory, "piggy.png").getAbsolutePath(), icon);
        assertTrue(new File(icon).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are really decoded
    public void theGroupDialogsSearchWidensAgainAndFailedUploadsAreReported() throws Exception {
        SettingActivity activity = Settings2Host.openSettings();
        Fragment screen = groupsScreen(activity);
        screen.getView().findViewById(R.id.addGroup).performClick();
        MaterialDialog dialog = dialog(screen, "add_group_fragment");
        RecyclerView icons = dialog.getCustomView().findViewById(R.id.rvIcons);
        EditText search = dialog.getCustomView().findViewById(R.id.editSearchIcon);
        search.setText("edit");
        assertEquals(1, icons.getAdapter().getItemCount());
        // Search narrows the icon list here the same way as on the services screen.
        search.setText("e"); // refund, edit, error, ask_refund, disable, settings, e
        assertEquals(7, icons.getAdapter().getItemCount());
        search.setText("");

        // Storage refused for good: the dialog does not ask again.
        dialog.getCustomView().findViewById(R.id.mbUpload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        KioskHost.waitUntil(() -> true);
        // After a denial, no new request is made: the last recorded request is still the same
        // object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // A picture that can't be read, or a gallery that gives no file, is reported and leaves nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File broken = new File(activity.getCacheDir(), "gallery-broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        String failed = activity.getString(R.string.notifier_icon_save_error_message);
        TextView notifier = dialog.getCustomView().findViewById(R.id.tvNotifier);
        // Runs once with a file path and once without. Each run must show the save error and leave
        // no broken.png behind.
        for (boolean withPath : new boolean[]{true, false}) {
            Uri picked = KioskHost.galleryItem(activity, "broken.png", broken, withPath);
            dialog.getCustomView().findViewById(R.id.mbUpload).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            KioskHost.waitUntil(() -> true);
            assertEquals(failed, notifier.getText().toString());
            assertFalse(new File(AppUtils2.iconsDirectory, "broken.png").exists());
        }
    }

    @Test
    public void aGroupAddedAfterTheLastOneWasDeletedCanBeSelected() {
        // Service 14 is stored as deactivated before the screen opens.
        SettingsStore.setDeactivatedServices(new ArrayList<>(Collections.singletonList(new Operator("14", "cash desk", ""))));
        SettingActivity activity = Settings2Host.openSettings();
        Fragment screen = groupsScreen(activity);
        View root = screen.getView();
        for (String name : new String[]{"loans", "savings"}) {
            root.findViewById(R.id.addGroup).performClick();
            MaterialDialog dialog = dialog(screen, "add_group_fragment");
            name(dialog, R.id.edtNameEn).setText(name);
            name(dialog, R.id.edtNamePt).setText(name);
            name(dialog, R.id.edtNameLb).setText(name);
            tap(dialog.getCustomView().findViewById(R.id.confirmAction));
            KioskHost.waitUntil(() -> true);
            RecyclerView groups = root.findViewById(R.id.rcvGroup);
            tap(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mrlGroup));
            KioskHost.waitUntil(() -> true);
            // Only the first group is deleted, so "savings" is added after the list has been
            // emptied.
            if (name.equals("loans")) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
                tap(root.findViewById(R.id.deleteGroup));
                ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
                KioskHost.waitUntil(() -> true);
            }
        }
        assertEquals(1, SettingsStore.getGroups().size());
        // After all the adds and the delete, one group remains and all four services are still
        // cached.
        assertEquals(4, RightQ.getServiceGroups().size());
        row(root.findViewById(R.id.rcvNotServiceGroup), "Accounts").performClick();
        KioskHost.waitUntil(() -> true);
        // The group added after the delete can be selected, and it takes the moved service, 11.
        assertEquals(Collections.singleton("11"), SettingsStore.getGroups().get(0).getServices());
    }

    /** The groups settings screen, once the services are cached. */
    private static Fragment groupsScreen(SettingActivity activity) {
        activity.findViewById(R.id.btnSettingGroups).performClick();
        // Waits until RightQ has cached the services, since the screen's lists are built from
        // them.
        KioskHost.waitUntil(() -> RightQ.getServiceGroups() != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.settingContainer);
    }

    private static MaterialDialog dialog(Fragment screen, String tag) {
        // Waits until the fragment with this tag is attached, then returns its dialog cast to a
        // MaterialDialog.
        KioskHost.waitUntil(() -> screen.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (MaterialDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A tap on a ripple layout reaches the view it wraps, as a touch does. */
    static void tap(View view) {
        ((MaterialRippleLayout) view).getChildView().performClick();
    }

    private static EditText name(MaterialDialog dialog, int id) {
        return dialog.getCustomView().findViewById(id);
    }

    /**
     * Scans every adapter position for the row whose shown service name matches. It needs the rows
     * to be bound, because an unbound position returns no view holder. It returns the row's
     * clickable layout, and throws an AssertionError naming the service if no row matches.
     */
    private static View row(RecyclerView list, String service) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tvServiceName)).getText().toString().equals(service)) {
                return item.findViewById(R.id.layoutServiceItem);
            }
        }
        throw new AssertionError(service + " not listed");
    }
}
