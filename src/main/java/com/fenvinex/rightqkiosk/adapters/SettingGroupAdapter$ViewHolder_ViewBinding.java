/*
 * Assigns the group name text, its ripple wrapper and its background container from an item layout
 * to SettingGroupAdapter.ViewHolder. Each view is found by id and checked for its type.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;

public class SettingGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SettingGroupAdapter$ViewHolder_ViewBinding(SettingGroupAdapter.ViewHolder holder, View source) {
        holder.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
        holder.mrlGroup = Utils.findRequiredViewAsType(source, R.id.mrlGroup, "field 'mrlGroup'", MaterialRippleLayout.class);
        holder.ctGroupName = Utils.findRequiredViewAsType(source, R.id.ctGroupName, "field 'ctGroupName'", RelativeLayout.class);
    }

    /**
     * The binder holds no references, so unbinding does nothing.
     */
    @Override
    public void unbind() {

    }
}
