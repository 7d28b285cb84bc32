/*
 * Settings screen for the kiosk's interface. It loads stored values from SettingsStore into
 * switches, number fields, a country-code picker and two groups of language rows, and writes user
 * changes straight back to SettingsStore. onCreateView binds the views, makes sure the default
 * language is among the available ones, fills the views and wires the plus/minus buttons.
 * onViewCreated attaches the change listeners afterwards, so the initial fill never triggers a
 * save. The workflow switches depend on one another through refreshSwitches, which applies the
 * rules between quick print, name, phone, SMS and the custom client workflow and then re-syncs
 * every switch from the store.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingInterfaceFragment extends BaseSettingFragment {

    @BindView(R.id.sp_disable_default_phone_pref_switch)
    SwitchCompat switchDisableDefaultPhoneNumberHint;
    @BindView(R.id.tv_prefix_desc)
    TextView tvPrefixDescription;
    @BindView(R.id.disable_language_fr)
    FrameLayout disableLanguageFr;
    @BindView(R.id.disable_language_en)
    FrameLayout disableLanguageEn;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.timer_header)
    TextView tvTimeoutHeader;
    @BindView(R.id.sub_title)
    TextView tvSubTitle;
    @BindView(R.id.working_flow_header)
    TextView tvWorkFlow;
    @BindView(R.id.check_quick_print)
    SwitchCompat checkQuickPrint;
    @BindView(R.id.check_display_welcome)
    SwitchCompat displayWelcome;
    @BindView(R.id.check_user_fullname)
    SwitchCompat checkUserFullname;
    @BindView(R.id.check_fullname_required)
    SwitchCompat checkUserFullnameRequired;
    @BindView(R.id.check_user_phone)
    SwitchCompat checkUserPhone;
    @BindView(R.id.check_enable_sms_address)
    SwitchCompat checkEnableSMS;
    @BindView(R.id.check_required_phone_number)
    SwitchCompat checkRequiredPhoneNumber;
    @BindView(R.id.check_custom_client_work_flow)
    SwitchCompat checkCustomClientWorkFlow;
    @BindView(R.id.check_required_ticket_after_sms_sending)
    SwitchCompat checkRequiredTicketAfterSMS;
    @BindView(R.id.ccp)
    CountryCodePicker ccpPhoneNumberPrefix;
    @BindView(R.id.check_modify_prefix)
    SwitchCompat checkModifyPhonePrefix;
    /**
     * mrlLuxembourg, mrlPortuguese, mrlArabic, mrlEnglish and mrlFrench are the default-language
     * rows, and their clicks call changeDefaultLanguage. The mrlAvailable* rows call
     * toggleAvailableLanguage instead.
     */
    @BindView(R.id.toggle_available_language_lb)
    MaterialRippleLayout mrlLuxembourg;
    @BindView(R.id.toggle_available_language_pt)
    MaterialRippleLayout mrlPortuguese;
    @BindView(R.id.toggle_available_language_ar)
    MaterialRippleLayout mrlArabic;
    @BindView(R.id.toggle_available_language_fr)
    MaterialRippleLayout mrlAvailableFrench;
    @BindView(R.id.toggle_available_language_en)
    MaterialRippleLayout mrlAvailableEnglish;
    @BindView(R.id.toggle_available_language_ar_ll)
    MaterialRippleLayout mrlAvailableArabic;
    @BindView(R.id.toggle_available_language_lb_ll)
    MaterialRippleLayout mrlAvailableLuxembourg;
    @BindView(R.id.toggle_available_language_pt_ll)
    MaterialRippleLayout mrlAvailablePortuguese;
    @BindView(R.id.switch_default_language)
    MaterialRippleLayout mrlEnglish;
    @BindView(R.id.toggle_default_language_fr)
    MaterialRippleLayout mrlFrench;
    @BindView(R.id.layout_available_languages)
    LinearLayout layoutAvailableLanguages;
    @BindView(R.id.layout_default_language)
    LinearLayout layoutDefaultLanguage;
    /**
     * In both language groups each code has a pair of views: a checked marker (the enabled_* and
     * switch_* layouts) and a disable overlay (disable_*). The update methods always show one of
     * the two and hide the other.
     */
    @BindView(R.id.disable_available_language_lb)
    FrameLayout availableDisableLanguageLb;
    @BindView(R.id.disable_available_language_pt)
    FrameLayout availableDisableLanguagePt;
    @BindView(R.id.disable_available_language_ar)
    FrameLayout availableDisableLanguageAr;
    @BindView(R.id.disable_available_language_fr)
    FrameLayout availableDisableLanguageFr;
    @BindView(R.id.disable_available_language_en)
    FrameLayout availableDisableLanguageEn;
    @BindView(R.id.enabled_lb)
    LinearLayout availableLuxembourgChecked;
    @BindView(R.id.enabled_pt)
    LinearLayout availablePortugueseChecked;
    @BindView(R.id.enabled_en)
    LinearLayout availableEnglishChecked;
    @BindView(R.id.enabled_fr)
    LinearLayout availableFrenchChecked;
    @BindView(R.id.enabled_ar)
    LinearLayout availableArabicChecked;
    @BindView(R.id.switch_lb)
    LinearLayout luxembourgChecked;
    @BindView(R.id.switch_pt)
    LinearLayout portugueseChecked;
    @BindView(R.id.switch_ar)
    LinearLayout arabicChecked;
    @BindView(R.id.switch_en)
    LinearLayout englishChecked;
    @BindView(R.id.switch_fr)
    LinearLayout frenchChecked;
    @BindView(R.id.disable_lb)
    FrameLayout disableLanguageLb;
    @BindView(R.id.disable_pt)
    FrameLayout disableLanguagePt;
    @BindView(R.id.disable_ar)
    FrameLayout disableLanguageAr;
    @BindView(R.id.main_container)
    RelativeLayout childContainer;
    @BindView(R.id.switch_available_ar)
    TextView tvAvailableSettingInfo;
    @BindView(R.id.text_current_default_lang_describe)
    TextView tvDefaultSettingInfo;
    @BindView(R.id.text_current_available_lang)
    TextView tvAvailableSetting;
    @BindView(R.id.text_current_default_lang)
    TextView tvDefaultSetting;
    /**
     * Plus/minus buttons and EditText for the home-page delay. The three sleep-time groups below
     * follow the same pattern, each with its own SettingsStore setter.
     */
    @BindView(R.id.ivIncreaseHomeTime)
    MaterialButton ivIncreaseHomeTime;
    @BindView(R.id.ivDecreaseHomeTime)
    MaterialButton ivDecreaseHomeTime;
    @BindView(R.id.time)
    EditText editTime;
    @BindView(R.id.tv_home_page_delay_time)
    TextView tvHomePageDelayTime;
    @BindView(R.id.secondsLabel)
    TextView tvHomePageTimeSeconds;
    @BindView(R.id.sp_prefix)
    TextView tvPrefix;
    @BindView(R.id.sp_phone_prefix_description)
    TextView tvSelectedPrefix;
    @BindView(R.id.ivIncreaseSleepTimeTicket)
    MaterialButton ivIncreaseSleepTimeTicket;
    @BindView(R.id.ivDecreaseSleepTimeTicket)
    MaterialButton ivDecreaseSleepTimeTicket;
    @BindView(R.id.ivIncreaseSleepTimeSMS)
    MaterialButton ivIncreaseSleepTimeSMS;
    @BindView(R.id.ivDecreaseSleepTimeSMS)
    MaterialButton ivDecreaseSleepTimeSMS;
    @BindView(R.id.tv_sleep_time_desc_ticket_printing)
    TextView editSleepTicketInfo;
    @BindView(R.id.sleep_after_ticket_printing)
    EditText editSleepTicket;
    @BindView(R.id.secondsLabelSMSTicket)
    TextView tvSleepTimeTicketSeconds;
    @BindView(R.id.tv_sleep_time_desc_sms_sending)
    TextView editSleepSmsInfo;
    @BindView(R.id.sleep_after_sms_sending)
    EditText editSleepSMS;
    @BindView(R.id.secondsLabelSMS)
    TextView tvSleepTimeSMSSeconds;
    @BindView(R.id.ivIncreaseSleepTimeSMSTicket)
    MaterialButton ivIncreaseSleepTimeSMSTicket;
    @BindView(R.id.ivDecreaseSleepTimeSMSTicket)
    MaterialButton ivDecreaseSleepTimeSMSTicket;
    @BindView(R.id.tv_sleep_time_desc_sms_ticket_printing)
    TextView editSmsTicketInfo;
    @BindView(R.id.sleep_after_ticket_sms_sending)
    EditText editSmsTicket;
    @BindView(R.id.secondsLabelTicketSMS)
    TextView tvSleepTimeSMSTicketSeconds;
    @BindView(R.id.sleep_time)
    TextView tvSleepTimeTicket;
    @BindView(R.id.tv_sleep_time_sms_sending)
    TextView tvSleepTimeSMS;
    @BindView(R.id.tv_sleep_time_sms_ticket_printing)
    TextView tvSleepTimeSMSTicket;
    @BindView(R.id.sleep_mode)
    TextView tvSleepMode;



    /**
     * Language codes the kiosk offers; only fr, en, ar, pt and lb have views. onCreateView makes
     * sure it contains defaultLanguage, and toggleAvailableLanguage refuses to remove that code.
     */
    private List<String> availableLanguages = new ArrayList<>();
    /**
     * Both subscriptions are released in onDestroy when they are set.
     */
    private Disposable disposable = null;
    private Disposable secondDisposable = null;

    /**
     * Read from the stored Settings in onCreateView. changeDefaultLanguage persists a new code but
     * does not update this field.
     */
    private String defaultLanguage;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is disposed only when non-null, so a fragment that never subscribed is
        // destroyed without error.
        if (disposable != null) {
            disposable.dispose();
        }

        if (secondDisposable != null) {
            secondDisposable.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflating, so the layout's strings resolve in the stored
        // language.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getSettings().getLanguage());

        View view = inflater.inflate(R.layout.fragment_setting_interface, container, false);
        // Must come before any field access, because every bound view is null until here.
        ButterKnife.bind(this, view);


        // Cached for the default-language marker and for the removal check in
        // toggleAvailableLanguage.
        defaultLanguage = SettingsStore.getSettings().getLanguage();




        // The stored list replaces the empty initial list only when it is non-null and non-empty;
        // otherwise the fresh empty list is kept.
        if (SettingsStore.getAvailableLanguages() != null && !SettingsStore.getAvailableLanguages().isEmpty()) {
            availableLanguages = SettingsStore.getAvailableLanguages();
        }

        // Keeps the rule that the default language is always available. For example, a stored [fr]
        // with default en becomes [fr, en] and is saved back.
        if (!availableLanguages.contains(defaultLanguage)) {
            availableLanguages.add(defaultLanguage);
            SettingsStore.setAvailableLanguages(availableLanguages);
        }

        // Runs before onViewCreated attaches the text watchers and check listeners, so the setText
        // and setChecked calls inside loadSettingValues write nothing back to the store.
        loadSettingValues();
        // Each bind method wires one plus/minus pair to its EditText and to its store setter.
        bindTimeButtons();

        bindSleepTicketButtons();
        bindSleepSmsButtons();
        bindSmsTicketButtons();

        // Needs the bound views, so it runs last.
        applyTypefaces();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Replaces the picker dialog's search hint, title and no-result message with app strings.
        // They follow the app locale, and the picker's language and default-text arguments are
        // ignored.
        CountryCodePicker.CustomDialogTextProvider dialogTextProvider = new CountryCodePicker.CustomDialogTextProvider() {
            @Override
            public String getCCPDialogSearchHintText(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picket_dialog_search_hint_text);
            }

            @Override
            public String getCCPDialogTitle(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picket_dialog_title_text);
            }

            @Override
            public String getCCPDialogNoResultACK(CountryCodePicker.Language language, String defaultText) {
                return getString(R.string.country_code_picker_dialog_no_result_ack_message);
            }
        };


        ccpPhoneNumberPrefix.setCustomDialogTextProvider(dialogTextProvider);
        ccpPhoneNumberPrefix.setArrowColor(getResources().getColor(R.color.colorSettingBackButtonStroke, null));
        // Stores the chosen dialing code as an integer and mirrors it in tvSelectedPrefix. For
        // example, code "44" is stored as 44 and shown as "+44".
        ccpPhoneNumberPrefix.setOnCountryChangeListener(() -> {
            SettingsStore.setPrefixPhone(Integer.parseInt((ccpPhoneNumberPrefix.getSelectedCountryCode())));
            String phonePrefix = "+" + SettingsStore.getPhonePrefix();
            tvSelectedPrefix.setText(phonePrefix);
        });
        ccpPhoneNumberPrefix.setCustomMasterCountries(null);
        editTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only 1 to 5 characters are saved, so an empty field is skipped. The value is
                // capped at 30: typing 45 stores 30 while the field still shows 45.
                if (charSequence.length() > 0 && charSequence.length() < 6) {
                    Settings settings = SettingsStore.getSettings();
                    settings.setDelayTime(Math.min(Integer.parseInt(editTime.getText().toString()), 30));
                    SettingsStore.saveSettings(settings);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any touch on the container hides the soft keyboard. Returning false leaves the event
        // unconsumed, so the touched views still handle it.
        childContainer.setOnTouchListener((v, motionEvent) -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        });

        editSmsTicket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The three sleep fields share one rule: only one or two characters are saved,
                // capped at 30. So "45" stores 30, and a three-character entry is ignored. Text
                // that does not parse is caught and logged instead of saved.
                if (s.length() > 0 && s.length() < 3) {
                    try {
                        SettingsStore.setSleepTimeAfterSmsTicket(Math.min(Integer.parseInt(editSmsTicket.getText().toString()), 30));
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
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as above, stored through setSleepTimeAfterSms.
                if (s.length() > 0 && s.length() < 3) {
                    try {
                        SettingsStore.setSleepTimeAfterSms(Math.min(Integer.parseInt(editSleepSMS.getText().toString()), 30));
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
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as above, stored through setSleepTimeAfterTicket.
                if (s.length() > 0 && s.length() < 3) {
                    try {
                        SettingsStore.setSleepTimeAfterTicket(Math.min(Integer.parseInt(editSleepTicket.getText().toString()), 30));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning true consumes every editor action except DONE. DONE falls through to the
        // TextView's default handling, which closes the keyboard, while other actions such as NEXT
        // get no default handling. The three listeners below do the same for the other fields.
        editSleepTicket.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);


        editTime.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);

        editSmsTicket.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);

        editSleepSMS.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);


        // Each default-language row saves its code and restarts the activity through
        // changeDefaultLanguage.
        mrlFrench.setOnClickListener(view12 -> changeDefaultLanguage("fr"));
        mrlEnglish.setOnClickListener(view1 -> changeDefaultLanguage("en"));
        mrlArabic.setOnClickListener(view13 -> changeDefaultLanguage("ar"));
        mrlPortuguese.setOnClickListener(view14 -> changeDefaultLanguage("pt"));
        mrlLuxembourg.setOnClickListener(view15 -> changeDefaultLanguage("lb"));

        // Each available-language row adds or removes its code through toggleAvailableLanguage.
        mrlAvailableFrench.setOnClickListener(view16 -> toggleAvailableLanguage("fr"));
        mrlAvailableEnglish.setOnClickListener(view17 -> toggleAvailableLanguage("en"));
        mrlAvailableArabic.setOnClickListener(view18 -> toggleAvailableLanguage("ar"));
        mrlAvailablePortuguese.setOnClickListener(view19 -> toggleAvailableLanguage("pt"));
        mrlAvailableLuxembourg.setOnClickListener(view110 -> toggleAvailableLanguage("lb"));


        // Turning quick print off checks the full-name switch, whose own listener stores the name
        // as visible, clears quick print and refreshes. The quick print flag is then stored as the
        // new switch state, and refreshSwitches applies its rules to the result.
        checkQuickPrint.setOnCheckedChangeListener((compoundButton, b) -> {

            if (!b) {
                checkUserFullname.setChecked(true);
            }
            SettingsStore.setQuickPrint(b);

            refreshSwitches();
        });

        displayWelcome.setOnCheckedChangeListener((compoundButton, b) -> SettingsStore.setDisplayWelcome(b));

        // A visible name and quick print exclude each other, so enabling the name clears quick
        // print before refreshSwitches runs.
        checkUserFullname.setOnCheckedChangeListener((compoundButton, b) -> {
            SettingsStore.setVisibleName(b);
            if (b) {
                SettingsStore.setQuickPrint(false);
            }
            refreshSwitches();
        });

        checkUserFullnameRequired.setOnCheckedChangeListener((compoundButton, b) -> SettingsStore.setUserFullnameRequired(b));


        // In the custom client workflow the phone switch cannot be turned off directly. It is
        // re-checked, and a confirm dialog offers to leave the workflow with phone disabled while
        // keeping the current required flag. Re-checking fires this listener again with b true,
        // which does nothing in this branch.
        checkUserPhone.setOnCheckedChangeListener((compoundButton, b) -> {


            if (SettingsStore.isCustomClientWorkFlow()) {
                if (!b) {
                    checkUserPhone.setChecked(true);
                    showConfirmDialog(getString(R.string.custom_flow_alert_message), false, SettingsStore.isPhoneNumberRequired());
                }
            } else {
                // Outside the workflow the change is stored, and enabling phone clears quick
                // print.
                SettingsStore.setUserPhoneEnabled(b);
                if (b) {
                    SettingsStore.setQuickPrint(false);
                }
                refreshSwitches();
            }
        });

        checkRequiredPhoneNumber.setOnCheckedChangeListener((compoundButton, b) -> {

            // Same guard for the required flag. Unchecking is reverted, and the dialog, if
            // confirmed, keeps phone enabled but not required and leaves the workflow.
            if (SettingsStore.isCustomClientWorkFlow()) {
                if (!b) {
                    checkRequiredPhoneNumber.setChecked(true);
                    showConfirmDialog(getString(R.string.custom_flow_alert_message), true, false);
                }
            } else {
                SettingsStore.setPhoneNumberRequired(b);
            }

        });


        checkModifyPhonePrefix.setOnCheckedChangeListener((compoundButton, b) -> SettingsStore.setModifyPhonePrefix(b));

        // The SMS flag lives in the Settings object, so that object is read, changed and saved
        // whole. Turning SMS off also clears and hides the "ticket required after SMS" switch; its
        // setChecked(false) fires that switch's listener, which stores false again.
        checkEnableSMS.setOnCheckedChangeListener((compoundButton, b) -> {
            Settings settings = SettingsStore.getSettings();
            settings.setSmsEnabled(b);
            SettingsStore.saveSettings(settings);
            if (b) {
                checkRequiredTicketAfterSMS.setVisibility(View.VISIBLE);
            } else {
                SettingsStore.setTicketRequiredAfterSms(false);
                checkRequiredTicketAfterSMS.setChecked(false);
                checkRequiredTicketAfterSMS.setVisibility(View.GONE);
            }

        });


        // Requiring a ticket after SMS needs printing enabled; otherwise the switch is reverted
        // and a warning is shown. The revert re-enters this listener with b false, which stores
        // false.
        checkRequiredTicketAfterSMS.setOnCheckedChangeListener((compoundButton, b) -> {

            Settings settings = SettingsStore.getSettings();

            if (b && !settings.isPrintEnabled()) {
                checkRequiredTicketAfterSMS.setChecked(false);
                Toast.makeText(getContext(), getString(R.string.interface_warn_must_active_print), Toast.LENGTH_LONG).show();
            } else {
                SettingsStore.setTicketRequiredAfterSms(b);
            }


        });


        switchDisableDefaultPhoneNumberHint.setOnCheckedChangeListener((compoundButton, b) -> SettingsStore.setDefaultPhoneNumberHintDisabled(b));
        // Entering the workflow forces quick print off and phone on and required. The two phone
        // switches are checked before the workflow flag is stored, so their listeners still take
        // the non-custom branch and save those values. Leaving the workflow only clears the flag
        // and keeps the phone settings as they are.
        checkCustomClientWorkFlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (checkQuickPrint.isChecked()) {
                        checkQuickPrint.setChecked(false);
                    }

                    checkUserPhone.setChecked(true);
                    checkRequiredPhoneNumber.setChecked(true);

                    SettingsStore.setCustomClientWorkFlow(true);
                } else {
                    SettingsStore.setCustomClientWorkFlow(false);
                }
            }
        });


    }

    /**
     * Wires the home-page delay buttons. Each accepted click writes Settings and then sets the
     * field text. That setText also runs the editTime watcher, which stores the shown value capped
     * at 30.
     */
    private void bindTimeButtons() {


        ivIncreaseHomeTime.setOnClickListener(view -> {
            String curString = editTime.getText().toString();


            int returns = AppUtils2.parseDelay(curString) + 1;
            // Increase is allowed while the text is under six characters and the result stays at
            // or below 60. For example, "12" becomes "13".
            if (curString.length() < 6 && returns <= 60) {
                Settings settings = SettingsStore.getSettings();
                settings.setDelayTime(AppUtils2.parseDelay(editTime.getText().toString()));
                SettingsStore.saveSettings(settings);
                editTime.setText(String.valueOf(returns));

            }
        });


        ivDecreaseHomeTime.setOnClickListener(view -> {
            int returns = AppUtils2.parseDelay(editTime.getText().toString()) - 1;
            // Decrease stops at zero: when the parsed value is 0, the result −1 is rejected and
            // nothing changes.
            if (returns >= 0) {
                Settings settings = SettingsStore.getSettings();
                settings.setDelayTime(AppUtils2.parseDelay(editTime.getText().toString()));
                SettingsStore.saveSettings(settings);
                editTime.setText(String.valueOf(returns));

            }
        });
    }

    /**
     * Plus/minus for the sleep time after ticket printing, in the range 0 to 30; the increase also
     * needs fewer than three characters. Each accepted step is stored directly and then shown, and
     * the watcher stores the same value again.
     */
    private void bindSleepTicketButtons() {


        ivIncreaseSleepTimeTicket.setOnClickListener(view -> {
            String curString = editSleepTicket.getText().toString();

            int returns = AppUtils2.parseDelay(curString) + 1;
            // For example, "29" becomes 30 and is accepted. At "30" the result 31 exceeds the
            // limit and the click is ignored.
            if (curString.length() < 3 && returns <= 30) {
                SettingsStore.setSleepTimeAfterTicket(returns);
                editSleepTicket.setText(String.valueOf(returns));

            }
        });


        ivDecreaseSleepTimeTicket.setOnClickListener(view -> {
            int returns = AppUtils2.parseDelay(editSleepTicket.getText().toString()) - 1;
            if (returns >= 0) {
                SettingsStore.setSleepTimeAfterTicket(returns);
                editSleepTicket.setText(String.valueOf(returns));

            }
        });
    }

    /**
     * Same pattern as bindSleepTicketButtons, stored through setSleepTimeAfterSms.
     */
    private void bindSleepSmsButtons() {


        ivIncreaseSleepTimeSMS.setOnClickListener(view -> {
            String curString = editSleepSMS.getText().toString();

            int returns = AppUtils2.parseDelay(curString) + 1;
            if (curString.length() < 3 && returns <= 30) {
                SettingsStore.setSleepTimeAfterSms(returns);
                editSleepSMS.setText(String.valueOf(returns));

            }
        });


        ivDecreaseSleepTimeSMS.setOnClickListener(view -> {
            int returns = AppUtils2.parseDelay(editSleepSMS.getText().toString()) - 1;
            if (returns >= 0) {
                SettingsStore.setSleepTimeAfterSms(returns);
                editSleepSMS.setText(String.valueOf(returns));

            }
        });
    }

    /**
     * Same pattern again, stored through setSleepTimeAfterSmsTicket.
     */
    private void bindSmsTicketButtons() {


        ivIncreaseSleepTimeSMSTicket.setOnClickListener(view -> {
            String curString = editSmsTicket.getText().toString();

            int returns = AppUtils2.parseDelay(curString) + 1;
            if (curString.length() < 3 && returns <= 30) {
                SettingsStore.setSleepTimeAfterSmsTicket(returns);
                editSmsTicket.setText(String.valueOf(returns));

            }
        });


        ivDecreaseSleepTimeSMSTicket.setOnClickListener(view -> {
            int returns = AppUtils2.parseDelay(editSmsTicket.getText().toString()) - 1;
            if (returns >= 0) {
                SettingsStore.setSleepTimeAfterSmsTicket(returns);
                editSmsTicket.setText(String.valueOf(returns));

            }
        });
    }

    /**
     * Applies the dependencies between the workflow options to the store and to the switch
     * visibilities, then sets every switch from the stored values. The setChecked calls fire the
     * listeners from onViewCreated whenever a state actually changes, so a change can cascade back
     * into this method. The rule blocks run in a fixed order, and later blocks see what earlier
     * ones stored.
     */
    private void refreshSwitches() {
        // Read once at entry. The SMS flag is written into this same object and saved, and
        // isEnableSmsTicket is read from it further down.
        Settings settings = SettingsStore.getSettings();

        // Quick ticket mode turns off the workflow, name, phone, prefix editing and SMS options,
        // marks the phone hint disabled, and hides their sub-switches.
        if (SettingsStore.isQuickTicket()) {
            SettingsStore.setCustomClientWorkFlow(false);
            SettingsStore.setVisibleName(false);
            SettingsStore.setUserFullnameRequired(false);
            checkUserFullnameRequired.setVisibility(View.GONE);

            SettingsStore.setUserPhoneEnabled(false);
            SettingsStore.setModifyPhonePrefix(false);
            checkModifyPhonePrefix.setVisibility(View.GONE);

            SettingsStore.setDefaultPhoneNumberHintDisabled(true);
            switchDisableDefaultPhoneNumberHint.setVisibility(View.GONE);
            settings.setSmsEnabled(false);
            SettingsStore.saveSettings(settings);
            checkEnableSMS.setVisibility(View.GONE);
            SettingsStore.setTicketRequiredAfterSms(false);
            checkRequiredTicketAfterSMS.setVisibility(View.GONE);
        }

        // The custom workflow forces phone on and required and quick print off.
        if(SettingsStore.isCustomClientWorkFlow()){
            SettingsStore.setQuickPrint(false);
            SettingsStore.setUserPhoneEnabled(true);
            SettingsStore.setPhoneNumberRequired(true);
        }


        // A visible name excludes quick print. The "name required" switch is shown only while the
        // name is enabled; otherwise the requirement is cleared and the switch hidden.
        if (SettingsStore.isUserFullnameEnabled()) {
            SettingsStore.setQuickPrint(false);
            checkQuickPrint.setChecked(false);
            checkUserFullnameRequired.setVisibility(View.VISIBLE);
        } else {

            SettingsStore.setUserFullnameRequired(false);
            checkUserFullnameRequired.setVisibility(View.GONE);

        }


        // With phone enabled, quick print is cleared and the phone sub-options and the SMS switch
        // are shown; the "ticket after SMS" switch appears only when SMS is on. Without phone,
        // prefix editing, SMS and ticket-after-SMS are turned off and hidden, and the default
        // phone hint is marked disabled.
        if (SettingsStore.isUserPhoneEnabled()) {
            SettingsStore.setQuickPrint(false);
            checkQuickPrint.setChecked(false);
            checkRequiredPhoneNumber.setVisibility(View.VISIBLE);
            checkModifyPhonePrefix.setVisibility(View.VISIBLE);
            switchDisableDefaultPhoneNumberHint.setVisibility(View.VISIBLE);
            checkEnableSMS.setVisibility(View.VISIBLE);
            if (settings.isEnableSmsTicket()) {
                checkRequiredTicketAfterSMS.setVisibility(View.VISIBLE);
            } else {
                checkRequiredTicketAfterSMS.setVisibility(View.GONE);
            }
        } else {

            SettingsStore.setModifyPhonePrefix(false);
            SettingsStore.setDefaultPhoneNumberHintDisabled(true);
            checkRequiredPhoneNumber.setVisibility(View.GONE);
            checkModifyPhonePrefix.setVisibility(View.GONE);
            switchDisableDefaultPhoneNumberHint.setVisibility(View.GONE);
            settings.setSmsEnabled(false);
            SettingsStore.saveSettings(settings);
            checkEnableSMS.setVisibility(View.GONE);
            SettingsStore.setTicketRequiredAfterSms(false);
            checkRequiredTicketAfterSMS.setVisibility(View.GONE);
        }


        // Final sync: each switch mirrors the store after the rules above.
        checkQuickPrint.setChecked(SettingsStore.isQuickTicket());
        displayWelcome.setChecked(SettingsStore.isDisplayWelcome());

        checkUserFullname.setChecked(SettingsStore.isUserFullnameEnabled());
        checkUserFullnameRequired.setChecked(SettingsStore.isRequiredName());


        checkUserPhone.setChecked(SettingsStore.isUserPhoneEnabled());
        checkRequiredPhoneNumber.setChecked(SettingsStore.isPhoneNumberRequired());
        checkModifyPhonePrefix.setChecked(SettingsStore.isCanModifyPhonePrefix());
        switchDisableDefaultPhoneNumberHint.setChecked(SettingsStore.isDisableDefaultPhoneNumberHint());
        checkEnableSMS.setChecked(settings.isEnableSmsTicket());
        checkRequiredTicketAfterSMS.setChecked(SettingsStore.isPrintAfterSms());
        checkCustomClientWorkFlow.setChecked(SettingsStore.isCustomClientWorkFlow());


    }

    /**
     * For each available code, shows its row in the default-language group in the unselected state
     * (marker hidden, disable overlay shown). Codes other than the five handled ones are skipped.
     * It never hides rows, so removals go through hideSelectedLanguage, and
     * updateDefaultLanguageView must run after it to mark the default row.
     */
    private void updateSelectedLanguageViews() {
        if (availableLanguages != null && !availableLanguages.isEmpty()) {
            for (String language : availableLanguages) {

                switch (language) {
                    case "fr":
                        mrlFrench.setVisibility(View.VISIBLE);
                        frenchChecked.setVisibility(View.GONE);
                        disableLanguageFr.setVisibility(View.VISIBLE);
                        break;
                    case "en":
                        mrlEnglish.setVisibility(View.VISIBLE);
                        englishChecked.setVisibility(View.GONE);
                        disableLanguageEn.setVisibility(View.VISIBLE);
                        break;
                    case "ar":
                        mrlArabic.setVisibility(View.VISIBLE);
                        arabicChecked.setVisibility(View.GONE);
                        disableLanguageAr.setVisibility(View.VISIBLE);
                        break;
                    case "pt":
                        mrlPortuguese.setVisibility(View.VISIBLE);
                        portugueseChecked.setVisibility(View.GONE);
                        disableLanguagePt.setVisibility(View.VISIBLE);
                        break;
                    case "lb":
                        mrlLuxembourg.setVisibility(View.VISIBLE);
                        luxembourgChecked.setVisibility(View.GONE);
                        disableLanguageLb.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    /**
     * Marks each available code as checked in the available group. It only turns checks on;
     * unchecking a removed language is done by showAvailableLanguageCheck.
     */
    private void updateAvailableLanguageViews() {
        if (availableLanguages != null && !availableLanguages.isEmpty()) {
            for (String language : availableLanguages) {

                switch (language) {
                    case "fr":
                        availableFrenchChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageFr.setVisibility(View.GONE);
                        break;
                    case "en":
                        availableEnglishChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageEn.setVisibility(View.GONE);
                        break;
                    case "ar":
                        availableArabicChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageAr.setVisibility(View.GONE);
                        break;
                    case "pt":
                        availablePortugueseChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguagePt.setVisibility(View.GONE);
                        break;
                    case "lb":
                        availableLuxembourgChecked.setVisibility(View.VISIBLE);
                        availableDisableLanguageLb.setVisibility(View.GONE);
                }


            }
        }


    }

    /**
     * Marks the default language's row as selected and stops at the first match. If
     * defaultLanguage is not in availableLanguages nothing is marked, which onCreateView prevents
     * by adding it.
     */
    private void updateDefaultLanguageView() {

        if (availableLanguages != null && !availableLanguages.isEmpty()) {
            for (String language : availableLanguages) {

                // Each branch needs the code to be both in the list and equal to the default. For
                // example, with [fr, en] and default en, the loop skips fr and marks en.
                if (defaultLanguage.equals(language) && defaultLanguage.equals("fr")) {

                    frenchChecked.setVisibility(View.VISIBLE);
                    disableLanguageFr.setVisibility(View.GONE);
                    break;

                } else if (defaultLanguage.equals(language) && defaultLanguage.equals("en")) {

                    englishChecked.setVisibility(View.VISIBLE);
                    disableLanguageEn.setVisibility(View.GONE);
                    break;

                } else if (defaultLanguage.equals(language) && defaultLanguage.equals("ar")) {

                    arabicChecked.setVisibility(View.VISIBLE);
                    disableLanguageAr.setVisibility(View.GONE);
                    break;

                } else if (defaultLanguage.equals(language) && defaultLanguage.equals("pt")) {

                    portugueseChecked.setVisibility(View.VISIBLE);
                    disableLanguagePt.setVisibility(View.GONE);
                    break;

                } else if (defaultLanguage.equals(language) && defaultLanguage.equals("lb")) {

                    luxembourgChecked.setVisibility(View.VISIBLE);
                    disableLanguageLb.setVisibility(View.GONE);
                    break;

                }

            }
        }


    }

    /**
     * Fills every view from the store. The three language updates run in this order so that the
     * default marker, set last, is not overwritten by updateSelectedLanguageViews.
     */
    private void loadSettingValues() {

        Settings settings = SettingsStore.getSettings();

        // Concatenating with an empty string turns the stored int into text.
        editTime.setText("" + settings.getDelayTime());
        editSleepSMS.setText("" + SettingsStore.getDelayTimeAfterGenerateTicket());
        editSleepTicket.setText("" + SettingsStore.getDelayTimeAfterPrintTicket());
        editSmsTicket.setText("" + SettingsStore.getDelayTimeSuggestTicket());
        updateAvailableLanguageViews();
        updateSelectedLanguageViews();
        updateDefaultLanguageView();

        // Selects the country for the stored code in the picker; the picker's change listener is
        // attached only later, in onViewCreated.
        ccpPhoneNumberPrefix.setCountryForPhoneCode(SettingsStore.getPhonePrefix());

        String phonePrefix = "+" + SettingsStore.getPhonePrefix();
        tvSelectedPrefix.setText(phonePrefix);


        // Runs last, so the switch rules see the stored values and the visibilities match them.
        refreshSwitches();


    }

    /**
     * Nothing is styled when getContext() returns null.
     */
    private void applyTypefaces() {

        if (getContext() != null) {
            // Titles use the title face, the two language headings use the header face, and
            // everything else uses the text face.
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            tvSubTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvPrefixDescription.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvHomePageDelayTime.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvHomePageTimeSeconds.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeTicketSeconds.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeSMS.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeSMSSeconds.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeSMSTicketSeconds.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepMode.setTypeface(FontLoader.getTextTypeface(getContext()));




            tvDefaultSetting.setTypeface(FontLoader.getHeaderTypeface(getContext()));
            tvAvailableSettingInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvDefaultSettingInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvAvailableSetting.setTypeface(FontLoader.getHeaderTypeface(getContext()));


            editTime.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvTimeoutHeader.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeTicket.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSleepTicketInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSleepTicket.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSleepSMS.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSleepSmsInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSmsTicket.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSleepTimeSMSTicket.setTypeface(FontLoader.getTextTypeface(getContext()));
            editSmsTicketInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvPrefix.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkUserFullname.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkUserFullnameRequired.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkUserPhone.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkRequiredPhoneNumber.setTypeface(FontLoader.getTextTypeface(getContext()));
            ccpPhoneNumberPrefix.setTypeFace(FontLoader.getTextTypeface(getContext()));
            switchDisableDefaultPhoneNumberHint.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkCustomClientWorkFlow.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSelectedPrefix.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkModifyPhonePrefix.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvWorkFlow.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkQuickPrint.setTypeface(FontLoader.getTextTypeface(getContext()));
            displayWelcome.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkEnableSMS.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkRequiredTicketAfterSMS.setTypeface(FontLoader.getTextTypeface(getContext()));


        }

    }


    /**
     * Adds the code if absent or removes it if present, and persists the list either way; a null
     * or empty list is replaced with a new one and the code is added. Example from [en, fr] with
     * default en: tapping fr gives [en], hides fr in the default group and unchecks it in the
     * available group. Tapping en shows a toast and changes nothing. Tapping ar gives [en, fr,
     * ar].
     */
    private void toggleAvailableLanguage(String language) {
        if (availableLanguages == null || availableLanguages.isEmpty()) {
            availableLanguages = new ArrayList<>();
        } else {
            if (availableLanguages.contains(language)) {
                // The default language cannot be removed from the available ones
                if (language.equals(defaultLanguage)) {
                    Toast.makeText(getContext(), getString(R.string.deactive_language_error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removal updates only the two affected views instead of running the full refresh,
                // because the update methods never hide or uncheck anything.
                availableLanguages.remove(language);

                SettingsStore.setAvailableLanguages(availableLanguages);
                hideSelectedLanguage(language);
                showAvailableLanguageCheck(language);

                return;

            }
        }


        // Adding refreshes all three groups, so the new code appears both as available and as a
        // choice for the default.
        availableLanguages.add(language);
        SettingsStore.setAvailableLanguages(availableLanguages);
        updateAvailableLanguageViews();
        updateSelectedLanguageViews();
        updateDefaultLanguageView();

    }


    /**
     * Hides a removed language's row in the default group; unknown codes are ignored.
     */
    private void hideSelectedLanguage(String language) {

        switch (language) {
            case "fr":

                mrlFrench.setVisibility(View.GONE);

                break;
            case "en":
                mrlEnglish.setVisibility(View.GONE);
                break;
            case "ar":
                mrlArabic.setVisibility(View.GONE);
                break;
            case "pt":
                mrlPortuguese.setVisibility(View.GONE);
                break;
            case "lb":
                mrlLuxembourg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts a removed language's available row back to unchecked, with its disable overlay shown.
     */
    private void showAvailableLanguageCheck(String language) {

        switch (language) {
            case "fr":
                availableFrenchChecked.setVisibility(View.GONE);
                availableDisableLanguageFr.setVisibility(View.VISIBLE);
                break;
            case "en":
                availableEnglishChecked.setVisibility(View.GONE);
                availableDisableLanguageEn.setVisibility(View.VISIBLE);
                break;
            case "ar":
                availableArabicChecked.setVisibility(View.GONE);
                availableDisableLanguageAr.setVisibility(View.VISIBLE);
                break;
            case "pt":
                availablePortugueseChecked.setVisibility(View.GONE);
                availableDisableLanguagePt.setVisibility(View.VISIBLE);
                break;
            case "lb":
                availableLuxembourgChecked.setVisibility(View.GONE);
                availableDisableLanguageLb.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Stores the new code in Settings and on RightQ, then restarts the activity. The
     * defaultLanguage field is not updated here; onCreateView reads the code from the store again
     * when the view is rebuilt.
     */
    private void changeDefaultLanguage(String language) {
        Settings settings = SettingsStore.getSettings();
        settings.setLanguage(language);
        RightQ.setLanguage(settings.getLanguage());

        SettingsStore.saveSettings(settings);
        // Restart the activity so that the new language is applied
        Handler handler = new Handler();
        // Posted to the queue so the click handler returns before the activity is finished. The
        // no-argument Handler binds to the calling thread's looper, which is the UI thread for a
        // click.
        handler.post(() -> {
            // Reuses the current activity's intent. requireNonNull throws if the fragment is
            // detached by the time the posted task runs.
            Intent intent = Objects.requireNonNull(getActivity()).getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // overridePendingTransition(0, 0) around finish and start, together with
            // FLAG_ACTIVITY_NO_ANIMATION, suppresses the transition so the restart shows no
            // animation.
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            startActivity(intent);

        });


    }


    /**
     * Shows the confirmation for leaving the custom client workflow. phone and required are the
     * values stored if the user confirms. Cancel only closes the dialog, and since the calling
     * switch was already re-checked, nothing changes. Nothing is shown when the fragment has no
     * context.
     */
    private void showConfirmDialog(String message, Boolean phone, Boolean required) {

        if (getContext() != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            // autoDismiss(false) leaves dismissal to the two button handlers.
            builder.autoDismiss(false);
            builder.customView(R.layout.alert_dialog_layout, false);
            MaterialDialog dialog = builder.build();
            if (dialog.getWindow() != null) {
                // A transparent window background lets the custom layout draw its own shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            if (dialog.getCustomView() != null) {
                TextView title = dialog.getCustomView().findViewById(R.id.mdTitle);
                TextView content = dialog.getCustomView().findViewById(R.id.mdContent);
                MaterialButton backButton = dialog.getCustomView().findViewById(R.id.cancelBtn);
                MaterialButton okButton = dialog.getCustomView().findViewById(R.id.yesBtn);


                title.setText(R.string.text_confirm_action);
                content.setText(message);
                title.setTypeface(FontLoader.getTextTypeface(getContext()));
                content.setTypeface(FontLoader.getTextTypeface(getContext()));

                backButton.setTypeface(FontLoader.getHeaderTypeface(getContext()));
                okButton.setTypeface(FontLoader.getHeaderTypeface(getContext()));

                backButton.setOnClickListener(view -> dialog.dismiss());
                okButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    // Confirm stores the passed phone flags, turns the workflow off, falls back to
                    // quick print when neither name nor phone is collected, and then re-syncs the
                    // switches.
                    SettingsStore.setUserPhoneEnabled(phone);
                    SettingsStore.setPhoneNumberRequired(required);
                    SettingsStore.setCustomClientWorkFlow(false);

                    // For example, confirming from the phone switch with the name hidden stores
                    // phone as false, so quick print is turned on.
                    if (!SettingsStore.isUserFullnameEnabled() && !SettingsStore.isUserPhoneEnabled()) {

                        SettingsStore.setQuickPrint(true);
                    }
                    refreshSwitches();


                });

            }
            dialog.show();

        }

    }
}
