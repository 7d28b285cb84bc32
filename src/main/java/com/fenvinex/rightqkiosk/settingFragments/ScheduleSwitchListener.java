/*
 * Turns a compound button's checked-change callback into a call on SettingScheduleFragment. The
 * constructor captures a DateRange, a raw ArrayList, two TextViews and a LinearLayout. Each change
 * then passes those same five references, plus the button and its new checked state, to
 * toggleMondaySlot.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinex.rightqkiosk.adapters.DateRange;

import java.util.ArrayList;

public final class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingScheduleFragment fragment;
    private final DateRange adapter;
    private final ArrayList items;
    private final TextView firstText;
    private final TextView secondText;
    private final LinearLayout container;

    public ScheduleSwitchListener(SettingScheduleFragment settingScheduleFragment, DateRange dateRange, ArrayList arrayList, TextView textView, TextView textView2, LinearLayout linearLayout) {
        this.fragment = settingScheduleFragment;
        this.adapter = dateRange;
        this.items = arrayList;
        this.firstText = textView;
        this.secondText = textView2;
        this.container = linearLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Nothing is stored or filtered here, so every state change reaches the fragment,
        // including changes made from code through setChecked.
        fragment.toggleMondaySlot(adapter, items, firstText, secondText, container, compoundButton, z);
    }
}
