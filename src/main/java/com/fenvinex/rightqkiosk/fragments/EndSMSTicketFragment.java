/*
 * Runs the kiosk's closing screen for an SMS ticket: as soon as its view is created it builds a
 * ticket request from the service, name and phone passed in its arguments, sends it through the
 * app's Retrofit API and shows a loading state. A response with data fills the shared static
 * ticket, asks for an SMS when settings enable it, shows the ticket number and title, then either
 * offers printing after a delay or schedules the screen to close. Printing runs in an AsyncTask
 * that picks the StarTicketPrinter or EpsonTicketPrinter path from the configured brand, with
 * Arabic variants chosen by the app language. The generating flag is the state every close path
 * shares: the idle timeout and each delayed close call the host's onTimeout only while it is false
 * and the fragment is added and resumed. The host activity must implement
 * OnFragmentInteractionListener, which receives those timeouts and the printer log messages.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ArrivalTicket;
import com.fenvinex.rightqkiosk.data.model.request.SmsRequest;
import com.fenvinex.rightqkiosk.data.model.request.TicketRequest;
import com.fenvinex.rightqkiosk.printer.PrinterDevice;
import com.fenvinex.rightqkiosk.printer.EpsonArabicTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarArabicTicketPrinter;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndSMSTicketFragment extends Fragment {
    /**
     * Bound to the looper of the thread that constructs the fragment; resetTimeout removes and
     * reposts timeoutRunnable on this one handler, so at most one idle timeout is pending here.
     */
    Handler handler = new Handler();
    /**
     * If this fires while a request is in flight it does nothing and is not reposted; a failure
     * path or the next onResume posts it again through resetTimeout.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && isResumed()) {
                if (!generating) {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
            }
        }
    };
    /**
     * All views below are bound by ButterKnife.bind in onCreateView, so every method that touches
     * them must run after that call.
     */
    @BindView(R.id.tv_first_title)
    TextView tvFirstTitle;
    @BindView(R.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R.id.tv_indication_ticket_number)
    TextView tvIndicationTicketNumber;
    /**
     * The ticket-number row stays hidden by showGenerating and is shown only once a ticket
     * arrives.
     */
    @BindView(R.id.ticket_number_row)
    RelativeLayout rlvHeader;
    @BindView(R.id.imgarrowdown)
    ImageView imgArrowDown;
    @BindView(R.id.pressttckt)
    TextView pressTicket;
    /**
     * Acts as the print button; it is disabled before each print so repeated taps cannot start
     * more print jobs.
     */
    @BindView(R.id.printbillet)
    LinearLayout printView;
    @BindView(R.id.smsticket)
    RelativeLayout smsView;
    @BindView(R.id.ticketprgs)
    ProgressBar ticketProgress;
    @BindView(R.id.ticketloadermessage)
    TextView ticketLoaderMessage;
    /**
     * Overlay shown both while loading and after a failure; whether the progress bar or the retry
     * button is visible tells the two states apart.
     */
    @BindView(R.id.generatingView)
    FrameLayout generatingView;
    @BindView(R.id.try_again)
    RelativeLayout tryAgain;
    @BindView(R.id.ticketnbr)
    TextView ticketNumber;
    @BindView(R.id.phonenumber_view)
    LinearLayout phoneTicketView;
    /**
     * True from the moment a request is sent, first or retried, until showTicket or a failure
     * callback clears it.
     */
    private boolean generating = false;
    private OnFragmentInteractionListener listener;
    private Settings settings;
    /**
     * Static, so one Ticket is shared by every instance of this fragment and readable from
     * outside; onCreateView replaces it each time the view is created, and showTicket and the
     * print methods fill and read that instance.
     */
    public static Ticket ticket;
    /**
     * Read from the arguments in onCreate under the key SERVICE; it must be present because
     * onCreateView dereferences it straight away.
     */
    private Service service;
    private String fullName;
    private String phoneNumber;
    /**
     * The retry button resends this same object, so a retry keeps the service, area and contact
     * details of the first attempt.
     */
    TicketRequest currentRequest;

    /**
     * Sends the ticket request. Only a response whose data is non-null counts as a generated
     * ticket. A null body or null data counts as a server failure, and a transport error counts as
     * a network failure. Every failure path clears generating, shows the retry button and starts
     * the idle timeout again, so the screen still closes when nobody retries.
     */
    private void requestTicket(TicketRequest ticketRequest) {
        // The language is read from AppUtils at send time rather than stored in the request, and
        // Retrofit delivers these callbacks on the main thread on Android, which is why they
        // change views directly.
        RightQ.getMainApi().generateTicket(
                ticketRequest.getApiKey(),
                ticketRequest.getServiceId(),
                ticketRequest.getFullName(),
                ticketRequest.getPhoneNumber(),
                ticketRequest.getComment(),
                ticketRequest.getUserId(),
                AppUtils.getLanguage(),
                ticketRequest.getAreaId(),
                ticketRequest.getSex(),
                ticketRequest.getAgeRange(),
                ticketRequest.getCustomerType(),
                ticketRequest.getCustom1(),
                ticketRequest.getMobileWithPrefix()
        ).enqueue(new Callback<ApiResponse<ArrivalTicket>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrivalTicket>> call, Response<ApiResponse<ArrivalTicket>> response) {
                response.isSuccessful();
                ApiResponse<ArrivalTicket> apiResponse = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status, so such responses
                // land in the outer else branch and count as server failures.
                if (apiResponse != null) {
                    if (apiResponse.getData() != null) {

                        // The counter is a read followed by a write, so a stored 41 becomes 42.
                        SettingsStore.setTotalGeneratedTicket(SettingsStore.getTotalGeneratedTickets() + 1);
                        showTicket(apiResponse.getData());
                    } else { // this means data == null
                        SettingsStore.setTotalFailedTicketsDueToServer(SettingsStore.getTotalFailedTicketsDueToServer() + 1);
                        ticketProgress.setVisibility(View.GONE);
                        tryAgain.setVisibility(View.VISIBLE);
                        ticketLoaderMessage.setVisibility(View.VISIBLE);
                        ticketLoaderMessage.setText(R.string.msg_failed_ticket_generating);
                        generatingView.setVisibility(View.VISIBLE);
                        generating = false;
                        resetTimeout();
                    }
                } else {

                    SettingsStore.setTotalFailedTicketsDueToServer(SettingsStore.getTotalFailedTicketsDueToServer() + 1);
                    generating = false;
                    ticketProgress.setVisibility(View.GONE);
                    tryAgain.setVisibility(View.VISIBLE);
                    ticketLoaderMessage.setVisibility(View.VISIBLE);
                    ticketLoaderMessage.setText(R.string.msg_failed_ticket_generating);
                    generatingView.setVisibility(View.VISIBLE);
                    resetTimeout();

                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrivalTicket>> call, Throwable t) {
                SettingsStore.setTotalFailedTicketsDueToNetwork(SettingsStore.getTotalFailedTicketsDueToNetwork() + 1);

                generating = false;
                ticketProgress.setVisibility(View.GONE);
                tryAgain.setVisibility(View.VISIBLE);
                ticketLoaderMessage.setVisibility(View.VISIBLE);
                ticketLoaderMessage.setText(R.string.msg_failed_ticket_generating);
                generatingView.setVisibility(View.VISIBLE);
                resetTimeout();
                // Logged both to AppLogger and as a kiosk event; t.getMessage() can be null for
                // exceptions created without a message.
                AppLogger.create().logException(t);
                KioskUtils.logEvent(getContext(), "app", "GENERATE  TICKET", "ERROR", t.getMessage());
            }
        });
    }

    /**
     * Called from showTicket only when SMS tickets are enabled; only transport failures are
     * logged, and the response changes neither the screen, the counters nor the close timing.
     */
    private void sendSms(SmsRequest smsRequest) {
        RightQ.getMainApi().sendSmsTicket(smsRequest.getKioskId(), smsRequest.getTicketId(), AppUtils.getLanguage()).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                response.isSuccessful();
                ApiResponse<Object> apiResponse = response.body();
                if (apiResponse != null) {
                    apiResponse.getData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                AppLogger.create().logException(t);
                KioskUtils.logEvent(getContext(), "app", "SEND SMS", "ERROR", t.getMessage());
            }
        });
    }

    /**
     * Clears generating first so pending closes may fire again, copies the server's fields plus
     * the locally held name and phone into the shared ticket, then picks the next step. With
     * printing enabled and a brand set it waits getDelayTimeSuggestTicket seconds before offering
     * print; otherwise it closes after getDelayTimeAfterGenerateTicket seconds, so a setting of 10
     * posts the close at 10000 ms. Each success also refreshes the cached service list.
     */
    private void showTicket(ArrivalTicket arrivalTicket) {
        generating = false;
        // fill ticket from response
        ticket.setId(arrivalTicket.getId());
        // The office name comes from the kiosk's stored device info, not from the response.
        ticket.setAgence(SettingsStore.getDeviceKioskInfos().getOfficeName());
        ticket.setEmail("");
        ticket.setArrivalDate(arrivalTicket.getArrivalDateString());
        ticket.setArrivalHour(arrivalTicket.getArrivalHour());
        ticket.setCompany(arrivalTicket.getCompany());
        ticket.setTicket(arrivalTicket.getTicket());
        // These are the raw argument values, so they can be null here even though the request sent
        // empty strings in their place.
        ticket.setMobile(phoneNumber);
        ticket.setFullname(fullName);

        // use the service name in the current language when one is given
        String txt = service.getServiceName();
        // The default stays getServiceName unless the localized JSON string is present and
        // non-empty.
        if (service.getLocalizedServiceName() != null && !service.getLocalizedServiceName().equals(""))
        {
            Gson parser = new Gson();
            try {
                // Any exception while parsing, including a null result that makes the getters
                // below throw, falls to the catch and keeps the default name.
                LocalizedServiceNames localizedServiceNames = parser.fromJson(service.getLocalizedServiceName(), LocalizedServiceNames.class);
                // Only the exact codes fr, en, pt, lb, ar and pl are checked. With en and a
                // non-empty English entry, that entry wins; with en and an empty English entry, or
                // a code outside this list, the default name stays.
                if (AppUtils.getLanguage().equals("fr") && localizedServiceNames.getFrench() != null && !TextUtils.isEmpty(localizedServiceNames.getFrench())) {
                    txt = localizedServiceNames.getFrench();
                } else if (AppUtils.getLanguage().equals("en") && localizedServiceNames.getEnglish() != null && !TextUtils.isEmpty(localizedServiceNames.getEnglish())) {
                    txt = localizedServiceNames.getEnglish();
                } else if (AppUtils.getLanguage().equals("pt") && localizedServiceNames.getPortuguese() != null && !TextUtils.isEmpty(localizedServiceNames.getPortuguese())) {
                    txt = localizedServiceNames.getPortuguese();
                } else if (AppUtils.getLanguage().equals("lb") && localizedServiceNames.getLuxembourgish() != null && !TextUtils.isEmpty(localizedServiceNames.getLuxembourgish())) {
                    txt = localizedServiceNames.getLuxembourgish();
                } else if (AppUtils.getLanguage().equals("ar") && localizedServiceNames.getArabic() != null && !TextUtils.isEmpty(localizedServiceNames.getArabic())) {
                    txt = localizedServiceNames.getArabic();
                } else if (AppUtils.getLanguage().equals("pl") && localizedServiceNames.getPolish() != null && !TextUtils.isEmpty(localizedServiceNames.getPolish())
                ) {
                    txt = localizedServiceNames.getPolish();
                }
            } catch (Exception ignored) {
            }
        }
        ticket.setService(txt);

        // The SMS request needs the ticket id copied above, so it has to come after the fill.
        if (settings.isEnableSmsTicket()) {
            // send sms
            sendSms(new SmsRequest(
                    SettingsStore.getDeviceKioskInfos().getKioskId(),
                    ticket.getId()
            ));
        }

        // Views change only while the fragment is visible, because the response can arrive after
        // the screen has gone; the timing and the service refresh below run either way.
        if (isVisible()) {
            ticketProgress.setVisibility(View.GONE);
            ticketLoaderMessage.setVisibility(View.GONE);
            tryAgain.setVisibility(View.GONE);
            generatingView.setVisibility(View.GONE);
            rlvHeader.setVisibility(View.VISIBLE);
            phoneTicketView.setVisibility(View.VISIBLE);
            // The SMS panel replaces the print panel here; showPrintPrompt swaps them back later
            // when printing is offered.
            printView.setVisibility(View.GONE);
            smsView.setVisibility(View.VISIBLE);
            ticketNumber.setText(ticket.getTicket());


            String part1 = getActivity().getResources().getString(R.string.text_title_end_paper_billet_1);
            String part2 = getActivity().getResources().getString(R.string.text_title_end_paper_billet_2);
            // Puts part1 and the ticket number on one line and part2 and the service name on the
            // next, for example part1 followed by A12, then part2 followed by the service.
            tvFirstTitle.setText(String.format("%s%s\n%s%s", part1, ticket.getTicket(), part2, ticket.getService()));
        }
        // A null brand turns printing off even when the print setting is on, because printTicket
        // needs the brand to choose a printer.
        if (settings.isEnablePrintTicket() && settings.getBrand() != null) {

            // The setting is in seconds and postDelayed takes milliseconds, so a delay of 5
            // becomes 5000.
            showPrintPrompt(SettingsStore.getDelayTimeSuggestTicket() * 1000);
        } else {
            scheduleClose(SettingsStore.getDelayTimeAfterGenerateTicket() * 1000);
        }
        // refresh the cached service groups
        fetchServices(SettingsStore.getDeviceKioskInfos().getApiKey(), SettingsStore.getDeviceKioskInfos().getOfficeId());

    }

    /**
     * Called from showTicket with the kiosk's API key and office id in that order. Failures and
     * responses without data leave the cached list as it was; onCreateView sums that list for the
     * people-waiting total of the next ticket.
     */
    private void fetchServices(String kioskId, String kioskCode) {
        RightQ.getMainApi().getServices(
                kioskId,
                kioskCode,
                "1"
        ).enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Service>>> call, Response<ApiResponse<ArrayList<Service>>> response) {
                response.isSuccessful();
                ApiResponse<ArrayList<Service>> apiResponse = response.body();
                if (apiResponse != null && apiResponse.getData() != null) {
                    RightQ.setServiceGroups(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
            }
        });
    }


    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it and
     * update the prompt. brand must be non-null because equalsIgnoreCase is called on it; only the
     * single string compared here, ignoring case, selects printWithStar, and every other brand
     * goes to printWithEpson.
     */
    private void printTicket(String brand) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                if (brand.equalsIgnoreCase("STAR MICRONICS SM-S220"))
                    return printWithStar();
                else
                    return printWithEpson();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (EndSMSTicketFragment.this != null) {
                    // A successful print counts toward the printed total and closes after
                    // getDelayTimeAfterPrintTicket plus 5 seconds, so 3 gives 8000 ms; a failed
                    // one shows the failure text and closes after the plain delay, so 3 gives 3000
                    // ms.
                    if (aBoolean) {
                        SettingsStore.setTotalPrintedTicket(SettingsStore.getTotalPrintedTickets() + 1);
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the prompt text is 30sp.
                        pressTicket.setTextSize(2, 30);
                        pressTicket.setText(R.string.text_indication_end_paper_billet);
                        scheduleClose((SettingsStore.getDelayTimeAfterPrintTicket() + 5) * 1000);

                    } else {
                        pressTicket.setTextSize(2, 30);
                        pressTicket.setText(R.string.Msg_PrintingTicketFailed);
                        scheduleClose(SettingsStore.getDelayTimeAfterPrintTicket() * 1000);
                    }
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The print view is disabled again so a tap during printing cannot start a second
                // task, and the arrow's slide animation repeats without end while the job runs.
                printView.setEnabled(false);
                printView.setVisibility(View.VISIBLE);
                imgArrowDown.setVisibility(View.VISIBLE);
                pressTicket.setText(R.string.Msg_PrintingTicket);
                pressTicket.setTextSize(2, 30);
                YoYo.with(Techniques.SlideInDown)
                        .repeat(Animation.INFINITE)
                        .duration(1000)
                        .playOn(imgArrowDown);
            }
        }.execute();
    }

    /**
     * Uses its own Handler, so resetTimeout cannot cancel it, and acts only if the fragment is
     * still added and resumed when the delay ends. With isPrintAfterSms it prints at once and
     * posts a close getDelayTimeAfterGenerateTicket plus 5 seconds out; the print task posts its
     * own close as well, and whichever fires first ends the screen. Otherwise the customer has to
     * tap printView, and the prompt text shakes five times to catch attention.
     */
    private void showPrintPrompt(int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isResumed()) {

                    if (SettingsStore.isPrintAfterSms()) {
                        printView.setVisibility(View.VISIBLE);
                        printView.setEnabled(false);
                        imgArrowDown.setVisibility(View.GONE);
                        smsView.setVisibility(View.GONE);
                        print();
                        scheduleClose((SettingsStore.getDelayTimeAfterGenerateTicket() + 5) * 1000);
                    } else {
                        printView.setVisibility(View.VISIBLE);
                        imgArrowDown.setVisibility(View.GONE);
                        smsView.setVisibility(View.GONE);

                        YoYo.with(Techniques.Tada)
                                .repeat(5)
                                .duration(700)
                                .playOn(pressTicket);
                    }
                }
            }
        }, delay);
    }

    /**
     * Each call posts a one-shot close on a new Handler, so several can be pending at once and
     * resetTimeout cancels none of them. A close posted before a retry does nothing if it fires
     * while that retry is in flight.
     */
    private void scheduleClose(int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isResumed()) {
                    if (!generating) {
                        if (listener != null) {
                            listener.onTimeout();
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Resets the screen to the loading state used on first display and on every retry: phone
     * panel, ticket row and retry button hidden, progress bar and generating message shown.
     */
    private void showGenerating() {
        phoneTicketView.setVisibility(View.GONE);
        rlvHeader.setVisibility(View.GONE);
        ticketProgress.setVisibility(View.GONE);
        tryAgain.setVisibility(View.GONE);
        generatingView.setVisibility(View.VISIBLE);
        ticketProgress.setVisibility(View.VISIBLE);
        ticketLoaderMessage.setVisibility(View.VISIBLE);
        ticketLoaderMessage.setText(R.string.ticketheader_generating);
    }

    /**
     * Runs in onCreateView before settings and currentRequest are assigned; the listeners read
     * both only when tapped.
     */
    private void setClickListeners() {
        printView.setOnClickListener(v -> {
            printView.setEnabled(false);
            print();

            // The close is timed from the tap, not from the end of printing, so a setting of 10
            // posts it at 15000 ms; onPostExecute posts a second close of its own.
            scheduleClose((SettingsStore.getDelayTimeAfterGenerateTicket() + 5) * 1000);

        });

        tryAgain.setOnClickListener(v -> {
            // call for generate again
            generating = true;
            showGenerating();
            if (currentRequest != null) {
                requestTicket(currentRequest);
            }
        });
    }

    /**
     * Removing the pending runnable before reposting keeps a single idle timeout queued.
     * getDelayTime is in seconds, so 30 becomes 30000 ms; onResume and every request failure call
     * this.
     */
    private void resetTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        int delay = SettingsStore.getSettings().getDelayTime() * 1000; // get settings
        handler.postDelayed(timeoutRunnable, delay);
    }

    /**
     * Arabic tickets go through EpsonArabicTicketPrinter built on the app-held Epson printer. Other languages use
     * that printer directly and report failure when it is null. The return value is the print
     * call's own result, and the callbacks only log.
     */
    private boolean printWithEpson() {
        // The language is read again at print time, so the Arabic choice follows the current app
        // language.
        if (AppUtils.getLanguage().equals("ar")) {

            EpsonArabicTicketPrinter printer = new EpsonArabicTicketPrinter(RightQ.getEpsonPrinter());
            return printer.print(ticket, new EpsonArabicTicketPrinter.PrintCallback() {

                @Override
                public void onPrinted() {
                }

                @Override
                public void onPrinterError(PrinterDevice.PrinterMessage errorStatus) {
                    // This text goes only to Logcat; the listener gets a separate plain message
                    // built from the error message and detail.
                    String message = "{'Printer Name' : 'EPSON TM-m_10', " +
                            "'Connection Type': Bluetooth," +
                            "'Target' :" + printer.getAddress() + ", "
                            + "'Error Message'" + errorStatus.toString() + "   }";
                    Log.e("EPSON-ARABIC", "onPrinterErrorStatus: " + message);
                    // The listener check matters because the print can finish after onDetach has
                    // cleared the listener.
                    if (listener != null) {
                        listener.logPrinterError("PRINT_TICKET_WITH_EPSON", "ERROR", printer.getAddress() + ", status message : " + errorStatus.getErrorMessage()
                                + ", status error detail : " + errorStatus.getErrorDetail()
                                + "\n");
                    }
                }

                @Override
                public void onStepError(String status, String method) {
                    String message = "{'Printer Name' : 'EPSON', " +
                            "'Connection Type': Bluetooth," +
                            "'Target' :" + printer.getAddress() + ", "
                            + "'Invoked Method' : " + method + ", "
                            + "'Error Message'" + status + "   }";
                    Log.e("EPSON-ARABIC", "onPrinterErrorStatus: " + message);
                    if (listener != null) {
                        listener.logPrinterError("PRINT_TICKET_WITH_EPSON", "ERROR", "Target : " + printer.getAddress()
                                + ", method :  " + method + ", status : " + status + "\n");
                    }
                }
            });
        } else {
            EpsonTicketPrinter printer = RightQ.getEpsonPrinter();
            if (printer == null)
                return false;

            return printer.print(ticket, new EpsonTicketPrinter.PrintListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(PrinterDevice.PrinterMessage errorStatus) {
                    String message = "{'Printer Name' : 'EPSON TM-m_10', " +
                            "'Connection Type': Bluetooth," +
                            "'Target' :" + printer.getPrinterAddress() + ", "
                            + "'Error Message'" + errorStatus.toString() + "   }";
                    Log.e("EPSON", "onPrinterErrorStatus: " + message);
                    if (listener != null) {
                        listener.logPrinterError("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer target : " + printer.getPrinterAddress() + ", status error message : " + errorStatus.getErrorMessage()
                                + ", status error detail : " + errorStatus.getErrorDetail()
                                + "\n");
                    }
                }

                @Override
                public void onFailure(String status, String method) {
                    String message = "{'Printer Name' : 'EPSON', " +
                            "'Connection Type': Bluetooth," +
                            "'Target' :" + printer.getPrinterAddress() + ", "
                            + "'Invoked Method' : " + method + ", "
                            + "'Error Message'" + status + "   }";
                    Log.e("EPSON", "onPrinterErrorStatus: " + message);
                    if (listener != null) {
                        listener.logPrinterError("PRINT_TICKET_WITH_EPSON", "ERROR", "Printer target : " + printer.getPrinterAddress()
                                + ", method : " + method + ", status : " + status
                                + "\n");
                    }
                }
            });
        }
    }

    /**
     * Arabic tickets use StarArabicTicketPrinter wrapped around the Star store. Other languages use the
     * store with the 58 mm paper setting. Any exception is reported as a failed print, which shows
     * the failure message.
     */
    private boolean printWithStar() {
        if (AppUtils.getLanguage().equals("ar")) {
            // On this path both errors and warnings go to logPrinterEvent at ERROR level, while
            // the non-Arabic Star path sends them to logPrinterError.
            StarArabicTicketPrinter printer = StarArabicTicketPrinter.fromSource(RightQ.getStarPrinter());
            try {
                return printer.print(getContext(), ticket, new StarArabicTicketPrinter.PrintListener() {
                    @Override
                    public void onSuccess(String portName, String modelName) {
                    }

                    @Override
                    public void onError(String status, String method) {
                        if (listener != null) {
                            listener.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "Printer port name : " + printer.getAddress()
                                    + ", Method : " + method + ", status : " + status
                                    + "\n");
                        }
                    }

                    @Override
                    public void onWarning(String status, String method) {
                        String message = "{'Printer Name' : 'Star Micronics', " +
                                "'Connection Type': Bluetooth," +
                                "'Target' :" + printer.getAddress() + ", "
                                + "'Invoked Method' : " + method + ", "
                                + "'Error Message'" + status + "   }";
                        if (listener != null) {
                            listener.logPrinterEvent("PRINT_TICKET_WITH_STAR", "ERROR", "Printer port name : " + printer.getAddress()
                                    + ", Method : " + method + ", Status : " + status
                                    + "\n");
                        }
                    }
                });
            } catch (Exception e) {
                return false;
            }
        } else {
            StarTicketPrinter printer = RightQ.getStarPrinter();
            try {
                // The callbacks only forward errors and warnings; the boolean return alone decides
                // what onPostExecute shows.
                return printer.printTicket(getActivity(), "2inch (58mm)", ticket, new StarTicketPrinter.PrintCallback() {
                    @Override
                    public void onSuccess(String portName, String modelName) {
                    }

                    @Override
                    public void onError(String status, String method) {
                        if (listener != null) {
                            listener.logPrinterError("PRINT_TICKET_WITH_STAR", "ERROR", "Printer port name : " + printer.getAddress() + ", method :  " + method + ", status : " + status
                                    + "\n");
                        }
                    }

                    @Override
                    public void onWarning(String status, String method) {
                        String message = "{'Printer Name' : 'Star Micronics', " +
                                "'Connection Type': Bluetooth," +
                                "'Target' :" + printer.getAddress() + ", "
                                + "'Invoked Method' : " + method + ", "
                                + "'Error Message'" + status + "   }";
                        if (listener != null) {
                            listener.logPrinterError("PRINT_TICKET_WITH_STAR", "ERROR", "Printer port name :  " + printer.getAddress() + ", method : " + method + ", status : " + status
                                    + "\n");
                        }
                    }
                });
            } catch (Exception e) {
                // A null from getStarPrinter throws when printTicket is called inside the try, so
                // it ends here as a failed print.
                return false;
            }
        }
    }

    /**
     * Needs the views bound by ButterKnife, so onCreateView calls it right after bind.
     */
    private void applyTypefaces() {
        tvFirstTitle.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
        tvSecondTitle.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
        tvIndicationTicketNumber.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
        ticketNumber.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
    }

    /**
     * Reads the brand at call time from the settings field that onCreateView loads; the print
     * button and the print-after-SMS path both go through here.
     */
    private void print() {
        printTicket(settings.getBrand());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every use of listener in this class checks for null, so network, timer and printer
        // callbacks that finish after detachment skip the host.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the idle timeout each time the fragment becomes active; if the first request
        // takes longer than getDelayTime, that first tick finds generating set and is dropped.
        resetTimeout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LocaleHelper.setLocale(getContext(), AppUtils.getLanguage());

        View view = inflater.inflate(R.layout.fragment_end_smsticket, container, false);
        ButterKnife.bind(this, view);
        applyTypefaces();
        showGenerating();
        setClickListeners();
        settings = SettingsStore.getSettings();
        ticket = new Ticket();
        int peopleWaitingCount = 0;
        if (SettingsStore.isPeopleWaitingTotal()) {
            // The cached service list must not be null when the total option is on, since the loop
            // iterates it directly.
            for (Service service : RightQ.getServiceGroups()) {
                peopleWaitingCount += service.getPeopleWaiting();
            }
            ticket.setPeopleWaiting(peopleWaitingCount);

        } else {
            ticket.setPeopleWaiting(service.getPeopleWaiting());
        }
        ticket.setAverageWaiting(service.getAverageWaiting());

        generating = true;

        String currentArea = "";
        // An area id is sent only when area display is on and the selected area has a non-empty
        // id.
        if (SettingsStore.isDisplayServicesAreas()) {
            if (RightQ.getSelectedArea() != null && !TextUtils.isEmpty(RightQ.getSelectedArea().getId())) {
                currentArea = RightQ.getSelectedArea().getId();
            }
        }

        // Arguments are positional: kiosk id, service id, area, four empty fields, name and phone
        // with null turned into an empty string, two more empty fields, then the phone prefix with
        // a plus sign, so a prefix of 33 becomes +33.
        TicketRequest ticketRequest = new TicketRequest(
                SettingsStore.getDeviceKioskInfos().getKioskId(),
                service.getId(),
                currentArea, "", "", "", "", TextUtils.isEmpty(fullName) ? "" : fullName,
                TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber, "", "", "+" + String.valueOf(SettingsStore.getPrefixPhone())
        );

        currentRequest = ticketRequest;
        requestTicket(currentRequest);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the listener, so once
        // attached every listener call can rely on the interface.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of EndSMSTicketFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle set before creation, since getArguments is used without a null
        // check; SERVICE is read back as a Serializable and cast to Service.
        phoneNumber = getArguments().getString("PHONENUMBER");
        fullName = getArguments().getString("FULLNAME");
        service = (Service) getArguments().getSerializable("SERVICE");
    }

    /**
     * Implemented by the host activity: onTimeout ends this screen, logPrinterEvent receives
     * messages from the Arabic Star path, and logPrinterError receives them from the other print
     * paths.
     */
    public interface OnFragmentInteractionListener {
        void onTimeout();

        void logPrinterEvent(String prettyEventName, String level, String prettyMessage);

        void logPrinterError(String prettyEventName, String level, String prettyMessage);
    }
}
