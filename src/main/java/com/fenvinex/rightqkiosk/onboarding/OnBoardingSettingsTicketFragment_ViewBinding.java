/*
 * Fills a fragment's view fields from its inflated layout: the constructor finds each id in the
 * given root view and assigns it, cast to the widget class the field expects, to the matching
 * field. All lookups happen once, in the constructor, so the fragment can use these fields only
 * after this object is built with the inflated root. If an id is missing or its view has another
 * class, ButterKnife's helper throws an exception whose message carries the field description.
 */
package com.fenvinex.rightqkiosk.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;

public class OnBoardingSettingsTicketFragment_ViewBinding implements Unbinder {
    /**
     * Assignments run in order, so if a lookup fails, the fields after it stay unassigned.
     */
    public OnBoardingSettingsTicketFragment_ViewBinding(OnBoardingSettingsTicketFragment onBoardingSettingsTicketFragment, View view) {
        // The third argument is the description used in the failure message. It has no effect when
        // the lookup succeeds.
        onBoardingSettingsTicketFragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        onBoardingSettingsTicketFragment.tvTicketPrintSectionTitle = Utils.findRequiredViewAsType(view, R.id.tvTicketPrintSectionTitle, "field 'tvTicketPrintSectionTitle'", TextView.class);
        onBoardingSettingsTicketFragment.tvTicketCount = Utils.findRequiredViewAsType(view, R.id.tvTicketCount, "field 'tvTicketCount'", TextView.class);
        onBoardingSettingsTicketFragment.selectPrinter = Utils.findRequiredViewAsType(view, R.id.selectPrinter, "field 'selectPrinter'", TextView.class);
        // The id differs from the field name: the layout must define tvSelectTicketTemplateTitle,
        // not ticketTemplateTitle.
        onBoardingSettingsTicketFragment.ticketTemplateTitle = Utils.findRequiredViewAsType(view, R.id.tvSelectTicketTemplateTitle, "field 'ticketTemplateTitle'", TextView.class);
        // This is one of three AppCompatSpinner fields, with spinnerTicketTemplate and
        // languageSelect, so the layout must use that class or a subclass for each.
        onBoardingSettingsTicketFragment.spinnerPrint = Utils.findRequiredViewAsType(view, R.id.spinnerPrint, "field 'spinnerPrint'", AppCompatSpinner.class);
        // These five toggles are cast to SwitchCompat, so the layout must declare each of them as
        // SwitchCompat or a subclass of it.
        onBoardingSettingsTicketFragment.checkEnablePrint = Utils.findRequiredViewAsType(view, R.id.checkEnablePrint, "field 'checkEnablePrint'", SwitchCompat.class);
        onBoardingSettingsTicketFragment.waitingTime = Utils.findRequiredViewAsType(view, R.id.waitingTime, "field 'waitingTime'", SwitchCompat.class);
        onBoardingSettingsTicketFragment.logoPrinter = Utils.findRequiredViewAsType(view, R.id.logoPrinter, "field 'logoPrinter'", SwitchCompat.class);
        onBoardingSettingsTicketFragment.peopleWaitingView = Utils.findRequiredViewAsType(view, R.id.peopleWaitingView, "field 'peopleWaitingView'", SwitchCompat.class);
        onBoardingSettingsTicketFragment.checkDisplayCompanyNameOnTicket = Utils.findRequiredViewAsType(view, R.id.checkDisplayCompanyNameOnTicket, "field 'checkDisplayCompanyNameOnTicket'", SwitchCompat.class);
        onBoardingSettingsTicketFragment.rlvSpinner = Utils.findRequiredViewAsType(view, R.id.rlvSpinner, "field 'rlvSpinner'", RelativeLayout.class);
        onBoardingSettingsTicketFragment.etTicketCount = Utils.findRequiredViewAsType(view, R.id.etTicketCount, "field 'etTicketCount'", EditText.class);
        onBoardingSettingsTicketFragment.tvNote = Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'tvNote'", TextView.class);
        // The field is bound as a LinearLayout despite its rl prefix. Changing the layout element
        // to a RelativeLayout would make this cast fail.
        onBoardingSettingsTicketFragment.rlSelectPrinter = Utils.findRequiredViewAsType(view, R.id.rlSelectPrinter, "field 'rlSelectPrinter'", LinearLayout.class);
        // Continue and Skip are cast to MaterialButton despite their ll prefix.
        onBoardingSettingsTicketFragment.llContinue = Utils.findRequiredViewAsType(view, R.id.llContinue, "field 'llContinue'", MaterialButton.class);
        onBoardingSettingsTicketFragment.llSkip = Utils.findRequiredViewAsType(view, R.id.llSkip, "field 'llSkip'", MaterialButton.class);
        onBoardingSettingsTicketFragment.spinnerTicketTemplate = Utils.findRequiredViewAsType(view, R.id.spinnerTicketTemplate, "field 'spinnerTicketTemplate'", AppCompatSpinner.class);
        onBoardingSettingsTicketFragment.llSelectTicketTemplate = Utils.findRequiredViewAsType(view, R.id.llSelectTicketTemplate, "field 'llSelectTicketTemplate'", LinearLayout.class);
        onBoardingSettingsTicketFragment.languageSelect = Utils.findRequiredViewAsType(view, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {

    }
}
