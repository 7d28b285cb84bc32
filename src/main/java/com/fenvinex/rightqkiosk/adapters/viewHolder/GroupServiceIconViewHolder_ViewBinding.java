/*
 * Wires a GroupServiceIconViewHolder to its item layout: the constructor finds the icon image and
 * the selection border by resource id and stores them in the holder's public fields.
 */
package com.fenvinex.rightqkiosk.adapters.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class GroupServiceIconViewHolder_ViewBinding implements Unbinder {
    public GroupServiceIconViewHolder_ViewBinding(GroupServiceIconViewHolder target, View source) {
        // Required lookups throw when the id is absent from source, so a layout lacking these ids
        // fails at bind time.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.border = Utils.findRequiredView(source, R.id.iconSelectedBorder, "field 'border'");
    }

    @Override
    public void unbind() {

    }
}
