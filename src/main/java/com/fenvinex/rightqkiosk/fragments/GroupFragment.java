/*
 * Shows configured service groups on a kiosk screen, optionally beside a list of services that
 * belong to no group, pages both lists behind floating left and right buttons, and hands taps to
 * the host through OnGroupInteractionListener. loadServicesData builds groups and allServices from
 * the service list cached in RightQ and picks a layout. It then either fetches from the API when
 * nothing is cached or goes straight to applyFilteredServices. Both paths reach setupGroupList,
 * which creates pagers and adapters and schedules a delayed refresh request to the host. Page
 * indexes, counts and lists are fields shared by setup code, page buttons and visibility helpers.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.GroupNoIconAdapter;
import com.fenvinex.rightqkiosk.adapters.ServiceAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs.KioskPrefs;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.ObjectPaginator;
import com.fenvinex.rightqkiosk.prefs2.Paginator;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.prefs2.SpacingItemDecoration;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle order matters: onAttach stores the host as listener or throws, onCreate reads the
 * language and print flag, and onCreateView binds views before loading data, so every method that
 * touches a view assumes ButterKnife binding has already happened.
 */
public class GroupFragment extends Fragment {

    /**
     * Bundle keys used by newInstance to store the factory arguments and by onCreateView to read
     * them back.
     */
    private static final String ARG_CLIENT_TYPE = "ARG_CLIENT_TYPE";
    private static final String ARG_CLIENT_NAME = "ARG_CLIENT_NAME";
    @BindView(R.id.mrl_arrow_back)
    MaterialRippleLayout mrlArrowBack;
    @BindView(R.id.rv_groups)
    RecyclerView rvGroups;
    @BindView(R.id.el_groups)
    ExpandableLayout elGroups;
    @BindView(R.id.iv_groups_layout_arrow)
    ImageView ivGroupsLayoutArrow;
    @BindView(R.id.rv_services_without_group)
    RecyclerView rvServicesWithoutGroup;
    @BindView(R.id.el_service_without_group)
    ExpandableLayout elServiceWithoutGroup;
    @BindView(R.id.iv_services_without_group_layout_arrow)
    ImageView ivServicesWithoutGroupLayoutArrow;
    @BindView(R.id.rv_empty)
    RelativeLayout rlvEmpty;
    @BindView(R.id.iv_back)
    ImageView backBtnImageView;
    @BindView(R.id.fab_scroll_to_left_g)
    FloatingActionButton fabScrollToLeftForGroupOnly;
    @BindView(R.id.fab_scroll_to_right_g)
    FloatingActionButton fabScrollToRightForGroupOnly;
    @BindView(R.id.fab_scroll_to_left_g_with_s)
    FloatingActionButton fabScrollToLeftForGroupWithService;
    @BindView(R.id.fab_scroll_to_right_g_with_s)
    FloatingActionButton fabScrollToRightForGroupWithService;
    @BindView(R.id.fab_scroll_to_left_s)
    FloatingActionButton fabScrollToLeftForService;
    @BindView(R.id.fab_scroll_to_right_s)
    FloatingActionButton fabScrollToRightForService;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.indication_tv)
    TextView tvIndication;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rv_group)
    RecyclerView recyclerView;
    @BindView(R.id.rl_group_view)
    RelativeLayout groupView;
    @BindView(R.id.tv_groups_layout_title)
    TextView tvGroupsLayoutTitle;
    @BindView(R.id.group_sub_headerTitle_tv)
    TextView groupSubheader;
    @BindView(R.id.tv_services_without_group_layout_title)
    TextView tvServicesWithoutGroupLayoutTitle;
    @BindView(R.id.rl_groups_layout_title)
    ConstraintLayout rlGroupsLayoutTitle;
    @BindView(R.id.rl_services_without_group_layout_title)
    ConstraintLayout rlServicesWithoutGroupLayoutTitle;
    @BindView(R.id.rl_groups_layout)
    RelativeLayout rlGroupsLayout;
    @BindView(R.id.rl_services_without_group_layout)
    RelativeLayout rlServicesWithoutGroupLayout;
    @BindView(R.id.ll_selected_group_with_services)
    LinearLayout layoutGroupsAndServices;
    /**
     * Holds ServiceGroup entries typed as Object to match ObjectPaginator.getPage, which returns
     * ArrayList<Object>; buildGroups replaces it with a new list each time, and
     * buildServicesWithoutGroup filters it with instanceof.
     */
    private List<Object> groups;
    /**
     * Set on every group tap, including taps dropped by the three-second guard in
     * setGroupClickListener.
     */
    private ServiceGroup selectedGroup;
    private GroupNoIconAdapter groupAdapter;
    private ServiceAdapter serviceAdapter;
    /**
     * Services whose customer type is enabled, refilled from the cached or fetched list and
     * trimmed by removeHiddenServices; it is the source for buildServicesWithoutGroup and
     * applyServiceTitles.
     */
    private List<Service> allServices;
    /**
     * Subset of allServices not claimed by any group listing two or more ids; it stays null until
     * buildServicesWithoutGroup runs, and the checks that read it treat null the same as empty.
     */
    private List<Service> servicesWithoutGroup;
    /**
     * Pagers over servicesWithoutGroup, three per page, and over groups, three or six per page;
     * they are rebuilt by the setup methods and read by every page button.
     */
    private Paginator servicePager;
    private ObjectPaginator groupPager;
    /**
     * Both come from the fragment arguments; clientName is also shown in the welcome title and
     * passed on to onGroupServiceSelectedWithTitles.
     */
    private String clientType;
    private String clientName;
    private String language;
    private OnGroupInteractionListener listener;
    /**
     * Read once in onCreate from SettingsStore.isPrintAfterSms and passed unchanged to
     * onServiceSelected.
     */
    private boolean showDetails;
    /**
     * Elapsed-realtime milliseconds of the last group tap forwarded to the host; starting at zero
     * lets the first tap pass the three-second guard once the device has been up longer than three
     * seconds.
     */
    private long lastClickTime = 0;

    /**
     * Bound to the looper of the thread that creates the fragment; scheduleRefresh is the only
     * code that posts refreshRunnable here.
     */
    Handler handler = new Handler();
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the request when the fragment is no longer resumed or attached, since a
            // pending post can outlive the screen and listener is cleared in onDetach.
            if (isResumed() && isAdded()) {
                listener.onRefreshRequested();
            }
        }
    };
    /**
     * Zero-based index of the group page on screen; setupGroupList resets it to zero and each page
     * button tap moves it by one.
     */
    private int groupPageIndex = 0;

    /**
     * Returns false when getActivity() returns null or when there is no active connected network.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;
        if (getActivity() != null) {
            NetworkInfo activeNetwork =
                    ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }

    /**
     * Zero-based index of the visible page of ungrouped services, reset by setupServicesAdapter.
     */
    private int servicePageIndex = 0;
    /**
     * Set by the show*Layout methods when there are more items than fit on one page, and passed to
     * every adapter built afterwards.
     */
    private boolean groupsScrollable = false;
    private boolean servicesScrollable = false;
    /**
     * Page count is whole pages, the item count divided by the page size and rounded down, and the
     * remainder is what the pager reports for the last page; the update methods read a nonzero
     * remainder as one extra partial page at index equal to the count.
     */
    private int groupPageCount;
    private int groupPageRemainder;
    private int servicePageCount;
    private int servicePageRemainder;
    /**
     * canClick and clickResetHandler form the one-second debounce in dispatchServiceClick; a
     * non-null handler means a reset is already pending.
     */
    private boolean canClick = true;
    private Handler clickResetHandler = null;


    private void updateGroupScrollButtons() {
        // The last reachable index depends on the remainder: with none it is count minus one,
        // otherwise it is count. Example: 9 groups at 6 per page give count 1, and if the pager
        // reports remainder 3 the pages are 0 and 1, so the right button hides at index 1. The
        // first page returns early with left hidden. An index outside 1..count returns without
        // touching the left button. Every other branch falls through to show left.
        if (groupPageRemainder == 0) {
            if (groupPageIndex + 1 == groupPageCount) {
                fabScrollToRightForGroupOnly.setVisibility(View.INVISIBLE);
            } else if (groupPageIndex == 0) {
                fabScrollToRightForGroupOnly.setVisibility(View.VISIBLE);
                fabScrollToLeftForGroupOnly.setVisibility(View.INVISIBLE);
                return;
            } else if (groupPageIndex >= 1 && groupPageIndex <= groupPageCount) {
                fabScrollToRightForGroupOnly.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            if (groupPageIndex == groupPageCount) {
                fabScrollToRightForGroupOnly.setVisibility(View.INVISIBLE);
            } else if (groupPageIndex == 0) {
                fabScrollToRightForGroupOnly.setVisibility(View.VISIBLE);
                fabScrollToLeftForGroupOnly.setVisibility(View.INVISIBLE);
                return;
            } else if (groupPageIndex >= 1 && groupPageIndex <= groupPageCount) {
                fabScrollToRightForGroupOnly.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }


        // Past the first page the left button is shown
        fabScrollToLeftForGroupOnly.setVisibility(View.VISIBLE);
    }

    private void updateGroupWithServiceScrollButtons() {
        // Same branch rules as updateGroupScrollButtons, applied to the combined layout's buttons,
        // where groups are paged three at a time. For 7 groups the count is 2, so with a nonzero
        // reported remainder the right button hides at index 2. With 6 groups and a reported
        // remainder of 0 it hides at index 1.
        if (groupPageRemainder == 0) {
            if (groupPageIndex + 1 == groupPageCount) {
                fabScrollToRightForGroupWithService.setVisibility(View.INVISIBLE);
            } else if (groupPageIndex == 0) {
                fabScrollToRightForGroupWithService.setVisibility(View.VISIBLE);
                fabScrollToLeftForGroupWithService.setVisibility(View.INVISIBLE);
                return;
            } else if (groupPageIndex >= 1 && groupPageIndex <= groupPageCount) {
                fabScrollToRightForGroupWithService.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            if (groupPageIndex == groupPageCount) {
                fabScrollToRightForGroupWithService.setVisibility(View.INVISIBLE);
            } else if (groupPageIndex == 0) {
                fabScrollToRightForGroupWithService.setVisibility(View.VISIBLE);
                fabScrollToLeftForGroupWithService.setVisibility(View.INVISIBLE);
                return;
            } else if (groupPageIndex >= 1 && groupPageIndex <= groupPageCount) {
                fabScrollToRightForGroupWithService.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }

        // Past the first page the left button is shown
        fabScrollToLeftForGroupWithService.setVisibility(View.VISIBLE);
    }


    /**
     * Update scroll button visibility for services.
     */
    private void updateServiceScrollButtons() {
        // Same rules again for ungrouped services paged three at a time; 4 services give a count
        // of 1, so with a reported remainder of 1, index 0 shows only the right button and index 1
        // hides it.
        if (servicePageRemainder == 0) {
            if (servicePageIndex + 1 == servicePageCount) {
                fabScrollToRightForService.setVisibility(View.INVISIBLE);
            } else if (servicePageIndex == 0) {
                fabScrollToRightForService.setVisibility(View.VISIBLE);
                fabScrollToLeftForService.setVisibility(View.INVISIBLE);
                return;
            } else if (servicePageIndex >= 1 && servicePageIndex <= servicePageCount) {
                fabScrollToRightForService.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            if (servicePageIndex == servicePageCount) {
                fabScrollToRightForService.setVisibility(View.INVISIBLE);
            } else if (servicePageIndex == 0) {
                fabScrollToRightForService.setVisibility(View.VISIBLE);
                fabScrollToLeftForService.setVisibility(View.INVISIBLE);
                return;
            } else if (servicePageIndex >= 1 && servicePageIndex <= servicePageCount) {
                fabScrollToRightForService.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }

        // Past the first page the left button is shown
        fabScrollToLeftForService.setVisibility(View.VISIBLE);
    }

    /**
     * Schedule refreshing of service data.
     */
    private void scheduleRefresh() {
        // Removing first keeps at most one pending request, so each new setup restarts the
        // countdown instead of stacking runnables.
        handler.removeCallbacks(refreshRunnable);
        int refreshTime = SettingsStore.getSettings().getDelayTime();
        // The setting is in seconds: 30 becomes 30000 ms.
        int refreshMillis = refreshTime * 1000;
        handler.postDelayed(refreshRunnable, refreshMillis);
    }

    /**
     * Refresh services.
     */
    private void refreshServices() {
        // Data is fetched only when no service list is cached; otherwise the held list is filtered
        // and shown again.
        if (RightQ.getServiceGroups() == null) {
            // With no cache and no network the empty view shows the connection message and no
            // request is made.
            if (isNetworkConnected()) {
                // The API key and office id from the device kiosk info are passed as the two
                // string arguments of fetchServices.
                fetchServices(SettingsStore.getDeviceKioskInfos().getApiKey(),
                        SettingsStore.getDeviceKioskInfos().getOfficeId());
            } else {
                showEmptyState(true);
                tvEmpty.setText(R.string.failed_connect);
            }
        } else {
            // Cached path: reuses the allServices list that loadServicesData already filled rather
            // than rebuilding it.
            applyFilteredServices();
        }
    }

    /**
     * Remove hidden services from list.
     */
    private void removeHiddenServices() {
        // Hidden services are gathered first and removed afterwards, since removing from
        // allServices while the for-each loop walks it would throw
        // ConcurrentModificationException. Running this twice on the same list changes nothing the
        // second time.
        List<Service> removeList = new ArrayList<>();
        for (Service service : allServices) {
            if (KioskPrefs.isServiceHidden(service.getId())) {
                removeList.add(service);
            }
        }
        allServices.removeAll(removeList);
    }

    /**
     * Display logic when groups & service layout is visible
     */
    private void showGroupsAndServicesLayout() {
        // The subtitle is hidden here, so the area subtitle set in loadServicesData stays visible
        // only in the group-only layout.
        tvSubTitle.setVisibility(View.GONE);
        layoutGroupsAndServices.setVisibility(View.VISIBLE);

        // Disabling motion-event splitting stops a multi-finger touch from reaching two items of
        // the same list at once.
        rvGroups.setMotionEventSplittingEnabled(false);
        rvServicesWithoutGroup.setMotionEventSplittingEnabled(false);

        // Handle group scroll visibility
        if (groups != null) {
            // Three matches the group page size in this layout, so more than three means a second
            // page exists and the right button starts visible.
            if (groups.size() > 3) {
                fabScrollToLeftForGroupWithService.setVisibility(View.INVISIBLE);
                fabScrollToRightForGroupWithService.setVisibility(View.VISIBLE);
                groupsScrollable = true;
            } else {
                fabScrollToLeftForGroupWithService.setVisibility(View.INVISIBLE);
                fabScrollToRightForGroupWithService.setVisibility(View.INVISIBLE);
                groupsScrollable = false;
            }
        }

        // Handle service scroll visibility
        if (servicesWithoutGroup != null) {
            // Same three-item threshold as the services pager in setupServicesAdapter.
            if (servicesWithoutGroup.size() > 3) {
                fabScrollToLeftForService.setVisibility(View.INVISIBLE);
                fabScrollToRightForService.setVisibility(View.VISIBLE);
                servicesScrollable = true;
            } else {
                fabScrollToLeftForService.setVisibility(View.INVISIBLE);
                fabScrollToRightForService.setVisibility(View.INVISIBLE);
                servicesScrollable = false;
            }
        }
    }

    /**
     * Display logic when group only layout is visible
     */

    private void showGroupOnlyLayout() {
        // Group-only layout pages six groups at a time, so the right button starts visible only
        // with more than six.
        layoutGroupsAndServices.setVisibility(View.GONE);
        recyclerView.setMotionEventSplittingEnabled(false);
        groupView.setVisibility(View.VISIBLE);
        if (groups != null) {
            if (groups.size() > 6) {
                fabScrollToLeftForGroupOnly.setVisibility(View.INVISIBLE);
                fabScrollToRightForGroupOnly.setVisibility(View.VISIBLE);
                groupsScrollable = true;
            } else {
                fabScrollToLeftForGroupOnly.setVisibility(View.INVISIBLE);
                fabScrollToRightForGroupOnly.setVisibility(View.INVISIBLE);
                groupsScrollable = false;
            }
        }
    }

    /**
     * Setup and initialize service adapter.
     */
    private void setupServicesAdapter() {
        // Paging restarts from the first page each time the adapter is rebuilt.
        servicePageIndex = 0;

        servicePager = new Paginator(3, servicesWithoutGroup);
        // Example: 7 ungrouped services give servicePageCount 2; the pager's last page size is
        // stored as the remainder for updateServiceScrollButtons.
        servicePageCount = servicePager.getSize() / servicePager.getItemsPerPage();
        servicePageRemainder = servicePager.getLastPageSize();
        List<Service> pagedItems = servicePager.getPage(servicePageIndex);
        serviceAdapter =
                new ServiceAdapter(getContext(), pagedItems, language, "", true, servicesScrollable);
        // One horizontal row, so each page of three sits in a single line.
        rvServicesWithoutGroup.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        rvServicesWithoutGroup.requestLayout();
        rvServicesWithoutGroup.setHasFixedSize(true);
        rvServicesWithoutGroup.setAdapter(serviceAdapter);
        // Returning true while the list is being dragged hands the rest of the gesture to this
        // listener and cancels it for the item views, so a drag does not end as an item click.
        rvServicesWithoutGroup.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return (rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING);
            }
        });
        // In the combined layout setupGroupList has already scheduled the refresh, so this call
        // restarts the countdown.
        scheduleRefresh();
        // The click listener belongs to the adapter instance, so it has to be reattached whenever
        // an adapter is replaced.
        setServiceClickListener();
    }

    /**
     * Setup and display group list/services layout.
     */
    private void setupGroupList() {
        // Starts the refresh countdown for both layouts before any adapter is built.
        groupPageIndex = 0;
        scheduleRefresh();

        // The combined layout is used only when the setting is on and at least one service has no
        // group; showEmptyState and loadServicesData make the same distinction.
        if (SettingsStore.isEnableShowServiceNotGrouped() && servicesWithoutGroup != null &&
                !servicesWithoutGroup.isEmpty()) {

            // Combined layout: three groups per page in rvGroups. Example: 7 groups give
            // groupPageCount 2 plus whatever remainder the pager reports.
            groupPager = new ObjectPaginator(3, groups);
            groupPageCount = groupPager.getItemCount() / groupPager.getPageSize();
            groupPageRemainder = groupPager.getRemainder();
            ArrayList<Object> pagedItems = groupPager.getPage(groupPageIndex);
            groupAdapter =
                    new GroupNoIconAdapter(getContext(), pagedItems, language, false,
                            groupsScrollable);
            rvGroups.setHasFixedSize(true);
            // Row count comes from the total number of groups, not the page: up to 8 groups use
            // one row, 9 or more use two.
            if (groups.size() <= 8) {
                rvGroups.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
            } else {
                rvGroups.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
            }
            rvGroups.setAdapter(groupAdapter);
            rvGroups.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return (rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING);
                }
            });
            // Builds the ungrouped services list beside the groups.
            setupServicesLayout();
        } else {
            // Group-only layout: six groups per page in recyclerView, with spacing between items.
            groupPager = new ObjectPaginator(6, groups);
            groupPageCount = groupPager.getItemCount() / groupPager.getPageSize();
            groupPageRemainder = groupPager.getRemainder();
            ArrayList<Object> pagedItems = groupPager.getPage(groupPageIndex);
            groupAdapter =
                    new GroupNoIconAdapter(getContext(), pagedItems, language, true, groupsScrollable);
            recyclerView.setHasFixedSize(true);
            // Rows depend on the total: 3 or fewer groups use one row, more use two;
            // refreshGroupPage later sets the rows per page.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                    groups.size() <= 3 ? 1 : 2, RecyclerView.HORIZONTAL, false));
            int spaceInPixels_ = getResources().getDimensionPixelSize(R.dimen.spacing);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spaceInPixels_));
            recyclerView.setAdapter(groupAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return (rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING);
                }
            });
        }
        // Runs after either branch, so whichever adapter was just created gets the tap handler.
        setGroupClickListener();
    }

    private void refreshGroupPage() {
        // Used only by the group-only page buttons; it works on recyclerView and the six-per-page
        // pager.
        ArrayList<Object> pagedItems = groupPager.getPage(groupPageIndex);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Rows follow the size of the page now shown: with 8 groups, page 0 holds 6 and gets
            // two rows, and if page 1 holds 2 it gets one.
            layoutManager.setSpanCount(pagedItems.size() <= 3 ? 1 : 2);
        }
        groupAdapter = new GroupNoIconAdapter(getContext(), pagedItems, language, true, groupsScrollable);
        // The same layout manager is set back after its span count changes.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
        // A new adapter needs the group click listener again, and the buttons are then updated for
        // the new index.
        setGroupClickListener();
        updateGroupScrollButtons();
    }

    /**
     * Fetch services from the backend.
     */
    private void fetchServices(String customerId, String lang) {
        // Constant "1" sent as the third argument of getServices, named for adding services that
        // have no group.
        String addServiceWithoutGroups = "1";
        // Retrofit delivers enqueue callbacks on the Android main thread, so the view updates in
        // both callbacks run there.
        RightQ.getMainApi()
                .getServices(customerId,
                        lang,
                        addServiceWithoutGroups)
                .enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
                        // Network or conversion failure: show the empty view with the connection
                        // message.
                        showEmptyState(true);
                        tvEmpty.setText(R.string.failed_connect);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Service>>> call,
                                  Response<ApiResponse<ArrayList<Service>>> response) {

                        // The whole unfiltered list is cached in RightQ first, since buildGroups
                        // reads the cache rather than allServices.
                        if (response.body() != null &&
                                response.body().getData() != null) {
                            RightQ.setServiceGroups(response.body().getData());
                            // Both branches keep only services whose customer type is enabled, so
                            // clientType does not change the result.
                            if (clientType.equals("")) {
                                allServices =
                                        response.body()
                                                .getData()
                                                .stream()
                                                .filter(service -> service.getCustomerType().isEnabled())
                                                .collect(Collectors.toList());
                            } else {
                                allServices = response.body()
                                        .getData()
                                        .stream()
                                        .filter(service -> service.getCustomerType().isEnabled())
                                        .collect(Collectors.toList());
                            }

                            // Order matters: groups are rebuilt from the new cache, the ungrouped
                            // list is computed from those groups, and applyFilteredServices then
                            // removes hidden services and builds the adapters.
                            buildGroups();
                            buildServicesWithoutGroup();
                            applyFilteredServices();
                        } else {
                            // A response with no body or no data, as with an error status, shows
                            // the not-found message instead.
                            showEmptyState(true);
                            tvEmpty.setText(R.string.text_service_not_found);
                        }
                    }
                });
    }

    /**
     * newInstance constructor for creating fragment with arguments
     *
     * @param clientName name clientName.
     * @param clientType type clientType.
     * @return a new instance of GroupFragment.
     */
    public static GroupFragment newInstance(String clientName, String clientType) {
        // Values go into the argument bundle so they are restored when the system recreates the
        // fragment; onCreateView reads them back.
        Bundle args = new Bundle();
        args.putString(ARG_CLIENT_TYPE, clientType);
        args.putString(ARG_CLIENT_NAME, clientName);
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handle service click event with debounce prevention.
     */
    private void dispatchServiceClick(Service service) {
        // Example: taps at 0 ms and 400 ms forward only the first; the reset runs at 1000 ms, so a
        // tap at 1100 ms goes through. Empty strings are sent for the client type and name.
        if (canClick) {
            canClick = false;
            listener.onServiceSelected(service, "", "", showDetails);

            // Only one reset is posted per blocked period; the reset clears the handler so the
            // next accepted tap posts a new one.
            if (clickResetHandler == null) {
                clickResetHandler = new Handler();
                clickResetHandler.postDelayed(() -> {
                    canClick = true;
                    clickResetHandler = null;
                }, 1000L);
            }
        }
    }

    /**
     * Show error state in layout.
     */
    private void showEmptyState(boolean show) {
        // When the not-grouped setting is on, the error view is shown inside the group-only area,
        // whatever the ungrouped list holds.
        if (SettingsStore.isEnableShowServiceNotGrouped()) {
            if (show) {
                // The early return keeps the empty view visible, since it is hidden again at the
                // end for the show == false cases.
                layoutGroupsAndServices.setVisibility(View.GONE);
                groupView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                rlvEmpty.setVisibility(View.VISIBLE);
                return;
            } else if (servicesWithoutGroup == null || servicesWithoutGroup.isEmpty()) {
                // With no ungrouped services the combined section stays hidden and the group-only
                // grid is shown, matching the choice setupGroupList made.
                layoutGroupsAndServices.setVisibility(View.GONE);
                groupView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            else{
                // Otherwise the combined section replaces the group-only grid.
                layoutGroupsAndServices.setVisibility(View.VISIBLE);
                groupView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
            // Reached only when show is false.
            rlvEmpty.setVisibility(View.GONE);
        } else {
            if (show) {
                // Setting off: only recyclerView and the empty view are toggled.
                recyclerView.setVisibility(View.GONE);
                rlvEmpty.setVisibility(View.VISIBLE);
                return;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            rlvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Applies filtered services based on client type and updates UI accordingly.
     * Triggers group setup and controls UI visibility based on data availability.
     */
    private void applyFilteredServices() {
        // Hidden services are removed before setupGroupList reads the lists, and visibility is
        // switched last, once the adapters exist.
        removeHiddenServices();
        setupGroupList();
        showEmptyState(false);
    }

    /**
     * Builds a list of services that are not assigned to any group from the full service list.
     */
    private void buildServicesWithoutGroup() {
        // Rebuilt from scratch each time, so a call after groups change gives a fresh result.
        servicesWithoutGroup = new ArrayList<>();
        for (Service allService : allServices) {
            boolean isInGroups = false;

            // Check if service is present in any of the groups
            for (Object object : groups) {
                if (object instanceof ServiceGroup) {
                    ServiceGroup group = (ServiceGroup) object;

                    // Only check if group has 2 or more services
                    if (group.getServices() != null &&
                            group.getServices().size() >= 2 &&
                            group.getServices().contains(allService.getId())) {
                        isInGroups = true;
                        break;
                    }
                }
            }

            // If not found in any group, add to servicesWithoutGroup
            if (!isInGroups) {
                // Services keep the order they have in allServices.
                servicesWithoutGroup.add(allService);
            }
        }
    }

    /**
     * Loads service data (groups and services) and initializes UI components.
     * Handles filtering, title assignment, area display, and group/service layout rendering.
     */
    private void loadServicesData() {
        // Groups are built first from whatever the RightQ cache holds; with no cache none are kept
        // until fetchServices rebuilds them.
        buildGroups();
        // Starts as an empty list; refreshServices at the end of this method fetches only when no
        // services are cached.
        allServices = new ArrayList<>();

        if (RightQ.getServiceGroups() != null) {

            // Both branches apply the same enabled-customer-type filter regardless of clientType.
            if (clientType.equals("")) {
                allServices =
                        RightQ.getServiceGroups()
                                .stream().filter(service -> service.getCustomerType().isEnabled())
                                .collect(Collectors.toList());
            } else {
                allServices =
                        RightQ.getServiceGroups()
                                .stream().filter(service -> service.getCustomerType().isEnabled())
                                .collect(Collectors.toList());
            }
        }

        // Hidden services are removed before icons are applied and before the ungrouped list is
        // built below.
        removeHiddenServices();

        if (SettingsStore.isEnableIconService()) {
            // Assigns images or resource ids to services in allServices before any adapter is
            // created.
            applyServiceTitles();
        }

        if (SettingsStore.isDisplayServicesAreas()) {
            Area area = RightQ.getSelectedArea();

            if (area != null) {
                // The capitalized area name is the default title, kept when no localized value
                // matches or parsing fails.
                String areaName = KioskUtils.capitalizeWords(area.getName());

                // getAreaName holds JSON that Gson maps to LocalizedServiceNames; a null or empty
                // value skips parsing.
                if (area.getAreaName() != null && !area.getAreaName().equals("")) {
                    Gson gson = new Gson();

                    try {
                        LocalizedServiceNames localizedServiceName = gson.fromJson(area.getAreaName(), LocalizedServiceNames.class);

                        // Only the language read in onCreate is checked; a missing or empty
                        // translation for it leaves the default name.
                        if (language.equals("fr") && localizedServiceName.getFrench() != null && !TextUtils.isEmpty(localizedServiceName.getFrench())) {
                            areaName = localizedServiceName.getFrench();
                            areaName = KioskUtils.capitalizeWords(areaName);
                        } else if (language.equals("en") && localizedServiceName.getEnglish() != null && !TextUtils.isEmpty(localizedServiceName.getEnglish())) {
                            areaName = localizedServiceName.getEnglish();
                            areaName = KioskUtils.capitalizeWords(areaName);
                        } else if (language.equals("pt") && localizedServiceName.getPortuguese() != null && !TextUtils.isEmpty(localizedServiceName.getPortuguese())) {
                            areaName = localizedServiceName.getPortuguese();
                            areaName = KioskUtils.capitalizeWords(areaName);
                        } else if (language.equals("lb") && localizedServiceName.getLuxembourgish() != null && !TextUtils.isEmpty(localizedServiceName.getLuxembourgish())) {
                            areaName = localizedServiceName.getLuxembourgish();
                            areaName = KioskUtils.capitalizeWords(areaName);
                        } else if (language.equals("pl") && localizedServiceName.getPolish() != null && !TextUtils.isEmpty(localizedServiceName.getPolish())) {
                            areaName = localizedServiceName.getPolish();
                            areaName = KioskUtils.capitalizeWords(areaName);
                        } else if (language.equals("ar") && localizedServiceName.getArabic() != null && !TextUtils.isEmpty(localizedServiceName.getArabic())) {
                            // Arabic text is not run through capitalizeWords, and title alignment
                            // follows the text: START when it contains Arabic characters, END
                            // otherwise.
                            areaName = localizedServiceName.getArabic();
                            if (AppUtils.containsArabic(areaName)) {
                                tvTitle.setGravity(Gravity.START);
                            } else {
                                tvTitle.setGravity(Gravity.END);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during parsing or lookup, including a call on a null parse
                        // result, is printed and the default name is kept.
                        e.printStackTrace();
                    }
                }

                // Title and subtitle are set only when an area is selected; onCreateView later
                // embeds this title text in the welcome line.
                tvTitle.setTextSize(30);
                tvSubTitle.setText(getString(R.string.text_title_service));
                tvTitle.setText(getResources().getString(R.string.selected_area,
                        areaName));
            }
        }


        // The layout chosen here sets the scroll flags that setupGroupList passes to the adapters,
        // so it must run before refreshServices.
        if (SettingsStore.isEnableShowServiceNotGrouped()) {
            buildServicesWithoutGroup();

            if (servicesWithoutGroup != null && !servicesWithoutGroup.isEmpty()) {
                showGroupsAndServicesLayout();
            } else {
                showGroupOnlyLayout();
            }
        } else {
            showGroupOnlyLayout();
        }

        // Runs last: it either fetches, and the callback builds the adapters, or builds them now
        // from allServices.
        refreshServices();
    }

    /**
     * Setup click listener for group adapter.
     */
    private void setGroupClickListener() {
        // Each adapter instance carries its own listener, so this runs after every adapter swap.
        groupAdapter.setOnGroupClickListener(new GroupNoIconAdapter.OnGroupClickListener() {

            @Override
            public void onGroupSelected(ServiceGroup group) {
                selectedGroup = group;
                long currentClickTime = SystemClock.elapsedRealtime();
                // Taps within 3000 ms of the last forwarded tap are dropped. Example: forwarded at
                // 10000 ms, a tap at 12000 ms is ignored and one at 13500 ms goes to the host.
                if (currentClickTime - lastClickTime < 3000) {
                    return;
                }
                listener.onGroupSelected(group, clientType);
                // The time is recorded after the host call returns, so the guard window starts
                // then.
                lastClickTime = SystemClock.elapsedRealtime();

            }
        });
    }

    /**
     * Build filtered groups based on client type and available services.
     */
    private void buildGroups() {
        // A configured group is kept only if its id list is non-empty and at least one enabled
        // service from RightQ.getServiceGroups() matches an id. No group is kept while no services
        // are cached.
        groups = new ArrayList<>();
        // Without a cache the loop gets an empty list and finds no matches instead of failing on
        // null.
        List<Service> services = RightQ.getServiceGroups() != null ? RightQ.getServiceGroups() : new ArrayList<>();

        for (ServiceGroup group : SettingsStore.getGroups()) {
            // Groups with an empty id list are skipped outright.
            if (!group.getServices().isEmpty()) {
                List<Service> filtered = new ArrayList<>();
                for (Service service : services) {
                    if (group.getServices().contains(service.getId())) {
                        // Both branches add the same services, so clientType does not affect which
                        // groups are kept.
                        if (clientType.equalsIgnoreCase("")) {
                            if (service.getCustomerType().isEnabled()) {
                                filtered.add(service);
                            }
                        } else {
                            if (service.getCustomerType().isEnabled()) {
                                filtered.add(service);
                            }
                        }
                    }
                }

                // The filtered list is only counted; the group object is added unchanged, with its
                // full id list.
                if (filtered.size() >= 1) {
                    groups.add(group);
                }
            }
        }
    }

    /**
     * Setup click listeners for UI and navigation.
     */
    private void setupClickListeners() {
        // Returning true consumes every event the list itself would handle, before
        // RecyclerView.onTouchEvent, so finger drags do not scroll it; pages change only through
        // the floating buttons.
        recyclerView.setOnTouchListener((v, event) -> true);
        rvGroups.setOnTouchListener((v, event) -> true);
        rvServicesWithoutGroup.setOnTouchListener((v, event) -> true);

        // The back arrow goes to the activity's back handling while the fragment is still
        // attached.
        mrlArrowBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });


        // Only the buttons of the active layout get listeners, matching the choice made in
        // setupGroupList.
        if (SettingsStore.isEnableShowServiceNotGrouped()) {
            // The two titles act as an accordion: opening one section collapses the other. The
            // open section's arrow points down, and the closed one's points right, or left for
            // Arabic.
            rlGroupsLayoutTitle.setOnClickListener(v -> {
                if (elGroups.isExpanded()) {
                    elGroups.collapse(true);
                    elServiceWithoutGroup.expand(true);
                    ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_down_arrow);
                    if (KioskPrefs.getLanguage().equalsIgnoreCase("ar")) {
                        ivGroupsLayoutArrow.setImageResource(R.drawable.ic_left_arrow);
                    } else {
                        ivGroupsLayoutArrow.setImageResource(R.drawable.ic_right_arrow);
                    }
                } else {
                    elGroups.expand(true);
                    elServiceWithoutGroup.collapse(true);
                    ivGroupsLayoutArrow.setImageResource(R.drawable.ic_down_arrow);
                    if (KioskPrefs.getLanguage().equalsIgnoreCase("ar")) {
                        ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_left_arrow);
                    } else {
                        ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_right_arrow);
                    }
                }
            });
            // Mirror of the groups title handler, driven by the services section's current state.
            rlServicesWithoutGroupLayoutTitle.setOnClickListener(v -> {
                if (elServiceWithoutGroup.isExpanded()) {
                    elGroups.expand(true);
                    elServiceWithoutGroup.collapse(true);
                    ivGroupsLayoutArrow.setImageResource(R.drawable.ic_down_arrow);
                    if (KioskPrefs.getLanguage().equalsIgnoreCase("ar")) {
                        ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_left_arrow);
                    } else {
                        ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_right_arrow);
                    }
                } else {
                    elGroups.collapse(true);
                    elServiceWithoutGroup.expand(true);
                    ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_down_arrow);
                    if (KioskPrefs.getLanguage().equalsIgnoreCase("ar")) {
                        ivGroupsLayoutArrow.setImageResource(R.drawable.ic_left_arrow);
                    } else {
                        ivGroupsLayoutArrow.setImageResource(R.drawable.ic_right_arrow);
                    }
                }
            });
            // Indices are not bounded here; the update helper hides the button at each end of the
            // range. The combined layout swaps the adapter on rvGroups directly, since
            // refreshGroupPage works on the group-only recyclerView.
            fabScrollToLeftForGroupWithService.setOnClickListener(v -> {
                groupPageIndex--;
                groupAdapter =
                        new GroupNoIconAdapter(getContext(), groupPager.getPage(groupPageIndex), language, false,
                                groupsScrollable);
                rvGroups.setAdapter(groupAdapter);
                setGroupClickListener();
                updateGroupWithServiceScrollButtons();
            });
            fabScrollToRightForGroupWithService.setOnClickListener(v -> {
                groupPageIndex++;
                groupAdapter =
                        new GroupNoIconAdapter(getContext(), groupPager.getPage(groupPageIndex), language, false,
                                groupsScrollable);
                rvGroups.setAdapter(groupAdapter);
                setGroupClickListener();
                updateGroupWithServiceScrollButtons();
            });
            // Same pattern for the ungrouped services pager.
            fabScrollToLeftForService.setOnClickListener(v -> {
                servicePageIndex--;
                serviceAdapter =
                        new ServiceAdapter(getContext(), servicePager.getPage(servicePageIndex),
                                language, "", true, servicesScrollable);
                rvServicesWithoutGroup.setAdapter(serviceAdapter);
                setServiceClickListener();
                updateServiceScrollButtons();
            });
            fabScrollToRightForService.setOnClickListener(v -> {
                servicePageIndex++;
                serviceAdapter =
                        new ServiceAdapter(getContext(), servicePager.getPage(servicePageIndex),
                                language, "", true, servicesScrollable);
                rvServicesWithoutGroup.setAdapter(serviceAdapter);
                setServiceClickListener();
                updateServiceScrollButtons();
            });
        } else {
            // Group-only layout: refreshGroupPage rebuilds the page, its rows, the listener and
            // the buttons.
            fabScrollToLeftForGroupOnly.setOnClickListener(v -> {
                groupPageIndex--;
                refreshGroupPage();
            });
            fabScrollToRightForGroupOnly.setOnClickListener(v -> {
                groupPageIndex++;
                refreshGroupPage();
            });
        }
    }

    /**
     * Setup click listener for service adapter.
     */
    private void setServiceClickListener() {
        // Services-before-areas always goes to onGroupServiceSelectedWithTitles with the client
        // name. Otherwise the custom client workflow uses the debounced dispatch. Without it and
        // without quick ticket, a visible name field goes to onGroupServiceSelected, else a
        // visible phone field to onGroupServiceAlternate, else the dispatch. Quick ticket always
        // uses the dispatch.
        serviceAdapter.setListener(service -> {
            // The listener is null after onDetach, so taps arriving then are ignored.
            if (listener != null) {
                if (SettingsStore.isCustomClientWorkflow()) {
                    if (SettingsStore.isDisplayServicesBeforeAreas()) {
                        listener.onGroupServiceSelectedWithTitles(null, service, "", clientName);
                    } else {
                        dispatchServiceClick(service);
                    }
                } else {
                    if (SettingsStore.isDisplayServicesBeforeAreas()) {
                        listener.onGroupServiceSelectedWithTitles(null, service, "", clientName);
                    } else {
                        if (!SettingsStore.isQuickTicket()) {
                            if (SettingsStore.isVisibleName()) {
                                listener.onGroupServiceSelected(null, service);
                            } else if (SettingsStore.isVisiblePhone()) {
                                listener.onGroupServiceAlternate(null, service);
                            } else {
                                dispatchServiceClick(service);
                            }
                        } else {
                            dispatchServiceClick(service);
                        }
                    }
                }
            }
        });
    }

    /**
     * Apply configured icons to services.
     */
    private void applyServiceTitles() {
        HashMap<String, String> titles;
        // The map is keyed by service id; it comes from settings when present, otherwise AppUtils
        // builds it from allServices.
        if (SettingsStore.getServicesIcons() == null) {
            titles = AppUtils.buildServiceIconMap(allServices);
        } else {
            titles = SettingsStore.getServicesIcons();
        }

        // Update services with their icons
        if (titles != null && !titles.isEmpty()) {
            for (Service service : allServices) {
                String icon = titles.get(service.getId());
                if (AppUtils.isImageFile(icon)) {
                    service.setImage(AppUtils.decodeBitmap(titles.get(service.getId())));
                } else {
                    service.setPosition(AppUtils.getResourceId(icon));
                }
            }
        }
    }

    /**
     * Show services list beside groups.
     */
    private void setupServicesLayout() {

        // Called only from the combined branch of setupGroupList.
        setupServicesAdapter();
    }

    private void applyTypefaces() {
        // Skipped while the fragment has no context.
        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.loadProductSansMedium(getContext()));
            tvSubTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvIndication.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvEmpty.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvGroupsLayoutTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            groupSubheader.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvServicesWithoutGroupLayoutTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later callbacks do not reach a host that has gone; refreshRunnable and
        // setServiceClickListener check attachment or null before using it.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflation so resources resolved for the inflated views
        // follow the kiosk language.
        LocaleHelper.setLocale(getActivity(), KioskPrefs.getLanguage());
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, view);

        // Without arguments clientType and clientName stay null.
        if (getArguments() != null) {
            clientType = getArguments().getString(ARG_CLIENT_TYPE);
            clientName = getArguments().getString(ARG_CLIENT_NAME);
        }

        // Data is loaded before the title code below, which reads the area title set by
        // loadServicesData.
        loadServicesData();
        applyTypefaces();
        setupClickListeners();

        // Right-to-left setup for Arabic: a different back icon, rotated left page buttons, and
        // the ungrouped section's collapsed arrow pointing left, matching the arrows chosen in
        // setupClickListeners.
        if (KioskPrefs.getLanguage().equalsIgnoreCase("ar")) {
            backBtnImageView.setBackground(getResources().getDrawable(R.drawable.ic_ar_back, null));
            fabScrollToLeftForGroupOnly.setRotation(180);
            fabScrollToRightForGroupOnly.setRotation(0);
            fabScrollToLeftForGroupWithService.setRotation(180);
            fabScrollToRightForGroupWithService.setRotation(0);
            fabScrollToLeftForService.setRotation(180);
            fabScrollToRightForService.setRotation(0);
            ivServicesWithoutGroupLayoutArrow.setImageResource(R.drawable.ic_left_arrow);
        }

        if (clientName != null) {
            // The current title, possibly the area title, is the second format value. When the
            // capitalized name is empty, the first space of the formatted welcome text is removed.
            String title = KioskUtils.capitalizeWords(clientName).isEmpty() ?
                    getString(R.string.user_welcome_text,
                            KioskUtils.capitalizeWords(clientName), tvTitle.getText().toString()).replaceFirst(" ", "")
                    : getString(R.string.user_welcome_text, KioskUtils.capitalizeWords(clientName), tvTitle.getText().toString());
            tvTitle.setText(title);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnGroupInteractionListener) {
            listener = (OnGroupInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of ServiceFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and showDetails are fixed for this instance; later preference changes take
        // effect only in a new fragment.
        language = KioskPrefs.getLanguage();
        showDetails = SettingsStore.isPrintAfterSms();
    }

    /**
     * Callbacks the host activity must provide; onAttach-style checking happens in onAttach(Context).
     */
    public interface OnGroupInteractionListener {
        /**
         * On service is selected
         *
         * @param serviceGroup Service group.
         * @param service      Service.
         */
        void onGroupServiceSelected(ServiceGroup serviceGroup, Service service);

        /**
         * On service is selected
         *
         * @param serviceGroup Service group.
         * @param service      Service.
         * @param name         Name.
         * @param message      Client name.
         */
        void onGroupServiceSelectedWithTitles(ServiceGroup serviceGroup,
                                              Service service,
                                              String name,
                                              String message);

        /**
         * On service is selected
         *
         * @param serviceGroup Service group.
         * @param service      Service.
         */
        void onGroupServiceAlternate(ServiceGroup serviceGroup, Service service);

        /**
         * On group is selected
         *
         * @param group      Service group.
         * @param clientType Client type.
         */
        void onGroupSelected(ServiceGroup group, String clientType);

        /**
         * On refresh is requested to group fragment
         */
        void onRefreshRequested();


        /**
         * On service is selected
         *
         * @param service Service.
         */
        void onServiceSelected(Service service, String clientType, String clientName, boolean showDetails);
    }
}
