/*
 * Fills the view fields of an OnBoardingSettingsInterfaceFragment from its inflated layout, in the
 * ButterKnife binding style. The constructor takes the fragment and the root view, looks up each
 * child by resource id with Utils.findRequiredViewAsType, and writes the result directly into the
 * fragment's field, so those fields must be reachable from this package. Every lookup is required:
 * a missing id or a view of an incompatible class makes the constructor throw, and fields later in
 * the sequence stay unassigned. Code that reads these fields relies on the constructor having
 * finished first, and unbind does nothing.
 */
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
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;

/**
 * Implements Unbinder so it can serve as the handle for the binding, but it stores no reference to
 * the target or the source once construction ends.
 */
public class OnBoardingSettingsInterfaceFragment_ViewBinding implements Unbinder {
  /**
   * Every id is searched for under source, and target only receives the results, with lookups
   * running top to bottom; the quoted string passed with each lookup is used only in the exception
   * message, so a failure names the field rather than the id.
   */
  public OnBoardingSettingsInterfaceFragment_ViewBinding(
      OnBoardingSettingsInterfaceFragment target, View source) {
    // Title and label TextViews come first; a layout missing any of them fails here, before any
    // later field is set.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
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
    target.tvAvailableSettingInfo = Utils.findRequiredViewAsType(source, R.id.tvAvailableSettingInfo, "field 'tvAvailableSettingInfo'", TextView.class);
    target.tvAvailableSetting = Utils.findRequiredViewAsType(source, R.id.tvAvailableSetting, "field 'tvAvailableSetting'", TextView.class);
    // editTime is the one editable time value in this first group and must really be an EditText,
    // since the lookup checks the view's class.
    target.editTime = Utils.findRequiredViewAsType(source, R.id.editTime, "field 'editTime'", EditText.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tvPrefix, "field 'tvPrefix'", TextView.class);
    target.editSleepTicket = Utils.findRequiredViewAsType(source, R.id.editSleepTicket, "field 'editSleepTicket'", EditText.class);
    // Although its name starts with edit, editSleepTicketInfo is bound as a TextView, so the
    // layout may declare either a TextView or any subclass such as EditText; the same holds for
    // the other Info fields below.
    target.editSleepTicketInfo = Utils.findRequiredViewAsType(source, R.id.editSleepTicketInfo, "field 'editSleepTicketInfo'", TextView.class);
    target.editSleepSMS = Utils.findRequiredViewAsType(source, R.id.editSleepSMS, "field 'editSleepSMS'", EditText.class);
    target.editSleepSmsInfo = Utils.findRequiredViewAsType(source, R.id.editSleepSmsInfo, "field 'editSleepSmsInfo'", TextView.class);
    target.editSmsTicket = Utils.findRequiredViewAsType(source, R.id.editSmsTicket, "field 'editSmsTicket'", EditText.class);
    target.editSmsTicketInfo = Utils.findRequiredViewAsType(source, R.id.editSmsTicketInfo, "field 'editSmsTicketInfo'", TextView.class);
    target.tvSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMSTicket, "field 'tvSleepTimeSMSTicket'", TextView.class);
    target.tvSleepTimeSMSTicketSeconds = Utils.findRequiredViewAsType(source, R.id.tvSleepTimeSMSTicketSeconds, "field 'tvSleepTimeSMSTicketSeconds'", TextView.class);
    // The id here is french while the field is mrlFrench, so renaming either side needs this line
    // updated, and an error message would cite mrlFrench, not the id.
    target.mrlFrench = Utils.findRequiredViewAsType(source, R.id.french, "field 'mrlFrench'", MaterialRippleLayout.class);
    target.frenchChecked = Utils.findRequiredViewAsType(source, R.id.frenchChecked, "field 'frenchChecked'", LinearLayout.class);
    // This id is spelled disableLanguagefr with a lowercase fr, unlike the En, Ar, Pt and Lb ids
    // that follow; resource ids are case sensitive, so the layout must match this spelling
    // exactly.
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
    // The available-language block repeats the default-language block with an available prefix,
    // and each language again has three views: a MaterialRippleLayout, a checked LinearLayout, and
    // a disable FrameLayout. Adding a language means adding three ids to each of the two blocks.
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
    // These two LinearLayouts are the containers for the available and default language groups
    // bound above.
    target.layoutAvailableLanguages = Utils.findRequiredViewAsType(source, R.id.layoutAvailableLanguages, "field 'layoutAvailableLanguages'", LinearLayout.class);
    target.layoutDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.layoutDefaultLanguage, "field 'layoutDefaultLanguage'", LinearLayout.class);
    target.tvWorkFlow = Utils.findRequiredViewAsType(source, R.id.tvWorkFlow, "field 'tvWorkFlow'", TextView.class);
    // Each toggle is bound as SwitchCompat, so the layout must use SwitchCompat or a subclass; a
    // platform android.widget.Switch is not a SwitchCompat and would fail the type check.
    target.checkQuickPrint = Utils.findRequiredViewAsType(source, R.id.checkQuickPrint, "field 'checkQuickPrint'", SwitchCompat.class);
    target.checkUserFullname = Utils.findRequiredViewAsType(source, R.id.checkUserFullname, "field 'checkUserFullname'", SwitchCompat.class);
    // The id checkuserFullnameRequired has a lowercase u, unlike the field
    // checkUserFullnameRequired, so a lookup by the field's spelling would not find it.
    target.checkUserFullnameRequired = Utils.findRequiredViewAsType(source, R.id.checkuserFullnameRequired, "field 'checkUserFullnameRequired'", SwitchCompat.class);
    target.checkUserPhone = Utils.findRequiredViewAsType(source, R.id.checkUserPhone, "field 'checkUserPhone'", SwitchCompat.class);
    target.checkModifyPhonePrefix = Utils.findRequiredViewAsType(source, R.id.checkModifyPhonePrefix, "field 'checkModifyPhonePrefix'", SwitchCompat.class);
    target.checkEnableSMS = Utils.findRequiredViewAsType(source, R.id.checkEnableSMS, "field 'checkEnableSMS'", SwitchCompat.class);
    target.checkRequiredTicketAfterSMS = Utils.findRequiredViewAsType(source, R.id.checkRequiredTicketAfterSMS, "field 'checkRequiredTicketAfterSMS'", SwitchCompat.class);
    // The phone prefix selector is the CountryCodePicker from the hbb20 library, bound by its
    // exact class.
    target.ccpPhoneNumberPrefix = Utils.findRequiredViewAsType(source, R.id.ccpPhoneNumberPrefix, "field 'ccpPhoneNumberPrefix'", CountryCodePicker.class);
    // The id onBoard_child_container maps to the field childContainer, and it must be a
    // RelativeLayout or one of its subclasses.
    target.childContainer = Utils.findRequiredViewAsType(source, R.id.onBoard_child_container, "field 'childContainer'", RelativeLayout.class);
    // Four increase and decrease pairs follow, one pair for each time value: home page, sleep
    // ticket, sleep SMS and sleep SMS ticket. Despite the iv prefix, each is checked as a
    // MaterialButton, so an ImageView in the layout would fail.
    target.ivIncreaseHomeTime = Utils.findRequiredViewAsType(source, R.id.ivIncreaseHomeTime, "field 'ivIncreaseHomeTime'", MaterialButton.class);
    target.ivDecreaseHomeTime = Utils.findRequiredViewAsType(source, R.id.ivDecreaseHomeTime, "field 'ivDecreaseHomeTime'", MaterialButton.class);
    target.ivIncreaseSleepTimeTicket = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeTicket, "field 'ivIncreaseSleepTimeTicket'", MaterialButton.class);
    target.ivDecreaseSleepTimeTicket = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeTicket, "field 'ivDecreaseSleepTimeTicket'", MaterialButton.class);
    target.ivIncreaseSleepTimeSMS = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeSMS, "field 'ivIncreaseSleepTimeSMS'", MaterialButton.class);
    target.ivDecreaseSleepTimeSMS = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeSMS, "field 'ivDecreaseSleepTimeSMS'", MaterialButton.class);
    target.ivIncreaseSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.ivIncreaseSleepTimeSMSTicket, "field 'ivIncreaseSleepTimeSMSTicket'", MaterialButton.class);
    target.ivDecreaseSleepTimeSMSTicket = Utils.findRequiredViewAsType(source, R.id.ivDecreaseSleepTimeSMSTicket, "field 'ivDecreaseSleepTimeSMSTicket'", MaterialButton.class);
    // tvPagination is a plain TextView with no controls of its own among these bindings.
    target.tvPagination = Utils.findRequiredViewAsType(source, R.id.tvPagination, "field 'tvPagination'", TextView.class);
    // The back and finish controls carry an ll prefix but are bound as MaterialButton, so the
    // layout must declare MaterialButton there and not a LinearLayout.
    target.llBackToPrevious = Utils.findRequiredViewAsType(source, R.id.llBackToPrevious, "field 'llBackToPrevious'", MaterialButton.class);
    target.llFinishSetUp = Utils.findRequiredViewAsType(source, R.id.llFinishSetUp, "field 'llFinishSetUp'", MaterialButton.class);
    // languageSelect is an AppCompatSpinner and rlLanguageSpinner is the RelativeLayout bound with
    // it, both looked up from the same source root.
    target.languageSelect = Utils.findRequiredViewAsType(source, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
    target.rlLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    // This is the last lookup; once it returns without throwing, every field assigned in this
    // constructor holds a view of the checked class.
    target.displayWelcome = Utils.findRequiredViewAsType(source, R.id.displayWelcome, "field 'displayWelcome'", SwitchCompat.class);
  }

  /**
   * unbind is empty, so the fragment's fields keep their view references after it is called, and
   * nothing here clears them.
   */
  @Override
  public void unbind() {

  }
}
