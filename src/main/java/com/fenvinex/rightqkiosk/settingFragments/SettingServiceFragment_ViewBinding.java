/*
 * Fills SettingServiceFragment's view fields from the inflated root when ButterKnife.bind builds
 * this object. Every lookup goes through Utils.findRequiredViewAsType, which throws if the id is
 * absent from the layout or the view has another type. The quoted string names the field in that
 * message.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class SettingServiceFragment_ViewBinding implements Unbinder {

    public SettingServiceFragment_ViewBinding(SettingServiceFragment settingServiceFragment, View view) {
        settingServiceFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        settingServiceFragment.layoutSettingServiceParent = Utils.findRequiredViewAsType(view, R.id.layoutSettingServiceParent, "field 'layoutSettingServiceParent'", LinearLayout.class);
        settingServiceFragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingServiceFragment.tvSectionTitle = Utils.findRequiredViewAsType(view, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        // The three check fields must be SwitchCompat views; a plain Switch under these ids fails
        // the type check.
        settingServiceFragment.checkEnableServiceIcon = Utils.findRequiredViewAsType(view, R.id.checkEnableServiceIcon, "field 'checkEnableServiceIcon'", SwitchCompat.class);
        settingServiceFragment.checkShowAreas = Utils.findRequiredViewAsType(view, R.id.checkShowAreas, "field 'checkShowAreas'", SwitchCompat.class);
        // scAllServices is bound as a plain TextView.
        settingServiceFragment.scAllServices = Utils.findRequiredViewAsType(view, R.id.scAllServices, "field 'scAllServices'", TextView.class);
        settingServiceFragment.checkShowServicesBeforeAreas = Utils.findRequiredViewAsType(view, R.id.checkShowServicesBeforeAreas, "field 'checkShowServicesBeforeAreas'", SwitchCompat.class);
        // The popup container is a ConstraintLayout; its name text, message and close icon are
        // bound separately just below.
        settingServiceFragment.rlServiceUpdatedPopUp = Utils.findRequiredViewAsType(view, R.id.rlServiceUpdatedPopUp, "field 'rlServiceUpdatedPopUp'", ConstraintLayout.class);
        settingServiceFragment.tvUpdatedServiceName = Utils.findRequiredViewAsType(view, R.id.tvUpdatedServiceName, "field 'tvUpdatedServiceName'", TextView.class);
        settingServiceFragment.tvPopUpMessage = Utils.findRequiredViewAsType(view, R.id.tvPopUpMessage, "field 'tvPopUpMessage'", TextView.class);
        settingServiceFragment.ivClosePopUp = Utils.findRequiredViewAsType(view, R.id.ivClosePopUp, "field 'ivClosePopUp'", ImageView.class);
        // Here the field name differs from the id: emptyServiceMessage is read from
        // emptyServiceTv, and any error message names the field.
        settingServiceFragment.emptyServiceMessage = Utils.findRequiredViewAsType(view, R.id.emptyServiceTv, "field 'emptyServiceMessage'", TextView.class);
    }

    /**
     * unbind clears none of these fields.
     */
    @Override
    public void unbind() {
    }
}
