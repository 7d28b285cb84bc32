package com.fenvinex.rightqkiosk.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;

/**
 * Fills the view fields of an OnBoardingSettingsInterfaceFragment from an inflated layout. Each
 * field gets one assignment, keyed by an R.id constant and paired with the widget class that field
 * is declared as.
 */
public class OnBoardingSettingsInterfaceFragment_ViewBinding implements Unbinder {
  public OnBoardingSettingsInterfaceFragment_ViewBinding(
      OnBoardingSettingsInterfaceFragment target, View source) {
    // Every id below is a static constant in the generated R class, so an id removed from or
    // renamed in the layout resources stops this file compiling. The quoted text repeats the field
    // name, so keep it matching when a field is renamed. When a widget's type changes in the
    // layout, change the class argument and the field's declared type together.
    target.tvTitle = a_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvHomePageDelayTime = a_2.b(source, R.id.tvHomePageDelayTime, "field 'tvHomePageDelayTime'", TextView.class);
    target.tvHomePageTimeSeconds = a_2.b(source, R.id.tvHomePageTimeSeconds, "field 'tvHomePageTimeSeconds'", TextView.class);
    target.tvSleepTimeTicket = a_2.b(source, R.id.tvSleepTimeTicket, "field 'tvSleepTimeTicket'", TextView.class);
    target.tvSleepTimeSMSSeconds = a_2.b(source, R.id.tvSleepTimeSMSSeconds, "field 'tvSleepTimeSMSSeconds'", TextView.class);
    target.tvSleepTimeSMS = a_2.b(source, R.id.tvSleepTimeSMS, "field 'tvSleepTimeSMS'", TextView.class);
    target.tvSleepTimeTicketSeconds = a_2.b(source, R.id.tvSleepTimeTicketSeconds, "field 'tvSleepTimeTicketSeconds'", TextView.class);
    target.tvPrefixDescription = a_2.b(source, R.id.tvPrefixDescription, "field 'tvPrefixDescription'", TextView.class);
    target.tvSleepMode = a_2.b(source, R.id.tvSleepMode, "field 'tvSleepMode'", TextView.class);
    target.tvDefaultSetting = a_2.b(source, R.id.tvDefaultSetting, "field 'tvDefaultSetting'", TextView.class);
    target.tvSelectedPrefix = a_2.b(source, R.id.tvSelectedPrefix, "field 'tvSelectedPrefix'", TextView.class);
    target.tvDefaultSettingInfo = a_2.b(source, R.id.tvDefaultSettingInfo, "field 'tvDefaultSettingInfo'", TextView.class);
    target.tvAvailableSettingInfo = a_2.b(source, R.id.tvAvailableSettingInfo, "field 'tvAvailableSettingInfo'", TextView.class);
    target.tvAvailableSetting = a_2.b(source, R.id.tvAvailableSetting, "field 'tvAvailableSetting'", TextView.class);
    target.editTime = a_2.b(source, R.id.editTime, "field 'editTime'", EditText.class);
    target.tvPrefix = a_2.b(source, R.id.tvPrefix, "field 'tvPrefix'", TextView.class);
    target.editSleepTicket = a_2.b(source, R.id.editSleepTicket, "field 'editSleepTicket'", EditText.class);
    target.editSleepTicketInfo = a_2.b(source, R.id.editSleepTicketInfo, "field 'editSleepTicketInfo'", TextView.class);
    target.editSleepSMS = a_2.b(source, R.id.editSleepSMS, "field 'editSleepSMS'", EditText.class);
    target.editSleepSmsInfo = a_2.b(source, R.id.editSleepSmsInfo, "field 'editSleepSmsInfo'", TextView.class);
    target.editSmsTicket = a_2.b(source, R.id.editSmsTicket, "field 'editSmsTicket'", EditText.class);
    target.editSmsTicketInfo = a_2.b(source, R.id.editSmsTicketInfo, "field 'editSmsTicketInfo'", TextView.class);
    target.tvSleepTimeSMSTicket = a_2.b(source, R.id.tvSleepTimeSMSTicket, "field 'tvSleepTimeSMSTicket'", TextView.class);
    target.tvSleepTimeSMSTicketSeconds = a_2.b(source, R.id.tvSleepTimeSMSTicketSeconds, "field 'tvSleepTimeSMSTicketSeconds'", TextView.class);
    // From here the id and field names differ. R.id.french fills mrlFrench, and english, arabic,
    // portuguese and luxembourg follow the same pattern. Each language has three views: a
    // MaterialRippleLayout row, a LinearLayout "Checked" view and a FrameLayout "disable" view.
    target.mrlFrench = a_2.b(source, R.id.french, "field 'mrlFrench'", MaterialRippleLayout.class);
    target.frenchChecked = a_2.b(source, R.id.frenchChecked, "field 'frenchChecked'", LinearLayout.class);
    // The id ends in lowercase "fr", unlike the En, Ar, Pt and Lb ids that follow. Any rename has
    // to match the layout's spelling exactly.
    target.disableLanguageFr = a_2.b(source, R.id.disableLanguagefr, "field 'disableLanguageFr'", FrameLayout.class);
    target.mrlEnglish = a_2.b(source, R.id.english, "field 'mrlEnglish'", MaterialRippleLayout.class);
    target.englishChecked = a_2.b(source, R.id.englishChecked, "field 'englishChecked'", LinearLayout.class);
    target.disableLanguageEn = a_2.b(source, R.id.disableLanguageEn, "field 'disableLanguageEn'", FrameLayout.class);
    target.mrlArabic = a_2.b(source, R.id.arabic, "field 'mrlArabic'", MaterialRippleLayout.class);
    target.arabicChecked = a_2.b(source, R.id.arabicChecked, "field 'arabicChecked'", LinearLayout.class);
    target.disableLanguageAr = a_2.b(source, R.id.disableLanguageAr, "field 'disableLanguageAr'", FrameLayout.class);
    target.mrlPortuguese = a_2.b(source, R.id.portuguese, "field 'mrlPortuguese'", MaterialRippleLayout.class);
    target.portugueseChecked = a_2.b(source, R.id.portugueseChecked, "field 'portugueseChecked'", LinearLayout.class);
    target.disableLanguagePt = a_2.b(source, R.id.disableLanguagePt, "field 'disableLanguagePt'", FrameLayout.class);
    target.mrlLuxembourg = a_2.b(source, R.id.luxembourg, "field 'mrlLuxembourg'", MaterialRippleLayout.class);
    target.luxembourgChecked = a_2.b(source, R.id.luxembourgChecked, "field 'luxembourgChecked'", LinearLayout.class);
    target.disableLanguageLb = a_2.b(source, R.id.disableLanguageLb, "field 'disableLanguageLb'", FrameLayout.class);
    // This second set of five languages repeats the triple pattern with an "available" prefix on
    // each id. It sits alongside layoutAvailableLanguages, while the first set sits alongside
    // layoutDefaultLanguage.
    target.mrlAvailableFrench = a_2.b(source, R.id.availableFrench, "field 'mrlAvailableFrench'", MaterialRippleLayout.class);
    target.availableFrenchChecked = a_2.b(source, R.id.availableFrenchChecked, "field 'availableFrenchChecked'", LinearLayout.class);
    // As with the first set, this id ends in lowercase "fr" while the field uses "Fr".
    target.availableDisableLanguageFr = a_2.b(source, R.id.availableDisableLanguagefr, "field 'availableDisableLanguageFr'", FrameLayout.class);
    target.mrlAvailableEnglish = a_2.b(source, R.id.availableEnglish, "field 'mrlAvailableEnglish'", MaterialRippleLayout.class);
    target.availableEnglishChecked = a_2.b(source, R.id.availableEnglishChecked, "field 'availableEnglishChecked'", LinearLayout.class);
    target.availableDisableLanguageEn = a_2.b(source, R.id.availableDisableLanguageEn, "field 'availableDisableLanguageEn'", FrameLayout.class);
    target.mrlAvailableArabic = a_2.b(source, R.id.availableArabic, "field 'mrlAvailableArabic'", MaterialRippleLayout.class);
    target.availableArabicChecked = a_2.b(source, R.id.availableArabicChecked, "field 'availableArabicChecked'", LinearLayout.class);
    target.availableDisableLanguageAr = a_2.b(source, R.id.availableDisableLanguageAr, "field 'availableDisableLanguageAr'", FrameLayout.class);
    target.mrlAvailablePortuguese = a_2.b(source, R.id.availablePortuguese, "field 'mrlAvailablePortuguese'", MaterialRippleLayout.class);
    target.availablePortugueseChecked = a_2.b(source, R.id.availablePortugueseChecked, "field 'availablePortugueseChecked'", LinearLayout.class);
    target.availableDisableLanguagePt = a_2.b(source, R.id.availableDisableLanguagePt, "field 'availableDisableLanguagePt'", FrameLayout.class);
    target.mrlAvailableLuxembourg = a_2.b(source, R.id.availableLuxembourg, "field 'mrlAvailableLuxembourg'", MaterialRippleLayout.class);
    target.availableLuxembourgChecked = a_2.b(source, R.id.availableLuxembourgChecked, "field 'availableLuxembourgChecked'", LinearLayout.class);
    target.availableDisableLanguageLb = a_2.b(source, R.id.availableDisableLanguageLb, "field 'availableDisableLanguageLb'", FrameLayout.class);
    target.layoutAvailableLanguages = a_2.b(source, R.id.layoutAvailableLanguages, "field 'layoutAvailableLanguages'", LinearLayout.class);
    target.layoutDefaultLanguage = a_2.b(source, R.id.layoutDefaultLanguage, "field 'layoutDefaultLanguage'", LinearLayout.class);
    target.tvWorkFlow = a_2.b(source, R.id.tvWorkFlow, "field 'tvWorkFlow'", TextView.class);
    target.checkQuickPrint = a_2.b(source, R.id.checkQuickPrint, "field 'checkQuickPrint'", SwitchCompat.class);
    target.checkUserFullname = a_2.b(source, R.id.checkUserFullname, "field 'checkUserFullname'", SwitchCompat.class);
    // The id starts "checkuser" with a lowercase u, while the field is checkUserFullnameRequired.
    target.checkUserFullnameRequired = a_2.b(source, R.id.checkuserFullnameRequired, "field 'checkUserFullnameRequired'", SwitchCompat.class);
    target.checkUserPhone = a_2.b(source, R.id.checkUserPhone, "field 'checkUserPhone'", SwitchCompat.class);
    target.checkModifyPhonePrefix = a_2.b(source, R.id.checkModifyPhonePrefix, "field 'checkModifyPhonePrefix'", SwitchCompat.class);
    target.checkEnableSMS = a_2.b(source, R.id.checkEnableSMS, "field 'checkEnableSMS'", SwitchCompat.class);
    target.checkRequiredTicketAfterSMS = a_2.b(source, R.id.checkRequiredTicketAfterSMS, "field 'checkRequiredTicketAfterSMS'", SwitchCompat.class);
    target.ccpPhoneNumberPrefix = a_2.b(source, R.id.ccpPhoneNumberPrefix, "field 'ccpPhoneNumberPrefix'", CountryCodePicker.class);
    // This id uses the snake-case name onBoard_child_container, unlike the camel-case ids around
    // it.
    target.childContainer = a_2.b(source, R.id.onBoard_child_container, "field 'childContainer'", RelativeLayout.class);
    // Despite the "iv" prefix, these four increase/decrease pairs are bound as MaterialButton.
    // They cover home time, ticket sleep time, SMS sleep time and SMS-ticket sleep time.
    target.ivIncreaseHomeTime = a_2.b(source, R.id.ivIncreaseHomeTime, "field 'ivIncreaseHomeTime'", MaterialButton.class);
    target.ivDecreaseHomeTime = a_2.b(source, R.id.ivDecreaseHomeTime, "field 'ivDecreaseHomeTime'", MaterialButton.class);
    target.ivIncreaseSleepTimeTicket = a_2.b(source, R.id.ivIncreaseSleepTimeTicket, "field 'ivIncreaseSleepTimeTicket'", MaterialButton.class);
    target.ivDecreaseSleepTimeTicket = a_2.b(source, R.id.ivDecreaseSleepTimeTicket, "field 'ivDecreaseSleepTimeTicket'", MaterialButton.class);
    target.ivIncreaseSleepTimeSMS = a_2.b(source, R.id.ivIncreaseSleepTimeSMS, "field 'ivIncreaseSleepTimeSMS'", MaterialButton.class);
    target.ivDecreaseSleepTimeSMS = a_2.b(source, R.id.ivDecreaseSleepTimeSMS, "field 'ivDecreaseSleepTimeSMS'", MaterialButton.class);
    target.ivIncreaseSleepTimeSMSTicket = a_2.b(source, R.id.ivIncreaseSleepTimeSMSTicket, "field 'ivIncreaseSleepTimeSMSTicket'", MaterialButton.class);
    target.ivDecreaseSleepTimeSMSTicket = a_2.b(source, R.id.ivDecreaseSleepTimeSMSTicket, "field 'ivDecreaseSleepTimeSMSTicket'", MaterialButton.class);
    target.tvPagination = a_2.b(source, R.id.tvPagination, "field 'tvPagination'", TextView.class);
    // Despite the "ll" prefix, both navigation controls are bound as MaterialButton, not as
    // layouts.
    target.llBackToPrevious = a_2.b(source, R.id.llBackToPrevious, "field 'llBackToPrevious'", MaterialButton.class);
    target.llFinishSetUp = a_2.b(source, R.id.llFinishSetUp, "field 'llFinishSetUp'", MaterialButton.class);
    target.languageSelect = a_2.b(source, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
    target.rlLanguageSpinner = a_2.b(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    target.displayWelcome = a_2.b(source, R.id.displayWelcome, "field 'displayWelcome'", SwitchCompat.class);
  }
}
