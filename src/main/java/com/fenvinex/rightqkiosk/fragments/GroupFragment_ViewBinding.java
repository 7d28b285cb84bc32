/*
 * Assigns the service-selection screen's twenty-nine views to GroupFragment's fields, from the
 * inflated layout, when that fragment binds. They cover the header texts, the empty-state panel,
 * an expandable section listing groups, an expandable section listing services without a group,
 * and left and right scroll buttons for three list modes. Each lookup throws if its id is absent
 * or the view has another type, so every id here must exist in that layout.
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

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Butter Knife binding for GroupFragment.
 */
public class GroupFragment_ViewBinding implements Unbinder {
    /**
     * Every assignment reads from the same source view. The description strings name the fields so
     * that a failed lookup reports the field it could not fill.
     */
    public GroupFragment_ViewBinding(GroupFragment target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tvIndication = Utils.findRequiredViewAsType(source, R.id.tvIndication, "field 'tvIndication'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        // recyclerView is a separate list from rvGroups and rvServicesWithoutGroup below, so the
        // fragment holds three RecyclerView references.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = Utils.findRequiredViewAsType(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        // The layout id group_list_view fills the field groupView, so the two names differ on
        // purpose and must stay in step.
        target.groupView = Utils.findRequiredViewAsType(source, R.id.group_list_view, "field 'groupView'", RelativeLayout.class);
        target.rlvEmpty = Utils.findRequiredViewAsType(source, R.id.rlvEmpty, "field 'rlvEmpty'", RelativeLayout.class);
        // Likewise, group_sub_header fills groupSubheader.
        target.groupSubheader = Utils.findRequiredViewAsType(source, R.id.group_sub_header, "field 'groupSubheader'", TextView.class);
        target.layoutGroupsAndServices = Utils.findRequiredViewAsType(source, R.id.layoutGroupsAndServices, "field 'layoutGroupsAndServices'", LinearLayout.class);
        // The group section is made of a container, a ConstraintLayout title row with text and
        // arrow, an ExpandableLayout, and the RecyclerView of groups inside it.
        target.rlGroupsLayout = Utils.findRequiredViewAsType(source, R.id.rlGroupsLayout, "field 'rlGroupsLayout'", RelativeLayout.class);
        target.rlGroupsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlGroupsLayoutTitle, "field 'rlGroupsLayoutTitle'", ConstraintLayout.class);
        target.tvGroupsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.tvGroupsLayoutTitle, "field 'tvGroupsLayoutTitle'", TextView.class);
        target.ivGroupsLayoutArrow = Utils.findRequiredViewAsType(source, R.id.ivGroupsLayoutArrow, "field 'ivGroupsLayoutArrow'", ImageView.class);
        target.elGroups = Utils.findRequiredViewAsType(source, R.id.elGroups, "field 'elGroups'", ExpandableLayout.class);
        target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
        // The section for services without a group mirrors the group section, with its own title
        // row, arrow, expandable layout and list.
        target.rlServicesWithoutGroupLayout = Utils.findRequiredViewAsType(source, R.id.rlServicesWithoutGroupLayout, "field 'rlServicesWithoutGroupLayout'", RelativeLayout.class);
        target.rlServicesWithoutGroupLayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlServicesWithoutGroupLayoutTitle, "field 'rlServicesWithoutGroupLayoutTitle'", ConstraintLayout.class);
        target.tvServicesWithoutGroupLayoutTitle = Utils.findRequiredViewAsType(source, R.id.tvServicesWithoutGroupLayoutTitle, "field 'tvServicesWithoutGroupLayoutTitle'", TextView.class);
        target.ivServicesWithoutGroupLayoutArrow = Utils.findRequiredViewAsType(source, R.id.ivServicesWithoutGroupLayoutArrow, "field 'ivServicesWithoutGroupLayoutArrow'", ImageView.class);
        target.elServiceWithoutGroup = Utils.findRequiredViewAsType(source, R.id.elServiceWithoutGroup, "field 'elServiceWithoutGroup'", ExpandableLayout.class);
        target.rvServicesWithoutGroup = Utils.findRequiredViewAsType(source, R.id.rvServicesWithoutGroup, "field 'rvServicesWithoutGroup'", RecyclerView.class);
        // The scroll buttons come in left and right pairs for three modes: groups only, groups
        // with services, and services alone.
        target.fabScrollToLeftForGroupOnly = Utils.findRequiredViewAsType(source, R.id.fabScrollToLeftForGroupOnly, "field 'fabScrollToLeftForGroupOnly'", FloatingActionButton.class);
        target.fabScrollToRightForGroupOnly = Utils.findRequiredViewAsType(source, R.id.fabScrollToRightForGroupOnly, "field 'fabScrollToRightForGroupOnly'", FloatingActionButton.class);
        // The back icon sits between the scroll-button pairs but is independent of them.
        target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
        target.fabScrollToLeftForGroupWithService = Utils.findRequiredViewAsType(source, R.id.fabScrollToLeftForGroupWithService, "field 'fabScrollToLeftForGroupWithService'", FloatingActionButton.class);
        target.fabScrollToRightForGroupWithService = Utils.findRequiredViewAsType(source, R.id.fabScrollToRightForGroupWithService, "field 'fabScrollToRightForGroupWithService'", FloatingActionButton.class);
        target.fabScrollToLeftForService = Utils.findRequiredViewAsType(source, R.id.fabScrollToLeftForService, "field 'fabScrollToLeftForService'", FloatingActionButton.class);
        target.fabScrollToRightForService = Utils.findRequiredViewAsType(source, R.id.fabScrollToRightForService, "field 'fabScrollToRightForService'", FloatingActionButton.class);
    }

    /**
     * Empty, so every bound field keeps its view reference after unbinding.
     */
    @Override
    public void unbind() {

    }
}
