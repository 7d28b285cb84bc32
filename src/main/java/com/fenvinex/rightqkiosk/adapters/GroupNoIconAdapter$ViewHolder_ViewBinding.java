/*
 * Finds the five views of a group item layout and assigns them to the
 * GroupNoIconAdapter.ViewHolder fields by id. Each lookup checks that the view is present and of
 * the expected type, and throws otherwise.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class GroupNoIconAdapter$ViewHolder_ViewBinding implements Unbinder {
    public GroupNoIconAdapter$ViewHolder_ViewBinding(GroupNoIconAdapter.ViewHolder holder, View source) {
        holder.groupBox = Utils.findRequiredViewAsType(source, R.id.groupBox, "field 'groupBox'", CardView.class);
        holder.groupTitle = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'groupTitle'", TextView.class);
        holder.tvCategoryServiceCount = Utils.findRequiredViewAsType(source, R.id.tvCategoryServiceCount, "field 'tvCategoryServiceCount'", TextView.class);
        // Bound as a ConstraintLayout, so each layout the adapter inflates must declare this id on
        // a ConstraintLayout.
        holder.rlCategoryServiceCount = Utils.findRequiredViewAsType(source, R.id.rlCategoryServiceCount, "field 'rlCategoryServiceCount'", ConstraintLayout.class);
        holder.ivCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivCategoryIcon, "field 'ivCategoryIcon'", ImageView.class);
    }

    /**
     * The binder stores no state, so unbinding does nothing.
     */
    @Override
    public void unbind() {

    }
}
