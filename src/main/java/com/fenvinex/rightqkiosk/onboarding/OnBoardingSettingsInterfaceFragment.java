/*
 * Lets an operator set up the app's interface during onboarding: the idle and after-ticket delays,
 * which customer fields the ticket flow asks for, the phone prefix, the default and offered
 * display languages, and the admin language. The delay fields, switches, country picker and
 * language rows write straight into SettingsStore as they change, so there is no separate save
 * step. onCreateView fills the views from the store through populateSettings, and onViewCreated
 * attaches the write-back listeners only afterwards. updateSwitchStates keeps the quick-ticket,
 * name, phone and SMS switches consistent with each other. Back, finish and admin-language choices
 * go to the hosting activity through SettingsCallback.
 */
package com.fenvinex.rightqkiosk.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.LanguageAdapter;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnBoardingSettingsInterfaceFragment extends Fragment {
    /**
     * Host activity, set in onAttach only when it implements SettingsCallback and cleared in
     * onDetach. Every use checks for null, so under any other host the back, finish and
     * admin-language actions do nothing.
     */
    private SettingsCallback callback;
    /**
     * Codes of the languages offered to users, written to SettingsStore after every change. It
     * starts empty, and onCreateView replaces it with the stored list only when that list is
     * non-empty.
     */
    private List<String> selectedLanguages = new ArrayList<>();
    /**
     * Code of the default language. This first read is overwritten in onCreateView, which also
     * derives it from the device locale when the stored value is null.
     */
    private String currentLanguage = SettingsStore.getSettings().getLanguage();

    /**
     * Codes compared against stored language strings and passed to LocaleHelper. Each code has one
     * default-language row and one available-language row in the layout.
     */
    private static final String LANGUAGE_FRENCH = "fr";
    private static final String LANGUAGE_ENGLISH = "en";
    private static final String LANGUAGE_ARABIC = "ar";
    private static final String LANGUAGE_PORTUGUESE = "pt";
    private static final String LANGUAGE_LUXEMBOURG = "lb";

    /**
     * Character-count limits, not values: a delay field is written only while its text is shorter
     * than the limit. The home delay therefore accepts up to 5 characters and the other three
     * fields up to 2.
     */
    private static final int MAX_TIME = 6;
    private static final int MAX_SMS = 3;
    /**
     * Upper bounds in the delay fields' own unit: 30 for the home, after-print and after-generate
     * delays, and 60 for the suggest-ticket delay. Typed values above a bound are clamped, and the
     * plus buttons stop at it.
     */
    private static final int MAX_DELAY_TIME = 30;
    private static final int MAX_DELAY_TIME_SMS = 60;

    /**
     * ButterKnife.bind in onCreateView injects every view below, and each is null until then, so
     * no method that touches them may run earlier.
     */
    @BindView(R.id.fragment_on_boarding_settings_interface_title)
    TextView tvTitle;
    @BindView(R.id.fragment_on_boarding_settings_interface_default_setting)
    TextView tvDefaultSetting;
    @BindView(R.id.fragment_on_boarding_settings_interface_default_setting_info)
    TextView tvDefaultSettingInfo;
    @BindView(R.id.fragment_on_boarding_settings_interface_available_setting)
    TextView tvAvailableSetting;
    @BindView(R.id.fragment_on_boarding_settings_interface_available_setting_info)
    TextView tvAvailableSettingInfo;
    @BindView(R.id.fragment_on_boarding_display_welcome)
    SwitchCompat displayWelcome;
    @BindView(R.id.fragment_on_boarding_sleep_mode)
    TextView tvSleepMode;
    @BindView(R.id.fragment_on_boarding_sleep_time_seconds)
    TextView tvHomePageTimeSeconds;
    @BindView(R.id.fragment_on_boarding_edit_time)
    EditText editTime;
    @BindView(R.id.fragment_on_boarding_home_page_delay_time)
    TextView tvHomePageDelayTime;
    @BindView(R.id.fragment_on_boarding_pagination)
    TextView tvPagination;
    @BindView(R.id.fragment_on_boarding_decrease_sleep_time)
    MaterialButton ivDecreaseHomeTime;
    @BindView(R.id.fragment_on_boarding_settings_interface_increase_sleep_time)
    MaterialButton ivIncreaseHomeTime;
    @BindView(R.id.fragment_on_boarding_prefix)
    TextView tvPrefix;
    @BindView(R.id.fragment_on_boarding_prefix_description)
    TextView tvPrefixDescription;
    @BindView(R.id.fragment_on_boarding_namefield_title)
    TextView tvWorkFlow;
    @BindView(R.id.fragment_on_boarding_namefield_display)
    SwitchCompat checkUserFullname;
    @BindView(R.id.fragment_on_boarding_namefield_required)
    SwitchCompat checkUserFullnameRequired;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_print_ticket)
    TextView tvSleepTimeTicket;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_print_ticket_edit_time)
    EditText editSleepTicket;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_print_ticket_info)
    TextView editSleepTicketInfo;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_print_ticket_seconds)
    TextView tvSleepTimeTicketSeconds;
    @BindView(R.id.fragment_on_boarding_decrease_sleep_time_sms_ticket)
    MaterialButton ivDecreaseSleepTimeTicket;
    @BindView(R.id.fragment_on_boarding_settings_interface_increase_sleep_time_sms_ticket)
    MaterialButton ivIncreaseSleepTimeTicket;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms)
    TextView tvSleepTimeSMS;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_edit_time)
    EditText editSleepSMS;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_info)
    TextView editSleepSmsInfo;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_seconds)
    TextView tvSleepTimeSMSSeconds;
    @BindView(R.id.fragment_on_boarding_decrease_sleep_time_sms)
    MaterialButton ivDecreaseSleepTimeSMS;
    @BindView(R.id.fragment_on_boarding_settings_interface_increase_sleep_time_sms)
    MaterialButton ivIncreaseSleepTimeSMS;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_ticket)
    TextView tvSleepTimeSMSTicket;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_ticket_edit_time)
    EditText editSmsTicket;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_ticket_info)
    TextView editSmsTicketInfo;
    @BindView(R.id.fragment_on_boarding_sleep_mode_sleep_time_after_sms_ticket_seconds)
    TextView tvSleepTimeSMSTicketSeconds;
    @BindView(R.id.fragment_on_boarding_decrease_sleep_time_sms_after_ticket)
    MaterialButton ivDecreaseSleepTimeSMSTicket;
    @BindView(R.id.fragment_on_boarding_settings_interface_increase_sleep_time_sms_after_ticket)
    MaterialButton ivIncreaseSleepTimeSMSTicket;
    @BindView(R.id.fragment_on_boarding_mobile)
    SwitchCompat checkUserPhone;
    @BindView(R.id.fragment_on_boarding_enablebasic_displayqdetail)
    SwitchCompat checkQuickPrint;
    @BindView(R.id.fragment_on_boarding_enable_sms_display)
    SwitchCompat checkEnableSMS;
    @BindView(R.id.fragment_on_boarding_enable_sms_display_required)
    SwitchCompat checkRequiredTicketAfterSMS;
    @BindView(R.id.fragment_on_boarding_settings_interface_change_country_code)
    SwitchCompat checkModifyPhonePrefix;
    @BindView(R.id.fragment_on_boarding_select_prefix)
    RelativeLayout rlLanguageSpinner;
    /**
     * Scroll content whose touches close the soft keyboard, as set up in setupListeners.
     */
    @BindView(R.id.fragment_on_boarding_settings_interface_scrollable_child)
    RelativeLayout childContainer;
    @BindView(R.id.activity_admin_interface_language_select_spinner)
    AppCompatSpinner languageSelect;
    @BindView(R.id.fragment_on_boarding_settings_interface_selected_prefix)
    TextView tvSelectedPrefix;
    @BindView(R.id.fragment_on_boarding_settings_interface_selected_country_code)
    CountryCodePicker ccpPhoneNumberPrefix;
    @BindView(R.id.fragment_on_boarding_settings_interface_back_to_previous)
    MaterialButton llBackToPrevious;
    @BindView(R.id.fragment_on_boarding_settings_interface_done)
    MaterialButton llFinishSetUp;
    /**
     * Default-language rows. updateDefaultLanguageViews makes a row visible for each selected
     * language, and hideDefaultLanguage hides the row of a removed one.
     */
    @BindView(R.id.fragment_on_boarding_settings_interface_french)
    MaterialRippleLayout mrlFrench;
    @BindView(R.id.fragment_on_boarding_settings_interface_english)
    MaterialRippleLayout mrlEnglish;
    @BindView(R.id.fragment_on_boarding_settings_interface_arabic)
    MaterialRippleLayout mrlArabic;
    @BindView(R.id.fragment_on_boarding_settings_interface_portuguese)
    MaterialRippleLayout mrlPortuguese;
    @BindView(R.id.fragment_on_boarding_settings_interface_luxembourg)
    MaterialRippleLayout mrlLuxembourg;
    /**
     * Check marks on the default rows. updateDefaultLanguageViews hides them for every selected
     * language, then highlightDefaultLanguage shows the one for the current default.
     */
    @BindView(R.id.fragment_on_boarding_settings_interface_french_checked)
    LinearLayout frenchChecked;
    @BindView(R.id.fragment_on_boarding_settings_interface_english_checked)
    LinearLayout englishChecked;
    @BindView(R.id.fragment_on_boarding_settings_interface_portuguese_checked)
    LinearLayout portugueseChecked;
    @BindView(R.id.fragment_on_boarding_settings_interface_luxembourg_checked)
    LinearLayout luxembourgChecked;
    @BindView(R.id.fragment_on_boarding_settings_interface_arabic_checked)
    LinearLayout arabicChecked;
    /**
     * Overlays over default rows that are not the default. Each is shown together with a hidden
     * check mark and removed for the default.
     */
    @BindView(R.id.fragment_on_boarding_settings_interface_disable_language_fr)
    FrameLayout disableLanguageFr;
    @BindView(R.id.fragment_on_boarding_settings_interface_disable_language_en)
    FrameLayout disableLanguageEn;
    @BindView(R.id.fragment_on_boarding_settings_interface_disable_language_ar)
    FrameLayout disableLanguageAr;
    @BindView(R.id.fragment_on_boarding_settings_interface_disable_language_pt)
    FrameLayout disableLanguagePt;
    @BindView(R.id.fragment_on_boarding_settings_interface_disable_language_lb)
    FrameLayout disableLanguageLb;
    /**
     * Check marks on the available-language rows, shown for selected languages.
     */
    @BindView(R.id.layout_onboarding_language_french_checked)
    LinearLayout availableFrenchChecked;
    @BindView(R.id.layout_onboarding_language_english_checked)
    LinearLayout availableEnglishChecked;
    @BindView(R.id.layout_onboarding_language_portuguese_checked)
    LinearLayout availablePortugueseChecked;
    @BindView(R.id.layout_onboarding_language_luxembourg_checked)
    LinearLayout availableLuxembourgChecked;
    @BindView(R.id.layout_onboarding_language_arabic_checked)
    LinearLayout availableArabicChecked;
    /**
     * Overlays on available rows, shown again when a language is removed from the selection.
     */
    @BindView(R.id.layout_onboarding_language_french_disable_language_fr)
    FrameLayout availableDisableLanguageFr;
    @BindView(R.id.layout_onboarding_language_english_disable_language_en)
    FrameLayout availableDisableLanguageEn;
    @BindView(R.id.layout_onboarding_language_arabic_disable_language_ar)
    FrameLayout availableDisableLanguageAr;
    @BindView(R.id.layout_onboarding_language_portuguese_disable_language_pt)
    FrameLayout availableDisableLanguagePt;
    @BindView(R.id.layout_onboarding_language_luxembourg_disable_language_lb)
    FrameLayout availableDisableLanguageLb;
    /**
     * Available-language rows; tapping one toggles its language in selectedLanguages.
     */
    @BindView(R.id.layout_onboarding_language_french)
    MaterialRippleLayout mrlAvailableFrench;
    @BindView(R.id.layout_onboarding_language_english)
    MaterialRippleLayout mrlAvailableEnglish;
    @BindView(R.id.layout_onboarding_language_arabic)
    MaterialRippleLayout mrlAvailableArabic;
    @BindView(R.id.layout_onboarding_language_portuguese)
    MaterialRippleLayout mrlAvailablePortuguese;
    @BindView(R.id.layout_onboarding_language_luxembourg)
    MaterialRippleLayout mrlAvailableLuxembourg;
    @BindView(R.id.fragment_on_boarding_settings_interface_default_language_layout)
    LinearLayout layoutDefaultLanguage;
    @BindView(R.id.fragment_on_boarding_settings_interface_available_language_layout)
    LinearLayout layoutAvailableLanguages;
    /**
     * Inflated layout that ButterKnife binds and onCreateView returns.
     */
    private View rootView;

    /**
     * Both buttons parse the field text, so the field must hold digits when tapped; a cleared field
     * counts as 0.
     */
    private void setupHomeTimeButtons() {
        // Plus applies only while the text is under 6 characters and the result stays within 30.
        // For example, "29" gives 30 and is applied, while "30" gives 31 and is ignored.
        ivIncreaseHomeTime.setOnClickListener(v -> {
            String currentCount = editTime.getText().toString();
            int newCount = AppUtils2.parseDelay(currentCount) + 1;
            if (currentCount.length() < MAX_TIME && newCount <= MAX_DELAY_TIME) {
                Settings settings = SettingsStore.getSettings();
                // This stores the value still shown in the field. The setText below then fires the
                // editTime watcher from setupListeners, which stores the incremented count, so
                // that write comes last.
                settings.setDelayTime(AppUtils2.parseDelay(editTime.getText().toString()));
                SettingsStore.setSettings(settings);
                editTime.setText(String.valueOf(newCount));
            }
        });

        // Minus stops at 0: "0" yields -1 and nothing changes. Here too the watcher fired by
        // setText writes the decremented value after the direct write.
        ivDecreaseHomeTime.setOnClickListener(v -> {
            int newCount = AppUtils2.parseDelay(editTime.getText().toString()) - 1;
            if (newCount >= 0) {
                Settings settings = SettingsStore.getSettings();
                settings.setDelayTime(AppUtils2.parseDelay(editTime.getText().toString()));
                SettingsStore.setSettings(settings);
                editTime.setText(String.valueOf(newCount));
            }
        });
    }

    private void setupSleepTimeTicketButtons() {
        // Same pattern for the after-print delay, but the length limit is 2 characters and the new
        // count is stored directly. For example, "30" gives 31, which is over the cap, so nothing
        // happens.
        ivIncreaseSleepTimeTicket.setOnClickListener(v -> {
            String currentCount = editSleepTicket.getText().toString();
            int newCount = AppUtils2.parseDelay(currentCount) + 1;
            if (currentCount.length() < MAX_SMS && newCount <= MAX_DELAY_TIME) {
                SettingsStore.setDelayTimeAfterPrintTicket(newCount);
                editSleepTicket.setText(String.valueOf(newCount));
            }
        });

        // Stops at 0. The stored value and the field text change together.
        ivDecreaseSleepTimeTicket.setOnClickListener(v -> {
            int newCount = AppUtils2.parseDelay(editSleepTicket.getText().toString()) - 1;
            if (newCount >= 0) {
                SettingsStore.setDelayTimeAfterPrintTicket(newCount);
                editSleepTicket.setText(String.valueOf(newCount));
            }
        });
    }

    private void setupSleepSmsButtons() {
        // Plus for the after-generate delay, with the same limits as the after-print buttons:
        // under 3 characters and at most 30.
        ivIncreaseSleepTimeSMS.setOnClickListener(v -> {
            String currentCount = editSleepSMS.getText().toString();
            int newCount = AppUtils2.parseDelay(currentCount) + 1;
            if (currentCount.length() < MAX_SMS && newCount <= MAX_DELAY_TIME) {
                SettingsStore.setDelayTimeAfterGenerateTicket(newCount);
                editSleepSMS.setText(String.valueOf(newCount));
            }
        });

        // Stops at 0 like the other minus buttons, writing the store before the field.
        ivDecreaseSleepTimeSMS.setOnClickListener(v -> {
            int newCount = AppUtils2.parseDelay(editSleepSMS.getText().toString()) - 1;
            if (newCount >= 0) {
                SettingsStore.setDelayTimeAfterGenerateTicket(newCount);
                editSleepSMS.setText(String.valueOf(newCount));
            }
        });
    }

    private void setupSmsTicketButtons() {
        // Plus for the suggest-ticket delay, capped at 60 instead of 30. For example, "59" becomes
        // 60, while "60" would become 61 and is ignored.
        ivIncreaseSleepTimeSMSTicket.setOnClickListener(v -> {
            String currentCount = editSmsTicket.getText().toString();
            int newCount = AppUtils2.parseDelay(currentCount) + 1;
            if (currentCount.length() < MAX_SMS && newCount <= MAX_DELAY_TIME_SMS) {
                SettingsStore.setDelayTimeSuggestTicket(newCount);
                editSmsTicket.setText(String.valueOf(newCount));
            }
        });

        // Stops at 0; the watcher fired by setText stores the same value again.
        ivDecreaseSleepTimeSMSTicket.setOnClickListener(v -> {
            int newCount = AppUtils2.parseDelay(editSmsTicket.getText().toString()) - 1;
            if (newCount >= 0) {
                SettingsStore.setDelayTimeSuggestTicket(newCount);
                editSmsTicket.setText(String.valueOf(newCount));
            }
        });
    }

    private void updateSwitchStates() {
        // Enforces the rules that link the workflow switches and writes any corrected flags back
        // to SettingsStore, then sets every switch from the stored values. setChecked fires a
        // listener only when the state really changes. The quick-print, name and phone listeners
        // call this method again, and the nested call finds the state already settled.
        boolean isQuickTicket = SettingsStore.isQuickTicket();
        // Read once here. The SMS flag is changed and saved on this same object in the branches
        // below, and it also feeds the SMS switch at the end.
        Settings settings = SettingsStore.getSettings();

        // Quick ticket excludes every customer field. Name and phone collection, prefix editing,
        // the SMS ticket and print-after-SMS are all switched off, and their dependent switches
        // are hidden.
        if (isQuickTicket) {
            SettingsStore.setVisibleName(false);
            SettingsStore.setRequiredName(false);
            checkUserFullnameRequired.setVisibility(View.GONE);

            SettingsStore.setVisiblePhone(false);
            SettingsStore.setCanModifyPhonePrefix(false);
            checkModifyPhonePrefix.setVisibility(View.GONE);

            settings.setEnableSmsTicket(false);
            SettingsStore.setSettings(settings);
            checkEnableSMS.setVisibility(View.GONE);

            SettingsStore.setPrintAfterSms(false);
            checkRequiredTicketAfterSMS.setVisibility(View.GONE);
        } else if (!SettingsStore.isVisibleName() && !SettingsStore.isVisiblePhone()) {
            SettingsStore.setVisibleName(true);
        }

        // A visible name rules out quick ticket. A hidden name cannot be required, so the required
        // flag is cleared and its switch hidden.
        if (SettingsStore.isVisibleName()) {
            SettingsStore.setQuickTicket(false);
            checkUserFullnameRequired.setVisibility(View.VISIBLE);
        } else {
            SettingsStore.setRequiredName(false);
            checkUserFullnameRequired.setVisibility(View.GONE);
        }

        // Phone collection shows the prefix-editing and SMS switches. The print-after-SMS switch
        // appears only while SMS tickets are enabled on the Settings object.
        if (SettingsStore.isVisiblePhone()) {
            SettingsStore.setQuickTicket(false);
            checkModifyPhonePrefix.setVisibility(View.VISIBLE);
            checkEnableSMS.setVisibility(View.VISIBLE);

            if (settings.isEnableSmsTicket()) {
                checkRequiredTicketAfterSMS.setVisibility(View.VISIBLE);
            } else {
                checkRequiredTicketAfterSMS.setVisibility(View.GONE);
            }
        } else {
            // Without phone collection, everything that needs a phone number is cleared and
            // hidden, as in quick-ticket mode.
            SettingsStore.setCanModifyPhonePrefix(false);
            checkModifyPhonePrefix.setVisibility(View.GONE);

            settings.setEnableSmsTicket(false);
            SettingsStore.setSettings(settings);
            checkEnableSMS.setVisibility(View.GONE);

            SettingsStore.setPrintAfterSms(false);
            checkRequiredTicketAfterSMS.setVisibility(View.GONE);
        }

        // Switches are synced with the store only after all corrections, so each one shows its
        // final value.
        checkQuickPrint.setChecked(SettingsStore.isQuickTicket());
        checkUserFullname.setChecked(SettingsStore.isVisibleName());
        checkUserFullnameRequired.setChecked(SettingsStore.isRequiredName());
        checkUserPhone.setChecked(SettingsStore.isVisiblePhone());
        checkModifyPhonePrefix.setChecked(SettingsStore.isCanModifyPhonePrefix());
        checkEnableSMS.setChecked(settings.isEnableSmsTicket());
        checkRequiredTicketAfterSMS.setChecked(SettingsStore.isPrintAfterSms());
        displayWelcome.setChecked(SettingsStore.isDisplayWelcome());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference; the click handlers check it for null before calling it.
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_on_boarding_settings_interface, container, false);
        // Binds the annotated fields that the rest of this method relies on.
        ButterKnife.bind(this, rootView);

        // Only a non-empty stored list replaces the empty list from the field initializer.
        if (SettingsStore.getAvailableLanguages() != null && !SettingsStore.getAvailableLanguages().isEmpty()) {
            selectedLanguages = SettingsStore.getAvailableLanguages();
        }

        currentLanguage = SettingsStore.getSettings().getLanguage();

        // First run without a stored default: take the device's language code, save it and pass it
        // to RightQ. Only the five supported codes are applied through LocaleHelper; any other
        // code, such as "de", is saved but leaves the locale as it is.
        if (currentLanguage == null) {
            currentLanguage = Locale.getDefault().getLanguage().toLowerCase();

            Settings settings = SettingsStore.getSettings();
            settings.setLanguage(currentLanguage);
            SettingsStore.setSettings(settings);

            RightQ.setLanguage(settings.getLanguage());

            switch (currentLanguage) {
                case LANGUAGE_FRENCH:
                    LocaleHelper.setLocale(getActivity(), LANGUAGE_FRENCH);
                    break;

                case LANGUAGE_ENGLISH:
                    LocaleHelper.setLocale(getActivity(), LANGUAGE_ENGLISH);
                    break;

                case LANGUAGE_ARABIC:
                    LocaleHelper.setLocale(getActivity(), LANGUAGE_ARABIC);
                    break;

                case LANGUAGE_PORTUGUESE:
                    LocaleHelper.setLocale(getActivity(), LANGUAGE_PORTUGUESE);
                    break;

                case LANGUAGE_LUXEMBOURG:
                    LocaleHelper.setLocale(getActivity(), LANGUAGE_LUXEMBOURG);
                    break;
            }
        }

        // Keeps the default language among the offered ones, appending and storing it if missing.
        // This also makes the list non-empty before the views are filled.
        if (!selectedLanguages.contains(currentLanguage)) {
            selectedLanguages.add(currentLanguage);
            SettingsStore.setAvailableLanguages(selectedLanguages);
        }

        // Views are filled before any listener exists, because listeners are attached later in
        // onViewCreated. The setText and setChecked calls made here therefore do not write back to
        // the store.
        populateSettings();
        setupHomeTimeButtons();
        setupSleepTimeTicketButtons();
        setupSleepSmsButtons();
        setupSmsTicketButtons();
        applyTypefaces();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Hosts that do not implement SettingsCallback leave callback null.
            if (context instanceof SettingsCallback) {
                callback = (SettingsCallback) context;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView has filled every view.
        setupListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        ccpPhoneNumberPrefix.setArrowColor(getResources().getColor(R.color.colorSettingBackButtonStroke, null));

        // The picker's selected code is stored as an integer and echoed as "+code" in the label.
        // For example, a selected code "33" stores 33 and shows "+33".
        ccpPhoneNumberPrefix.setOnCountryChangeListener(() -> {
            SettingsStore.setPrefixPhone(Integer.parseInt(ccpPhoneNumberPrefix.getSelectedCountryCode()));
            tvSelectedPrefix.setText("+" + SettingsStore.getPrefixPhone());
        });

        // Any touch on the scroll content hides the soft keyboard. Returning false leaves the
        // touch unconsumed, so the view's normal handling continues.
        childContainer.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        });

        editTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes only non-empty text shorter than 6 characters, clamped to 30. Typing "45"
                // stores 30, while clearing the field stores nothing and keeps the previous value.
                if (s.length() > 0 && s.length() < MAX_TIME) {
                    Settings settings = SettingsStore.getSettings();
                    int time = Integer.parseInt(editTime.getText().toString());
                    time = Math.min(time, MAX_DELAY_TIME);
                    settings.setDelayTime(time);
                    SettingsStore.setSettings(settings);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSmsTicket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only 1 or 2 characters are stored, capped at 60 as the buttons are. A parse
                // failure is logged and the stored value is left unchanged.
                if (s.length() > 0 && s.length() < MAX_SMS) {
                    try {
                        int time = Integer.parseInt(editSmsTicket.getText().toString());
                        time = Math.min(time, MAX_DELAY_TIME_SMS);
                        SettingsStore.setDelayTimeSuggestTicket(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSleepSMS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the after-generate delay: 1 or 2 characters, clamped to 30. Text
                // that fails to parse is logged and leaves the stored value alone.
                if (s.length() > 0 && s.length() < MAX_SMS) {
                    try {
                        int time = Integer.parseInt(editSleepSMS.getText().toString());
                        time = Math.min(time, MAX_DELAY_TIME);
                        SettingsStore.setDelayTimeAfterGenerateTicket(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSleepTicket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the after-print delay: for example, "99" is stored as 30.
                if (s.length() > 0 && s.length() < MAX_SMS) {
                    try {
                        int time = Integer.parseInt(editSleepTicket.getText().toString());
                        time = Math.min(time, MAX_DELAY_TIME);
                        SettingsStore.setDelayTimeAfterPrintTicket(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false for Done lets the default Done handling run. Any other editor action
        // returns true and is treated as consumed, so its default handling is skipped.
        editSleepTicket.setOnEditorActionListener((v, actionId, event) -> actionId != EditorInfo.IME_ACTION_DONE);

        editTime.setOnEditorActionListener((v, actionId, event) -> actionId != EditorInfo.IME_ACTION_DONE);

        editSmsTicket.setOnEditorActionListener((v, actionId, event) -> actionId != EditorInfo.IME_ACTION_DONE);

        editSleepSMS.setOnEditorActionListener((v, actionId, event) -> actionId != EditorInfo.IME_ACTION_DONE);

        // Default rows set the default language, while available rows add or remove a language
        // from the offered list.
        mrlFrench.setOnClickListener(v -> setDefaultLanguage(LANGUAGE_FRENCH));
        mrlEnglish.setOnClickListener(v -> setDefaultLanguage(LANGUAGE_ENGLISH));
        mrlArabic.setOnClickListener(v -> setDefaultLanguage(LANGUAGE_ARABIC));
        mrlPortuguese.setOnClickListener(v -> setDefaultLanguage(LANGUAGE_PORTUGUESE));
        mrlLuxembourg.setOnClickListener(v -> setDefaultLanguage(LANGUAGE_LUXEMBOURG));

        mrlAvailableFrench.setOnClickListener(v -> toggleAvailableLanguage(LANGUAGE_FRENCH));
        mrlAvailableEnglish.setOnClickListener(v -> toggleAvailableLanguage(LANGUAGE_ENGLISH));
        mrlAvailableArabic.setOnClickListener(v -> toggleAvailableLanguage(LANGUAGE_ARABIC));
        mrlAvailablePortuguese.setOnClickListener(v -> toggleAvailableLanguage(LANGUAGE_PORTUGUESE));
        mrlAvailableLuxembourg.setOnClickListener(v -> toggleAvailableLanguage(LANGUAGE_LUXEMBOURG));

        // Stores the quick-print flag and lets updateSwitchStates clear or restore the customer
        // fields.
        checkQuickPrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsStore.setQuickTicket(isChecked);
            updateSwitchStates();
        });

        displayWelcome.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setDisplayWelcome(isChecked));

        // Turning name off while phone is also off switches quick ticket on, and turning name on
        // switches it off. updateSwitchStates then applies the consequences to the other switches.
        checkUserFullname.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsStore.setVisibleName(isChecked);

            if (isChecked) {
                SettingsStore.setQuickTicket(false);
            } else if (!SettingsStore.isVisiblePhone()) {
                SettingsStore.setQuickTicket(true);
            }

            updateSwitchStates();
        });

        checkUserFullnameRequired.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setRequiredName(isChecked));

        // Mirror of the name listener: phone on clears quick ticket, and phone off with name also
        // off sets it.
        checkUserPhone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsStore.setVisiblePhone(isChecked);

            if (isChecked) {
                SettingsStore.setQuickTicket(false);
            } else if (!SettingsStore.isVisibleName()) {
                SettingsStore.setQuickTicket(true);
            }

            updateSwitchStates();
        });

        checkModifyPhonePrefix.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setCanModifyPhonePrefix(isChecked));

        // The SMS ticket flag lives on the Settings object. Disabling it also clears
        // print-after-SMS and unchecks that switch, which fires its listener with false, then
        // hides it.
        checkEnableSMS.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings settings = SettingsStore.getSettings();
            settings.setEnableSmsTicket(isChecked);
            SettingsStore.setSettings(settings);

            if (isChecked) {
                checkRequiredTicketAfterSMS.setVisibility(View.VISIBLE);
            } else {
                SettingsStore.setPrintAfterSms(false);
                checkRequiredTicketAfterSMS.setChecked(false);
                checkRequiredTicketAfterSMS.setVisibility(View.GONE);
            }
        });

        // Print-after-SMS requires ticket printing to be enabled. Checking it otherwise reverts
        // the switch and shows a warning, and the revert fires this listener again with false,
        // which stores false.
        checkRequiredTicketAfterSMS.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings settings = SettingsStore.getSettings();

            if (isChecked && !settings.isEnablePrintTicket()) {
                checkRequiredTicketAfterSMS.setChecked(false);
                Toast.makeText(getContext(), getString(R.string.interface_warn_must_active_print), Toast.LENGTH_LONG).show();
            } else {
                SettingsStore.setPrintAfterSms(isChecked);
            }
        });

        // Navigation is left to the host; nothing happens when no callback is attached.
        llBackToPrevious.setOnClickListener(v -> {
            if (callback != null) {
                callback.onBackToPrevious();
            }
        });

        llFinishSetUp.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFinishSetUp();
            }
        });
    }

    private void populateSettings() {
        Settings settings = SettingsStore.getSettings();

        // Delays are written as plain decimal text. No watchers exist yet at this point, so these
        // writes do not echo back into the store.
        editTime.setText(settings.getDelayTime() + "");
        editSleepSMS.setText(SettingsStore.getDelayTimeAfterGenerateTicket() + "");
        editSleepTicket.setText(SettingsStore.getDelayTimeAfterPrintTicket() + "");
        editSmsTicket.setText(SettingsStore.getDelayTimeSuggestTicket() + "");

        // The order matters: available marks first, then the default rows reset, then the current
        // default marked. highlightDefaultLanguage must follow updateDefaultLanguageViews, which
        // hides every selected language's mark.
        updateAvailableLanguageViews();
        updateDefaultLanguageViews();
        highlightDefaultLanguage();

        // The picker dialog takes its title, search hint and no-result texts from this app's
        // string resources.
        ccpPhoneNumberPrefix.setCustomDialogTextProvider(new CountryCodePicker.CustomDialogTextProvider() {
            @Override
            public String getCCPDialogNoResultACK(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picker_dialog_no_result_ack_message);
            }

            @Override
            public String getCCPDialogTitle(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picket_dialog_title_text);
            }

            @Override
            public String getCCPDialogSearchHintText(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picket_dialog_search_hint_text);
            }
        });

        ccpPhoneNumberPrefix.setCustomMasterCountries(null);
        // Preselects the country for the stored numeric prefix, and the label below shows the same
        // prefix.
        ccpPhoneNumberPrefix.setCountryForPhoneCode(SettingsStore.getPrefixPhone());

        tvSelectedPrefix.setText("+" + SettingsStore.getPrefixPhone());

        // The admin-language spinner is filled only when a context exists. Its items are the five
        // codes in the fixed order ar, en, fr, lb, pt, converted by AppUtils2.getLanguageName.
        if (getContext() != null) {
            final List<LanguageItem> languageItems = new ArrayList<>();
            final List<String> languageCodes = new ArrayList<>();
            languageCodes.add(LANGUAGE_ARABIC);
            languageCodes.add(LANGUAGE_ENGLISH);
            languageCodes.add(LANGUAGE_FRENCH);
            languageCodes.add(LANGUAGE_LUXEMBOURG);
            languageCodes.add(LANGUAGE_PORTUGUESE);

            for (String code : languageCodes) {
                languageItems.add(AppUtils2.getLanguageName(code));
            }
            // Position of the stored admin language, found with indexOf. A result of -1 skips
            // setSelection and leaves the spinner on its first entry.
            final int itemPosition = languageItems.indexOf(AppUtils2.getLanguageName(SettingsStore.getAdminLanguage()));

            final LanguageAdapter adapter = new LanguageAdapter(getContext(), R.layout.item_langue_spinner, languageItems);
            languageSelect.setAdapter(adapter);

            if (itemPosition != -1) {
                languageSelect.setSelection(itemPosition);
            }

            languageSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        final LanguageItem selectedItem = languageItems.get(i);

                        // Only a choice that differs from the stored admin language is reported. A
                        // selection event for the language already stored, such as the one for the
                        // initial selection, never reaches the host.
                        if (!selectedItem.getCode().equals(SettingsStore.getAdminLanguage()) && callback != null) {
                            callback.onLanguageSelected(selectedItem.getCode());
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

        // Switch states are settled last, after the delay fields and language views are filled.
        updateSwitchStates();
    }

    private void setDefaultLanguage(String language) {
        // Saves the new default and passes it to RightQ, then redraws the default rows. The reset
        // in updateDefaultLanguageViews clears the old default's mark before
        // highlightDefaultLanguage marks the new one.
        Settings settings = SettingsStore.getSettings();
        settings.setLanguage(language);
        RightQ.setLanguage(settings.getLanguage());
        SettingsStore.setSettings(settings);

        currentLanguage = language;
        updateDefaultLanguageViews();
        highlightDefaultLanguage();
    }

    private void toggleAvailableLanguage(String language) {
        // With no selection yet, the tapped language becomes the only entry and its rows are
        // shown.
        if (selectedLanguages == null || (selectedLanguages != null && selectedLanguages.isEmpty())) {
            selectedLanguages = new ArrayList<>();
            selectedLanguages.add(language);
            SettingsStore.setAvailableLanguages(selectedLanguages);
            updateAvailableLanguageViews();

            updateDefaultLanguageViews();
            highlightDefaultLanguage();
        } else {
            if (selectedLanguages.contains(language)) {
                // The current default cannot be removed, so a toast explains this and nothing
                // changes.
                if (language.equals(currentLanguage)) {
                    Toast.makeText(getContext(), getString(R.string.deactive_language_error_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Removal hides the rows explicitly, because the update methods only touch
                // selected languages and never reset unselected rows.
                selectedLanguages.remove(language);
                SettingsStore.setAvailableLanguages(selectedLanguages);

                hideDefaultLanguage(language);
                hideAvailableLanguage(language);
            } else {
                // Adding appends and stores the language, then shows its rows again. The default's
                // mark is redrawn because updateDefaultLanguageViews hides it.
                selectedLanguages.add(language);
                SettingsStore.setAvailableLanguages(selectedLanguages);
                updateAvailableLanguageViews();

                updateDefaultLanguageViews();
                highlightDefaultLanguage();
            }
        }
    }

    private void hideDefaultLanguage(String language) {
        // Hides the default-language row of a language removed from the offered list; codes other
        // than the five are ignored.
        switch (language) {
            case LANGUAGE_FRENCH:
                mrlFrench.setVisibility(View.GONE);
                break;

            case LANGUAGE_ENGLISH:
                mrlEnglish.setVisibility(View.GONE);
                break;

            case LANGUAGE_ARABIC:
                mrlArabic.setVisibility(View.GONE);
                break;

            case LANGUAGE_PORTUGUESE:
                mrlPortuguese.setVisibility(View.GONE);
                break;

            case LANGUAGE_LUXEMBOURG:
                mrlLuxembourg.setVisibility(View.GONE);
                break;
        }
    }

    private void updateDefaultLanguageViews() {
        // Shows each selected language's default row in its not-default look: mark hidden, overlay
        // shown. Rows of unselected languages are left as they are, and highlightDefaultLanguage
        // must run afterwards to mark the default.
        if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
            for (String language : selectedLanguages) {
                switch (language) {
                    case LANGUAGE_FRENCH:
                        mrlFrench.setVisibility(View.VISIBLE);
                        frenchChecked.setVisibility(View.GONE);
                        disableLanguageFr.setVisibility(View.VISIBLE);
                        break;

                    case LANGUAGE_ENGLISH:
                        mrlEnglish.setVisibility(View.VISIBLE);
                        englishChecked.setVisibility(View.GONE);
                        disableLanguageEn.setVisibility(View.VISIBLE);
                        break;

                    case LANGUAGE_ARABIC:
                        mrlArabic.setVisibility(View.VISIBLE);
                        arabicChecked.setVisibility(View.GONE);
                        disableLanguageAr.setVisibility(View.VISIBLE);
                        break;

                    case LANGUAGE_PORTUGUESE:
                        mrlPortuguese.setVisibility(View.VISIBLE);
                        portugueseChecked.setVisibility(View.GONE);
                        disableLanguagePt.setVisibility(View.VISIBLE);
                        break;

                    case LANGUAGE_LUXEMBOURG:
                        mrlLuxembourg.setVisibility(View.VISIBLE);
                        luxembourgChecked.setVisibility(View.GONE);
                        disableLanguageLb.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    private void updateAvailableLanguageViews() {
        // Marks each selected language as available. Rows of unselected languages keep their
        // current state, so removing a language has to go through hideAvailableLanguage.
        if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
            for (String language : selectedLanguages) {
                switch (language) {
                    case LANGUAGE_FRENCH:
                        availableFrenchChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageFr.setVisibility(View.GONE);
                        break;

                    case LANGUAGE_ENGLISH:
                        availableEnglishChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageEn.setVisibility(View.GONE);
                        break;

                    case LANGUAGE_ARABIC:
                        availableArabicChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageAr.setVisibility(View.GONE);
                        break;

                    case LANGUAGE_PORTUGUESE:
                        availablePortugueseChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguagePt.setVisibility(View.GONE);
                        break;

                    case LANGUAGE_LUXEMBOURG:
                        availableLuxembourgChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageLb.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private void hideAvailableLanguage(String language) {
        // Reverse of updateAvailableLanguageViews for one language: mark hidden, overlay shown.
        switch (language) {
            case LANGUAGE_FRENCH:
                availableFrenchChecked.setVisibility(View.GONE);
                availableDisableLanguageFr.setVisibility(View.VISIBLE);
                break;

            case LANGUAGE_ENGLISH:
                availableEnglishChecked.setVisibility(View.GONE);
                availableDisableLanguageEn.setVisibility(View.VISIBLE);
                break;

            case LANGUAGE_ARABIC:
                availableArabicChecked.setVisibility(View.GONE);
                availableDisableLanguageAr.setVisibility(View.VISIBLE);
                break;

            case LANGUAGE_PORTUGUESE:
                availablePortugueseChecked.setVisibility(View.GONE);
                availableDisableLanguagePt.setVisibility(View.VISIBLE);
                break;

            case LANGUAGE_LUXEMBOURG:
                availableLuxembourgChecked.setVisibility(View.GONE);
                availableDisableLanguageLb.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void highlightDefaultLanguage() {
        // Marks the default row only when the default is in selectedLanguages, stopping at the
        // first match. For example, default "en" with the list [fr, en] shows the English mark and
        // removes its overlay, while default "de" marks nothing.
        if (currentLanguage != null && selectedLanguages != null && !selectedLanguages.isEmpty()) {
            for (String language : selectedLanguages) {
                if (currentLanguage.equals(language) && currentLanguage.equals(LANGUAGE_FRENCH)) {
                    frenchChecked.setVisibility(View.VISIBLE);
                    disableLanguageFr.setVisibility(View.GONE);
                    break;

                } else if (currentLanguage.equals(language) && currentLanguage.equals(LANGUAGE_ENGLISH)) {
                    englishChecked.setVisibility(View.VISIBLE);
                    disableLanguageEn.setVisibility(View.GONE);
                    break;

                } else if (currentLanguage.equals(language) && currentLanguage.equals(LANGUAGE_ARABIC)) {
                    arabicChecked.setVisibility(View.VISIBLE);
                    disableLanguageAr.setVisibility(View.GONE);
                    break;

                } else if (currentLanguage.equals(language) && currentLanguage.equals(LANGUAGE_PORTUGUESE)) {
                    portugueseChecked.setVisibility(View.VISIBLE);
                    disableLanguagePt.setVisibility(View.GONE);
                    break;

                } else if (currentLanguage.equals(language) && currentLanguage.equals(LANGUAGE_LUXEMBOURG)) {
                    luxembourgChecked.setVisibility(View.VISIBLE);
                    disableLanguageLb.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Nothing is applied when getContext() returns null.
     */
    private void applyTypefaces() {
        if (getContext() != null) {
            // Title and pagination use the Product Sans face, the two section headings and both
            // buttons use Source Sans Pro semibold, and every other label, field and switch uses
            // Source Sans Pro regular.
            tvTitle.setTypeface(FontLoader.loadProductSansRegular(getContext()));
            displayWelcome.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvPagination.setTypeface(FontLoader.loadProductSansRegular(getContext()));
            tvPrefixDescription.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvHomePageDelayTime.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvHomePageTimeSeconds.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvSleepTimeTicketSeconds.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));

            tvSleepTimeSMS.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvSleepTimeSMSSeconds.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));

            tvSleepTimeSMSTicketSeconds.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));

            tvSleepMode.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvDefaultSetting.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            tvDefaultSettingInfo.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvAvailableSettingInfo.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvAvailableSetting.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            editTime.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvSleepTimeTicket.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSleepTicketInfo.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSleepTicket.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSleepSMS.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSleepSmsInfo.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSmsTicket.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvSleepTimeSMSTicket.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            editSmsTicketInfo.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvPrefix.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkUserFullname.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkUserFullnameRequired.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkUserPhone.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            ccpPhoneNumberPrefix.setTypeFace(FontLoader.loadSourceSansProRegular(getContext()));
            tvSelectedPrefix.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkModifyPhonePrefix.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvWorkFlow.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkQuickPrint.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkEnableSMS.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            checkRequiredTicketAfterSMS.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            llBackToPrevious.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            llFinishSetUp.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        }
    }

    /**
     * Contract the host activity implements to receive admin-language choices and the back and
     * finish taps from this screen.
     */
    public interface SettingsCallback {
        /**
         * Receives the code of the chosen admin language; from this class it is called only when
         * that code differs from the stored admin language.
         */
        void onLanguageSelected(String nextLanguageCode);

        void onBackToPrevious();

        void onFinishSetUp();
    }
}
