/*
 * Looks up each of LogInFragment's twelve views in the inflated layout by id and assigns it to the
 * matching package-private field. ButterKnife.bind in LogInFragment.onCreateView finds this class
 * and calls its constructor with the fragment and the root view.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class LogInFragment_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, and
     * includes the field description in the message. A layout without one of these views therefore
     * fails at bind time.
     */
    public LogInFragment_ViewBinding(LogInFragment fragment, View view) {
        fragment.tvAppName_1 = Utils.findRequiredViewAsType(view, R.id.tvAppName_1, "field 'tvAppName_1'", TextView.class);
        fragment.tvAppName_2 = Utils.findRequiredViewAsType(view, R.id.tvAppName_2, "field 'tvAppName_2'", TextView.class);
        fragment.tvDescription = Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        fragment.tvInvalidCodeMessage = Utils.findRequiredViewAsType(view, R.id.tvInvalidCodeMessage, "field 'tvInvalidCodeMessage'", TextView.class);
        fragment.editKioskCode = Utils.findRequiredViewAsType(view, R.id.editKioskCode, "field 'editKioskCode'", EditText.class);
        fragment.llNext = Utils.findRequiredViewAsType(view, R.id.llNext, "field 'llNext'", ImageView.class);
        fragment.tvCopyRight = Utils.findRequiredViewAsType(view, R.id.tvCopyRight, "field 'tvCopyRight'", TextView.class);
        fragment.llToolTip = Utils.findRequiredViewAsType(view, R.id.llToolTip, "field 'llToolTip'", LinearLayout.class);
        fragment.tvToolTip = Utils.findRequiredViewAsType(view, R.id.tvToolTip, "field 'tvToolTip'", TextView.class);
        fragment.toolTipIcon = Utils.findRequiredViewAsType(view, R.id.toolTipIcon, "field 'toolTipIcon'", ImageView.class);
        fragment.languageSelect = Utils.findRequiredViewAsType(view, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
        fragment.rlLanguageSpinner = Utils.findRequiredViewAsType(view, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    }

    @Override
    public void unbind() {

    }
}
