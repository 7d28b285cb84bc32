/*
 * Looks up each view that AreasAdapter.ViewHolder needs in an inflated item layout and assigns it
 * to the matching holder field by id. Utils.findRequiredViewAsType throws when an id is absent
 * from the layout or its view is of another type, so the item layout must declare all four ids.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class AreasAdapter$ViewHolder_ViewBinding implements Unbinder {
    public AreasAdapter$ViewHolder_ViewBinding(AreasAdapter.ViewHolder holder, View source) {
        holder.areaBox = Utils.findRequiredViewAsType(source, R.id.areaBox, "field 'areaBox'", CardView.class);
        holder.areaTitle = Utils.findRequiredViewAsType(source, R.id.areaTitle, "field 'areaTitle'", TextView.class);
        holder.layoutItemBackground = Utils.findRequiredViewAsType(source, R.id.layoutItemBackground, "field 'layoutItemBackground'", LinearLayout.class);
        holder.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.ivItemIcon, "field 'ivItemIcon'", ImageView.class);
    }

    /**
     * The binder keeps no references of its own, so there is nothing to release here.
     */
    @Override
    public void unbind() {

    }
}
