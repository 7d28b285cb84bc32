/*
 * Lets an operator switch individual kiosk services off, change their icons and turn area display
 * on, saving each choice to SettingsStore. On view creation it reads the stored deactivated list
 * and the service list, taking the list from the RightQ cache or fetching it over the network. It
 * merges stored icons with those services, builds one Operator row per service (with a localized
 * name) and hands the rows to a grid adapter. Adapter callbacks go through toggleService, which
 * re-enables a service at once or, for a deactivation, either saves it or first asks in a dialog
 * built from the service's groups. Every result message shares one popup banner,
 * rlServiceUpdatedPopUp, which hides itself after a delay. An icon edit may first need
 * permissions, so the chosen service waits in pendingService until the permission result arrives.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvinex.rightqkiosk.LoginActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.SettingServiceAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings screen for kiosk services: lets each service be switched off (persisted as the
 * deactivated list), its icon be changed, and area display be turned on. It receives icon choices
 * through IconFragment.IconSelectionListener.
 */
public class SettingServiceFragment extends BaseSettingFragment implements
        IconFragment.IconSelectionListener {

    TextView tvSectionTitle;

    ImageView ivClosePopUp;

    TextView emptyServiceMessage;

    SwitchCompat checkShowServicesBeforeAreas;

    SwitchCompat checkShowAreas;

    SwitchCompat checkEnableServiceIcon;

    TextView tvUpdatedServiceName;

    TextView scAllServices;

    TextView tvPopUpMessage;

    TextView tvTitle;

    ConstraintLayout rlServiceUpdatedPopUp;

    LinearLayout layoutSettingServiceParent;

    RecyclerView recyclerView;

    IconFragment iconFragment;
    /**
     * Rows shown by the adapter, rebuilt by setupServiceList. Toggle, revert and icon callbacks
     * change entries matched by name and then notify the adapter, so this list and the adapter
     * must stay the same instance. Null until setupServiceList has run.
     */
    private ArrayList<Operator> services;
    /**
     * Service id to icon name, written back to SettingsStore after each change.
     */
    private HashMap<String, String> iconMap;
    /**
     * Raw services from the RightQ cache or from fetchServices; setupServiceList needs it set
     * before it runs.
     */
    private List<Service> serviceSettings;
    /**
     * Disposed in onDestroy when not null.
     */
    private Disposable pendingSubscription;
    /**
     * Language code read once in onCreateView and matched against "fr", "en", "pt", "lb", "pl" and
     * "ar" when rows are named.
     */
    private String language;
    private SettingServiceAdapter serviceAdapter;
    /**
     * Sent with requestPermissions and checked in onRequestPermissionsResult, so results for other
     * requests are ignored.
     */
    private int permissionRequestCode = 1;
    /**
     * Service whose icon edit waits on a permission request; onRequestPermissionsResult opens the
     * icon dialog for it once access is granted.
     */
    private Operator pendingService = null;

    /**
     * Membership is tested with List.contains, so Operator equality decides which rows match. Rows
     * are only ever set to disabled here; rows not in the stored list keep the state the
     * constructor gave them. Must run after services is rebuilt, or the fresh rows would lose the
     * stored state.
     */
    private void uncheckStoredServices() {
        List<Operator> deactivatedServices = SettingsStore.getDeactivatedServices();
        for (Operator service : services) {
            if (deactivatedServices.contains(service)) {
                service.setEnabled(false);
            }
        }
    }

    /**
     * Needs serviceSettings to be set. Each path ends by building the list, so this is the only
     * route to setupServiceList in this fragment.
     */
    private void loadIconMap() {
        AppUtils.getResourceId("settings");
        // A stored map is kept, but every current service without an entry gets the "settings"
        // placeholder. This way iconMap.get(id) in setupServiceList returns a value for each
        // service.
        if (SettingsStore.getServicesIcons() == null) {
            // With no stored map, the map is built from the current services.
            iconMap = AppUtils.buildServiceIconMap(serviceSettings);
        } else {
            iconMap = SettingsStore.getServicesIcons();
            for (Service service : serviceSettings) {
                if (!iconMap.containsKey(service.getId())) {
                    iconMap.put(service.getId(), "settings");
                }
            }
        }
        // The merged map is saved back, so placeholders added above persist between visits.
        SettingsStore.setServicesIcons(iconMap);
        setupServiceList();
    }

    private void showServiceUpdatedPopUp(Operator service) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // First character upper case, the rest lower case: a code of "CASHIER" or "cashier" shows
        // as "Cashier". getCode() must be non-null and at least one character long for
        // substring(0, 1).
        String displayText = service.getCode().substring(0, 1).toUpperCase()
                + service.getCode().substring(1)
                .toLowerCase();
        // The banner is not restyled here, so it keeps the style set by the last applyPopUpStyle
        // call.
        rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
        tvUpdatedServiceName.setVisibility(View.VISIBLE);
        tvPopUpMessage.setText(R.string.updated_service_pop_up_message);
        Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        rlServiceUpdatedPopUp.startAnimation(slideDown);
        tvUpdatedServiceName.setText(displayText);
        // The banner hides 3000 ms later even if the user already closed it, and even if a newer
        // message is being shown then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            rlServiceUpdatedPopUp.setVisibility(View.GONE);
        }, 3000);
    }

    /**
     * isSuccess must not be null: it is unboxed before the try, so only resource and color
     * lookups are caught. True gives the success style, false the error style. On failure the
     * exception is logged and the popup keeps whatever style it had.
     */
    private void applyPopUpStyle(Boolean isSuccess) {
        boolean success = isSuccess;
        try {
            if (success) {
                rlServiceUpdatedPopUp.setBackground(getResources().getDrawable(R.drawable.notifier_success_bg, null));
                tvPopUpMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNotificationText));
                ivClosePopUp.setBackground(getResources().getDrawable(R.drawable.ic_close_pop_up_icon, null));
            } else {
                rlServiceUpdatedPopUp.setBackground(getResources().getDrawable(R.drawable.notifier_error_bg, null));
                tvPopUpMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNotifierErrorText));
                ivClosePopUp.setBackground(getResources().getDrawable(R.drawable.ic_error_notifier_close, null));
            }
        } catch (Exception e) {
            AppLogger.create().logException(e);
        }
    }

    /**
     * groupLevel selects the dialog kind. 1 is informational and reverts the switch at once. 2
     * asks for confirmation: yes saves, cancel reverts. Any other value only sets the content
     * text, and neither saves nor reverts the toggle.
     */
    private void showServiceDialog(String text, Operator service, int groupLevel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // With auto-dismiss off, each button handler must call dismiss itself, which all of them
        // below do.
        builder.autoDismiss(false);
        builder.customView(R.layout.alert_dialog_layout, false);

        MaterialDialog serviceDialog = builder.build();

        // A transparent window lets the custom layout's own background and shape show.
        if (serviceDialog.getWindow() != null) {
            serviceDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Without a custom view no text or handlers are set, and an empty dialog is still shown
        // below.
        if (serviceDialog.getCustomView() != null) {
            TextView tvTitle =
                    serviceDialog.getCustomView().findViewById(R.id.mdTitle);
            TextView tvContent =
                    serviceDialog.getCustomView().findViewById(R.id.mdContent);
            ImageView ivCloseButton =
                    serviceDialog.getCustomView().findViewById(R.id.ivCloseButton);
            Button cancelBtn =
                    serviceDialog.getCustomView().findViewById(R.id.cancelBtn);
            Button yesBtn = serviceDialog.getCustomView().findViewById(R.id.yesBtn);

            if (getContext() != null) {
                tvTitle.setTypeface(FontLoader.getRegularTypeface(getContext()));
                tvContent.setTypeface(FontLoader.getRegularTypeface(getContext()));
                cancelBtn.setTypeface(FontLoader.getBoldTypeface(getContext()));
                yesBtn.setTypeface(FontLoader.getBoldTypeface(getContext()));
            }
            switch (groupLevel) {
                case 1:
                    tvTitle.setText(R.string.service_status_notifier_pop_up_title);
                    cancelBtn.setVisibility(View.GONE);
                    yesBtn.setVisibility(View.GONE);
                    ivCloseButton.setVisibility(View.VISIBLE);
                    ivCloseButton.setOnClickListener(v -> {
                        serviceDialog.dismiss();
                    });
                    // The switch is reverted as soon as the dialog is built, before the user sees
                    // it; the close icon only dismisses.
                    revertServiceState(service);
                    break;

                case 2:
                    tvTitle.setText(R.string.text_confirm_action);
                    ivCloseButton.setVisibility(View.GONE);
                    cancelBtn.setOnClickListener((v) -> {
                        serviceDialog.dismiss();
                        revertServiceState(service);
                    });
                    yesBtn.setOnClickListener((v -> {
                        serviceDialog.dismiss();
                        saveService(service);
                    }));
                    break;
            }

            // Content is set for every groupLevel, including values the switch does not handle.
            tvContent.setText(text);
        }
        serviceDialog.show();
    }

    private void fetchServices(String abbreviation, String kioskId) {
        // Retrofit delivers these callbacks on the main thread, so the views can be updated
        // directly inside them.
        RightQ.getMainApi().getServices(abbreviation, kioskId, "1")
                .enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Service>>> call,
                                  Response<ApiResponse<ArrayList<Service>>> response) {
                        ApiResponse<ArrayList<Service>> services = response.body();

                        // A null body, null data and an empty list all end in the no-service
                        // message with the grid hidden.
                        if (services != null && services.getData() != null && services
                                .getData()
                                .size() != 0) {
                            // The list is cached app-wide so later visits and the area switch see
                            // it without another request. serviceSettings is set before
                            // loadIconMap because loadIconMap reads it.
                            RightQ.setServiceGroups(services.getData());
                            serviceSettings = services.getData();
                            loadIconMap();
                            emptyServiceMessage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyServiceMessage.setText(R.string.no_service_message);
                            emptyServiceMessage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
                        // On a network failure the grid is hidden, the failure message is shown
                        // and the error is logged.
                        emptyServiceMessage.setText(R.string.failed_service_message);
                        emptyServiceMessage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        AppLogger.create().logException(t);
                        KioskUtils.logEvent(getActivity(), "app", "GET_SERVICES_SETTINGS",
                                "ERROR", t.getMessage());
                    }

                });
    }

    /**
     * displayAreas is unboxed, so null throws. On true the flag and switch are set before the
     * request returns and are reverted by the callbacks if no areas come back. setChecked(true) on
     * an already checked switch does not call its listener again.
     */
    private void fetchAreas(String abbreviation, String kioskId, Boolean displayAreas) {
        if (displayAreas) {
            SettingsStore.setDisplayServicesAreas(true);
            checkShowAreas.setChecked(true);
            checkShowServicesBeforeAreas.setVisibility(View.VISIBLE);

            RightQ.getMainApi().getAreasByOffice(abbreviation, kioskId)
                    .enqueue(new Callback<ApiResponse<ArrayList<Area>>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<ArrayList<Area>>> call,
                                      Response<ApiResponse<ArrayList<Area>>> response) {
                            ApiResponse<ArrayList<Area>> categories = response.body();

                            if (categories != null) {
                                if (categories.getData() != null) {
                                    // With an empty area list the flag is cleared. Unchecking
                                    // checkShowAreas fires its listener, which also clears the
                                    // services-before-areas flag and hides that switch.
                                    if (categories.getData().size() == 0) {
                                        SettingsStore.setDisplayServicesAreas(false);
                                        checkShowAreas.setChecked(false);
                                        showAreaMessage(false);
                                        applyPopUpStyle(false);
                                        return;
                                    }
                                    // Areas are stored app-wide only when the list is non-empty.
                                    RightQ.saveCategories(categories.getData());
                                    applyPopUpStyle(true);
                                    showAreaMessage(true);
                                } else {
                                    checkShowAreas.setChecked(false);
                                    SettingsStore.setDisplayServicesAreas(false);
                                    checkShowServicesBeforeAreas.setChecked(false);
                                    checkShowServicesBeforeAreas.setVisibility(View.GONE);
                                    applyPopUpStyle(false);
                                    showAreaMessage(false);
                                }
                            } else {
                                // A null body is handled like a failure: resetAreas reverts the
                                // switches and flags and shows the no-area banner.
                                resetAreas();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<ArrayList<Area>>> call, Throwable t) {
                            resetAreas();
                            AppLogger.create().logException(t);
                            KioskUtils.logEvent(getActivity(), "app", "GET SERVICES",
                                    "ERROR", t.getMessage());

                        }

                    });
        } else {
            // Turning areas off clears the flag and hides the dependent switch.
            SettingsStore.setDisplayServicesAreas(false);
            checkShowServicesBeforeAreas.setChecked(false);
            checkShowServicesBeforeAreas.setVisibility(View.GONE);
        }
    }

    /**
     * Shared end of a deactivation, reached directly from toggleService or from the confirm
     * button. The stored list gets the service only once, then the service is removed from every
     * group, the list is saved and the grid is redrawn.
     */
    private void saveService(Operator service) {
        List<Operator> deactivatedServices = SettingsStore.getDeactivatedServices();
        if (!deactivatedServices.contains(service)) {
            deactivatedServices.add(service);
        }

        removeFromGroups(service);


        showServiceUpdatedPopUp(service);
        SettingsStore.setDeactivatedServices(deactivatedServices);
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * Same banner as the service popup, but without the service name and shown for 5000 ms. new
     * Handler() uses the calling thread's looper, which is the main thread for all callers shown.
     */
    private void showAreaMessage(Boolean success) {
        tvUpdatedServiceName.setVisibility(View.GONE);
        if (success) {
            tvPopUpMessage.setText(R.string.area_success_message);
        } else {
            tvPopUpMessage.setText(R.string.no_area_message);
        }
        rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            rlServiceUpdatedPopUp.setVisibility(View.GONE);
        }, 5000);
    }

    /**
     * The adapter passes the row with its new enabled state. Each row with the same name takes
     * that state, so rows that share a name each repeat the save or the dialog below.
     */
    private void toggleService(Operator service) {
        List<Operator> deactivatedServices = SettingsStore.getDeactivatedServices();

        for (Operator dService : services) {
            if (dService.getName().equals(service.getName())) {
                dService.setEnabled(service.isEnabled());
                // Re-enabling is saved at once with no dialog; nothing is added back to the groups
                // the service was removed from.
                if(dService.isEnabled()){
                    deactivatedServices.remove(dService);
                    showServiceUpdatedPopUp(service);
                    SettingsStore.setDeactivatedServices(deactivatedServices);
                }else{
                    // A non-empty message comes from KioskUtils, built from the stored groups, and
                    // means the user must see it or confirm before the change is saved. An empty
                    // message saves the deactivation directly.
                    String messageServiceDeactivation = KioskUtils
                            .buildDeactivationMessage(getContext(), SettingsStore.getGroups(), service);
                    if (!TextUtils.isEmpty(messageServiceDeactivation)){
                        showServiceDialog(messageServiceDeactivation, service,
                                KioskUtils.getGroupLevel(SettingsStore.getGroups(), service));
                    }else  {
                        saveService(service);
                    }
                }
            }
        }
    }

    /**
     * Every group drops the entry equal to service.getName() from its service list. Groups are
     * saved only when the stored list is non-null and non-empty.
     */
    private void removeFromGroups(Operator service) {
        List<ServiceGroup> serviceGroups = SettingsStore.getGroups();
        if (serviceGroups != null && serviceGroups.size() > 0) {
            for (ServiceGroup serviceGroup : serviceGroups) {
                serviceGroup.getServices().remove(service.getName());
            }
            SettingsStore.setGroups(serviceGroups);
        }
    }

    /**
     * The service carries the state the user just toggled to, so setting rows to its opposite
     * restores the previous one. A service switched off arrives with isEnabled false, and its rows
     * are set back to true. The adapter is notified so the switch redraws.
     */
    private void revertServiceState(Operator service) {
        for (Operator dService : services) {
            if (service.getName().equals(dService.getName())) {
                dService.setEnabled(!service.isEnabled());
            }
        }
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * A new IconFragment is made on each call and replaces the last reference. The child fragment
     * manager ties the dialog to this fragment's lifecycle.
     */
    private void showIconDialog(Operator operator) {
        FragmentManager fm = getChildFragmentManager();
        iconFragment = IconFragment.newInstance(operator);
        iconFragment.show(fm, "fragment_icon");
    }

    /**
     * Rebuilds every row from serviceSettings and makes a new adapter on each call, so earlier row
     * objects are dropped.
     */
    private void setupServiceList() {
        services = new ArrayList<>();
        for (Service service : serviceSettings) {
            // Default name, kept when no localized name applies or the localized JSON fails to
            // parse.
            String displayName = KioskUtils.capitalizeWords(service.getServiceName());
            if (service.getLocalizedServiceName() != null && !service.getLocalizedServiceName().equals("")) {
                Gson parser = new Gson();
                try {
                    LocalizedServiceNames localizedName =
                            parser.fromJson(service.getLocalizedServiceName(),
                                    LocalizedServiceNames.class);
                    // Only the current language is tried, with no fallback to another language.
                    // With language "pt" and an empty pt field, no branch matches and the default
                    // name remains. Arabic names are used as given, without capitalizeWords.
                    if (language.equals("fr") && localizedName.getFr() != null && !TextUtils
                            .isEmpty(localizedName.getFr())) {
                        displayName = KioskUtils.capitalizeWords(localizedName.getFr());
                    } else if (language.equals("en") && localizedName.getEn() != null && !TextUtils
                            .isEmpty(localizedName.getEn())) {
                        displayName = KioskUtils.capitalizeWords(localizedName.getEn());
                    } else if (language.equals("pt") && localizedName.getPt() != null && !TextUtils
                            .isEmpty(localizedName.getPt())) {
                        displayName = KioskUtils.capitalizeWords(localizedName.getPt());
                    } else if (language.equals("lb") && localizedName.getLb() != null && !TextUtils
                            .isEmpty(localizedName.getLb())) {
                        displayName = KioskUtils.capitalizeWords(localizedName.getLb());
                    } else if (language.equals("pl") && localizedName.getPl() != null && !TextUtils
                            .isEmpty(localizedName.getPl())) {
                        displayName = KioskUtils.capitalizeWords(localizedName.getPl());
                    } else if (language.equals("ar") && localizedName.getAr() != null && !TextUtils
                            .isEmpty(localizedName.getAr())) {
                        displayName = localizedName.getAr();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // loadIconMap ran first and gave every service id an entry, so this lookup finds one
            // for each service.
            services.add(
                    new Operator(service.getId(), displayName, iconMap.get(service.getId())));

        }

        // Must come after the rows are built and before the adapter takes them, so disabled rows
        // draw unchecked from the start.
        uncheckStoredServices();

        serviceAdapter = new SettingServiceAdapter(getContext(), services, true, false);
        recyclerView.setHasFixedSize(true);
        // Grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(serviceAdapter);

        serviceAdapter.setListener(new SettingServiceAdapter.ServiceActionListener() {

            @Override
            public void onServiceToggled(Operator service) {
                toggleService(service);
            }

            @Override
            public void onServiceClicked(Operator service) {
            }

            @Override
            public void onEditClicked(Operator service) {
                // Only the first two of LoginActivity's required permissions are checked and
                // requested.
                String[] permissionsRequired = {
                        LoginActivity.REQUIRED_PERMISSIONS[0],
                        LoginActivity.REQUIRED_PERMISSIONS[1]
                };
                if (LoginActivity.hasPermissions(getContext(), permissionsRequired)) {
                    showIconDialog(service);
                } else {
                    if (getActivity() != null) {
                        // The service is kept until the result arrives.
                        // Fragment.requestPermissions sends the result to this fragment's
                        // onRequestPermissionsResult.
                        pendingService = service;
                        requestPermissions(permissionsRequired, permissionRequestCode);
                    }
                }
            }
        });

    }

    /**
     * Used when the area request fails or has no body. Unchecking checkShowAreas fires its
     * listener, which clears both stored area flags.
     */
    private void resetAreas() {
        checkShowAreas.setChecked(false);
        SettingsStore.setDisplayServicesAreas(false);
        checkShowServicesBeforeAreas.setChecked(false);
        checkShowServicesBeforeAreas.setVisibility(View.GONE);
        applyPopUpStyle(false);
        showAreaMessage(false);
    }

    private void loadSettings() {
        // Initial switch values are set here, before setupListeners runs in onCreateView, so
        // restoring them does not start an area request or write the store.
        if (getContext() != null) {
            String breadCrumb = getString(R.string.text_settings) + " > "
                    + getString(R.string.text_service);
            tvSectionTitle.setText(breadCrumb);
            checkEnableServiceIcon.setChecked(SettingsStore.isEnableIconService());
            checkShowAreas.setChecked(SettingsStore.isDisplayServicesAreas());
        }
        serviceSettings = RightQ.getServiceGroups();

        // The dependent switch is only shown and restored while area display is on.
        if (SettingsStore.isDisplayServicesAreas()) {
            checkShowServicesBeforeAreas.setVisibility(View.VISIBLE);
            checkShowServicesBeforeAreas.setChecked(SettingsStore.isDisplayServicesBeforeAreas());
        }
        // A non-null but empty cached list still goes through loadIconMap and shows an empty grid,
        // not the no-service message.
        if (serviceSettings != null) {
            loadIconMap();
        } else {
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                // The kiosk's API key is passed as the first request argument.
                fetchServices(SettingsStore.getDeviceKioskInfos().getApiKey(),
                        SettingsStore.getDeviceKioskInfos().getKioskId());
            } else {
                emptyServiceMessage.setText(R.string.failed_connect);
                emptyServiceMessage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Listeners are attached after loadSettings has set the initial values, so only user changes
     * or later setChecked calls reach them.
     */
    private void setupListeners() {
        checkShowServicesBeforeAreas.setOnCheckedChangeListener((compoundButton, b) -> {
            SettingsStore.setDisplayServicesBeforeAreas(b);
        });

        ivClosePopUp.setOnClickListener((view) -> {
            Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
            rlServiceUpdatedPopUp.startAnimation(slideUp);
            rlServiceUpdatedPopUp.setVisibility(View.GONE);
        });

        checkEnableServiceIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsStore.setEnableIconService(isChecked);
        });

        checkShowAreas.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        if (AppUtils2.isNetworkAvailable(getActivity())) {
                            // A cached service list is needed before areas can be fetched. An
                            // empty non-null list does nothing: the switch stays checked, no flag
                            // is written, and the return skips hiding the dependent switch.
                            if (RightQ.getServiceGroups() != null) {
                                if (RightQ.getServiceGroups().size() != 0) {
                                    fetchAreas(
                                            SettingsStore.getDeviceKioskInfos().getApiKey(),
                                            SettingsStore.getDeviceKioskInfos().getKioskId(), true);
                                }
                            } else {
                                SettingsStore.setDisplayServicesAreas(false);
                                SettingsStore.setDisplayServicesBeforeAreas(false);
                                // Unchecking here fires this listener again with false, which
                                // clears both flags once more and hides the dependent switch.
                                checkShowAreas.setChecked(false);
                                checkShowServicesBeforeAreas.setChecked(false);
                                checkShowServicesBeforeAreas.setVisibility(View.GONE);
                                applyPopUpStyle(false);
                                tvUpdatedServiceName.setVisibility(View.GONE);
                                tvPopUpMessage.setText(getString(R.string.enable_area_error));
                                rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> {
                                    rlServiceUpdatedPopUp.setVisibility(View.GONE);
                                }, 3000);
                            }
                            // Skips the hide at the end, so fetchAreas can show the dependent
                            // switch while the request runs.
                            return;
                        } else {
                            applyPopUpStyle(false);
                            tvUpdatedServiceName.setVisibility(View.GONE);
                            // Line breaks in the offline message become spaces so it fits the
                            // one-line banner.
                            tvPopUpMessage.setText(getString(R.string.failed_connect).replaceAll("\n", " "));
                            rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(() -> {
                                rlServiceUpdatedPopUp.setVisibility(View.GONE);
                            }, 3000);

                            // This re-enters the listener with false, which clears both stored
                            // flags before the hide below.
                            checkShowAreas.setChecked(false);
                        }
                    } else {
                        SettingsStore.setDisplayServicesAreas(false);
                        SettingsStore.setDisplayServicesBeforeAreas(false);
                    }
                    // Reached when the switch is turned off or the device is offline; the
                    // dependent switch is hidden.
                    checkShowServicesBeforeAreas.setVisibility(View.GONE);
                });
    }

    /**
     * Fonts are applied only while attached to a context.
     */
    private void applyTypefaces() {
        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            tvSectionTitle.setTypeface(FontLoader.getRegularTypeface(getContext()));
            checkShowServicesBeforeAreas.setTypeface(FontLoader.getRegularTypeface(getContext()));
            checkShowAreas.setTypeface(FontLoader.getRegularTypeface(getContext()));
            checkEnableServiceIcon.setTypeface(FontLoader.getRegularTypeface(getContext()));
            tvUpdatedServiceName.setTypeface(FontLoader.getBoldTypeface(getContext()));
            tvPopUpMessage.setTypeface(FontLoader.getRegularTypeface(getContext()));
            scAllServices.setTypeface(FontLoader.getRegularTypeface(getContext()));
            emptyServiceMessage.setTypeface(FontLoader.getRegularTypeface(getContext()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending subscription when the fragment is destroyed, if one was set.
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is set before inflating so the layout and getString calls use the chosen
        // language.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getSettings().getLanguage());
        // Cached for setupServiceList, which compares it with the language codes.
        language = SettingsStore.getSettings().getLanguage();
        View view = inflater.inflate(R.layout.fragment_setting_service, container, false);
        ButterKnife.bind(this, view);

        List<Operator> operators = SettingsStore.getDeactivatedServices();
        // distinct() removes duplicates by Operator equality. The list is cleaned before
        // loadSettings, which leads to uncheckStoredServices reading it.
        operators = operators.stream().distinct().collect(Collectors.toList());
        SettingsStore.setDeactivatedServices(operators);

        // Order matters: initial values first, then fonts, then listeners, so restoring switch
        // states does not trigger their handlers.
        loadSettings();
        applyTypefaces();
        setupListeners();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            Handler handler = new Handler();
            // Only the first result is checked; when it is granted the icon dialog opens for the
            // service saved before the request.
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tvPopUpMessage.setText(R.string.permission_allow_message);
                showIconDialog(pendingService);
            } else {
                // On API 23 and above, a refusal with no rationale to show gets the don't-ask
                // message; any other refusal gets the plain denied message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && permissions.length > 0
                        && !shouldShowRequestPermissionRationale(permissions[0])) {
                    tvPopUpMessage.setText(R.string.permission_dont_ask_message);
                } else {
                    tvPopUpMessage.setText(R.string.permission_denied_message);
                }
            }
            // The banner shows for 3000 ms whether the permission was granted or not, keeping
            // whatever style it last had.
            tvUpdatedServiceName.setVisibility(View.GONE);
            rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                rlServiceUpdatedPopUp.setVisibility(View.GONE);
            }, 3000);
        }
    }

    @Override
    public void onIconSelected(String iconFileName, Operator service) {
        // A row matches only when both its name and its current icon equal the selected service's.
        // The stored map is read again before each change, so edits saved since this screen loaded
        // are kept, and the new icon is stored under the row's name.
        for (Operator dService : services) {
            if (service.getName().equals(dService.getName()) && service.getMobile()
                    .equals(dService.getMobile())) {
                dService.setMobile(iconFileName);
                iconMap = SettingsStore.getServicesIcons();
                iconMap.put(dService.getName(), iconFileName);
                SettingsStore.setServicesIcons(iconMap);

            }
        }
        // The grid is redrawn and the confirmation banner shown even if no row matched.
        serviceAdapter.notifyDataSetChanged();

        tvPopUpMessage.setText(R.string.icon_update_message);
        rlServiceUpdatedPopUp.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            rlServiceUpdatedPopUp.setVisibility(View.GONE);
        }, 3000);
    }
}
