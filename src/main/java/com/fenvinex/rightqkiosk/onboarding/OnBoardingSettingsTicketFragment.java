/*
 * Builds the onboarding step where ticket printing is set up: turning printing on or off, choosing
 * a paired printer, the copy count, the ticket template, the ticket content switches and the
 * language. Widgets are filled from SettingsStore, and each switch, spinner or text change writes
 * straight back to it. Printer lists come from two background Bluetooth scans, one with a progress
 * dialog and one without. Each scan replaces the printers list, rebuilds the printer spinner and
 * refreshes the widgets. The host activity gets language, continue and skip events through
 * OnBoardingListener.
 */
package com.fenvinex.rightqkiosk.onboarding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.LanguageAdapter;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.printer.BluetoothPrinters;
import com.fenvinex.rightqkiosk.printer.PrinterDevice;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Switch and button events share one handler per interface and are told apart by view id, so a new
 * switch or button needs its own case in onCheckedChanged or onClick.
 */
public class OnBoardingSettingsTicketFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These fields are injected by ButterKnife.bind in onCreateView and stay null until then, so
     * none of the setup methods may run before the view is inflated.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTicketPrintSectionTitle)
    TextView tvTicketPrintSectionTitle;
    @BindView(R.id.tvTicketCount)
    TextView tvTicketCount;
    @BindView(R.id.et_ticket_count)
    EditText etTicketCount;
    @BindView(R.id.rlSelectPrinter)
    LinearLayout rlSelectPrinter;
    @BindView(R.id.spinnerPrint)
    AppCompatSpinner spinnerPrint;
    @BindView(R.id.selectPrinter)
    TextView selectPrinter;
    @BindView(R.id.checkEnablePrint)
    SwitchCompat checkEnablePrint;
    @BindView(R.id.logoPrinter)
    SwitchCompat logoPrinter;
    @BindView(R.id.waitingTime)
    SwitchCompat waitingTime;
    @BindView(R.id.peopleWaitingView)
    SwitchCompat peopleWaitingView;
    @BindView(R.id.checkDisplayCompanyNameOnTicket)
    SwitchCompat checkDisplayCompanyNameOnTicket;
    @BindView(R.id.ticket_template_title)
    TextView ticketTemplateTitle;
    @BindView(R.id.spinnerTicketTemplate)
    AppCompatSpinner spinnerTicketTemplate;
    @BindView(R.id.llSelectTicketTemplate)
    LinearLayout llSelectTicketTemplate;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.llSkip)
    MaterialButton llSkip;
    @BindView(R.id.llContinue)
    MaterialButton llContinue;
    @BindView(R.id.rlvSpinner)
    RelativeLayout rlvSpinner;
    @BindView(R.id.languageSelect)
    AppCompatSpinner languageSelect;

    private View rootView;
    /**
     * Set in onAttach only when the host implements OnBoardingListener and cleared in
     * onDestroyView, so every callback site checks it for null.
     */
    private OnBoardingListener listener;

    /**
     * Starts as an empty list in onCreate and is replaced whole by each finished scan; the
     * enable-print switch reads its size to decide whether printing can be turned on.
     */
    private ArrayList<PrinterDevice> printers;
    /**
     * Wraps the printers list that existed when setupPrintSpinner last ran; the printer spinner
     * listener looks up the selected device through it.
     */
    private ArrayAdapter<PrinterDevice> printerAdapter;
    /**
     * Created and shown in onPreExecute of detectPrinters and dismissed in its onPostExecute.
     */
    private MaterialDialog progressDialog;
    /**
     * Reloaded in onResume and on each printer selection; most other methods read a fresh local
     * copy from SettingsStore instead of this field.
     */
    private Settings printerConfig = SettingsStore.getPrinterSettings();

    /**
     * Spinner positions follow the order of the setting_ticket_template array, and
     * setupTemplateListener maps positions 0, 1 and 2 to the three template flags, so the array
     * order and that switch must stay in step.
     */
    private void setupTicketTemplateSpinner() {
        if (getActivity() == null || getContext() == null)
            return;
        ArrayAdapter<String> adapterTemplate = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, getContext().getResources().getStringArray(R.array.setting_ticket_template)) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The drop-down rows are built with getView of the base adapter, so open rows use
                // the same layout as the closed spinner and get the same typeface.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
                return view;
            }
        };
        adapterTemplate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTicketTemplate.setAdapter(adapterTemplate);
        spinnerTicketTemplate.setSelection(getTemplateIndex());
    }

    /**
     * Runs before any scan with the empty list and again after each scan, each time replacing the
     * adapter. It preselects the stored printer only when printing is enabled and an address is
     * saved; otherwise the spinner stays at position 0.
     */
    private void setupPrintSpinner() {
        if (getActivity() == null)
            return;
        printerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, printers);
        printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPrint.setAdapter(printerAdapter);

        Settings printerConfig = SettingsStore.getPrinterSettings();

        if (printerConfig == null || !printerConfig.isPrintEnabled() || printerConfig.getPrinterAddress() == null)
            return;

        // The first device whose address equals the stored one is chosen; for example, if the
        // stored address matches the third listed device, position 2 is selected. With no match
        // the current position is kept.
        for (int i = 0; i < printers.size(); i++)
            if (printers.get(i).getAddress().equals(printerConfig.getPrinterAddress())) {
                spinnerPrint.setSelection(i);
                break;
            }
    }

    private void setupTemplateListener() {
        spinnerTicketTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position sets exactly one of the three template flags true and the other
                // two false. A position outside 0 to 2 leaves the store unchanged.
                switch (position) {
                    case 0:
                        SettingsStore.setDefaultTicketTemplate(true);
                        SettingsStore.setAlternativeTicketTemplate(false);
                        SettingsStore.setThirdTicketTemplate(false);
                        break;
                    case 1:
                        SettingsStore.setDefaultTicketTemplate(false);
                        SettingsStore.setAlternativeTicketTemplate(true);
                        SettingsStore.setThirdTicketTemplate(false);
                        break;
                    case 2:
                        SettingsStore.setDefaultTicketTemplate(false);
                        SettingsStore.setAlternativeTicketTemplate(false);
                        SettingsStore.setThirdTicketTemplate(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Does nothing when the fragment has no context; otherwise each bound text widget and button
     * gets its font.
     */
    private void applyTypefaces() {
        if (getContext() == null)
            return;

        tvTitle.setTypeface(FontLoader.loadProductSansRegular(getContext()));
        tvTicketPrintSectionTitle.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        tvTicketCount.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        selectPrinter.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        checkEnablePrint.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        logoPrinter.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        waitingTime.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        peopleWaitingView.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        checkDisplayCompanyNameOnTicket.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        ticketTemplateTitle.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        etTicketCount.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        tvNote.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        llSkip.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        llContinue.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
    }

    /**
     * Quiet rescan used by onResume and by the enable-print switch. The spinner rebuild and widget
     * refresh run only while an activity is still attached when the result arrives.
     */
    private void loadPrinters() {
        new AsyncTask<Void, Void, ArrayList<PrinterDevice>>() {
            @Override
            protected ArrayList<PrinterDevice> doInBackground(Void... voids) {
                // getActivity is read on the worker thread and passed on as is, even if the
                // fragment has been detached by then.
                return BluetoothPrinters.listPrinters(getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<PrinterDevice> printers) {
                super.onPostExecute(printers);
                // The parameter shadows the field, so the field is assigned through the outer
                // instance.
                OnBoardingSettingsTicketFragment.this.printers = printers;
                if (getActivity() != null) {
                    setupPrintSpinner();

                    refreshSettingsView();
                }
            }
        }.execute();
    }

    /**
     * Same scan as loadPrinters, but with a modal indeterminate progress dialog. It is started
     * from onViewCreated, so the first printer list on this screen comes from here.
     */
    private void detectPrinters() {
        new AsyncTask<Void, Void, ArrayList<PrinterDevice>>() {
            @Override
            protected ArrayList<PrinterDevice> doInBackground(Void... voids) {
                return BluetoothPrinters.listPrinters(getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<PrinterDevice> printerDeviceList) {
                super.onPostExecute(printerDeviceList);
                printers = printerDeviceList;

                if (getActivity() != null) {
                    setupPrintSpinner();

                    refreshSettingsView();
                }

                // The dismiss sits outside the activity check, so the dialog shown in onPreExecute
                // is closed even when no activity is attached.
                progressDialog.dismiss();

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new MaterialDialog
                        .Builder(getActivity())
                        .title(R.string.printer_detection)
                        .progress(true, 0)
                        .build();

                progressDialog.show();

            }
        }.execute();
    }

    private void disablePrintSection() {
        if (getContext() == null)
            return;
        spinnerPrint.setEnabled(false);
        etTicketCount.setEnabled(false);
        rlSelectPrinter.setBackground(getContext().getResources().getDrawable(R.drawable.setting_ticket_section_select_printer_disable));
    }

    /**
     * The two switches are disabled before the context check, so they turn off even without a
     * context; the template spinner and its background change only when a context is present.
     */
    private void disableTemplateSection() {
        logoPrinter.setEnabled(false);
        checkDisplayCompanyNameOnTicket.setEnabled(false);
        if (getContext() == null)
            return;
        spinnerTicketTemplate.setEnabled(false);
        llSelectTicketTemplate.setBackground(getContext().getResources().getDrawable(R.drawable.setting_ticket_section_select_printer_disable));
    }

    private void disableTicketSection() {
        disablePrintSection();
        disableTemplateSection();
    }

    private void enablePrintSection() {
        if (getContext() == null)
            return;
        spinnerPrint.setEnabled(true);
        etTicketCount.setEnabled(true);
        rlSelectPrinter.setBackground(getContext().getResources().getDrawable(R.drawable.setting_ticket_section_select_printer_enable));
    }

    /**
     * Checked states are reloaded from the store before the switches are enabled. Once listeners
     * are attached, a state change here runs onCheckedChanged, which writes the same value back
     * and sets whether the company-name switch is enabled.
     */
    private void enableTemplateSection() {
        logoPrinter.setChecked(SettingsStore.isLogoPrinted());
        logoPrinter.setEnabled(true);
        checkDisplayCompanyNameOnTicket.setChecked(SettingsStore.isCompanyNameOnTicket());
        checkDisplayCompanyNameOnTicket.setEnabled(true);

        if (getContext() == null)
            return;

        spinnerTicketTemplate.setEnabled(true);
        llSelectTicketTemplate.setBackground(getContext().getResources().getDrawable(R.drawable.setting_ticket_section_select_printer_enable));

    }

    private void enableTicketSection() {
        enablePrintSection();
        enableTemplateSection();
    }

    /**
     * Checks the three template flags in order and returns the position of the first true one;
     * when none is set, position 0 is used.
     */
    private int getTemplateIndex() {
        int index = 0;
        if (SettingsStore.isTicketTemplateNormal())
            index = 0;
        else if (SettingsStore.getTicketMediumTemplate())
            index = 1;
        else if (SettingsStore.getTicketLargeTemplate())
            index = 2;
        return index;
    }

    /**
     * Pushes the stored printer config and ticket options into the widgets and returns early when
     * no activity or config exists. On its first call from onCreateView no listeners are attached
     * yet. On later calls after a scan, any switch whose state changes here also runs
     * onCheckedChanged.
     */
    private void refreshSettingsView() {


        if (getActivity() == null)
            return;

        Settings printerConfig = SettingsStore.getPrinterSettings();

        if (printerConfig == null)
            return;

        // Setting the same checked state again fires no change event, so only a real change
        // re-enters the enable-print logic.
        checkEnablePrint.setChecked(printerConfig.isPrintEnabled());
        if (printerConfig.isPrintEnabled())
            enableTicketSection();
        else
            disableTicketSection();
        // After onViewCreated the ticket-count watcher sees this text, so the stored count goes
        // through the same validation as typed input.
        etTicketCount.setText(String.valueOf(SettingsStore.getTicketCount()));
        waitingTime.setChecked(SettingsStore.isWaitingTimeShown());
        logoPrinter.setChecked(SettingsStore.isLogoPrinted());
        // The non-short-circuit AND still yields true only when both stored flags are true, so the
        // switch shows checked only when both are on.
        peopleWaitingView.setChecked(SettingsStore.isPeopleWaitingView() & SettingsStore.isPeopleWaiting());

    }

    /**
     * Offers a fixed list of five language codes in a set order; spinner positions index into this
     * items list.
     */
    private void setupLanguageSpinner() {
        if (getContext() == null) {
            return;
        }

        ArrayList<LanguageItem> items = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        codes.add("ar");
        codes.add("en");
        codes.add("fr");
        codes.add("lb");
        codes.add("pt");

        for (String code : codes) {
            items.add(AppUtils2.getLanguageItem(code));
        }

        // The lookup depends on how LanguageItem defines equality; a result of -1 leaves the
        // spinner at its default first position.
        int index = items.indexOf(AppUtils2.getLanguageItem(SettingsStore.getLanguage()));
        LanguageAdapter adapter = new LanguageAdapter(getContext(), R.layout.item_langue_spinner, items);


        languageSelect.setAdapter(adapter);
        if (index != -1) {
            languageSelect.setSelection(index);
        }

        languageSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LanguageItem languageItem = items.get(position);
                    // The host is notified only when the chosen code differs from the stored
                    // language, so selecting the stored language at startup raises no event.
                    if (!languageItem.getCode().equals(SettingsStore.getLanguage())) {
                        if (listener != null) {
                            listener.onLanguageSelected(languageItem.getCode());
                        }
                    }

                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Called after refreshSettingsView in onCreateView, so the initial setChecked calls there do
     * not write back to the store.
     */
    private void setListeners() {
        checkEnablePrint.setOnCheckedChangeListener(this);
        logoPrinter.setOnCheckedChangeListener(this);
        peopleWaitingView.setOnCheckedChangeListener(this);
        waitingTime.setOnCheckedChangeListener(this);
        checkDisplayCompanyNameOnTicket.setOnCheckedChangeListener(this);

        llSkip.setOnClickListener(this);
        llContinue.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;

    }

    /**
     * Rereads the printer config each time the screen resumes and starts a quiet rescan only when
     * a config exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.printerConfig = SettingsStore.getPrinterSettings();

        if (printerConfig == null) {
            return;
        }
        loadPrinters();
    }

    /**
     * The order matters: views are bound first, widgets are filled before listeners are attached,
     * and the printer spinner is then built from whatever list exists, which is the empty one from
     * onCreate until a scan finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_on_boarding_settings_ticket, container, false);
        ButterKnife.bind(this, rootView);

        refreshSettingsView();

        applyTypefaces();
        setListeners();
        setupPrintSpinner();
        setupTicketTemplateSpinner();
        setupTemplateListener();
        setupLanguageSpinner();
        // Keeps the soft keyboard from opening on its own when this screen takes focus, even
        // though the ticket-count field can take input.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (context instanceof OnBoardingListener) {
                listener = (OnBoardingListener) context;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Starts the first printer detection and attaches the printer spinner listener and the
     * ticket-count watcher. Both depend on views bound in onCreateView, which has already run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detectPrinters();

        spinnerPrint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection, including the one the spinner makes when its adapter is set,
                // saves the device name and address and also stores the address as the port.
                PrinterDevice printerDevice = printerAdapter.getItem(position);
                printerConfig = SettingsStore.getPrinterSettings();
                printerConfig.setPrinterName(printerDevice.getName());
                printerConfig.setPrinterAddress(printerDevice.getAddress());
                printerConfig.setPrinterPort(printerDevice.getAddress());

                // Update printer settings
                SettingsStore.savePrinterSettings(printerConfig);

                // The name test is case-sensitive and the first matching marker wins. A name that
                // contains neither marker saves the settings but leaves the printer objects held
                // by RightQ unchanged.
                if (printerConfig.getPrinterName() != null && printerConfig.getPrinterName().contains("EPSON")) {
                    RightQ.setEpsonPrinter(EpsonTicketPrinter.create(getActivity(), printerConfig.getTarget(), printerConfig.getModel()));
                } else if (printerConfig.getPrinterName() != null && printerConfig.getPrinterName().contains("STAR")) {
                    RightQ.setStarPrinter(StarTicketPrinter.create(printerConfig.getTarget()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etTicketCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The pattern allows exactly one digit, and the check for a value greater than
                    // zero then leaves only 1 to 9. For example, "3" is saved, "12" fails the
                    // pattern, and "0" fails the check. A failing value shows an error and empties
                    // the field.
                    if (!TextUtils.isEmpty(s.toString()) && Pattern.matches("^[0-9]$", s.toString()) && Integer.valueOf(s.toString()) > 0) {
                        int ticketCount = Integer.valueOf(s.toString());
                        SettingsStore.setNumberOfTicketsToPrint(ticketCount);
                    } else {
                        etTicketCount.setError(getString(R.string.error_number_of_tickets_to_print));
                        etTicketCount.getText().clear();
                    }
                } catch (NumberFormatException e) {
                    // On a parse failure the field is reset to the stored count, and that change
                    // passes through this watcher again.
                    etTicketCount.setText(String.valueOf(SettingsStore.getTicketCount()));
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty list here lets the enable-print switch and setupPrintSpinner run before any
        // scan has finished.
        printers = new ArrayList<>();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The config is loaded once per event, and each branch below saves it after editing.
        Settings config = SettingsStore.getPrinterSettings();
        switch (buttonView.getId()) {
            case R.id.checkEnablePrint:
                // The rescan is asynchronous, so the empty check below sees the list from the
                // previous scan, not from this one.
                loadPrinters();
                if (isChecked) {
                    enableTicketSection();
                    // With no known printer, the disabled config is saved at once so the store
                    // never shows printing on without a device, even though the switch stays
                    // visibly on for a moment.
                    if (printers.isEmpty()) {
                        config.setPrintEnabled(false);
                        config.setPrinterName(null);
                        config.setPrinterPort(null);
                        SettingsStore.savePrinterSettings(config);
                        // After one second the switch is turned back off; that setChecked(false)
                        // re-enters this method through the else branch, which saves the disabled
                        // config again and turns off auto print if it was on. Nothing is done once
                        // this screen has been left.
                        new Handler().postDelayed(() -> {
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), getString(R.string.warn_no_printer), Toast.LENGTH_LONG).show();
                            checkEnablePrint.setChecked(false);
                            disableTicketSection();
                        }, 1000);
                    } else {
                        config.setPrintEnabled(true);
                        SettingsStore.savePrinterSettings(config);
                        enableTicketSection();
                    }
                } else {
                    // Turning printing off clears the name and port but keeps the saved address;
                    // setupPrintSpinner skips preselection while printing is off.
                    config.setPrintEnabled(false);
                    config.setPrinterPort(null);
                    config.setPrinterName(null);
                    SettingsStore.savePrinterSettings(config);
                    // Print-after-SMS depends on printing, so it is turned off here and the user
                    // is told once.
                    if (SettingsStore.isPrintAfterSms()) {
                        SettingsStore.setPrintAfterSms(false);
                        Toast.makeText(getContext(), getString(R.string.ticket_warn_auto_print_deactivated), Toast.LENGTH_LONG).show();
                    }
                    disableTicketSection();
                }
                break;
            case R.id.logoPrinter:
                // The company-name switch is enabled only while the logo is printed; its checked
                // state and stored value stay as they are.
                SettingsStore.setMustPrintLogo(isChecked);
                if (isChecked) {
                    checkDisplayCompanyNameOnTicket.setEnabled(true);
                } else {
                    checkDisplayCompanyNameOnTicket.setEnabled(false);
                }
                break;

            case R.id.peopleWaitingView:
                // Both people-waiting flags are written together, which is why refreshSettingsView
                // shows the switch checked only when both are true.
                SettingsStore.setPeopleWaitingView(isChecked);
                SettingsStore.setPeopleWaiting(isChecked);
                break;

            case R.id.waitingTime:
                SettingsStore.setTimeWaiting(isChecked);
                break;

            // The company name can only be shown when the logo is printed
            case R.id.checkDisplayCompanyNameOnTicket:
                // If the switch is turned on while the logo switch is off, it is unchecked again.
                // That uncheck re-enters this case and resets it once more, and the stored value
                // is not changed.
                if (logoPrinter.isChecked()) {
                    SettingsStore.setCompanyNameOnTicket(isChecked);
                } else {
                    checkDisplayCompanyNameOnTicket.setChecked(false);
                    checkDisplayCompanyNameOnTicket.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContinue:
                if (listener != null) {
                    listener.onContinue();
                }
                break;

            case R.id.llSkip:
                if (listener != null) {
                    // Before skipping, an empty or missing language in the printer settings is
                    // filled from the stored app language and saved, so the skipped path still
                    // leaves a language in the config.
                    Settings settings = SettingsStore.getPrinterSettings();

                    if (settings != null) {
                        if (settings.getLanguage() == null || settings.getLanguage().isEmpty()) {
                            settings.setLanguage(SettingsStore.getLanguage());
                            SettingsStore.savePrinterSettings(settings);
                        }
                    }
                    listener.onSkip();
                }
                break;
        }
    }

    /**
     * Implemented by the host activity; onAttach checks for it, and the language spinner and the
     * two buttons call it.
     */
    public interface OnBoardingListener {

        void onLanguageSelected(String language);

        void onContinue();

        void onSkip();
    }
}
