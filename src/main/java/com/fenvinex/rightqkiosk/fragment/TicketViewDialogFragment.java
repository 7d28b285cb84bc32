/*
 * Shows a ticket preview dialog for a freshly issued queue ticket and then either prints the
 * ticket in the background or shows a success message that closes itself after a configured delay.
 * newInstance packs the ticket into the arguments. onCreate reads the ticket and the print and SMS
 * settings, and prepares the shared handler and auto-close task. onCreateDialog builds a
 * non-cancelable MaterialDialog, and bindViews fills it from the Ticket and SettingsStore, chooses
 * printing or auto-close, and shows it. printTicket runs the print off the main thread and reports
 * to the host's PrintCallback on success or to a failure listener that opens a retry dialog, whose
 * text comes from the last printer error stored in the static errorCode.
 */
package com.fenvinex.rightqkiosk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.printer.PrinterDevice;
import com.fenvinex.rightqkiosk.printer.EpsonArabicTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarArabicTicketPrinter;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

/**
 * The host activity receives results only if it implements PrintCallback, which onAttach checks.
 */
public class TicketViewDialogFragment extends DialogFragment {

    public static final String TAG = TicketViewDialogFragment.class.getSimpleName();

    /**
     * Static, so the handler and task from the most recent onCreate serve every instance; the
     * static scheduleAutoClose relies on them.
     */
    private static Handler handler;
    private static Runnable autoCloseTask;
    /**
     * Holds the last string passed to setErrorCode by any printer callback; showRetryDialog maps
     * it to a message when it is not null.
     */
    private static String errorCode;
    /**
     * Set in onCreateDialog and used to localize the retry dialog and the printer error messages.
     */
    private static String appLanguage;
    private Dialog dialog;
    private Ticket ticket;
    /**
     * autoPrint is overwritten in onCreate from the print-ticket setting; offlineMode comes from
     * the SMS-ticket setting, and both decide in bindViews whether to print.
     */
    private Boolean autoPrint = true, offlineMode;
    /**
     * Static and set by newInstance before the fragment exists, so the value from the latest
     * newInstance call is the one used here and handed back through onRetry.
     */
    private static boolean reprint;

    // Custom printer failure interface
    public interface PrintFailureListener {
        /**
         * Receives the ticket whose print returned false, so the retry can resend that same
         * ticket.
         */
        void onPrintFailed(Ticket failedTicket);
    }
    private PrintCallback callback;
    /**
     * Built in startPrinting; it dismisses this dialog and opens the retry dialog.
     */
    private PrintFailureListener failureListener;
    private ImageView closeIcon;
    private TextView titleView, subtitleView;


    /**
     * The ticket travels in the arguments Bundle under "TICKET_BUNDLE", which onCreate reads back
     * with the same key.
     */
    public static TicketViewDialogFragment newInstance(Ticket ticket, boolean reprint) {
        Bundle args = new Bundle();
        args.putSerializable("TICKET_BUNDLE", ticket);

        TicketViewDialogFragment.reprint = reprint;

        TicketViewDialogFragment fragment = new TicketViewDialogFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Reads the ticket and the settings once, before the dialog is built, so bindViews sees a
     * ready ticket and print flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ticket = (Ticket) getArguments().getSerializable("TICKET_BUNDLE");
            Settings settings = SettingsStore.getSettings();
            autoPrint = settings.isEnablePrintTicket();
            offlineMode = settings.isEnableSmsTicket();
        }
        handler = new Handler();
        // The auto-close path dismisses first and then reports onPrintSuccess, so for the host a
        // non-printing issue ends the same way as a successful print.
        autoCloseTask = () -> {
            dismiss();
            if (callback != null) callback.onPrintSuccess();
        };

    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (getActivity() != null) {
            //create dialog
            appLanguage = AppUtils2.getAppLanguage();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            // Together with cancelable(false), canceledOnTouchOutside(false) and the key listener
            // below, this leaves the dialog closable only through code.
            builder.autoDismiss(false);
            builder.customView(R.layout.ticket_view_pop_up_layout, true);
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            dialog = builder.build();
            // Returning true for the back key consumes it; every other key returns false and
            // passes through.
            dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

            if (dialog.getWindow() != null) {
                // A ColorDrawable of 0 is fully transparent, so only the custom layout's own
                // background is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            // Runs after build() because the views are looked up on the built dialog; bindViews
            // also shows the dialog.
            bindViews();
        }

        return dialog;
    }

    /**
     * Looks up the views, applies fonts and template text sizes, fills them from the ticket and
     * the advert and waiting settings, then either starts printing or switches to the success
     * view, and shows the dialog.
     */
    private void bindViews() {

        // find views
        ImageView companyLogo;
        TextView companyName, tvTicketNumber, tvTicketBranch, tvTicketTimeMessage, tvTicketQueue, tvTicketWaitingPeopleMessage, leftAdvert, rightAdvert;
        View leftSeparator;
        LinearLayout leftAdLayout;
        LinearLayout rightAdLayout;

        leftSeparator = dialog.findViewById(R.id.vLineAfterThird);
        leftAdLayout = dialog.findViewById(R.id.llPub);
        rightAdLayout = dialog.findViewById(R.id.rlTicketSMSPub);
        tvTicketNumber = dialog.findViewById(R.id.tvTicketNumber);
        companyLogo = dialog.findViewById(R.id.ivCompanyLogo);
        companyName = dialog.findViewById(R.id.tvCompanyName);
        tvTicketBranch = dialog.findViewById(R.id.tvTicketBranch);
        tvTicketTimeMessage = dialog.findViewById(R.id.tvTicketDateTimeMessage);
        tvTicketQueue = dialog.findViewById(R.id.tvTicketQueue);
        tvTicketWaitingPeopleMessage = dialog.findViewById(R.id.tvTicketWaitingPeopleMessage);
        leftAdvert = dialog.findViewById(R.id.tvAdvertLeft);
        rightAdvert = dialog.findViewById(R.id.tvAdvertRight);
        titleView = dialog.findViewById(R.id.tvTitle);
        subtitleView = dialog.findViewById(R.id.tvSubTitle);
        closeIcon = dialog.findViewById(R.id.closeIcon);


        // Hidden by default; only showSuccessAndAutoClose brings it back, so while printing there
        // is no close button.
        closeIcon.setVisibility(View.GONE);


            if (getContext() != null) {
                titleView.setTypeface(FontLoader.loadProductSansMedium(getContext()));
                subtitleView.setTypeface(FontLoader.loadProductSansMedium(getContext()));
                companyName.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
                tvTicketBranch.setTypeface(FontLoader.loadProductSansRegular(getContext()));
                tvTicketTimeMessage.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
                tvTicketQueue.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
                tvTicketWaitingPeopleMessage.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
                leftAdvert.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
                rightAdvert.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
                tvTicketNumber.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            }
        applyTextSizes(tvTicketBranch, tvTicketNumber, tvTicketTimeMessage, tvTicketQueue, tvTicketWaitingPeopleMessage, leftAdvert, rightAdvert);

        if (ticket != null) {

            //logo
            if (SettingsStore.isMustPrintLogo()) {
                String fileName = AppUtils2.getLogoFileName(SettingsStore.getDeviceKioskInfos());

                if (getContext().getFileStreamPath(fileName).exists()) {
                    Bitmap bitmap = AppUtils2.loadBitmap(getContext(), fileName);
                    companyLogo.setImageBitmap(bitmap);
                    companyLogo.setVisibility(View.VISIBLE);
                }
            } else {
                companyLogo.setVisibility(View.GONE);
            }

            tvTicketNumber.setText(ticket.getTicket());
            companyName.setText(ticket.getCompany());
            // Capitalizes the first letter and lowercases the rest, e.g. "dOWNTOWN" becomes
            // "Downtown"; substring(0, 1) requires a non-empty branch name and throws on an empty
            // one.
            String branch = ticket.getAgence().substring(0, 1).toUpperCase() + ticket.getAgence().substring(1).toLowerCase();
            tvTicketBranch.setText(branch);
            // The time is formatted from the date and hour joined by a space, and the date is
            // formatted separately with the flag true.
            tvTicketTimeMessage.setText(getResources().getString(R.string.tv_ticket_preview_date_time_text, AppUtils2.formatTime(ticket.getArrivalDate() + " " + ticket.getArrivalHour()), AppUtils2.formatDate(ticket.getArrivalDate(), true)));
            tvTicketQueue.setText(getResources().getString(R.string.tv_ticket_preview_queue_text, ticket.getService().toLowerCase()));

            // With custom adverts on, the left advert shows when its text is non-empty and the
            // right one when the field view is enabled and its text is non-empty; the separator is
            // visible exactly when at least one advert is shown. With custom adverts off, all
            // three views are hidden.
            if (SettingsStore.getEnableCustomAdvert()) {
                if (SettingsStore.getLeftViewAdvert().isEmpty()) {
                    leftAdLayout.setVisibility(View.GONE);
                    if (!SettingsStore.getEnableAdvertFieldView()) {
                        rightAdLayout.setVisibility(View.GONE);
                        leftSeparator.setVisibility(View.GONE);
                    } else {
                        if (!SettingsStore.getRightViewAdvert().isEmpty()) {
                            rightAdvert.setText(SettingsStore.getRightViewAdvert());
                            leftSeparator.setVisibility(View.VISIBLE);
                            rightAdLayout.setVisibility(View.VISIBLE);
                        } else {
                            leftSeparator.setVisibility(View.GONE);
                            rightAdLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    leftAdvert.setText(SettingsStore.getLeftViewAdvert());
                    leftSeparator.setVisibility(View.VISIBLE);
                    leftAdLayout.setVisibility(View.VISIBLE);

                    if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getRightViewAdvert().isEmpty()) {
                        rightAdvert.setText(SettingsStore.getRightViewAdvert());
                        rightAdLayout.setVisibility(View.VISIBLE);
                    } else {
                        rightAdLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                leftSeparator.setVisibility(View.GONE);
                rightAdLayout.setVisibility(View.GONE);
                leftAdLayout.setVisibility(View.GONE);
            }

            String waitingMessage;
            // Both waiting options off hides the message; only time gives the estimated time; only
            // people gives a people count message; both give the people message followed by the
            // merged time text.
            if (!SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                tvTicketWaitingPeopleMessage.setVisibility(View.GONE);
            } else {

                if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                    waitingMessage = getResources().getString(R.string.tv_ticket_preview_estimated_time_message, ticket.getAverageWaiting());
                } else if (!SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                    // Above 1 uses the plural text; exactly 1 uses the singular text only when the
                    // language is "en"; 0 or below, or 1 in other languages, falls to the
                    // first-in-line text.
                    if (ticket.getPeopleWaiting() > 1) {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_message, ticket.getPeopleWaiting());
                    } else if (ticket.getPeopleWaiting() == 1 && RightQ.getLanguage().equalsIgnoreCase("en")) {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_message_one, ticket.getPeopleWaiting());
                    } else {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_first_message);
                    }
                } else {
                    // The merged time text is appended after a space only to the plural and
                    // singular people messages; e.g. 3 people waiting gives the plural message
                    // plus " " plus this text, while the first-in-line case drops it.
                    String temp = getResources().getString(R.string.tv_ticket_preview_estimated_time_message_merge, ticket.getAverageWaiting());
                    if (ticket.getPeopleWaiting() > 1) {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_message, ticket.getPeopleWaiting());
                        waitingMessage += " " + temp;
                    } else if (ticket.getPeopleWaiting() == 1 && RightQ.getLanguage().equalsIgnoreCase("en")) {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_message_one, ticket.getPeopleWaiting());
                        waitingMessage += " " + temp;
                    } else {
                        waitingMessage = getResources().getString(R.string.tv_ticket_preview_waiting_people_first_message);
                    }
                }
                // Parsed as HTML with flags 0, so any tags in the string resources render as
                // styling instead of showing as text.
                tvTicketWaitingPeopleMessage.setText(HtmlCompat.fromHtml(waitingMessage, 0));
                tvTicketWaitingPeopleMessage.setVisibility(View.VISIBLE);

            }
        }


        // Prints when printing is enabled and either SMS mode is off, printing after SMS is
        // allowed, or this is a reprint. E.g. SMS on and print-after-SMS off: a first issue shows
        // the success view and auto-closes, while a reprint of the same ticket prints.
        if (autoPrint && (!offlineMode || SettingsStore.isPrintAfterSms() || reprint)) {
            startPrinting();
        } else {
            showSuccessAndAutoClose();
        }

        // The dialog is shown here, inside onCreateDialog, rather than by the fragment's own show.
        dialog.show();
    }

    /**
     * Static, so the background task uses only its parameters; the brand string picks the printer
     * path, with the one checked model name going to printWithStar and any other non-null brand to
     * printWithEpson.
     */
    private static void printTicket(String printer, Ticket ticket, PrintCallback callback, Context context, PrintFailureListener failureListener) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // A null brand returns false, which goes to the failure listener and the retry
                // dialog.
                if (printer != null) {
                    if (printer.equalsIgnoreCase("STAR MICRONICS SM-S220")) {
                        return printWithStar(context, ticket, callback);
                    } else {
                        return printWithEpson(ticket, callback);
                    }

                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // The network check only logs and does not change the outcome.
                if (AppUtils2.isNetworkAvailable(RightQ.getAppContext())) {
                    Log.e(TicketViewDialogFragment.class.getSimpleName(), "Device has access to internet.");
                } else {
                    Log.e(TicketViewDialogFragment.class.getSimpleName(), "Device has not access to internet.");
                }
                // On success the persisted printed-ticket count grows by one before the host is
                // told; no dismiss of this dialog happens here.
                if (isSuccess) {
                    SettingsStore.setTotalPrintedTicket(SettingsStore.getTotalPrintedTickets() + 1);
                    callback.onPrintSuccess();
                } else {
                    // Runs on the main thread after the background work, so the failure listener
                    // can dismiss this dialog and build the retry dialog.
                    failureListener.onPrintFailed(ticket);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the printer's own result and turns any exception into false; warnings and errors
     * store their text through setErrorCode and log it with the printer's port name through
     * callback, while onSuccess does nothing.
     */
    private static boolean printWithStar(Context context, Ticket ticket, PrintCallback callback) {
        // The app language chooses the printer class: "ar" uses StarArabicTicketPrinter here and
        // EpsonArabicTicketPrinter on the Epson side, and every other language uses the app-held
        // StarTicketPrinter or EpsonTicketPrinter.
        if (AppUtils2.getAppLanguage().equals("ar")) {
            // The Arabic printer is built from the same app-held printer that the other path uses
            // directly.
            StarArabicTicketPrinter printer = StarArabicTicketPrinter.fromSource(RightQ.getStarPrinter());
            try {
                return printer.print(context, ticket, new StarArabicTicketPrinter.PrintListener() {
                    @Override
                    public void onWarning(String errorStr, String method) {
                        setErrorCode(errorStr);
                        callback.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "STAR : Star Micronics, port name : " + printer.getAddress() + ", method : " + method + ", status : " + errorStr + "\n");
                    }

                    @Override
                    public void onSuccess(String successInfo, String method) {
                    }

                    @Override
                    public void onError(String errorStr, String method) {
                        setErrorCode(errorStr);
                        callback.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "STAR : Star Micronics, port name : " + printer.getAddress() + ", method : " + method + ", status : " + errorStr + "\n");
                    }
                });

            } catch (Exception e) {
                return false;
            }
        } else {
            StarTicketPrinter printer = RightQ.getStarPrinter();
            try {
               // The paper width passed to the printer is fixed to "2inch (58mm)".
               return printer.printTicket(context, "2inch (58mm)", ticket, new StarTicketPrinter.PrintCallback() {
                    @Override
                    public void onWarning(String errorStr, String method) {
                        setErrorCode(errorStr);
                        callback.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "STAR : Star Micronics, port name : " + printer.getAddress() + ", method : " + method + ", status : " + errorStr + "\n");
                    }

                    @Override
                    public void onSuccess(String successInfo, String method) {

                    }

                    @Override
                    public void onError(String errorStr, String method) {
                        setErrorCode(errorStr);
                        callback.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "STAR : Star Micronics, port name : " + printer.getAddress() + ", method : " + method + ", status : " + errorStr + "\n");
                    }
                });

            }
            catch (Exception e) {
                return false;
            }
        }

    }

    /**
     * Returns the printer's own result; both callback flavours store the error through
     * setErrorCode for the retry dialog and log it with the printer address through callback.
     */
    private static boolean printWithEpson(Ticket ticket, PrintCallback callback) {
        if (AppUtils2.getAppLanguage().equals("ar")) {
            // Wraps the app-held printer in the Arabic printer instead of using it directly.
            EpsonArabicTicketPrinter printer = new EpsonArabicTicketPrinter(RightQ.getEpsonPrinter());
            return printer.print(ticket, new EpsonArabicTicketPrinter.PrintCallback() {
                @Override
                public void onPrinted() {
                }

                @Override
                public void onPrinterError(PrinterDevice.PrinterMessage status) {
                    setErrorCode(status.getErrorMessage());
                    callback.logPrinterEvent("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer : EPSON TM-m_10, target : " + printer.getAddress() + ", status error message : " + status.getErrorMessage() + ", status error detail : " + status.getErrorMessage() + "\n");

                }

                @Override
                public void onStepError(String error, String target) {
                    setErrorCode(error);
                    callback.logPrinterEvent("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer : EPSON TM-m_10, target : " + printer.getAddress() + ", method : " + target + ", status : " + error + "\n");
                }
            });
        } else {
            EpsonTicketPrinter printer = RightQ.getEpsonPrinter();
            // With no Epson printer held by the app, the print fails and the retry dialog follows.
            if (printer != null) {
                return printer.print(ticket, new EpsonTicketPrinter.PrintListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(PrinterDevice.PrinterMessage status) {
                        setErrorCode(status.getErrorMessage());
                        callback.logPrinterEvent("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer : EPSON TM-m_10, target : " + printer.getPrinterAddress() + ", status error message : " + status.getErrorMessage() + ", status error detail : " + status.getErrorMessage() + "\n");
                    }

                    @Override
                    public void onFailure(String error, String target) {
                        setErrorCode(error);
                        callback.logPrinterEvent("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer : EPSON TM-m_10, target : " + printer.getPrinterAddress() + ", method : " + target + ", status : " + error + "\n");
                    }
                });
            } else {
                return false;
            }
        }
    }

    /**
     * The host activity implements this: onPrintSuccess and onClose end the flow, onRetry gets the
     * ticket and the reprint flag back, and logPrinterEvent receives the printer error logs.
     */
    public interface PrintCallback {
        void onPrintSuccess();
        void onClose();
        void onRetry(Ticket ticket, boolean reprint);
        void logPrinterEvent(String type, String level, String message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PrintCallback leaves callback null.
        if (context instanceof PrintCallback) {
            callback = (PrintCallback) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing callback and removing the pending auto-close keeps the delayed task from
        // dismissing or reporting after detach.
        callback = null;
        cancelAutoClose();
    }


    /**
     * Stores the code in the static errorCode and returns it unchanged; the printer callbacks call
     * it while the print runs in the background.
     */
    static String setErrorCode(String code){
        errorCode = code;
        return code;
    }
    /**
     * The failure listener captures the callback value at this moment, and the brand from the
     * settings chooses the printer.
     */
    private void startPrinting() {
        Settings settings = SettingsStore.getSettings();

        failureListener = failedTicket -> showRetryDialog(failedTicket, callback);

        printTicket(settings.getBrand(), ticket, callback, getContext(), failureListener);


    }

    /**
     * Switches the dialog to its success view and starts the auto-close timer; the close icon
     * instead cancels the timer and calls onClose, so that path reports no onPrintSuccess.
     */
    private void showSuccessAndAutoClose() {

        closeIcon.setVisibility(View.VISIBLE);

        closeIcon.setOnClickListener(v -> {
            cancelAutoClose();
            callback.onClose();
        });

        subtitleView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.ticket_view_pop_up_successful_generated));

        // The setting is read as seconds and converted to milliseconds, e.g. 5 becomes a 5000 ms
        // delay.
        scheduleAutoClose(SettingsStore.getDelayTimeAfterPrintTicket() * 1000);
    }

    /**
     * Static and uses the shared handler and task, so it schedules whatever autoCloseTask the most
     * recent onCreate created.
     */
    private static void scheduleAutoClose(int delay) {
        handler.postDelayed(autoCloseTask, delay);
    }

    /**
     * Removes the pending auto-close; any exception is only printed so closing still goes on.
     */
    private void cancelAutoClose() {
        try {
            handler.removeCallbacks(autoCloseTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the preview first and then builds a separate alert from alert_dialog_layout, with
     * all text localized to appLanguage.
     */
    private void showRetryDialog(Ticket ticket, PrintCallback callback) {
        dismiss();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.autoDismiss(false);
        builder.customView(R.layout.alert_dialog_layout, false);
        MaterialDialog retryDialog = builder.build();


        if (retryDialog.getWindow() != null) {
            retryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // When retryDialog.getCustomView() returns null, the texts, fonts and buttons are left unset and the
        // dialog is shown as built.
        if (retryDialog.getCustomView() != null) {
            TextView mdTitle = retryDialog.getCustomView().findViewById(R.id.mdTitle),
                    mdContent = retryDialog.getCustomView().findViewById(R.id.mdContent);

            Button cancel = retryDialog.getCustomView().findViewById(R.id.cancelBtn);
            Button retry = retryDialog.getCustomView().findViewById(R.id.yesBtn);

            mdTitle.setText(KioskUtils.getLocalizedString(getActivity(), R.string.dialog_printing_failed, appLanguage));
            String printingFailedText;
            // A stored printer error gives a specific message through getPrinterErrorMessage; with
            // none stored, the generic failed-print description is used.
            if (errorCode != null) {
                printingFailedText = getPrinterErrorMessage(getActivity(), errorCode);
            } else {
                printingFailedText = KioskUtils.getLocalizedString(getActivity(), R.string.dialog_printing_faile_description, appLanguage);
            }
            mdContent.setText(printingFailedText);
            cancel.setText(KioskUtils.getLocalizedString(getActivity(), R.string.text_cancel, appLanguage));
            retry.setText(KioskUtils.getLocalizedString(getActivity(), R.string.text_retry, appLanguage));

            mdTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            mdContent.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            cancel.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            retry.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));

            // Cancel tells the host to close before dismissing; retry dismisses first and then
            // hands the same ticket and the static reprint flag to onRetry.
            cancel.setOnClickListener(v -> {
                callback.onClose();
                retryDialog.dismiss();
            });
            retry.setOnClickListener(v -> {
                retryDialog.dismiss();
                callback.onRetry(ticket, reprint);
            });

        }
        retryDialog.show();
    }

    /**
     * The first enabled template wins in the order normal, medium, large; with none enabled the
     * layout's own sizes stay.
     */
    private void applyTextSizes(TextView tvTicketBranch, TextView tvTicketNumber, TextView tvTicketTimeMessage, TextView tvTicketQueue, TextView tvTicketWaitingPeopleMessage, TextView leftAdvert, TextView rightAdvert) {
        if (SettingsStore.isTicketTemplateNormal()) {
            applySmallTextSizes(tvTicketBranch, tvTicketNumber, tvTicketTimeMessage, tvTicketQueue, tvTicketWaitingPeopleMessage, leftAdvert, rightAdvert);
        } else if (SettingsStore.getTicketMediumTemplate()) {
            applyMediumTextSizes(tvTicketBranch, tvTicketNumber, tvTicketTimeMessage, tvTicketQueue, tvTicketWaitingPeopleMessage, leftAdvert, rightAdvert);
        } else if (SettingsStore.getTicketLargeTemplate()) {
            applyLargeTextSizes(tvTicketBranch, tvTicketNumber, tvTicketTimeMessage, tvTicketQueue, tvTicketWaitingPeopleMessage, leftAdvert, rightAdvert);
        }
    }

    private void applySmallTextSizes(TextView tvTicketBranch, TextView tvTicketNumber, TextView tvTicketTimeMessage, TextView tvTicketQueue, TextView tvTicketWaitingPeopleMessage, TextView leftAdvert, TextView rightAdvert) {
        // getDimension already returns pixels, so the sizes are set in COMPLEX_UNIT_PX to avoid
        // scaling them a second time.
        tvTicketBranch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
        tvTicketNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_45sp));
        tvTicketTimeMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
        tvTicketQueue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
        tvTicketWaitingPeopleMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
        leftAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
        rightAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_14sp));
    }

    private void applyMediumTextSizes(TextView tvTicketBranch, TextView tvTicketNumber, TextView tvTicketTimeMessage, TextView tvTicketQueue, TextView tvTicketWaitingPeopleMessage, TextView leftAdvert, TextView rightAdvert) {
        // Same views as the small set, each one step larger, with the ticket number kept as the
        // largest text.
        tvTicketBranch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
        tvTicketNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_50sp));
        tvTicketTimeMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
        tvTicketQueue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
        tvTicketWaitingPeopleMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
        leftAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
        rightAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_17sp));
    }

    private void applyLargeTextSizes(TextView tvTicketBranch, TextView tvTicketNumber, TextView tvTicketTimeMessage, TextView tvTicketQueue, TextView tvTicketWaitingPeopleMessage, TextView leftAdvert, TextView rightAdvert) {
        // Largest set, again with the ticket number well above the other texts.
        tvTicketBranch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));
        tvTicketNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_55sp));
        tvTicketTimeMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));
        tvTicketQueue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));
        tvTicketWaitingPeopleMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));
        leftAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));
        rightAdvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dim_20sp));

    }

    /**
     * Maps the three known printer codes to their own messages and any other string to the generic
     * print error, localized to appLanguage; the caller only passes a non-null code, since a
     * switch on null throws.
     */
    private static String getPrinterErrorMessage(Activity activity, String error) {
        int stringResId;

        switch (error) {
            case "PRINTER_OFF":
                stringResId = R.string.print_error_off;
                break;

            case "PRINTER_COVER_OPEN":
                stringResId = R.string.printer_roll_paper_cover;
                break;

            case "PRINTER_PAPER_FINISH":
                stringResId = R.string.printer_roll_paper_check;
                break;

            default:
                stringResId = R.string.print_error;
                break;
        }

        return KioskUtils.getLocalizedString(activity, stringResId, appLanguage);
    }
}
