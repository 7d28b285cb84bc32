/*
 * Looks up each view of the ticket-result screen in the inflated layout and stores it in the
 * fragment field of the same name. It uses Butter Knife's required-view lookup, which throws when
 * an id is absent or the view found has another type. The constructor does all the work when the
 * fragment binds its layout, and unbind leaves the fields set.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

/**
 * Butter Knife binding for EndSMSTicketFragment.
 */
public class EndSMSTicketFragment_ViewBinding implements Unbinder {
    /**
     * All fourteen lookups run against the same source view. The description string names the
     * target field, so a failed lookup can report which field could not be bound.
     */
    public EndSMSTicketFragment_ViewBinding(EndSMSTicketFragment target, View source) {
        target.tvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tvSecondTitle, "field 'tvSecondTitle'", TextView.class);
        target.tvIndicationTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvIndicationTicketNumber, "field 'tvIndicationTicketNumber'", TextView.class);
        target.ticketNumber = Utils.findRequiredViewAsType(source, R.id.ticketNumber, "field 'ticketNumber'", TextView.class);
        target.rlvHeader = Utils.findRequiredViewAsType(source, R.id.rlvHeader, "field 'rlvHeader'", RelativeLayout.class);
        target.tryAgain = Utils.findRequiredViewAsType(source, R.id.tryAgain, "field 'tryAgain'", RelativeLayout.class);
        target.ticketProgress = Utils.findRequiredViewAsType(source, R.id.ticketProgress, "field 'ticketProgress'", ProgressBar.class);
        target.ticketLoaderMessage = Utils.findRequiredViewAsType(source, R.id.ticketLoaderMessage, "field 'ticketLoaderMessage'", TextView.class);
        target.phoneTicketView = Utils.findRequiredViewAsType(source, R.id.phoneTicketView, "field 'phoneTicketView'", LinearLayout.class);
        target.printView = Utils.findRequiredViewAsType(source, R.id.printView, "field 'printView'", LinearLayout.class);
        target.smsView = Utils.findRequiredViewAsType(source, R.id.smsView, "field 'smsView'", RelativeLayout.class);
        target.imgArrowDown = Utils.findRequiredViewAsType(source, R.id.imgArrowDown, "field 'imgArrowDown'", ImageView.class);
        target.pressTicket = Utils.findRequiredViewAsType(source, R.id.pressTicket, "field 'pressTicket'", TextView.class);
        // generatingView is read as a FrameLayout, so the layout's view with this id must be a
        // FrameLayout or a subclass of it.
        target.generatingView=Utils.findRequiredViewAsType(source, R.id.generatingView, "field 'generatingView'", FrameLayout.class);
    }

    /**
     * Empty, so the fragment's view fields are not cleared and keep pointing at the old views
     * until the next bind.
     */
    @Override
    public void unbind() {

    }
}
