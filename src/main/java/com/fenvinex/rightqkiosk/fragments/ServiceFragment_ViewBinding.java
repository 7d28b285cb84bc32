package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvinex.rightqkiosk.R;

/**
 * Assigns fields directly, so every bound field in ServiceFragment must stay non-private. Each
 * view in fragment_service must have the type named here.
 */
public class ServiceFragment_ViewBinding implements Unbinder {

    /**
     * Instantiates a new Service fragment view binding.
     *
     * @param target the fragment whose views are bound
     * @param view   the root view
     */
    public ServiceFragment_ViewBinding(ServiceFragment target, View view) {
        target.tvFirstTitle = a_2.b(view, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvEmpty = a_2.b(view, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tvIndication = a_2.b(view, R.id.tvIndication, "field 'tvIndication'", TextView.class);
        target.recyclerView = a_2.b(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = a_2.b(view, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        target.rlvEmpty = a_2.b(view, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
        // Both paging buttons must exist in the layout. Their visibility is set by
        // setupGroupHeader and updateScrollButtons.
        target.fabScrollToLeft = a_2.b(view, R.id.fabScrollToLeft, "field 'fabScrollToLeft'", FloatingActionButton.class);
        target.fabScrollToRight = a_2.b(view, R.id.fabScrollToRight, "field 'fabScrollToRight'", FloatingActionButton.class);
        target.groupName = a_2.b(view, R.id.groupName, "field 'groupName'", TextView.class);
        target.groupLayout = a_2.b(view, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
        target.groupNameTitle = a_2.b(view, R.id.groupNameTitle, "field 'groupNameTitle'", TextView.class);
        // backToGroup is bound as a ConstraintLayout and used only as a click target.
        target.backToGroup = a_2.b(view, R.id.backToGroup, "field 'backToGroup'", ConstraintLayout.class);
        target.groupIcon = a_2.b(view, R.id.groupIcon, "field 'groupIcon'", ImageView.class);
        target.backBtnImageView = a_2.b(view, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
    }
}
