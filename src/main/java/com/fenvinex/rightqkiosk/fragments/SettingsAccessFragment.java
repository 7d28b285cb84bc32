/*
 * Builds the screen that guards entry to settings. It holds a passcode field with a go button, a
 * language spinner filled from SettingsStore, and a long press on the trademark text that asks for
 * admin access. onCreateView binds the layout's views through ButterKnife, styles the title and
 * wires the listeners, then fills the spinner and hides it when exactly one language is available.
 * One code opens SettingActivity, and two others call SettingAboutFragment helpers. Language
 * changes and admin requests go to the listener field, and only while it is non-null.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.adapters.LanguageAdapter;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.settingFragments.SettingAboutFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsAccessFragment extends Fragment {

    /**
     * Both callbacks are skipped while listener is null.
     */
    public interface SettingsListener {
        void onAdminAccess();
        void onLanguageSelected(String languageCode);
    }

    @BindView(R.id.languageSelect)
    AppCompatSpinner languageSelect;

    @BindView(R.id.rlLanguageSpinner)
    RelativeLayout rlLanguageSpinner;

    @BindView(R.id.rightQKioskText)
    TextView rightQKioskText;

    @BindView(R.id.fenviNexTM)
    TextView fenviNexTM;

    @BindView(R.id.enterPassCode)
    EditText enterPassCode;

    @BindView(R.id.passInvalidCodeMessage)
    TextView passInvalidCodeMessage;

    @BindView(R.id.goBtn)
    Button goBtn;

    @BindView(R.id.settingsPasswordText)
    TextView settingsPasswordText;

    private SettingsListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_access, container, false);
        // Binding must happen before the helper calls below, because they all use the bound
        // fields.
        ButterKnife.bind(this, root);

        applyTitleStyle();
        setupListeners();
        checkCurrentLanguage();

        // Without a context the adapter can't be built, so the root is returned with title and
        // listeners set but an empty spinner.
        if (getContext() == null)
            return root;

        List<LanguageItem> languages = new ArrayList<>();

        // A null or empty list leaves languages empty. That size is 0, not 1, so the spinner stays
        // visible with no options.
        List<String> languagePrefsValue = SettingsStore.getAvailableLanguages();
        if (languagePrefsValue != null && !languagePrefsValue.isEmpty()) {
            for (String lang: languagePrefsValue) {
                languages.add(toLanguageOption(lang));
            }
        }

        // With a single language there is nothing to choose: a list of just "en" hides the whole
        // spinner row and attaches no listener.
        if (languages.size() == 1) {
            rlLanguageSpinner.setVisibility(View.GONE);
            return root;
        }

        // indexOf relies on LanguageItem equality. The current code goes through the same mapping,
        // so an unknown code such as "de" is looked up as the French option.
        int defaultLanguageOptionIndex = languages.indexOf(toLanguageOption(AppUtils.getLanguage()));
        LanguageAdapter languageAdapter = new LanguageAdapter(getContext(), R.layout.item_langue_spinner, languages);
        languageSelect.setAdapter(languageAdapter);

        // On -1 the spinner keeps its default first position.
        if (defaultLanguageOptionIndex != -1)
            languageSelect.setSelection(defaultLanguageOptionIndex);

        languageSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    LanguageItem languageItem = (LanguageItem) languages.get(i);
                    // The spinner also reports its initial selection, so this comparison keeps the
                    // preselected current language from being sent back as a change.
                    if (!languageItem.getCode().equals(AppUtils.getLanguage()) && listener != null)
                        listener.onLanguageSelected(languageItem.getCode());
                } catch (ClassCastException error) {
                    AppLogger.create().logException(error);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return root;
    }

    /**
     * Maps a code to its flag drawable and label string. The match is case-sensitive, so anything
     * else, including "EN", becomes the French option with code "fr", and several unknown codes
     * yield duplicate French entries.
     */
    private LanguageItem toLanguageOption(String lang) {
        switch (lang) {
            case "en":
                return new LanguageItem(R.drawable.flag_en, R.string.en_flag, lang);

            case "ar":
                return new LanguageItem(R.drawable.flag_arabic, R.string.ar_flag, lang);

            case "fr":
                return new LanguageItem(R.drawable.flag_fr, R.string.fr_flag, lang);

            case "pt":
                return new LanguageItem(R.drawable.flag_portugal, R.string.pt_flag, lang);

            case "lb":
                return new LanguageItem(R.drawable.flag_luxembourg, R.string.lb_flag, lang);

            default:
                //default or unknown
                return new LanguageItem(R.drawable.flag_fr, R.string.fr_flag, "fr");
        }
    }

    /**
     * Same two-colour split as the dialog title: indexes 0 to 5 and 7 to 11, with the space at 6
     * left uncoloured.
     */
    private void applyTitleStyle() {
        SpannableString ss = new SpannableString("RightQ Kiosk");
        ForegroundColorSpan foregroundBlueColor = new ForegroundColorSpan(
                getResources().getColor(R.color.colorWelcomeBlueButton, null)
        );

        ForegroundColorSpan foregroundWhiteColor = new ForegroundColorSpan(
                getResources().getColor(R.color.colorWelcomeGreetingText, null)
        );

        ss.setSpan(foregroundWhiteColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundBlueColor, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rightQKioskText.setText(ss);
    }

    private void setupListeners() {
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this code opens settings, and the text is compared exactly, without
                // trimming.
                if (enterPassCode.getText().toString().equals("1350")) {
                    openSettings();
                } else {
                    settingsPasswordText.setVisibility(View.GONE);
                    passInvalidCodeMessage.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getString(R.string.wrong_password_message), Toast.LENGTH_LONG).show();
                }

                if (enterPassCode.getText().toString().equals("1818")) {
                    SettingAboutFragment.launchHomeViaMain(getActivity());
                }

                if (enterPassCode.getText().toString().equals("2020")) {
                    SettingAboutFragment.launchHomeViaEmpty(getActivity());
                } else {
                    enterPassCode.setError(getResources().getString(R.string.wrong_password_message));
                }
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it, even when
        // listener is null.
        fenviNexTM.setOnLongClickListener(v -> {
                    if (listener != null)
                        listener.onAdminAccess();

                    return true;
        });
    }

    private void openSettings() {
        // A detached fragment has no activity to hide the keyboard for or to start from, so
        // nothing happens.
        if (getActivity() == null)
            return;

        AppUtils.hideKeyboard(getActivity());
        // new Handler() binds to the calling thread's looper, so the launch runs on the main
        // thread 300 ms after the keyboard-hide request. Finishing the activity afterwards takes
        // this screen out of the back stack.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
            getActivity().finish();
        }, 300);
    }

    private void checkCurrentLanguage() {
        switch (AppUtils.getLanguage()) {
            case "en":
                break;

            case "fr":
            case "ar":
            case "pt":
            case "lb":
            default:
                //default or unknown
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Panning keeps the window size fixed and shifts the content, so the focused passcode
            // field stays above the keyboard.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
