package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;

/**
 * Fills the fragment's views by id from the inflated layout. The target fields are assigned from
 * this class, so they must stay non-private and match the layout's ids and view types.
 */
public class AreasFragment_ViewBinding implements Unbinder {
  public AreasFragment_ViewBinding(AreasFragment target, View source) {
    target.tvTitle = a_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEmpty = a_2.b(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvIndication = a_2.b(source, R.id.tvIndication, "field 'tvIndication'", TextView.class);
    target.recyclerView = a_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mrlArrowBack = a_2.b(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
    target.rlvEmpty = a_2.b(source, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
    target.fabScrollToLeft = a_2.b(source, R.id.fabScrollToLeft, "field 'fabScrollToLeft'", FloatingActionButton.class);
    target.fabScrollToRight = a_2.b(source, R.id.fabScrollToRight, "field 'fabScrollToRight'", FloatingActionButton.class);
    target.backBtnImageView = a_2.b(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
  }

  /**
   * Clears nothing, so the fragment keeps its view references after unbinding.
   */
  @Override
  public void unbind() {

  }

}
