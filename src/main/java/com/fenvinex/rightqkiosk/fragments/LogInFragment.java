/*
 * Runs the kiosk login screen: the user picks an admin language from a spinner and types a kiosk
 * code, and the next button sends that code, the device's country code and a device identifier to
 * the login API. A successful reply resets the settings store, saves the returned office and
 * company details and a phone prefix, starts background downloads of the logo and home picture
 * into private files, then tells the host activity through OnLoginListener. A failed reply shows a
 * message in tvInvalidCodeMessage and re-enables the button so the code can be sent again.
 * ButterKnife fills the view fields in onCreateView before the setup methods run, and those
 * methods all use the views.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.tooltip.Tooltip;

import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.LanguageAdapter;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.dialog.DialogHelper;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceResponse;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInFragment extends Fragment {

    private View rootView;
    /**
     * Set in onAttach only when the host implements OnLoginListener, and cleared in onDetach.
     * Every use checks for null, so without a listener a valid code sends no request at all.
     */
    private LogInFragment.OnLoginListener listener;
    /**
     * Package-private so LogInFragment_ViewBinding, in the same package, can assign the views.
     */
    TextView tvAppName_1;
    TextView tvAppName_2;
    TextView tvDescription;
    TextView tvInvalidCodeMessage;
    EditText editKioskCode;
    ImageView llNext;
    TextView tvCopyRight;
    LinearLayout llToolTip;
    TextView tvToolTip;
    ImageView toolTipIcon;
    AppCompatSpinner languageSelect;
    RelativeLayout rlLanguageSpinner;

    // this is to prevent multiple-clicks
    private boolean canClick = true;
    /**
     * Non-null only while the one-second click window is running; the posted task resets it to
     * null together with canClick.
     */
    private Handler debounceHandler = null;


    /**
     * Writes the bitmap as PNG into app-private storage under fileName, replacing any file of that
     * name. PNG is lossless, so the quality value 100 has no effect. Uses the application's
     * context: the download usually ends after the onboarding has replaced this fragment. A failed
     * download (null bitmap) writes no file, so the next login fetches the image again.
     */
    private void saveLogo(Bitmap bitmap, String fileName) {
        Context context = RightQ.getAppContext();
        try {
            if (context != null && bitmap != null) {
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

                context.getFileStreamPath(fileName).getAbsolutePath();

                KioskUtils.logEvent(context, "app", "LOGO_SAVE", "INFO", "Successfully save logo to path");
            }

        } catch (Exception e) {
            KioskUtils.logEvent(context, "app", "LOGO_SAVE", "ERROR", e.getMessage());
        }
    }

    /**
     * Downloads one image URL on a background thread and passes the decoded bitmap to saveLogo on
     * the main thread, under the file name given at construction. It is used for both the logo and
     * the home picture.
     */
    private class LogoDownloadTask extends AsyncTask<String, Void, Bitmap> {

        private String fileName;

        LogoDownloadTask(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Returns null when opening, reading or decoding fails, because BitmapFactory.decodeStream
         * gives null for data it cannot decode. saveLogo then writes nothing.
         */
        private Bitmap downloadLogo(String url) {
            Bitmap logoBitmap = null;

            try {
                InputStream in = new java.net.URL(url).openStream();
                logoBitmap = BitmapFactory.decodeStream(in);
                in.close();

                KioskUtils.logEvent(getContext(), "app", "LOGO DOWNLOAD", "INFO", "Successfully download logo");

            } catch (Exception e) {
                KioskUtils.logEvent(getContext(), "app", "LOGO DOWNLOAD", "ERROR", e.getMessage());
            }

            return logoBitmap;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is read; each execute call passes a single URL.
            return downloadLogo(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveLogo(bitmap, fileName);
        }
    }

    /**
     * Shows a connecting dialog, URL-encodes the code and the upper-cased country, and enqueues
     * the API call. The callbacks then store the session or show an error, and they close the
     * dialog on every path.
     */
    private void requestKioskLogin(@NonNull String deviceId, @NonNull String kioskCode) {

        String country = AppUtils2.getCountryCode();
        country = country.toUpperCase();
        if (getContext() != null) {
            // The dialog is kept in RightQ.connectingDialog so every callback path can dismiss it. -2
            // is WRAP_CONTENT for both width and height.
            RightQ.connectingDialog = DialogHelper.create(getActivity(), getContext().getResources().getString(R.string.Msg_DialogConnecting));
            RightQ.connectingDialog.show();
            if (RightQ.connectingDialog.getWindow() != null) {
                RightQ.connectingDialog.getWindow().setLayout(-2, -2);
            }
        }
        try {
            // UTF-8 is always supported, so the catch is not reached in practice; if it were, the
            // raw unencoded values would be sent.
            kioskCode = URLEncoder.encode(kioskCode, "utf-8");
            country = URLEncoder.encode(country, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Retrofit on Android runs these callbacks on the main thread, which is why they can
        // update views directly.
        RightQ.getLoginApi().checkKioskLightCode(kioskCode, country, deviceId).enqueue(new Callback<ApiResponse<ArrayList<ConnectDeviceResponse>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<ArrayList<ConnectDeviceResponse>>> call, @NonNull Response<ApiResponse<ArrayList<ConnectDeviceResponse>>> response) {
                ApiResponse<ArrayList<ConnectDeviceResponse>> res = response.body();
                if (res != null) {
                    if (res.getData() != null) {
                        // Only the first device record in the returned list is read.
                        ConnectDeviceResponse d = res.getData().get(0);
                        ConnectDeviceInfo info = new ConnectDeviceInfo();
                        // Null strings become "" and a missing language becomes "en", so readers
                        // of the stored info get no nulls for these fields. The logo URL is copied
                        // as is and may be null.
                        info.setApiKey(d.getApiKey() == null ? "" : d.getApiKey());
                        info.setCode(d.getCode() == null ? "" : d.getCode());
                        info.setCompanyId(d.getCompanyId() == null ? "" : d.getCompanyId());
                        info.setCompanyName(d.getCompanyName() == null ? "" : d.getCompanyName());
                        info.setConnected(d.getConnected());
                        info.setCountryId(d.getCountryId() == null ? "" : d.getCountryId());
                        info.setHomePic(d.getHomePic() == null ? "" : d.getHomePic());
                        info.setOfficeId(d.getOfficeId() == null ? "" : d.getOfficeId());
                        info.setOfficeName(d.getOfficeName() == null ? "" : d.getOfficeName());
                        info.setPhoneCode(d.getPhoneCode() == null ? "" : d.getPhoneCode());
                        info.setCountryName(d.getCountryName() == null ? "" : d.getCountryName());
                        info.setPreferredLanguage(d.getPreferredLanguage() == null ? "en" : d.getPreferredLanguage());
                        // True only for exactly "1"; a null or "0" category gives false.
                        info.setSmartstore("1".equals(d.getAgenceCategory()));
                        info.setLogoUrl(d.getLogoUrl());

                        AppLogger.create().logDeviceInfo(info);

                        String adminLanguage = SettingsStore.getAdminLanguage();
                        SettingsStore.clear();
                        // Stored as milliseconds since the epoch.
                        SettingsStore.setLastLoginDate(new Date().getTime());
                        // The clear also took the admin language and the settings, which the
                        // onboarding reads: the language is kept, the settings start from defaults.
                        SettingsStore.setAdminLanguage(adminLanguage);
                        SettingsStore.setSettings(new Settings());

                        // download the logo
                        if (getContext() != null && d.getLogoUrl() != null && !d.getLogoUrl().isEmpty()) {
                            try {
                                // check if not already downloaded
                                if (!getContext().getFileStreamPath(AppUtils2.getLogoFileName(info)).exists()) {
                                    new LogoDownloadTask(AppUtils2.getLogoFileName(info)).execute(d.getLogoUrl());
                                }
                            } catch (Exception e) {
                                AppLogger.create().logException(e);
                            }
                        }
                        if (info.getHomePic() != null && !info.getHomePic().isEmpty()) {
                            try {
                                // check if not already downloaded
                                if (!getContext().getFileStreamPath(AppUtils2.getHomePicFileName(info)).exists()) {
                                    // The home picture uses the same download task but a separate
                                    // file name.
                                    new LogoDownloadTask(AppUtils2.getHomePicFileName(info)).execute(d.getHomePic());
                                }
                            } catch (Exception e) {
                                AppLogger.create().logException(e);
                            }
                        }

                        SettingsStore.setDeviceKioskInfos(info);

                        // check if phone code succeeded
                        boolean phoneCodeSet = false;
                        if (d.getPhoneCode() != null) {
                            try {
                                SettingsStore.setPrefixPhone(Integer.parseInt(d.getPhoneCode()));
                                phoneCodeSet = true;
                            } catch (Exception ignore) {
                                phoneCodeSet = false;
                            }
                        }

                        // get country code
                        if (!phoneCodeSet && d.getCountryId() != null) {
                            CountryCodePicker ccp = new CountryCodePicker(getContext());
                            ccp.setCountryForNameCode(d.getCountryId().toLowerCase());
                            try {
                                SettingsStore.setPrefixPhone(Integer.parseInt(ccp.getSelectedCountryCode()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // dismiss dialog
                        if (RightQ.connectingDialog != null) {
                            RightQ.connectingDialog.dismiss();
                        }
                        // notify activity
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                        // Returning here skips the re-enable at the end, so the button stays
                        // disabled while the host moves on.
                        return;
                    } else {
                        // dismiss dialog
                        if (RightQ.connectingDialog != null) {
                            RightQ.connectingDialog.dismiss();
                        }
                        if (getContext() != null) {
                            // "connected" is matched case-insensitively and "QR_CODE_NOT_FOUND"
                            // exactly. Any other message leaves the previous text in
                            // tvInvalidCodeMessage and just makes it visible.
                            if(res.getMessage().toLowerCase().contains("connected"))
                                tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_screen_kiosk_code_already_used_error_message));
                            else if(res.getMessage().contains("QR_CODE_NOT_FOUND"))
                                tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_page_invalid_kiosk_code_message));
                        }
                        if (tvInvalidCodeMessage.getVisibility() == View.GONE) {
                            tvInvalidCodeMessage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // dismiss dialog
                    if (RightQ.connectingDialog != null) {
                        RightQ.connectingDialog.dismiss();
                    }
                    if (getContext() != null) {
                        // A null body covers non-2xx replies. Only HTTP 500 sets its own text;
                        // other codes, such as 404, show whatever text was already there.
                        if (response.code() == 500) {
                            tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_screen_server_not_responding_error_message));
                        }
                    }
                    if (tvInvalidCodeMessage.getVisibility() == View.GONE) {
                        tvInvalidCodeMessage.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after every unsuccessful reply so the user can correct the code and try
                // again.
                llNext.setEnabled(true);
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<ArrayList<ConnectDeviceResponse>>> call, @NonNull Throwable t) {
                // dismiss dialog
                if (RightQ.connectingDialog != null) {
                    RightQ.connectingDialog.dismiss();
                }

                if (getContext() != null) {
                    tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_screen_server_unreachable_error_message));
                }
                if (tvInvalidCodeMessage.getVisibility() == View.GONE) {
                    tvInvalidCodeMessage.setVisibility(View.VISIBLE);
                }

                llNext.setEnabled(true);
            }
        });

    }

    /**
     * Under the InputFilter rule, returning "" replaces the inserted text with nothing and null
     * keeps it as typed. A paste containing one emoji is therefore dropped whole. An emoji is two
     * surrogate chars, so its first char is enough to trigger the rejection.
     */
    private void setupKioskCodeFilter() {
        // rejects input containing surrogate characters (e.g. emoji)
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int index = start; index < end - 1; index++) {
                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        };
        editKioskCode.setFilters(new InputFilter[]{filter});
    }

    /**
     * The drawable depends only on whether the admin language is "ar". Both this method and
     * enableNextButton set the same images, so only the enabled flag differs between them.
     */
    private void disableNextButton() {

        llNext.setEnabled(false);

        if (SettingsStore.getAdminLanguage().equals("ar")) {
            llNext.setBackground(getContext().getResources().getDrawable(R.drawable.ic_ar_go, null));
        } else {
            llNext.setBackground(getContext().getResources().getDrawable(R.drawable.ic_norm_go, null));
        }
    }

    private void enableNextButton() {
        llNext.setEnabled(true);

        if (SettingsStore.getAdminLanguage().equals("ar")) {
            llNext.setBackground(getContext().getResources().getDrawable(R.drawable.ic_ar_go, null));
        } else {
            llNext.setBackground(getContext().getResources().getDrawable(R.drawable.ic_norm_go, null));
        }
    }

    /**
     * Fills the spinner with five fixed language codes and preselects the stored admin language. A
     * choice of a different language is passed to the listener; re-selecting the current one is
     * not.
     */
    private void setupLanguageSpinner() {

        if (getContext() != null) {

            ArrayList<LanguageItem> items = new ArrayList<>();

            List<String> languages = new ArrayList<>();
            languages.add("ar");
            languages.add("en");
            languages.add("fr");
            languages.add("lb");
            languages.add("pt");

            for (String language : languages) {

                items.add(AppUtils2.getLanguageItem(language));
            }

            // set selected language
            int selectedLanguage = items.indexOf(AppUtils2.getLanguageItem(SettingsStore.getAdminLanguage()));

            LanguageAdapter adapter = new LanguageAdapter(getContext(), R.layout.item_langue_spinner, items);
            languageSelect.setAdapter(adapter);
            if (selectedLanguage != -1) {

                languageSelect.setSelection(selectedLanguage);
            }
            languageSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        LanguageItem item = items.get(i);
                        // A Spinner also reports its initial selection. Comparing with the stored
                        // language keeps that first report from triggering a language change, as
                        // long as the preselected item is the stored one.
                        if (!item.getCode().equals(SettingsStore.getAdminLanguage()) && listener != null) {
                            listener.onLanguageSelected(item.getCode());
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // The kiosk code field's background follows the same "ar" rule as the next button.
        if (SettingsStore.getAdminLanguage().equals("ar")) {
            editKioskCode.setBackground(getContext().getResources().getDrawable(R.drawable.login_page_kiosk_code_edit_text_ar, null));
        } else {
            editKioskCode.setBackground(getContext().getResources().getDrawable(R.drawable.login_page_kiosk_code_edit_text, null));
        }
    }

    private void setupListeners() {
        editKioskCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a previous error, so a stale message never sits next to new
                // input.
                if (tvInvalidCodeMessage.getVisibility() == View.VISIBLE) {
                    tvInvalidCodeMessage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    if (getActivity() != null) {
                        // Six characters is the minimum length validateKioskCode accepts, so the
                        // keyboard closes once a full-length code is typed. Longer input does not
                        // close it again.
                        if (s.length() == 6) {
                            AppUtils2.hideKeyboard(getActivity());
                        }
                    }
                    enableNextButton();
                } else {
                    disableNextButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first click starts validation and ignores further clicks for 1000 ms. Separately,
        // validateKioskCode disables the button while a request is pending.
        llNext.setOnClickListener(v -> {
            if (canClick) {
                canClick = false;
                validateKioskCode();

                // At most one reset task is scheduled at a time, because the handler is only
                // created when none is pending.
                if (debounceHandler == null) {
                    debounceHandler = new Handler();
                    debounceHandler.postDelayed(() -> {
                        canClick = true;
                        debounceHandler = null;
                    }, 1000);
                }
            }
        });

        // Builds a cancelable tooltip anchored to tvToolTip each time the help area is tapped,
        // using the same colours as the invalid-code message.
        llToolTip.setOnClickListener(v -> {

            Tooltip.Builder toolTip = new Tooltip.Builder(tvToolTip);
            toolTip.setCornerRadius(getContext().getResources().getDimension(R.dimen.dim_5dp));
            toolTip.setCancelable(true);
            toolTip.setMargin(getContext().getResources().getDimension(R.dimen.dim_0dp));
            toolTip.setPadding(20);
            toolTip.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            toolTip.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorInvalidKioskCodeMessageOpaque));
            toolTip.setTextColor(ContextCompat.getColor(getContext(), R.color.colorInvalidKioskCodeMessage));
            toolTip.setTextSize(getContext().getResources().getDimension(R.dimen.dim_8dp));
            toolTip.setText(getContext().getResources().getString(R.string.toolTiptext));
            toolTip.show();

        });
    }

    private void applyFonts() {
        if (getContext() != null) {
            tvAppName_1.setTypeface(FontLoader.loadProductSansMedium(getContext()));
            tvAppName_2.setTypeface(FontLoader.loadProductSansMedium(getContext()));
            tvDescription.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvInvalidCodeMessage.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvCopyRight.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editKioskCode.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        }
    }

    /**
     * Checks in order: empty input shows the empty-code message, fewer than 6 characters shows the
     * length message (for example "12345"), and anything else (for example "123456") sends the
     * trimmed code.
     */
    private void validateKioskCode() {
        if (getContext() != null) {
            if (TextUtils.isEmpty(editKioskCode.getText().toString())) {
                tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_screen_kiosk_code_empty_error_message));
            } else if (editKioskCode.length() < 6) {
                tvInvalidCodeMessage.setText(getContext().getResources().getString(R.string.login_screen_kiosk_code_length_error_message));
            } else {
                if (listener != null) {
                    // request kiosk login
                    requestKioskLogin(AppUtils2.getDeviceIdentifier(true), editKioskCode.getText().toString().trim());
                    // disable next button to prevent multiple-clicks
                    llNext.setEnabled(false);
                }
                // Returns before the code below runs, so the error view is revealed only for the
                // two validation failures.
                return;
            }
            tvInvalidCodeMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops callbacks that arrive after detach from calling into the old activity.
        listener = null;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public LogInFragment() {
        // Required empty public constructor
    }

    /**
     * Implemented by the host activity: onLoginSuccess runs once the session is stored, and
     * onLanguageSelected receives a two-letter code from the spinner.
     */
    public interface OnLoginListener {
        void onLoginSuccess();

        void onLanguageSelected(String language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_log_in, container, false);

        // ButterKnife
        ButterKnife.bind(this, rootView);

        // The setup runs after binding because every setup method reads the bound views. The
        // button starts disabled until the user enters text.
        setupLanguageSpinner();
        applyFonts();
        setupListeners();
        disableNextButton();
        setupKioskCodeFilter();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast runs only after the instanceof check, so a host that does not implement the
            // interface just leaves listener null.
            if (context instanceof LogInFragment.OnLoginListener)
                listener = (LogInFragment.OnLoginListener) context;
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // set soft input mode for keyboard adjustment
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }
    }
}
