/*
 * Shows the kiosk's areas, taken from RightQ.getCategories(), in a horizontal grid six at a time,
 * and reports the visitor's choice to the hosting activity. onAttach requires the host to
 * implement AreaSelectionListener, onCreate reads the visitor's phone, name, group, service and
 * client type from the arguments, and onCreateView binds the views, builds the first page, applies
 * fonts, wires listeners and sets the welcome title. Touch scrolling is swallowed, so pages change
 * only through the two floating buttons, each of which rebuilds the adapter for the new page. A
 * delayed handler post asks the host to refresh once the configured delay has passed.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.AreasAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.ItemPaginator;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.List;

public class AreasFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_PHONE_NUMBER
    private static final String ARG_PHONE_NUMBER = "ARG_PHONE_NUMBER";
    private static final String ARG_FULL_NAME = "ARG_FULL_NAME";
    private static final String ARG_GROUP = "ARG_GROUP";
    private static final String ARG_SERVICE = "ARG_SERVICE";
    private static final String CLIENTTYPE = "CLIENTTYPE";
    /**
     * Stays "" unless the CLIENTTYPE argument is present, and is passed unchanged to
     * onAreaClientTypeSelected.
     */
    private String clientType = "";
    TextView tvTitle;
    TextView tvEmpty;
    TextView tvIndication;
    RecyclerView recyclerView;
    MaterialRippleLayout mrlArrowBack;
    RelativeLayout rlvEmpty;
    FloatingActionButton fabScrollToLeft;
    FloatingActionButton fabScrollToRight;

    ImageView backBtnImageView;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and refreshRunnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Posted once per scheduleRefresh call and never reposts itself. It asks the host for a
     * refresh only when both isResumed() and isAdded() return true.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed() && isAdded()) {
                listener.onRefreshRequested();
            }
        }
    };
    private String language;
    /**
     * A copy of the categories made in setupRecyclerView; paginator splits this copy into pages of
     * 6.
     */
    private List<Area> areas;
    /**
     * Full pages only, by integer division: 14 areas give 14 / 6 = 2.
     */
    private int pageCount;
    /**
     * Holds paginator.getRemainder(), but only whether it is zero matters: updateFabStates treats
     * pageCount - 1 as the last page index when it is zero and pageCount otherwise.
     */
    private int layoutMode;
    private int currentPage;
    private ItemPaginator paginator;
    private String phoneNumber = "";
    private String fullName;
    private ServiceGroup group = null;
    private Service service = null;
    private AreaSelectionListener listener;
    AreasAdapter adapter;
    /**
     * Milliseconds of SystemClock.elapsedRealtime() at the last accepted service click; starting
     * at 0 lets the first click through once the device has been up for 3 s.
     */
    private long lastClickTime = 0;

    public AreasFragment() {
        // Required public no-argument constructor
        currentPage = 0;
    }

    /**
     * Packs every value into the argument Bundle so onCreate can restore them after the fragment
     * is recreated. A null group or service is stored as a key with a null value, so onCreate
     * still finds the key and leaves the field null.
     */
    public static AreasFragment newInstance(String phone, String fullName, ServiceGroup group, Service service, String clientTypesList) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phone);
        args.putString(ARG_FULL_NAME, fullName);
        args.putSerializable(ARG_SERVICE, service);
        args.putSerializable(ARG_GROUP, group);
        args.putString(CLIENTTYPE, clientTypesList);
        AreasFragment areasFragment = new AreasFragment();
        areasFragment.setArguments(args);
        return areasFragment;
    }

    /**
     * true shows the empty layout and removes both paging buttons; false shows the list but leaves
     * the buttons for updateFabVisibility and updateFabStates to set.
     */
    private void setEmptyState(boolean isStateChanged) {
        if (isStateChanged) {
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
     * With more than 6 areas nothing changes here, so the buttons keep the visibility given by the
     * layout until the first page change.
     */
    private void updateFabVisibility() {
        // Hide the scroll buttons when all areas fit on one page of 6
        if (areas != null && areas.size() <= 6) {
            fabScrollToLeft.setVisibility(View.INVISIBLE);
            fabScrollToRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must be rerun after every new AreasAdapter, because the click listener belongs to that
     * adapter instance.
     */
    private void setupAdapterClicks() {
        adapter.setOnAreaClickListener(area -> {
            if (listener != null) {
                // Service selection is throttled to one accepted click per 3000 ms: a click at
                // 10000 ms is sent, one at 12500 ms is dropped, and one at 13000 ms is sent. Only
                // accepted clicks move lastClickTime. Client-type selection has no throttle.
                if (SettingsStore.isDisplayServicesBeforeAreas()) {
                    // Throttle
                    if ((SystemClock.elapsedRealtime() - lastClickTime) >= 3000L) {
                        listener.onAreaServiceSelected(area, group, service, phoneNumber, fullName,
                                SettingsStore.isEnableShowServiceNotGrouped());
                        lastClickTime = SystemClock.elapsedRealtime();
                    }
                } else {
                    listener.onAreaClientTypeSelected(area, clientType);
                }
            }
        });
    }

    // Consume all direct touches on the list; paging is done with the scroll buttons
    private void setupListeners() {
        // Returning true consumes every touch on the list itself, so it cannot be dragged or
        // flung.
        recyclerView.setOnTouchListener((v, event) -> true);
        // Any exception from the activity's back handling is printed and swallowed, so the
        // fragment stays on screen.
        mrlArrowBack.setOnClickListener(view -> {
            try {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The order matters: the span count is set for the new page before its adapter is
        // attached, then clicks are rewired and the buttons updated. The page index is kept at 0
        // or above only because updateFabStates hides this button on page 0.
        fabScrollToLeft.setOnClickListener(view -> {
            currentPage--;
            updateSpanCount();
            adapter = new AreasAdapter(getContext(), paginator.getPage(currentPage), language);
            recyclerView.setAdapter(adapter);
            setupAdapterClicks();
            updateFabStates();
        });

        // Mirrors the left button. The upper bound relies on updateFabStates hiding this button on
        // the last page.
        fabScrollToRight.setOnClickListener(view -> {
            currentPage++;
            updateSpanCount();
            adapter = new AreasAdapter(getContext(), paginator.getPage(currentPage), language);
            recyclerView.setAdapter(adapter);
            setupAdapterClicks();
            updateFabStates();
        });
    }

    private void applyFonts() {
        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.loadProductSansMedium(getContext()));
            tvIndication.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
            tvEmpty.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
        }
    }

    /**
     * With 12 areas (pageCount 2, layoutMode zero), page 1 hides the right button and shows the
     * left one, and page 0 shows right and hides left. With 14 areas and a nonzero layoutMode,
     * page 2 is the last page. An index outside these cases returns without touching either
     * button.
     */
    private void updateFabStates() {
        if (layoutMode == 0) {
            if (currentPage + 1 == pageCount) {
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
        } else {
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
        // Reached only for the last page or a middle page, both of which have a previous page.
        fabScrollToLeft.setVisibility(View.VISIBLE);
    }

    // Schedule a refresh request after the configured interval (in seconds)
    private void scheduleRefresh() {
        // Cancelling first keeps at most one refresh pending, even if this runs again.
        handler.removeCallbacks(refreshRunnable);
        int seconds = SettingsStore.getSettings().getDelayTime();
        // The setting is in seconds, so a delay of 30 posts after 30000 ms.
        handler.postDelayed(refreshRunnable, seconds * 1000);
    }

    private void setupRecyclerView() {
        areas = new ArrayList<>(RightQ.getCategories());
        currentPage = 0;
        paginator = new ItemPaginator(6, areas);
        pageCount = paginator.getItemCount() / paginator.getPageSize();
        layoutMode = paginator.getRemainder();
        adapter = new AreasAdapter(getContext(), paginator.getPage(currentPage), language);
        // Two spans laid out horizontally give two rows that fill column by column.
        // updateSpanCount is not called here, so the first page always uses two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Disable swipe scrolling
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Prevent scrolling via swipe
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });

        scheduleRefresh();
        setupAdapterClicks();
        setEmptyState(false);
    }

    private void updateSpanCount() {
        ArrayList<Area> pageCategories = paginator.getPage(currentPage);
        GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        if (gridLayoutManager != null) {
            // A page with 1 to 3 areas uses a single row, such as the last page of 14 areas, which
            // has 2. A page with 4 to 6 areas uses two rows.
            int spanCount = (pageCategories.size() <= 3) ? 1 : 2;
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is set before inflation so that strings and drawables resolve in the chosen
        // language.
        LocaleHelper.setLocale(getActivity(), AppUtils2.getLanguage());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_space, container, false);
        // Fills every view field through AreasFragment_ViewBinding, so it must run before any view
        // field is used.
        ButterKnife.bind(this, view);
        // For Arabic, the back icon is swapped and the left button is turned 180 degrees to match
        // the mirrored layout.
        if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
            backBtnImageView.setBackground(getResources().getDrawable(R.drawable.ic_ar_back, null));
            fabScrollToLeft.setRotation(180);
            fabScrollToRight.setRotation(0);
        }

        // Stops a single touch from being split across several child items at once.
        recyclerView.setMotionEventSplittingEnabled(false);

        setupRecyclerView();
        updateFabVisibility();
        applyFonts();
        setupListeners();

        String capitalizedWords = "";
        if (fullName != null) {
            capitalizedWords = KioskUtils.capitalizeWords(fullName);
            if (capitalizedWords.isEmpty()) {
                // When capitalizing the name gives an empty string, the first space of the
                // formatted title is removed so the greeting does not start with a gap.
                tvTitle.setText(getString(R.string.user_welcome_text, KioskUtils.capitalizeWords(fullName), tvTitle.getText().toString()).replaceFirst(" ", ""));
            } else {
                tvTitle.setText(getString(R.string.user_welcome_text, KioskUtils.capitalizeWords(fullName), tvTitle.getText().toString()));
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is needed both by area clicks and by refreshRunnable. A host that lacks it
        // fails here at attach time.
        if (context instanceof AreaSelectionListener) {
            listener = (AreaSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment and used for every adapter, while onCreateView reads the language
        // again for the locale and the Arabic check.
        language = AppUtils2.getLanguage();
        // Each key is checked before reading, so an absent key keeps the field's default.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PHONE_NUMBER)) {
                phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
            }
            if (getArguments().containsKey(ARG_FULL_NAME)) {
                fullName = getArguments().getString(ARG_FULL_NAME);
            }
            if (getArguments().containsKey(ARG_SERVICE)) {
                service = (Service) getArguments().getSerializable(ARG_SERVICE);
            }
            if (getArguments().containsKey(ARG_GROUP)) {
                group = (ServiceGroup) getArguments().getSerializable(ARG_GROUP);
            }
            if (getArguments().containsKey(CLIENTTYPE)) {
                clientType = getArguments().getString(CLIENTTYPE);
            }
        }
    }

    /**
     * The host's contract: the two selection callbacks come from area clicks and
     * onRefreshRequested from refreshRunnable.
     */
    public interface AreaSelectionListener {
        void onAreaServiceSelected(Area area, ServiceGroup group, Service service, String phone, String fullNameValue, boolean bypassServiceGroups);
        void onAreaClientTypeSelected(Area area, String clientType);
        void onRefreshRequested();

    }
}
