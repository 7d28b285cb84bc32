/*
 * Binds the view fields of a SettingInterfaceFragment to widgets in an inflated layout. Each field
 * is assigned from a ButterKnife lookup that finds the view by id and checks its class, and the
 * lookup throws when either check fails. The constructor does all the work and runs one lookup per
 * field in a fixed order, so the fragment may use these fields only after construction completes.
 * Several fields have names that differ from their layout ids, and unbind leaves every field as it
 * is.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;

/**
 * Implements Unbinder so callers can hold it as ButterKnife's handle, although only the
 * constructor does any work.
 */
public class SettingInterfaceFragment_ViewBinding implements Unbinder {
    /**
     * Precondition: source must contain every id below, and target's fields must be reachable from
     * this package because they are assigned directly. Each lookup casts to the class passed last.
     * If a layout swaps the widget under an id for one of an unrelated class, construction fails
     * here rather than at first use.
     */
    public SettingInterfaceFragment_ViewBinding(SettingInterfaceFragment target, View source) {
        // Lookups run in source order. If one id is missing, every field above it is already set
        // and every field below it stays at its default.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.tvHomePageDelayTime = Utils.findRequiredViewAsType(source, R.id.tvHomePageDelayTime, "field 'tvHomePageDelayTime'", TextView.class);
        target.tvHomePageTimeSeconds = Utils.findRequiredViewAsType(source, R.id.tvHomePageTimeSeconds, "field 'tvHomePageTimeSeconds'", TextView.class);
        target.tvSleepTimeTicket = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeTicket, "field 'tvSleepTimeTicket'", TextView.class);
        target.tvSleepTimeSMSSeconds = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMSSeconds, "field 'tvSleepTimeSMSSeconds'", TextView.class);
        target.tvSleepTimeSMS = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMS, "field 'tvSleepTimeSMS'", TextView.class);
        target.tvSleepTimeTicketSeconds = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeTicketSeconds, "field 'tvSleepTimeTicketSeconds'", TextView.class);
        target.tvPrefixDescription = Utils.findRequiredViewAsType(source, R.id.tvPrefixDescription, "field 'tvPrefixDescription'", TextView.class);
        target.tvSleepMode = Utils.findRequiredViewAsType(source, R.id.tvSleepMode, "field 'tvSleepMode'", TextView.class);
        target.tvDefaultSetting = Utils.findRequiredViewAsType(source, R.id.tvDefaultSetting, "field 'tvDefaultSetting'", TextView.class);
        target.tvSelectedPrefix = Utils.findRequiredViewAsType(source, R.id.tvSelectedPrefix, "field 'tvSelectedPrefix'", TextView.class);
        target.tvDefaultSettingInfo = Utils.findRequiredViewAsType(source, R.id.tvDefaultSettingInfo, "field 'tvDefaultSettingInfo'", TextView.class);
        target.tvAvailableSetting = Utils.findRequiredViewAsType(source, R.id.tvAvailableSetting, "field 'tvAvailableSetting'", TextView.class);
        target.tvAvailableSettingInfo = Utils.findRequiredViewAsType(source, R.id.tvAvailableSettingInfo, "field 'tvAvailableSettingInfo'", TextView.class);
        // The class argument is what enforces widget types. This lookup requires an EditText,
        // while its neighbours only need to be TextViews.
        target.editTime = Utils.findRequiredViewAsType(source, R.id.editTime, "field 'editTime'", EditText.class);
        target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tvPrefix, "field 'tvPrefix'", TextView.class);
        target.editSleepTicket = Utils.findRequiredViewAsType(source, R.id.editSleepTicket, "field 'editSleepTicket'", EditText.class);
        // Bound as a TextView despite its edit prefix. The cast accepts subclasses, so an EditText
        // at this id would also pass, but the field only exposes TextView methods.
        target.editSleepTicketInfo = Utils.findRequiredViewAsType(source, R.id.editSleepTicketInfo, "field 'editSleepTicketInfo'", TextView.class);
        target.editSleepSMS = Utils.findRequiredViewAsType(source, R.id.editSleepSMS, "field 'editSleepSMS'", EditText.class);
        target.editSleepSmsInfo = Utils.findRequiredViewAsType(source, R.id.editSleepSmsInfo, "field 'editSleepSmsInfo'", TextView.class);
        target.editSmsTicket = Utils.findRequiredViewAsType(source, R.id.editSmsTicket, "field 'editSmsTicket'", EditText.class);
        target.editSmsTicketInfo = Utils.findRequiredViewAsType(source, R.id.editSmsTicketInfo, "field 'editSmsTicketInfo'", TextView.class);
        target.tvSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMSTicket, "field 'tvSleepTimeSMSTicket'", TextView.class);
        target.tvSleepTimeSMSTicketSeconds = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMSTicketSeconds, "field 'tvSleepTimeSMSTicketSeconds'", TextView.class);
        // From here the id and the field name differ: the id is timeoutHeader and the field is
        // tvTimeoutHeader. The failure message quotes the field name, so search the layout for the
        // id instead.
        target.tvTimeoutHeader = Utils.findRequiredViewAsType(source, R.id.timeoutHeader, "field 'tvTimeoutHeader'", TextView.class);
        // The id uses an underscore (child_container), while the field is camel case.
        target.childContainer = Utils.findRequiredViewAsType(source, R.id.child_container, "field 'childContainer'", RelativeLayout.class);
        // Each of the five default-language rows is bound as three views. The MaterialRippleLayout
        // uses the bare language id, the LinearLayout uses the id with a Checked suffix, and the
        // FrameLayout uses a disableLanguage id with a short code. The ripple field adds an mrl
        // prefix that the id lacks.
        target.mrlFrench = Utils.findRequiredViewAsType(source, R.id.french, "field 'mrlFrench'", MaterialRippleLayout.class);
        target.frenchChecked = Utils.findRequiredViewAsType(source, R.id.frenchChecked, "field 'frenchChecked'", LinearLayout.class);
        // The id ends in lowercase fr, while the other codes (En, Ar, Pt, Lb) are capitalised.
        // Generated R ids are case-sensitive, so renaming it to match the field would break this
        // lookup.
        target.disableLanguageFr = Utils.findRequiredViewAsType(source, R.id.disableLanguagefr, "field 'disableLanguageFr'", FrameLayout.class);
        target.mrlEnglish = Utils.findRequiredViewAsType(source, R.id.english, "field 'mrlEnglish'", MaterialRippleLayout.class);
        target.englishChecked = Utils.findRequiredViewAsType(source, R.id.englishChecked, "field 'englishChecked'", LinearLayout.class);
        target.disableLanguageEn = Utils.findRequiredViewAsType(source, R.id.disableLanguageEn, "field 'disableLanguageEn'", FrameLayout.class);
        target.mrlArabic = Utils.findRequiredViewAsType(source, R.id.arabic, "field 'mrlArabic'", MaterialRippleLayout.class);
        target.arabicChecked = Utils.findRequiredViewAsType(source, R.id.arabicChecked, "field 'arabicChecked'", LinearLayout.class);
        target.disableLanguageAr = Utils.findRequiredViewAsType(source, R.id.disableLanguageAr, "field 'disableLanguageAr'", FrameLayout.class);
        target.mrlPortuguese = Utils.findRequiredViewAsType(source, R.id.portuguese, "field 'mrlPortuguese'", MaterialRippleLayout.class);
        target.portugueseChecked = Utils.findRequiredViewAsType(source, R.id.portugueseChecked, "field 'portugueseChecked'", LinearLayout.class);
        target.disableLanguagePt = Utils.findRequiredViewAsType(source, R.id.disableLanguagePt, "field 'disableLanguagePt'", FrameLayout.class);
        target.mrlLuxembourg = Utils.findRequiredViewAsType(source, R.id.luxembourg, "field 'mrlLuxembourg'", MaterialRippleLayout.class);
        target.luxembourgChecked = Utils.findRequiredViewAsType(source, R.id.luxembourgChecked, "field 'luxembourgChecked'", LinearLayout.class);
        target.disableLanguageLb = Utils.findRequiredViewAsType(source, R.id.disableLanguageLb, "field 'disableLanguageLb'", FrameLayout.class);
        // The available-language rows repeat the same five triples with an available prefix on ids
        // and fields. The French disable id again keeps a lowercase fr.
        target.mrlAvailableFrench = Utils.findRequiredViewAsType(source, R.id.availableFrench, "field 'mrlAvailableFrench'", MaterialRippleLayout.class);
        target.availableFrenchChecked = Utils.findRequiredViewAsType(source, R.id.availableFrenchChecked, "field 'availableFrenchChecked'", LinearLayout.class);
        target.availableDisableLanguageFr = Utils.findRequiredViewAsType(source, R.id.availableDisableLanguagefr, "field 'availableDisableLanguageFr'", FrameLayout.class);
        target.mrlAvailableEnglish = Utils.findRequiredViewAsType(source, R.id.availableEnglish, "field 'mrlAvailableEnglish'", MaterialRippleLayout.class);
        target.availableEnglishChecked = Utils.findRequiredViewAsType(source, R.id.availableEnglishChecked, "field 'availableEnglishChecked'", LinearLayout.class);
        target.availableDisableLanguageEn = Utils.findRequiredViewAsType(source, R.id.availableDisableLanguageEn, "field 'availableDisableLanguageEn'", FrameLayout.class);
        target.mrlAvailableArabic = Utils.findRequiredViewAsType(source, R.id.availableArabic, "field 'mrlAvailableArabic'", MaterialRippleLayout.class);
        target.availableArabicChecked = Utils.findRequiredViewAsType(source, R.id.availableArabicChecked, "field 'availableArabicChecked'", LinearLayout.class);
        target.availableDisableLanguageAr = Utils.findRequiredViewAsType(source, R.id.availableDisableLanguageAr, "field 'availableDisableLanguageAr'", FrameLayout.class);
        target.mrlAvailablePortuguese = Utils.findRequiredViewAsType(source, R.id.availablePortuguese, "field 'mrlAvailablePortuguese'", MaterialRippleLayout.class);
        target.availablePortugueseChecked = Utils.findRequiredViewAsType(source, R.id.availablePortugueseChecked, "field 'availablePortugueseChecked'", LinearLayout.class);
        target.availableDisableLanguagePt = Utils.findRequiredViewAsType(source, R.id.availableDisableLanguagePt, "field 'availableDisableLanguagePt'", FrameLayout.class);
        target.mrlAvailableLuxembourg = Utils.findRequiredViewAsType(source, R.id.availableLuxembourg, "field 'mrlAvailableLuxembourg'", MaterialRippleLayout.class);
        target.availableLuxembourgChecked = Utils.findRequiredViewAsType(source, R.id.availableLuxembourgChecked, "field 'availableLuxembourgChecked'", LinearLayout.class);
        target.availableDisableLanguageLb = Utils.findRequiredViewAsType(source, R.id.availableDisableLanguageLb, "field 'availableDisableLanguageLb'", FrameLayout.class);
        // The two container layouts are looked up on their own. The binder does not check whether
        // the language rows above sit inside them.
        target.layoutAvailableLanguages = Utils.findRequiredViewAsType(source, R.id.layoutAvailableLanguages, "field 'layoutAvailableLanguages'", LinearLayout.class);
        target.layoutDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.layoutDefaultLanguage, "field 'layoutDefaultLanguage'", LinearLayout.class);
        target.tvWorkFlow = Utils.findRequiredViewAsType(source, R.id.tvWorkFlow, "field 'tvWorkFlow'", TextView.class);
        // All the toggles from here on are bound as SwitchCompat. A layout that uses a plain
        // platform Switch at these ids would fail the cast.
        target.checkQuickPrint = Utils.findRequiredViewAsType(source, R.id.checkQuickPrint, "field 'checkQuickPrint'", SwitchCompat.class);
        target.displayWelcome = Utils.findRequiredViewAsType(source, R.id.displayWelcome, "field 'displayWelcome'", SwitchCompat.class);
        target.checkUserFullname = Utils.findRequiredViewAsType(source, R.id.checkUserFullname, "field 'checkUserFullname'", SwitchCompat.class);
        // The id here is checkuserFullnameRequired with a lowercase u. The field capitalises it,
        // so the two spellings must be kept apart.
        target.checkUserFullnameRequired = Utils.findRequiredViewAsType(source, R.id.checkuserFullnameRequired, "field 'checkUserFullnameRequired'", SwitchCompat.class);
        target.checkUserPhone = Utils.findRequiredViewAsType(source, R.id.checkUserPhone, "field 'checkUserPhone'", SwitchCompat.class);
        target.checkRequiredPhoneNumber = Utils.findRequiredViewAsType(source, R.id.checkRequiredPhoneNumber, "field 'checkRequiredPhoneNumber'", SwitchCompat.class);
        target.checkModifyPhonePrefix = Utils.findRequiredViewAsType(source, R.id.checkModifyPhonePrefix, "field 'checkModifyPhonePrefix'", SwitchCompat.class);
        target.checkEnableSMS = Utils.findRequiredViewAsType(source, R.id.checkEnableSMS, "field 'checkEnableSMS'", SwitchCompat.class);
        target.checkRequiredTicketAfterSMS = Utils.findRequiredViewAsType(source, R.id.checkRequiredTicketAfterSMS, "field 'checkRequiredTicketAfterSMS'", SwitchCompat.class);
        // Requires the CountryCodePicker widget from the com.hbb20 library, or a subclass of it,
        // at this id.
        target.ccpPhoneNumberPrefix = Utils.findRequiredViewAsType(source, R.id.ccpPhoneNumberPrefix, "field 'ccpPhoneNumberPrefix'", CountryCodePicker.class);
        // The four increase/decrease pairs are bound as MaterialButton even though their names use
        // an iv prefix. An ImageView at any of these ids would fail the cast.
        target.ivIncreaseHomeTime = Utils.findRequiredViewAsType(source, R.id.ivIncreaseHomeTime, "field 'ivIncreaseHomeTime'", MaterialButton.class);
        target.ivDecreaseHomeTime = Utils.findRequiredViewAsType(source, R.id.ivDecreaseHomeTime, "field 'ivDecreaseHomeTime'", MaterialButton.class);
        target.ivIncreaseSleepTimeTicket = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeTicket, "field 'ivIncreaseSleepTimeTicket'", MaterialButton.class);
        target.ivDecreaseSleepTimeTicket = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeTicket, "field 'ivDecreaseSleepTimeTicket'", MaterialButton.class);
        target.ivIncreaseSleepTimeSMS = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeSMS, "field 'ivIncreaseSleepTimeSMS'", MaterialButton.class);
        target.ivDecreaseSleepTimeSMS = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeSMS, "field 'ivDecreaseSleepTimeSMS'", MaterialButton.class);
        target.ivIncreaseSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeSMSTicket, "field 'ivIncreaseSleepTimeSMSTicket'", MaterialButton.class);
        target.ivDecreaseSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeSMSTicket, "field 'ivDecreaseSleepTimeSMSTicket'", MaterialButton.class);
        // These last two switch lookups must also succeed before construction completes and the
        // fragment receives the binding.
        target.switchDisableDefaultPhoneNumberHint = Utils.findRequiredViewAsType(source, R.id.switchDisableDefaultPhoneNumberHint, "field 'switchDisableDefaultPhoneNumberHint'", SwitchCompat.class);
        target.checkCustomClientWorkFlow = Utils.findRequiredViewAsType(source, R.id.checkCustomClientWorkFlow, "field 'checkCustomClientWorkFlow'", SwitchCompat.class);
    }

    /**
     * Does nothing, so every bound field keeps its view reference after this is called.
     */
    @Override
    public void unbind() {
    }
}
