/*
 * Shows a list of Area items as tappable cards in a RecyclerView and passes a tap to the
 * registered OnAreaClickListener. Each card's title starts as the area name with its words
 * capitalized. When the area carries a JSON string of localized names and the adapter's language
 * code is fr, en, pt, lb, pl or ar, the matching name replaces that title. Global SettingsStore
 * flags decide the title size.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.List;

public class AreasAdapter extends RecyclerView.Adapter<AreasAdapter.ViewHolder> {

    private Context context;
    private List<Area> areas;
    /**
     * Null until setOnAreaClickListener is called; until then taps on a card do nothing.
     */
    private OnAreaClickListener listener;
    /**
     * Two-letter code matched against fixed values in onBindViewHolder; any other code keeps the
     * capitalized default name. It must not be null, since equals is called on it.
     */
    private String language;

    public interface OnAreaClickListener {
        void onAreaSelected(Area area);
    }

    public AreasAdapter(Context context, List<Area> areas, String language) {
        this.context = context;
        this.areas = areas;
        this.language = language;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.areaBox)
        CardView areaBox;

        @BindView(R.id.areaTitle)
        TextView areaTitle;

        @BindView(R.id.layoutItemBackground)
        LinearLayout layoutItemBackground;

        @BindView(R.id.ivItemIcon)
        ImageView ivItemIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Yields the list size; areas must not be null, because isEmpty is called on it.
        return areas.isEmpty() ? 0 : areas.size();
    }

    /**
     * Sets the semibold title font, and skips that when the holder or the context is null.
     */
    private void applyTitleTypeface(ViewHolder holder) {
        if (holder == null || context == null) {
            return;
        }
        holder.areaTitle.setTypeface(FontLoader.loadSourceSansProSemibold(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        applyTitleTypeface(holder);

        final Area area = areas.get(position);
        // This default title is used whenever no localized name applies, including when parsing
        // fails.
        String serviceTitle = KioskUtils.capitalizeWords(area.getName());

        // areaName holds JSON that is parsed into LocalizedServiceNames. Any exception is caught
        // below and only printed, so the default title stays.
        if (area.getAreaName() != null && !area.getAreaName().equals("")) {
            Gson jsonParser = new Gson();
            try {
                LocalizedServiceNames sn = jsonParser.fromJson(area.getAreaName(), LocalizedServiceNames.class);
                // pt, lb, pl and ar read the extra name fields 2, 3, 4 and 1. A null or empty
                // field keeps the default title.
                if (language.equals("fr")) {
                    if (sn.getNameFr() != null && !TextUtils.isEmpty(sn.getNameFr())) {
                        serviceTitle = sn.getNameFr();
                        serviceTitle = KioskUtils.capitalizeWords(serviceTitle);
                    }
                } else if (language.equals("en")) {
                    if (sn.getNameEn() != null && !TextUtils.isEmpty(sn.getNameEn())) {
                        serviceTitle = sn.getNameEn();
                        serviceTitle = KioskUtils.capitalizeWords(serviceTitle);
                    }
                } else if (language.equals("pt")) {
                    if (sn.getExtraName2() != null && !TextUtils.isEmpty(sn.getExtraName2())) {
                        serviceTitle = sn.getExtraName2();
                        serviceTitle = KioskUtils.capitalizeWords(serviceTitle);
                    }
                } else if (language.equals("lb")) {
                    if (sn.getExtraName3() != null && !TextUtils.isEmpty(sn.getExtraName3())) {
                        serviceTitle = sn.getExtraName3();
                        serviceTitle = KioskUtils.capitalizeWords(serviceTitle);
                    }
                } else if (language.equals("pl")) {
                    if (sn.getExtraName4() != null && !TextUtils.isEmpty(sn.getExtraName4())) {
                        serviceTitle = sn.getExtraName4();
                        serviceTitle = KioskUtils.capitalizeWords(serviceTitle);
                    }
                } else if (language.equals("ar")) {
                    // Arabic text is not capitalized. Gravity is set to START when the text
                    // contains Arabic characters and to END otherwise.
                    if (sn.getExtraName1() != null && !TextUtils.isEmpty(sn.getExtraName1())) {
                        serviceTitle = sn.getExtraName1();
                        if (AppUtils.containsArabic(serviceTitle)) {
                            holder.areaTitle.setGravity(Gravity.START);
                        } else {
                            holder.areaTitle.setGravity(Gravity.END);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The background layout is hidden on every bind.
        holder.layoutItemBackground.setVisibility(View.GONE);
        holder.areaTitle.setText(serviceTitle);

        // The 28sp size, converted to pixels by getDimension and applied in pixel units, is used
        // only when both waiting-count settings are off.
        if (!SettingsStore.isPeopleWaitingView() && !SettingsStore.isShowWaitingPeople()) {
            holder.areaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dim_28sp));
        }

        // area is captured per bind, so the card reports the area it last showed. The listener is
        // read at tap time, so one set after binding still receives taps.
        holder.areaBox.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAreaSelected(area);
            }
        });
    }

    /**
     * Sums peopleWaiting over the services from RightQ.getServiceGroups, treating null as an empty
     * list. With grouping on, it visits each group holding more than one service id. For each such
     * group it adds every service whose id is in the group and whose count is positive, or every
     * service when ungrouped services are shown. A service can therefore count once per matching
     * group: two such groups that both list service A with 3 waiting give 6. With grouping off, it
     * adds every positive count.
     */
    private int getTotalPeopleWaiting() {

        List<Service> serviceGroups = RightQ.getServiceGroups() != null ? RightQ.getServiceGroups() : new ArrayList<>();
        int sum = 0;

        if (SettingsStore.isEnableGroup()) {
            List<ServiceGroup> groups = SettingsStore.getGroups();
            if (groups != null && !groups.isEmpty()) {
                for (ServiceGroup group : groups) {
                    if (group.getServices().size() > 1) {
                        for (Service service : serviceGroups) {
                            if ((group.getServices().contains(service.getId()) && service.getPeopleWaiting() > 0)
                                    || SettingsStore.isEnableShowServiceNotGrouped()) {
                                sum += service.getPeopleWaiting();
                            }
                        }
                    }
                }
            }
        } else {
            for (Service service : serviceGroups) {
                if (service.getPeopleWaiting() > 0) {
                    sum += service.getPeopleWaiting();
                }
            }
        }
        return sum;
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.listener = listener;

    }

    /**
     * Inflates item_area without attaching it to the parent; RecyclerView attaches the view
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        getTotalPeopleWaiting();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area, parent, false));
    }
}
