package com.fenvinex.rightqkiosk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import c.a.a.f_2;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;

public class WaitingDialogFragment extends DialogFragment {
    public static final String TAG = WaitingDialogFragment.class.getSimpleName();
    private String customerName;
    private Dialog dialog;
    private WaitingDialogListener listener;
    private static Handler handler;
    private static Runnable dismissRunnable;

    public static WaitingDialogFragment newInstance(String customerName) {
        WaitingDialogFragment fragment = new WaitingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOMER_NAME", customerName);
        fragment.m(bundle);
        return fragment;
    }

    /**
     * The interval is in milliseconds. A 30-second setting arrives here as 30000.
     */
    private void scheduleAutoDismiss(int interval) {
        handler.postDelayed(dismissRunnable, interval);
    }

    private void setUpViews() {
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        Button btnCancel = (MaterialButton) dialog.findViewById(R.id.rlBackToWelcomeScreen);
        ImageView ivImage = dialog.findViewById(R.id.ivImage);

        if (m() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(m()));
            btnCancel.setTypeface(FontLoader.getButtonTypeface(m()));
        }
        // A missing or empty name falls back to the generic title.
        if (customerName != null && !customerName.isEmpty()) {
            tvTitle.setText(a(R.string.customer_relax_waiting_pop_up_title_text_customer, customerName));
        } else {
            tvTitle.setText(a(R.string.customer_relax_waiting_pop_up_title_text));
        }

        // Arabic uses a different image; every other language keeps the layout's default.
        if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
            ivImage.setImageResource(R.drawable.ic_waiting);
        }

        // Cancelling by hand notifies the listener the same way the timeout does.
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismissed();
            }
        });
        // the timeout setting is in seconds
        scheduleAutoDismiss(SettingsStore.getWaitingPopupTimeout() * 1000);

    }

    private void cancelAutoDismiss() {
        try {
            handler.removeCallbacks(dismissRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the listener and any pending auto-dismiss so neither runs after this point.
     */
    @Override
    public void W() {
        super.W();
        listener = null;
        cancelAutoDismiss();
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // The host context must implement WaitingDialogListener; any other host fails at once with
        // an exception.
        if (context instanceof WaitingDialogFragment.WaitingDialogListener) {
            listener = (WaitingDialogFragment.WaitingDialogListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of EndSMSTicketFragment");
        }

    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        // Without this key the name stays null and the generic title is shown.
        if (k().containsKey("CUSTOMER_NAME"))
            customerName = k().getString("CUSTOMER_NAME");
        // scheduleAutoDismiss and cancelAutoDismiss both rely on these two fields being set here.
        handler = new Handler();
        dismissRunnable = () -> {
            // dismiss this dialog fragment
            p0();
            if (listener != null)
                listener.onDismissed();
        };
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {

        super.n(savedInstanceState);
        // When f() is null nothing is built and the current dialog field is returned as it is.
        if (f() != null) {
            f_2.d_2 dialogBuilder=new f_2.d_2(f());
            dialogBuilder.a(false);
            dialogBuilder.b(R.layout.customer_relax_waiting_pop_up_layout, true);
            dialogBuilder.b(false);
            dialogBuilder.c(false);
            dialog = dialogBuilder.a();
            // swallow the back key
            dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            // Clears the window background so only the custom layout is drawn.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Views are looked up only once the dialog exists. This call also starts the
            // auto-dismiss timer.
            setUpViews();
        }

        return dialog;
    }

    /**
     * Notified when the waiting popup closes, either through cancel or through the timeout.
     */
    public interface WaitingDialogListener {

        void onDismissed();
    }
}
