/*
 * Application subclass that, at process start, loads preferences, seeds default settings, creates
 * the configured ticket printer, migrates stored kiosk flags by the saved app version, and
 * schedules a repeating broadcast to LogsSchedulingService. Everything else is static state that
 * other code reads and writes: API clients built from URLs by the setters, the language, selected
 * area, current activity and a connecting dialog. Service groups are cached in memory and also
 * saved through SettingsStore, and the getter falls back to the saved copy. initialize needs
 * appContext set first, since its version lookup and alarm scheduling go through getAppContext.
 */
package com.fenvinex.rightqkiosk.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import com.fenvinex.rightqkiosk.api.KioskApi;
import com.fenvinex.rightqkiosk.api.RetrofitClients;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs.PrefCompat;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.services.LogsSchedulingService;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Holds process-wide static state: ticket printers, API clients, kiosk language and cached service
 * groups.
 */
public class RightQ extends Application {
  /**
   * Set in onCreate; stays null before then, so static helpers using it must not run earlier.
   */
  private static Context appContext;
  private static EpsonTicketPrinter epsonPrinter;
  private static StarTicketPrinter starPrinter;
  public static KioskApi mainApi;
  public static KioskApi loginApi;
  public static KioskApi geoApi;
  public static KioskApi monitoringApi;
  public static KioskApi crmApi;
  private static String language;
  /**
   * Null means not loaded yet; getServiceGroups fills it from SettingsStore on first read.
   */
  private static List<Service> serviceGroups;
  private static Area selectedArea;
  private static AlarmManager alarmManager;
  private static PendingIntent alarmIntent;
  private static Activity currentActivity;
  public static MaterialDialog connectingDialog;
  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;
    File logfile = new File(this.getFilesDir(), "logfile");
    initialize(this,getPackageName());
  }


  public static KioskApi getMainApi() {
    return mainApi;
  }

  public static void initialize(Context context, String packageName) {
    PrefCompat.init(context);
    // With no stored settings, a Settings with printing and SMS tickets off is saved first, so the
    // reads below have an object to work with.
    if(SettingsStore.getSettings() == null) {
      Settings kioskSettings = new Settings();
      kioskSettings.setEnablePrintTicket(false);
      kioskSettings.setEnableSmsTicket(false);
      SettingsStore.setSettings(kioskSettings);
    }

    // Initialize the Star or Epson printer
    if (SettingsStore.getSettings().isEnablePrintTicket()) {
      Settings settings = SettingsStore.getSettings();
      if (settings.getBrand() != null) {
        // A brand containing "STAR" selects StarTicketPrinter, and any other non-null brand selects
        // EpsonTicketPrinter. A null brand, or printing disabled, leaves both printers unset.
        if (settings.getBrand().contains("STAR")) {
          starPrinter = StarTicketPrinter.create(settings.getTarget());
        } else {
          epsonPrinter = EpsonTicketPrinter.create(context, settings.getTarget(), settings.getModel());
        }
      }
    }

    // If the package lookup throws, the catch skips the migration and the stored version is left
    // as it was.
    int appVersionNumber = 0;
    try {
      PackageInfo packageInfo = RightQ.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
      appVersionNumber = packageInfo.versionCode;
      Settings settings = SettingsStore.getSettings();

      // A stored version of 0 means none was ever recorded, so the cached service icons under
      // "servicesIcones" are cleared.
      if (SettingsStore.getAppVersionNumber() == 0){
        // deleting services icons
        PrefCompat.putObject("servicesIcones",null);
      }
      // For stored versions below 4, quick ticket and name or phone entry are made exclusive.
      // Quick ticket wins first: it turns off name, phone, SMS and print-after-SMS, so the two
      // checks below then find false. With quick ticket off and phone visible, print-after-SMS
      // copies the SMS flag, e.g. SMS on gives true.
      if (SettingsStore.getAppVersionNumber() < 4) {
        if (SettingsStore.isQuickTicket()) {
          SettingsStore.setVisibleName(false);
          SettingsStore.setRequiredName(false);
          SettingsStore.setVisiblePhone(false);
          SettingsStore.setCanModifyPhonePrefix(false);
          // This mutates the same settings object read above, so the SMS check further down sees
          // the change.
          settings.setEnableSmsTicket(false);
          SettingsStore.setSettings(settings);
          SettingsStore.setPrintAfterSms(false);
        }
        if (SettingsStore.isVisibleName()) {
          SettingsStore.setQuickTicket(false);
        }
        if (SettingsStore.isVisiblePhone()) {
          SettingsStore.setQuickTicket(false);
          //  Check if kiosk is sending sms
          if (settings.isEnableSmsTicket()) {
            SettingsStore.setPrintAfterSms(true);
          } else {
            SettingsStore.setPrintAfterSms(false);
          }
        }
      }

      // After the current versionCode is stored, the blocks above run again only while the stored
      // number is 0 or below 4.
      SettingsStore.setAppVersionNumber(appVersionNumber);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Runs even when the package lookup failed.
    scheduleLogAlarm();
  }

  /**
   * Sticky immersive flags hide the status and navigation bars; a swipe shows them briefly and
   * they hide again.
   */
  public static void setFullScreen(AppCompatActivity parentActivity) {
    final View decorView = parentActivity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
      View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
      View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
      View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  public static void setEpsonPrinter(EpsonTicketPrinter ticketPrinter) {
    epsonPrinter = ticketPrinter;
  }

  public static void setStarPrinter(StarTicketPrinter ticketPrinter) {
    starPrinter = ticketPrinter;
  }

  public static void setSelectedArea(Area area) {
    selectedArea = area;
  }

  /**
   * Each call builds a new client for the given URL; the matching getter returns null until a
   * setter has run.
   */
  public static void setMainApi(String apiUrl) {
    mainApi = RetrofitClients.getLongTimeoutClient(apiUrl).create(KioskApi.class);
  }

  /**
   * Writes both the store and the cache, so getServiceGroups returns this list without reading the
   * store again.
   */
  public static void setServiceGroups(List<Service> groups){
    SettingsStore.setServices(groups);
    serviceGroups = groups;
  }

  public static KioskApi getLoginApi() { return loginApi; }

  /**
   * Categories have no in-memory copy; getCategories reads SettingsStore on every call.
   */
  public static void saveCategories(List<Area> categories) {
    SettingsStore.setServicesAreas(categories);
  }

  public static KioskApi getGeoApi() { return geoApi; }

  public static void setLoginApi(String apiUrl) { loginApi = RetrofitClients.getLoginClient(apiUrl).create(KioskApi.class); }

  public static KioskApi getMonitoringApi() { return monitoringApi; }

  public static void setGeoApi(String apiUrl) { geoApi = RetrofitClients.getGeoClient(apiUrl).create(KioskApi.class); }

  public static KioskApi getCrmApi() { return crmApi; }

  public static void setMonitoringApi(String apiUrl) { monitoringApi = RetrofitClients.getMonitoringClient(apiUrl).create(KioskApi.class); }

  public static List<Area> getCategories() {return SettingsStore.getServicesAreas();}

  public static void setCrmApi(String apiUrl) { crmApi = RetrofitClients.getCrmClient(apiUrl).create(KioskApi.class); }

  public static void setLanguage(String code) { language = code; }

  public static void setCurrentActivity(Activity activity) { currentActivity = activity; }

  /**
   * Loads once from SettingsStore when the cache is null; a null from the store leaves it null, so
   * the next call tries again.
   */
  public static List<Service> getServiceGroups(){
    if(serviceGroups==null) {
      serviceGroups = SettingsStore.getServices();
    }
    return serviceGroups;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static EpsonTicketPrinter getEpsonPrinter() {
    return epsonPrinter;
  }

  public static String getLanguage() {
    return language;
  }

  public static Area getSelectedArea() {
    return selectedArea;
  }

  public static StarTicketPrinter getStarPrinter() {
    return starPrinter;
  }

  private static boolean isLogAlarmSet() {
    Intent alarmReceiver = new Intent(getAppContext(), LogsSchedulingService.class);
    // FLAG_NO_CREATE yields null when no matching PendingIntent exists; the request code 111 and
    // target must equal those in scheduleLogAlarm for this check to find it.
    PendingIntent sender = PendingIntent.getBroadcast(getAppContext(), 111, alarmReceiver, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    return (sender != null);
  }

  public static void cancelLogAlarm() {
    // Both fields are set only by a scheduleLogAlarm call in this process, so an alarm set while
    // they stayed null is not cancelled here.
    if (alarmManager != null && alarmIntent != null) {
      alarmManager.cancel(alarmIntent);
      // The PendingIntent goes too, so isLogAlarmSet lets scheduleLogAlarm set the new interval.
      alarmIntent.cancel();
    }
  }

  public static void scheduleLogAlarm() {
    // Schedules only when no alarm PendingIntent exists and device kiosk info is stored; otherwise
    // it does nothing.
    if (!isLogAlarmSet() && SettingsStore.getDeviceKioskInfos() != null) {
      try {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // RTC alarms do not wake the device; the first one fires at the current time, then every
        // getRepeatTime() seconds, e.g. 300 gives 300000 ms.
        alarmManager = (AlarmManager) getAppContext().getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(getAppContext(), LogsSchedulingService.class);
        alarmIntent = PendingIntent.getBroadcast(getAppContext(), 111, receiverIntent, PendingIntent.FLAG_IMMUTABLE);
        // repeat interval is stored in seconds
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), SettingsStore.getRepeatTime() * 1000, alarmIntent);
      } catch (Exception e) {
        // Errors are logged through both loggers and not rethrown, so initialize still completes.
        KioskUtils.logEvent(getAppContext(), "app", "SET ALARM PUSH LOGS", "ERROR", e.getMessage());
        AppLogger.create().logException(e);
      }
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

}
