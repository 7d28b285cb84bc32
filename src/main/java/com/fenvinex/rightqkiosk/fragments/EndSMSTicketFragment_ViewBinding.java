package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.fenvinex.rightqkiosk.R;

/**
 * Butter Knife binding for EndSMSTicketFragment.
 */
public class EndSMSTicketFragment_ViewBinding implements Unbinder {
    /**
     * Fields are assigned directly from this constructor, so every bound field in
     * EndSMSTicketFragment must stay non-private and keep its name. Each view is looked up in
     * source by its R.id. The quoted label names the field it fills, so renaming a field means
     * updating its label here too.
     */
    public EndSMSTicketFragment_ViewBinding(EndSMSTicketFragment target, View source) {
        target.tvFirstTitle = a_2.b(source, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvSecondTitle = a_2.b(source, R.id.tvSecondTitle, "field 'tvSecondTitle'", TextView.class);
        target.tvIndicationTicketNumber = a_2.b(source, R.id.tvIndicationTicketNumber, "field 'tvIndicationTicketNumber'", TextView.class);
        target.ticketNumber = a_2.b(source, R.id.ticketNumber, "field 'ticketNumber'", TextView.class);
        target.rlvHeader = a_2.b(source, R.id.rlvHeader, "field 'rlvHeader'", RelativeLayout.class);
        target.tryAgain = a_2.b(source, R.id.tryAgain, "field 'tryAgain'", RelativeLayout.class);
        target.ticketProgress = a_2.b(source, R.id.ticketProgress, "field 'ticketProgress'", ProgressBar.class);
        target.ticketLoaderMessage = a_2.b(source, R.id.ticketLoaderMessage, "field 'ticketLoaderMessage'", TextView.class);
        target.phoneTicketView = a_2.b(source, R.id.phoneTicketView, "field 'phoneTicketView'", LinearLayout.class);
        target.printView = a_2.b(source, R.id.printView, "field 'printView'", LinearLayout.class);
        target.smsView = a_2.b(source, R.id.smsView, "field 'smsView'", RelativeLayout.class);
        target.imgArrowDown = a_2.b(source, R.id.imgArrowDown, "field 'imgArrowDown'", ImageView.class);
        target.pressTicket = a_2.b(source, R.id.pressTicket, "field 'pressTicket'", TextView.class);
        // generatingView is a FrameLayout, unlike the other containers; changing its type in the
        // layout means changing the class argument here.
        target.generatingView=a_2.b(source, R.id.generatingView, "field 'generatingView'", FrameLayout.class);
    }
}
