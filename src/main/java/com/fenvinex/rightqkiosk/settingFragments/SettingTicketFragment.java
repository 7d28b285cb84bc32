/*
 * Builds and runs the kiosk's ticket-printing settings screen: printer choice, number of tickets,
 * ticket template, logo, company name, waiting info and a two-part advert text. onCreateView binds
 * the views, fills them from SettingsStore and wires the spinners and switches. onViewCreated then
 * starts a Bluetooth printer scan behind a progress dialog, adds the printer and ticket-count
 * listeners, and sets up the advert editor. Most controls write to SettingsStore as soon as they
 * change, but the advert texts are saved only when the save button is pressed. printerList is
 * shared by all of this: each scan replaces it, and refreshPrinterSection reads it to select the
 * stored printer by address.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.printer.BluetoothPrinters;
import com.fenvinex.rightqkiosk.printer.EpsonTicketPrinter;
import com.fenvinex.rightqkiosk.printer.PrinterDevice;
import com.fenvinex.rightqkiosk.printer.StarTicketPrinter;
import com.fenvinex.rightqkiosk.tools.CustomSwitchComponent;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * One onCheckedChanged serves the five switches registered in setupCheckListeners and tells them
 * apart by view id; the advert switch has its own lambda listener.
 */
public class SettingTicketFragment extends BaseSettingFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_section_title)
    TextView tvSectionTitle;
    @BindView(R.id.spinner_print)
    AppCompatSpinner spinnerPrint;
    @BindView(R.id.select_printer)
    TextView selectPrinter;
    @BindView(R.id.checkEnablePrint)
    SwitchCompat checkEnablePrint;

    @BindView(R.id.checkDisplayCompanyNameOnTicket)
    SwitchCompat checkDisplayCompanyNameOnTicket;
    @BindView(R.id.logoPrinter)
    SwitchCompat logoPrinter;

    @BindView(R.id.waitingTime)
    SwitchCompat waitingTime;
    @BindView(R.id.peopleWaitingView)
    SwitchCompat peopleWaitingView;
    @BindView(R.id.tv_ticket_count)
    TextView tvTicketCount;
    @BindView(R.id.et_ticket_count)
    EditText etTicketCount;
    @BindView(R.id.tv_note)
    TextView tvNote;

    @BindView(R.id.childContainer)
    ConstraintLayout childContainer;
    @BindView(R.id.savedBtn)
    MaterialButton saveBtn;
    @BindView(R.id.newFieldBtn)
    MaterialButton newFieldBtn;
    @BindView(R.id.tv_selectTicketTemplateTitle)
    TextView tvSelectTicketTemplateTitle;
    @BindView(R.id.advertHeader)
    TextView advertHeaderTv;
    @BindView(R.id.advertPreviewLeft)
    TextView advertPreviewLeftTv;
    @BindView(R.id.advertPreviewRight)
    TextView advertPreviewRightTv;
    @BindView(R.id.advertPreview)
    TextView advertPreviewTv;

    @BindView(R.id.advertPreviewLeftView)
    View advertPreviewLeftView;
    @BindView(R.id.advertPreviewRightView)
    View advertPreviewRightView;
    @BindView(R.id.advertFieldLeft)
    EditText advertFieldLeft;
    @BindView(R.id.advertFieldRight)
    EditText advertFieldRight;
    @BindView(R.id.spinner_ticketTemplate)
    AppCompatSpinner spinnerTicketTemplate;

    @BindView(R.id.llSelectTicketTemplate)
    LinearLayout llSelectTicketTemplate;

    @BindView(R.id.rlSelectPrinter)
    LinearLayout rlSelectPrinter;
    @BindView(R.id.notifierView)
    RelativeLayout notifierView;
    @BindView(R.id.notifierCloseBtn)
    ImageView notifierCloseBtn;

    @BindView(R.id.fieldCloseBtn)
    ImageView fieldCloseBtn;

    @BindView(R.id.notifierTextView)
    TextView notifierTextView;

    @BindView(R.id.rlv_spinner)
    RelativeLayout rlvSpinner;

    /**
     * Adapter over printerList that is rebuilt after each scan; the printer spinner's selection
     * listener reads its items, so it must be the adapter currently set on spinnerPrint.
     */
    ArrayAdapter<PrinterDevice> printerAdapter;
    /**
     * Created empty in onCreate so adapters built in onCreateView have a list to wrap; each scan
     * result replaces it, and onCheckedChanged checks whether it is empty before it allows
     * printing.
     */
    ArrayList<PrinterDevice> printerList;
    /**
     * Captured in onCreateView and used by populateSettings and loadPrinters; detectPrinters calls
     * getActivity() directly instead.
     */
    private Activity activity;
    /**
     * Holds the Settings object last read from SettingsStore; it is reloaded in onResume and on
     * each printer selection before being changed and saved.
     */
    private Settings selectedPrinter;
    /**
     * Progress dialog created in detectPrinters' onPreExecute and dismissed in its onPostExecute.
     */
    MaterialDialog printerDialog;


    /**
     * Found inside customSwitchComponent by initCustomSwitch; it only receives a typeface.
     */
    private TextView switchLabel;
    /**
     * The advert on/off switch inside customSwitchComponent; its state is mirrored to
     * SettingsStore and to setAdvertFieldsEnabled.
     */
    private SwitchCompat switchView;


    /**
     * Container view whose children are the advert label and switch looked up in initCustomSwitch.
     */
    @BindView(R.id.custom_switch_component)
    CustomSwitchComponent customSwitchComponent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();

        // The stored language is applied before inflation so the layout's strings resolve in that
        // language.
        String locale = SettingsStore.getSettings().getLanguage();
        LocaleHelper.setLocale(activity, locale);

        // Set the content view of this fragment
        View view = inflater.inflate(R.layout.fragment_setting_ticket, container, false);


        // Instantiate our Butter Knife Views
        ButterKnife.bind(this, view);

        // The order matters. populateSettings calls setChecked on the switches before
        // setupCheckListeners attaches the listeners, so loading stored values does not write them
        // back. The template spinner's selection is set from the stored flags before its listener
        // is attached. populateSettings puts printerAdapter on spinnerPrint after
        // setupPrinterSpinner has set its styled adapter.
        setupPrinterSpinner();
        populateSettings();
        setupTemplateSpinner();
        setupTemplateSelectionListener();
        setupCheckListeners();
        applyTypefaces();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Runs after binding, so the spinner and switches that the scan result updates already
        // exist.
        detectPrinters();

        //Printer spinner selection listener
        spinnerPrint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Copies the chosen device's name, address and id into the stored settings and saves
            // them. It then builds a printer object by matching the name case-sensitively: a name
            // containing "EPSON" gives an Epson printer, and one containing "STAR" gives a Star
            // printer. Any other name only saves the settings.
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                PrinterDevice item = printerAdapter.getItem(position);

                selectedPrinter = SettingsStore.getSettings();
                selectedPrinter.setPrinterName(item.getName());
                selectedPrinter.setPrinterAddress(item.getAddress());
                selectedPrinter.setPrinterModel(item.getId());
                selectedPrinter.setPrinterAddress(item.getAddress());
                SettingsStore.saveSettings(selectedPrinter);

                if(selectedPrinter.getPrinterName() != null && selectedPrinter.getPrinterName().contains("EPSON")) {
                    RightQ.setEpsonPrinter(EpsonTicketPrinter.create(activity, selectedPrinter.getTarget(), selectedPrinter.getModel()));
                }else if(selectedPrinter.getPrinterName() != null && selectedPrinter.getPrinterName().contains("STAR")){
                    RightQ.setStarPrinter(StarTicketPrinter.create(selectedPrinter.getTarget()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        //Ticket counter listener
        etTicketCount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Accepts only a single digit from 1 to 9. "3" is saved as the ticket count; "0" fails
            // the > 0 test and "12" fails the one-digit pattern, and both show the error and empty
            // the field. Later setText calls from refreshPrinterSection also pass through here and
            // save the stored count again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (!TextUtils.isEmpty(s.toString()) && Pattern.matches("^[0-9]$", s.toString()) && Integer.valueOf(s.toString()) > 0) {
                        SettingsStore.setNumberOfTicketsToPrint(Integer.valueOf(s.toString()));
                    }else {
                        etTicketCount.setError(getString(R.string.error_number_of_tickets_to_print));
                        etTicketCount.getText().clear();
                    }
                } catch (NumberFormatException e) {
                    etTicketCount
                            .setText(String.valueOf(SettingsStore.getTicketCount()));
                    e.printStackTrace();
                }

            }
        });

        // Set up last, after the views are bound and the stored advert texts are in the fields.
        initCustomSwitch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so printerList is never null when the first adapters wrap it.
        printerList = new ArrayList<>();
    }

    /**
     * Builds an adapter that gives every printer row, closed or in the drop-down, the app's text
     * typeface. Both overrides call super.getView, so the drop-down rows use the same
     * single-TextView layout that the cast depends on. Nothing is set up when the fragment has no
     * context.
     */
    private void setupPrinterSpinner() {
        if (getContext() != null) {
            ArrayAdapter<PrinterDevice> printerSpinnerAdapter = new ArrayAdapter<PrinterDevice>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item, printerList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(FontLoader.getTextTypeface(getContext()));
                    return v;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(FontLoader.getTextTypeface(getContext()));
                    return v;
                }
            };
            printerSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPrint.setAdapter(printerSpinnerAdapter);
        }
    }

    /**
     * Builds printerAdapter over the current printerList, which is still empty before the first
     * scan, and sets the printer and switch controls from SettingsStore. It also loads both advert
     * texts into their fields and previews.
     */
    private void populateSettings() {
        if (activity != null) {
            printerAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_dropdown_item, printerList);
            printerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        spinnerPrint.setAdapter(printerAdapter);

        refreshPrinterSection();
        waitingTime.setChecked(SettingsStore.isWaitingTimeShown());
        logoPrinter.setChecked(SettingsStore.isLogoPrinted());
        // The people-waiting switch is on only when both stored flags are true; the
        // non-short-circuit & calls both getters.
        peopleWaitingView.setChecked(SettingsStore.isPeopleWaiting() & SettingsStore.isPeopleWaitingView());
        // When adverts are off, the save button is left alone here; setAdvertFieldsEnabled(false)
        // in initCustomSwitch disables it later.
        if (SettingsStore.isAdvertEnabled()) {
            if (SettingsStore.getAdvertLeftText().isEmpty()) saveBtn.setEnabled(false);
            else
                saveBtn.setEnabled(true);
        }
        advertPreviewLeftTv.setText(SettingsStore.getAdvertLeftText());
        advertFieldLeft.setText(SettingsStore.getAdvertLeftText(), TextView.BufferType.EDITABLE);
        // When the stored flag shows the second advert field, newFieldBtn is disabled so no
        // further field can be added, and the right preview box gets the enabled background;
        // otherwise the field is hidden and the preview box is brown.
        if (SettingsStore.isAdvertRightFieldShown()) {
            advertFieldRight.setVisibility(View.VISIBLE);
            fieldCloseBtn.setVisibility(View.VISIBLE);
            advertPreviewRightTv.setText(SettingsStore.getAdvertRightText());
            advertFieldRight.setText(SettingsStore.getAdvertRightText(), TextView.BufferType.EDITABLE);
            newFieldBtn.setEnabled(false);
            advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box, null));
        } else {
            advertFieldRight.setVisibility(View.GONE);
            fieldCloseBtn.setVisibility(View.GONE);
            advertPreviewRightTv.setText("");
            advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box_brown, null));
            newFieldBtn.setEnabled(true);
        }
        // Touching the background hides the soft keyboard. Returning false leaves the touch
        // unconsumed so other handling still runs.
        childContainer.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        });

    }

    /**
     * Fills the template spinner from the string-array resource with the app's typeface and
     * preselects the position from getTicketTemplateIndex.
     */
    private void setupTemplateSpinner() {
        if (getContext() != null) {
            ArrayAdapter<String> spinnerTicketTemplateAdapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item, getContext().getResources().getStringArray(R.array.setting_ticket_template)) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(FontLoader.getTextTypeface(getContext()));
                    return v;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(FontLoader.getTextTypeface(getContext()));
                    return v;
                }
            };
            spinnerTicketTemplateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTicketTemplate.setAdapter(spinnerTicketTemplateAdapter);
            spinnerTicketTemplate.setSelection(getTicketTemplateIndex());
        }
    }

    /**
     * Positions 0, 1 and 2 map to the first, second and third template flags. Any other position
     * changes no flag.
     */
    private void setupTemplateSelectionListener() {
        spinnerTicketTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // exactly one of the three template flags is set for the chosen position
                switch (i) {
                    case 0:
                        SettingsStore.setFirstTicketTemplate(true);
                        SettingsStore.setSecondTicketTemplate(false);
                        SettingsStore.setThirdTicketTemplate(false);
                        break;
                    case 1:
                        SettingsStore.setFirstTicketTemplate(false);
                        SettingsStore.setSecondTicketTemplate(true);
                        SettingsStore.setThirdTicketTemplate(false);
                        break;
                    case 2:
                        SettingsStore.setFirstTicketTemplate(false);
                        SettingsStore.setSecondTicketTemplate(false);
                        SettingsStore.setThirdTicketTemplate(true);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Scans for Bluetooth printers off the UI thread, then on the UI thread replaces printerList,
     * rebuilds printerAdapter and runs refreshPrinterSection. Unlike detectPrinters it shows no
     * dialog and does not switch printing off when nothing is found. It is called from onResume
     * and each time the enable-print switch changes.
     */
    private void loadPrinters() {
        new AsyncTask<Void, Void, ArrayList<PrinterDevice>>() {

            @Override
            protected ArrayList<PrinterDevice> doInBackground(Void... params) {
                return BluetoothPrinters.listPrinters(activity);
            }

            @Override
            protected void onPostExecute(ArrayList<PrinterDevice> printers) {
                super.onPostExecute(printers);
                // The list is replaced even when the activity is gone; only the view updates are
                // skipped.
                printerList = printers;
                if (activity != null) {
                    printerAdapter = new ArrayAdapter<PrinterDevice>(activity,
                            android.R.layout.simple_spinner_dropdown_item, printerList);
                    printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerPrint.setAdapter(printerAdapter);
                    refreshPrinterSection();
                }
            }
        }.execute();
    }

    /**
     * Does the same scan as loadPrinters, but behind a progress dialog, and also turns printing
     * off in the stored settings when the scan finds no printer.
     */
    private void detectPrinters() {
        AsyncTask<Void, Void, ArrayList<PrinterDevice>> getPrintersTask = new AsyncTask<Void, Void, ArrayList<PrinterDevice>>() {

            @Override
            protected ArrayList<PrinterDevice> doInBackground(Void... params) {
                return BluetoothPrinters.listPrinters(getActivity());
            }

            @Override
            protected void onPostExecute(ArrayList<PrinterDevice> printers) {
                super.onPostExecute(printers);
                printerList = printers;
                if (getActivity() != null) {
                    printerAdapter = new ArrayAdapter<PrinterDevice>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, printerList);
                    printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerPrint.setAdapter(printerAdapter);

                    Settings settings = SettingsStore.getSettings();
                    // For example, printing stored as enabled with an empty scan result: the flag
                    // is saved as false. refreshPrinterSection then unchecks checkEnablePrint, and
                    // because that is a change of state, onCheckedChanged's disable branch also
                    // runs.
                    if (settings.isPrintEnabled() && printerList.isEmpty()) {
                        settings.setPrintEnabled(false);
                        SettingsStore.saveSettings(settings);
                    }
                    refreshPrinterSection();
                }
                // This runs even when getActivity() is null, so the detection dialog opened in onPreExecute
                // is always closed.
                printerDialog.dismiss();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                dialogBuilder.content(R.string.printer_detection);
                dialogBuilder.progress(true, 0);
                printerDialog = dialogBuilder.build();
                printerDialog.show();
            }
        };

        getPrintersTask.execute();
    }

    /**
     * Called after populateSettings has loaded the switches, so only user changes and later
     * setChecked calls reach onCheckedChanged.
     */
    private void setupCheckListeners() {
        checkEnablePrint.setOnCheckedChangeListener(this);
        checkDisplayCompanyNameOnTicket.setOnCheckedChangeListener(this);
        logoPrinter.setOnCheckedChangeListener(this);
        peopleWaitingView.setOnCheckedChangeListener(this);
        waitingTime.setOnCheckedChangeListener(this);
    }

    /**
     * Gives tvTitle the title typeface and every other bound text view, switch and button the text
     * typeface; skipped when there is no context.
     */
    private void applyTypefaces() {
        if (getContext() != null) {
            tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
            tvSectionTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvTicketCount.setTypeface(FontLoader.getTextTypeface(getContext()));
            selectPrinter.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkEnablePrint.setTypeface(FontLoader.getTextTypeface(getContext()));
            checkDisplayCompanyNameOnTicket.setTypeface(FontLoader.getTextTypeface(getContext()));
            logoPrinter.setTypeface(FontLoader.getTextTypeface(getContext()));
            waitingTime.setTypeface(FontLoader.getTextTypeface(getContext()));
            peopleWaitingView.setTypeface(FontLoader.getTextTypeface(getContext()));
            etTicketCount.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvNote.setTypeface(FontLoader.getTextTypeface(getContext()));
            advertHeaderTv.setTypeface(FontLoader.getTextTypeface(getContext()));
            advertPreviewLeftTv.setTypeface(FontLoader.getTextTypeface(getContext()));
            advertPreviewRightTv.setTypeface(FontLoader.getTextTypeface(getContext()));
            advertPreviewTv.setTypeface(FontLoader.getTextTypeface(getContext()));
            saveBtn.setTypeface(FontLoader.getTextTypeface(getContext()));
            newFieldBtn.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvSelectTicketTemplateTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            notifierTextView.setTypeface(FontLoader.getTextTypeface(getContext()));
        }
    }

    /**
     * With check true, the advert fields and close button are enabled and save is enabled only if
     * the left text is non-empty. newFieldBtn and the right preview background then follow the
     * stored right-field flag: the button is disabled when the second field is already shown. With
     * check false, every advert control, including save and newFieldBtn, is disabled and both
     * preview boxes turn brown.
     */
    private void setAdvertFieldsEnabled(Boolean check) {
        if (check) {
            advertFieldLeft.setEnabled(true);
            advertFieldRight.setEnabled(true);
            newFieldBtn.setEnabled(true);
            advertPreviewLeftView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box, null));
            fieldCloseBtn.setEnabled(true);
            if (!advertFieldLeft.getText().toString().isEmpty()) saveBtn.setEnabled(true);
            else saveBtn.setEnabled(false);
            if (SettingsStore.isAdvertRightFieldShown()) {
                newFieldBtn.setEnabled(false);
                advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box, null));
            } else {
                newFieldBtn.setEnabled(true);
                advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box_brown, null));

            }
        } else {
            advertFieldLeft.setEnabled(false);
            advertFieldRight.setEnabled(false);
            saveBtn.setEnabled(false);
            advertPreviewLeftView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box_brown, null));
            advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box_brown, null));
            fieldCloseBtn.setEnabled(false);
            newFieldBtn.setEnabled(false);
        }
    }

    /**
     * The first true flag wins, in the order normal, medium, large. If medium and large are both
     * true the index is 1; if no flag is true it falls back to 0, the first template.
     */
    private int getTicketTemplateIndex() {
        if (SettingsStore.isTicketTemplateNormal()) return 0;
        else if (SettingsStore.getTicketMediumTemplate()) return 1;
        else if (SettingsStore.getTicketLargeTemplate()) return 2;
        else return 0;
    }

    /**
     * Brings the printer controls in line with the stored print flag: it sets checkEnablePrint,
     * enables or disables both sections, and reloads the company-name switch and ticket count. It
     * then selects the first scanned printer whose address equals the stored address; if the
     * stored address is the third device's, the selection is 2. setChecked triggers
     * onCheckedChanged only when the switch actually changes state.
     */
    private void refreshPrinterSection() {
        Settings settings = SettingsStore.getSettings();
        checkEnablePrint.setChecked(settings.isPrintEnabled());

        if (settings.isPrintEnabled()) {
            enablePrinterSection();
            enableTemplateSection();
        } else {
            disablePrinterSection();
            disableTemplateSection();
        }

        checkDisplayCompanyNameOnTicket.setChecked(SettingsStore.isCompanyNameOnTicket());
        etTicketCount.setText(String.valueOf(SettingsStore.getTicketCount()));

        // Runs after enableTemplateSection may have enabled the company-name switch, so a stored
        // "no logo" still leaves it disabled.
        if (!SettingsStore.isLogoPrinted()) checkDisplayCompanyNameOnTicket.setEnabled(false);

        if (settings.isPrintEnabled() && settings.getPrinterAddress() != null) {
            for (int i = 0; i < printerList.size(); i++) {
                if (printerList.get(i).getAddress().equals(settings.getPrinterAddress())) {
                    spinnerPrint.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Two watchers mirror each advert field into its preview label while the user types. After
     * each edit, a leading space or newline is trimmed away; the setText call re-enters the
     * watcher with text that no longer starts with whitespace, so it runs only once more. Save
     * stays enabled while either field has text.
     */
    private void setupAdvertListeners() {
        advertFieldLeft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                advertPreviewLeftTv.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // For example, " Sale " becomes "Sale", because trim() also removes trailing
                    // whitespace once the text starts with a space.
                    if (s.toString().startsWith(" ") || s.toString().startsWith("\n")) {
                        advertFieldLeft.setText(s.toString().trim(), TextView.BufferType.EDITABLE);
                        advertPreviewLeftTv.setText(advertFieldLeft.getText().toString());
                    } else {
                        advertPreviewLeftTv.setText(s.toString());
                    }
                    saveBtn.setEnabled(true);
                } else {
                    if (advertFieldRight.getText().toString().isEmpty())
                        saveBtn.setEnabled(false);
                    else saveBtn.setEnabled(true);
                }
            }
        });
        advertFieldRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                advertPreviewRightTv.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    if (s.toString().startsWith(" ") || s.toString().startsWith("\n")) {
                        advertFieldRight.setText(s.toString().trim(), TextView.BufferType.EDITABLE);
                        advertPreviewRightTv.setText(advertFieldRight.getText().toString());
                    } else {
                        advertPreviewRightTv.setText(s.toString());
                    }
                    saveBtn.setEnabled(true);

                } else {
                    if (advertFieldLeft.getText().toString().isEmpty())
                        saveBtn.setEnabled(false);
                    else saveBtn.setEnabled(true);
                }
            }
        });
        notifierCloseBtn.setOnClickListener(v -> notifierView.setVisibility(View.GONE));
        // Save requires left text. If the right field is shown but empty, it shows the error
        // notice instead. Otherwise it stores the preview texts, which mirror the fields, shows
        // the success notice, and then reads the stored texts back into the previews.
        saveBtn.setOnClickListener(view -> {
            if (!advertFieldLeft.getText().toString().isEmpty()) {
                if (SettingsStore.isAdvertRightFieldShown() && advertFieldRight.getText().toString().isEmpty()) {
                    //display error
                    notifierTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                            R.color.colorNotifierErrorText));
                    notifierView.setBackground(getResources().getDrawable(R.drawable.notifier_error_bg, null));
                    notifierCloseBtn.setBackgroundResource(R.drawable.ic_error_notifier_close);
                    notifierTextView.setText(R.string.empty_field_error);
                    notifierView.setVisibility(View.VISIBLE);
                    // new Handler() binds to the UI thread's looper here, so the notice is hidden
                    // on the UI thread after 3000 ms unless the close button hides it first.
                    new Handler().postDelayed(() -> notifierView.setVisibility(View.GONE), 3000);
                } else {
                    SettingsStore.setLeftViewAdvert(advertPreviewLeftTv.getText().toString());
                    advertPreviewLeftTv.setText(SettingsStore.getAdvertLeftText());
                    SettingsStore.setRightViewAdvert(advertPreviewRightTv.getText().toString());
                    advertPreviewRightTv.setText(SettingsStore.getAdvertRightText());
                    //display notification
                    notifierTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                            R.color.colorNotificationText));
                    notifierView.setBackground(getResources().getDrawable(R.drawable.notifier_success_bg, null));
                    notifierCloseBtn.setBackgroundResource(R.drawable.ic_close_pop_up_icon);
                    notifierTextView.setText(R.string.advert_success_message);
                    notifierView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> notifierView.setVisibility(View.GONE), 3000);
                }
            } else {
                //display error
                notifierTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                        R.color.colorNotifierErrorText));
                notifierView.setBackground(getResources().getDrawable(R.drawable.notifier_error_bg, null));
                notifierCloseBtn.setBackgroundResource(R.drawable.ic_error_notifier_close);
                notifierTextView.setText(R.string.empty_field_error);
                notifierView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> notifierView.setVisibility(View.GONE), 3000);

            }

        });
        // Removes the second advert field: it hides the field and this button, stores the flag as
        // false and clears the right text and preview. Clearing the text also runs the right
        // watcher, which sets save from whether the left text is empty.
        fieldCloseBtn.setOnClickListener(v -> {
            advertFieldRight.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            SettingsStore.setEnableAdvertFieldView(false);
            newFieldBtn.setEnabled(true);
            if (advertFieldLeft.getText().toString().isEmpty()) saveBtn.setEnabled(false);
            advertFieldRight.setText("");
            advertPreviewRightTv.setText("");
            advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box_brown, null));

        });
        // Shows the second advert field and stores the flag; the button disables itself so only
        // one extra field can be added until fieldCloseBtn removes it.
        newFieldBtn.setOnClickListener(v -> {
            //show the required objects
            advertFieldRight.setVisibility(View.VISIBLE);
            fieldCloseBtn.setVisibility(View.VISIBLE);
            SettingsStore.setEnableAdvertFieldView(true);
            advertPreviewRightView.setBackground(getResources().getDrawable(R.drawable.setting_enable_ticket_printing_box, null));
            //enabling save button for edited edit field's text
            if (advertFieldRight.getText().toString().isEmpty() && advertFieldLeft.getText().toString().isEmpty())
                saveBtn.setEnabled(false);
            else saveBtn.setEnabled(true);
            // disable if clicked
            v.setEnabled(false);

        });

    }

    /**
     * Does nothing when getContext() is null. The printer spinner, ticket count and background stay as they
     * were.
     */
    private void disablePrinterSection() {
        if (getContext() != null) {
            spinnerPrint.setEnabled(false);
            etTicketCount.setEnabled(false);

            int background = R.drawable.setting_ticket_section_select_printer_disable;
            Drawable drawable = getContext().getResources().getDrawable(background, null);
            rlSelectPrinter.setBackground(drawable);
        }
    }

    /**
     * The switches are disabled unconditionally. The template spinner and its background change
     * only when getContext() is non-null.
     */
    private void disableTemplateSection() {
        logoPrinter.setEnabled(false);
        checkDisplayCompanyNameOnTicket.setEnabled(false);
        if (getContext() != null) {
            spinnerTicketTemplate.setEnabled(false);
            int background = R.drawable.setting_ticket_section_select_printer_disable;
            Drawable drawable = getContext().getResources().getDrawable(background, null);
            llSelectTicketTemplate.setBackground(drawable);
        }
    }

    /**
     * Reads the stored advert flag into the switch and the field states before attaching the
     * switch listener, so that setup does not write the flag back. It then installs the advert
     * text watchers after the stored texts were loaded in populateSettings, so loading them does
     * not run the trimming logic.
     */
    private void initCustomSwitch() {

        switchLabel = customSwitchComponent.findViewById(R.id.switchLabel);
        switchView = customSwitchComponent.findViewById(R.id.switchView);

        switchLabel.setTypeface(FontLoader.getTextTypeface(getContext()));

        switchView.setChecked(SettingsStore.isAdvertEnabled());
        setAdvertFieldsEnabled(SettingsStore.isAdvertEnabled());
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsStore.setEnableCustomAdvert(isChecked);
            setAdvertFieldsEnabled(isChecked);
        });
        setupAdvertListeners();
    }

    /**
     * Counterpart of disablePrinterSection: it unlocks the printer spinner and ticket count and
     * gives the enabled background; nothing happens without a context.
     */
    private void enablePrinterSection() {
        if (getContext() != null) {
            spinnerPrint.setEnabled(true);
            etTicketCount.setEnabled(true);

            int background = R.drawable.setting_ticket_section_select_printer_enable;
            Drawable drawable = getContext().getResources().getDrawable(background, null);
            rlSelectPrinter.setBackground(drawable);
        }
    }

    /**
     * Reloads the logo and company-name switches from SettingsStore before enabling them. With the
     * listeners attached, a changed state passes through onCheckedChanged and saves the same value
     * again.
     */
    private void enableTemplateSection() {
        logoPrinter.setChecked(SettingsStore.isLogoPrinted());
        logoPrinter.setEnabled(true);
        checkDisplayCompanyNameOnTicket.setChecked(SettingsStore.isCompanyNameOnTicket());
        checkDisplayCompanyNameOnTicket.setEnabled(true);
        if (getContext() != null) {
            spinnerTicketTemplate.setEnabled(true);
            int background = R.drawable.setting_ticket_section_select_printer_enable;
            Drawable drawable = getContext().getResources().getDrawable(background, null);
            llSelectTicketTemplate.setBackground(drawable);
        }
    }

    /**
     * Rescans each time the fragment resumes. On first display this runs alongside the scan from
     * detectPrinters, and whichever finishes last leaves its result in printerList.
     */
    @Override
    public void onResume() {
        super.onResume();

        selectedPrinter = SettingsStore.getSettings();
        if (selectedPrinter == null) return;
        loadPrinters();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // loadPrinters finishes later, so the isEmpty test below uses the list from the
            // previous scan. If that list is empty, the sections are first enabled; the flag,
            // printer name and model are saved as cleared; and after 1000 ms a warning shows and
            // the switch is unchecked, which re-enters this case with false.
            case R.id.checkEnablePrint:
                final Settings settings = SettingsStore.getSettings();
                loadPrinters();
                if (isChecked) {
                    enablePrinterSection();
                    enableTemplateSection();
                    if (printerList.isEmpty()) {
                        settings.setPrintEnabled(false);
                        settings.setPrinterName(null);
                        settings.setPrinterModel(null);
                        SettingsStore.saveSettings(settings);

                        new Handler().postDelayed(() -> {
                            Toast.makeText(getContext(), getString(R.string.warn_no_printer), Toast.LENGTH_LONG).show();
                            checkEnablePrint.setChecked(false);
                            disablePrinterSection();
                        }, 1000);
                    } else {
                        settings.setPrintEnabled(true);
                        SettingsStore.saveSettings(settings);
                        enablePrinterSection();
                    }
                } else {
                    // Turning printing off also clears the printer name and model. If
                    // print-after-SMS is on, it is switched off with a toast, so it does not stay
                    // on while printing is disabled.
                    settings.setPrintEnabled(false);
                    settings.setPrinterModel(null);
                    settings.setPrinterName(null);
                    SettingsStore.saveSettings(settings);

                    if (SettingsStore.isPrintAfterSms()) {
                        SettingsStore.setPrintAfterSms(false);
                        Toast.makeText(getContext(), getString(R.string.ticket_warn_auto_print_deactivated), Toast.LENGTH_LONG).show();
                    }
                    disablePrinterSection();
                    disableTemplateSection();
                }
                break;
            // The company-name flag is stored only while the logo switch is on. Otherwise the
            // switch is forced off, which re-enters this case with false while the logo is still
            // off, and is disabled.
            case R.id.checkDisplayCompanyNameOnTicket:
                if (logoPrinter.isChecked()) SettingsStore.setCompanyNameOnTicket(isChecked);
                else {
                    checkDisplayCompanyNameOnTicket.setChecked(false);
                    checkDisplayCompanyNameOnTicket.setEnabled(false);
                }
                break;
            // The logo flag is saved, and it only decides whether the company-name switch can be
            // changed; the stored company-name flag itself is left as it is.
            case R.id.logoPrinter:
                SettingsStore.setMustPrintLogo(isChecked);
                if (isChecked) checkDisplayCompanyNameOnTicket.setEnabled(true);
                else checkDisplayCompanyNameOnTicket.setEnabled(false);
                break;
            // Both people-waiting flags are written together, matching populateSettings, which
            // shows the switch on only when both are true.
            case R.id.peopleWaitingView:
                SettingsStore.setPeopleWaiting(isChecked);
                SettingsStore.setPeopleWaitingView(isChecked);
                break;
            case R.id.waitingTime:
                SettingsStore.setTimeWaiting(isChecked);
                break;
        }
    }
}
