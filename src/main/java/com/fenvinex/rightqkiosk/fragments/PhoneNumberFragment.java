/*
 * Runs a kiosk screen where a visitor types a phone number on an on-screen keypad, confirms it in
 * a pop-up, and hands it to the hosting activity through OnPhoneNumberInteractionListener. The
 * keypad keeps a digit string in sync with the phone field, and libphonenumber decides when the
 * number is long enough to show the confirm dialog. On confirm, the number goes straight to the
 * listener, or, in the custom-client workflow, a CRM customer lookup runs first. After that lookup
 * the service list is fetched if none is cached, and only then is the number submitted. A
 * Handler-based inactivity timer is restarted on each interaction; when it fires it closes any
 * dialogs, cancels a pending lookup and reports the idle timeout.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.KeyBoardAdapter;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model.api.Customer;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects its host activity to implement OnPhoneNumberInteractionListener; onAttach throws
 * otherwise. Arguments must be supplied through newInstance so that onCreate can read them back.
 */
public class PhoneNumberFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so callbacks that run after detaching see null and
     * skip submitting.
     */
    private OnPhoneNumberInteractionListener listener;
    private Dialog confirmDialog;
    /**
     * The typed number without country code. The phone field is rewritten from this string after
     * every key press and deletion, so it stays the source of truth for the field's content.
     */
    private String enteredDigits = "";
    private ProgressDialog progressDialog;
    private Service service;
    private String fullName;
    private ServiceGroup groupModel;
    private boolean isFullNameRequired = false;
    /**
     * Runs inactivityRunnable on the main thread; restartInactivityTimer removes and reposts it,
     * so at most one timeout is pending through this handler.
     */
    private Handler handler = new Handler();
    private String countryCode;
    /**
     * Fires when no interaction has happened within the configured delay and closes everything the
     * screen may have open before telling the host.
     */
    private Runnable inactivityRunnable = new Runnable() {
        @Override
        public void run() {
            boolean idleWindowVisible = isAdded();
            // Returns early when the fragment is paused, detached or has no listener, so a timeout
            // posted before onPause does not act on a screen that is no longer shown.
            if (!isResumed() || !idleWindowVisible || listener == null) {
                return;
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // When the country picker view is on screen, its click handler is invoked before the
            // timeout is reported.
            if (ccpPhoneNumberPrefix != null && ccpPhoneNumberPrefix.isShown()) {
                ccpPhoneNumberPrefix.callOnClick();
                Log.e(TAG, "Country code picker is shown");
            }
            // Cancelling the lookup makes Retrofit deliver onFailure instead of a response, so
            // onPhoneSearchComplete cannot move on to submission after the timeout.
            if (searchCall != null && !searchCall.isCanceled()) {
                searchCall.cancel();
            }
            if (listener != null) {
                listener.onIdleTimeout();
            }
        }
    };
    TextView tvTitle;
    TextView tvSubTitle;
    EditText edtPhoneNumber;
    ImageButton rlCleanPhoneNumber;
    RecyclerView recyclerView;
    TextView tvSkip;

    ImageView backBtnImageView;

    CountryCodePicker ccpPhoneNumberPrefix;

    MaterialRippleLayout mrlArrowBack;

    /**
     * Customer returned by the CRM lookup, or null when none was found or the lookup failed; it is
     * passed to onPhoneNumberSubmitted and limits which services loadServices keeps.
     */
    private Customer phoneSearchResult = null;
    /**
     * Kept so the progress dialog's cancel action and the inactivity timeout can abort the lookup
     * in flight.
     */
    private Call<ApiResponse<Customer>> searchCall;
    /**
     * True when the selected calling code is "267"; it enables the 8-digit rule in appendDigit and
     * is recomputed whenever the country changes.
     */
    private boolean isBotswanaCountry = false;

    public static final String TAG = PhoneNumberFragment.class.getSimpleName();

    public PhoneNumberFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys must match the ones read back in onCreate(). fullName is stored as a Serializable
     * and read with getString, which works because it is a String.
     */
    public static PhoneNumberFragment newInstance(ServiceGroup groupModel, Service service, String fullName) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("SERVICE", service);
        arguments.putSerializable("GROUP_MODEL", groupModel);
        arguments.putSerializable("FULLNAME", fullName);
        PhoneNumberFragment phoneNumberFragment = new PhoneNumberFragment();
        phoneNumberFragment.setArguments(arguments);
        return phoneNumberFragment;
    }

    /**
     * Builds the title from the service and group names, shows Skip when a phone number is
     * optional, and attaches the 3-column keypad. Its key handler feeds appendDigit and restarts
     * the idle timer on every press.
     */
    private void setupViews() {

        String localizedName;

        // With both a service and a group the title reads "Group - Service", for example "Payments
        // - Open Account", each part word-capitalized; the group part is left out when its name is
        // empty.
        if (service != null && groupModel != null) {
            localizedName = getLocalizedServiceName(service.getServiceName());
            String serviceGroupName = AppUtils2.getGroupName(groupModel);
            localizedName = KioskUtils.capitalizeWords(localizedName);

            if (!TextUtils.isEmpty(serviceGroupName)) {
                localizedName = KioskUtils.capitalizeWords(serviceGroupName) + " - " + localizedName;
            }
            tvTitle.setText(localizedName);
        } else if (service == null) {
            // Without a service the title is hidden, and the subtitle is re-laid out centered with
            // a fixed 120-pixel top margin so it takes the title's place.
            tvTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 120;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvSubTitle.setLayoutParams(layoutParams);
            tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            localizedName = getLocalizedServiceName(service.getServiceName());
            tvTitle.setText(KioskUtils.capitalizeWords(localizedName));
        }

        // Skip is shown only when the settings do not require a phone number; its click handler
        // checks the same setting again.
        if (!SettingsStore.isPhoneNumberRequired()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        countryCode = String.valueOf(SettingsStore.getPrefixPhone());
        edtPhoneNumber.setText(enteredDigits);
        KeyBoardAdapter adapter = new KeyBoardAdapter(getContext(), getKeyList());
        recyclerView.setHasFixedSize(true);
        // Vertical scrolling is disabled so the fixed-size key grid stays in place.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        adapter.setOnKeyClickListener(value -> {
            appendDigit(value);
            restartInactivityTimer();
        });
    }

    /**
     * Called on resume and after each key, deletion, country change and dialog action. It removes
     * the pending timeout before posting a new one, so the delay always counts from the latest
     * interaction; for example, a delay of 30 seconds gives 30000 ms.
     */
    private void restartInactivityTimer() {
        handler.removeCallbacks(inactivityRunnable);
        int timeoutSeconds = SettingsStore.getSettings().getDelayTime();
        int delayMillis = timeoutSeconds * 1000;
        handler.postDelayed(inactivityRunnable, delayMillis);
    }

    private List<String> getKeyList() {
        return Arrays.asList(getResources().getStringArray(R.array.phoneNumberKeys));
    }

    /**
     * Splits the digits into single characters and, when the app language is "ar", maps each one
     * through toArabicDigit. For any other language the characters are appended unchanged, so the
     * result equals the input.
     */
    private String toLocalizedDigits(String digits) {
        String[] step1 = digits.split("");
        StringBuilder digitStringBuilder = new StringBuilder();
        for (String s : step1) {
            String s1 = s;
            if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
                s1 = AppUtils2.toArabicDigit(s);
            }
            digitStringBuilder.append(s1);
        }
        return digitStringBuilder.toString();
    }

    /**
     * Appends one key value to enteredDigits and mirrors it into the phone field. It then asks
     * libphonenumber whether the number is possible for the selected region, and if so opens the
     * confirm dialog.
     */
    private void appendDigit(String s) {
        // Botswana numbers starting with 780 or 789 are complete at 8 digits
        if (isBotswanaCountry && enteredDigits.length() > 3) {
            // The prefix check only runs once more than three digits exist. For "78012345" the
            // prefix is 780 and the length is 8, so the next key press reopens the confirm dialog
            // instead of adding a ninth digit.
            int firstThreeDigits = Integer.parseInt(enteredDigits.substring(0, 3));
            if (firstThreeDigits == 780 || firstThreeDigits == 789) {
                if (enteredDigits.length() == 8) {
                    showConfirmDialog();
                    return;
                } else if (enteredDigits.length() > 8) s = s.substring(0, 8);
            }
        }

        // The field is cleared before the new text is set, so it is written from enteredDigits
        // each time rather than edited in place.
        edtPhoneNumber.setText("");
        enteredDigits = enteredDigits + s;
        edtPhoneNumber.setText(enteredDigits);

        try {
            Phonenumber.PhoneNumber number = getPhoneNumberUtil().parse(edtPhoneNumber.getText().toString(),
                    ccpPhoneNumberPrefix.getSelectedCountryNameCode());

            boolean isPossible = getPhoneNumberUtil().isPossibleNumber(number);
            if (isPossible) {
                // For calling code 225 a possible number still needs at least 10 digits with
                // spaces removed. An 8-digit entry keeps the keypad showing, and the confirm
                // dialog opens only at 10.
                if (ccpPhoneNumberPrefix.getSelectedCountryCodeAsInt() == 225 &&
                        edtPhoneNumber.getText().toString().replace(" ", "").length() < 10) {
                    showRecyclerView();
                } else {
                    showConfirmDialog();
                }
            } else {
                showRecyclerView();
            }
        } catch (NumberParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Shortens only enteredDigits; the delete button's handler then copies the result into the
     * field. It does nothing when there is nothing to remove.
     */
    public void removeLastDigit() {
        if (enteredDigits != null && enteredDigits.length() > 0)
            enteredDigits = enteredDigits.substring(0, enteredDigits.length() - 1);
    }

    private PhoneNumberUtil getPhoneNumberUtil() {
        return PhoneNumberUtil.getInstance();
    }

    /**
     * Empties the digit string by taking a zero-length substring; it is used when the country
     * changes so digits typed for the old country are dropped.
     */
    private void resetDigits() {
        if (enteredDigits != null && enteredDigits.length() > 0)
            enteredDigits = enteredDigits.substring(0, 0);
    }

    private void setClickListeners() {
        // Back is forwarded only when getActivity() is non-null.
        mrlArrowBack.setOnClickListener(v -> {
            if (getActivity() != null)
                getActivity().onBackPressed();
        });

        // Delete acts only when the field is not empty, so pressing it on an empty field does not
        // restart the idle timer.
        rlCleanPhoneNumber.setOnClickListener(v -> {

            if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString())) {
                removeLastDigit();
                edtPhoneNumber.setText(enteredDigits);
                restartInactivityTimer();
            }
        });

        // Skipping submits an empty phone number together with the full name and its required
        // flag.
        tvSkip.setOnClickListener(v -> {
            if (!SettingsStore.isPhoneNumberRequired()) {
                listener.onServiceNameSubmitted(service, "", fullName, isFullNameRequired);
            }
        });
    }

    private void applyTypefaces() {
        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            tvSubTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            edtPhoneNumber.setTypeface(FontLoader.getNumberTypeface(getContext()));
            ccpPhoneNumberPrefix.setTypeFace(FontLoader.getNumberTypeface(getContext()));
            tvSkip.setTypeface(FontLoader.getButtonTypeface(getContext()));
        }
    }

    /**
     * Fetches the office's service list and caches it in RightQ. On success it calls
     * submitPhoneNumber, so the host is notified only after services exist.
     */
    private void loadServices() {
        final String apiKey = SettingsStore.getDeviceInfo().getApiKey();
        final String officeId = SettingsStore.getDeviceInfo().getOfficeId();
        // The kiosk id sent to the API is always "1".
        final String kioskId = "1";

        final List<String> predefinedServiceIds = new ArrayList<>();
        if (phoneSearchResult != null) {
            // A customer found by the phone search is offered only the services predefined for them.
            predefinedServiceIds.addAll(phoneSearchResult.getPredefinedServices().getServiceIds());
        }

        RightQ.getMainApi().getServices(apiKey, officeId, kioskId)
                .enqueue(new Callback<ApiResponse<ArrayList<Service>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
                        AppUtils2.showToast(getString(R.string.failed_service_message));
                        AppLogger.create().logException(t);
                        KioskUtils.logEvent(getActivity(), "app", "GET_SERVICES_SETTINGS", "ERROR", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Service>>> call, Response<ApiResponse<ArrayList<Service>>> response) {

                        ApiResponse<ArrayList<Service>> servicesResponse = response.body();

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // A null body, null data or an empty list ends with a toast, and the
                        // number is not submitted.
                        if (servicesResponse != null && servicesResponse.getData() != null && servicesResponse.getData().size() != 0) {
                            // Filtering happens after the emptiness check. If none of the
                            // customer's predefined ids match, an empty list is cached and
                            // submission still goes ahead.
                            if (!predefinedServiceIds.isEmpty()) servicesResponse.getData().removeIf(s -> !predefinedServiceIds.contains(s.getId()));
                            RightQ.setServiceGroups(servicesResponse.getData());
                            submitPhoneNumber();
                        } else {
                            AppUtils2.showToast(getString(R.string.no_service_message));
                        }
                    }
                });
    }

    /**
     * Reads the JSON in the service field's localized-name string, not in the argument. The
     * argument is returned unchanged when that JSON is absent or empty, fails to parse, or has no
     * non-empty entry for the current language (fr, en, pt, lb, ar or pl).
     */
    private String getLocalizedServiceName(String serviceName) {

        String localizedServiceName = serviceName;
        if (service.getLocalizedServiceName() != null && !service.getLocalizedServiceName().equals("")) {
            Gson gson = new Gson();

            try {
                LocalizedServiceNames localizedServiceNames = gson.fromJson(service.getLocalizedServiceName(), LocalizedServiceNames.class);

                if (AppUtils2.getLanguage().equals("fr") && localizedServiceNames.getFr() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getFr())) {
                    localizedServiceName = localizedServiceNames.getFr();
                } else if (AppUtils2.getLanguage().equals("en") && localizedServiceNames.getEn() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getEn())) {
                    localizedServiceName = localizedServiceNames.getEn();
                } else if (AppUtils2.getLanguage().equals("pt") && localizedServiceNames.getPt() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getPt())) {
                    localizedServiceName = localizedServiceNames.getPt();
                } else if (AppUtils2.getLanguage().equals("lb") && localizedServiceNames.getLb() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getLb())) {
                    localizedServiceName = localizedServiceNames.getLb();
                } else if (AppUtils2.getLanguage().equals("ar") && localizedServiceNames.getAr() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getAr())) {
                    localizedServiceName = localizedServiceNames.getAr();
                } else if (AppUtils2.getLanguage().equals("pl") && localizedServiceNames.getPl() != null
                        && !TextUtils.isEmpty(localizedServiceNames.getPl())) {
                    localizedServiceName = localizedServiceNames.getPl();
                }
            } catch (Exception ignored) {
            }
        }

        return localizedServiceName;
    }

    /**
     * Reuses one ProgressDialog for the lookup and for service loading, updates its message, and
     * shows it only if it is not already visible.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        progressDialog.setMessage(message);
        // Cancelling the progress dialog aborts the customer lookup and shows a toast only when a
        // lookup call has been created.
        progressDialog.setOnCancelListener(dialog -> {
            if (searchCall != null) {
                searchCall.cancel();
                AppUtils2.showToast(getString(R.string.phone_screen_canceled_process_message));
            }
        });

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Skips the network when service groups are already cached in RightQ; otherwise it shows
     * progress and fetches them first.
     */
    private void proceedWithServices() {
        if (RightQ.getServiceGroups() != null) {
            submitPhoneNumber();
        } else {
            showProgress(getString(R.string.services_retrieving_message));
            loadServicesIfOnline();
        }
    }

    /**
     * Without a network connection the progress dialog opened by proceedWithServices is dismissed
     * and an error toast is shown, so the screen is not left blocked.
     */
    private void loadServicesIfOnline() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            loadServices();
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AppUtils2.showToast(getString(R.string.failed_connect));
        }
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showConfirmDialog() {
        buildConfirmDialog();
    }

    /**
     * Builds a new dialog on each call that shows "+code", the field's number and the selected
     * flag. It does nothing when the fragment has no context.
     */
    private void buildConfirmDialog() {
        if (getContext() != null) {
            confirmDialog = new Dialog(getContext());
            // Not cancelable, so only Edit, Confirm or the inactivity timeout can close it.
            confirmDialog.setCancelable(false);
            confirmDialog.setContentView(R.layout.confirm_phone_number_pop_up_layout);
            if (confirmDialog.getWindow() != null) {
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Point point = AppUtils2.getScreenSize(getContext());
                // On screens at least 1024 pixels tall the dialog window is given a fixed size of
                // 1023 by 732 pixels; smaller screens keep the layout's size.
                if (point != null && point.y >= 1024) {
                    WindowManager.LayoutParams layoutParams = confirmDialog.getWindow().getAttributes();
                    layoutParams.width = 1023;
                    layoutParams.height = 732;
                    confirmDialog.getWindow().setAttributes(layoutParams);
                }
            }

            TextView tvTitle = confirmDialog.findViewById(R.id.tvTitle);
            TextView tvDescription = confirmDialog.findViewById(R.id.tvDescription);
            TextView tvCountryCode = confirmDialog.findViewById(R.id.tvCountryCode);
            TextView tvPhoneNumber = confirmDialog.findViewById(R.id.tvPhoneNumber);
            TextView tvEditNumber = confirmDialog.findViewById(R.id.tvEditPhoneNumber);
            TextView tvOr = confirmDialog.findViewById(R.id.tvOr);
            Button rlConfirm = confirmDialog.findViewById(R.id.rlConfirm);
            ImageView ivPhoneIcon = confirmDialog.findViewById(R.id.ivPhoneIcon);

            String mCountryCodeString = "+" + ccpPhoneNumberPrefix.getSelectedCountryCode();
            tvCountryCode.setText(mCountryCodeString);
            tvPhoneNumber.setText(edtPhoneNumber.getText().toString());
            ivPhoneIcon.setImageDrawable(ccpPhoneNumberPrefix.getImageViewFlag().getDrawable());

            tvTitle.setTypeface(FontLoader.getNumberTypeface(getContext()));
            tvDescription.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvCountryCode.setTypeface(FontLoader.getNumberTypeface(getContext()));
            tvPhoneNumber.setTypeface(FontLoader.getNumberTypeface(getContext()));
            tvEditNumber.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvOr.setTypeface(FontLoader.getTextTypeface(getContext()));
            rlConfirm.setTypeface(FontLoader.getButtonTypeface(getContext()));

            // Edit closes the dialog but keeps enteredDigits, so the visitor can correct the
            // number with delete.
            tvEditNumber.setOnClickListener(v -> {
                restartInactivityTimer();
                confirmDialog.dismiss();
            });

            // In the custom-client workflow the dialog stays open during the lookup, and
            // onPhoneSearchComplete dismisses it. Otherwise the number goes to
            // onServiceNameSubmitted as "+code" followed by the digits with spaces removed and
            // localized for Arabic.
            rlConfirm.setOnClickListener(v -> {
                if (SettingsStore.isCustomClientWorkflow()) {
                    // Check if the phone number exists in the customer database and proceed.
                    showProgress(getString(R.string.phone_validation_progress_message));
                    restartInactivityTimer();
                    searchPhoneNumber();
                } else {
                    confirmDialog.dismiss();
                    if (listener != null) {
                        listener.onServiceNameSubmitted(service, mCountryCodeString + toLocalizedDigits(edtPhoneNumber.getText().toString().replace(" ", "")), fullName, isFullNameRequired);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Sets the field's hint to the region's example mobile number, formatted without the calling
     * code. When the default hint is disabled, each digit is replaced by 0 while the length is
     * kept. No example number gives an empty hint.
     */
    private void updateHint(EditText ccpEditText, CountryCodePicker codePicker) {
        if (ccpEditText != null) {
            PhoneNumberUtil.PhoneNumberType phoneNumberType;

            phoneNumberType = PhoneNumberUtil.PhoneNumberType.MOBILE;

            Phonenumber.PhoneNumber exampleNumber = getPhoneNumberUtil().getExampleNumberForType(codePicker.getSelectedCountryNameCode(), phoneNumberType);
            String hint = "";
            if (exampleNumber != null) {
                String formattedRawPhone = "" + exampleNumber.getNationalNumber();
                if (SettingsStore.isDisableDefaultPhoneNumberHint()) {
                    StringBuilder zerosStringBuilder = new StringBuilder();
                    for (int i = 0; i < formattedRawPhone.length(); i++) {
                        zerosStringBuilder.append("0");
                    }
                    formattedRawPhone = zerosStringBuilder.toString();
                }
                // The number is formatted with its "+code" prefix, then that prefix is cut off by
                // length. For example, "+267 71 123 456" minus the four characters of "+267",
                // trimmed, leaves "71 123 456".
                String withCountryCode = PhoneNumberUtils.formatNumber(codePicker.getSelectedCountryCodeWithPlus() + formattedRawPhone, codePicker
                        .getSelectedCountryNameCode());
                hint = withCountryCode.substring(codePicker.getSelectedCountryCodeWithPlus().length()).trim();
            }
            ccpEditText.setHint(hint);
        }
    }

    /**
     * Looks the customer up by calling code plus digits, without a leading "+". The number is sent
     * only when device info is present.
     */
    private void searchPhoneNumber() {
        ConnectDeviceInfo deviceInfo = SettingsStore.getDeviceInfo();
        String localizedDigits = toLocalizedDigits(edtPhoneNumber.getText().toString().replace(" ", ""));
        String fullNumber = ccpPhoneNumberPrefix.getSelectedCountryCode() + localizedDigits;

        if (deviceInfo != null) {
            searchCall = RightQ.getCrmApi().findCustomerByMobile(deviceInfo.getApiKey(), fullNumber);
            searchCall.enqueue(new Callback<ApiResponse<Customer>>() {
                @Override
                public void onFailure(Call<ApiResponse<Customer>> call, Throwable t) {
                    progressDialog.dismiss();

                    AppLogger.create().logInfo(TAG, t.getMessage() + "\n" + t.getCause());
                    if (getContext() != null) {
                        AppUtils2.showToast(getString(R.string.phone_validation_server_error_message));
                    }
                }

                @Override
                public void onResponse(Call<ApiResponse<Customer>> call, Response<ApiResponse<Customer>> response) {
                    progressDialog.dismiss();
                    // Any status other than 200, or a body without data, counts as "no customer".
                    // The flow still continues, only without a customer and without service
                    // filtering.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getData() != null) {
                            phoneSearchResult = response.body().getData();
                        } else {
                            phoneSearchResult = null;
                        }
                    } else {
                        phoneSearchResult = null;
                        AppLogger.create().logDebug(TAG, "Phone search " + response.isSuccessful());
                    }
                    onPhoneSearchComplete();
                }
            });
        }
    }

    /**
     * Runs after every lookup response, whether or not a customer was found. It proceeds only
     * while a listener is attached, because the fragment may have been detached while the call was
     * running.
     */
    private void onPhoneSearchComplete() {
        confirmDialog.dismiss();
        if (listener != null) {
            proceedWithServices();
        }
    }

    /**
     * Builds "+" plus the calling code plus the field text trimmed of surrounding spaces, so this
     * string keeps inner spaces and unlocalized digits, unlike the string built in
     * searchPhoneNumber.
     */
    private void submitPhoneNumber() {
        String fullPhoneNumber = "+" + ccpPhoneNumberPrefix.getSelectedCountryCode() + edtPhoneNumber.getText().toString().trim();
        listener.onPhoneNumberSubmitted(phoneSearchResult, fullPhoneNumber);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        // Clears the typed number so the screen starts empty when shown again.
        super.onPause();
        enteredDigits = "";
        edtPhoneNumber.setText("");
    }

    @Override
    public void onResume() {
        // Each time the screen becomes visible a fresh idle countdown starts.
        super.onResume();
        restartInactivityTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is applied before inflating so the layout's strings load in the app language.
        LocaleHelper.setLocale(getActivity(), AppUtils2.getLanguage());

        View rootView = inflater.inflate(R.layout.fragment_phone_number, container, false);

        ButterKnife.bind(this, rootView);

        // In Arabic, mirrored back and delete icons are used.
        if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
            backBtnImageView.setBackground(getResources().getDrawable(R.drawable.ic_ar_back, null));
            rlCleanPhoneNumber.setBackground(getResources().getDrawable(R.drawable.ic_ar_delete, null));
        }

        // Disabling motion-event splitting keeps simultaneous touches on two keys from being
        // delivered to both keys.
        recyclerView.setMotionEventSplittingEnabled(false);

        enteredDigits = "";
        edtPhoneNumber.setText("");
        ccpPhoneNumberPrefix.setCustomMasterCountries(null);
        // The picker starts on the calling code stored in settings, and the Botswana flag is
        // derived from it.
        ccpPhoneNumberPrefix.setCountryForPhoneCode(SettingsStore.getPrefixPhone());

        String numberCode = ccpPhoneNumberPrefix.getSelectedCountryNameCode().toLowerCase();

        ccpPhoneNumberPrefix.registerCarrierNumberEditText(edtPhoneNumber);

        isBotswanaCountry = ccpPhoneNumberPrefix.getSelectedCountryCode().equals("267");

        // When the prefix may not be changed, the picker's arrow is hidden and the picker is made
        // unclickable.
        if (!SettingsStore.isCanModifyPhonePrefix()) {
            ccpPhoneNumberPrefix.setArrowColor(getResources().getColor(R.color.colorWhite, null));
            ccpPhoneNumberPrefix.showArrow(false);
            ccpPhoneNumberPrefix.setCcpClickable(false);
        }

        updateHint(edtPhoneNumber, ccpPhoneNumberPrefix);
        ccpPhoneNumberPrefix.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override
            public void onCcpDialogOpen(final Dialog dialog) {
                // Dismiss the picker dialog one second before the inactivity timeout
                Handler handler = new Handler();
                // The picker dialog closes one second before the idle timeout; for example, a
                // delay of 30 gives 29000 ms. It uses its own local Handler, so
                // restartInactivityTimer does not cancel it.
                int userTimeoutInterval = SettingsStore.getSettings().getDelayTime() - 1;
                handler.postDelayed(dialog::dismiss, userTimeoutInterval * 1000);
            }

            @Override
            public void onCcpDialogCancel(DialogInterface dialog) {
            }

            @Override
            public void onCcpDialogDismiss(DialogInterface dialog) {
            }
        });

        // Changing country clears both the digits and the field and refreshes the hint and the
        // Botswana flag, so no digits from the previous country carry over.
        ccpPhoneNumberPrefix.setOnCountryChangeListener(() -> {
            restartInactivityTimer();
            countryCode = ccpPhoneNumberPrefix.getSelectedCountryCode();
            isBotswanaCountry = countryCode.equals("267");
            resetDigits();
            edtPhoneNumber.setText(null);
            updateHint(edtPhoneNumber, ccpPhoneNumberPrefix);
            restartInactivityTimer();
        });

        setupViews();
        applyTypefaces();
        setClickListeners();

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context itself becomes the listener; any other context fails fast with a
        // RuntimeException.
        if (context instanceof OnPhoneNumberInteractionListener) {
            listener = (OnPhoneNumberInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener of EndSMSTicketFragment");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the system soft keyboard for this view's window, leaving input to the on-screen
        // keypad.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFullNameRequired is read from settings only when arguments were supplied; otherwise it
        // stays false.
        if (getArguments() != null) {
            service = (Service) getArguments().getSerializable("SERVICE");
            groupModel = (ServiceGroup) getArguments().getSerializable("GROUP_MODEL");
            fullName = getArguments().getString("FULLNAME");
            isFullNameRequired = SettingsStore.isRequiredName();
        }
    }

    /**
     * onServiceNameSubmitted receives a plainly confirmed or skipped number.
     * onPhoneNumberSubmitted comes after the lookup and service-loading path, with the customer
     * found or null. onIdleTimeout reports inactivity.
     */
    public interface OnPhoneNumberInteractionListener {
        void onPhoneNumberSubmitted(Customer customer, String fullPhoneNumber);

        void onServiceNameSubmitted(Service service, String fullPhoneNumber, String fullName, boolean isFullNameRequired);

        void onIdleTimeout();
    }
}
