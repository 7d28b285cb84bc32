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

import com.afollestad.materialdialogs.MaterialDialog;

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
        fragment.setArguments(bundle);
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

        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            btnCancel.setTypeface(FontLoader.getButtonTypeface(getContext()));
        }
        // A missing or empty name falls back to the generic title.
        if (customerName != null && !customerName.isEmpty()) {
            tvTitle.setText(getString(R.string.customer_relax_waiting_pop_up_title_text_customer, customerName));
        } else {
            tvTitle.setText(getString(R.string.customer_relax_waiting_pop_up_title_text));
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
    public void onDetach() {
        super.onDetach();
        listener = null;
        cancelAutoDismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this key the name stays null and the generic title is shown.
        if (getArguments().containsKey("CUSTOMER_NAME"))
            customerName = getArguments().getString("CUSTOMER_NAME");
        // scheduleAutoDismiss and cancelAutoDismiss both rely on these two fields being set here.
        handler = new Handler();
        dismissRunnable = () -> {
            // dismiss this dialog fragment
            dismiss();
            if (listener != null)
                listener.onDismissed();
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);
        // When getActivity() is null nothing is built and the current dialog field is returned as it is.
        if (getActivity() != null) {
            MaterialDialog.Builder dialogBuilder=new MaterialDialog.Builder(getActivity());
            dialogBuilder.autoDismiss(false);
            dialogBuilder.customView(R.layout.customer_relax_waiting_pop_up_layout, true);
            dialogBuilder.cancelable(false);
            dialogBuilder.canceledOnTouchOutside(false);
            dialog = dialogBuilder.build();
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
