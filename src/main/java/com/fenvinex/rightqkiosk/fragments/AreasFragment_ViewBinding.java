/*
 * Assigns each view field of AreasFragment from the inflated layout by resource id, all inside the
 * constructor. Utils.findRequiredViewAsType fails with the quoted field name when a view is
 * missing or of the wrong type, so a layout mismatch shows up when the view is bound.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;

public class AreasFragment_ViewBinding implements Unbinder {
  public AreasFragment_ViewBinding(AreasFragment target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvIndication = Utils.findRequiredViewAsType(source, R.id.tvIndication, "field 'tvIndication'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mrlArrowBack = Utils.findRequiredViewAsType(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
    target.rlvEmpty = Utils.findRequiredViewAsType(source, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
    target.fabScrollToLeft = Utils.findRequiredViewAsType(source, R.id.fabScrollToLeft, "field 'fabScrollToLeft'", FloatingActionButton.class);
    target.fabScrollToRight = Utils.findRequiredViewAsType(source, R.id.fabScrollToRight, "field 'fabScrollToRight'", FloatingActionButton.class);
    target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
  }

  @Override
  public void unbind() {

  }

}
