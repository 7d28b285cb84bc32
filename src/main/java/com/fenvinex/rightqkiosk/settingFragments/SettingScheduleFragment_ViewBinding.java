/*
 * Fills SettingScheduleFragment's view fields from the inflated root when ButterKnife.bind builds
 * this object. Each lookup uses the id of the same name and the type given.
 * Utils.findRequiredViewAsType throws when a view is absent or does not match that type, and the
 * quoted string names the field in that error.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.tools.EnhancedSwitch;

public class SettingScheduleFragment_ViewBinding implements Unbinder {

    public SettingScheduleFragment_ViewBinding(SettingScheduleFragment settingScheduleFragment, View view) {
        // switchApplyTime must be the project's EnhancedSwitch, so a plain switch under this id
        // fails the type check.
        settingScheduleFragment.switchApplyTime = Utils.findRequiredViewAsType(view, R.id.switchApplyTime, "field 'switchApplyTime'", EnhancedSwitch.class);
        settingScheduleFragment.hourkingTimeText = Utils.findRequiredViewAsType(view, R.id.hourkingTimeText, "field 'hourkingTimeText'", TextView.class);
        settingScheduleFragment.helpMessage = Utils.findRequiredViewAsType(view, R.id.helpMessage, "field 'helpMessage'", TextView.class);
        settingScheduleFragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingScheduleFragment.tvSectionTitle = Utils.findRequiredViewAsType(view, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        // Only the RecyclerView itself is bound here; no adapter is attached.
        settingScheduleFragment.hourEventRecycler = Utils.findRequiredViewAsType(view, R.id.hourEventRecycler, "field 'hourEventRecycler'", RecyclerView.class);
        // Seven separate day labels, textDay1 through textDay7, each bound to its own id.
        settingScheduleFragment.textDay1 = Utils.findRequiredViewAsType(view, R.id.textDay1, "field 'textDay1'", TextView.class);
        settingScheduleFragment.textDay2 = Utils.findRequiredViewAsType(view, R.id.textDay2, "field 'textDay2'", TextView.class);
        settingScheduleFragment.textDay3 = Utils.findRequiredViewAsType(view, R.id.textDay3, "field 'textDay3'", TextView.class);
        settingScheduleFragment.textDay4 = Utils.findRequiredViewAsType(view, R.id.textDay4, "field 'textDay4'", TextView.class);
        settingScheduleFragment.textDay5 = Utils.findRequiredViewAsType(view, R.id.textDay5, "field 'textDay5'", TextView.class);
        settingScheduleFragment.textDay6 = Utils.findRequiredViewAsType(view, R.id.textDay6, "field 'textDay6'", TextView.class);
        settingScheduleFragment.textDay7 = Utils.findRequiredViewAsType(view, R.id.textDay7, "field 'textDay7'", TextView.class);
        // Both action views must be MaterialButton instances; the field name
        // actionUnvailabilityMessage matches its id exactly.
        settingScheduleFragment.actionAvailableDateTime = Utils.findRequiredViewAsType(view, R.id.actionAvailableDateTime, "field 'actionAvailableDateTime'", MaterialButton.class);
        settingScheduleFragment.actionUnvailabilityMessage = Utils.findRequiredViewAsType(view, R.id.actionUnvailabilityMessage, "field 'actionUnvailabilityMessage'", MaterialButton.class);
    }

    /**
     * unbind clears nothing.
     */
    @Override
    public void unbind() {
    }
}
