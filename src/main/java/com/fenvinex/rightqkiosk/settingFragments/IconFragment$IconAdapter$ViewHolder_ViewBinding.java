/*
 * Binds a ViewHolder's imgIcon and border fields to views found by id in the item view.
 * ButterKnife's required lookups throw if a view is missing, and unbind leaves the fields set.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class IconFragment$IconAdapter$ViewHolder_ViewBinding implements Unbinder {
  public IconFragment$IconAdapter$ViewHolder_ViewBinding(IconFragment.IconAdapter.ViewHolder target,
      View source) {
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.border = Utils.findRequiredView(source, R.id.iconSelectedBorder, "field 'border'");
  }

  @Override
  public void unbind() {
  }
}
