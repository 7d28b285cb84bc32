package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.fenvinex.rightqkiosk.R;

/**
 * Fills SettingServiceFragment's view fields. They must stay non-private and in this package for
 * these assignments to compile.
 */
public class SettingServiceFragment_ViewBinding implements Unbinder {

    public SettingServiceFragment_ViewBinding(SettingServiceFragment settingServiceFragment, View view) {
        settingServiceFragment.recyclerView = a_2.b(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        settingServiceFragment.layoutSettingServiceParent = a_2.b(view, R.id.layoutSettingServiceParent, "field 'layoutSettingServiceParent'", LinearLayout.class);
        settingServiceFragment.tvTitle = a_2.b(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingServiceFragment.tvSectionTitle = a_2.b(view, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        settingServiceFragment.checkEnableServiceIcon = a_2.b(view, R.id.checkEnableServiceIcon, "field 'checkEnableServiceIcon'", SwitchCompat.class);
        settingServiceFragment.checkShowAreas = a_2.b(view, R.id.checkShowAreas, "field 'checkShowAreas'", SwitchCompat.class);
        settingServiceFragment.scAllServices = a_2.b(view, R.id.scAllServices, "field 'scAllServices'", TextView.class);
        settingServiceFragment.checkShowServicesBeforeAreas = a_2.b(view, R.id.checkShowServicesBeforeAreas, "field 'checkShowServicesBeforeAreas'", SwitchCompat.class);
        settingServiceFragment.rlServiceUpdatedPopUp = a_2.b(view, R.id.rlServiceUpdatedPopUp, "field 'rlServiceUpdatedPopUp'", ConstraintLayout.class);
        settingServiceFragment.tvUpdatedServiceName = a_2.b(view, R.id.tvUpdatedServiceName, "field 'tvUpdatedServiceName'", TextView.class);
        settingServiceFragment.tvPopUpMessage = a_2.b(view, R.id.tvPopUpMessage, "field 'tvPopUpMessage'", TextView.class);
        settingServiceFragment.ivClosePopUp = a_2.b(view, R.id.ivClosePopUp, "field 'ivClosePopUp'", ImageView.class);
        // The field name and the id differ here. Renaming the view id does not follow the field,
        // and the quoted text names the field.
        settingServiceFragment.emptyServiceMessage = a_2.b(view, R.id.emptyServiceTv, "field 'emptyServiceMessage'", TextView.class);
    }
}
