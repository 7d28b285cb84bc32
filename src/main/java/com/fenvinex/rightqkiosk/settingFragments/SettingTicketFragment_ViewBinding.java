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
import butterknife.b.a_2;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.tools.CustomSwitchComponent;

/**
 * Fills SettingTicketFragment's view fields from its layout. Fields must stay non-private and in
 * this package.
 */
public class SettingTicketFragment_ViewBinding implements Unbinder {

    public SettingTicketFragment_ViewBinding(SettingTicketFragment settingTicketFragment, View view) {
        settingTicketFragment.tvTitle = a_2.b(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        settingTicketFragment.tvSectionTitle = a_2.b(view, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
        settingTicketFragment.tvTicketCount = a_2.b(view, R.id.tvTicketCount, "field 'tvTicketCount'", TextView.class);
        settingTicketFragment.selectPrinter = a_2.b(view, R.id.selectPrinter, "field 'selectPrinter'", TextView.class);
        settingTicketFragment.spinnerPrint = a_2.b(view, R.id.spinnerPrint, "field 'spinnerPrint'", AppCompatSpinner.class);
        settingTicketFragment.checkEnablePrint = a_2.b(view, R.id.checkEnablePrint,
                "field 'checkEnablePrint'", SwitchCompat.class);
        settingTicketFragment.waitingTime = a_2.b(view, R.id.waitingTime, "field 'waitingTime'", SwitchCompat.class);
        settingTicketFragment.logoPrinter = a_2.b(view, R.id.logoPrinter, "field 'logoPrinter'", SwitchCompat.class);
        settingTicketFragment.peopleWaitingView = a_2.b(view, R.id.peopleWaitingView, "field 'peopleWaitingView'", SwitchCompat.class);
        settingTicketFragment.rlvSpinner = a_2.b(view, R.id.rlvSpinner, "field 'rlvSpinner'", RelativeLayout.class);
        settingTicketFragment.checkDisplayCompanyNameOnTicket = a_2.b(view, R.id.checkDisplayCompanyNameOnTicket,
                "field 'checkDisplayCompanyNameOnTicket'", SwitchCompat.class);
        settingTicketFragment.etTicketCount = a_2.b(view, R.id.etTicketCount, "field 'etTicketCount'", EditText.class);
        settingTicketFragment.tvNote = a_2.b(view, R.id.tvNote, "field 'tvNote'", TextView.class);
        settingTicketFragment.rlSelectPrinter = a_2.b(view, R.id.rlSelectPrinter, "field 'rlSelectPrinter'", LinearLayout.class);
        settingTicketFragment.spinnerTicketTemplate = a_2.b(view, R.id.spinnerTicketTemplate, "field 'spinnerTicketTemplate'", AppCompatSpinner.class);
        settingTicketFragment.tvSelectTicketTemplateTitle = a_2.b(view, R.id.tvSelectTicketTemplateTitle,
                "field 'tvSelectTicketTemplateTitle'", TextView.class);
        settingTicketFragment.llSelectTicketTemplate = a_2.b(view, R.id.llSelectTicketTemplate,
                "field 'llSelectTicketTemplate'", LinearLayout.class);
        settingTicketFragment.customSwitchComponent = a_2.b(view, R.id.customSwitchComponent,
                "field 'customSwitchComponent'", CustomSwitchComponent.class);
        settingTicketFragment.saveBtn = a_2.b(view, R.id.saveBtn, "field 'saveBtn'", MaterialButton.class);
        // Field name and id differ here and in several lines below, such as addFieldButton,
        // closeView, error_popup and child_container_c. Look up the id, not the field name, when
        // changing the layout.
        settingTicketFragment.newFieldBtn = a_2.b(view, R.id.addFieldButton, "field 'newFieldBtn'", MaterialButton.class);
        settingTicketFragment.advertFieldLeft = a_2.b(view, R.id.advertFieldLeft, "field 'advertFieldLeft'", EditText.class);
        settingTicketFragment.advertFieldRight = a_2.b(view, R.id.advertFieldRight, "field 'advertFieldRight'", EditText.class);
        settingTicketFragment.advertHeaderTv = a_2.b(view, R.id.advertFieldHeaderView, "field 'advertHeaderTv'", TextView.class);
        settingTicketFragment.advertPreviewTv = a_2.b(view, R.id.advertPreviewHeaderTv, "field 'advertPreviewTv'", TextView.class);
        settingTicketFragment.advertPreviewLeftTv = a_2.b(view, R.id.advertPreviewLeftTv, "field 'advertPreviewLeftTv'", TextView.class);
        settingTicketFragment.advertPreviewRightTv = a_2.b(view, R.id.advertPreviewRightTv, "field 'advertPreviewRightTv'", TextView.class);
        // These two are bound with a different call that takes no class argument, unlike the typed
        // lookups around them.
        settingTicketFragment.advertPreviewRightView = a_2.a(view, R.id.advertPreviewRightView, "field 'advertPreviewRightView'");
        settingTicketFragment.advertPreviewLeftView = a_2.a(view, R.id.advertPreviewLeftView, "field 'advertPreviewLeftView'");
        settingTicketFragment.fieldCloseBtn = a_2.b(view, R.id.closeView, "field 'fieldCloseBtn'", ImageView.class);
        settingTicketFragment.notifierView = a_2.b(view, R.id.error_popup, "field 'notifierView'", RelativeLayout.class);
        // ivClosePopUp is also the id used for the service screen's popup close button. Here it
        // must resolve within this fragment's layout.
        settingTicketFragment.notifierCloseBtn = a_2.b(view, R.id.ivClosePopUp, "field 'notifierCloseBtn'", ImageView.class);
        settingTicketFragment.notifierTextView = a_2.b(view, R.id.tvErrorPopup, "field 'notifierTextView'", TextView.class);
        settingTicketFragment.childContainer = a_2.b(view, R.id.child_container_c, "field 'childContainer'", ConstraintLayout.class);
    }
}
