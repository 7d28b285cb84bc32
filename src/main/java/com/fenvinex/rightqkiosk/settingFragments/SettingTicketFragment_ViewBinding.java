/*
 * Fills SettingTicketFragment's view fields from the inflated root when ButterKnife.bind builds
 * this object. Most lookups use Utils.findRequiredViewAsType, which throws if the id is missing or
 * the view has another type. The quoted string in that error names the field, not the id. Several
 * fields take an id that differs from their name, so a layout change must follow the id shown in
 * each call.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.tools.CustomSwitchComponent;

public class SettingTicketFragment_ViewBinding implements Unbinder {

    public SettingTicketFragment_ViewBinding(SettingTicketFragment settingTicketFragment, View view) {
        settingTicketFragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingTicketFragment.tvSectionTitle = Utils.findRequiredViewAsType(view, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        // tvTicketCount is a TextView, while etTicketCount below is an EditText under its own id.
        settingTicketFragment.tvTicketCount = Utils.findRequiredViewAsType(view, R.id.tvTicketCount, "field 'tvTicketCount'", TextView.class);
        settingTicketFragment.selectPrinter = Utils.findRequiredViewAsType(view, R.id.selectPrinter, "field 'selectPrinter'", TextView.class);
        // Both spinners, spinnerPrint and spinnerTicketTemplate, must be AppCompatSpinner views.
        settingTicketFragment.spinnerPrint = Utils.findRequiredViewAsType(view, R.id.spinnerPrint, "field 'spinnerPrint'", AppCompatSpinner.class);
        // checkEnablePrint, waitingTime, logoPrinter, peopleWaitingView and
        // checkDisplayCompanyNameOnTicket must all be SwitchCompat views.
        settingTicketFragment.checkEnablePrint = Utils.findRequiredViewAsType(view, R.id.checkEnablePrint,
                "field 'checkEnablePrint'", SwitchCompat.class);
        settingTicketFragment.waitingTime = Utils.findRequiredViewAsType(view, R.id.waitingTime, "field 'waitingTime'", SwitchCompat.class);
        settingTicketFragment.logoPrinter = Utils.findRequiredViewAsType(view, R.id.logoPrinter, "field 'logoPrinter'", SwitchCompat.class);
        settingTicketFragment.peopleWaitingView = Utils.findRequiredViewAsType(view, R.id.peopleWaitingView, "field 'peopleWaitingView'", SwitchCompat.class);
        settingTicketFragment.rlvSpinner = Utils.findRequiredViewAsType(view, R.id.rlvSpinner, "field 'rlvSpinner'", RelativeLayout.class);
        settingTicketFragment.checkDisplayCompanyNameOnTicket = Utils.findRequiredViewAsType(view, R.id.checkDisplayCompanyNameOnTicket,
                "field 'checkDisplayCompanyNameOnTicket'", SwitchCompat.class);
        settingTicketFragment.etTicketCount = Utils.findRequiredViewAsType(view, R.id.etTicketCount, "field 'etTicketCount'", EditText.class);
        settingTicketFragment.tvNote = Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'tvNote'", TextView.class);
        // rlSelectPrinter is bound as a LinearLayout, while rlvSpinner above is a RelativeLayout.
        settingTicketFragment.rlSelectPrinter = Utils.findRequiredViewAsType(view, R.id.rlSelectPrinter, "field 'rlSelectPrinter'", LinearLayout.class);
        settingTicketFragment.spinnerTicketTemplate = Utils.findRequiredViewAsType(view, R.id.spinnerTicketTemplate, "field 'spinnerTicketTemplate'", AppCompatSpinner.class);
        settingTicketFragment.tvSelectTicketTemplateTitle = Utils.findRequiredViewAsType(view, R.id.tvSelectTicketTemplateTitle,
                "field 'tvSelectTicketTemplateTitle'", TextView.class);
        settingTicketFragment.llSelectTicketTemplate = Utils.findRequiredViewAsType(view, R.id.llSelectTicketTemplate,
                "field 'llSelectTicketTemplate'", LinearLayout.class);
        // customSwitchComponent must be the project's CustomSwitchComponent view.
        settingTicketFragment.customSwitchComponent = Utils.findRequiredViewAsType(view, R.id.customSwitchComponent,
                "field 'customSwitchComponent'", CustomSwitchComponent.class);
        settingTicketFragment.saveBtn = Utils.findRequiredViewAsType(view, R.id.saveBtn, "field 'saveBtn'", MaterialButton.class);
        // newFieldBtn is read from the addFieldButton id.
        settingTicketFragment.newFieldBtn = Utils.findRequiredViewAsType(view, R.id.addFieldButton, "field 'newFieldBtn'", MaterialButton.class);
        settingTicketFragment.advertFieldLeft = Utils.findRequiredViewAsType(view, R.id.advertFieldLeft, "field 'advertFieldLeft'", EditText.class);
        settingTicketFragment.advertFieldRight = Utils.findRequiredViewAsType(view, R.id.advertFieldRight, "field 'advertFieldRight'", EditText.class);
        // advertHeaderTv comes from advertFieldHeaderView and advertPreviewTv from
        // advertPreviewHeaderTv; the left and right preview text views use their own names as ids.
        settingTicketFragment.advertHeaderTv = Utils.findRequiredViewAsType(view, R.id.advertFieldHeaderView, "field 'advertHeaderTv'", TextView.class);
        settingTicketFragment.advertPreviewTv = Utils.findRequiredViewAsType(view, R.id.advertPreviewHeaderTv, "field 'advertPreviewTv'", TextView.class);
        settingTicketFragment.advertPreviewLeftTv = Utils.findRequiredViewAsType(view, R.id.advertPreviewLeftTv, "field 'advertPreviewLeftTv'", TextView.class);
        settingTicketFragment.advertPreviewRightTv = Utils.findRequiredViewAsType(view, R.id.advertPreviewRightTv, "field 'advertPreviewRightTv'", TextView.class);
        // These two use findRequiredView, which checks that the view is present but not its type,
        // so any View under these ids is accepted.
        settingTicketFragment.advertPreviewRightView = Utils.findRequiredView(view, R.id.advertPreviewRightView, "field 'advertPreviewRightView'");
        settingTicketFragment.advertPreviewLeftView = Utils.findRequiredView(view, R.id.advertPreviewLeftView, "field 'advertPreviewLeftView'");
        // fieldCloseBtn maps to the closeView id.
        settingTicketFragment.fieldCloseBtn = Utils.findRequiredViewAsType(view, R.id.closeView, "field 'fieldCloseBtn'", ImageView.class);
        // The notifier fields map to the error_popup, ivClosePopUp and tvErrorPopup ids, each
        // looked up within this fragment's own root view.
        settingTicketFragment.notifierView = Utils.findRequiredViewAsType(view, R.id.error_popup, "field 'notifierView'", RelativeLayout.class);
        settingTicketFragment.notifierCloseBtn = Utils.findRequiredViewAsType(view, R.id.ivClosePopUp, "field 'notifierCloseBtn'", ImageView.class);
        settingTicketFragment.notifierTextView = Utils.findRequiredViewAsType(view, R.id.tvErrorPopup, "field 'notifierTextView'", TextView.class);
        // childContainer is the ConstraintLayout with id child_container_c.
        settingTicketFragment.childContainer = Utils.findRequiredViewAsType(view, R.id.child_container_c, "field 'childContainer'", ConstraintLayout.class);
    }

    /**
     * unbind clears none of these fields.
     */
    @Override
    public void unbind() {
    }
}
