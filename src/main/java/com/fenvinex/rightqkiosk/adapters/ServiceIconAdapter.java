/*
 * Shows a grid of service icons for the group add or edit dialog. Each Customer's name is decoded
 * into a bitmap when AppUtils.isImageFile accepts it, or else resolved to a drawable by
 * AppUtils.getResourceId. Taps go to the dialog fragment as its ServiceIconClickListener. Each
 * Customer's selected flag decides whether its icon gets a highlight background and border, and
 * the adapter reads that flag but never changes it.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.viewHolder.GroupServiceIconViewHolder;
import com.fenvinex.rightqkiosk.model.Customer;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.settingFragments.AddOrEditGroupDialogFragment;

import java.util.ArrayList;

public class ServiceIconAdapter extends RecyclerView.Adapter<GroupServiceIconViewHolder> {

    private Context context;
    private ArrayList<Customer> services;
    private ServiceIconClickListener listener;

    public ServiceIconAdapter(AddOrEditGroupDialogFragment fragment, Context context, ArrayList<Customer> services) {
        this.context = context;
        this.services = services;
        this.listener = fragment;
    }

    @Override
    public GroupServiceIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupServiceIconViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting_service_icone, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupServiceIconViewHolder holder,final int position) {
        final Customer customer = services.get(position);
        if (AppUtils.isImageFile(customer.getName()))
            holder.imgIcon.setImageBitmap(AppUtils.decodeBitmap(customer.getName()));
        else
            holder.imgIcon.setImageResource(AppUtils.getResourceId(customer.getName()));
        holder.imgIcon.setOnClickListener(view -> {
            if (listener != null) listener.onServiceClick(customer);
        });
        // Both branches set the background and border, so a recycled holder never keeps the
        // previous item's highlight.
        if (customer.isSelected()) {
            holder.imgIcon.setBackground(context.getResources().getDrawable(R.drawable.background_service));
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.imgIcon.setBackground(null);
            holder.border.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return services.size() > 0 ? services.size() : 0;
    }

    /**
     * Appends to the shared list without notifying, so the caller has to call a notify method for
     * the new icon to appear.
     */
    public void addService(Customer service) {
        services.add(service);
    }

    /**
     * Swaps in a new list and redraws everything; later edits made through getServices change this
     * same list.
     */
    public void setServices(ArrayList<Customer> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions rather than items.
        return position;
    }

    public ArrayList<Customer> getServices() {
        return services;
    }

    public interface ServiceIconClickListener {
        void onServiceClick(Customer customer);
    }
}
