/*
 * Static helpers for the kiosk app: service-group checks for an operator, weekly schedule lookups
 * over the working hours held in SettingsStore, device and geo info sent to remote APIs, fragment
 * swaps, and a daily logging path. Logging goes through logEvent. It appends to a dated file in
 * the KioskLight folder of external storage via writeSdFile, or prepends to a private "logfile"
 * via appendInternalLog when that storage is not mounted. pushLogs later reads the same files,
 * named with the shared dateFormat day stamp, and uploads them through pushLog. Network calls are
 * enqueued with Retrofit and report failures only to the loggers.
 */
package com.fenvinex.rightqkiosk.tools;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.info.KioskInfo;
import com.fenvinex.rightqkiosk.info.LogRequest;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.CompanyNames;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.services.LogsJobService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KioskUtils {

    /**
     * Day stamp in the device's default time zone. logEvent and pushLogs both build file names
     * such as "app-" plus this stamp plus ".log", so pushLogs only ever reads the files for the
     * current day.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns 2 when the operator's name matches, ignoring case, a service id in a group of more
     * than two ids, and 1 when that group has exactly two. Returns 0 when no group of two or more
     * matches or an input is null or empty. Groups are scanned in list order and the first match
     * wins: with groups [A,B] and [A,C,D], operator "a" gives 1.
     */
    public static int getGroupLevel (List<ServiceGroup> serviceGroups, Operator selectedOperator){

        if(serviceGroups!= null && serviceGroups.size() > 0 && selectedOperator != null){
            for(ServiceGroup group : serviceGroups){
                if(group.getServiceIds().size() >= 2){
                    for (String service:group.getServiceIds()){
                        if(selectedOperator.getName().equalsIgnoreCase(service)){
                            if(group.getServiceIds().size() > 2)
                                return 2;
                            else
                                return 1;
                        }
                    }
                }
            }
        }

        return 0;
    }



    /**
     * Picks the working hour that starts next after nowInPlc within the week, wrapping to the
     * earliest entry of the week when nothing later remains; at least one stored working hour is
     * needed, because the fallback calls get(0) on the list.
     */
    public static WorkingHour findNextSchedule(Calendar nowInPlc){

        Collection<WorkingHour> hours = new ArrayList<>();
        ArrayList<WorkingHour> workingHourArrayList = new ArrayList<>();
        HashMap<Long, WorkingHour> workingHourHashMap = SettingsStore.getWorkingHours();

        // A null map leaves hours as the empty list, so both lists below stay empty.
        if(workingHourHashMap != null){
            hours = workingHourHashMap.values();
        }

        workingHourArrayList.clear();
        workingHourArrayList.addAll(hours);

        HashMap<Long, WorkingHour> workingHashMap = new HashMap<>();
        Calendar calendarFakeDate = Calendar.getInstance();

        for(WorkingHour wh : workingHourArrayList) {

            calendarFakeDate.set(Calendar.HOUR_OF_DAY, wh.getStartHour());
            calendarFakeDate.set(Calendar.MINUTE, wh.getStartMinute());
            // Sort key is today's date at the entry's start time plus one day of milliseconds per
            // day index, so keys order entries by day, then by start time. For example, day 2 at
            // 09:00 sorts before day 2 at 14:00, and both sort before day 3 at 08:00. Two entries
            // with the same day and start time share a key, and the later put replaces the earlier
            // one.
            workingHashMap.put(calendarFakeDate.getTimeInMillis() + (wh.getDay() * 86400000L), wh);
        }

        // The keys are sorted ascending with sortLongs, and the list is then rebuilt in that
        // order, so the loop below sees entries from the earliest day and time onward.
        Long[] workingHourIntegerList = new ArrayList<Long>(workingHashMap.keySet()).toArray(new Long[workingHashMap.size()]);
        sortLongs(workingHourIntegerList);

        workingHourArrayList.clear();
        for (Long key : workingHourIntegerList)
            workingHourArrayList.add(workingHashMap.get(key));

        WorkingHour selected = null;

        for (int i=0; i<= workingHourArrayList.size() - 1; i++){

            WorkingHour h = workingHourArrayList.get(i);

            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so getDay() is treated as 0-based and
            // compared after adding one. A later-day entry is taken only if nothing is selected
            // yet. Because the list is sorted, that is the first later-day entry, and any future
            // same-day entry sorts earlier and wins over it.
            if(h.getDay() + 1 > nowInPlc.get(Calendar.DAY_OF_WEEK)){
                if(selected != null){
                    continue;
                }
            } else if (h.getDay() + 1 == nowInPlc.get(Calendar.DAY_OF_WEEK)) {

                Calendar fromInPlc = (Calendar) nowInPlc.clone();
                fromInPlc.set(Calendar.HOUR_OF_DAY, h.getStartHour());
                fromInPlc.set(Calendar.MINUTE, h.getStartMinute());

                Calendar toInPlc = (Calendar) nowInPlc.clone();
                toInPlc.set(Calendar.HOUR_OF_DAY, h.getEndHour());
                toInPlc.set(Calendar.MINUTE, h.getEndMinute());

                // Same-day entries that start at or before now are skipped. Example: now Tuesday
                // 10:00 with entries Tuesday 09:00, Tuesday 14:00 and Wednesday 08:00. 09:00 is
                // skipped, 14:00 is selected, and Wednesday is then skipped because a selection
                // exists.
                if(fromInPlc.getTimeInMillis() <= nowInPlc.getTimeInMillis()){
                    continue;
                }

                if (selected != null) {
                    Calendar nowInPlcSelected = (Calendar) nowInPlc.clone();
                    fromInPlc.set(Calendar.HOUR_OF_DAY, selected.getStartHour());
                    fromInPlc.set(Calendar.MINUTE, selected.getStartMinute());
                    if (toInPlc.getTimeInMillis() < nowInPlcSelected.getTimeInMillis()) { // new is closer than old

                    } else {
                        continue;
                    }
                }
            } else {
                // Entries on earlier days of the week are never picked in the loop; they can only
                // come back through the wraparound below.
                continue;
            }
            selected = h;
        }
        // Nothing left this week, so the first sorted entry, the earliest day and start time, is
        // returned. For example, Saturday evening with no later entry yields the first Sunday slot
        // if one exists.
        if(selected == null){
            selected = workingHourArrayList.get(0);
        }
        return selected;
    }

    /**
     * Copies the activity's configuration with the given locale and resolves the string through a
     * context built from that copy, so the activity's own locale is left unchanged. With "fr", the
     * French resource is returned if one exists, otherwise the default.
     */
    public static String getLocalizedString(Activity context, int stringId, String languageCode) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(languageCode));
        Context localizedContext = context.createConfigurationContext(configuration);
        return localizedContext.getResources().getString(stringId);
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Uses the same matching as getGroupLevel but does not stop early: every matching service in
     * every qualifying group overwrites message, so the last match in list order decides. The
     * "more than two" or "two services" resource is formatted with
     * CompanyNames.getServiceNames(group). A null context falls back to the application context,
     * and the result is "" when nothing matches.
     */
    public static String buildDeactivationMessage(Context context, List<ServiceGroup> serviceGroups, Operator selectedOperator){

        String message = "";
        if(serviceGroups!= null && serviceGroups.size() > 0 && selectedOperator != null){
            for(ServiceGroup group : serviceGroups){
                if(group.getServiceIds().size() >= 2){
                    for (String service:group.getServiceIds()){
                        if(selectedOperator.getName().equalsIgnoreCase(service)){

                            if(group.getServiceIds().size() > 2)
                                if(context == null)
                                    message = RightQ.getAppContext().getResources().getString(R.string.service_deactivation_group_more_than_two_services_message, CompanyNames.getServiceNames(group));
                                else
                                    message = context.getResources().getString(R.string.service_deactivation_group_more_than_two_services_message, CompanyNames.getServiceNames(group));
                            else
                            if(context == null)
                                message = RightQ.getAppContext().getString(R.string.service_deactivation_group_two_services_message, CompanyNames.getServiceNames(group));
                            else
                                message = context.getResources().getString(R.string.service_deactivation_group_two_services_message, CompanyNames.getServiceNames(group));
                        }
                    }
                }
            }
        }
        return message;
    }

    /**
     * Lowercases each space-separated word and uppercases its first letter, joining the words with
     * single spaces. Empty pieces from repeated or leading spaces are dropped, so "hELLO  wORLD"
     * gives "Hello World". A string of only spaces gives "" because split drops trailing empty
     * strings. A null str throws at length().
     */
    public static String capitalizeWords(String str){

        if(str.length() == 0)
            return str;

        String[] words = str.split(" ");
        int wordsLen = words.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wordsLen; i++) {

            String word = words[i].toLowerCase();
            if (word.isEmpty()) continue;

            // Only the last piece goes without a trailing space; since split drops trailing empty
            // pieces, that last piece is never empty.
            if (i + 1 == wordsLen) {
                sb.append(word.substring(0, 1).toUpperCase());
                sb.append(word.substring(1));
            } else {
                sb.append(word.substring(0, 1).toUpperCase());
                sb.append(word.substring(1));
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole file KioskLight/fileName under the external storage root, appending "\n"
     * after each line. Returns null without read permission, or when opening or reading fails. A
     * missing file arrives as FileNotFoundException, and the failure is also written through
     * logEvent under the "app" tag.
     */
    public static String readSdFile(String fileName, Context context) {

        if ( context.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
            return null;
        }

        File sd = Environment.getExternalStorageDirectory();
        String filePath = sd.getAbsolutePath() + "/KioskLight/" + fileName;
        File file = new File(filePath);

        FileInputStream fIn = null;
        BufferedReader myReader = null;
        StringBuilder aDataRow = new StringBuilder();

        try {
            fIn = new FileInputStream(file);
            myReader = new BufferedReader(new InputStreamReader(fIn));

            String aBuffer = "";
            while ((aBuffer = myReader.readLine()) != null) {
                aDataRow.append(aBuffer).append("\n");
            }
            String j = aDataRow.toString();
            return j;

        } catch (IOException e) {
            AppLogger.create().logException(e);
            logEvent(context, "app", "READ_SD_FILE", "ERROR", e.getMessage());
        } finally {
            try {
                if(myReader != null)
                    myReader.close();
                if(fIn != null)
                    fIn.close();
            } catch (IOException ignored) {}
        }

        return null;
    }


    /**
     * Groups the start time of each stored working hour by day index, as minutes since midnight,
     * so 08:30 becomes 510. Within a day the list follows the map's iteration order and is not
     * sorted. The result is saved with SettingsStore.setStartWorkingHours before returning. It
     * returns null, and saves nothing, when no hours are stored.
     */
    public static HashMap<Integer, List<Integer>> getScheduleMinutesByDay(){

        HashMap<Long, WorkingHour> workingHourHashMap = SettingsStore.getWorkingHours();
        if(workingHourHashMap == null){
            return null;
        }

        HashMap<Integer, List<Integer>> workingHourHashMapByDay = new HashMap<>();
        for (Map.Entry<Long, WorkingHour> entry : workingHourHashMap.entrySet()) {

            WorkingHour wh = entry.getValue();
            List<Integer> workingHourIntegerList = workingHourHashMapByDay.get(wh.getDay());
            if(workingHourIntegerList == null)
                workingHourIntegerList = new ArrayList<>();
            workingHourIntegerList.add((wh.getStartHour() * 60) + wh.getStartMinute());
            workingHourHashMapByDay.put(wh.getDay(), workingHourIntegerList);
        }
        SettingsStore.setStartWorkingHours(workingHourHashMapByDay);
        return workingHourHashMapByDay;
    }

    /**
     * Prepends log to the private "logfile", so the newest entries come first, by reading the
     * whole file and rewriting it in MODE_PRIVATE, which overwrites. On the first call
     * readInternalLog returns "", and the file becomes the entry plus "\n".
     */
    public static void appendInternalLog(Context context, String log){
        String content = "";
        try {
            content = readInternalLog(context);
            content = log +"\n"+content;
        } catch (Exception e) {
            AppLogger.create().logException(e);
        }
        try {
            FileOutputStream fos = context.openFileOutput("logfile", Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends data to KioskLight/fileName on external storage, creating the folder and the file if
     * needed. Opening FileWriter with append true keeps earlier lines. This method does no
     * permission check; logEvent checks write permission before calling it. Errors are printed or
     * logged, not rethrown.
     */
    public static void writeSdFile(Context context, String fileName, String data) {

        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath() + "/KioskLight";
        BufferedWriter bw = null;
        FileWriter fw = null;

        try {
            File mydir = new File(path);
            if(!mydir.exists()) {
                mydir.mkdirs();
            }
            File myFile = new File(mydir, fileName);
            if(!myFile.exists()) {
                myFile.createNewFile();
            }

            // APPEND MODE SET HERE
            fw = new FileWriter(myFile.getAbsoluteFile(), true);
            bw = new BufferedWriter(fw);
            bw.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            AppLogger.create().logException(e);
        } finally {
            try {
                if(bw != null) {
                    bw.close();
                }
                if(fw != null) {
                    fw.close();
                }
            } catch (IOException ignored) {}
        }
    }

    public static void logEvent(Context context, String log_tag, String action, String level, String message){

        // With external storage unmounted, only the bare message goes to the internal log, without
        // timestamp, action, level or counters.
        if(!isExternalStorageAvailable()){
            appendInternalLog(context, message);
            return;
        }

        // A null context or a missing write permission drops the entry without any trace.
        if(context == null || context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The file date uses the default time zone through dateFormat, while the line timestamp
        // below is in GMT, so near midnight a line can carry a GMT date that differs from its
        // file's date.
        String today = KioskUtils.dateFormat.format(Calendar.getInstance().getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date now = new Date();

        String temp = sdf.format(now);

        // Ticket counters from SettingsStore are clamped so that negative values show as 0.
        int failServer = SettingsStore.getTotalFailedTicketsDueToServer() > 0 ? SettingsStore.getTotalFailedTicketsDueToServer() : 0 ;
        int failTcp = SettingsStore.getTotalFailedTicketsDueToNetwork() > 0 ? SettingsStore.getTotalFailedTicketsDueToNetwork() : 0;
         int total = SettingsStore.getTotalGeneratedTickets() > 0 ? SettingsStore.getTotalGeneratedTickets() : 0;
        int printed = SettingsStore.getTotalPrintedTickets() > 0 ? SettingsStore.getTotalPrintedTickets() : 0;

        // Each entry starts with "\n", so appended entries sit on their own lines. For example,
        // tag "app" with action "PUSH_LOG" goes to the app file for today as "time : PUSH_LOG :
        // ERROR : message Total generated ticket : ...".
        temp = "\n" + temp + " : " + action + " : " + level + " : " + message + " Total generated ticket : " + total + ", Total failed ticket due to server: "+failServer+", Total failed ticket due to network : "+failTcp+", Total printed ticket : "+printed;

        writeSdFile(context, log_tag + "-" + today +".log", temp);
    }

    /**
     * Swaps destFragment into the view whose id containerLayout has. Animations are set before
     * replace so that they apply to it. With addToBackStack true, an unnamed back stack entry lets
     * back navigation restore the previous fragment. commit() schedules the change rather than
     * running it at once.
     */
    public static void replaceFragmentInLayout(FrameLayout containerLayout, FragmentManager fragmentManager,
                                               Fragment destFragment, Boolean addToBackStack,
                                               int animEnter, int animExit, int animPopEnter, int animPopExit) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);

        if (addToBackStack) {
            ft.addToBackStack((String) null);
        }

        ft.replace(containerLayout.getId(), destFragment);

        ft.commit();
    }

    /**
     * Runs the same transaction as replaceFragmentInLayout, but the container is fixed to
     * R.id.frameLayout, so the current layout must contain that view.
     */
    public static void replaceMainFragment(FragmentManager fragmentManager,
                                           Fragment destFragment, Boolean addToBackStack,
                                           int animEnter, int animExit, int animPopEnter, int animPopExit) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);

        if (addToBackStack) {
            ft.addToBackStack((String) null);
        }

        ft.replace(R.id.frameLayout, destFragment);

        ft.commit();
    }

    /**
     * Asks the geo API asynchronously for location data and fills kioskInfo from the keys city,
     * lat, lon, query (stored as the IP address), country and regionName, with missing keys
     * becoming "". The caller's object is changed only later, when the callback runs. It is
     * persisted with SettingsStore.setKioskInfo only on a non-null body, and a failure leaves it
     * untouched.
     */
    public static void fetchGeoInfo(KioskInfo kioskInfo) {

        RightQ.getGeoApi().fetchJson().enqueue(new Callback<HashMap>() {
            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                AppLogger.create().logException(t);
            }

            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.body() != null) {
                    HashMap map = response.body();
                    kioskInfo.setCity(map.get("city") == null ? "" : String.valueOf(map.get("city")));
                    kioskInfo.setLatitude(map.get("lat") == null ? "" : String.valueOf(map.get("lat")));
                    kioskInfo.setLongitude(map.get("lon") == null ? "" : String.valueOf(map.get("lon")));
                    kioskInfo.setIpAddress(map.get("query") == null ? "" : String.valueOf(map.get("query")));
                    kioskInfo.setCountry(map.get("country") == null ? "" : String.valueOf(map.get("country")));
                    kioskInfo.setRegionName(map.get("regionName") == null ? "" : String.valueOf(map.get("regionName")));
                    SettingsStore.setKioskInfo(kioskInfo);
                }

            }
        });
    }


    /**
     * Sends kioskInfo to the monitoring API without waiting for the result. A failure or an empty
     * body becomes an "app" log entry through logEvent, and nothing is retried.
     */
    public static void sendDeviceInfo(KioskInfo kioskInfo, final Context context){

        RightQ.getMonitoringApi().sendKioskLight(kioskInfo).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.create().logException(t);
                logEvent(context, "app", "SEND_DEVICE_INFO", "ERROR", t.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    logEvent(context, "app", "SEND_DEVICE_INFO", "WARNING", "API bad response");
                }
            }
        });
    }

    public static void pushLog(LogRequest log, final Context context){

        // The monitoring API base address is set again before each upload so that sendLogs goes to
        // the monitoring service; as in sendDeviceInfo, the outcome is only logged.
        RightQ.setMonitoringApi("https://monitoring.example/");

        RightQ.getMonitoringApi().sendLogs(log).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.create().logException(t);
                logEvent(context, "app", "PUSH_LOG", "ERROR", t.getMessage());
            }
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    logEvent(context, "app", "PUSH_LOG", "WARNING", "API bad response");
                }
            }
        });
    }

    /**
     * Bubble sort, ascending and in place: each pass carries the largest remaining value to the
     * end, so [3, 1, 2] becomes [1, 2, 3] during the first pass. Comparisons unbox the values, so
     * a null element throws NullPointerException.
     */
    static void sortLongs(Long a[]) {
        int n = a.length;
        Long temp = 0L;
        for (int i = 0; i < n; i++) {
            for (int j = 1; j < (n - i); j++) {
                if (a[j-1] > a[j]) {
                    //swap the elements!
                    temp = a[j-1];
                    a[j-1] = a[j];
                    a[j] = temp;
                }

            }
        }
    }

    /**
     * Gathers build details and the stored connection data into a new KioskInfo. deviceId is a
     * fresh random UUID on each call, so it differs between calls.
     * SettingsStore.getConnectDeviceInfo() must be non-null here; it is read four times.
     */
    public static KioskInfo buildDeviceInfo(Context context) {

        KioskInfo kiosk = new KioskInfo();
        kiosk.setPhoneApi(String.valueOf(Build.VERSION.SDK_INT));
        kiosk.setDeviceId(UUID.randomUUID().toString());
        kiosk.setPhoneName(String.valueOf(Build.DEVICE));
        kiosk.setPhoneModel(String.valueOf(Build.MODEL));
        kiosk.setPhoneManufacturer(String.valueOf(Build.MANUFACTURER));
        kiosk.setOffice(SettingsStore.getConnectDeviceInfo().getKioskId());
        kiosk.setCode(SettingsStore.getConnectDeviceInfo().getCode());
        kiosk.setApikey(SettingsStore.getConnectDeviceInfo().getApiKey());
        kiosk.setCompany(SettingsStore.getConnectDeviceInfo().getCompanyName());
        kiosk.setAppVersion(KioskUtils.getAppVersion(context));

        return kiosk;
    }

    /**
     * The device as the log uploads describe it: maker, model, Android version and app version.
     */
    public static String getDeviceDetails(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + "), app " + getAppVersion(context);
    }

    /**
     * Counts enabled operators and returns true at two or more, so an empty list gives false and a
     * null list throws.
     */
    public static boolean hasAtLeastTwoActive( ArrayList<Operator> operatorArrayList){

        int tmp = 0;
        for ( Operator o : operatorArrayList){

            if(o.isEnabled()){
                tmp++;
            }
        }

        if(tmp >= 2)
            return true;

        return false;
    }

    /**
     * Tells whether the range from startInPlc to endInPlc overlaps any stored working hour on
     * startInPlc's day, apart from the one whose id matches workingHour. DAY_OF_WEEK minus one
     * maps Sunday to 0 to match getDay(). Each entry's bounds take the dates of startInPlc and
     * endInPlc with the entry's start and end times. Returns false when no hours are stored or
     * none fall on that day.
     */
    public static boolean isWithinSchedule(Calendar startInPlc, Calendar endInPlc, WorkingHour workingHour){

        int day = startInPlc.get(Calendar.DAY_OF_WEEK) - 1;

        boolean within = false;
        if(SettingsStore.getWorkingHours() == null){
            return false;
        }

        Map<Long, WorkingHour> whs = SettingsStore.getWorkingHours()
                .entrySet()
                .stream()
                .filter(item -> (item.getValue().getDay() == day))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        if(whs.entrySet().isEmpty())
            return false;

        for (Map.Entry<Long, WorkingHour> entry : whs.entrySet()) {

            WorkingHour wh = entry.getValue();


            Calendar fromInPlc = (Calendar) startInPlc.clone();
            fromInPlc.set(Calendar.HOUR_OF_DAY, wh.getStartHour());
            fromInPlc.set(Calendar.MINUTE, wh.getStartMinute());

            Calendar toInPlc = (Calendar) endInPlc.clone();
            toInPlc.set(Calendar.HOUR_OF_DAY, wh.getEndHour());
            toInPlc.set(Calendar.MINUTE, wh.getEndMinute());

            // The entry with the same id as workingHour is the one being edited: it is skipped.
            if(workingHour != null && wh.getId() == workingHour.getId()){
                continue;
            }

            // Overlap tests, with the candidate as d1–d2 and the entry as d3–d4: entry start
            // strictly inside, entry end strictly inside, entry wrapping the candidate, shared
            // start with later end, shared end with earlier start, or identical bounds. Example:
            // candidate 10:00–12:00 against 11:00–13:00 overlaps because the start is inside.
            // Against 12:00–14:00 no test holds, since bounds that only touch fail the strict
            // checks, so back-to-back slots are allowed.
            if (isDate2InsideRange(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime())) {
                within = true;
                continue;
            }
            if(isDate3InsideRange(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime())){
                within = true;
                continue;
            }
            // passing through
            if(spansRange(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime())){
                within = true;
                continue;
            }
            if (startsAtAndEndsAfter(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime()) ) {
                within = true;
                continue;
            }
            if(endsAtAndStartsBefore(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime())) {
                within = true;
                continue;
            }
            if (hasSameBounds(startInPlc.getTime(), endInPlc.getTime(), fromInPlc.getTime(), toInPlc.getTime())) {
                within = true;
                continue;
            }
        }

        return within;
    }

    /**
     * Inclusive on both ends: with start 09:00 and end 17:00, a test time of exactly 09:00 or
     * 17:00 counts as within.
     */
    static boolean isWithinRange(Date startDate, Date test, Date endDate) {
        return !(test.before(startDate) || test.after(endDate));
    }

    /*
        ----------  d1 ---------------|------d3-------|---------|------d2-------
    */
    public static boolean isDate2InsideRange(Date d1, Date d2, Date d3, Date d4) {
        // True only when d3 lies strictly between d1 and d2; d4 is not read.
        return (d3.after(d1) && d3.before(d2));
    }

    /*
        ----------  d1 ---------------|----------|---------d4----|------d2-------
    */
    public static boolean isDate3InsideRange(Date d1, Date d2, Date d3, Date d4) {
        // True only when d4 lies strictly between d1 and d2; d3 is not read.
        return (d4.after(d1) && d4.before(d2));
    }

    public static boolean spansRange(Date d1, Date d2, Date d3, Date d4) {
        // Strict on both sides: d3–d4 must start before d1 and end after d2, so shared bounds are
        // left to the equality checks below.
        return d3.before(d1) && d4.after(d2);
    }

    public static boolean startsAtAndEndsAfter(Date d1, Date d2, Date d3, Date d4) {
        // compareTo compares millisecond values, so the starts must match exactly, while the end
        // d4 must be strictly later than d2.
        return (d1.compareTo(d3) == 0) && d4.after(d2);
    }

    public static boolean endsAtAndStartsBefore(Date d1, Date d2, Date d3, Date d4) {
        // The mirror of startsAtAndEndsAfter: the start d3 must be strictly earlier than d1, and
        // the ends must match to the millisecond.
        return d3.before(d1) && d4.compareTo(d2) == 0;
    }

    /*
        ----------  d1 ---------------|-------------|---------|------d2-------
        ---------- d3 ---------------|-------------|---------|------d4-------
    */
    public static boolean hasSameBounds(Date d1, Date d2, Date d3, Date d4) {
        return d1.compareTo(d3) == 0 && d2.compareTo(d4) == 0;
    }

    /**
     * True when any group has two or more service ids, which is the same threshold at which
     * getGroupLevel can return a nonzero level; a null or empty list gives false.
     */
    public static boolean hasServiceGroup(List<ServiceGroup> serviceGroups){
        if(serviceGroups == null || serviceGroups.size() < 1){
            return false;
        }

        for (ServiceGroup sg : serviceGroups){
            if(sg.getServiceIds().size() >= 2){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true when nowInPlc falls inclusively between the start and end of any stored entry
     * for today, meaning getDay() + 1 equals DAY_OF_WEEK. An entry whose end time is earlier than
     * its start gives an empty window and never matches. Returns false when no hours are stored.
     */
    public static Boolean isScheduledNow(Calendar nowInPlc){

        HashMap<Long, WorkingHour> workingHourHashMap = SettingsStore.getWorkingHours();

        if(workingHourHashMap == null){
            return false;
        }

        int today = nowInPlc.get(Calendar.DAY_OF_WEEK);
        for (Map.Entry<Long, WorkingHour> entry : workingHourHashMap.entrySet()) {

            WorkingHour wh = entry.getValue();
            if(wh.getDay() + 1 == today){

                Calendar fromInPlc = (Calendar) nowInPlc.clone();
                fromInPlc.set(Calendar.HOUR_OF_DAY, wh.getStartHour());
                fromInPlc.set(Calendar.MINUTE, wh.getStartMinute());

                Calendar toInPlc = (Calendar) nowInPlc.clone();
                toInPlc.set(Calendar.HOUR_OF_DAY, wh.getEndHour());
                toInPlc.set(Calendar.MINUTE, wh.getEndMinute());

                if(isWithinRange(fromInPlc.getTime(), nowInPlc.getTime(), toInPlc.getTime())){
                    return true;
                }
            }
        }
        return false;
    }

    // Checks if external storage is mounted, read-only included
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Uploads today's printer log and app log as two requests of type "PRINTER" and "APP",
     * carrying company and kiosk identifiers from the stored connection info. Returns without
     * sending when that info is null. The same LogRequest object is reused, with its type and
     * content changed after the first pushLog call.
     */
    public static void pushLogs(Context context) {

        ConnectDeviceInfo connectDeviceInfo = SettingsStore.getConnectDeviceInfo();
        if(connectDeviceInfo == null)
            return;

        LogRequest logRequest = new LogRequest();
        logRequest.setCompanyId(connectDeviceInfo.getCompanyId());
        logRequest.setKioskId(connectDeviceInfo.getKioskId());
        logRequest.setCompanyName(connectDeviceInfo.getCompanyName());
        logRequest.setKioskName(connectDeviceInfo.getOfficeName());
        logRequest.setAppVersion(getAppVersion(context));
        logRequest.setLogType("PRINTER");
        String logContent = "";
        String appLogContent = "";

        String today = KioskUtils.dateFormat.format(Calendar.getInstance().getTime());

        // From external storage the two dated files are read separately, and either may come back
        // null. Without external storage, both uploads carry the same internal log content.
        if(KioskUtils.isExternalStorageAvailable()) {
            logContent = KioskUtils.readSdFile("printer-"+today+".log", context);
            appLogContent = KioskUtils.readSdFile("app-"+today+".log", context);
        } else {
            logContent = KioskUtils.readInternalLog(context);
            appLogContent = logContent;
        }

        logRequest.setContent(logContent);

        pushLog(logRequest, context);

        logRequest.setLogType("APP");

        logRequest.setContent(appLogContent);
        pushLog(logRequest, context);

    }

    /**
     * Reads the private "logfile" line by line, appending "\n" after each line. Returns "" when
     * the file does not exist yet, since FileNotFoundException is an IOException that is logged
     * and then swallowed.
     */
    public static String readInternalLog(Context context){
        String log = "";
        try {
            InputStream inputStream = context.openFileInput("logfile");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString).append("\n");
                }

                inputStream.close();
                log = stringBuilder.toString();
                return log;
            }
        }
        catch (IOException e) {
            AppLogger.create().logException(e);
        }
        return log;
    }

    /**
     * Schedules LogsJobService to run at least one second from now with any network connection.
     * Once the three-second deadline passes, the job runs even if the network requirement is
     * unmet. Because the job id is fixed at 0, a new call replaces a pending job with that id.
     */
    public static void scheduleLogJob(Context context) {
        ComponentName componentName =
                new ComponentName(context, LogsJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(3000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
    }
}
