/*
 * Shows the kiosk's printer or app log for the current day, sends that log through
 * KioskUtils.pushLog, and stores how often logs are pushed automatically. onCreateView sets the
 * locale, inflates the layout and binds views through ButterKnife, then wires the spinners, asks
 * for storage permission and applies fonts. The log-type spinner drives showLogs, which reads the
 * file and reorders its lines. sendLogs reads both logs again and sends the one the spinner points
 * at. The interval spinner writes the chosen repeat time to SettingsStore and reschedules the log
 * alarm only when that value changes, which it tracks in pushInterval.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.info.LogRequest;
import com.fenvinex.rightqkiosk.prefs2.CompanyNames;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class SettingLogsFragment extends BaseSettingFragment {
    /**
     * View fields are package-private so SettingLogsFragment_ViewBinding, in the same package, can
     * assign them during ButterKnife.bind.
     */
    MaterialRippleLayout sendLog;
    TextView logs;
    TextView emptyLogs;
    TextView sendLogText;
    AppCompatSpinner logType;
    TextView pushLogTimeInfo;
    AppCompatSpinner pushLogOccurence;
    /**
     * Last repeat time this fragment has seen in SettingsStore; the interval listener compares
     * against it to skip rescheduling when the stored value has not changed.
     */
    int pushInterval;

    TextView tvTitle;
    TextView tvSectionTitle;

    public SettingLogsFragment() {
    }

    /**
     * Reads the named log and writes its lines, sorted in descending order, into the logs view,
     * then shows or hides the send button and the empty message to match. Returns the text it
     * shows, or the raw result when that result is empty.
     */
    private String showLogs(String filename) {
        String logText;

        // Without external storage the filename is ignored and the single internal log is read
        // instead, so both spinner choices show the same text.
        if (KioskUtils.isExternalStorageAvailable())
            logText = KioskUtils.readSdFile(filename, getActivity());
        else
            logText = KioskUtils.readInternalLog(getContext());

        // TextUtils.isEmpty is true for both null and the empty string, so either result hides the
        // send button and the log view and shows the empty-logs message.
        if (TextUtils.isEmpty(logText)) {
            sendLog.setVisibility(View.GONE);
            logs.setVisibility(View.GONE);
            emptyLogs.setVisibility(View.VISIBLE);
        } else {
            // Lines are sorted in descending string order, not just reversed: a, c, b becomes c,
            // b, a. split drops trailing empty strings, and any blank lines in the middle sort
            // last.
            List<String> logLines = Arrays.stream(logText.split("\n")).sorted(
                    Collections.reverseOrder()).collect(Collectors.toList());
            StringBuilder result = new StringBuilder();
            // Rejoins the lines with a newline between them but none after the last. The counter
            // is bumped before use, so index - 1 is the current line and index == size marks the
            // final one.
            int index = 0;
            while (index < logLines.size()) {
                index++;
                if (index == logLines.size()) {
                    result.append(logLines.get(index - 1));
                } else {
                    result.append(logLines.get(index - 1)).append("\n");
                }
            }
            logText = result.toString();
            sendLog.setVisibility(View.VISIBLE);
            emptyLogs.setVisibility(View.GONE);
            logs.setVisibility(View.VISIBLE);
            logs.setText(logText);
        }
        return logText;
    }

    /**
     * Requests both storage permissions only when neither is granted; if either one already is, no
     * request is made. The answer comes back to this fragment's onRequestPermissionsResult with
     * request code 11.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , android.Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
        }
    }

    private void setupSpinners() {
        ArrayAdapter<CharSequence> logTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.log_file_array, R.layout.custom_simple_spinner_item);
        logType.setAdapter(logTypeAdapter);
        // Position 0 is the printer log and any other position is the app log, matching the
        // listener below.
        logType.setSelection(0);

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // The date is formatted once here, so the filenames keep the date captured at setup even
        // if the formatted date changes while the fragment is open.
        String dateString = KioskUtils.dateFormat.format(date);
        logType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    showLogs("printer-" + dateString + ".log");
                } else {
                    showLogs("app-" + dateString + ".log");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Adapter for hour spinner
        HourSpinnerAdapter hourAdapter = new SettingLogsFragment.HourSpinnerAdapter(getContext(),
                R.layout.item_hours_spinner, Arrays.asList(getResources().getStringArray(R.array.hourPush)));
        pushLogOccurence.setAdapter(hourAdapter);

        pushInterval = SettingsStore.getRepeatTime();
        // Maps the stored repeat time to a position: 10800, 14400 and 21600 select positions 0 to
        // 2, and any other value, including 86400, selects position 3.
        switch (pushInterval) {
            case 10800:
                pushLogOccurence.setSelection(0);
                break;
            case 14400:
                pushLogOccurence.setSelection(1);
                break;
            case 21600:
                pushLogOccurence.setSelection(2);
                break;
            default:
                pushLogOccurence.setSelection(3);
        }
        pushLogOccurence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                int timeInterval;
                // Writes the value for the chosen position back to SettingsStore. Example: a
                // stored 7200 shows position 3; when the spinner reports that selection, 86400 is
                // written, which differs from pushInterval, so the alarm is cancelled and
                // scheduled again.
                switch (index) {
                    case 0:
                        timeInterval = 10800;
                        SettingsStore.setRepeatTime(timeInterval);
                        break;
                    case 1:
                        timeInterval = 14400;
                        SettingsStore.setRepeatTime(timeInterval);
                        break;
                    case 2:
                        timeInterval = 21600;
                        SettingsStore.setRepeatTime(timeInterval);
                        break;
                    case 3:
                        timeInterval = 86400;
                        SettingsStore.setRepeatTime(timeInterval);
                        break;
                    default:
                        break;
                }
                // The old alarm is cancelled before the new one is scheduled. pushInterval is then
                // updated, so picking the same position again causes no further rescheduling.
                if (pushInterval != SettingsStore.getRepeatTime()) {
                    RightQ.cancelLogAlarm();
                    RightQ.scheduleLogAlarm();
                    pushInterval = SettingsStore.getRepeatTime();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sendLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogs();
            }
        });
    }

    /**
     * Builds a LogRequest from the stored kiosk info and the device details, reads both of today's
     * logs, attaches the one that matches the log-type spinner and hands the request to
     * KioskUtils.pushLog. The date is formatted fresh here, unlike the filenames that showLogs
     * uses.
     */
    private void sendLogs() {
        LogRequest logRequest = new LogRequest();
        logRequest.setKioskId(SettingsStore.getDeviceKioskInfos().getOfficeId());
        logRequest.setCompanyName(CompanyNames.getCompanyName(SettingsStore.getDeviceKioskInfos()));
        logRequest.setKioskName(SettingsStore.getDeviceKioskInfos().getOfficeName());
        logRequest.setKioskCode(SettingsStore.getDeviceKioskInfos().getCode());
        logRequest.setDeviceDetails(KioskUtils.getDeviceDetails(getActivity()));

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        String dateString = KioskUtils.dateFormat.format(date);
        String appLog;
        String printerLog;
        if (KioskUtils.isExternalStorageAvailable()) {
            printerLog = KioskUtils.readSdFile("printer-" + dateString + ".log", getActivity());
            appLog = KioskUtils.readSdFile("app-" + dateString + ".log", getActivity());
        } else {
            appLog = KioskUtils.readInternalLog(getActivity());
            printerLog = appLog;
        }
        if (logType.getSelectedItemPosition() == 0) {
            logRequest.setType("PRINTER");
            logRequest.setContent(printerLog);
        } else {
            logRequest.setType("APP");
            logRequest.setContent(appLog);
        }

        KioskUtils.pushLog(logRequest, getActivity());
        // The toast follows the pushLog call directly; this method reads no result from it.
        Toast.makeText(getActivity(), getResources().getString(R.string.sentSuccess), Toast.LENGTH_LONG).show();
    }

    private void applyFontsAndTitle() {
        sendLogText.setTypeface(FontLoader.getButtonTypeface(getContext()));
        emptyLogs.setTypeface(FontLoader.getTextTypeface(getContext()));
        logs.setTypeface(FontLoader.getTextTypeface(getContext()));
        pushLogTimeInfo.setTypeface(FontLoader.getTextTypeface(getContext()));
        tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
        tvSectionTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
        // Builds the breadcrumb as the settings label, then " > ", then the logs label, all from
        // string resources.
        tvSectionTitle.setText(getString(R.string.text_settings) + " > " + getString(R.string.logs));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The locale is set before inflating so that the layout's strings resolve in the stored
        // language.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getSettings().getLanguage());

        View view = inflater.inflate(R.layout.fragment_setting_logs, container, false);
        // Binding must come before the setup calls below, because all of them read the bound view
        // fields.
        ButterKnife.bind(this, view);

        // Lets the logs TextView scroll its own text without a surrounding ScrollView.
        logs.setMovementMethod(new ScrollingMovementMethod());
        setupSpinners();
        requestStoragePermission();
        applyFontsAndTitle();

        return view;
    }

    /**
     * This is an inner class, not a static one: it holds the enclosing fragment, and getResources
     * in getItem resolves to the fragment's resources.
     */
    public class HourSpinnerAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final LayoutInflater inflater;
        private final int layoutResId;
        private final List<String> hours;

        HourSpinnerAdapter(@androidx.annotation.NonNull Context context, int layoutResId,
                           List<String> hours) {
            // The base class never uses the text view id 0 here, because getView and
            // getDropDownView are both overridden.
            super(context, layoutResId, 0, hours);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.layoutResId = layoutResId;
            this.hours = hours;
            Log.d("getItem", "Create adapter " + hours.size());
        }

        /**
         * Inflates a fresh row on every call and does not reuse convertView. The row layout must
         * contain a TextView with id textHourName, or findViewById returns null.
         */
        private View createItemView(int position, View convertView, ViewGroup parent) {
            Log.d("getItem", "createItemView");
            final View view = inflater.inflate(layoutResId, parent, false);
            TextView hourText = view.findViewById(R.id.textHourName);
            hourText.setTypeface(FontLoader.getButtonTypeface(context));
            hourText.setText(hours.get(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Nullable
        @Override
        public String getItem(int pos) {
            // Logs the entry from the hourPush resource array, then returns the entry from the
            // list passed in. setupSpinners builds that list from the same array, so the two
            // match.
            Log.d("getItem", Arrays.asList(getResources().getStringArray(R.array.hourPush)).get(pos));
            return hours.get(pos);
        }

        @androidx.annotation.NonNull
        @Override
        public View getView(int position, View convertView, @androidx.annotation.NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }
    }

}
