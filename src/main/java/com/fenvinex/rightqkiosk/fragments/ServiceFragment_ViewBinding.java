/*
 * Copies fourteen views from the inflated service layout into ServiceFragment's package-private
 * fields. ServiceFragment.onCreateView reaches it through ButterKnife.bind right after inflating,
 * and everything done afterwards, from loading data to wiring listeners, assumes these fields are
 * set.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;

/**
 * ButterKnife finds this class by the target class name plus the _ViewBinding suffix, so renaming
 * either class breaks the lookup at bind time.
 */
public class ServiceFragment_ViewBinding implements Unbinder {

    /**
     * Instantiates a new Service fragment view binding.
     *
     * @param target the fragment whose views are bound
     * @param view   the root view
     */
    public ServiceFragment_ViewBinding(ServiceFragment target, View view) {
        // Every lookup is required: a missing id or a view of another type throws during
        // onCreateView, before any data loads, and the quoted field name only labels that error.
        target.tvFirstTitle = Utils.findRequiredViewAsType(view, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tvIndication = Utils.findRequiredViewAsType(view, R.id.tvIndication, "field 'tvIndication'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = Utils.findRequiredViewAsType(view, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        target.rlvEmpty = Utils.findRequiredViewAsType(view, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
        // ServiceFragment toggles these two buttons' visibility per page and rotates the left one
        // for Arabic.
        target.fabScrollToLeft = Utils.findRequiredViewAsType(view, R.id.fabScrollToLeft, "field 'fabScrollToLeft'", FloatingActionButton.class);
        target.fabScrollToRight = Utils.findRequiredViewAsType(view, R.id.fabScrollToRight, "field 'fabScrollToRight'", FloatingActionButton.class);
        target.groupName = Utils.findRequiredViewAsType(view, R.id.groupName, "field 'groupName'", TextView.class);
        target.groupLayout = Utils.findRequiredViewAsType(view, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
        target.groupNameTitle = Utils.findRequiredViewAsType(view, R.id.groupNameTitle, "field 'groupNameTitle'", TextView.class);
        // ServiceFragment.setupListeners gives both this row and mrlArrowBack a back-press
        // listener.
        target.backToGroup = Utils.findRequiredViewAsType(view, R.id.backToGroup, "field 'backToGroup'", ConstraintLayout.class);
        target.groupIcon = Utils.findRequiredViewAsType(view, R.id.groupIcon, "field 'groupIcon'", ImageView.class);
        target.backBtnImageView = Utils.findRequiredViewAsType(view, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
