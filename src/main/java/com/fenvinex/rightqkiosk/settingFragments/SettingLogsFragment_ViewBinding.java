package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;

/**
 * Writes the fragment's view fields directly. Every field here must stay non-private and in this
 * package.
 */
public class SettingLogsFragment_ViewBinding implements Unbinder {

    /**
     * Each id must exist in the layout the fragment inflates. The quoted text repeats the field
     * name and must be renamed with it.
     */
    public SettingLogsFragment_ViewBinding(SettingLogsFragment settingLogsFragment, View rootView) {
        settingLogsFragment.sendLog = a_2.b(rootView, R.id.sendLog, "field 'sendLog'", MaterialRippleLayout.class);
        settingLogsFragment.logs = a_2.b(rootView, R.id.logs, "field 'logs'", TextView.class);
        settingLogsFragment.emptyLogs = a_2.b(rootView, R.id.emptyLogs, "field 'emptyLogs'", TextView.class);
        settingLogsFragment.sendLogText = a_2.b(rootView, R.id.sendLogText, "field 'sendLogText'", TextView.class);
        settingLogsFragment.logType = a_2.b(rootView, R.id.logType, "field 'logType'", AppCompatSpinner.class);
        settingLogsFragment.pushLogTimeInfo = a_2.b(rootView, R.id.pushLogTimeInfo, "field 'pushLogTimeInfo'", TextView.class);
        settingLogsFragment.pushLogOccurence = a_2.b(rootView, R.id.pushLogOccurence, "field 'pushLogOccurence'", AppCompatSpinner.class);
        settingLogsFragment.tvTitle = a_2.b(rootView, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingLogsFragment.tvSectionTitle = a_2.b(rootView, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
    }
}
