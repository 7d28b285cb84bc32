/*
 * Lists ServiceGroup names on a settings screen and gives the selected group a distinct
 * background. A tap records that group as selected, tells the listener and redraws every row.
 * Binding the selected row also reports it to the listener, so the listener hears the current
 * selection each time that row is bound.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.CompanyNames;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.List;

public class SettingGroupAdapter extends RecyclerView.Adapter<SettingGroupAdapter.ViewHolder> {

    private Context context;
    private List<ServiceGroup> groups;
    private OnSettingGroupClickListener listener;
    /**
     * Compared by id with each bound group; when it is null, no row is marked.
     */
    private ServiceGroup selectedGroup;

    public interface OnSettingGroupClickListener {
        void onSettingGroupSelected(ServiceGroup group);
    }

    public SettingGroupAdapter(Context context, List<ServiceGroup> groups, ServiceGroup selectedGroup) {
        this.context = context;
        this.groups = groups;
        this.selectedGroup = selectedGroup;
    }

    @Override
    public SettingGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting_group, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingGroupAdapter.ViewHolder holder, int position) {
        holder.tvGroupName.setTypeface(FontLoader.loadSourceSansProRegular(context));
        final ServiceGroup group = groups.get(position);
        holder.tvGroupName.setText(CompanyNames.getDisplayName(group));

        // The selection changes only when a listener is set. notifyDataSetChanged then rebinds all
        // rows so that the old highlight is replaced.
        holder.mrlGroup.setOnClickListener(v -> {
            if (listener != null) {
                this.selectedGroup = group;
                listener.onSettingGroupSelected(group);
                notifyDataSetChanged();
            }
        });

        // The listener is called here without a null check, so setOnSettingGroupClickListener must
        // be called before a selected row is bound.
        if (selectedGroup != null && group.getId() == selectedGroup.getId()) {
            holder.ctGroupName.setBackground(context.getDrawable(R.drawable.setting_group_enable));
            listener.onSettingGroupSelected(group);
        } else {
            holder.ctGroupName.setBackground(context.getDrawable(R.drawable.setting_enable_ticket_printing_box));
        }
    }

    @Override
    public int getItemCount() {
        // Same as groups.size(); groups must not be null.
        return Math.max(groups.size(), 0);
    }

    public void setOnSettingGroupClickListener(OnSettingGroupClickListener listener) {
        this.listener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvGroupName)
        TextView tvGroupName;

        @BindView(R.id.mrlGroup)
        MaterialRippleLayout mrlGroup;

        @BindView(R.id.ctGroupName)
        RelativeLayout ctGroupName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
