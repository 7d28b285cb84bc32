/*
 * Wires the view fields of a SettingGroupServicesFragment to widgets in an already inflated view
 * tree. The constructor looks up each widget by resource id in source, casts it to the field's
 * type and stores it on target. Every lookup goes through ButterKnife's findRequiredViewAsType, so
 * a missing id or a widget of the wrong class stops construction with an exception instead of
 * leaving a null field. The fragment can rely on these fields only after the constructor returns,
 * and unbind leaves them as they are.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;

public class SettingGroupServicesFragment_ViewBinding implements Unbinder {
    /**
     * Precondition: source must already hold every id below. The target's fields are assigned
     * directly, so they cannot be private and this class must share the target's package.
     */
    public SettingGroupServicesFragment_ViewBinding(SettingGroupServicesFragment target, View source) {
        // The quoted string only names the field in the exception message. Assignments run top to
        // bottom, so a failure at one id leaves earlier fields set and later ones unset.
        target.groupSectionText = Utils.findRequiredViewAsType(source, R.id.groupSectionText, "field 'groupSectionText'", TextView.class);
        target.groupSectionIndication = Utils.findRequiredViewAsType(source, R.id.groupSectionIndication, "field 'groupSectionIndication'", TextView.class);
        target.groupSelected = Utils.findRequiredViewAsType(source, R.id.groupSelected, "field 'groupSelected'", TextView.class);
        target.addGroup = Utils.findRequiredViewAsType(source, R.id.addGroup, "field 'addGroup'", ImageView.class);
        // The three RecyclerViews are found by separate ids, and nothing here attaches adapters or
        // layout managers to them.
        target.rcvGroup = Utils.findRequiredViewAsType(source, R.id.rcvGroup, "field 'rcvGroup'", RecyclerView.class);
        target.rcvServiceGroup = Utils.findRequiredViewAsType(source, R.id.rcvServiceGroup, "field 'rcvServiceGroup'", RecyclerView.class);
        target.rcvNotServiceGroup = Utils.findRequiredViewAsType(source, R.id.rcvNotServiceGroup, "field 'rcvNotServiceGroup'", RecyclerView.class);
        target.editGroup = Utils.findRequiredViewAsType(source, R.id.editGroup, "field 'editGroup'", MaterialRippleLayout.class);
        target.deleteGroup = Utils.findRequiredViewAsType(source, R.id.deleteGroup, "field 'deleteGroup'", MaterialRippleLayout.class);
        target.layoutSettingServicesGroupingParent = Utils.findRequiredViewAsType(source, R.id.layoutSettingServicesGroupingParent, "field 'layoutSettingServicesGroupingParent'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSectionTitle = Utils.findRequiredViewAsType(source, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        target.switchEnableGroup = Utils.findRequiredViewAsType(source, R.id.switchEnableGroup, "field 'switchEnableGroup'", SwitchCompat.class);
        target.switchDisplayServiceNotGrouped = Utils.findRequiredViewAsType(source, R.id.switchDisplayServiceNotGrouped, "field 'switchDisplayServiceNotGrouped'", SwitchCompat.class);
        target.txt_groupservice = Utils.findRequiredViewAsType(source, R.id.txt_groupservice, "field 'txt_groupservice'", TextView.class);
        target.otherserviceLabel = Utils.findRequiredViewAsType(source, R.id.otherserviceLabel, "field 'otherserviceLabel'", TextView.class);
        target.servicesgroupsLabel = Utils.findRequiredViewAsType(source, R.id.servicesgroupsLabel, "field 'servicesgroupsLabel'", TextView.class);
    }

    /**
     * Does nothing, so the target's fields still hold their views after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
