/*
 * Assigns each of SettingLogsFragment's view fields from the inflated root when ButterKnife.bind
 * creates this class with the fragment and that view. Utils.findRequiredViewAsType looks up the id
 * and checks the view's type. It throws if the view is missing or has another type, and the
 * message names the field.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;

public class SettingLogsFragment_ViewBinding implements Unbinder {

    public SettingLogsFragment_ViewBinding(SettingLogsFragment settingLogsFragment, View rootView) {
        // sendLog must be a MaterialRippleLayout, because the fragment sets its visibility and
        // click listener.
        settingLogsFragment.sendLog = Utils.findRequiredViewAsType(rootView, R.id.sendLog, "field 'sendLog'", MaterialRippleLayout.class);
        settingLogsFragment.logs = Utils.findRequiredViewAsType(rootView, R.id.logs, "field 'logs'", TextView.class);
        settingLogsFragment.emptyLogs = Utils.findRequiredViewAsType(rootView, R.id.emptyLogs, "field 'emptyLogs'", TextView.class);
        settingLogsFragment.sendLogText = Utils.findRequiredViewAsType(rootView, R.id.sendLogText, "field 'sendLogText'", TextView.class);
        settingLogsFragment.logType = Utils.findRequiredViewAsType(rootView, R.id.logType, "field 'logType'", AppCompatSpinner.class);
        settingLogsFragment.pushLogTimeInfo = Utils.findRequiredViewAsType(rootView, R.id.pushLogTimeInfo, "field 'pushLogTimeInfo'", TextView.class);
        settingLogsFragment.pushLogOccurence = Utils.findRequiredViewAsType(rootView, R.id.pushLogOccurence, "field 'pushLogOccurence'", AppCompatSpinner.class);
        settingLogsFragment.tvTitle = Utils.findRequiredViewAsType(rootView, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingLogsFragment.tvSectionTitle = Utils.findRequiredViewAsType(rootView, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
    }

    /**
     * unbind leaves every field as assigned; nothing is cleared here.
     */
    @Override
    public void unbind() {
    }
}
