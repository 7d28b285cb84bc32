/*
 * A settings screen that lets an operator sort kiosk services into named groups and choose how
 * grouping is used. It shows three lists: the saved groups, the services in the selected group,
 * and the services in no group. Services come from the cache in RightQ, or from the API when that
 * cache is empty, and each needs an icon from the icon map before it can be shown. Clicking a
 * service moves it into or out of the selected group. Every edit, including those that arrive from
 * the add/edit group dialog, writes the whole group list back to SettingsStore and then refreshes
 * the adapters.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.SettingServiceAdapter;
import com.fenvinex.rightqkiosk.adapters.SettingGroupAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingGroupServicesFragment extends BaseSettingFragment implements AddOrEditGroupDialogFragment.GroupListener, SettingGroupAdapter.OnSettingGroupClickListener {
    @BindView(R.id.txt_groupservice)
    TextView txt_groupservice;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSectionTitle)
    TextView tvSectionTitle;
    @BindView(R.id.rcvNotServiceGroup)
    RecyclerView rcvNotServiceGroup;
    @BindView(R.id.rcvServiceGroup)
    RecyclerView rcvServiceGroup;
    @BindView(R.id.rcvGroup)
    RecyclerView rcvGroup;
    @BindView(R.id.switch_enable_group)
    SwitchCompat switchEnableGroup;
    @BindView(R.id.switch_display_notservicegroup)
    SwitchCompat switchDisplayServiceNotGrouped;
    @BindView(R.id.group_section_indication)
    TextView groupSectionIndication;
    @BindView(R.id.group_section_text)
    TextView groupSectionText;
    @BindView(R.id.add_group)
    ImageView addGroup;
    @BindView(R.id.groupselected)
    TextView groupSelected;

    @BindView(R.id.servicesgroups)
    TextView servicesgroupsLabel;
    @BindView(R.id.otherservice)
    TextView otherserviceLabel;

    @BindView(R.id.ll_settingServices_grouping_parent)
    LinearLayout layoutSettingServicesGroupingParent;

    @BindView(R.id.editGroup)
    MaterialRippleLayout editGroup;

    @BindView(R.id.deleteGroup)
    MaterialRippleLayout deleteGroup;


    private SettingServiceAdapter otherServiceAdapter;
    private SettingServiceAdapter groupServiceAdapter;

    private SettingGroupAdapter groupAdapter;

    /**
     * Group list shared with groupAdapter. Edits change it in place so the adapter sees them after
     * notifyDataSetChanged.
     */
    private List<ServiceGroup> groups;

    /**
     * Group whose members fill the group-service list. It is null when no group exists or after
     * the last group is deleted.
     */
    ServiceGroup selectedGroup;
    /**
     * Services in no group and not excluded. selectGroup rebuilds this list, and loadIconMap
     * resets it to every service.
     */
    private List<Service> otherServices;
    /**
     * Full service list, taken from the RightQ cache or from the API response; it is never
     * filtered in place.
     */
    private List<Service> services;
    private List<Service> groupServices;
    AddOrEditGroupDialogFragment editDialog;
    /**
     * Language code read in onCreateView. buildServiceItems and selectGroup compare it against
     * fixed codes to choose a localized name.
     */
    private String language;
    /**
     * Maps a service id to its icon name. It stays null until loadIconMap runs.
     */
    private HashMap<String, String> iconMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        // Applies the stored locale before inflating, so the string resources in the layout and in
        // getString calls use that language.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getSettings().getLanguage());
        language = SettingsStore.getSettings().getLanguage();
        View view = inflater.inflate(R.layout.fragment_service_group_setting, container, false);
        ButterKnife.bind(this, view);

        // setupData must run after ButterKnife.bind, because it reads and configures the bound
        // switches and lists.
        setupData();

        applyFonts();

        return view;
    }

    /**
     * Shows the total service count, not the size of otherServices. It posts to the UI thread
     * because it is called from a Retrofit callback, and it skips the update once the fragment is
     * detached and getActivity() returns null.
     */
    private void updateOtherServicesLabel() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> otherserviceLabel.setText(getString(R.string.otherservice, services.size())));
        }
    }

    /**
     * Turns services into adapter rows. Each name is the capitalized service name unless the JSON
     * localized names hold a non-empty entry for the current language. Arabic names are used as
     * they are, without capitalization. Excluded services are dropped. A null list gives an empty
     * result.
     */
    private ArrayList<Operator> buildServiceItems(List<Service> services) {
        ArrayList<Operator> data = new ArrayList<>();
        if (services == null) return data;

        for (Service service : services) {
            String name = KioskUtils.capitalizeWords(service.getServiceName());
            // Prefer localized names
            if (service.getLocalizedServiceName() != null && !service.getLocalizedServiceName().equals("")) {
                // Only the branch that matches the current language is checked. For example, with
                // language "pt" and an empty pt entry, no other language is tried and the default
                // name is kept.
                Gson jsonParser = new Gson();
                try {
                    LocalizedServiceNames serviceNames = jsonParser.fromJson(service.getLocalizedServiceName(), LocalizedServiceNames.class);
                    if (language.equals("fr") && serviceNames.getFr() != null && !TextUtils.isEmpty(serviceNames.getFr())) {
                        name = KioskUtils.capitalizeWords(serviceNames.getFr());
                    } else if (language.equals("en") && serviceNames.getEn() != null && !TextUtils.isEmpty(serviceNames.getEn())) {
                        name = KioskUtils.capitalizeWords(serviceNames.getEn());
                    } else if (language.equals("pt") && serviceNames.getPt() != null && !TextUtils.isEmpty(serviceNames.getPt())) {
                        name = KioskUtils.capitalizeWords(serviceNames.getPt());
                    } else if (language.equals("lb") && serviceNames.getLb() != null && !TextUtils.isEmpty(serviceNames.getLb())) {
                        name = KioskUtils.capitalizeWords(serviceNames.getLb());
                    } else if (language.equals("pl") && serviceNames.getPl() != null && !TextUtils.isEmpty(serviceNames.getPl())) {
                        name = KioskUtils.capitalizeWords(serviceNames.getPl());
                    } else if (language.equals("ar") && serviceNames.getAr() != null && !TextUtils.isEmpty(serviceNames.getAr())) {
                        name = serviceNames.getAr();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Exclusion is checked after the name is resolved, so the localized-name work for an
            // excluded service is discarded.
            if (AppUtils2.isServiceExcluded(service.getId())) continue;

            // iconMap maps a service id to its icon name; loadIconMap must have run first.
            Operator item = new Operator(service.getId(), name, iconMap.get(service.getId()));
            data.add(item);
        }

        return data;
    }

    /**
     * Fetches services asynchronously. Until the response arrives, services and otherServices are
     * empty lists, and a failure leaves them that way.
     */
    private void loadServices(String apiKey, String officeId) {

        RightQ.getMainApi().getServices(apiKey, officeId, "1").enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Service>>> call, Response<ApiResponse<ArrayList<Service>>> response) {
                ApiResponse<ArrayList<Service>> apiResponse = response.body();
                if (apiResponse != null) {
                    if (apiResponse.getData() != null) {
                        // Caches the list in RightQ, so later openings of this screen skip the
                        // network call.
                        RightQ.setServiceGroups(apiResponse.getData());
                        services = apiResponse.getData();
                        updateOtherServicesLabel();
                    } else{
                        // A response with null data still goes on to the icon map and the adapter
                        // refresh, using an empty list.
                        services=new ArrayList<>();
                    }

                    // The icon map must be built before buildServiceItems, which reads iconMap for
                    // every row.
                    loadIconMap();
                    // Refresh UI with latest data
                    otherServiceAdapter.replaceItems(removeGroupedServices(buildServiceItems(services)));

                }
            }
        });
    }

    /**
     * Routes rows to one of the two lists. The ungrouped list is also filtered by
     * removeGroupedServices, so a service shown in a group cannot appear a second time there.
     */
    private void refreshServiceAdapter(List<Service> services, boolean isGrouped) {
        ArrayList<Operator> data = buildServiceItems(services);
        if (isGrouped) {
            groupServiceAdapter.replaceItems(data);
        } else {
            otherServiceAdapter.replaceItems(removeGroupedServices(data));
        }
    }

    /**
     * Removes rows whose name appears in any group that has at least two entries. A group holding
     * one entry, for example ["A"], does not hide A. The list is changed in place and cast back,
     * which only works for the ArrayList that buildServiceItems returns.
     */
    private ArrayList<Operator> removeGroupedServices(List<Operator> otherServices) {
        for (Iterator<Operator> iterator = otherServices.iterator(); iterator.hasNext(); ) {
            Operator service = iterator.next();
            for (ServiceGroup group : groups) {
                if (group != null && group.getServices() != null && group.getServices().size() >= 2 && group.getServices().contains(service.getName())) {
                    iterator.remove();
                    break;
                }
            }
        }
        return (ArrayList<Operator>) otherServices;
    }

    /**
     * Adds the name to the matching entry in groups, persists every group, and then calls
     * selectGroup to rebuild both service lists and their counts. Nothing happens when no group is
     * selected.
     */
    private void addServiceToGroup(String serviceName) {
        if (selectedGroup != null) {
            for (ServiceGroup group : groups) {
                if (group.getId() == selectedGroup.getId()) {
                    group.getServices().add(serviceName);
                    SettingsStore.setGroups(groups);
                    break;
                }
            }
            selectGroup(selectedGroup);
        }
    }

    /**
     * Time of the last edit or delete click, in elapsedRealtime milliseconds, shared by both
     * buttons.
     */
    private long lastClickTime = 0;

    /**
     * Deletes groups by id, selects the first remaining group or clears the selection when none
     * are left, then persists the list and refreshes the group list.
     */
    private void removeGroup(ServiceGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == group.getId()) {
                groups.remove(i);
            }
        }

        selectGroup(groups.size() > 0 ? groups.get(0) : null);
        SettingsStore.setGroups(groups);
        notifyGroupAdapter();
    }

    /**
     * Removes the name from the selected group and persists the groups. If grouping is enabled and
     * KioskUtils.hasServiceGroup reports no usable group, grouping is switched off, along with
     * display of ungrouped services.
     */
    private void removeServiceFromGroup(String serviceName) {
        if (selectedGroup != null) {
            for (ServiceGroup group : groups) {
                if (group.getId() == selectedGroup.getId()) {
                    group.getServices().remove(serviceName);
                    SettingsStore.setGroups(groups);

                    // Turn grouping off when no service group is left
                    if (SettingsStore.isEnableGroup() && !KioskUtils.hasServiceGroup(groups)) {
                        SettingsStore.setEnableGroup(false);
                        // setChecked(false) fires the switch listener when the state changes, and
                        // that listener also disables the ungrouped-services switch.
                        switchEnableGroup.setChecked(false);

                        if (SettingsStore.isEnableShowServiceNotGrouped()) {
                            switchDisplayServiceNotGrouped.setChecked(false);
                            SettingsStore.setEnableShowServiceNotGrouped(false);
                        }
                    }
                    break;
                }
            }
            // Rebuilds both lists so the removed service moves back to the ungrouped side.
            selectGroup(selectedGroup);
        }
    }

    private void showEditGroupDialog(ServiceGroup group) {
        FragmentManager fm = getChildFragmentManager();
        editDialog = AddOrEditGroupDialogFragment.newInstance(group);
        editDialog.show(fm, "edit_group_fragment");
    }

    /**
     * Rebuilds groupServices and otherServices for the given group and updates the header and
     * counts. With null, the edit and delete buttons are disabled, no services are shown as
     * grouped, and every service counts as other.
     */
    private void selectGroup(ServiceGroup group) {
        selectedGroup = group;

        if (selectedGroup == null) {
            groupSelected.setText(R.string.groupservice);
            editGroup.setEnabled(false);
            deleteGroup.setEnabled(false);

            groupServices = new ArrayList<>();
            otherServices = new ArrayList<>(services);
        } else {
            editGroup.setEnabled(true);
            deleteGroup.setEnabled(true);

            groupServices = new ArrayList<>();
            // Membership is tested by service id against each group's entries. A service found in
            // any group is kept out of the other list, and it joins groupServices only if that
            // group is the selected one. If services is empty, otherServices keeps its previous
            // value.
            if (services != null && services.size() > 0) {
                List<Service> others = new ArrayList<>();
                for (Service service : services) {
                    boolean hasParentGroup = false;
                    for (ServiceGroup g : groups) {

                        if (g.getServices().contains(service.getId())) {
                            if (g.getId() == selectedGroup.getId()) {
                                groupServices.add(service);
                            }

                            hasParentGroup = true;
                        }
                    }

                    if (!hasParentGroup && !AppUtils2.isServiceExcluded(service.getId())) {
                        others.add(service);
                    }
                    else {
                        otherServices.remove(service);
                    }
                }
                otherServices = others;
            }

            // The header uses the French name only when the language is "fr", and the English name
            // for every other language.
            groupSelected.setText(getString(R.string.selectedGroup, language.equals("fr") ? group.getNameFr() : group.getNameEn()));
        }

        servicesgroupsLabel.setText(getString(R.string.servicesgroups, groupServices.size()));
        otherserviceLabel.setText(getString(R.string.otherservice, otherServices.size()));

        // Both refreshes run through buildServiceItems, so excluded services are filtered from the
        // lists even though the counts above were taken before that filter.
        refreshGroupServices();
        refreshOtherServices();
    }

    private void showAddGroupDialog() {
        FragmentManager fm = getChildFragmentManager();
        editDialog = new AddOrEditGroupDialogFragment();
        editDialog.show(fm, "add_group_fragment");
    }

    /**
     * Loads persisted switch states and groups, gets the services, builds the lists, and then
     * attaches listeners. Listeners are attached last, so the initial setChecked calls do not
     * trigger them.
     */
    private void setupData() {
        switchEnableGroup.setChecked(SettingsStore.isEnableGroup());
        switchDisplayServiceNotGrouped.setChecked(SettingsStore.isEnableShowServiceNotGrouped());

        SettingsStore.getDeactivatedServices();

        groups = SettingsStore.getGroups();
        // The ungrouped-services switch can only be used while grouping is enabled.
        if (!SettingsStore.isEnableGroup()) switchDisplayServiceNotGrouped.setEnabled(false);
        if (groups == null) groups = new ArrayList<>();

        services = RightQ.getServiceGroups();
        // With cached services, the icon map is built now, before setupRecyclerViews builds rows
        // that need it. Otherwise the lists start empty, and loadServices fills them when the
        // response arrives.
        if(services!=null && !services.isEmpty()) {
            loadIconMap();
        }
        else
        {
            services=new ArrayList<>();
            otherServices=new ArrayList<>();

            loadServices(SettingsStore.getDeviceKioskInfos().getApiKey(),
                    SettingsStore.getDeviceKioskInfos().getOfficeId());
        }

        setupRecyclerViews();
        setupGroupList();

        addGroup.setOnClickListener(v -> showAddGroupDialog());

        // Grouping is turned on only when KioskUtils.hasServiceGroup accepts the groups. Otherwise
        // the switch is reset with a toast. Every path except a successful enable also clears and
        // disables the ungrouped-services switch.
        switchEnableGroup.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (KioskUtils.hasServiceGroup(groups)) {
                    switchEnableGroup.setChecked(true);
                    SettingsStore.setEnableGroup(true);
                    switchDisplayServiceNotGrouped.setEnabled(true);
                    return;
                } else {
                    // Resetting the switch fires this listener again with false. That call does
                    // the same clearing, so running it twice does no harm.
                    switchEnableGroup.setChecked(false);
                    SettingsStore.setEnableGroup(false);
                    Toast.makeText(getContext(), R.string.error_enable_group, Toast.LENGTH_LONG).show();
                }
            } else {
                switchEnableGroup.setChecked(false);
                SettingsStore.setEnableGroup(false);
            }

            switchDisplayServiceNotGrouped.setChecked(false);
            switchDisplayServiceNotGrouped.setEnabled(false);
            SettingsStore.setEnableShowServiceNotGrouped(false);
        });

        // Checking this switch is accepted only while grouping is enabled in SettingsStore.
        // Otherwise it is reset and disabled.
        switchDisplayServiceNotGrouped.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (SettingsStore.isEnableGroup()) {
                    switchDisplayServiceNotGrouped.setChecked(true);
                    switchDisplayServiceNotGrouped.setEnabled(true);
                    SettingsStore.setEnableShowServiceNotGrouped(true);
                } else {
                    SettingsStore.setEnableShowServiceNotGrouped(false);
                    switchDisplayServiceNotGrouped.setChecked(false);
                    switchDisplayServiceNotGrouped.setEnabled(false);
                }
            } else {
                SettingsStore.setEnableShowServiceNotGrouped(false);
                switchDisplayServiceNotGrouped.setChecked(false);
            }
        });

        editGroup.setOnClickListener(v -> {
            // Edit and delete share one 3000 ms guard. For example, an edit at 10000 ms blocks a
            // delete at 11500 ms, because 1500 is less than 3000. The time is recorded even when
            // no group is selected.
            if (SystemClock.elapsedRealtime() - lastClickTime < 3000) {
                return;
            }
            if (selectedGroup != null) showEditGroupDialog(selectedGroup);
            lastClickTime = SystemClock.elapsedRealtime();
        });

        deleteGroup.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 3000) {
                return;
            }
            if (selectedGroup != null) showDeleteConfirmDialog();
            lastClickTime = SystemClock.elapsedRealtime();
        });
    }

    private void setupRecyclerViews() {

        // The group-service list starts empty and is filled by selectGroup. The other list starts
        // from every service, built with the current iconMap.
        groupServiceAdapter = new SettingServiceAdapter(getContext(), new ArrayList<>(), false, false);
        groupServiceAdapter.onPositionChanged(R.drawable.setting_enable_ticket_printing_box_brown);
        rcvServiceGroup.setHasFixedSize(true);
        rcvServiceGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvServiceGroup.setAdapter(groupServiceAdapter);

        otherServiceAdapter = new SettingServiceAdapter(getContext(), buildServiceItems(services), false, false);
        rcvNotServiceGroup.setHasFixedSize(true);
        rcvNotServiceGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvNotServiceGroup.setAdapter(otherServiceAdapter);

        // Move services between the two lists
        otherServiceAdapter.setListener(new SettingServiceAdapter.ServiceActionListener() {
            @Override
            public void onServiceToggled(Operator service) { /* no-op */ }

            @Override
            public void onServiceClicked(Operator service) {
                addServiceToGroup(service.getName());
            }

            @Override
            public void onEditClicked(Operator service) { /* no-op */ }
        });

        groupServiceAdapter.setListener(new SettingServiceAdapter.ServiceActionListener() {
            @Override
            public void onServiceToggled(Operator service) { /* no-op */ }

            @Override
            public void onServiceClicked(Operator service) {
                removeServiceFromGroup(service.getName());
            }

            @Override
            public void onEditClicked(Operator service) { /* no-op */ }
        });
    }

    /**
     * Every change to groups goes through here to redraw the group list.
     */
    private void notifyGroupAdapter() {
        groupAdapter.notifyDataSetChanged();
    }

    private void showDeleteConfirmDialog() {
        final MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
        // autoDismiss is off, so each button dismisses the dialog itself.
        dialog.autoDismiss(false);
        dialog.customView(R.layout.alert_dialog_layout, false);
        final MaterialDialog materialDialog = dialog.build();
        if (materialDialog.getWindow() != null) {
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Buttons are wired only when getCustomView() is non-null; otherwise the dialog still shows, without
        // handlers.
        if (materialDialog.getCustomView() != null) {
            TextView mdTitle = materialDialog.getCustomView().findViewById(R.id.mdTitle);
            TextView mdContent = materialDialog.getCustomView().findViewById(R.id.mdContent);
            MaterialButton negativeButton = materialDialog.getCustomView().findViewById(R.id.cancelBtn);
            MaterialButton positiveButton = materialDialog.getCustomView().findViewById(R.id.yesBtn);

            mdTitle.setText(R.string.text_confirm_action);
            mdContent.setText(R.string.text_confirm_remove_group);
            mdTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            mdContent.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            negativeButton.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            positiveButton.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));

            negativeButton.setOnClickListener(v -> materialDialog.dismiss());
            // Confirming deletes the selected group. If KioskUtils.hasServiceGroup then finds no
            // usable group, grouping is turned off, and the switch listener also clears the
            // ungrouped-services setting.
            positiveButton.setOnClickListener(v -> {
                removeGroup(selectedGroup);
                notifyGroupAdapter();

                if (!KioskUtils.hasServiceGroup(groups)) {
                    SettingsStore.setEnableGroup(false);
                    switchEnableGroup.setChecked(false);
                }

                materialDialog.dismiss();
            });
        }

        materialDialog.show();
    }

    /**
     * Sets fonts and initial texts. The group count starts at 0 because no group's services are
     * listed yet. The other count falls back to 0 while otherServices is null.
     */
    private void applyFonts() {
        groupSelected.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
        tvTitle.setTypeface(FontLoader.loadProductSansRegular(getContext()));
        tvSectionTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));

        tvSectionTitle.setText(getString(R.string.text_settings) + " > " + getString(R.string.text_group_service));

        switchDisplayServiceNotGrouped.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        switchEnableGroup.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        groupSectionIndication.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        groupSectionText.setTypeface(FontLoader.loadProductSansRegular(getContext()));
        txt_groupservice.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));

        groupSelected.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        servicesgroupsLabel.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        otherserviceLabel.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        servicesgroupsLabel.setText(getString(R.string.servicesgroups, 0));

        otherserviceLabel.setText(getString(R.string.otherservice, otherServices != null ? otherServices.size() : 0));
    }

    /**
     * Marks the first group as selected for the adapter's highlight, but does not call
     * selectGroup, so the group-service list stays empty until a group is clicked.
     */
    private void setupGroupList() {
        if (groups.size() > 0) {
            selectedGroup = groups.get(0);
        }

        groupAdapter = new SettingGroupAdapter(getContext(), groups, selectedGroup);
        rcvGroup.setHasFixedSize(true);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvGroup.setAdapter(groupAdapter);
        groupAdapter.setOnSettingGroupClickListener(group -> selectGroup(group));
    }

    private void refreshOtherServices() {
        refreshServiceAdapter(otherServices, false);
    }

    /**
     * Uses the stored icon map when one exists and gives each service missing from it the icon
     * "settings". Otherwise it builds a new map from the services. The map is saved back either
     * way, and otherServices is reset to every service.
     */
    private void loadIconMap() {
        if (SettingsStore.getServicesIcons() == null) {
            iconMap = AppUtils.buildServiceIconMap(services);
        } else {

            iconMap = SettingsStore.getServicesIcons();
            for (Service service : services) {
                if (!iconMap.containsKey(service.getId())) {
                    iconMap.put(service.getId(), "settings");
                }
            }
        }


        otherServices = new ArrayList<>();
        otherServices.addAll(services);
        SettingsStore.setServicesIcons(iconMap);
    }

    private void refreshGroupServices() {
        refreshServiceAdapter(groupServices, true);
    }

    @Override
    public void onSettingGroupSelected(ServiceGroup serviceGroup) {
        selectGroup(serviceGroup);
    }

    @Override
    public void setGroupIcon(String icon, ServiceGroup group) {
        if (group != null) {
            for (ServiceGroup serviceGroup : groups) {
                if (group.getId() == serviceGroup.getId()) {
                    serviceGroup.setImage(icon);
                }
            }

            SettingsStore.setGroups(groups);
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateGroup(ServiceGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == group.getId()) {
                groups.get(i).setNameEn(group.getNameEn());
                groups.get(i).setNameFr(group.getNameFr());
            }
        }

        SettingsStore.setGroups(groups);
        notifyGroupAdapter();
    }

    @Override
    public void addGroup(ServiceGroup group) {
        groups.add(group);
        SettingsStore.setGroups(groups);
        notifyGroupAdapter();
    }
}
