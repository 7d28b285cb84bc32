/*
 * Binds a list of Operators to rows whose name shows the operator's code. With switches, each
 * row's background and switch follow the operator's enabled flag. Toggling a switch changes that
 * flag on the shared Operator, rebinds every row and reports to the listener, while the edit icon
 * and the name report taps. Without switches, the whole row reports taps. Only enabled operators
 * report taps, and the list object is shared with the caller and updated in place.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.tools.EnhancedSwitch;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;

/**
 * Lists Operator rows. showSwitches picks both the row layout and whether the switch and edit icon
 * are bound.
 */
public class SettingServiceAdapter extends RecyclerView.Adapter<SettingServiceAdapter.ServiceViewHolder> {

    private Context context;
    private ArrayList<Operator> items;
    /**
     * Set only through setListener; the edit and tap handlers skip their call while it is null.
     */
    private ServiceActionListener itemListener;
    private boolean editable;
    private boolean showSwitches;

    /**
     * showSwitches is copied from editable, so an editable adapter always gets the switch layout.
     */
    public SettingServiceAdapter(Context context, ArrayList<Operator> items, boolean editable, boolean showColors) {
        this.context = context;
        this.items = items;
        this.editable = editable;
        this.showSwitches = editable;
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the row slot rather than the Operator in it.
        return i;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only item_setting_service is expected to hold the switch and edit icon, since the holder
        // looks them up only when showSwitches is true.
        return showSwitches ?
                new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_service, viewGroup, false)) :
                new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_group_service, viewGroup, false));
    }

    public void setListener(ServiceActionListener listener) {
        itemListener = listener;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int i) {
        // The typeface is loaded again on every bind, for each row that scrolls into view.
        holder.nameView.setTypeface(FontLoader.loadSourceSansProRegular(context));
        // items is the list given to the constructor; replaceItems changes that same list in
        // place.
        final Operator item = items.get(i);
        // The row shows the operator's code, not its name.
        holder.nameView.setText(item.getCode());
        if (showSwitches) {
            if (!editable) {
                holder.editIcon.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
            }

            // Holders are recycled, so background and switch state are reset from item.isEnabled()
            // on every bind.
            if (item.isEnabled()) {
                holder.layoutItem.setBackground(context.getResources().getDrawable(R.drawable.setting_service_activate_box, null));
                holder.switchView.setCheckedProgrammatically(true);
            } else {
                holder.layoutItem.setBackground(context.getResources().getDrawable(R.drawable.setting_service_unactivate_box, null));
                holder.switchView.setCheckedProgrammatically(false);
            }

            // Turning a service off is refused when KioskUtils.hasAtLeastTwoActive(items) is
            // false. The switch is forced back on, a toast is shown, and neither the rebind nor
            // the listener runs.
            holder.switchView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    // Both branches write the enabled flag onto the Operator held in items, which
                    // is the caller's own list object, so the change is visible outside the
                    // adapter.
                    item.setEnabled((true));
                } else {
                    // The check runs before item is disabled, so any count of enabled items it
                    // makes still includes the one being switched off.
                    if (KioskUtils.hasAtLeastTwoActive(items)) {
                        item.setEnabled((false));
                    } else {
                        holder.switchView.setCheckedProgrammatically(true);
                        Toast.makeText(context, context.getString(R.string.service_deactivation_toast_message), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Rebinds every row so backgrounds match the new enabled state before the listener
                // is told.
                notifyDataSetChanged();
                itemListener.onServiceToggled(item);
            });

            holder.editIcon.setOnClickListener(view -> {
                // Taps are ignored for disabled items and while no listener is set.
                if (itemListener != null && item.isEnabled()) {
                    itemListener.onEditClicked(item);
                }
            });
        }

        // With switches shown, only the name is the click target; without them, the whole row is.
        if (showSwitches) {
            holder.nameView.setOnClickListener(view -> {
                if (itemListener != null && item.isEnabled()) {
                    itemListener.onServiceClicked(item);
                }
            });
        } else {
            holder.layoutItem.setOnClickListener(view -> {
                if (itemListener != null && item.isEnabled()) {
                    itemListener.onServiceClicked(item);
                }
            });
        }
    }

    public void onPositionChanged(int position) {
    }

    /**
     * switchView and editIcon stay null when showSwitches is false; onBindViewHolder touches them
     * only under showSwitches.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        TextView nameView;
        EnhancedSwitch switchView;
        ImageView editIcon;

        /**
         * The holder is an inner class and reads the adapter's showSwitches when it is created;
         * both layouts must contain tvServiceName and layoutServiceItem.
         */
        ServiceViewHolder(View view) {
            super(view);
            if (showSwitches) {
                layoutItem = (LinearLayout) view.findViewById(R.id.layoutServiceItem);
                nameView = (TextView) view.findViewById(R.id.tvServiceName);
                switchView = (EnhancedSwitch) view.findViewById(R.id.switchService);
                editIcon = (ImageView) view.findViewById(R.id.ivEditServiceIcon);
            } else {
                nameView = (TextView) view.findViewById(R.id.tvServiceName);
                layoutItem = (LinearLayout) view.findViewById(R.id.layoutServiceItem);
            }
        }
    }

    /**
     * Copies into the existing list rather than swapping the reference. Passing the adapter's own
     * list leaves it empty, because clear runs before addAll.
     */
    public void replaceItems(ArrayList<Operator> items) {
        this.items.clear();
        this.items.addAll(items);
        // A full refresh rebinds every row, since no per-position change is reported.
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the Operator of the row that was toggled or tapped.
     */
    public interface ServiceActionListener {
        void onServiceToggled(Operator item);

        void onEditClicked(Operator item);

        void onServiceClicked(Operator item);
    }
}
