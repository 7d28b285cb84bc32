/*
 * Runs the queue kiosk's single screen: it sets up language, layout direction, printer and remote
 * version check at start, then acts as the hub that every step fragment calls back into. Each
 * callback picks the next fragment or dialog from SettingsStore flags (show areas, services before
 * areas, groups, visible name or phone, quick ticket, custom client workflow) and swaps it in
 * through KioskUtils.replaceMainFragment or shows it as a dialog. The customer's phone and name
 * are kept in static fields that later steps read back when the custom client workflow is on.
 * Timeouts, closes and dismissals all return to the welcome screen, and the activity keeps itself
 * fullscreen and in front while running.
 */
package com.fenvinex.rightqkiosk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.info.KioskInfo;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model.api.Customer;
import com.fenvinex.rightqkiosk.fragment.SendSmsFragment;
import com.fenvinex.rightqkiosk.fragment.TicketViewDialogFragment;
import com.fenvinex.rightqkiosk.fragment.WaitingDialogFragment;
import com.fenvinex.rightqkiosk.fragments.AreasFragment;
import com.fenvinex.rightqkiosk.fragments.EndPaperTicketFragment;
import com.fenvinex.rightqkiosk.fragments.EndSMSTicketFragment;
import com.fenvinex.rightqkiosk.fragments.FullNameFragment;
import com.fenvinex.rightqkiosk.fragments.GroupFragment;
import com.fenvinex.rightqkiosk.fragments.PasscodeDialogFragment;
import com.fenvinex.rightqkiosk.fragments.PhoneNumberFragment;
import com.fenvinex.rightqkiosk.fragments.ServiceFragment;
import com.fenvinex.rightqkiosk.fragments.SettingsAccessFragment;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interface of each step fragment so that fragments never navigate on
 * their own; each reports a choice here and this class decides the next screen.
 */
public class MainActivity extends AppCompatActivity implements WelcomeWithImageFragment.WelcomeCallback, ServiceFragment.OnServiceInteractionListener,
        AreasFragment.AreaSelectionListener, GroupFragment.OnGroupInteractionListener, EndPaperTicketFragment.OnTicketActionListener,
        TicketViewDialogFragment.PrintCallback, PhoneNumberFragment.OnPhoneNumberInteractionListener,
        EndSMSTicketFragment.OnFragmentInteractionListener, WaitingDialogFragment.WaitingDialogListener, FullNameFragment.OnFullNameInteractionListener,
        SettingsAccessFragment.SettingsListener, SendSmsFragment.SendSmsListener, PasscodeDialogFragment.PasscodeListener {
    /**
     * Log tag used for the update message written through AppLogger.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the phone and name from an earlier step outlive the fragment that collected them
     * and are read again by onServiceSelected, onAreaServiceSelected and onAreasRequested.
     */
    private static String customerPhone = "", customerName = "";
    /**
     * Starts empty and is replaced in onCreate by the stored language list when that list is
     * non-empty; the current language is appended and saved if missing.
     */
    private List<String> languages = new ArrayList<>();

    /**
     * Assigned in onCreate before defaults are set; fetchRemoteConfig and checkForceUpdate assume
     * it is non-null.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Remote Config key whose value is compared against getRequiredVersion to decide whether the
     * update dialog appears.
     */
    private static String latestVersionKey = "latest_app_version";
    /**
     * Holds the single default for latestVersionKey, filled in onCreate before the first fetch.
     */
    private HashMap<String, Object> remoteDefaults;

    /**
     * Runs only after a successful fetch and activate, so remoteConfig already holds the newest
     * active value or the default.
     */
    private void checkForceUpdate() {
        // The remote value is read as a long and narrowed to int before the comparison.
        int remoteMinimumVersion = (int) remoteConfig.getLong(latestVersionKey);
        // Strictly greater: with the default of 18 stored under the key, 18 > 18 is false and no
        // dialog is shown; a remote value of 19 would show it.
        if (remoteMinimumVersion > getRequiredVersion()) {
            showUpdateDialog();
            AppLogger.create().logDebug(TAG, "Update required to version " + remoteMinimumVersion);
        }
    }

    /**
     * Chain of three async steps: apply settings, fetch, then activate; each step starts only
     * inside the previous step's success or completion listener.
     */
    private void fetchRemoteConfig() {
        // A minimum fetch interval of 3600 seconds means fetches within an hour of the last one
        // are served from the cached values instead of the server.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build())
                .addOnSuccessListener(aVoid -> {

                    // Fetched values are not used until activate succeeds, which is why
                    // checkForceUpdate sits inside the activate listener rather than here.
                    remoteConfig.fetch().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            remoteConfig.activate().addOnSuccessListener(aVoid1 -> {
                                checkForceUpdate();
                            });
                        } else {
                            // A failed fetch only logs; no dialog is shown and the previously
                            // active or default value stays in place.
                            Exception exception = task.getException();
                            if (exception != null) {
                                AppLogger.create().logException(exception);
                            }
                        }
                    });
    });
    }

    /**
     * Value compared against the remote version and also stored as the Remote Config default in
     * onCreate.
     */
    private int getRequiredVersion() {
        return  18;
    }

    /**
     * Confirmation dialog shown when back is pressed on the welcome screen; the Yes button clears
     * the back stack or finishes the activity.
     */
    private void showExitConfirmation() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // With autoDismiss off, the buttons must dismiss the dialog themselves, as both click
        // listeners below do.
        builder.autoDismiss(false);
        builder.customView(R.layout.alert_dialog_layout, false);

        // The custom layout alert_dialog_layout supplies its own title, content and two buttons,
        // which are looked up by id below.
        final MaterialDialog alert = builder.build();

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        if (alert.getWindow() != null) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // All view lookups and listeners are inside this check, so without a custom view the
        // dialog shows with no wired buttons.
        if (alert.getCustomView() != null) {
            TextView alertTitle = alert.getCustomView().findViewById(R.id.mdTitle),
                    alertContent = alert.getCustomView().findViewById(R.id.mdContent);
            MaterialButton cancelBtn = alert.getCustomView().findViewById(R.id.cancelBtn),
                    yesBtn = alert.getCustomView().findViewById(R.id.yesBtn);

            alertTitle.setText(getResources().getString(R.string.text_confirm_action));
            alertContent.setText(getResources().getString(R.string.exit_app_pop_up_message_text));
            alertTitle.setTypeface(FontLoader.loadSourceSansProRegular(this));
            alertContent.setTypeface(FontLoader.loadSourceSansProRegular(this));
            cancelBtn.setTypeface(FontLoader.loadSourceSansProSemibold(this));
            yesBtn.setTypeface(FontLoader.loadSourceSansProSemibold(this));

            cancelBtn.setOnClickListener(v -> alert.dismiss());
            yesBtn.setOnClickListener(v -> {
                // Dismissal is posted to the main thread queue so it runs after the rest of this
                // click handler.
                new Handler().post(alert::dismiss);
                // With fragments on the back stack, all entries are popped inclusively, returning
                // to the root fragment; otherwise the activity is finished.
                if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack((String)null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else {
                    finish();
                }
                super.onBackPressed();
            });
        }
        alert.show();
    }

    /**
     * Returns true only when exactly one service remains after dropping those AppUtils2 marks as
     * excluded; for three services with two excluded the count is 1 and the result is true.
     */
    private boolean hasSingleService() {
        List<Service> serviceList = RightQ.getServiceGroups();
        if(serviceList != null && !serviceList.isEmpty()) {
            // Works on a copy so the list returned by RightQ is not modified by removeAll.
            List<Service> serviceListCopy = new ArrayList<>(serviceList);
            List<Service> removeList = new ArrayList<>();
            for(Service s: serviceListCopy){
                // Excluded services are gathered first and removed afterwards, avoiding
                // modification of the list while iterating it.
                if(AppUtils2.isServiceExcluded(s.getId())) removeList.add(s);
            }
            serviceListCopy.removeAll(removeList);

            // A null or empty list falls through to the final false, as does a filtered count of
            // zero or more than one.
            if(serviceListCopy.size() == 1){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * Resets the flow: clears every back stack entry, puts a fresh welcome fragment in the main
     * container and reapplies the stored language and its layout direction.
     */
    private void showWelcomeScreen() {
        // Popping inclusively with a null name removes every entry, so back from the welcome
        // screen cannot reach a previous customer's steps.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack((String)null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        WelcomeWithImageFragment welcomeWithImageFragment = new WelcomeWithImageFragment();
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), welcomeWithImageFragment, false, 0, 0, 0, 0);

        // The language is reloaded from stored settings, undoing any per-customer choice made
        // through onLanguageSelected.
        RightQ.setLanguage(SettingsStore.getSettings().getLanguage());
        // Only the code "ar" switches the window to right-to-left; every other language gets
        // left-to-right.
        if (RightQ.getLanguage().equals("ar")){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Builds device info once, caches it in SettingsStore and sends it on every call, filling in
     * geo data first when no IP address is recorded.
     */
    private void sendKioskInfo() {
        KioskInfo deviceInfo = SettingsStore.getKioskInfo();
        // Device info is built and stored only on the first run; later calls reuse the stored
        // object.
        if (deviceInfo == null) {
            deviceInfo = KioskUtils.buildDeviceInfo(MainActivity.this);
            SettingsStore.setKioskInfo(deviceInfo);
        }

        // An empty or null IP address triggers the geo lookup before sending.
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getIpAddress())) {
            KioskUtils.fetchGeoInfo(deviceInfo);
        }

        KioskUtils.sendDeviceInfo(deviceInfo, MainActivity.this);
    }

    /**
     * Restarts the flow and then jumps straight to the first selection screen the settings call
     * for, so back on the single-service screens lands on that screen rather than the bare
     * welcome.
     */
    private void returnToPreviousStep() {
        showWelcomeScreen();
        // With areas shown and services not placed before areas, areas come first; otherwise
        // groups or services open, depending on the group setting.
        if (SettingsStore.isDisplayServicesAreas()) {
            if (!SettingsStore.isDisplayServicesBeforeAreas()) {
                onAreasRequested(null, AppUtils2.getClientType(0));
            } else {
                if (SettingsStore.isEnableGroup()) {
                    onGroupsRequested(null, AppUtils2.getClientType(0));
                } else {
                    onServicesRequested(null, AppUtils2.getClientType(0));
                }
            }
        }else{
            // Without areas, the back stack is cleared again after showWelcomeScreen has already
            // cleared it.
            getSupportFragmentManager().popBackStack((String)null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the passcode dialog through the activity's fragment manager; a accepted passcode comes
     * back through onPasscodeAccepted.
     */
    private void showPasscodeDialog() {
        FragmentManager childFrag = getSupportFragmentManager();
        PasscodeDialogFragment fragment = new PasscodeDialogFragment();
        fragment.show(childFrag, "fragment_code_name");
    }

    /**
     * Update prompt that cannot be dismissed: not cancelable, not closed by touch outside, no
     * cancel button, and its only button opens the store page without closing the dialog.
     */
    private void showUpdateDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.autoDismiss(false);
        // Back and outside touches are both disabled, so the kiosk stays on this dialog until the
        // app is replaced.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.customView(R.layout.alert_dialog_layout, false);

        final MaterialDialog alert = builder.build();

        if (alert.getWindow() != null) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (alert.getCustomView() != null) {
            TextView alertTitle = alert.getCustomView().findViewById(R.id.mdTitle),
                    alertContent = alert.getCustomView().findViewById(R.id.mdContent);
            MaterialButton cancelBtn = alert.getCustomView().findViewById(R.id.cancelBtn),
                    yesBtn = alert.getCustomView().findViewById(R.id.yesBtn);

            alertTitle.setText(R.string.text_update_dialog_title);
            alertContent.setText(R.string.text_update_dialog_body);
            alertTitle.setTypeface(FontLoader.loadSourceSansProRegular(this));
            alertContent.setTypeface(FontLoader.loadSourceSansProRegular(this));
            cancelBtn.setTypeface(FontLoader.loadSourceSansProSemibold(this));
            yesBtn.setTypeface(FontLoader.loadSourceSansProSemibold(this));
            // Hiding the cancel button leaves the update button as the only way out of the dialog.
            cancelBtn.setVisibility(View.GONE);

            yesBtn.setText(R.string.text_update_button);

            // Opens the store listing for this package via a market URI; the dialog stays open
            // because autoDismiss is off and nothing here dismisses it.
            yesBtn.setOnClickListener(v -> {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            });
        }
        alert.show();
    }

    /**
     * Stores the customer's full name (or null without a customer) and then either asks for the
     * name or moves straight on to area, group or service selection.
     */
    private void routeToNextStep(Customer customer, int customerType) {
        // When the name field is visible, the known name is passed to the name fragment so it can
        // be pre-filled; routing continues later from onNameEntered.
        if (SettingsStore.isVisibleName()) {
            if(customer != null) {
                customerName = customer.getFullname();
            }else{
                customerName = null;
            }
            FullNameFragment fullNameFragment = FullNameFragment.newInstance(null, null, customerName);
            KioskUtils.replaceMainFragment(getSupportFragmentManager(), fullNameFragment, true, 0, 0, 0, 0);
        } else {
            if(customer != null) {
                customerName = customer.getFullname();
            }else{
                customerName = null;
            }
            routeByAccess(customerName, customerType);
        }
    }

    /**
     * Chooses the first selection screen; for example, areas shown with services before areas and
     * groups enabled, but zero eligible groups, opens the service list directly.
     */
    private void routeByAccess(String customerName, int customerType) {
        if (SettingsStore.isDisplayServicesAreas()) {
            if (SettingsStore.isDisplayServicesBeforeAreas()) {
                if (SettingsStore.isEnableGroup()) {
                    // Groups are skipped when none has a service for this client type, so the
                    // customer is not shown an empty group list.
                    if (countEligibleCategories(AppUtils2.getClientType(customerType)) == 0) {
                        onServicesRequested(customerName, AppUtils2.getClientType(customerType));
                    } else {
                        onGroupsRequested(customerName, AppUtils2.getClientType(customerType));
                    }
                } else {
                    onServicesRequested(customerName, AppUtils2.getClientType(customerType));
                }
            } else {
                onAreasRequested(customerName, AppUtils2.getClientType(customerType));
            }
        } else {
            if (SettingsStore.isEnableGroup()) {
                if (countEligibleCategories(AppUtils2.getClientType(customerType)) == 0) {
                    onServicesRequested(customerName, AppUtils2.getClientType(customerType));
                } else {
                    onGroupsRequested(customerName, AppUtils2.getClientType(customerType));
                }
            } else {
                onServicesRequested(customerName, AppUtils2.getClientType(customerType));
            }
        }
    }

    /**
     * Counts stored groups that contain at least one service matching the client type; groups with
     * an empty service id list are never counted.
     */
    private int countEligibleCategories(String customerType) {
        List<ServiceGroup> groups = new ArrayList<>();
        List<Service> services = RightQ.getServiceGroups();

        // Group entries hold service ids, so each id is matched against the full service list from
        // RightQ.
        for (ServiceGroup group : SettingsStore.getGroups()) {
            if (!group.getServices().isEmpty()) {
                List<Service> validServices = new ArrayList<>();
                for (Service service : services) {
                    if (group.getServices().contains(service.getId())) {
                        // With an empty client type, only services whose customer type is enabled
                        // count.
                        if (customerType.equalsIgnoreCase("")) {
                            if (service.getCustomerType().isEnabled()) validServices.add(service);
                        } else if (String.valueOf(service.getCustomerType().getValue()).equals(customerType) || service.getCustomerType().isEnabled()) {
                            validServices.add(service);
                        }
                    }
                }
                // One matching service is enough to count the group.
                if (validServices.size() >= 1) {
                    groups.add(group);
                }
            }
        }
        return groups.size();
    }

    /**
     * Closes the ticket and SMS dialogs before showing the ticket view, so only one of these
     * dialogs is on screen at a time.
     */
    private void showConfirmFragment(Ticket ticket, boolean isSMS){
        if (ticketFragment != null) {
            ticketFragment.dismiss();
        }
        if (sendSmsFragment != null) {
            sendSmsFragment.dismiss();
        }
        // The field keeps the new dialog so onClose and onPrintSuccess can dismiss it later.
        confirmFragment = TicketViewDialogFragment.newInstance(ticket, isSMS);
        confirmFragment.show(getSupportFragmentManager(), TicketViewDialogFragment.TAG);
    }

    /**
     * Public entry point other code can use to send the kiosk back to the welcome screen.
     */
    public void restartWelcome(){
        showWelcomeScreen();
    }

    /**
     * Last instances of each step fragment and dialog, kept so later callbacks can dismiss them;
     * each is replaced whenever a new one is created.
     */
    private EndPaperTicketFragment ticketFragment;
    private PhoneNumberFragment phoneNumberFragment;
    private FullNameFragment fullNameFragment;
    private SendSmsFragment sendSmsFragment;
    private TicketViewDialogFragment confirmFragment;
    private WaitingDialogFragment dialogFragment;


    /**
     * Records the area in RightQ first, then either uses the stored phone and name (custom
     * workflow) or routes through name, phone or ticket steps by settings.
     */
    @Override
    public void onAreaServiceSelected(Area area, ServiceGroup serviceGroup, Service service, String phoneNumber, String fullName, boolean isSMS) {
        RightQ.setSelectedArea(area);
        // In the custom workflow, the phone and name passed in are ignored in favour of the static
        // values captured earlier.
        if(SettingsStore.isCustomClientWorkflow()){
            onServiceSelected(service, customerPhone, customerName, isSMS);
        }else {
            // The name is stored before branching so onPrintSuccess can pass it to the waiting
            // dialog.
            customerName = fullName;
            // Quick ticket skips name and phone steps entirely; otherwise a visible name field
            // opens the name step, and a hidden name with a visible phone opens the phone step.
            if (!SettingsStore.isQuickTicket()) {
                if (!SettingsStore.isVisibleName()) {
                    if (SettingsStore.isVisiblePhone()) {
                        onGroupServiceNameEntered(serviceGroup, service, fullName);
                    } else {
                        onServiceSelected(service, phoneNumber, fullName, isSMS);
                    }
                } else {
                    openFullName(serviceGroup, service);
                }
            } else {
                onServiceSelected(service, phoneNumber, fullName, isSMS);
            }
        }
    }

    /**
     * Same group versus service choice as routeByAccess, with no customer name because the area
     * screen does not carry one here.
     */
    @Override
    public void onAreaClientTypeSelected(Area area, String customerType) {
        RightQ.setSelectedArea(area);

        if (SettingsStore.isEnableGroup()) {
            if(countEligibleCategories(customerType) == 0) {
                onServicesRequested(null, customerType);
            }else{
                onGroupsRequested(null, customerType);
            }
        }else{
            onServicesRequested(null, customerType);
        }
    }

    @Override
    public void onGroupServiceSelected(ServiceGroup serviceGroup, Service service) {
        openFullName(serviceGroup, service);
    }

    /**
     * Carries the group, service and entered name forward into the phone step.
     */
    @Override
    public void onGroupServiceNameEntered(ServiceGroup serviceGroup, Service service, String fullName) {
        phoneNumberFragment = PhoneNumberFragment.newInstance(serviceGroup, service, fullName);
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), phoneNumberFragment,true, 0, 0, 0, 0);
    }

    @Override
    public void onGroupServiceSelectedWithTitles(ServiceGroup group, Service service, String phone, String fullName) {
        onServiceWithArgsOpened(group, service, phone, fullName);
    }

    /**
     * Both branches build the service list the same way; a null category simply yields a list not
     * tied to a group.
     */
    @Override
    public void onGroupSelected(ServiceGroup category, String groupTitle) {
        ServiceFragment serviceFragment;
        if(category != null) {
            serviceFragment = ServiceFragment.newInstance(category, null, groupTitle);
        }else{
            serviceFragment = ServiceFragment.newInstance(null, null, groupTitle);
        }
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), serviceFragment, true, 0, 0, 0, 0);
    }

    /**
     * Ticket creation entry; in the custom workflow the stored phone and name replace the
     * arguments.
     */
    @Override
    public void onServiceSelected(Service service, String phoneNumber, String fullName, boolean isSMSTicket) {
        // The static values are used here because the custom workflow collects phone and name
        // before service selection.
        if(SettingsStore.isCustomClientWorkflow()){
            openTicketFragment(service, customerPhone, customerName, isSMSTicket);
        }else {
            openTicketFragment(service, phoneNumber, fullName, isSMSTicket);
        }
    }

    @Override
    public void onPrintTicket(Ticket ticket, boolean isRepeated) {
        showConfirmFragment(ticket, isRepeated);
    }

    @Override
    public void onSmsRetry(Ticket ticket, boolean isRepeated) {
        onSmsTicketGenerated(ticket, isRepeated);
    }

    @Override
    public void onRetry(Ticket ticket, boolean isRepeated) {
        showConfirmFragment(ticket, isRepeated);
    }

    @Override
    public void onSmsTicketGenerated(Ticket ticket, boolean isRepeated) {
        showSendSmsFragment(ticket, isRepeated);
    }

    @Override
    public void onTicketGenerated(Ticket ticket, boolean isRepeated) {
        showConfirmFragment(ticket, isRepeated);
    }

    /**
     * A customer found by phone supplies the stored phone and type; without one, the typed number
     * is kept and type 0 is used.
     */
    @Override
    public void onPhoneNumberSubmitted(Customer customer, String phoneNumber) {
        if(customer != null) {
            // Spaces are stripped from the stored mobile so "600 100 200" becomes "600100200".
            customerPhone = customer.getMobile().replace(" ", "");
            routeToNextStep(customer, customer.getCustomerType().getTypeId());
        }else{
            customerPhone = phoneNumber;
            routeToNextStep(null, 0);
        }
    }

    /**
     * Unlike showWelcomeScreen, this keeps the chosen language instead of reloading it from
     * settings and does not clear the back stack.
     */
    @Override
    public void onLanguageSelected(String language) {
        RightQ.setLanguage(language);
        WelcomeWithImageFragment welcomeWithImageFragment = new WelcomeWithImageFragment();
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), welcomeWithImageFragment,false, 0, 0, 0, 0);
        if (RightQ.getLanguage().equals("ar")){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Continues routing after the name step with the entered name and the customer type passed in.
     */
    @Override
    public void onNameEntered(String fullName, int customerType) {
        customerName = fullName;
        routeByAccess(customerName, customerType);
    }

    @Override
    public void onRefreshRequested() {
        restartWelcome();
    }

    /**
     * Phone step opened from the welcome screen, with no group or service chosen yet and an empty
     * name.
     */
    @Override
    public void onPhoneNumberRequested() {
        phoneNumberFragment = PhoneNumberFragment.newInstance(null, null, "");
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), phoneNumberFragment,true, 0, 0, 0, 0);
    }

    /**
     * Opens the group list filtered for the given client type, carrying the customer name along.
     */
    @Override
    public void onGroupsRequested(String customerName, String clientType) {
        GroupFragment groupFragment = GroupFragment.newInstance(customerName, clientType);
        KioskUtils.replaceMainFragment(getSupportFragmentManager(),groupFragment,true, 0, 0, 0, 0);
    }

    /**
     * Printer events and errors both go to the same "printer" event log; they differ only in the
     * callback that reports them.
     */
    @Override
    public void logPrinterEvent(String event, String tag, String message) {
        KioskUtils.logEvent(this, "printer", event, tag, message);
    }

    @Override
    public void logPrinterError(String event, String tag, String message) {
        KioskUtils.logEvent(this, "printer", event, tag, message);
    }

    @Override
    public void onTimeout() {
        showWelcomeScreen();
    }

    @Override
    public void onGroupServiceAlternate(ServiceGroup serviceGroup, Service service) {
        openPhoneNumberDirect(serviceGroup, service);
    }

    /**
     * Opens the area list after a service has been chosen, passing phone and name; the empty
     * client type argument differs from onAreasRequested.
     */
    @Override
    public void onServiceWithArgsOpened(ServiceGroup serviceGroup, Service service, String phone, String fullName) {
        AreasFragment areasFragment = AreasFragment.newInstance(phone, fullName, serviceGroup, service, "");
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), areasFragment,true, 0, 0, 0, 0);
    }

    /**
     * Area list opened before any service is chosen; the phone comes from the static
     * customerPhone.
     */
    @Override
    public void onAreasRequested(String customerName, String clientType) {
        AreasFragment areasFragment = AreasFragment.newInstance(customerPhone, customerName, null, null, clientType);
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), areasFragment,true, 0, 0, 0, 0);
    }

    /**
     * Closes the ticket view dialog and restarts the flow for the next customer.
     */
    @Override
    public void onClose() {
        confirmFragment.dismiss();
        showWelcomeScreen();
    }

    @Override
    public void onServicesRequested(String customerName, String clientType) {
        ServiceFragment serviceFragment = ServiceFragment.newInstance(null, customerName, clientType);
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), serviceFragment,true, 0, 0, 0, 0);
    }

    @Override
    public void onInactivityTimeout() {
        showWelcomeScreen();
    }

    /**
     * After a print, any open ticket view or SMS dialog is closed and the waiting dialog shows the
     * stored customer name.
     */
    @Override
    public void onPrintSuccess() {
        if(confirmFragment != null) confirmFragment.dismiss();
        if(sendSmsFragment != null) sendSmsFragment.dismiss();
        // The waiting dialog's later onDismissed callback returns the kiosk to the welcome screen.
        dialogFragment = WaitingDialogFragment.newInstance(customerName);
        dialogFragment.show(getSupportFragmentManager(), WaitingDialogFragment.TAG);
    }

    @Override
    public void onDismissed() {
        showWelcomeScreen();
    }

    /**
     * Phone step opened with a known group and service and an empty name.
     */
    public void openPhoneNumberDirect(ServiceGroup serviceGroup, Service service) {
        phoneNumberFragment = PhoneNumberFragment.newInstance(serviceGroup, service, "");
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), phoneNumberFragment,true, 0, 0, 0, 0);
    }

    @Override
    public void onAdminAccess() {
        WelcomeWithImageFragment welcomeFragment = new WelcomeWithImageFragment();
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), welcomeFragment,false, 0, 0, 0, 0);
    }

    @Override
    public void onRetryTicketGeneration(Service service, String phoneNumber, String fullName, boolean isSMSTicket) {
        openTicketFragment(service, phoneNumber, fullName, isSMSTicket);
    }

    @Override
    public void onIdleTimeout() {
        showWelcomeScreen();
    }

    /**
     * Hides the keyboard, then waits 300 ms before opening the settings activity and finishing
     * this one.
     */
    @Override
    public void onPasscodeAccepted() {
        AppUtils2.hideKeyboard(this);
        // The delay gives the keyboard time to close before the activity switch.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
            finish();
        }, 300);
    }

    public void openFullName(ServiceGroup serviceGroup, Service service) {
        fullNameFragment = FullNameFragment.newInstance(serviceGroup, service, null);
        KioskUtils.replaceMainFragment(getSupportFragmentManager(), fullNameFragment,true, 0, 0, 0, 0);
    }

    @Override
    public void onPasscodeRequested() {
        showPasscodeDialog();
    }

    /**
     * Shows the ticket dialog and keeps it in ticketFragment so showConfirmFragment and
     * showSendSmsFragment can close it.
     */
    public void openTicketFragment(Service service, String phoneNumber, String fullName, boolean isSMSTicket) {
        ticketFragment = EndPaperTicketFragment.newInstance(service, phoneNumber, fullName, isSMSTicket);
        ticketFragment.show(getSupportFragmentManager(), EndPaperTicketFragment.fragmentTag);
    }

    /**
     * Stores the name for the waiting dialog, then opens the ticket dialog the same way
     * openTicketFragment does.
     */
    @Override
    public void onServiceNameSubmitted(Service service, String phoneNumber, String fullName, boolean isSMS) {
        customerName = fullName;
        ticketFragment = EndPaperTicketFragment.newInstance(service, phoneNumber, fullName, isSMS);
        ticketFragment.show(getSupportFragmentManager(), EndPaperTicketFragment.fragmentTag);
    }

    /**
     * Replaces the ticket dialog with the SMS dialog for the generated ticket.
     */
    public void showSendSmsFragment(Ticket ticket, boolean isRepeated){
        ticketFragment.dismiss();
        sendSmsFragment = SendSmsFragment.newInstance(ticket, isRepeated);
        sendSmsFragment.show(getSupportFragmentManager(), SendSmsFragment.TAG);
    }

    /**
     * Back is handled per fragment, once for each one that passes fragment.isVisible(), so
     * super.onBackPressed can run more than once in one press.
     */
    @Override
    public void onBackPressed() {
        // Walks every fragment the manager holds; dialogs and the main fragment may both be
        // visible and are each handled.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment.isVisible()) {
                // On a single-service kiosk, back from the phone step (name hidden) or the name
                // step restarts the flow through returnToPreviousStep instead of normal back
                // handling.
                if(hasSingleService()){
                    if (fragment instanceof PhoneNumberFragment && !SettingsStore.isVisibleName()) {
                        Log.d("Fragment", "PhoneNumberFragment");
                        returnToPreviousStep();
                        continue;
                    }
                    if (fragment instanceof FullNameFragment) {
                        returnToPreviousStep();
                        continue;
                    }
                }else{
                    // With more than one service, back on the welcome screen asks for exit
                    // confirmation and stops handling any other fragment.
                    if(fragment instanceof WelcomeWithImageFragment) {
                        showExitConfirmation();
                        return;
                    }
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Needs kiosk details with a preferred language to run; without them it opens LoginActivity
     * and finishes. Remote Config setup runs in both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings settings = SettingsStore.getSettings();
        // Settings are created with print and SMS tickets disabled on the first start, so later
        // getSettings calls never return null.
        if(settings == null) {
            settings = new Settings();
            settings.setEnablePrintTicket(false);
            settings.setEnableSmsTicket(false);
            SettingsStore.setSettings(settings);
        }

        // The stored language list is used only when non-empty; otherwise the empty list from the
        // field stays.
        if(SettingsStore.getAvailableLanguages() != null && !SettingsStore.getAvailableLanguages().isEmpty()) {
            languages = SettingsStore.getAvailableLanguages();
        }

        settings = SettingsStore.getSettings();
        ConnectDeviceInfo kioskDetails = SettingsStore.getDeviceKioskInfos();
        // Both the kiosk details and their preferred language must be present to start the kiosk
        // flow.
        if(kioskDetails != null && kioskDetails.getPreferredLanguage() != null) {
            // Language priority: the stored settings language; else, when RightQ already has one,
            // the admin language is saved; else the kiosk's preferred language, or "pl" if that is
            // empty.
            if(settings.getLanguage() != null){
                RightQ.setLanguage(settings.getLanguage());
            }else {
                // In this branch RightQ's language is left as it was; only the settings value
                // changes.
                if(RightQ.getLanguage() != null)
                    settings.setLanguage(SettingsStore.getAdminLanguage());
                else {
                    settings.setLanguage(kioskDetails.getPreferredLanguage().isEmpty() ? "pl" : kioskDetails.getPreferredLanguage());
                    RightQ.setLanguage(settings.getLanguage());
                }
            }
            // The resolved language is added to the available list and saved so the language
            // picker includes it.
            if(!languages.contains(settings.getLanguage())){
                languages.add(settings.getLanguage());
                SettingsStore.setAvailableLanguages(languages);
            }
            // The locale is applied before setContentView so the layout inflates with the chosen
            // language's resources.
            LocaleHelper.setLocale(this, settings.getLanguage());
            if (settings.getLanguage().equals("ar")){
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            // The layout is only inflated in this branch; the login branch finishes without it.
            setContentView(R.layout.activity_main);

            RightQ.setMainApi("https://api.queue-service.example/");
            RightQ.setGeoApi("http://www.ip-api.com/");
            RightQ.setMonitoringApi("https://monitoring.queue-service.example/");
            RightQ.setCrmApi("https://api.queue-service.example/search/call/method/search_crm/");

            // A delay time of 0 is replaced by 30 and saved with the rest of the settings.
            if(settings.getDelayTime() == 0) settings.setDelayTime(30);
            SettingsStore.setSettings(settings);
            // Brand matching is a case-sensitive substring test; a brand containing neither
            // "EPSON" nor "STAR", or a null brand, sets up no printer.
            if(settings.getBrand() != null && settings.getBrand().contains("EPSON")) {
                RightQ.setEpsonPrinter(EpsonTicketPrinter.create(getApplicationContext(), settings.getTarget(), settings.getModel()));
            }else if(settings.getBrand() != null && settings.getBrand().contains("STAR")){
                RightQ.setStarPrinter(StarTicketPrinter.create(settings.getTarget()));
            }

            // Keeps the screen on and the soft keyboard hidden by default, with resize when it
            // does appear.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            WelcomeWithImageFragment welcomeWithImageFragment = new WelcomeWithImageFragment();
            KioskUtils.replaceMainFragment(getSupportFragmentManager(), welcomeWithImageFragment,false, 0, 0, 0, 0);
            sendKioskInfo();


        }else{
            // Without kiosk details the user is sent to log in and this activity closes.
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            finish();
        }
        // Gets the Analytics instance so collection starts; the returned object is not stored.
        FirebaseAnalytics.getInstance(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteDefaults = new HashMap<>();
        // The default equals getRequiredVersion, so before any remote value arrives
        // checkForceUpdate finds no newer version.
        remoteDefaults.put(latestVersionKey, getRequiredVersion());
        // Fetching starts only after the defaults are set, so checkForceUpdate always has at least
        // the default to compare.
        remoteConfig.setDefaultsAsync(remoteDefaults).addOnSuccessListener(
                aVoid -> fetchRemoteConfig());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each pause brings this task back to the front, keeping the kiosk on screen when another app
     * or system UI takes over.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // moveTaskToFront needs the REORDER_TASKS permission to take effect.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onResume() {
        // Hides the status bar on resume and re-enters immersive sticky mode whenever the system
        // shows its bars again.
        super.onResume();
        try {
            final View decorView = getWindow().getDecorView();

            decorView
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            // The listener stays registered on the decor view, so it reacts to every later change
            // of system UI visibility.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared fullscreen bit means the bars were shown; all immersive flags are
                    // set again to hide them.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Reapplies the full immersive flag set each time the window gains focus, for example after a
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            final View decorView = getWindow().getDecorView();
            // Nothing is changed when focus is lost.
            if (hasFocus) {
                decorView
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }catch (Exception e){

        }
    }

    /**
     * Registers this activity as the current one in RightQ whenever its fragments resume.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        RightQ.setCurrentActivity(this);
    }
}
