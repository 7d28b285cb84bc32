/*
 * Shows services in a horizontal grid of six per page, paged only by two arrow buttons. onAttach
 * takes the host activity as OnServiceInteractionListener, and onCreate reads the group, client
 * type and name from the arguments. onCreateView then binds the views, loads services from the app
 * cache or else the API, and sets titles, fonts and listeners. filterAndDisplay drops excluded
 * services, filters by group and client type, applies icons and calls setupRecycler, whose
 * Paginator is read by refreshServiceGrid and updateScrollButtons as the arrows move currentPage.
 * Taps reach the host through a listener call chosen by settings, and a delayed task requests a
 * refresh after the idle time.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.ServiceAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.Paginator;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.prefs2.SpacingItemDecoration;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ServiceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServiceFragment extends Fragment {


    /**
     * Filled by ServiceFragment_ViewBinding when onCreateView calls ButterKnife.bind; none of
     * these views is set before that.
     */
    TextView tvFirstTitle;
    TextView tvEmpty;
    TextView tvIndication;
    RecyclerView recyclerView;
    MaterialRippleLayout mrlArrowBack;
    RelativeLayout rlvEmpty;
    FloatingActionButton fabScrollToLeft;
    FloatingActionButton fabScrollToRight;
    TextView groupName;
    LinearLayout groupLayout;
    TextView groupNameTitle;
    ConstraintLayout backToGroup;
    ImageView groupIcon;
    ImageView backBtnImageView;
    /**
     * Tied to the looper of the thread that constructs the fragment; it only carries
     * autoReturnRunnable.
     */
    Handler handler = new Handler();

    /**
     * allServices after group and client-type filtering; displayedServices is what gets paged, and
     * it is the very same list as this one when the icon map is empty.
     */
    private List<Service> filteredServices;
    /**
     * Either the API response list or a copy of the cached list; removeDeactivatedServices edits
     * it in place.
     */
    private List<Service> allServices;
    List<Service> displayedServices;
    /**
     * Maps a service id to an icon entry, which is either an image file to decode or a resource
     * name.
     */
    private HashMap<String, String> groupTitles;
    String groupDisplayName = "";
    /**
     * Rebuilt by setupRecycler for each new list; refreshServiceGrid reads pages from it by
     * currentPage.
     */
    private Paginator servicePager;
    // Number of full pages.
    private int pageCount;
    /**
     * Page size, used both for paging and for deciding in setupGroupHeader whether the arrows
     * appear at all.
     */
    private int itemsPerPage = 6;
    /**
     * Zero-based page index, reset to 0 whenever setupRecycler runs and moved by one per arrow
     * tap.
     */
    private int currentPage = 0;
    /**
     * Taken from Paginator.getLastPageSize; updateScrollButtons treats 0 as a last page that is
     * exactly full.
     */
    private int lastPageSize;
    ServiceAdapter serviceAdapter;
    /**
     * Set by setupGroupHeader when there are more than itemsPerPage services, and passed to each
     * new ServiceAdapter.
     */
    private boolean showScrollButtons = false;
    /**
     * Guards selectService, so taps within one second of an accepted tap are dropped.
     */
    private boolean clickEnabled = true;
    /**
     * Non-null only while a re-enable is pending, which stops a second timer from being queued.
     */
    private Handler clickResetHandler = null;
    private boolean flagOption;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnServiceInteractionListener interactionListener;
    private String language;
    /**
     * Client type from the arguments; an empty value means no client-type filtering.
     */
    private String clientType = "";
    private String clientName = "";
    /**
     * The constant ARG_CLIENT_TYPE.
     */
    public static final String ARG_CLIENT_TYPE = "ARG_CLIENT_TYPE";
    /**
     * The constant ARG_CLIENT_NAME.
     */
    public static final String ARG_CLIENT_NAME = "ARG_CLIENT_NAME";
    /**
     * The constant ARG_GROUP.
     */
    public static final String ARG_GROUP = "ARG_GROUP";
    /**
     * The group from the arguments. When it is null or lists no ids, all services are shown; when
     * it is null, the group row is also hidden.
     */
    ServiceGroup group;
    /**
     * Asks the host to refresh once the idle timeout set by scheduleAutoReturn expires. The
     * isResumed and isAdded check skips it when the screen is in the background or the fragment is
     * detached, which is also when interactionListener becomes null.
     */
    Runnable autoReturnRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed() && isAdded()) {
                interactionListener.onRefreshRequested();
            }
        }
    };


    /**
     * Instantiates a new Service fragment.
     */
    public ServiceFragment() {
    }

    /**
     * Rebuilds the adapter for currentPage after an arrow tap. A page of at most three services
     * uses one row and any larger page uses two, since in a horizontal grid the span count is the
     * row count; for example, a last page holding 2 services is laid out in one row.
     */
    private void refreshServiceGrid() {
        ArrayList<Service> page = servicePager.getPage(currentPage);
        GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
        if (glm != null)
            if (page.size() <= 3)
                glm.setSpanCount(1);
            else glm.setSpanCount(2);

        // Unlike the adapter built in setupRecycler, this one gets an empty group name.
        serviceAdapter = new ServiceAdapter(getContext(),
            page, language, "", false, showScrollButtons);
        recyclerView.setLayoutManager(glm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(serviceAdapter);
        // The click listener belongs to the adapter, so it has to be set again on every new
        // adapter, and the arrows must be recomputed for the new page.
        setupAdapterClicks();
        updateScrollButtons();
    }

    /**
     * New instance service fragment.
     *
     * @param group      the group
     * @param clientName the client name
     * @param clientType the client type
     * @return the service fragment
     */
    public static ServiceFragment newInstance(ServiceGroup group, String clientName,
                                              String clientType) {
        // These keys are read back in onCreate().
        Bundle fragmentArgs = new Bundle();
        // The group travels as a Serializable, so ServiceGroup must stay serializable for onCreate
        // to read it back.
        fragmentArgs.putSerializable(ARG_GROUP, group);
        fragmentArgs.putString(ARG_CLIENT_TYPE, clientType);
        fragmentArgs.putString(ARG_CLIENT_NAME, clientName);
        ServiceFragment serviceFragment = new ServiceFragment();
        serviceFragment.setArguments(fragmentArgs);
        return serviceFragment;
    }

    /**
     * Fetches services with Retrofit; on Android its callbacks run on the main thread, which is
     * why they touch views directly.
     */
    private void loadServices(String companyName, String companyUrl) {
        RightQ.getMainApi().getServices(companyName, companyUrl, "1")
            .enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
                @Override
                public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
                    // A network or parsing failure shows the empty panel with the connection
                    // message and logs the exception.
                    showEmptyState(true);
                    tvEmpty.setText(R.string.failed_connect);
                    AppLogger.create().logException(t);
                    KioskUtils.logEvent(getActivity(), "app", "GET SERVICES", "ERROR",
                        t.getMessage());
                }

                @Override
                public void onResponse(Call<ApiResponse<ArrayList<Service>>> call,
                              Response<ApiResponse<ArrayList<Service>>> response) {
                    response.isSuccessful();
                    ApiResponse<ArrayList<Service>> body = response.body();
                    // Only a non-null, non-empty list counts as a result; a null body, null data
                    // or an empty list all lead to the empty message.
                    if (body != null && body.getData() != null && body.getData().size() != 0) {
                        // Stores the list in the app-wide cache, so a later visit takes
                        // loadInitialData's cached branch instead of calling the API.
                        RightQ.setServiceGroups(body.getData());
                        allServices = body.getData();
                        filterAndDisplay();
                        // Sets the group title and the arrow state from the freshly filled
                        // displayedServices.
                        setupGroupHeader();
                    } else {
                        showEmptyState(true);
                        tvEmpty.setText(R.string.empty_list_message);
                    }
                }
            });
    }


    /**
     * Forwards a tap to the host only when no other tap was accepted in the last 1000 ms.
     * clickEnabled is cleared first, and a single pending Handler task sets it back and then
     * clears its own reference.
     */
    private void selectService(Service service) {
        if (clickEnabled) {
            clickEnabled = false;
            interactionListener.onServiceSelected(service, "",
                "", flagOption);
            if (clickResetHandler == null) {
                clickResetHandler = new Handler();
                clickResetHandler.postDelayed(() -> {
                    clickEnabled = true;
                    clickResetHandler = null;
                }, 1000);
            }
        }
    }


    /**
     * Switches between the list and the empty panel; the arrows are hidden only on the empty side,
     * and showing the list leaves them as they were.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            rlvEmpty.setVisibility(View.VISIBLE);
            fabScrollToLeft.setVisibility(View.GONE);
            fabScrollToRight.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rlvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Filters the services by group and client type and applies the icon mapping
     */
    private void filterAndDisplay () {
        // Runs first so excluded services drop out of every later branch; it edits allServices
        // itself.
        removeDeactivatedServices();

        if (group == null || group.getServiceIds().isEmpty()) {
            // No group selected - show all services
            if (!clientType.equals("")) {
                filteredServices = allServices.stream().filter(this::matchesClientFilterAll).collect(Collectors.toList());
                // If the client type matches no service, the unfiltered list is used rather than
                // an empty screen.
                if (filteredServices.size() == 0)
                    filteredServices = allServices;
            } else {
                filteredServices = allServices;
            }
        } else {
            // Filter services by selected group
            filteredServices = new ArrayList<>();
            ArrayList<Service> services = new ArrayList<>();
            for (Service service : allServices) {
                // Keeps only services whose id the group lists, in the order of allServices.
                if (group.getServiceIds().contains(service.getId())) {
                    services.add(service);
                }
            }
            if (clientType.equals("")) {
                filteredServices = new ArrayList<>(services);
            } else {
                filteredServices = services.stream().filter(this::matchesClientFilter).collect(Collectors.toList());
                // Same fallback as the no-group branch: when the client type matches nothing,
                // every service of the group is shown.
                if (filteredServices.size() == 0)
                    filteredServices = services;
            }
        }
        // Settings can supply the icon map; when they return null, one is built from the filtered
        // services.
        groupTitles = SettingsStore.getServicesIcons();
        if (groupTitles == null) {
            groupTitles = AppUtils.buildServiceIconMap(filteredServices);
        }
        // Map services to display format with icons/images
        displayedServices = new ArrayList<>();
        // With an empty map no icons are applied, and displayedServices becomes the filtered list
        // itself.
        if (groupTitles.size() == 0) {
            displayedServices = filteredServices;
        } else {
            // Process each service to apply custom icons/images from group titles map
            for (int i = 0; i< filteredServices.size(); i++){
                Service service = filteredServices.get(i);
                // Check if this service has a custom icon assigned
                String entity = groupTitles.get(filteredServices.get(i).getId());
                if (!TextUtils.isEmpty(entity)) {
                    if (AppUtils.isImageFile(entity)){
                        // Decode custom image icon
                        Bitmap bitmap = AppUtils.decodeBitmap(entity);
                        // Services are changed in place, so the same Service objects held in the
                        // app cache carry the new image too.
                        service.setImage(bitmap);
                    } else {
                        // Set resource icon
                        int resId = AppUtils.getResourceId(entity);
                        // A non-image entry is turned into a resource id and stored through
                        // setPosition.
                        service.setPosition(resId);
                    }
                }
                displayedServices.add(service);
            }
        }
        // setupRecycler resets paging to page 0 and restarts the idle timer; then the list is made
        // visible.
        setupRecycler();
        showEmptyState(false);
    }

    /**
     * Sets up click handling for service items and navigates based on company configuration
     */
    private void setupAdapterClicks() {
        // Settings are read on each tap, not when the adapter is built. When services come before
        // areas, both workflows open the service with its group. Otherwise the custom workflow
        // always goes through the one-second guard in selectService, while the standard one tries
        // quick ticket, then isVisibleName, then isVisiblePhone, and only then the guarded
        // selection.
        serviceAdapter.setListener(service -> {
            // After onDetach the listener is null and a tap does nothing.
            if (interactionListener != null) {
                // Customize behavior based on company configuration
                if (SettingsStore.isCustomClientWorkflow()) {
                    if (SettingsStore.isDisplayServicesBeforeAreas()) {
                        interactionListener.onServiceWithArgsOpened(group, service, "", null);
                    } else {
                        selectService(service);
                    }
                } else {
                    if (SettingsStore.isDisplayServicesBeforeAreas()) {
                        interactionListener.onServiceWithArgsOpened(group, service, "", null);
                    } else {
                        if (SettingsStore.isQuickTicket()) {
                            // The quick-ticket path calls the host directly, without
                            // selectService's one-second guard.
                            interactionListener.onServiceSelected(service, "",
                                "", flagOption);
                        } else {
                            if (SettingsStore.isVisibleName()) {
                                interactionListener.onGroupServiceSelected(group, service);
                            } else {
                                if (SettingsStore.isVisiblePhone()) {
                                    interactionListener.onGroupServiceAlternate(group, service);
                                } else {
                                    selectService(service);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Sets up listeners for buttons
     */
    private void setupListeners() {
        // A ViewGroup first passes each touch to the child under it and reaches this listener only
        // when no child takes the touch or the grid intercepts it, so item taps still work while
        // finger scrolling is blocked.
        recyclerView.setOnTouchListener((v, event) -> {
            // Consume all touches so the grid is only paged with the buttons
            return true;
        });

        // Both back controls defer to the activity's back handling; the null check covers taps
        // that arrive after the fragment has left its activity.
        mrlArrowBack.setOnClickListener(v -> {
            if (getActivity() != null)
                getActivity().onBackPressed();
        });

        backToGroup.setOnClickListener(v -> {
            if (getActivity() != null)
                getActivity().onBackPressed();
        });

        // No range check is made here; the page bounds rely on updateScrollButtons hiding the
        // arrow at each end.
        fabScrollToLeft.setOnClickListener(v -> {
            currentPage--;
            refreshServiceGrid();
        });
        fabScrollToRight.setOnClickListener(v -> {
            currentPage++;
            refreshServiceGrid();
        });
    }

    /**
     * Fonts need a context, so nothing is applied while the fragment is not attached.
     */
    private void applyTypefaces () {
        if (getContext() != null) {
            tvFirstTitle.setTypeface(FontLoader.loadProductSansMedium(
                getContext()
            ));
            tvIndication.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvEmpty.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            groupName.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            groupNameTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        }
    }

    /**
     * Sets the group title and icon, or hides the whole group row when there is no group. Then it
     * decides from displayedServices whether the arrows are needed.
     */
    private void setupGroupHeader() {
        String lang = AppUtils2.getLanguage();
        if (group != null) {
            // Any language other than these five leaves groupDisplayName as it was, empty unless
            // set before; the Arabic name is used as is, without capitalizing.
            switch (lang) {
                case "en" -> {
                    groupDisplayName = KioskUtils.capitalizeWords(group.getNameEn());
                }
                case "fr" -> {
                    groupDisplayName = KioskUtils.capitalizeWords(group.getNameFr());
                }
                case "pt" -> {
                    groupDisplayName = KioskUtils.capitalizeWords(group.getExtraName2());
                }
                case "lb" -> {
                    groupDisplayName = KioskUtils.capitalizeWords(group.getExtraName3());
                }
                case "ar" -> {
                    groupDisplayName = group.getExtraName1();
                }
            };
            groupName.setText(groupDisplayName);

            // Decode and display group icon (handles both custom images and resources)
            if (group.getIcon() != null) {
                if (!group.getIcon().isEmpty()) {
                    if (AppUtils.isImageFile(group.getIcon()))
                        groupIcon.setImageBitmap(AppUtils.decodeBitmap((group.getIcon())));
                    else
                        groupIcon.setImageResource(AppUtils.getResourceId(group.getIcon()));
                    groupIcon.setVisibility(View.VISIBLE);
                }
            }else {
                groupIcon.setVisibility(View.GONE);
            }
        } else {
            groupLayout.setVisibility(View.GONE);
        }
        // Arrows appear only when the services exceed one page. With 7 services at 6 per page the
        // right arrow shows and the left stays invisible on page 0; with 6 or fewer both stay
        // invisible. displayedServices is still null when onCreateView calls this before an API
        // response has arrived.
        if (displayedServices != null) {
            if (displayedServices.size() > itemsPerPage) {
                fabScrollToLeft.setVisibility(View.INVISIBLE);
                fabScrollToRight.setVisibility(View.VISIBLE);
                showScrollButtons = true;
            } else {
                fabScrollToLeft.setVisibility(View.INVISIBLE);
                fabScrollToRight.setVisibility(View.INVISIBLE);
                showScrollButtons = false;
            }
        }
    }

    /**
     * pageCount counts only full pages, so the last index is pageCount - 1 when lastPageSize is 0
     * and pageCount otherwise. Example: 12 services give pageCount 2, and with lastPageSize 0 the
     * right arrow hides on page 1; 14 services also give pageCount 2, and with a nonzero
     * lastPageSize it hides on page 2.
     */
    private void updateScrollButtons() {
        if (lastPageSize == 0) {
            // last page contains itemPerPage items
            if ((currentPage + 1) == pageCount) {
                // On the last page only the right arrow is hidden; control then falls through to
                // show the left arrow.
                fabScrollToRight.setVisibility(View.INVISIBLE);
            } else if (currentPage == 0) {
                // Page 0 returns early, so the left arrow stays hidden there.
                fabScrollToRight.setVisibility(View.VISIBLE);
                fabScrollToLeft.setVisibility(View.INVISIBLE);
                return;
            } else if (currentPage >= 1 && currentPage <= pageCount) {
                fabScrollToRight.setVisibility(View.VISIBLE);
            } else {
                // A page outside the range changes neither arrow.
                return;
            }
        }
        // last page contains less then itemPerPage items
        else {
            if (currentPage == pageCount) {
                fabScrollToRight.setVisibility(View.INVISIBLE);
            } else if (currentPage == 0) {
                fabScrollToRight.setVisibility(View.VISIBLE);
                fabScrollToLeft.setVisibility(View.INVISIBLE);
                return;
            } else if (currentPage >= 1 && currentPage <= pageCount) {
                fabScrollToRight.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }
        // Reached on every in-range page except page 0, so the left arrow shows from page 1 on.
        fabScrollToLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the idle timer, removing the pending refresh first so only one is queued. The delay
     * setting is in seconds: a value of 30 gives 30000 ms.
     */
    private void scheduleAutoReturn() {
        handler.removeCallbacks(autoReturnRunnable);
        int timeoutMs = SettingsStore.getSettings().getDelayTime() * 1000;
        handler.postDelayed(autoReturnRunnable, timeoutMs);
    }

    private void loadInitialData() {
        // Copies the cached list so that removeDeactivatedServices does not shrink the cache
        // itself; the Service objects inside are still shared.
        List<Service> cached = RightQ.getServiceGroups() != null ? new ArrayList<>(RightQ.getServiceGroups()) : new ArrayList<>();
        if (!cached.isEmpty()) {
            allServices = new ArrayList<>(cached);
            filterAndDisplay();
        } else if (AppUtils2.isNetworkAvailable(getActivity())) {
            loadServices(SettingsStore.getDeviceKioskInfos().getApiKey(),
                SettingsStore.getDeviceKioskInfos().getOfficeId());
        } else {
            showEmptyState(true);
            tvEmpty.setText(R.string.failed_connect);
        }
    }


    /**
     * Collects the excluded services first and removes them afterwards, because removing inside
     * the for-each loop would throw ConcurrentModificationException.
     */
    private void removeDeactivatedServices() {
        List<Service> toRemove = new ArrayList<>();
        for (Service s : allServices) {
            if (AppUtils2.isServiceExcluded(s.getId())) {
                Log.d("DEACTIVATED",  s.getServiceName());
                toRemove.add(s);
            }
        }
        allServices.removeAll(toRemove);
    }
    private void setupRecycler() {
        // Every new list starts on page 0.
        currentPage = 0;
        servicePager = new Paginator(itemsPerPage, displayedServices);
        // Integer division counts full pages only: 14 services at 6 per page give 2.
        pageCount = servicePager.getSize() / servicePager.getItemsPerPage();
        lastPageSize = servicePager.getLastPageSize();
        serviceAdapter = new ServiceAdapter(getContext(),
            servicePager.getPage(currentPage),
            language, groupDisplayName, false, showScrollButtons);

        // In a horizontal grid the span count is the number of rows: one row for up to three
        // services, two rows beyond that.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
            displayedServices.size() <= 3 ? 1 : 2, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(serviceAdapter);

        // While a drag is in progress the grid claims the touch, so a moving finger does not also
        // reach an item.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });
        // Each rebuild of the list restarts the idle timer; page turns in refreshServiceGrid do
        // not.
        scheduleAutoReturn();
        setupAdapterClicks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
         // From here on, setupAdapterClicks finds a null listener and ignores taps.
         interactionListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set language
        LocaleHelper.setLocale(getActivity(), AppUtils2.getLanguage());
        // The locale is set before inflating, so the layout's strings resolve in the kiosk
        // language.
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // Fills the view fields through ServiceFragment_ViewBinding; every view access below
        // depends on it.
        ButterKnife.bind(this, view);
        // Stops multi-touch from being split across items, so two services cannot be pressed at
        // once.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Data loads before the titles and header are set. The cached branch fills
        // displayedServices here, while an API load finishes later and calls setupGroupHeader
        // itself.
        loadInitialData();

        // Area name handling when services are displayed by area
        if (SettingsStore.isDisplayServicesAreas()) {
            Area area = RightQ.getSelectedArea();
            if (area != null && area.getAreaName() != null && !area.getAreaName().equals("")) {
                Gson parser = new Gson();
                try {
                    // areaName holds JSON with one name per language; a parse error or any other
                    // exception in this block leaves the title as the layout set it.
                    LocalizedServiceNames localizedNames = parser.fromJson(area.getAreaName(), LocalizedServiceNames.class);
                    String displayLang = language;
                    // The area's plain name, capitalized, is kept when the current language has no
                    // non-empty localized name.
                    String areaTitle = KioskUtils.capitalizeWords(area.getName());
                    if (displayLang.equals("fr") && localizedNames.getFr() !=
                                null && !TextUtils.isEmpty(localizedNames.getFr())) {
                            areaTitle = KioskUtils.capitalizeWords(localizedNames.getFr());
                        } else if (displayLang.equals("en") && localizedNames.getEn()
                                != null && !TextUtils.isEmpty(localizedNames.getEn())) {
                            areaTitle = KioskUtils.capitalizeWords(localizedNames.getEn());
                        } else if (displayLang.equals("pt") && localizedNames
                                .getPt() != null && !TextUtils.isEmpty(localizedNames.getPt())) {
                            areaTitle = KioskUtils.capitalizeWords(localizedNames.getPt());
                        } else if (displayLang.equals("lb") && localizedNames
                                .getLb() != null && !TextUtils.isEmpty(localizedNames.getLb())) {
                            areaTitle = KioskUtils.capitalizeWords(localizedNames.getLb());
                        }
                        else if (displayLang.equals("pl") && localizedNames
                            .getPl() != null && !TextUtils.isEmpty(localizedNames.getPl())) {
                        areaTitle = KioskUtils.capitalizeWords(localizedNames.getPl());
                    }
                        else if (displayLang.equals("ar")) {
                            if (localizedNames.getAr() != null && !TextUtils.isEmpty(localizedNames.getAr())) {
                                areaTitle = localizedNames.getAr();
                                // Text that contains Arabic is aligned to START; other text shown
                                // under the Arabic language is aligned to END.
                                if (AppUtils.containsArabic(localizedNames.getAr()))
                                    tvFirstTitle.setGravity(Gravity.START);
                                else tvFirstTitle.setGravity(Gravity.END);
                            }
                    }
                    // The chosen area name is wrapped in the selected_area string.
                    tvFirstTitle.setText(getString(R.string.selected_area, areaTitle));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyTypefaces();
        setupGroupHeader();
        setupListeners();

        // For Arabic, the back icon is swapped and the left arrow is turned 180 degrees.
        if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
            backBtnImageView.setBackground(getResources().getDrawable(R.drawable.ic_ar_back, null));
            fabScrollToLeft.setRotation(180);
            fabScrollToRight.setRotation(0);
        }

        String welcomeText;
        if (clientName != null) {
            // The welcome text wraps the current title, which is the area text when one was set.
            // With an empty name, the first space of the formatted text is removed.
            if (KioskUtils.capitalizeWords(clientName).isEmpty()) {
                welcomeText = getString(R.string.user_welcome_text,
                    KioskUtils.capitalizeWords(clientName), tvFirstTitle.getText().toString())
                    .replaceFirst(" ", "");
            } else {
                welcomeText = getString(R.string.user_welcome_text,
                    KioskUtils.capitalizeWords(clientName), tvFirstTitle.getText().toString());
            }
            tvFirstTitle.setText(welcomeText);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attaching fail at
        // once.
        if (context instanceof OnServiceInteractionListener) {
            interactionListener = (OnServiceInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener of ServiceFragment");
        }
    }

    /**
     * Check if service matches client type filter
     */
    public boolean matchesClientFilter(Service s) {
        // Customer type 1 matches client type "1", 2 matches "2", 3 matches either "1" or "2", and
        // 8 matches only "8"; any other pairing is dropped. Example: client type "2" keeps
        // services of types 2 and 3.
        if ((s.getCustomerType().getValue() == 1) && clientType.equals("1")) return true;
        else if ((s.getCustomerType().getValue() == 2) && clientType.equals("2")) return true;
        else if ((s.getCustomerType().getValue() == 3) && clientType.equals("1")) return true;
        else if ((s.getCustomerType().getValue() == 3) && clientType.equals("2")) return true;
        else return (s.getCustomerType().getValue() == 8) && clientType.equals("8");
    }

    /**
     * Check if service matches client type filter without group
     */
    public boolean matchesClientFilterAll(Service s) {
        // Same rules as matchesClientFilter, used when no group narrows the list.
        if ((s.getCustomerType().getValue() == 1) && clientType.equals("1")) return true;
        else if ((s.getCustomerType().getValue() == 2) && clientType.equals("2")) return true;
        else if ((s.getCustomerType().getValue() == 3) && clientType.equals("1")) return true;
        else if ((s.getCustomerType().getValue() == 3) && clientType.equals("2")) return true;
        else return (s.getCustomerType().getValue() == 8) && clientType.equals("8");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, then used for the adapters and the area title.
        language = AppUtils2.getLanguage();
        if (getArguments() != null) {
            // Bundle.getString returns null when a key is missing, which replaces the empty-string
            // defaults.
            clientType = getArguments().getString(ARG_CLIENT_TYPE);
            clientName = getArguments().getString(ARG_CLIENT_NAME);

            // The group is assigned only when present, so otherwise it stays null.
            if (getArguments().getSerializable(ARG_GROUP) != null)
                group = (ServiceGroup) getArguments().getSerializable(ARG_GROUP);
        }
    }


    /**
     * Interface for communication with parent activity
     * Defines all service-related navigation actions
     */
    public interface OnServiceInteractionListener {
        /**
         * Called when a service is selected.
         *
         * @param service    the service
         * @param flag       the flag
         * @param page       the page
         * @param flagOption the flag option
         */
        void onServiceSelected(Service service, String flag, String page, boolean flagOption);

        /**
         * Called with the group and the selected service.
         *
         * @param group   the group
         * @param service the service
         */
        void onGroupServiceAlternate(ServiceGroup group, Service service);

        /**
         * Called with the group and the selected service.
         *
         * @param group   the group
         * @param service the service
         */
        void onGroupServiceSelected(ServiceGroup group, Service service);

        /**
         * Service with args opened.
         *
         * @param group   the group
         * @param service the service
         * @param flag    the flag
         * @param extra   the extra value
         */
        void onServiceWithArgsOpened(ServiceGroup group, Service service, String flag, String extra);

        /**
         * On refresh requested.
         */
        void onRefreshRequested();
    }
}
