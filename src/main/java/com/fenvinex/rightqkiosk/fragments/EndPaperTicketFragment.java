/*
 * Shows a non-cancellable "generating" dialog, sends a ticket request for the service, name and
 * phone passed in its arguments, and hands the finished ticket to the hosting activity. The order
 * is fixed: onAttach stores the activity as the listener, onCreate restores the arguments, and
 * onCreateDialog builds the dialog and immediately calls startGeneration, which needs that
 * dialog's views. A successful response fills the static ticketData in applyTicketData, then
 * generateTicket refreshes the cached service list and calls the SMS or print callback. Any
 * failure increments a counter in SettingsStore, closes the dialog and opens a retry alert whose
 * Retry button calls onRetryTicketGeneration.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ArrivalTicket;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.data.model.request.TicketRequest;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndPaperTicketFragment extends DialogFragment {

    public static String fragmentTag = "EndPaperTicketFragment";
    private OnTicketActionListener listener;
    private ConnectDeviceInfo customer;
    Settings appConfig;
    private Service service;
    String fullName;
    String phoneNumber;
    private boolean toPrintFlag;
    TicketRequest request;
    TextView titleView, subTitleView;
    /**
     * Static, so it is shared by every instance. startGeneration replaces it with a new Ticket on
     * each attempt, applyTicketData fills it, and the same instance is passed to the listener.
     */
    public static Ticket ticketData;
    /**
     * The generating dialog from onCreateDialog. startGeneration finds its views, and
     * generateTicket only hands a ticket on while it is still showing.
     */
    private Dialog dialog;
    /**
     * Set to true just before a ticket or a retry request is handed to the listener. Only then
     * does onDetach() drop the listener.
     */
    private boolean retryPending = false;

    public EndPaperTicketFragment() {

    }

    /**
     * Packs the arguments into the fragment's Bundle so onCreate can restore them. Name, phone and
     * flag are written with putSerializable and read back with getString and getBoolean, which
     * return the stored String and Boolean.
     */
    public static EndPaperTicketFragment newInstance(Service service, String phoneNumber, String fullName, boolean toPrintFlag) {
        Bundle args = new Bundle();
        args.putSerializable("SERVICE", service);
        args.putSerializable("FULLNAME", fullName);
        args.putSerializable("PHONENUMBER", phoneNumber);
        args.putSerializable("TOPRINTFLAG", toPrintFlag);
        EndPaperTicketFragment fragment = new EndPaperTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each field of the request goes to the matching generateTicket parameter, with the current
     * language added between user id and area id. Success leads to applyTicketData. A body without
     * data and a missing body both count as server failures, while onFailure counts a network
     * failure; each case then shows the retry alert.
     */
    private void sendTicketRequest(TicketRequest request) {


        Call<ApiResponse<ArrivalTicket>> res = RightQ.getMainApi().generateTicket(
                request.getApiKey(), request.getServiceId(), request.getFullName(), request.getPhoneNumber(),
                request.getComment(), request.getUserId(), AppUtils2.getCurrentLanguage(), request.getAreaId(),request.getSex(),request.getAgeRange(),request.getCustomerType(),request.getCustom1(),request.getMobileWithPrefix());
        res.enqueue(new Callback<ApiResponse<ArrivalTicket>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrivalTicket>> call, Response<ApiResponse<ArrivalTicket>> response) {
                // Retrofit gives a null body for a non-2xx status, so an HTTP error status ends in
                // the outer else branch and is counted as a server failure.
                ApiResponse<ArrivalTicket> resp = response.body();
                if (resp != null) {
                    if (resp.getData() != null) {
                        /******************* Used to Save Report Data ****************/
                        SettingsStore.setTotalGeneratedTicket(SettingsStore.getTotalGeneratedTickets() + 1);
                        /***************** End Used to Save Report Data **************/
                        applyTicketData(resp.getData());
                    } else {
                        SettingsStore.setTotalFailedTicketsDueToServer(SettingsStore.getTotalFailedTicketsDueToServer() + 1);
                        KioskUtils.logEvent(getActivity(), "app", "GENERATE_TICKET", "ERROR", "Data is null");
                        showErrorDialog();
                    }


                } else {
                    /******************* Used to Save Report Data ****************/
                    SettingsStore.setTotalFailedTicketsDueToServer(SettingsStore.getTotalFailedTicketsDueToServer() + 1);
                    /***************** End Used to Save Report Data **************/

                    KioskUtils.logEvent(getActivity(), "app", "GENERATE_TICKET", "ERROR", "Result is null");
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<ArrivalTicket>> call, Throwable t) {
                /******************* Used to Save Report Data ****************/
                SettingsStore.setTotalFailedTicketsDueToNetwork(SettingsStore.getTotalFailedTicketsDueToNetwork() + 1);
                /***************** End Used to Save Report Data **************/

                showErrorDialog();
                // Runs after the error alert is already up. A null exception message becomes the
                // text "null" through the string concatenation below.
                AppLogger.create().logException(t);
                KioskUtils.logEvent(getActivity(), "app", "GENERATE_TICKET", "ERROR", "" + t.getMessage());

            }
        });
    }


    /**
     * Email is always left blank. Fullname ends as the name the user typed, replacing the one the
     * server returned, and Mobile keeps the phone as the user typed it, not the stripped phone that
     * was sent.
     */
    private void applyTicketData(ArrivalTicket ticket) {
        ticketData.setId(ticket.getId());
        ticketData.setAgence(customer.getOfficeName());
        ticketData.setEmail("");
        ticketData.setArrivalDate(ticket.getArrivalDateString());
        ticketData.setArrivalHour(ticket.getArrivalHour());
        ticketData.setFullname(ticket.getFullname());
        ticketData.setCompany(ticket.getCompany());
        ticketData.setTicket(ticket.getTicket());
        ticketData.setMobile(phoneNumber);
        ticketData.setFullname(fullName);

        // Starts from the plain service name and replaces it only when the localized JSON parses
        // and has a non-empty entry for the current language code. Each branch tests the language
        // first, so with "pt" and an empty Portuguese entry no other language is tried and the
        // plain name stays. Codes other than the six listed also keep the plain name.
        String serviceName = service.getServiceName();
        if (service.getLocalizedServiceName() != null && !service.getLocalizedServiceName().equals("")) {
            Gson parser = new Gson();
            try {
                // Malformed JSON throws here and is caught below, which leaves serviceName as the
                // plain name.
                LocalizedServiceNames name = parser.fromJson(service.getLocalizedServiceName(), LocalizedServiceNames.class);

                if (AppUtils2.getCurrentLanguage().equals("fr")
                        && name.getFrench() != null &&
                        !TextUtils.isEmpty(name.getFrench()))
                    serviceName = name.getFrench();
                else if (AppUtils2.getCurrentLanguage().equals("en")
                        && name.getEnglish() != null &&
                        !TextUtils.isEmpty(name.getEnglish()))
                    serviceName = name.getEnglish();

                else if (AppUtils2.getCurrentLanguage().equals("pt")
                        && name.getPortuguese() != null &&
                        !TextUtils.isEmpty(name.getPortuguese()))
                    serviceName = name.getPortuguese();

                else if (AppUtils2.getCurrentLanguage().equals("lb")
                        && name.getLuxembourgish() != null &&
                        !TextUtils.isEmpty(name.getLuxembourgish()))
                    serviceName = name.getLuxembourgish();
                else if (AppUtils2.getCurrentLanguage().equals("ar")
                        && name.getArabic() != null &&
                        !TextUtils.isEmpty(name.getArabic()))
                    serviceName = name.getArabic();
                else if (AppUtils2.getCurrentLanguage().equals("pl")
                        && name.getPolish() != null &&
                        !TextUtils.isEmpty(name.getPolish()))
                    serviceName = name.getPolish();

            } catch (Exception ex) {
                // The error is only logged, and the ticket still goes out with the plain service
                // name.
                AppLogger.create().logException(ex);
            }
        }

        ticketData.setService(serviceName);


        generateTicket();
    }

    /**
     * Replaces RightQ's cached service list, which startGeneration sums when people waiting is
     * shown as a total. The third argument is always the string "1". A failed call, a missing body
     * or missing data leaves the previous list in place.
     */
    private void loadServices(String apiKey, String kioskId) {
        Call<ApiResponse<ArrayList<Service>>> res = RightQ.getMainApi().getServices(apiKey, kioskId, "1");
        res.enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Service>>> call, Response<ApiResponse<ArrayList<Service>>> response) {
                ApiResponse<ArrayList<Service>> resp = response.body();
                if (resp != null && resp.getData() != null) {
                    RightQ.setServiceGroups(resp.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {

            }
        });


    }

    /**
     * Must run after the dialog is built, because it looks up the title views in it. It then reads
     * the kiosk info and settings, starts a fresh ticket, fills in the waiting figures and sends
     * the request.
     */
    private void startGeneration() {

        titleView = (TextView) dialog.findViewById(R.id.tvTitle);
        subTitleView = (TextView) dialog.findViewById(R.id.tvSubTitle);

        applyFonts();

        customer = SettingsStore.getDeviceKioskInfos();
        appConfig = SettingsStore.getSettings();
        ticketData = new Ticket();

        // With the total option on, people waiting is the sum over every cached service, so counts
        // of 3, 0 and 5 give 8. Otherwise only the chosen service's count is used.
        if (SettingsStore.isPeopleWaitingTotal()) {
            int total = 0;
            for (Service s : RightQ.getServiceGroups()) {
                total += s.getPeopleWaiting();
            }
            ticketData.setPeopleWaiting(total);
        } else {
            ticketData.setPeopleWaiting(service.getPeopleWaiting());
        }
        ticketData.setAverageWaiting(service.getAverageWaiting());

        // The area stays empty unless service areas are displayed and a selected area with a
        // non-empty id exists.
        String areaId = "";
        if (SettingsStore.isDisplayServicesAreas() && RightQ.getSelectedArea() != null && !TextUtils.isEmpty(RightQ.getSelectedArea().getId())) {
            areaId = RightQ.getSelectedArea().getId();
        }

        // The last argument is the dialling code taken from the first three characters of the phone number
        request = new TicketRequest(customer.getApiKey(), service.getId(), areaId, "", "",
                "", "", TextUtils.isEmpty(fullName)?"":fullName, TextUtils.isEmpty(phoneNumber)?"":phoneNumber.replace("+","").replace(" ", ""),
                "", "",  (!TextUtils.isEmpty(phoneNumber) && phoneNumber.replace("+","").replace(" ", "").length()>=3)? "+"+phoneNumber.replace("+","").replace(" ", "").substring(0,3):"");

        // The phone is sent with every "+" and space removed, so "+352 621 123" goes out as
        // "352621123" with the prefix "+352". Fewer than three digits after stripping gives an
        // empty prefix, and an empty name or phone is sent as "".
        sendTicketRequest(request);


    }

    /**
     * Does nothing if the generating dialog is no longer showing. Both branches set retryPending
     * before calling the listener, so a later onDetach drops it.
     */
    private void generateTicket() {

        if (dialog.isShowing()) {
            loadServices(SettingsStore.getDeviceKioskInfos().getApiKey(), SettingsStore.getDeviceKioskInfos().getKioskId());
            // SMS is used only when the setting is on and a phone was entered. On that path the
            // dialog stays open, while the print path dismisses it before calling the listener.
            if (appConfig.isEnableSmsTicket() && !TextUtils.isEmpty(phoneNumber)) {
                retryPending = true;
                listener.onSmsTicketGenerated(ticketData, toPrintFlag);
            } else {
                retryPending = true;

                dismiss();
                listener.onTicketGenerated(ticketData, toPrintFlag);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Sets the chosen language before the layout is inflated, so the dialog's strings appear
        // in that locale.
        LocaleHelper.setLocale(getActivity(), AppUtils2.getCurrentLanguage());


        if (getActivity() != null) {
            MaterialDialog.Builder builderSingle = new MaterialDialog.Builder(getActivity());
            // autoDismiss off, cancelable off and no cancel on outside touch keep the dialog up
            // until the code itself dismisses it.
            builderSingle.autoDismiss(false);
            builderSingle.customView(R.layout.dialog_generating_view, true);
            builderSingle.cancelable(false);
            builderSingle.canceledOnTouchOutside(false);
            dialog = builderSingle.build();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes Back so the dialog cannot be closed while the request runs. All
                    // other keys go to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) return true;
                    return false;
                }
            });
            // A color of 0 is fully transparent, so only the custom layout is drawn.
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // Generation starts when the dialog is built, before it is shown. The callbacks later
            // rely on dialog.isShowing() and dismiss().
            startGeneration();

        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in newInstance.
        service = (Service) getArguments().getSerializable("SERVICE");
        fullName = getArguments().getString("FULLNAME");
        phoneNumber = getArguments().getString("PHONENUMBER");
        toPrintFlag = getArguments().getBoolean("TOPRINTFLAG");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnTicketActionListener. Any other context fails at attach time
        // with a RuntimeException.
        if (context instanceof OnTicketActionListener) {
            listener = (OnTicketActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of EndPaperTicketFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (retryPending) {
            listener = null;
        }
    }



    /**
     * Callbacks to the hosting activity, one for each outcome. The ticket passed is the static
     * ticketData itself. The retry callback gets back the original arguments so the host can start
     * a new attempt.
     */
    public interface OnTicketActionListener {
        void onTicketGenerated(Ticket ticket, boolean toPrintFlag);

        void onSmsTicketGenerated(Ticket ticket, boolean toPrintFlag);

        void onRetryTicketGeneration(Service service, String phone, String fullName, boolean toPrintFlag);
    }

    /**
     * Expects titleView and subTitleView to be set already, which startGeneration does just before
     * calling it.
     */
    private void applyFonts() {
        titleView.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
        subTitleView.setTypeface(FontLoader.loadQuestrialRegular(getActivity()));
    }

    /**
     * Dismisses the generating dialog first, then builds a separate alert. The local dialog
     * variable hides the field of the same name. Cancel only closes the alert. Retry sets
     * retryPending, closes the alert and passes the original service, phone, name and flag to the
     * listener if one is still set.
     */
    private void showErrorDialog() {

        dismiss();

        MaterialDialog.Builder builderSingle = new MaterialDialog.Builder(getActivity());
        builderSingle.autoDismiss(false);
        builderSingle.customView(R.layout.alert_dialog_layout, false);
        final MaterialDialog dialog = builderSingle.build();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (dialog.getCustomView() != null) {
            TextView mdTitle = (TextView) dialog.getCustomView().findViewById(R.id.mdTitle);
            TextView mdContent = (TextView) dialog.getCustomView().findViewById(R.id.mdContent);
            // Both buttons are cast to MaterialButton, so these ids in the layout must be
            // MaterialButton views.
            Button mdNeg = (MaterialButton) dialog.getCustomView().findViewById(R.id.cancelBtn);
            Button mdPos = (MaterialButton) dialog.getCustomView().findViewById(R.id.yesBtn);

            mdTitle.setText(R.string.dialog_generation_faile);
            mdContent.setText(R.string.dialog_generation_faile_description);
            mdPos.setText(R.string.text_retry);

            mdTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            mdContent.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            mdNeg.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            mdPos.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));

            mdNeg.setOnClickListener(v -> {
                dialog.dismiss();
            });
            mdPos.setOnClickListener(v -> {
                retryPending = true;
                dialog.dismiss();
                // The listener may already have been cleared by onDetach().
                if (listener != null) {
                    listener.onRetryTicketGeneration(service, phoneNumber, fullName, toPrintFlag);
                }
            });
        }
        // Shown even when getCustomView() is null; in that case no texts, fonts or button handlers
        // are set.
        dialog.show();
    }

}
