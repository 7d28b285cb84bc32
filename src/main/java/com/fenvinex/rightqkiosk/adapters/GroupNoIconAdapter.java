/*
 * Shows ServiceGroup cards in a RecyclerView, each with an optional icon, a title in the chosen
 * language and a badge counting the people waiting in the group's services. The counts come from
 * the service list reference taken from RightQ in the constructor, and every binding reads that
 * reference. onCreateViewHolder picks one of three layouts from the item count and two flags. A
 * tap on a card goes to the OnGroupClickListener if one is set.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.List;

public class GroupNoIconAdapter extends RecyclerView.Adapter<GroupNoIconAdapter.ViewHolder> {

    private Context context;
    /**
     * Declared as Object, but each entry is cast to ServiceGroup when bound, so an entry of any
     * other type throws ClassCastException.
     */
    private List<Object> items;
    private OnGroupClickListener listener;
    private String language;
    private boolean biggerLayoutForFour;
    private boolean noIconLayoutForOneOrTwo;
    private List<Service> serviceCounts;

    public GroupNoIconAdapter(Context context, List<Object> items, String language, boolean biggerLayoutForFour, boolean noIconLayoutForOneOrTwo) {
        this.context = context;
        this.items = items;
        this.language = language;
        this.biggerLayoutForFour = biggerLayoutForFour;
        this.noIconLayoutForOneOrTwo = noIconLayoutForOneOrTwo;
        serviceCounts = RightQ.getServiceGroups();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.groupBox)
        CardView groupBox;

        @BindView(R.id.groupTitle)
        TextView groupTitle;

        @BindView(R.id.tvCategoryServiceCount)
        TextView tvCategoryServiceCount;

        @BindView(R.id.rlCategoryServiceCount)
        ConstraintLayout rlCategoryServiceCount;

        @BindView(R.id.ivCategoryIcon)
        ImageView ivCategoryIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Fonts are applied once per holder here rather than on every bind.
            applyTypefaces();
        }

        private void applyTypefaces() {
            groupTitle.setTypeface(FontLoader.loadSourceSansProSemibold(context));
            tvCategoryServiceCount.setTypeface(FontLoader.loadSourceSansProRegular(context));
        }
    }

    public interface OnGroupClickListener {
        void onGroupSelected(ServiceGroup group);
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    /**
     * Adds peopleWaiting for every service whose id appears in the group's id list, and returns 0
     * when no service list is available. An id listed twice in the group is counted twice.
     */
    private int countPeopleWaiting(ServiceGroup serviceGroup) {
        int count = 0;

        if (serviceCounts != null && !serviceCounts.isEmpty()) {

            for (String serviceId : serviceGroup.getServices()) {
                for (Service m : serviceCounts) {
                    if (m.getId().equals(serviceId)) {
                        count += m.getPeopleWaiting();
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ServiceGroup group = (ServiceGroup) items.get(position);
        int peopleWaiting = countPeopleWaiting(group);

        // A value that AppUtils reports as an image file is decoded to a bitmap; any other value
        // is treated as a drawable name and resolved to a resource id.
        if (!TextUtils.isEmpty(group.getImage())) {
            if (AppUtils.isImageFile(group.getImage())) {
                holder.ivCategoryIcon.setImageBitmap(AppUtils.decodeBitmap(group.getImage()));
            } else {
                holder.ivCategoryIcon.setImageResource(AppUtils.getResourceId(group.getImage()));
            }
            holder.ivCategoryIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivCategoryIcon.setVisibility(View.GONE);
        }

        // With the waiting view off, the badge is hidden and the title is enlarged to 28sp. With
        // it on, the badge appears only for a positive count.
        if (!SettingsStore.isPeopleWaitingView()) {
            holder.rlCategoryServiceCount.setVisibility(View.GONE);
            holder.groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dim_28sp));
        } else if(peopleWaiting > 0) {
            // Show service count if > 0
            holder.tvCategoryServiceCount.setText(String.valueOf(peopleWaiting));
            holder.rlCategoryServiceCount.setVisibility(View.VISIBLE);
        } else {
            holder.rlCategoryServiceCount.setVisibility(View.GONE);
        }

        // The title is set for fr, en, pt, lb and ar. Arabic uses extra name 1 without
        // capitalization, and any other code sets no title here.
        if (language.equals("fr")) {
            holder.groupTitle.setText(KioskUtils.capitalizeWords(group.getNameFr()));
        }
        if (language.equals("en")) {
            holder.groupTitle.setText(KioskUtils.capitalizeWords(group.getNameEn()));
        }
        if (language.equals("pt")) {
            holder.groupTitle.setText(KioskUtils.capitalizeWords(group.getExtraName2()));
        }
        if (language.equals("lb")) {
            holder.groupTitle.setText(KioskUtils.capitalizeWords(group.getExtraName3()));
        }
        if (language.equals("ar")) {
            holder.groupTitle.setText(group.getExtraName1());
        }

        // A title longer than 23 characters is cut to its first 24 characters, given an ellipsis
        // and capitalized again, so a 30-character title becomes 27 characters including the dots.
        if (holder.groupTitle.getText().length() > 23) {
            holder.groupTitle.setText(KioskUtils.capitalizeWords(holder.groupTitle.getText().toString().substring(0, 24) + "..."));
        }

        // The group is captured per bind, and the listener is read when the card is tapped.
        holder.groupBox.setOnClickListener(view -> {
            if (listener != null) {
                listener.onGroupSelected(group);
            }
        });
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the layout from the current item count. With 1 or 2 items, noIconLayoutForOneOrTwo
     * picks item_group_no_icon over item_group_bigger_2. With 4 items, biggerLayoutForFour picks
     * item_group_bigger_4 over item_group_no_icon. Any other count, for example 3, uses
     * item_group_no_icon.
     */
    @Override
    public GroupNoIconAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int count = items.size();

        if (count == 1 || count == 2) {
            // less than 3 groups
            return this.noIconLayoutForOneOrTwo
                ? new GroupNoIconAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_no_icon, parent, false))
                : new GroupNoIconAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_bigger_2, parent, false));
        } else if (count == 4) {
            return this.biggerLayoutForFour
                ? new GroupNoIconAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_bigger_4, parent, false))
                : new GroupNoIconAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_no_icon, parent, false));
        }

        // default
        return new GroupNoIconAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_no_icon, parent, false));
    }

}
