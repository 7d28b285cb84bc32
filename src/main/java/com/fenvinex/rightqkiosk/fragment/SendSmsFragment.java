/*
 * Shows a popup that cannot be cancelled while it asks the backend to send a ticket by SMS, then
 * decides whether the host prints the ticket. The host activity gets results through
 * SendSmsListener, which onAttach picks up. onCreate reads the ticket and prepares the auto-close
 * handler. onCreateDialog builds the dialog, loads settings and calls setUpViews, which starts the
 * request and shows the popup. A successful reply goes to proceedWithTicket; an empty or failed
 * one opens a retry/continue alert whose continue path also ends in proceedWithTicket.
 */
package com.fenvinex.rightqkiosk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.data.model.request.SmsRequest;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsFragment extends DialogFragment {

    public static final String TAG = SendSmsFragment.class.getSimpleName();
    private Dialog dialog;
    private Ticket ticket;
    /**
     * Loaded in onCreateDialog before setUpViews, which reads it straight away; proceedWithTicket
     * reads it again after the SMS reply.
     */
    private Settings printSettings;
    private RelativeLayout confirmLayout;
    /**
     * Becomes true only when the user taps the confirm layout; every listener callback passes its
     * current value.
     */
    private boolean printFlag = false;
    private Handler handler;
    private Runnable autoCloseRunnable;
    private SendSmsListener listener;

    /**
     * Packs the ticket into the arguments under TICKET_BUNDLE, where onCreate reads it back.
     */
    public static SendSmsFragment newInstance(Ticket theTicket, boolean printFlag) {
        SendSmsFragment fragment = new SendSmsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TICKET_BUNDLE", theTicket);
        bundle.putSerializable("TOPRINTFLAG", printFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the kiosk id and ticket id are taken from the request, plus the current language. A
     * body with non-null data counts as success. A null body or null data is logged and then
     * handled like a network failure, by showing the failure alert.
     */
    private void sendSms(SmsRequest smsRequest) {

        RightQ.getMainApi().sendSmsTicket(smsRequest.getKioskId(), smsRequest.getTicketId(), AppUtils2.getLanguage())
                .enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        ApiResponse<Object> apiResponse = response.body();
                        if (apiResponse != null) {
                            if (apiResponse.getData() != null) {
                                proceedWithTicket();
                                return;
                            } else {
                                AppLogger.create().logInfo(TAG, apiResponse.getMessage());
                            }
                        } else {
                            AppLogger.create().logInfo(TAG, "Sending SMS no result send");
                        }
                        showSendFailedDialog();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        // Failures are recorded through KioskUtils.logEvent and AppLogger before
                        // the user is asked to retry or continue.
                        KioskUtils.logEvent(getActivity(), "app", "SEND SMS", "ERROR", t.getMessage());
                        AppLogger.create().logException(t);
                        showSendFailedDialog();
                    }
                });

    }

    /**
     * Posts autoCloseRunnable on the handler created in onCreate; a delay setting of 5 seconds
     * reaches here as 5000 ms.
     */
    private void scheduleAutoClose(int timeMilli) {
        handler.postDelayed(autoCloseRunnable, timeMilli);
    }

    private void setUpViews() {
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);

        confirmLayout = dialog.findViewById(R.id.rlConfirm);
        // Tapping confirm cancels the pending auto-close so the ticket is handed over once, with
        // printFlag true; with no listener the tap does nothing.
        confirmLayout.setOnClickListener(view -> {
            if (listener != null) {
                printFlag = true;
                cancelAutoClose();
                listener.onPrintTicket(ticket, true);

            }
        });

        // When printing does not follow the SMS automatically but SMS tickets are on, the confirm
        // option stays hidden until proceedWithTicket reveals it after a successful send.
        if (!SettingsStore.isPrintAfterSms() && printSettings.isEnableSmsTicket()) {
            confirmLayout.setVisibility(View.GONE);
        }


        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            tvDescription.setTypeface(FontLoader.getTitleTypeface(getContext()));
        }

        sendSms(new SmsRequest(SettingsStore.getDeviceKioskInfos().getApiKey(), ticket.getId()));
        dialog.show();
    }

    /**
     * Three outcomes: print at once when printing follows the SMS and is enabled. When printing is
     * enabled but not automatic, reveal the confirm option and start the countdown, so the user
     * taps to print or lets the timer hand the ticket over. Otherwise notify the listener straight
     * away.
     */
    private void proceedWithTicket() {
        if (SettingsStore.isPrintAfterSms() && printSettings.isEnablePrintTicket()) {
            if (listener != null) listener.onPrintTicket(ticket, printFlag);
        } else if (printSettings.isEnablePrintTicket()) {
            confirmLayout.setVisibility(View.VISIBLE);
            // the timeout setting is in seconds
            int interval = SettingsStore.getDelayTimeSuggestTicket() * 1000;
            scheduleAutoClose(interval);
        } else {
            if (listener != null) {
                listener.onPrintTicket(ticket, printFlag);
            }
        }
    }

    /**
     * Removing a runnable that was never posted does nothing; any exception is logged rather than
     * thrown, so onDetach and the confirm tap carry on.
     */
    private void cancelAutoClose() {
        try {
            handler.removeCallbacks(autoCloseRunnable);
        } catch (Exception e1) {
            AppLogger.create().logException(e1);
        }
    }

    /**
     * Returns without showing anything once the fragment has no activity. autoDismiss is off, so
     * each button decides what gets dismissed.
     */
    private void showSendFailedDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        MaterialDialog.Builder dialogBuilder=new MaterialDialog.Builder(activity);
        dialogBuilder.autoDismiss(false);
        dialogBuilder.customView(R.layout.alert_dialog_layout, false);
        MaterialDialog tnxDialog = dialogBuilder.build();
        if (tnxDialog.getWindow() != null) {
            tnxDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (tnxDialog.getCustomView() != null) {
            TextView tvTitle = (TextView) tnxDialog.getCustomView().findViewById(R.id.mdTitle);
            TextView tvContent = (TextView) tnxDialog.getCustomView().findViewById(R.id.mdContent);

            Button cancelBtn = (MaterialButton) tnxDialog.getCustomView().findViewById(R.id.cancelBtn);
            Button yesBtn = (MaterialButton) tnxDialog.getCustomView().findViewById(R.id.yesBtn);
            tvTitle.setText(R.string.dialog_sms_failed);
            tvContent.setText(R.string.dialog_sms_faile_description);
            yesBtn.setText(R.string.text_retry);
            cancelBtn.setText(R.string.text_continue);

            tvTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvContent.setTypeface(FontLoader.getTextTypeface(getContext()));
            cancelBtn.setTypeface(FontLoader.getButtonTypeface(getContext()));
            yesBtn.setTypeface(FontLoader.getButtonTypeface(getContext()));

            // Continue leaves this popup open and runs the same decision as a successful send.
            cancelBtn.setOnClickListener(view -> {
                tnxDialog.dismiss();
                proceedWithTicket();
            });
            // Retry closes both this fragment and the alert, then leaves the new attempt to the
            // listener.
            yesBtn.setOnClickListener(view -> {
                // dismiss this dialog fragment
                dismiss();
                tnxDialog.dismiss();
                if (listener != null) {
                    listener.onSmsRetry(ticket, printFlag);
                }
            });


        }
        tnxDialog.show();

    }

    /**
     * Dropping the listener and cancelling the countdown keeps the runnable from calling back into
     * a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        cancelAutoClose();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without SendSmsListener is accepted; every callback then becomes a no-op.
        if (context instanceof SendSmsListener) {
            listener = (SendSmsListener) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getArguments() != null) {
            ticket = (Ticket) getArguments().getSerializable("TICKET_BUNDLE");
        }
        // The no-argument Handler binds to the looper of the thread running onCreate. When the
        // countdown ends, the runnable dismisses the popup and hands over the ticket with the
        // current printFlag.
        handler = new Handler();
        autoCloseRunnable = () -> {
            // dismiss this dialog fragment
            dismiss();
            if (listener != null) {
                listener.onPrintTicket(ticket, printFlag);
            }
        };

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (getActivity() != null) {
            MaterialDialog.Builder dialogBuilder=new MaterialDialog.Builder(getActivity());
            dialogBuilder.autoDismiss(false);
            dialogBuilder.customView(R.layout.sent_sms_pop_up_layout, true);
            // Together with the back-key listener below, this leaves only code paths able to close
            // the popup.
            dialogBuilder.cancelable(false);
            dialogBuilder.canceledOnTouchOutside(false);
            dialog = dialogBuilder.build();
            // swallow the back key
            dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            printSettings = SettingsStore.getSettings();
            setUpViews();
        }


        return dialog;
    }

    /**
     * Implemented by the host activity. onPrintTicket hands over the ticket once SMS handling
     * ends, and onSmsRetry asks for a new send attempt. Both receive printFlag.
     */
    public interface SendSmsListener {

        void onPrintTicket(Ticket ticket, boolean juststoreFlag);

        void onSmsRetry(Ticket ticket, boolean juststoreFlag);

    }
}
