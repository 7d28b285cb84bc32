/*
 * Keeps the kiosk's configuration in persistent preferences through PrefCompat, with one fixed key
 * per setting. Flags and numbers are read with a default when absent, and lists are kept as Gson
 * JSON strings or PrefCompat objects. The last part of the class offers alternate names that
 * forward to the same keys. Changing a key string, even a misspelled one such as
 * "delayTimeSuggesTicket" or "isShowWatinPeople", leaves values already saved under the old key
 * unread.
 */
package com.fenvinex.rightqkiosk.prefs2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.fenvinex.rightqkiosk.info.KioskInfo;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.prefs.PrefCompat;

/**
 * Every member is static and holds no state of its own. A value written through one method is seen
 * by any other method that reads the same key.
 */
public class SettingsStore {
    public static boolean isDisplayServicesAreas (){
        return PrefCompat.getBooleanWithDefault("displayServicesAreas", Boolean.valueOf(false));
    }

    public static void setDisplayServicesAreas (boolean displayServicesAreas){
        PrefCompat.putBoolean("displayServicesAreas",  Boolean.valueOf(displayServicesAreas));
    }

    public static boolean isEnableShowServiceNotGrouped (){
        return PrefCompat.getBooleanWithDefault("enableShowServiceNotGrouped", Boolean.valueOf(false));
    }

    public static void setEnableShowServiceNotGrouped (boolean enableShowServiceNotGrouped){
        PrefCompat.putBoolean("enableShowServiceNotGrouped",  Boolean.valueOf(enableShowServiceNotGrouped));
    }

    /**
     * True only when both keys are true. Turning displayServicesAreas off hides this option even
     * if DISPLAY_SERVICES_BEFORE_AREAS was saved as true.
     */
    public static boolean isDisplayServicesBeforeAreas() {
        return PrefCompat.getBoolean("DISPLAY_SERVICES_BEFORE_AREAS")
                && PrefCompat.getBooleanWithDefault("displayServicesAreas", Boolean.valueOf(false));
    }

    /**
     * Writes only its own key. For isDisplayServicesBeforeAreas to return true,
     * displayServicesAreas must also be set through setDisplayServicesAreas.
     */
    public static void setDisplayServicesBeforeAreas(Boolean value) {
        PrefCompat.putBoolean("DISPLAY_SERVICES_BEFORE_AREAS", value);
    }

    public static boolean isEnableGroup (){
        return PrefCompat.getBooleanWithDefault("enableGroup", Boolean.valueOf(false));
    }

    public static void setEnableGroup (boolean enableGroup){
        PrefCompat.putBoolean("enableGroup",  Boolean.valueOf(enableGroup));
    }

    public static boolean isEnableWorkingTime (){
        return PrefCompat.getBooleanWithDefault("enableWorkingTime", Boolean.valueOf(false));
    }

    /**
     * Unlike the void setters above, this setter returns PrefCompat.putBoolean's result to the
     * caller.
     */
    public static boolean setEnableWorkingTime (boolean enableWorkingTime){
        return PrefCompat.putBoolean("enableWorkingTime",  Boolean.valueOf(enableWorkingTime));
    }

    public static boolean isEnableIconService (){
        return PrefCompat.getBooleanWithDefault("enableIconService", Boolean.valueOf(false));
    }

    public static boolean setEnableIconService (boolean enableIconService){
        return PrefCompat.putBoolean("enableIconService",  Boolean.valueOf(enableIconService));
    }

    public static boolean isPeopleWaitingView (){
        return PrefCompat.getBooleanWithDefault("peopleWaitingView", Boolean.valueOf(false));
    }

    public static boolean setPeopleWaitingView (boolean peopleWaitingView){
        return PrefCompat.putBoolean("peopleWaitingView",  Boolean.valueOf(peopleWaitingView));
    }

    /**
     * Reads "peoplewaitingtotal", a key separate from both "peoplewaiting" and
     * "peopleWaitingView".
     */
    public static boolean isPeopleWaitingTotal (){
        return PrefCompat.getBooleanWithDefault("peoplewaitingtotal", Boolean.valueOf(false));
    }

    public static boolean isPeopleWaiting (){
        return PrefCompat.getBooleanWithDefault("peoplewaiting", Boolean.valueOf(false));
    }

    public static boolean setPeopleWaiting (boolean peopleWaiting){
        return PrefCompat.putBoolean("peoplewaiting",  Boolean.valueOf(peopleWaiting));
    }

    public static boolean isTimeWaiting ( ){
        return PrefCompat.getBooleanWithDefault("timewaiting", Boolean.valueOf(false));
    }

    public static boolean setTimeWaiting (boolean timeWaiting){
        return PrefCompat.putBoolean("timewaiting",  Boolean.valueOf(timeWaiting)) ;
    }

    /**
     * Uses getBoolean with no default, so a missing key yields whatever PrefCompat.getBoolean
     * returns. The same holds for kiosk_code, printAfterSMS and DISPLAY_SERVICES_BEFORE_AREAS.
     */
    public static boolean isPassOnBoarding (){
        return PrefCompat.getBoolean("pass_OnBoarding");
    }

    public static void setPassOnBoarding (boolean passOnBoarding){
        PrefCompat.putBoolean("pass_OnBoarding", Boolean.valueOf(passOnBoarding));
    }

    public static boolean isOnBoardingHome (){
        return PrefCompat.getBooleanWithDefault("onBoardingHome", Boolean.valueOf(false));
    }

    public static boolean setOnBoardingHome (boolean onBoardingHome){
        return PrefCompat.putBoolean("onBoardingHome", Boolean.valueOf(onBoardingHome));
    }

    /**
     * Returns an empty string while no admin language has been saved.
     */
    public static String getAdminLanguage (){
        return PrefCompat.getStringWithDefault("_admin_language_", "");
    }

    public static void setAdminLanguage (String adminLanguage){
        PrefCompat.putString("_admin_language_", adminLanguage);
    }

    /**
     * The parsed list is returned as is. Unlike getDeactivatedServices and getServicesAreas, there
     * is no fallback from null to an empty list.
     */
    public static List<String> getAvailableLanguages() {
        return new com.google.gson.GsonBuilder().create()
                .fromJson(PrefCompat.getString("available_languages"),
                        new com.google.gson.reflect.TypeToken<List<String>>() {
                        }
                                .getType());
    }

    public static void setAvailableLanguages(List<String> list) {
        // Sorts the caller's own list in place, so ["fr", "ar", "en"] is saved, and left, as
        // ["ar", "en", "fr"]. An unmodifiable list throws UnsupportedOperationException here.
        Collections.sort(list);
        PrefCompat.putString("available_languages", new com.google.gson.GsonBuilder().create().toJson(list));
    }

    /**
     * The cast relies on PrefCompat.getObject rebuilding an instance of the class passed in. The
     * settings and deviceKioskInfos entries use the same pattern.
     */
    public static KioskInfo getKioskInfo() {
        return (KioskInfo) PrefCompat.getObject("kioskInfo", KioskInfo.class);
    }

    public static void setKioskInfo(KioskInfo kioskInfo_) {
        PrefCompat.putObject("kioskInfo", kioskInfo_);
    }

    public static Settings getSettings() {
        return (Settings) PrefCompat.getObject("settings", Settings.class);
    }

    public static void setSettings(Settings settings) {
        PrefCompat.putObject("settings", settings);
    }

    public static ConnectDeviceInfo getDeviceKioskInfos() {
        return (ConnectDeviceInfo) PrefCompat.getObject("deviceKioskInfos", ConnectDeviceInfo.class);
    }

    public static void setDeviceKioskInfos(ConnectDeviceInfo deviceKioskInfos) {
        PrefCompat.putObject("deviceKioskInfos", deviceKioskInfos);
    }

    /**
     * The ticket counters are plain get/set pairs that default to 0. Counting up means reading,
     * adding one and writing back, and this class does not make that atomic.
     */
    public static int getTotalGeneratedTickets() {
        return PrefCompat.getIntegerWithDefault("total_generated_ticket", Integer.valueOf(0));
    }

    public static void setTotalGeneratedTicket(int totalGeneratedTicket) {
        PrefCompat.putInteger("total_generated_ticket", totalGeneratedTicket);
    }

    public static int getTotalPrintedTickets() {
        return PrefCompat.getIntegerWithDefault("total_printed_ticket", Integer.valueOf(0));
    }

    public static void setTotalPrintedTicket(int totalPrintedTicket) {
        PrefCompat.putInteger("total_printed_ticket", totalPrintedTicket);
    }

    public static int getTotalFailedTicketsDueToNetwork() {
        return PrefCompat.getIntegerWithDefault("total_failed_ticket_due_to_network", Integer.valueOf(0));
    }

    public static void setTotalFailedTicketsDueToNetwork(int totalFailedTicketsDueToNetwork) {
        PrefCompat.putInteger("total_failed_ticket_due_to_network", totalFailedTicketsDueToNetwork);
    }

    public static int getTotalFailedTicketsDueToServer() {
        return PrefCompat.getIntegerWithDefault("total_failed_ticket_due_to_server", Integer.valueOf(0));
    }

    public static void setTotalFailedTicketsDueToServer(int totalFailedTicketsDueToServer) {
        PrefCompat.putInteger("total_failed_ticket_due_to_server", totalFailedTicketsDueToServer);
    }

    /**
     * Returns 0 while no login date has been saved.
     */
    public static Long getLastLoginDate() {
        return PrefCompat.getLongWithDefault("LAST_LOGIN_DATE", Long.valueOf(0L));
    }

    public static void setLastLoginDate(Long lastLoginDate) {
        PrefCompat.putLong("LAST_LOGIN_DATE", lastLoginDate);
    }

    /**
     * Only ever writes true; no method in this class writes false to LOGIN_CRASH.
     */
    public static void setLoginCrash() {
        PrefCompat.putBoolean("LOGIN_CRASH", Boolean.valueOf(true));
    }

    public static Boolean isLoginCrash() {
        return PrefCompat.getBooleanWithDefault("LOGIN_CRASH", Boolean.valueOf(false));
    }

    /**
     * Returns the raw string with no default.
     */
    public static String getLeftViewAdvert() {
        return PrefCompat.getString("leftViewAdvert");
    }

    public static void setLeftViewAdvert(String leftViewAdvert) {
        PrefCompat.putString("leftViewAdvert", leftViewAdvert);
    }

    public static String getRightViewAdvert() {
        return PrefCompat.getString("rightViewAdvert");
    }

    public static void setRightViewAdvert(String rightViewAdvert) {
        PrefCompat.putString("rightViewAdvert", rightViewAdvert);
    }

    /**
     * The default 225 applies only while no prefix has been saved.
     */
    public static int getPrefixPhone (){
        return PrefCompat.getIntegerWithDefault("prefixphone", Integer.valueOf(225));
    }


    public static boolean setPrefixPhone (int prefixPhone){
        return PrefCompat.putInteger("prefixphone",  Integer.valueOf(prefixPhone));
    }

    /**
     * The default 10800 applies only while no value has been saved.
     */
    public static int getRepeatTime ( ){
        return PrefCompat.getIntegerWithDefault("repeatTime", Integer.valueOf(10800));
    }

    public static boolean setRepeatTime (int repeatTime){
        return PrefCompat.putInteger("repeatTime",  Integer.valueOf(repeatTime));
    }

    public static boolean isRequiredPhoneNumber (){
        return PrefCompat.getBooleanWithDefault("REQUIRED_PHONE_NUMBER", Boolean.valueOf(false));
    }

    public static void setRequiredPhoneNumber (boolean requiredPhoneNumber){
        PrefCompat.putBoolean("REQUIRED_PHONE_NUMBER", Boolean.valueOf(requiredPhoneNumber));
    }

    public static boolean isRequiredName (){
        return PrefCompat.getBooleanWithDefault("isRequiredName", Boolean.valueOf(false));
    }

    public static boolean setRequiredName (boolean requiredName){
        return PrefCompat.putBoolean("isRequiredName", Boolean.valueOf(requiredName));
    }

    public static void setKioskCode(boolean kioskCode) {
        PrefCompat.putBoolean("kiosk_code", Boolean.valueOf(kioskCode));
    }

    public static boolean isKioskCode() {
        return PrefCompat.getBoolean("kiosk_code");
    }

    public static boolean isQuickTicket (){
        return PrefCompat.getBooleanWithDefault("isQuickTicket", Boolean.valueOf(false));
    }

    public static boolean setQuickTicket (boolean isQuickTicket){
        return PrefCompat.putBoolean("isQuickTicket", Boolean.valueOf(isQuickTicket));
    }

    /**
     * The normal, medium and large template flags are independent keys. Setting one does not clear
     * the others, so more than one can be true at once.
     */
    public static Boolean getTicketLargeTemplate() {
        return PrefCompat.getBooleanWithDefault("ticket:isTicketLargeTemplate", Boolean.valueOf(false));
    }

    public static void setTicketLargeTemplate(Boolean ticketLargeTemplate) {
        PrefCompat.putBoolean("ticket:isTicketLargeTemplate", ticketLargeTemplate);
    }

    public static Boolean getTicketMediumTemplate() {
        return PrefCompat.getBooleanWithDefault("ticket:isTicketMediumTemplate", Boolean.valueOf(false));
    }

    public static void setTicketMediumTemplate(Boolean ticketMediumTemplate) {
        PrefCompat.putBoolean("ticket:isTicketMediumTemplate", ticketMediumTemplate);
    }

    public static boolean setVisibleName(boolean visibleName) {
        return PrefCompat.putBoolean("isVisibleName", Boolean.valueOf(visibleName));
    }

    public static boolean isVisibleName() {
        return PrefCompat.getBooleanWithDefault("isVisibleName", Boolean.valueOf(false));
    }

    public static boolean setVisiblePhone(boolean visiblePhone) {
        return PrefCompat.putBoolean("isVisiblePhone", Boolean.valueOf(visiblePhone));
    }

    /**
     * Defaults to true, unlike isVisibleName, which defaults to false. So the phone field counts
     * as visible and the name field as hidden before either is saved.
     */
    public static boolean isVisiblePhone() {
        return PrefCompat.getBooleanWithDefault("isVisiblePhone", Boolean.valueOf(true));
    }

    public static boolean isCanModifyPhonePrefix (){
        return PrefCompat.getBooleanWithDefault("can_modify_phone_prefix", Boolean.valueOf(false));
    }

    public static void setCanModifyPhonePrefix (boolean canModifyPhonePrefix){
        PrefCompat.putBoolean("can_modify_phone_prefix", Boolean.valueOf(canModifyPhonePrefix));
    }

    /**
     * One message per suffix (Ar, En, Fr, Pt, Lb), each defaulting to an empty string. Another
     * language needs its own getter, setter and key.
     */
    public static String getUnavailableMessageAr() {
        return PrefCompat.getStringWithDefault("UnAvailableMessageAr", "");
    }

    public static boolean setUnavailableMessageAr(String unavailableMessageAr) {
        return PrefCompat.putString("UnAvailableMessageAr", unavailableMessageAr);
    }

    public static String getUnavailableMessageEn() {
        return PrefCompat.getStringWithDefault("UnAvailableMessageEn", "");
    }

    public static boolean setUnavailableMessageEn(String unavailableMessageEn) {
        return PrefCompat.putString("UnAvailableMessageEn", unavailableMessageEn);
    }

    public static String getUnavailableMessageFr() {
        return PrefCompat.getStringWithDefault("UnAvailableMessageFr", "");
    }

    public static boolean setUnavailableMessageFr(String unavailableMessageFr) {
        return PrefCompat.putString("UnAvailableMessageFr", unavailableMessageFr);
    }

    public static String getUnavailableMessagePt() {
        return PrefCompat.getStringWithDefault("UnAvailableMessagePt", "");
    }

    public static boolean setUnavailableMessagePt(String unavailableMessagePt) {
        return PrefCompat.putString("UnAvailableMessagePt", unavailableMessagePt);
    }

    public static String getUnavailableMessageLb() {
        return PrefCompat.getStringWithDefault("UnAvailableMessageLb", "");
    }

    public static boolean setUnavailableMessageLb(String unavailableMessageLb) {

        return PrefCompat.putString("UnAvailableMessageLb", unavailableMessageLb) ;
    }

    public static boolean isMustPrintLogo() {
        return PrefCompat.getBooleanWithDefault("mustPrintLogo", Boolean.valueOf(false));
    }

    public static boolean setMustPrintLogo(boolean mustPrintLogo) {
        return PrefCompat.putBoolean("mustPrintLogo", Boolean.valueOf(mustPrintLogo)) ;
    }

    /**
     * The TypeToken carries the full List<Operator> type, so Gson builds Operator elements even
     * though the key speaks of services.
     */
    public static List<Operator> getDeactivatedServices() {
        List<Operator> deactivatedServices = (List<Operator>) new com.google.gson.GsonBuilder().create()
                .fromJson(PrefCompat.getStringWithDefault("service_deactivatedServices", ""),
                        new com.google.gson.reflect.TypeToken<List<Operator>>() {
                        }
                                .getType());
        // Gson yields null for the empty-string default, so a never-written key gives a new empty
        // list rather than null.
        return deactivatedServices == null ? new ArrayList<Operator>() : deactivatedServices;
    }

    public static void setDeactivatedServices(List<Operator> deactivatedServices) {
        // Passing null stores the JSON text "null". That reads back as null and then becomes an
        // empty list through the fallback above.
        PrefCompat.putString("service_deactivatedServices", new com.google.gson.GsonBuilder().create().toJson(deactivatedServices));
    }

    /**
     * Saved as JSON under services_areas; getServicesAreas further down reads it back.
     */
    public static void setServicesAreas(List<Area> servicesAreas) {
        PrefCompat.putString("services_areas", new com.google.gson.GsonBuilder().create().toJson(servicesAreas));
    }

    public static Boolean isCustomClientWorkflow() {
        return PrefCompat.getBooleanWithDefault("CUSTOM_CLIENT_WORKFLOW", Boolean.valueOf(false));
    }

    public static void setCustomClientWorkflow(boolean customClientWorkflow) {
        PrefCompat.putBoolean("CUSTOM_CLIENT_WORKFLOW", Boolean.valueOf(customClientWorkflow));
    }

    public static Boolean isDisableDefaultPhoneNumberHint() {
        return PrefCompat.getBooleanWithDefault("DISABLE_DEFAULT_PHONE_NUMBER_HINT", Boolean.valueOf(true));
    }

    public static void setDisableDefaultPhoneNumberHint(boolean disableDefaultPhoneNumberHint) {
        PrefCompat.putBoolean("DISABLE_DEFAULT_PHONE_NUMBER_HINT", Boolean.valueOf(disableDefaultPhoneNumberHint));
    }

    public static List<ServiceGroup> getGroups() {
        // Only the raw List class reaches PrefCompat, so the ServiceGroup element type is an
        // unchecked cast. getServicesAreas, by contrast, gives Gson a full TypeToken. A null
        // result becomes an empty list.
        List<ServiceGroup> value = (List<ServiceGroup>) PrefCompat.getObject("groups", List.class);
        return value == null ? new ArrayList<ServiceGroup>()
                : value;
    }

    public static boolean setGroups(List<ServiceGroup> groups) {
        return PrefCompat.putObject("groups", groups);
    }

    /**
     * Same raw-class pattern with HashMap, and no null fallback. The String-to-String shape
     * matches what AppUtils.buildServiceIconMap produces.
     */
    public static HashMap<String, String> getServicesIcons() {
        return (HashMap<String, String>) PrefCompat.getObject("servicesIcones", HashMap.class);
    }

    public static boolean setServicesIcons(HashMap<String, String> servicesIcones) {
        return PrefCompat.putObject("servicesIcones", servicesIcones);
    }

    /**
     * Keys are declared Long, but only HashMap.class reaches PrefCompat, so both key and value
     * types are unchecked casts.
     */
    public static HashMap<Long, WorkingHour> getWorkingHours() {
        return (HashMap<Long, WorkingHour>) PrefCompat.getObject("workingHours", HashMap.class);
    }

    public static boolean setWorkingHours(HashMap<Long, WorkingHour> workingHours) {
        return PrefCompat.putObject("workingHours", workingHours);
    }

    public static List<Area> getServicesAreas() {
        String strServicesAreas =
                PrefCompat.getStringWithDefault("services_areas", "");

        Type list_type = new com.google.gson.reflect.TypeToken<List<Area>>() {
        }.getType();

        List<Area> servicesAreas =
                new com.google.gson.GsonBuilder().create().fromJson(strServicesAreas, list_type);

        // The same null-to-empty fallback as getDeactivatedServices, so an unset key returns a new
        // empty list.
        return servicesAreas == null ? new ArrayList<Area>() : servicesAreas;
    }

    /**
     * Reads "isShowWatinPeople" with a default of true.
     */
    public static boolean isShowWaitingPeople() {
        return PrefCompat.getBooleanWithDefault("isShowWatinPeople", Boolean.valueOf(true));
    }

    public static boolean setPrintAfterSms(boolean printAfterSms) {
        return PrefCompat.putBoolean("printAfterSMS", Boolean.valueOf(printAfterSms));
    }

    public static boolean isPrintAfterSms() {
        return PrefCompat.getBoolean("printAfterSMS");
    }

    /**
     * No null fallback, unlike getGroups: callers get whatever getObject returns for a missing
     * key.
     */
    public static List<Service> getServices() {
        return (List<Service>) PrefCompat.getObject("services", List.class);
    }

    public static boolean setServices(List<Service> services) {
        return PrefCompat.putObject("services", services);
    }

    public static boolean isCompanyNameOnTicket() {
        return PrefCompat.getBooleanWithDefault("isCompanyNameOnTicket", Boolean.valueOf(false));
    }

    public static void setCompanyNameOnTicket(boolean isCompanyNameOnTicket) {
        PrefCompat.putBoolean("isCompanyNameOnTicket", Boolean.valueOf(isCompanyNameOnTicket));
    }

    /**
     * The result is cast to Integer and unboxed explicitly; the other int getters rely on
     * auto-unboxing.
     */
    public static int getAppVersionNumber() {
        return ((Integer) PrefCompat.getIntegerWithDefault("app_version_number", Integer.valueOf(0))).intValue();
    }

    public static void setAppVersionNumber(int appVersionNumber) {
        PrefCompat.putInteger("app_version_number", Integer.valueOf(appVersionNumber));
    }

    /**
     * Defaults while unset: 8 after generating a ticket, 5 after printing, and 5 for the
     * suggestion delay stored under "delayTimeSuggesTicket".
     */
    public static int getDelayTimeAfterGenerateTicket() {
        return PrefCompat.getIntegerWithDefault("delayTimeAfterGenerateTicket", Integer.valueOf(8));
    }

    public static boolean setDelayTimeAfterGenerateTicket(int delayTimeAfterGenerateTicket) {
        return PrefCompat.putInteger( "delayTimeAfterGenerateTicket", Integer.valueOf(delayTimeAfterGenerateTicket));
    }

    public static int getDelayTimeAfterPrintTicket() {
        return PrefCompat.getIntegerWithDefault("delayTimeAfterPrintTicket", Integer.valueOf(5));
    }

    public static boolean setDelayTimeAfterPrintTicket(int delayTimeAfterPrintTicket) {
        return PrefCompat.putInteger(  "delayTimeAfterPrintTicket", Integer.valueOf(delayTimeAfterPrintTicket));
    }

    public static int getDelayTimeSuggestTicket() {
        return PrefCompat.getIntegerWithDefault("delayTimeSuggesTicket", Integer.valueOf(5));
    }

    public static boolean setDelayTimeSuggestTicket(int delayTimeSuggesTicket) {
        return PrefCompat.putInteger("delayTimeSuggesTicket", Integer.valueOf(delayTimeSuggesTicket));
    }

    public static boolean setStartWorkingHours(HashMap<Integer, List<Integer>> workingHours) {
        return PrefCompat.putObject("startWorkingHours", workingHours);
    }

    public static int getNumberOfTicketsToPrint() {
        return PrefCompat.getIntegerWithDefault("numberOfTicketsToPrint", Integer.valueOf(1));
    }

    public static void setNumberOfTicketsToPrint(int numberOfTicketsToPrint) {
        PrefCompat.putInteger("numberOfTicketsToPrint", Integer.valueOf(numberOfTicketsToPrint));
    }

    public static boolean isTicketTemplateNormal() {
        return PrefCompat.getBooleanWithDefault("isTicketTemplateNormal", Boolean.valueOf(true));
    }

    public static void setTicketTemplateNormal(boolean ticketTemplateNormal) {
        PrefCompat.putBoolean("isTicketTemplateNormal", Boolean.valueOf(ticketTemplateNormal));
    }

    public static boolean isDisplayWelcome() {
        return PrefCompat.getBooleanWithDefault("displayWelcome", Boolean.valueOf(true));
    }

    public static boolean setDisplayWelcome(boolean displayWelcome) {
        return PrefCompat.putBoolean("displayWelcome", Boolean.valueOf(displayWelcome));
    }

    public static Boolean getEnableAdvertFieldView() {
        return PrefCompat.getBooleanWithDefault("enableAdvertFieldView", Boolean.valueOf(false));
    }

    public static void setEnableAdvertFieldView(boolean enableAdvertFieldView) {
        PrefCompat.putBoolean("enableAdvertFieldView", Boolean.valueOf(enableAdvertFieldView));
    }

    public static Boolean getEnableCustomAdvert() {
        return PrefCompat.getBooleanWithDefault("enableCustomAdvert", Boolean.valueOf(false));
    }

    public static void setEnableCustomAdvert(boolean enableCustomAdvert) {
        PrefCompat.putBoolean("enableCustomAdvert", Boolean.valueOf(enableCustomAdvert));
    }

    /**
     * Delegates to PrefCompat.clear, which decides what is removed.
     */
    public static void clear(){
        PrefCompat.clear();
    }

    // The names the screens and printers use for the settings above.

    public static ConnectDeviceInfo getConnectDeviceInfo() {
        // getConnectDeviceInfo, getDeviceInfo and getDeviceKioskInfos all read the same
        // deviceKioskInfos entry.
        return getDeviceKioskInfos();
    }

    public static ConnectDeviceInfo getDeviceInfo() {
        return getDeviceKioskInfos();
    }

    public static Settings getPrinterSettings() {
        return getSettings();
    }

    /**
     * saveSettings and savePrinterSettings both write the single "settings" entry, so printer
     * settings and general settings are one stored object.
     */
    public static void saveSettings(Settings settings) {
        setSettings(settings);
    }

    public static void savePrinterSettings(Settings settings) {
        setSettings(settings);
    }

    public static String getLanguage() {
        return getAdminLanguage();
    }

    public static List<String> getMessageLanguages() {
        return getAvailableLanguages();
    }

    public static int getPhonePrefix() {
        return getPrefixPhone();
    }

    public static int getTicketCount() {
        return getNumberOfTicketsToPrint();
    }

    public static String getAdvertLeftText() {
        return getLeftViewAdvert();
    }

    public static String getAdvertRightText() {
        return getRightViewAdvert();
    }

    /**
     * getMobileNumber, getBottomUrlText and getAdvertRightText all read rightViewAdvert. Calling
     * setRightViewAdvert changes what all three return.
     */
    public static String getMobileNumber() {
        return getRightViewAdvert();
    }

    public static String getBottomUrlText() {
        return getRightViewAdvert();
    }

    public static boolean isAdvertEnabled() {
        // Unboxes the Boolean returned by getEnableCustomAdvert.
        return getEnableCustomAdvert();
    }

    public static boolean isAdvertRightFieldShown() {
        return getEnableAdvertFieldView();
    }

    public static boolean isCustomClientWorkFlow() {
        return isCustomClientWorkflow();
    }

    public static void setCustomClientWorkFlow(boolean customClientWorkflow) {
        setCustomClientWorkflow(customClientWorkflow);
    }

    public static boolean isLogoPrinted() {
        return isMustPrintLogo();
    }

    /**
     * All three people-waiting aliases read peopleWaitingView, not the "peoplewaiting" key that
     * setPeopleWaiting writes.
     */
    public static boolean isPeopleAheadEnabled() {
        return isPeopleWaitingView();
    }

    public static boolean isPeopleAheadShown() {
        return isPeopleWaitingView();
    }

    public static boolean isWaitingPeopleEnabled() {
        return isPeopleWaitingView();
    }

    public static boolean isWaitingTimeEnabled() {
        return isTimeWaiting();
    }

    public static boolean isWaitingTimeShown() {
        return isTimeWaiting();
    }

    public static boolean isPhoneNumberRequired() {
        return isRequiredPhoneNumber();
    }

    public static void setPhoneNumberRequired(boolean requiredPhoneNumber) {
        setRequiredPhoneNumber(requiredPhoneNumber);
    }

    public static boolean isServiceIconEnabled() {
        return isEnableIconService();
    }

    public static boolean isUserFullnameEnabled() {
        return isVisibleName();
    }

    /**
     * Writes isRequiredName, while isUserFullnameEnabled reads isVisibleName. So the value passed
     * here is not what isUserFullnameEnabled returns.
     */
    public static void setUserFullnameRequired(boolean requiredName) {
        setRequiredName(requiredName);
    }

    public static boolean isUserPhoneEnabled() {
        return isVisiblePhone();
    }

    /**
     * Alias setters like this one discard the boolean returned by the underlying setter.
     */
    public static void setUserPhoneEnabled(boolean visiblePhone) {
        setVisiblePhone(visiblePhone);
    }

    public static void setQuickPrint(boolean quickTicket) {
        setQuickTicket(quickTicket);
    }

    public static void setTicketRequiredAfterSms(boolean printAfterSms) {
        setPrintAfterSms(printAfterSms);
    }

    public static void setModifyPhonePrefix(boolean canModifyPhonePrefix) {
        setCanModifyPhonePrefix(canModifyPhonePrefix);
    }

    public static void setDefaultPhoneNumberHintDisabled(boolean disabled) {
        setDisableDefaultPhoneNumberHint(disabled);
    }

    /**
     * The sleep-time aliases map onto the delay keys. After SMS maps to
     * delayTimeAfterGenerateTicket, after ticket to delayTimeAfterPrintTicket, and after SMS
     * ticket to delayTimeSuggesTicket.
     */
    public static void setSleepTimeAfterSms(int seconds) {
        setDelayTimeAfterGenerateTicket(seconds);
    }

    public static void setSleepTimeAfterTicket(int seconds) {
        setDelayTimeAfterPrintTicket(seconds);
    }

    public static void setSleepTimeAfterSmsTicket(int seconds) {
        setDelayTimeSuggestTicket(seconds);
    }

    /**
     * The default and first templates both write isTicketTemplateNormal, and the alternative and
     * second both write the medium flag. The third writes the large flag.
     */
    public static void setDefaultTicketTemplate(boolean normal) {
        setTicketTemplateNormal(normal);
    }

    public static void setAlternativeTicketTemplate(boolean medium) {
        setTicketMediumTemplate(medium);
    }

    public static void setFirstTicketTemplate(boolean normal) {
        setTicketTemplateNormal(normal);
    }

    public static void setSecondTicketTemplate(boolean medium) {
        setTicketMediumTemplate(medium);
    }

    public static void setThirdTicketTemplate(boolean large) {
        setTicketLargeTemplate(large);
    }
}
