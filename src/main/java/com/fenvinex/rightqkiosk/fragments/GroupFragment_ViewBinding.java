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

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Butter Knife binding for GroupFragment.
 */
public class GroupFragment_ViewBinding implements Unbinder {
    /**
     * Every target field is written directly from this constructor, so the bound fields in
     * GroupFragment must stay non-private and match these names. The quoted label names the field,
     * not the layout id.
     */
    public GroupFragment_ViewBinding(GroupFragment target, View source) {
        target.tvTitle = a_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEmpty = a_2.b(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tvIndication = a_2.b(source, R.id.tvIndication, "field 'tvIndication'", TextView.class);
        target.tvSubTitle = a_2.b(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.recyclerView = a_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = a_2.b(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        // The layout id group_list_view fills the field groupView, so a search by field name will
        // not find the id.
        target.groupView = a_2.b(source, R.id.group_list_view, "field 'groupView'", RelativeLayout.class);
        target.rlvEmpty = a_2.b(source, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
        // The layout id group_sub_header fills groupSubheader, which is spelled differently from
        // the id.
        target.groupSubheader = a_2.b(source, R.id.group_sub_header, "field 'groupSubheader'", TextView.class);
        target.layoutGroupsAndServices = a_2.b(source, R.id.layoutGroupsAndServices, "field 'layoutGroupsAndServices'", LinearLayout.class);
        target.rlGroupsLayout = a_2.b(source, R.id.rlGroupsLayout, "field 'rlGroupsLayout'", RelativeLayout.class);
        // Both section title bars are ConstraintLayout while their outer sections are
        // RelativeLayout. Changing either container type in the layout must be matched by the
        // class argument here.
        target.rlGroupsLayoutTitle = a_2.b(source, R.id.rlGroupsLayoutTitle, "field 'rlGroupsLayoutTitle'", ConstraintLayout.class);
        target.tvGroupsLayoutTitle = a_2.b(source, R.id.tvGroupsLayoutTitle, "field 'tvGroupsLayoutTitle'", TextView.class);
        target.ivGroupsLayoutArrow = a_2.b(source, R.id.ivGroupsLayoutArrow, "field 'ivGroupsLayoutArrow'", ImageView.class);
        // Each section pairs a title, an arrow image and an ExpandableLayout holding its
        // RecyclerView. The groups section uses elGroups and rvGroups. The services-without-group
        // section uses elServiceWithoutGroup and rvServicesWithoutGroup.
        target.elGroups = a_2.b(source, R.id.elGroups, "field 'elGroups'", ExpandableLayout.class);
        target.rvGroups = a_2.b(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
        target.rlServicesWithoutGroupLayout = a_2.b(source, R.id.rlServicesWithoutGroupLayout, "field 'rlServicesWithoutGroupLayout'", RelativeLayout.class);
        target.rlServicesWithoutGroupLayoutTitle = a_2.b(source, R.id.rlServicesWithoutGroupLayoutTitle, "field 'rlServicesWithoutGroupLayoutTitle'", ConstraintLayout.class);
        target.tvServicesWithoutGroupLayoutTitle = a_2.b(source, R.id.tvServicesWithoutGroupLayoutTitle, "field 'tvServicesWithoutGroupLayoutTitle'", TextView.class);
        target.ivServicesWithoutGroupLayoutArrow = a_2.b(source, R.id.ivServicesWithoutGroupLayoutArrow, "field 'ivServicesWithoutGroupLayoutArrow'", ImageView.class);
        target.elServiceWithoutGroup = a_2.b(source, R.id.elServiceWithoutGroup, "field 'elServiceWithoutGroup'", ExpandableLayout.class);
        target.rvServicesWithoutGroup = a_2.b(source, R.id.rvServicesWithoutGroup, "field 'rvServicesWithoutGroup'", RecyclerView.class);
        // Scroll buttons come in left/right pairs for three cases: groups only, groups with
        // services, and services only. Each pair needs its own id in the layout.
        target.fabScrollToLeftForGroupOnly = a_2.b(source, R.id.fabScrollToLeftForGroupOnly, "field 'fabScrollToLeftForGroupOnly'", FloatingActionButton.class);
        target.fabScrollToRightForGroupOnly = a_2.b(source, R.id.fabScrollToRightForGroupOnly, "field 'fabScrollToRightForGroupOnly'", FloatingActionButton.class);
        target.backBtnImageView = a_2.b(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
        target.fabScrollToLeftForGroupWithService = a_2.b(source, R.id.fabScrollToLeftForGroupWithService, "field 'fabScrollToLeftForGroupWithService'", FloatingActionButton.class);
        target.fabScrollToRightForGroupWithService = a_2.b(source, R.id.fabScrollToRightForGroupWithService, "field 'fabScrollToRightForGroupWithService'", FloatingActionButton.class);
        target.fabScrollToLeftForService = a_2.b(source, R.id.fabScrollToLeftForService, "field 'fabScrollToLeftForService'", FloatingActionButton.class);
        target.fabScrollToRightForService = a_2.b(source, R.id.fabScrollToRightForService, "field 'fabScrollToRightForService'", FloatingActionButton.class);
    }
}
