/*
 * Manages a kiosk's weekly working-hour schedule and the per-language messages shown when it is
 * unavailable, all persisted through SettingsStore. onCreateView sets the locale, binds the views
 * and calls setupViews. setupViews picks localized day names, wires the buttons and the apply
 * switch, and fills a CalendarAdapter grid from the stored map of WorkingHour entries keyed by id.
 * Adding or editing a slot runs through showSlotDialog, validateAndSave and saveSlots, which write
 * each slot with saveEntry. Deleting runs through confirmDelete and removeEntry, and both the save
 * and delete paths reload the shared entries list. A one-second clickEnabled gate is shared by the
 * add and message buttons and by the grid's click callbacks.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.CalendarAdapter;
import com.fenvinex.rightqkiosk.adapters.DateRange;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.EnhancedSwitch;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives grid callbacks from CalendarAdapter through onSlotClick, onEventClick and
 * onEventLongClick; setupAdapter registers the fragment as the adapter's listener. The schedule
 * and message dialogs reassign many view fields each time they open, so those references always
 * point at the widgets of the most recently built dialog.
 */
public class SettingScheduleFragment extends BaseSettingFragment implements SettingFragmentMarker, CalendarAdapter.CalendarEventListener {

    TextView tvTitle;

    TextView tvSectionTitle;

    TextView textDay1;

    TextView textDay2;

    TextView textDay3;

    TextView textDay4;

    TextView textDay5;

    TextView textDay6;

    TextView textDay7;

    RecyclerView hourEventRecycler;

    TextView hourkingTimeText;

    TextView helpMessage;

    EnhancedSwitch switchApplyTime;

    MaterialButton actionAvailableDateTime;

    MaterialButton actionUnvailabilityMessage;

    /**
     * Localized day names, indexed 0 for Sunday through 6 for Saturday, which is the same index a
     * DateRange or WorkingHour day uses; error messages read dayNames[index]. setupViews points
     * this at one of the five arrays below according to the stored language. For any other
     * language it keeps this empty initial array.
     */
    String[] dayNames = new String[0];
    /**
     * Each array starts at Sunday, so index + 1 equals the matching Calendar.DAY_OF_WEEK value.
     * Example: index 3, Wednesday, gives 4, which is Calendar.WEDNESDAY, as validateAndSave uses
     * it.
     */
    public static String[] dayNamesFr = {"Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi"};
    public static String[] dayNamesEn = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    public static String[] dayNamesPt = {"Domingo", "segunda-feira", "terça-feira", "quarta-feira", "quinta-feira", "sexta-feira", "sábado"};
    public static String[] dayNamesLb = {"Sonndes", "Méindes", "Dënschdes", "Mëttwoch", "Donneschden", "Freideg", "Samschdes"};
    public static String[] dayNamesAr = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};

    /**
     * Created once in setupAdapter. removeEntry calls it to drop one event, and saveEntry calls it
     * to redraw after the stored map changes.
     */
    CalendarAdapter hourEventAdapter;
    /**
     * This is the list handed to CalendarAdapter. reloadEntries clears and refills this same
     * object instead of assigning a new list, so the adapter built in setupAdapter keeps the list
     * it was given.
     */
    ArrayList<WorkingHour> entries = new ArrayList<>();

    /**
     * Pattern of weekday name, a comma and a space, then 24-hour time. The dialog code splits the
     * result on ", " and keeps the second part. It is created in setupViews, so it exists before
     * any slot checkbox listener formats with it.
     */
    SimpleDateFormat timeFormat;
    /**
     * Entry being saved or edited. onEventClick sets it to the tapped entry, the add paths clear
     * it, and saveSlots overwrites it for each slot. removeSelectedEntries then matches stored
     * entries against its id, so it must be non-null when that runs.
     */
    WorkingHour selectedEntry;
    MaterialDialog scheduleDialog;
    /**
     * Day checkboxes of the most recently built schedule dialog. selectDay and deselectDay compare
     * a view's id against all seven, so every one must be looked up before either is called.
     */
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;
    private CheckBox sundayCheck;
    /**
     * Error banner inside the schedule dialog. showError does nothing until showSlotDialog has
     * assigned both this container and its text view.
     */
    RelativeLayout slotErrorContainer;
    TextView slotErrorText;
    /**
     * Slot for each day in the open schedule dialog. It is set when that day's checkbox is checked
     * and cleared to null when unchecked, and the same object sits in the dialog's newSlots list.
     * The day's time-picker icons act only while its slot is non-null.
     */
    private DateRange sundaySlot;
    private DateRange mondaySlot;
    private DateRange tuesdaySlot;
    private DateRange wednesdaySlot;
    private DateRange thursdaySlot;
    private DateRange fridaySlot;
    private DateRange saturdaySlot;

    /**
     * Error banner of the message dialog. The text watchers hide it whenever any message field is
     * about to change.
     */
    RelativeLayout messageErrorContainer;
    TextView messageErrorText;
    /**
     * Rebuilt by showUnavailabilityDialog each time the dialog opens. saveUnavailabilityMessages
     * dismisses it only when the language list is non-empty.
     */
    private MaterialDialog unavailabilityDialog;
    MaterialRippleLayout frenchButton;
    MaterialRippleLayout englishButton;
    MaterialRippleLayout arabicButton;
    MaterialRippleLayout portugueseButton;
    MaterialRippleLayout luxembourgButton;
    LinearLayout frenchChecked;
    LinearLayout englishChecked;
    LinearLayout arabicChecked;
    LinearLayout portugueseChecked;
    LinearLayout luxembourgChecked;
    EditText frenchMessageInput;
    EditText englishMessageInput;
    EditText portugueseMessageInput;
    EditText luxembourgMessageInput;
    EditText arabicMessageInput;
    /**
     * Language codes for which unavailability messages are kept. It is replaced from SettingsStore
     * only when that list is non-null and non-empty; otherwise the previous value, at first an
     * empty list, stays. It decides which language buttons appear, which fields are checked for
     * missing text and which fields are saved.
     */
    private List<String> languages = new ArrayList<>();
    /**
     * Code of the language whose field is visible in the message dialog. Each opening resets it to
     * the app language, and tapping a language button changes it.
     */
    private String selectedLanguage = "";
    /**
     * One gate shared by the add button, the message button, onSlotClick and onEventClick.
     * Whichever of them accepts a click first blocks all the others until the one-second timer
     * re-enables clicks.
     */
    private boolean clickEnabled = true;
    /**
     * Non-null while a re-enable is pending. The null check in each click path stops a second
     * timer from being scheduled within that window.
     */
    private Handler debounceHandler = null;


    // save unavailability messages and close the dialog
    private void saveUnavailabilityMessages() {
        // Each listed language's field is trimmed and stored under its own setting; codes outside
        // the five cases are skipped. With a null or empty list nothing is stored and the dialog
        // stays open, because the dismiss sits inside this check.
        if (languages != null && !languages.isEmpty()) {
            for (String lang : languages) {
                switch (lang) {
                    case "fr":
                        SettingsStore.setUnavailableMessageFr(frenchMessageInput.getText().toString().trim());
                        break;
                    case "en":
                        SettingsStore.setUnavailableMessageEn(englishMessageInput.getText().toString().trim());
                        break;
                    case "ar":
                        SettingsStore.setUnavailableMessageAr(arabicMessageInput.getText().toString().trim());
                        break;
                    case "pt":
                        SettingsStore.setUnavailableMessagePt(portugueseMessageInput.getText().toString().trim());
                        break;
                    case "lb":
                        SettingsStore.setUnavailableMessageLb(luxembourgMessageInput.getText().toString().trim());
                        break;
                }
            }
            unavailabilityDialog.dismiss();
        }
    }

    //apply fonts on all views
    private void applyFonts() {
        // Body text, the switch and both action buttons get the text typeface, the title gets the
        // title typeface, and the day headers get the button typeface. getContext is read for each
        // view, so this runs while the fragment is attached, as it does from onCreateView.
        hourkingTimeText.setTypeface(FontLoader.getTextTypeface(getContext()));
        helpMessage.setTypeface(FontLoader.getTextTypeface(getContext()));
        switchApplyTime.setTypeface(FontLoader.getTextTypeface(getContext()));
        tvTitle.setTypeface(FontLoader.getTitleTypeface(getContext()));
        tvSectionTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
        // The section title joins two string resources with " > ". Because onCreateView sets the
        // locale before this runs, both parts follow the stored language.
        tvSectionTitle.setText(getString(R.string.text_settings) + " > " + getString(R.string.text_available_hours));

        textDay1.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay2.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay3.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay4.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay5.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay6.setTypeface(FontLoader.getButtonTypeface(getContext()));
        textDay7.setTypeface(FontLoader.getButtonTypeface(getContext()));

        actionAvailableDateTime.setTypeface(FontLoader.getTextTypeface(getContext()));
        actionUnvailabilityMessage.setTypeface(FontLoader.getTextTypeface(getContext()));
    }

    // reload saved working hours
    private void reloadEntries() {
        HashMap<Long, WorkingHour> workingHours = SettingsStore.getWorkingHours();
        Collection<WorkingHour> collection = workingHours != null ? workingHours.values() : new ArrayList<>();
        // A null map from SettingsStore leaves the list empty. Values are added in HashMap
        // iteration order and are not sorted by day or time here.
        entries.clear();
        entries.addAll(collection);
    }

    /**
     * Builds a new message dialog on each call, looks up its widgets, fills the fields from the
     * stored messages and shows only the field for selectedLanguage. autoDismiss is off, so only
     * the close, cancel and save handlers decide when it closes.
     */
    private void showUnavailabilityDialog() {
        selectedLanguage = SettingsStore.getSettings().getLanguage();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.autoDismiss(false);
        dialogBuilder.customView(R.layout.dialog_unvailability_message, false);
        unavailabilityDialog = dialogBuilder.build();
        // The window is changed only when both the window and a context exist. Its background is
        // set transparent so that only the custom layout draws one.
        if (unavailabilityDialog.getWindow() != null && getContext() != null) {
            unavailabilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Point screen = AppUtils2.getScreenSize(getContext());
            if (screen != null) {
                int height = screen.y;
                // Screens at least 1024 pixels tall get a fixed 923 by 732 pixel window. On
                // smaller screens, or when no screen size is returned, the dialog keeps its
                // default size.
                if (height >= 1024) {
                    WindowManager.LayoutParams lp = unavailabilityDialog.getWindow().getAttributes();
                    lp.width = 923;
                    lp.height = 732;
                    unavailabilityDialog.getWindow().setAttributes(lp);
                }
            }
        }

        Context mContext = getContext();
        // With no custom view or no context, nothing is looked up. This branch works on the button
        // and field references kept from an earlier opening, attaches the language listeners and
        // shows the dialog as it is.
        if (unavailabilityDialog.getCustomView() == null || mContext == null) {
            showLanguageButtons();
            updateLanguageFields();

            luxembourgButton.setOnClickListener(v -> {
                selectedLanguage = "lb";
                updateLanguageFields();
            });

            englishButton.setOnClickListener(v -> {
                selectedLanguage = "en";
                updateLanguageFields();
            });

            frenchButton.setOnClickListener(v -> {
                selectedLanguage = "fr";
                updateLanguageFields();
            });

            portugueseButton.setOnClickListener(view -> {
                selectedLanguage = "pt";
                updateLanguageFields();
            });

            arabicButton.setOnClickListener(v -> {
                selectedLanguage = "ar";
                updateLanguageFields();
            });

            // The early return means that none of the lookups, text setup, watchers or save
            // handler below apply to this opening.
            unavailabilityDialog.show();
            return;
        }

        if (SettingsStore.getMessageLanguages() != null && !SettingsStore.getMessageLanguages().isEmpty())
            languages = SettingsStore.getMessageLanguages();

        // Every lookup below reads this dialog's custom view and replaces the matching field. The
        // handlers attached afterwards therefore work on this dialog's widgets.
        TextView selectedLanguageLabel = unavailabilityDialog.getCustomView().findViewById(R.id.txt_select_message_language);
        TextView txtInfo = unavailabilityDialog.getCustomView().findViewById(R.id.tvInfo);
        ImageView ivClose = unavailabilityDialog.getCustomView().findViewById(R.id.ivClosePopUp);
        Button btnCancel = unavailabilityDialog.getCustomView().findViewById(R.id.cancelBtn);
        Button btnUnavailable = unavailabilityDialog.getCustomView().findViewById(R.id.unavailableBtn);
        messageErrorContainer = unavailabilityDialog.getCustomView().findViewById(R.id.errorContainer);
        messageErrorText = unavailabilityDialog.getCustomView().findViewById(R.id.errorTxt);
        frenchMessageInput = unavailabilityDialog.getCustomView().findViewById(R.id.edtMessageFrUnvailability);
        englishMessageInput = unavailabilityDialog.getCustomView().findViewById(R.id.edtMessageEnUnvailability);
        portugueseMessageInput = unavailabilityDialog.getCustomView().findViewById(R.id.edtMessagePtUnvailability);
        luxembourgMessageInput = unavailabilityDialog.getCustomView().findViewById(R.id.edtMessageLbUnvailability);
        arabicMessageInput = unavailabilityDialog.getCustomView().findViewById(R.id.edtMessageArabicUnvailability);

        luxembourgButton = unavailabilityDialog.getCustomView().findViewById(R.id.availableLuxembourg);
        englishButton = unavailabilityDialog.getCustomView().findViewById(R.id.availableEnglish);
        frenchButton = unavailabilityDialog.getCustomView().findViewById(R.id.availableFrench);
        portugueseButton = unavailabilityDialog.getCustomView().findViewById(R.id.availablePortuguese);
        arabicButton = unavailabilityDialog.getCustomView().findViewById(R.id.availableArabic);

        frenchChecked = unavailabilityDialog.getCustomView().findViewById(R.id.availableFrenchChecked);
        englishChecked = unavailabilityDialog.getCustomView().findViewById(R.id.availableEnglishChecked);
        arabicChecked = unavailabilityDialog.getCustomView().findViewById(R.id.availableArabicChecked);
        portugueseChecked = unavailabilityDialog.getCustomView().findViewById(R.id.availablePortugueseChecked);
        luxembourgChecked = unavailabilityDialog.getCustomView().findViewById(R.id.availableLuxembourgChecked);

        // Label and input fields get the text typeface, while both buttons and the error text get
        // the button typeface.
        selectedLanguageLabel.setTypeface(FontLoader.getTextTypeface(mContext));
        btnUnavailable.setTypeface(FontLoader.getButtonTypeface(mContext));
        btnCancel.setTypeface(FontLoader.getButtonTypeface(mContext));
        messageErrorText.setTypeface(FontLoader.getButtonTypeface(mContext));
        frenchMessageInput.setTypeface(FontLoader.getTextTypeface(mContext));
        englishMessageInput.setTypeface(FontLoader.getTextTypeface(mContext));
        portugueseMessageInput.setTypeface(FontLoader.getTextTypeface(mContext));
        luxembourgMessageInput.setTypeface(FontLoader.getTextTypeface(mContext));
        arabicMessageInput.setTypeface(FontLoader.getTextTypeface(mContext));
        txtInfo.setTypeface(FontLoader.getTextTypeface(mContext));

        // Fields are filled with the stored messages before addTextWatchers runs, so this initial
        // fill happens before any watcher is attached.
        frenchMessageInput.setText(SettingsStore.getUnavailableMessageFr());
        englishMessageInput.setText(SettingsStore.getUnavailableMessageEn());
        portugueseMessageInput.setText(SettingsStore.getUnavailableMessagePt());
        luxembourgMessageInput.setText(SettingsStore.getUnavailableMessageLb());
        arabicMessageInput.setText(SettingsStore.getUnavailableMessageAr());

        // setRawInputType sets plain text without changing the view's other state. Together with
        // IME_ACTION_DONE, this gives each message field a Done action key.
        frenchMessageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        frenchMessageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        englishMessageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        englishMessageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        portugueseMessageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        portugueseMessageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        luxembourgMessageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        luxembourgMessageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        arabicMessageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        arabicMessageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        addTextWatchers();

        // Close and Cancel both dismiss the dialog without storing anything that was typed.
        ivClose.setOnClickListener(v -> unavailabilityDialog.dismiss());
        btnCancel.setOnClickListener(v -> unavailabilityDialog.dismiss());

        // Nothing happens while the visible language's field is blank after trimming. Otherwise
        // findMissingLanguage scans every listed language: if none is blank the messages are
        // saved; if another one is blank, the dialog switches to it and turns its hint red.
        // Example: with languages [fr, en, pt], fr selected and filled, and en and pt blank, the
        // scan returns pt, the last blank code in list order, so the pt field is shown.
        btnUnavailable.setOnClickListener(v -> {
            if (!isMessageMissing(selectedLanguage)) {
                String missingLanguage = findMissingLanguage();
                if (TextUtils.isEmpty(missingLanguage)) saveUnavailabilityMessages();
                else if (!missingLanguage.equals(selectedLanguage)) {
                    selectLanguage(v, missingLanguage);
                    highlightEmptyHint(missingLanguage);
                }
            }
        });

        // The language listeners are attached after the lookups above, so they capture this
        // dialog's buttons. Each one only changes selectedLanguage and redraws the fields.
        showLanguageButtons();
        updateLanguageFields();

        luxembourgButton.setOnClickListener(v -> {
            selectedLanguage = "lb";
            updateLanguageFields();
        });

        englishButton.setOnClickListener(v -> {
            selectedLanguage = "en";
            updateLanguageFields();
        });

        frenchButton.setOnClickListener(v -> {
            selectedLanguage = "fr";
            updateLanguageFields();
        });

        portugueseButton.setOnClickListener(view -> {
            selectedLanguage = "pt";
            updateLanguageFields();
        });

        arabicButton.setOnClickListener(v -> {
            selectedLanguage = "ar";
            updateLanguageFields();
        });

        unavailabilityDialog.show();
    }

    /**
     * Walks the stored map and passes every entry whose id equals selectedEntry's id to
     * removeEntry. removeEntry also updates the adapter and can turn the apply switch off, which
     * is why saveSlots saves the switch state before calling this.
     */
    private void removeSelectedEntries() {
        for (Map.Entry<Long, WorkingHour> map : SettingsStore.getWorkingHours().entrySet()) {
            WorkingHour workingHour = map.getValue();
            if (workingHour.getId() == selectedEntry.getId()) {
                removeEntry(workingHour.getId());
            }
        }
    }

    // to hide keyboard after selection
    private void hideKeyboard(Activity activity, View view) {
        // Hides the soft keyboard for the window that the given view belongs to. selectLanguage
        // calls it after the save button has moved the dialog to another language.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    // select the language for unavailability messages
    private void selectLanguage(View v, String language) {
        // The save button uses this when another language still lacks text. The visible field
        // switches to that language, and then the caller highlights its hint.
        selectedLanguage = language;
        updateLanguageFields();
        if (getActivity() != null) {
            hideKeyboard(getActivity(), v);
        }
    }

    //deletes a working hour slot
    private void removeEntry(Long id) {
        // Removes the id from the stored map, tells the adapter, saves the map and refreshes
        // entries. A null map means nothing is stored, so the method returns without changes.
        HashMap<Long, WorkingHour> map = SettingsStore.getWorkingHours();
        if (map == null) return;
        map.remove(id);
        hourEventAdapter.removeEventById(id);
        SettingsStore.setWorkingHours(map);
        reloadEntries();
        // With no slots left, the stored apply flag is set to false and the switch is unchecked.
        // The switch listener in setupViews also refuses to turn it back on while the map is
        // empty.
        if (map.isEmpty()) {
            SettingsStore.setEnableWorkingTime(false);
            switchApplyTime.setChecked(false);
        }
    }

    //saves the working hour slots chosen in the dialog
    private void saveSlots(final List<DateRange> newSlots) {
        // Saves every slot in the list. validateAndSave has already checked all of them, so none
        // is rejected at this point.
        for (DateRange newSlot : newSlots) {
            selectedEntry = newSlot.getExtra();
            // Only hour and minute are read from each slot's calendars; the date parts are not
            // stored.
            int startHour = newSlot.getStartDate().get(Calendar.HOUR_OF_DAY), startMinute = newSlot.getStartDate().get(Calendar.MINUTE),
                    endHour = newSlot.getEndDate().get(Calendar.HOUR_OF_DAY), endMinute = newSlot.getEndDate().get(Calendar.MINUTE);
            // Each part is padded to two digits for the entry's name. Example: 9:05 to 17:30 gives
            // "09h05", a space, the localized to-label, a space, then "17h30".
            String startHourText = startHour < 10 ? "0" + startHour : startHour + "", startMinuteText = startMinute < 10 ? "0" + startMinute : startMinute + "",
                    endHourText = endHour < 10 ? "0" + endHour : endHour + "", endMinuteText = endMinute < 10 ? "0" + endMinute : endMinute + "";
            // A slot with no extra entry becomes a new WorkingHour. A range built by onEventClick
            // carries the tapped entry as its extra, so that entry is edited under its existing
            // id.
            if (selectedEntry == null) {
                WorkingHour workingHour = new WorkingHour();
                workingHour.setDay(newSlot.getIndex());
                workingHour.setHourOfDayStart(startHour);
                workingHour.setMinuteStart(startMinute);
                workingHour.setHourOfDayEnd(endHour);
                workingHour.setMinuteEnd(endMinute);
                // A new entry's id is the current time in milliseconds times ten plus its day, so
                // the days saved together get distinct ids. The same id is its key in the stored map.
                workingHour.setId(Calendar.getInstance().getTimeInMillis() * 10 + newSlot.getIndex());
                workingHour.setName(startHourText + "h" + startMinuteText + " " + getResources().getString(R.string.time_picker_dialog_to_label) + " " + endHourText + "h" + endMinuteText);

                // selectedEntry is left pointing at the entry just created, so after the loop it
                // holds the last slot saved.
                selectedEntry = workingHour;
                saveEntry(workingHour);
            } else {
                // The stored entry with this id is removed before the edited values are written
                // back under the same id.
                // Removing the only entry turns the apply switch off, so its state is put back once
                // the entry is saved again.
                boolean applied = SettingsStore.isEnableWorkingTime();
                removeSelectedEntries();
                selectedEntry.setHourOfDayStart(startHour);
                selectedEntry.setMinuteStart(startMinute);
                selectedEntry.setHourOfDayEnd(endHour);
                selectedEntry.setMinuteEnd(endMinute);
                selectedEntry.setName(startHourText + "h" + startMinuteText + " " + getResources().getString(R.string.time_picker_dialog_to_label) + " " + endHourText + "h" + endMinuteText);

                saveEntry(selectedEntry);
                switchApplyTime.setChecked(applied);
            }
        }
    }

    // shows an error if the slot overlaps an existing one for the day
    private boolean hasOverlap(Calendar start, Calendar end, DateRange checkSlot) {
        // The overlap decision is left to KioskUtils.isWithinSchedule, which receives the
        // candidate times and the slot's extra entry. On a match, the day name at the slot's index
        // goes into the error message, and true makes validateAndSave stop without saving.
        if (KioskUtils.isWithinSchedule(start, end, checkSlot.getExtra())) {
            String dayName = dayNames[checkSlot.getIndex()];
            showError(getResources().getString(R.string.daytime_exist_message, dayName));
            return true;
        }
        return false;
    }

    // shows date time slot selection dialog
    private void showSlotDialog(final DateRange dateRange) {
        // newSlots collects one range per checked day. The checkbox listeners add and remove
        // ranges, the time pickers change them through the day slot fields, and the Done button
        // validates and saves the whole list.
        final ArrayList<DateRange> newSlots = new ArrayList<>();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.autoDismiss(false);
        builder.customView(R.layout.item_add_unavailable_time, false);

        scheduleDialog = builder.build();

        // The window background is made transparent, and the size branch below runs only when a
        // context exists.
        if (scheduleDialog.getWindow() != null) {
            scheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (getContext() != null) {
                WindowManager.LayoutParams lp;
                Point screenSize = AppUtils2.getScreenSize(getContext());
                // Screens at least 1024 pixels tall get a fixed 923 by 923 pixel window. Otherwise
                // only the width is set, to 558 dp converted to pixels, for example 1116 pixels at
                // a display density of 2.0.
                if (screenSize.y >= 1024) {
                    lp = scheduleDialog.getWindow().getAttributes();
                    lp.width = 923;
                    lp.height = 923;
                } else {
                    lp = scheduleDialog.getWindow().getAttributes();
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 558, getContext().getResources().getDisplayMetrics());
                    lp.width = width;
                }
                scheduleDialog.getWindow().setAttributes(lp);
            }
        }

        // Without a custom view nothing is wired, and the dialog is shown empty.
        if (scheduleDialog.getCustomView() != null) {
            TextView tvDialogTitle = scheduleDialog.getCustomView().findViewById(R.id.mdTitle);
            Button btnDone = scheduleDialog.getCustomView().findViewById(R.id.continueBtn);
            ImageView startHourMondayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_monday);
            ImageView startHourTuesdayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_tuesday);
            ImageView startHourWednesdayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_wednesday);
            ImageView startHourThursdayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_thursday);
            ImageView startHourFridayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_friday);
            ImageView startHourSaturdayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_saturday);
            ImageView startHourSundayIcon = scheduleDialog.getCustomView().findViewById(R.id.start_hour_sunday);
            ImageView endHourMondayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_monday);
            ImageView endHourTuesdayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_tuesday);
            ImageView endHourWednesdayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_wednesday);
            ImageView endHourThursdayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_thursday);
            ImageView endHourFridayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_friday);
            ImageView endHourSaturdayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_saturday);
            ImageView endHourSundayIcon = scheduleDialog.getCustomView().findViewById(R.id.end_hour_sunday);
            ImageView ivClose = scheduleDialog.getCustomView().findViewById(R.id.ivClosePopUp);
            slotErrorContainer = scheduleDialog.getCustomView().findViewById(R.id.error_bg);
            slotErrorText = scheduleDialog.getCustomView().findViewById(R.id.error_txt);
            mondayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedMonday);
            tuesdayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedTuesday);
            wednesdayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedWednesday);
            thursdayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedThursday);
            fridayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedFriday);
            saturdayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedSaturday);
            sundayCheck = scheduleDialog.getCustomView().findViewById(R.id.checkedSunday);
            LinearLayout mondayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutMonday);
            LinearLayout tuesdayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutTuesday);
            LinearLayout wednesdayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutWednesday);
            LinearLayout thursdayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutThursday);
            LinearLayout fridayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutFriday);
            LinearLayout saturdayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutSaturday);
            LinearLayout sundayLayout = scheduleDialog.getCustomView().findViewById(R.id.linearLayoutSunday);
            TextView mondayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourMonday);
            TextView tuesdayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourTuesday);
            TextView wednesdayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourWednesday);
            TextView thursdayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourThursday);
            TextView fridayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourFriday);
            TextView saturdayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourSaturday);
            TextView sundayStartHour = scheduleDialog.getCustomView().findViewById(R.id.textStartHourSunday);
            TextView mondayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourMonday);
            TextView tuesdayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourTuesday);
            TextView wednesdayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourWednesday);
            TextView thursdayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourThursday);
            TextView fridayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourFriday);
            TextView saturdayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourSaturday);
            TextView sundayEndHour = scheduleDialog.getCustomView().findViewById(R.id.textEndHourSunday);


            ivClose.setOnClickListener(view -> scheduleDialog.dismiss());

            // Checking a day reuses the passed range if it belongs to this day; otherwise it makes
            // a range whose start and end are both now. Calling setChecked with the state the box
            // already has does not fire this listener again, so the call inside the handler does
            // not recurse.
            sundayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 0) {
                        sundaySlot = dateRange;
                    } else {
                        // A new range starts and ends at the current time, for example both at
                        // 14:37. Unless a picker changes one of them, validateAndSave rejects it
                        // with the equal-times message when both fall in the same minute.
                        sundaySlot = new DateRange(0, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(sundaySlot);
                    sundayCheck.setChecked(true);
                    selectDay(sundayCheck);
                    String startTime, endTime;
                    // Formatting gives text such as "Sunday, 09:05", and only the part after ", "
                    // is kept, so the row shows "09:05".
                    startTime = timeFormat.format(sundaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(sundaySlot.getEndDate().getTime()).split(", ")[1];
                    sundayStartHour.setText(startTime);
                    sundayEndHour.setText(endTime);
                    sundayLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking removes this exact range object from newSlots and clears the
                    // day's field, so that day's time-picker icons stop responding.
                    newSlots.remove(sundaySlot);
                    sundaySlot = null;
                    sundayCheck.setChecked(false);
                    deselectDay(sundayCheck);
                    sundayLayout.setVisibility(View.GONE);
                }
            });

            // Monday is handled by toggleMondaySlot, which takes the same steps as the inline
            // listeners for the other days.
            mondayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> toggleMondaySlot(dateRange, newSlots, mondayStartHour, mondayEndHour, mondayLayout, buttonView, isChecked));

            tuesdayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 2) {
                        tuesdaySlot = dateRange;
                    } else {
                        tuesdaySlot = new DateRange(2, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(tuesdaySlot);
                    tuesdayCheck.setChecked(true);
                    selectDay(tuesdayCheck);
                    String startTime, endTime;
                    startTime = timeFormat.format(tuesdaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(tuesdaySlot.getEndDate().getTime()).split(", ")[1];
                    tuesdayStartHour.setText(startTime);
                    tuesdayEndHour.setText(endTime);
                    tuesdayLayout.setVisibility(View.VISIBLE);
                } else {
                    newSlots.remove(tuesdaySlot);
                    tuesdaySlot = null;
                    tuesdayCheck.setChecked(false);
                    deselectDay(tuesdayCheck);
                    tuesdayLayout.setVisibility(View.GONE);
                }
            });

            wednesdayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 3) {
                        wednesdaySlot = dateRange;
                    } else {
                        wednesdaySlot = new DateRange(3, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(wednesdaySlot);
                    wednesdayCheck.setChecked(true);
                    selectDay(wednesdayCheck);
                    String startTime, endTime;
                    startTime = timeFormat.format(wednesdaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(wednesdaySlot.getEndDate().getTime()).split(", ")[1];
                    wednesdayStartHour.setText(startTime);
                    wednesdayEndHour.setText(endTime);
                    wednesdayLayout.setVisibility(View.VISIBLE);
                } else {
                    newSlots.remove(wednesdaySlot);
                    wednesdaySlot = null;
                    wednesdayCheck.setChecked(false);
                    deselectDay(wednesdayCheck);
                    wednesdayLayout.setVisibility(View.GONE);
                }
            });


            thursdayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 4) {
                        thursdaySlot = dateRange;
                    } else {
                        thursdaySlot = new DateRange(4, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(thursdaySlot);
                    thursdayCheck.setChecked(true);
                    selectDay(thursdayCheck);
                    String startTime, endTime;
                    startTime = timeFormat.format(thursdaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(thursdaySlot.getEndDate().getTime()).split(", ")[1];
                    thursdayStartHour.setText(startTime);
                    thursdayEndHour.setText(endTime);
                    thursdayLayout.setVisibility(View.VISIBLE);
                } else {
                    newSlots.remove(thursdaySlot);
                    thursdaySlot = null;
                    thursdayCheck.setChecked(false);
                    deselectDay(thursdayCheck);
                    thursdayLayout.setVisibility(View.GONE);
                }
            });

            fridayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 5) {
                        fridaySlot = dateRange;
                    } else {
                        fridaySlot = new DateRange(5, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(fridaySlot);
                    fridayCheck.setChecked(true);
                    selectDay(fridayCheck);
                    String startTime, endTime;
                    startTime = timeFormat.format(fridaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(fridaySlot.getEndDate().getTime()).split(", ")[1];
                    fridayStartHour.setText(startTime);
                    fridayEndHour.setText(endTime);
                    fridayLayout.setVisibility(View.VISIBLE);
                } else {
                    newSlots.remove(fridaySlot);
                    fridaySlot = null;
                    fridayCheck.setChecked(false);
                    deselectDay(fridayCheck);
                    fridayLayout.setVisibility(View.GONE);
                }
            });


            saturdayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (dateRange != null && dateRange.getIndex() == 6) {
                        saturdaySlot = dateRange;
                    } else {
                        saturdaySlot = new DateRange(6, Calendar.getInstance(), Calendar.getInstance(), "");
                    }
                    newSlots.add(saturdaySlot);
                    saturdayCheck.setChecked(true);
                    selectDay(saturdayCheck);
                    String startTime, endTime;
                    startTime = timeFormat.format(saturdaySlot.getStartDate().getTime()).split(", ")[1];
                    endTime = timeFormat.format(saturdaySlot.getEndDate().getTime()).split(", ")[1];
                    saturdayStartHour.setText(startTime);
                    saturdayEndHour.setText(endTime);
                    saturdayLayout.setVisibility(View.VISIBLE);
                } else {
                    newSlots.remove(saturdaySlot);
                    saturdaySlot = null;
                    saturdayCheck.setChecked(false);
                    deselectDay(saturdayCheck);
                    saturdayLayout.setVisibility(View.GONE);
                }
            });

            // When an entry is being edited, its day is checked. Checking the box runs the
            // listener above, which takes the passed range as that day's slot and adds it to
            // newSlots. With a null range, no day is checked here.
            if (dateRange != null) {
                switch (dateRange.getIndex()) {
                    case 0:
                        sundayCheck.setChecked(true);
                        selectDay(sundayCheck);
                        break;
                    case 1:
                        mondayCheck.setChecked(true);
                        selectDay(mondayCheck);
                        break;
                    case 2:
                        tuesdayCheck.setChecked(true);
                        selectDay(tuesdayCheck);
                        break;
                    case 3:
                        wednesdayCheck.setChecked(true);
                        selectDay(wednesdayCheck);
                        break;
                    case 4:
                        thursdayCheck.setChecked(true);
                        selectDay(thursdayCheck);
                        break;
                    case 5:
                        fridayCheck.setChecked(true);
                        selectDay(fridayCheck);
                        break;
                    case 6:
                        saturdayCheck.setChecked(true);
                        selectDay(saturdayCheck);
                        break;
                    default:
                }
            }

            // Each start icon opens a 24-hour TimePickerDialog preset to the slot's current start.
            // The chosen hour and minute are written into that same Calendar, stored back on the
            // slot, and the row label is redrawn. The date part of the calendar is not touched.
            startHourMondayIcon.setOnClickListener(v -> {
                if (mondaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = mondaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                mondaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(mondaySlot.getStartDate().getTime()).split(", ")[1];
                                mondayStartHour.setText(startTime);
                            }, mondaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), mondaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourTuesdayIcon.setOnClickListener(v -> {
                if (tuesdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = tuesdaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                tuesdaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(tuesdaySlot.getStartDate().getTime()).split(", ")[1];
                                tuesdayStartHour.setText(startTime);
                            }, tuesdaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), tuesdaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourWednesdayIcon.setOnClickListener(v -> {
                if (wednesdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = wednesdaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                wednesdaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(wednesdaySlot.getStartDate().getTime()).split(", ")[1];
                                wednesdayStartHour.setText(startTime);
                            }, wednesdaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), wednesdaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourThursdayIcon.setOnClickListener(v -> {
                if (thursdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = thursdaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                thursdaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(thursdaySlot.getStartDate().getTime()).split(", ")[1];
                                thursdayStartHour.setText(startTime);
                            }, thursdaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), thursdaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourFridayIcon.setOnClickListener(v -> {
                if (fridaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = fridaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                fridaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(fridaySlot.getStartDate().getTime()).split(", ")[1];
                                fridayStartHour.setText(startTime);
                            }, fridaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), fridaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourSaturdayIcon.setOnClickListener(v -> {
                if (saturdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = saturdaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                saturdaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(saturdaySlot.getStartDate().getTime()).split(", ")[1];
                                saturdayStartHour.setText(startTime);
                            }, saturdaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), saturdaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            startHourSundayIcon.setOnClickListener(v -> {
                if (sundaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar start = sundaySlot.getStartDate();
                                start.set(Calendar.HOUR_OF_DAY, i);
                                start.set(Calendar.MINUTE, i1);
                                sundaySlot.setStartDate(start);
                                String startTime;
                                startTime = timeFormat.format(sundaySlot.getStartDate().getTime()).split(", ")[1];
                                sundayStartHour.setText(startTime);
                            }, sundaySlot.getStartDate().get(Calendar.HOUR_OF_DAY), sundaySlot.getStartDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            // The end icons work the same way on the slot's end Calendar. The picker does not
            // compare the end with the start; validateAndSave does that check when Done is
            // pressed.
            endHourMondayIcon.setOnClickListener(v -> {
                if (mondaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = mondaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                mondaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(mondaySlot.getEndDate().getTime()).split(", ")[1];
                                mondayEndHour.setText(endHour);
                            }, mondaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), mondaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourTuesdayIcon.setOnClickListener(v -> {
                if (tuesdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = tuesdaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                tuesdaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(tuesdaySlot.getEndDate().getTime()).split(", ")[1];
                                tuesdayEndHour.setText(endHour);
                            }, tuesdaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), tuesdaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourWednesdayIcon.setOnClickListener(v -> {
                if (wednesdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = wednesdaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                wednesdaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(wednesdaySlot.getEndDate().getTime()).split(", ")[1];
                                wednesdayEndHour.setText(endHour);
                            }, wednesdaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), wednesdaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourThursdayIcon.setOnClickListener(v -> {
                if (thursdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = thursdaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                thursdaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(thursdaySlot.getEndDate().getTime()).split(", ")[1];
                                thursdayEndHour.setText(endHour);
                            }, thursdaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), thursdaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourFridayIcon.setOnClickListener(v -> {
                if (fridaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = fridaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                fridaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(fridaySlot.getEndDate().getTime()).split(", ")[1];
                                fridayEndHour.setText(endHour);
                            }, fridaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), fridaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourSaturdayIcon.setOnClickListener(v -> {
                if (saturdaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = saturdaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                saturdaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(saturdaySlot.getEndDate().getTime()).split(", ")[1];
                                saturdayEndHour.setText(endHour);
                            }, saturdaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), saturdaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            endHourSundayIcon.setOnClickListener(v -> {
                if (sundaySlot != null) {
                    new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                                Calendar end = sundaySlot.getEndDate();
                                end.set(Calendar.HOUR_OF_DAY, i);
                                end.set(Calendar.MINUTE, i1);
                                sundaySlot.setEndDate(end);
                                String endHour;
                                endHour = timeFormat.format(sundaySlot.getEndDate().getTime()).split(", ")[1];
                                sundayEndHour.setText(endHour);
                            }, sundaySlot.getEndDate().get(Calendar.HOUR_OF_DAY), sundaySlot.getEndDate().get(Calendar.MINUTE),
                            true).show();
                }
            });

            // Done validates every checked day and saves only if all of them pass. With no day
            // checked, the loop has nothing to check, so nothing is saved and the dialog closes.
            btnDone.setOnClickListener(v -> validateAndSave(newSlots));
        }

        scheduleDialog.show();
    }

    //stores a working hour slot and refreshes the list
    private void saveEntry(WorkingHour entry) {
        // A missing map is replaced by a new one, so the first saved slot creates the stored map.
        // put replaces any stored entry that has the same id.
        HashMap<Long, WorkingHour> map = SettingsStore.getWorkingHours();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(entry.getId(), entry);
        SettingsStore.setWorkingHours(map);
        reloadEntries();
        // reloadEntries has already refilled the adapter's list; this call redraws the grid from
        // it.
        hourEventAdapter.notifyDataSetChanged();
    }

    // validate inputs and save slots
    private void validateAndSave(final List<DateRange> newSlots) {
        // Checks slots in list order and stops at the first bad one. It shows that slot's error
        // and leaves every slot unsaved and the dialog open. Examples: 10:00 to 09:30 fails the
        // hour test, 10:30 to 10:15 fails the minute test, and 10:15 to 10:15 gets the equal-times
        // message. A range that crosses midnight, such as 22:00 to 02:00, is rejected as start
        // after end.
        for (DateRange newSlot : newSlots) {
            int startHour = newSlot.getStartDate().get(Calendar.HOUR_OF_DAY), startMinute = newSlot.getStartDate().get(Calendar.MINUTE),
                    endHour = newSlot.getEndDate().get(Calendar.HOUR_OF_DAY), endMinute = newSlot.getEndDate().get(Calendar.MINUTE);

            if (endHour < startHour) {
                String dayName = dayNames[newSlot.getIndex()];
                showError(getResources().getString(R.string.starttime_greater_than_endtime_message, dayName));
                return;
            } else if ((startHour == endHour) && (startMinute > endMinute)) {
                String dayName = dayNames[newSlot.getIndex()];
                showError(getResources().getString(R.string.starttime_greater_than_endtime_message, dayName));
                return;
            } else if ((startHour == endHour) && (startMinute == endMinute)) {
                String dayName = dayNames[newSlot.getIndex()];
                showError(getResources().getString(R.string.starttime_equal_endtime_message, dayName));
                return;
            }

            // New calendars are set to the slot's weekday with DAY_OF_WEEK = index + 1, so Sunday
            // (0) becomes 1 and Saturday (6) becomes 7. Seconds and milliseconds keep the current
            // time's values.
            Calendar start, end;
            start = Calendar.getInstance();
            end = Calendar.getInstance();
            start.set(Calendar.DAY_OF_WEEK, newSlot.getIndex() + 1);
            end.set(Calendar.DAY_OF_WEEK, newSlot.getIndex() + 1);
            start.set(Calendar.HOUR_OF_DAY, startHour);
            start.set(Calendar.MINUTE, startMinute);
            end.set(Calendar.HOUR_OF_DAY, endHour);
            end.set(Calendar.MINUTE, endMinute);

            if (hasOverlap(start, end, newSlot)) {
                return;
            }
        }

        // Reached only when every slot has passed both the time-order check and the overlap check.
        saveSlots(newSlots);
        scheduleDialog.dismiss();
    }

    // shows a confirmation dialog for deleting a working hour slot
    private void confirmDelete(final WorkingHour entry) {
        // autoDismiss is off, so only Cancel or Yes closes this confirmation. Yes deletes the
        // entry by its id first and then closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.autoDismiss(false);
        builder.customView(R.layout.alert_dialog_layout, false);
        MaterialDialog alertDialog = builder.build();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (alertDialog.getCustomView() != null) {
            TextView tvTitle = alertDialog.getCustomView().findViewById(R.id.mdTitle);
            TextView tvMessage = alertDialog.getCustomView().findViewById(R.id.mdContent);
            Button btnCancel = alertDialog.getCustomView().findViewById(R.id.cancelBtn);
            Button btnYes = alertDialog.getCustomView().findViewById(R.id.yesBtn);
            tvTitle.setText(R.string.text_confirm_action);
            tvMessage.setText(R.string.text_confirm_delete_working);
            tvTitle.setTypeface(FontLoader.getTextTypeface(getContext()));
            tvMessage.setTypeface(FontLoader.getTextTypeface(getContext()));
            btnCancel.setTypeface(FontLoader.getButtonTypeface(getContext()));
            btnYes.setTypeface(FontLoader.getButtonTypeface(getContext()));

            btnCancel.setOnClickListener(v -> alertDialog.dismiss());
            btnYes.setOnClickListener(v -> {
                removeEntry(entry.getId());
                alertDialog.dismiss();
            });
        }
        alertDialog.show();
    }

    // check for any missing unavailability message for the selected language before save
    private boolean isMessageMissing(String selectedLanguage) {
        // Starts as missing and clears the flag when the field for the given code has text after
        // trimming, so text made only of whitespace counts as missing. The parameter shadows the
        // field of the same name.
        boolean isMissing = true;
        switch (selectedLanguage) {
            case "fr":
                if (!TextUtils.isEmpty(frenchMessageInput.getText().toString().trim()))
                    isMissing = false;
                break;
            case "en":
                if (!TextUtils.isEmpty(englishMessageInput.getText().toString().trim()))
                    isMissing = false;
                break;
            case "ar":
                if (!TextUtils.isEmpty(arabicMessageInput.getText().toString().trim()))
                    isMissing = false;
                break;
            case "pt":
                if (!TextUtils.isEmpty(portugueseMessageInput.getText().toString().trim()))
                    isMissing = false;
                break;
            case "lb":
                if (!TextUtils.isEmpty(luxembourgMessageInput.getText().toString().trim()))
                    isMissing = false;
                break;
            default:
                // an unknown language has no field to check
                isMissing = false;
                break;
        }
        return isMissing;
    }

    private void showError(String text) {
        // Only the schedule dialog's banner is used; before showSlotDialog has run, its views are
        // null and the message is dropped. The banner hides again 5000 ms later through a Handler
        // created on the calling thread's looper.
        if (slotErrorContainer != null && slotErrorText != null) {
            slotErrorContainer.setVisibility(View.VISIBLE);
            slotErrorText.setText(text);
            new Handler().postDelayed(() -> slotErrorContainer.setVisibility(View.GONE), 5000);
        }
    }

    // highlights the hint if unavailability message is empty for any selected language
    private void highlightEmptyHint(String language) {
        // For a code outside the five cases, targetField stays null and nothing changes.
        EditText targetField = null;
        switch (language) {
            case "fr":
                targetField = frenchMessageInput;
                break;
            case "en":
                targetField = englishMessageInput;
                break;
            case "ar":
                targetField = arabicMessageInput;
                break;
            case "pt":
                targetField = portugueseMessageInput;
                break;
            case "lb":
                targetField = luxembourgMessageInput;
                break;
        }
        if (targetField != null) targetField.setHintTextColor(Color.RED);
    }

    /**
     * Compares the view's id with each of the seven checkboxes and restyles only the match, with
     * the deselect background and the button image color. A view that matches none of these ids is
     * ignored.
     */
    private void deselectDay(View view) {
        if (view.getId() == sundayCheck.getId()) {
            sundayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            sundayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == mondayCheck.getId()) {
            mondayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            mondayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == tuesdayCheck.getId()) {
            tuesdayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            tuesdayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == wednesdayCheck.getId()) {
            wednesdayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            wednesdayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == thursdayCheck.getId()) {
            thursdayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            thursdayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == fridayCheck.getId()) {
            fridayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            fridayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        } else if (view.getId() == saturdayCheck.getId()) {
            saturdayCheck.setTextColor(getResources().getColor(R.color.btn_image_color, null));
            saturdayCheck.setBackground(getResources().getDrawable(R.drawable.deselect, null));
        }
    }

    /**
     * The counterpart of deselectDay: it gives the matching checkbox the select background and the
     * green text color.
     */
    private void selectDay(View view) {
        if (view.getId() == sundayCheck.getId()) {
            sundayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            sundayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == mondayCheck.getId()) {
            mondayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            mondayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == tuesdayCheck.getId()) {
            tuesdayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            tuesdayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == wednesdayCheck.getId()) {
            wednesdayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            wednesdayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == thursdayCheck.getId()) {
            thursdayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            thursdayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == fridayCheck.getId()) {
            fridayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            fridayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        } else if (view.getId() == saturdayCheck.getId()) {
            saturdayCheck.setBackground(getResources().getDrawable(R.drawable.select, null));
            saturdayCheck.setTextColor(getResources().getColor(R.color.colorWelcomeGreenButton, null));
        }
    }

    // sets the visibility of language button to visible if any
    private void showLanguageButtons() {
        // Only makes buttons visible. Buttons for languages missing from the list keep whatever
        // visibility they already have.
        if (languages != null && !languages.isEmpty()) {
            for (String lang : languages) {
                switch (lang) {
                    case "en":
                        englishButton.setVisibility(View.VISIBLE);
                        break;
                    case "fr":
                        frenchButton.setVisibility(View.VISIBLE);
                        break;
                    case "lb":
                        luxembourgButton.setVisibility(View.VISIBLE);
                        break;
                    case "ar":
                        arabicButton.setVisibility(View.VISIBLE);
                        break;
                    case "pt":
                        portugueseButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    //finds missing unavailability messages, if any.
    private String findMissingLanguage() {
        // Returns the last listed language whose field is blank, or an empty string when all are
        // filled or the list is empty. As a side effect, it makes each listed language's button
        // visible. Example: with [en, fr] and both fields blank, it returns fr.
        String missingLanguage = "";
        if (languages != null && !languages.isEmpty()) {
            for (String lang : languages) {
                switch (lang) {
                    case "fr":
                        frenchButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(frenchMessageInput.getText().toString().trim()))
                            missingLanguage = "fr";
                        break;
                    case "en":
                        englishButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(englishMessageInput.getText().toString().trim()))
                            missingLanguage = "en";
                        break;
                    case "ar":
                        arabicButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(arabicMessageInput.getText().toString().trim()))
                            missingLanguage = "ar";
                        break;
                    case "pt":
                        portugueseButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(portugueseMessageInput.getText().toString().trim()))
                            missingLanguage = "pt";
                        break;
                    case "lb":
                        luxembourgButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(luxembourgMessageInput.getText().toString().trim()))
                            missingLanguage = "lb";
                        break;
                }
            }
        }
        return missingLanguage;
    }

    /**
     * Hides every check mark and every field first, then shows only the check mark and field of
     * selectedLanguage, with a hint naming that language. Without a context, or for a code outside
     * the five cases, everything stays hidden.
     */
    private void updateLanguageFields() {
        frenchChecked.setVisibility(View.GONE);
        englishChecked.setVisibility(View.GONE);
        arabicChecked.setVisibility(View.GONE);
        portugueseChecked.setVisibility(View.GONE);
        luxembourgChecked.setVisibility(View.GONE);
        frenchMessageInput.setVisibility(View.GONE);
        englishMessageInput.setVisibility(View.GONE);
        portugueseMessageInput.setVisibility(View.GONE);
        luxembourgMessageInput.setVisibility(View.GONE);
        arabicMessageInput.setVisibility(View.GONE);

        if (getContext() != null){
            switch (selectedLanguage) {
                case "fr":
                    frenchChecked.setVisibility(View.VISIBLE);
                    frenchMessageInput.setVisibility(View.VISIBLE);
                    // The hint is txt_enter_reason filled with the matching language-name
                    // resource; the other four cases follow the same pattern.
                    frenchMessageInput.setHint(getContext().getResources().getString(R.string.txt_enter_reason, getContext().getResources().getString(R.string.fr_name)));
                    break;
                case "en":
                    englishChecked.setVisibility(View.VISIBLE);
                    englishMessageInput.setVisibility(View.VISIBLE);
                    englishMessageInput.setHint(getContext().getResources().getString(R.string.txt_enter_reason, getContext().getResources().getString(R.string.en_name)));
                    break;
                case "ar":
                    arabicChecked.setVisibility(View.VISIBLE);
                    arabicMessageInput.setVisibility(View.VISIBLE);
                    arabicMessageInput.setHint(getContext().getResources().getString(R.string.txt_enter_reason, getContext().getResources().getString(R.string.ar_name)));
                    break;
                case "pt":
                    portugueseChecked.setVisibility(View.VISIBLE);
                    portugueseMessageInput.setVisibility(View.VISIBLE);
                    portugueseMessageInput.setHint(getContext().getResources().getString(R.string.txt_enter_reason, getContext().getResources().getString(R.string.pt_name)));
                    break;
                case "lb":
                    luxembourgChecked.setVisibility(View.VISIBLE);
                    luxembourgMessageInput.setVisibility(View.VISIBLE);
                    luxembourgMessageInput.setHint(getContext().getResources().getString(R.string.txt_enter_reason, getContext().getResources().getString(R.string.lb_name)));
                    break;
            }
        }
    }


    private void setupViews() {
        // Day names follow the stored app language. This runs before any dialog can raise a
        // validation error that indexes dayNames.
        String selectedLanguage = SettingsStore.getSettings().getLanguage();
        switch (selectedLanguage) {
            case "fr":
                dayNames = dayNamesFr;
                break;
            case "en":
                dayNames = dayNamesEn;
                break;
            case "pt":
                dayNames = dayNamesPt;
                break;
            case "lb":
                dayNames = dayNamesLb;
                break;
            case "ar":
                dayNames = dayNamesAr;
                break;
        }

        // The switch is set here before its listener is attached below, so loading the stored
        // state does not run that listener or show its toast.
        switchApplyTime.setChecked(SettingsStore.isEnableWorkingTime());

        // clicks are ignored for one second after each accepted click
        actionAvailableDateTime.setOnClickListener(view -> {
            if (clickEnabled) {
                clickEnabled = false;
                // selectedEntry is cleared, so slots saved from this dialog become new entries.
                selectedEntry = null;
                showSlotDialog(null);

                if (debounceHandler == null) {
                    debounceHandler = new Handler();
                    debounceHandler.postDelayed(() -> {
                        clickEnabled = true;
                        debounceHandler = null;
                    }, 1000);
                }
            }
        });


        // The message button shares the same gate and timer as the add button, so opening one
        // dialog blocks the other for one second.
        actionUnvailabilityMessage.setOnClickListener(view -> {
            if (clickEnabled) {
                clickEnabled = false;
                showUnavailabilityDialog();

                if (debounceHandler == null) {
                    debounceHandler = new Handler();
                    debounceHandler.postDelayed(() -> {
                        clickEnabled = true;
                        debounceHandler = null;
                    }, 1000);
                }
            }
        });
        // The locale follows the stored language, so the weekday part is localized, but only the
        // time after ", " is ever displayed.
        timeFormat = new SimpleDateFormat("EEEE, HH:mm", new Locale(SettingsStore.getSettings().getLanguage()));
        switchApplyTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on is allowed only when at least one slot is stored. With none
            // stored, the switch is set back off and a toast explains why. The last line then
            // stores the switch's actual state, so the flag ends up false.
            if (isChecked) {
                switchApplyTime.setChecked((SettingsStore.getWorkingHours() != null && !SettingsStore.getWorkingHours().values().isEmpty()));
                if (SettingsStore.getWorkingHours() == null || SettingsStore.getWorkingHours().values().isEmpty()) {
                    Toast.makeText(getContext(), R.string.apply_kiosk_error, Toast.LENGTH_LONG).show();
                }
            }
            SettingsStore.setEnableWorkingTime(switchApplyTime.isChecked());
        });

        // The grid has 22 columns: positions divisible by 8 take 1 column and all others take 3.
        // Each row therefore holds 8 items filling exactly 1 + 7 × 3 = 22 columns. Example:
        // positions 0 to 7 fill the first row, and position 8 starts the second row with a
        // 1-column cell.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7 * 3 + 1);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 8 == 0) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        hourEventRecycler.setLayoutManager(manager);

        // entries is filled before setupAdapter builds the adapter from it.
        reloadEntries();
        setupAdapter();
    }

    private void setupAdapter() {
        // The fragment is passed as the listener, so taps and long presses on events come back to
        // onEventClick and onEventLongClick.
        hourEventAdapter = new CalendarAdapter(entries, this);
        hourEventRecycler.setAdapter(hourEventAdapter);

        // Position 50 falls in the seventh row, because 50 / 8 leaves 6 full rows before it, so
        // the grid opens scrolled to bring that item into view.
        hourEventRecycler.scrollToPosition(50);
    }

    // adds text watchers in each language input field of unavailability messages
    private void addTextWatchers() {
        // Each watcher hides messageErrorContainer before its field's text changes.
        // showUnavailabilityDialog calls this only after looking up that container and the five
        // fields.
        arabicMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                messageErrorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        englishMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                messageErrorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        frenchMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                messageErrorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        luxembourgMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                messageErrorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        portugueseMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                messageErrorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The locale is applied before inflating, so the layout's strings resolve in the stored
        // language. ButterKnife.bind runs before setupViews and applyFonts, which both read the
        // view fields.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getSettings().getLanguage());
        View root = inflater.inflate(R.layout.fragment_schedule, container, false);

        ButterKnife.bind(this, root);

        setupViews();
        applyFonts();
        return root;
    }

    @Override
    public void onSlotClick(DateRange slot) {
        // The clicked slot is not passed on. Under the shared one-second gate, the dialog opens
        // with no day checked, the same as from the add button.
        if (clickEnabled) {
            clickEnabled = false;
            selectedEntry = null;
            showSlotDialog(null);

            if (debounceHandler == null) {
                debounceHandler = new Handler();
                debounceHandler.postDelayed(() -> {
                    clickEnabled = true;
                    debounceHandler = null;
                }, 1000);
            }
        }
    }

    @Override
    public void onEventClick(WorkingHour entry) {
        // Builds start and end from the entry's hours and minutes, with seconds and milliseconds
        // set to zero. The entry itself goes in as the range's extra, so saveSlots edits it
        // instead of creating a new entry.
        Calendar start, end;

        start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end = Calendar.getInstance();
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        start.set(Calendar.HOUR_OF_DAY, entry.getHourOfDayStart());
        start.set(Calendar.MINUTE, entry.getMinuteStart());
        start.set(Calendar.DAY_OF_WEEK, entry.getDay());
        end.set(Calendar.HOUR_OF_DAY, entry.getHourOfDayEnd());
        end.set(Calendar.MINUTE, entry.getMinuteEnd());
        end.set(Calendar.DAY_OF_WEEK, entry.getDay());

        // selectedEntry is set even when the gate then ignores the click.
        selectedEntry = entry;

        if (clickEnabled) {
            clickEnabled = false;

            showSlotDialog(new DateRange(entry.getDay(), start, end, entry.getName(), entry));

            if (debounceHandler == null) {
                debounceHandler = new Handler();
                debounceHandler.postDelayed(() -> {
                    clickEnabled = true;
                    debounceHandler = null;
                }, 1000);
            }
        }
    }

    @Override
    public void onEventLongClick(final WorkingHour entry, int duration) {
        // A long press always asks for confirmation before deleting, and it does not go through
        // the click gate.
        confirmDelete(entry);
    }

    /**
     * Checking reuses the passed range when its index is 1; otherwise it creates a range that
     * starts and ends now. It then adds the slot to newSlots, styles the box and shows the start
     * and end times. Unchecking removes that range from newSlots, clears mondaySlot, restyles the
     * box and hides the row. The start and end text views and the row layout come from the open
     * schedule dialog.
     */
    public void toggleMondaySlot(DateRange dateRange, ArrayList<DateRange> newSlots, TextView mondayStartHour, TextView mondayEndHour, LinearLayout mondayLayout, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (dateRange != null && dateRange.getIndex() == 1) {
                mondaySlot = dateRange;
            } else {
                mondaySlot = new DateRange(1, Calendar.getInstance(), Calendar.getInstance(), "");
            }
            newSlots.add(mondaySlot);
            mondayCheck.setChecked(true);
            selectDay(mondayCheck);
            String startTime, endTime;
            startTime = timeFormat.format(mondaySlot.getStartDate().getTime()).split(", ")[1];
            endTime = timeFormat.format(mondaySlot.getEndDate().getTime()).split(", ")[1];
            mondayStartHour.setText(startTime);
            mondayEndHour.setText(endTime);
            mondayLayout.setVisibility(View.VISIBLE);
        } else {
            newSlots.remove(mondaySlot);
            mondaySlot = null;
            mondayCheck.setChecked(false);
            deselectDay(mondayCheck);
            mondayLayout.setVisibility(View.GONE);
        }
    }


}
