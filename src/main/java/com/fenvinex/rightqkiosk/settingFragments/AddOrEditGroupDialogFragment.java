/*
 * Runs a dialog that creates a new service group or edits an existing one. It collects one name
 * per configured admin language, lets the admin pick a built-in or uploaded icon, and checks that
 * each configured name is non-empty and unique in its language before passing the result to the
 * parent fragment through GroupListener. onCreate reads the optional group and the stored groups.
 * onCreateDialog builds the MaterialDialog, and setupDialogViews binds views and listeners,
 * showing one name input at a time through selectedLanguage and showLanguageInput. Uploading runs
 * from a permission check to a gallery pick, then onActivityResult copies the image into the icons
 * directory, reloads the uploaded icons and selects the newest.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.ServiceIconAdapter;
import com.fenvinex.rightqkiosk.model.Customer;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static com.fenvinex.rightqkiosk.prefs2.AppUtils.isImageFile;
import static com.fenvinex.rightqkiosk.prefs2.AppUtils2.getScreenSize;
import static com.fenvinex.rightqkiosk.prefs2.AppUtils2.iconsDirectory;
import static com.fenvinex.rightqkiosk.prefs2.AppUtils2.isValidIconSize;
import static com.fenvinex.rightqkiosk.tools.KioskUtils.capitalizeWords;

public class AddOrEditGroupDialogFragment extends DialogFragment implements ServiceIconAdapter.ServiceIconClickListener {
    /**
     * Null means create mode and holds the group being edited otherwise. It decides which save
     * method the confirm button calls and whether the inputs are pre-filled.
     */
    ServiceGroup group;
    /**
     * Built in onCreateDialog. Every view lookup in setupDialogViews goes through its custom view,
     * so it must exist before any view field is used.
     */
    MaterialDialog dialog;
    TextView titleText, confirmText;
    EditText frenchNameInput;
    EditText englishNameInput;
    EditText arabicNameInput;
    EditText portugueseNameInput;
    EditText luxembourgNameInput;
    /**
     * Read once when the fragment is constructed. It sets which language chips appear, the order
     * in which names are validated, and which input gets the DONE action. getLastLanguage indexes
     * its last element, so an empty list makes that call throw.
     */
    List<String> languages = SettingsStore.getAvailableLanguages();
    MaterialRippleLayout frenchLayout;
    MaterialRippleLayout englishLayout;
    MaterialRippleLayout arabicLayout;
    MaterialRippleLayout portugueseLayout;
    MaterialRippleLayout luxembourgLayout;
    LinearLayout frenchCheckedLayout, englishCheckedLayout, arabicCheckedLayout, portugueseCheckedLayout, luxembourgCheckedLayout;
    /**
     * Shared by the French, English, Luxembourgish and Arabic editor-action listeners and returned
     * to the keyboard as the "consumed" flag. An action other than NEXT or DONE returns whatever
     * value the last NEXT or DONE left here.
     */
    boolean editorActionHandled = false;
    /**
     * Captured at construction and read only by fillMissingNames, which copies the name typed in
     * this language into the languages left empty.
     */
    private String currentLanguage = SettingsStore.getAdminLanguage();
    /**
     * The language code whose name input showLanguageInput makes visible. The chips, the NEXT
     * actions and a failed validation all change it. A value outside the five known codes leaves
     * every name input hidden.
     */
    private String selectedLanguage = "";
    LinearLayout groupViewContainer;

    CircleImageView frenchCheckedImage, englishCheckedImage, arabicCheckedImage, portugueseCheckedImage, luxembourgCheckedImage;
    TextView errorText;
    RelativeLayout errorContainer;
    ImageView backButton;
    MaterialRippleLayout confirmButton;

    TextView selectServiceGroupTitle;
    EditText iconSearchInput;
    MaterialButton uploadButton;
    ConstraintLayout notificationLayout, notifyLayout;
    TextView uploadFileNameText;
    RecyclerView iconsRecyclerView;
    ImageButton notifierCloseButton;
    TextView notifierText;

    /**
     * The list the icon search filters. loadIcons sets it at open, and after an upload it is
     * replaced with the adapter's list so new icons are searchable.
     */
    private ArrayList<Customer> allIcons;
    /**
     * The adapter's starting list: the built-in icon names followed by any uploaded files found
     * when the dialog opened. onServiceClick clears and sets selection flags across this list.
     */
    private ArrayList<Customer> presetIcons;
    /**
     * Replaced by each successful directory listing in loadUploadedIcons and sorted oldest first,
     * which selectLastIcon relies on to pick the most recent upload.
     */
    private ArrayList<Customer> uploadedIcons = new ArrayList<>();
    private ServiceIconAdapter iconAdapter;
    /**
     * Stored as the group's image on save. It holds a built-in icon name or, for an uploaded icon,
     * the file's absolute path.
     */
    private String selectedIcon;
    /**
     * Elapsed-realtime milliseconds of the last confirm tap that went through. It is compared
     * against the three-second window in the confirm listener.
     */
    private long lastClickTime = 0;
    /**
     * Taken from SettingsStore once in onCreate and used only for duplicate-name checks, so groups
     * added elsewhere while the dialog is open are not seen.
     */
    List<ServiceGroup> existingGroups;

    /**
     * Puts the group into the arguments under "GROUP" so it survives fragment recreation. Passing
     * null stores a null value, which onCreate reads back as null and treats as create mode.
     */
    public static AddOrEditGroupDialogFragment newInstance(ServiceGroup group) {
        Bundle args = new Bundle();
        args.putSerializable("GROUP", group);
        AddOrEditGroupDialogFragment fragment = new AddOrEditGroupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach from the parent fragment. It receives the new or updated group on a
     * successful save and the icon name after each upload.
     */
    GroupListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whatever getParentFragment() returns must implement GroupListener, or this cast throws
        // ClassCastException.
        listener = (GroupListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "GROUP" key, group stays null and the dialog works in create mode.
        if (getArguments() != null && getArguments().containsKey("GROUP")) {
            group = (ServiceGroup) getArguments().getSerializable("GROUP");
        }
        // A null result is replaced by an empty list so the loop in isDuplicateGroupName can run.
        // With no stored groups, every name counts as unique.
        existingGroups = SettingsStore.getGroups();
        if (existingGroups == null) {
            existingGroups = new ArrayList<>();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // With autoDismiss off, the dialog closes only through the explicit dismiss calls in the
        // back button and after a successful save. A failed validation therefore leaves it open
        // with the error shown.
        builder.autoDismiss(false);
        builder.customView(R.layout.dialog_add_or_edit_group, false);
        dialog = builder.build();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On screens whose reported height is at least 1024 pixels, the window width is fixed
            // at 723 pixels. Smaller screens, or a null size, keep the builder's default width.
            Point size = getScreenSize(getContext());
            if (size != null && size.y >= 1024) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = 723;
                dialog.getWindow().setAttributes(params);
            }
        }
        // All views and listeners are bound before the dialog is returned, so they are in place
        // once the dialog shows.
        setupDialogViews();
        return dialog;
    }

    private void setupDialogViews() {
        // The dialog opens on the admin language's input, because the showLanguageInput call
        // further down reads this value.
        selectedLanguage = SettingsStore.getAdminLanguage();
        // loadIcons also sets allIcons. In edit mode the group's current image is marked selected.
        // For a new group the empty name leaves every selection flag unchanged.
        presetIcons = loadIcons(group != null ? group.getImage() : "");
        // In edit mode the current image is kept when the admin saves without touching the icon
        // grid. A new group saves an empty image name unless an icon is picked or uploaded.
        selectedIcon = group != null ? group.getImage() : "";

        if (dialog.getCustomView() != null) {
            titleText = dialog.getCustomView().findViewById(R.id.tvTitle);
            confirmText = dialog.getCustomView().findViewById(R.id.tvConfirm);
            frenchNameInput = dialog.getCustomView().findViewById(R.id.edtNameFr);
            englishNameInput = dialog.getCustomView().findViewById(R.id.edtNameEn);
            arabicNameInput = dialog.getCustomView().findViewById(R.id.edtNameAr);
            portugueseNameInput = dialog.getCustomView().findViewById(R.id.edtNamePt);
            luxembourgNameInput = dialog.getCustomView().findViewById(R.id.edtNameLb);

            TextView msgTv = dialog.getCustomView().findViewById(R.id.txt_select_message_language);
            frenchLayout = dialog.getCustomView().findViewById(R.id.availableFrench);
            englishLayout = dialog.getCustomView().findViewById(R.id.availableEnglish);
            portugueseLayout = dialog.getCustomView().findViewById(R.id.availablePortuguese);
            luxembourgLayout = dialog.getCustomView().findViewById(R.id.availableLuxembourg);
            arabicLayout = dialog.getCustomView().findViewById(R.id.availableArabic);

            frenchCheckedLayout = dialog.getCustomView().findViewById(R.id.availableFrenchChecked);
            englishCheckedLayout = dialog.getCustomView().findViewById(R.id.availableEnglishChecked);
            portugueseCheckedLayout = dialog.getCustomView().findViewById(R.id.availablePortugueseChecked);
            luxembourgCheckedLayout = dialog.getCustomView().findViewById(R.id.availableLuxembourgChecked);
            arabicCheckedLayout = dialog.getCustomView().findViewById(R.id.availableArabicChecked);

            frenchCheckedImage = dialog.getCustomView().findViewById(R.id.availableFrenchCheckedImage);
            englishCheckedImage = dialog.getCustomView().findViewById(R.id.availableEnglishCheckedImage);
            portugueseCheckedImage = dialog.getCustomView().findViewById(R.id.availablePortugueseCheckedImage);
            luxembourgCheckedImage = dialog.getCustomView().findViewById(R.id.availableLuxembourgCheckedImage);
            arabicCheckedImage = dialog.getCustomView().findViewById(R.id.availableArabicCheckedImage);

            errorText = dialog.getCustomView().findViewById(R.id.errorTxt);
            errorContainer = dialog.getCustomView().findViewById(R.id.errorContainer);

            backButton = dialog.getCustomView().findViewById(R.id.mrlBack);
            confirmButton = dialog.getCustomView().findViewById(R.id.confirmAction);

            selectServiceGroupTitle = dialog.getCustomView().findViewById(R.id.tvSelectServiceGroupTitle);
            iconSearchInput = dialog.getCustomView().findViewById(R.id.editSearchIcon);
            uploadButton = dialog.getCustomView().findViewById(R.id.mbUpload);
            notificationLayout = dialog.getCustomView().findViewById(R.id.notificationContainer);
            uploadFileNameText = dialog.getCustomView().findViewById(R.id.tvUploadFileName);
            notifyLayout = dialog.getCustomView().findViewById(R.id.notifyContainer);
            notifierCloseButton = dialog.getCustomView().findViewById(R.id.notifierCloseBtn);
            notifierText = dialog.getCustomView().findViewById(R.id.tvNotifier);
            iconsRecyclerView = dialog.getCustomView().findViewById(R.id.rvIcons);
            groupViewContainer = dialog.getCustomView().findViewById(R.id.groupViewContainer);

            // Typefaces are applied only while the fragment has an activity. The view lookups
            // above run either way.
            if (getActivity() != null) {
                titleText.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                frenchNameInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                confirmText.setTypeface(FontLoader.loadSourceSansProSemibold(getActivity()));
                englishNameInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                arabicNameInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                portugueseNameInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                luxembourgNameInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));

                msgTv.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                selectServiceGroupTitle.setTypeface(FontLoader.loadProductSansRegular(getActivity()));
                iconSearchInput.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                uploadButton.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                uploadFileNameText.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
                notifierText.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
            }
        }

        // The last configured language's input closes the keyboard
        switch (getLastLanguage()) {
            case "ar":
                arabicNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            case "lb":
                luxembourgNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            case "en":
                englishNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            case "pt":
                portugueseNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            default:
                frenchNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }

        // Pre-fills every input, including those for unconfigured languages, which stay hidden but
        // keep their text. The Arabic input maps to extraName1, Portuguese to extraName2 and
        // Luxembourgish to extraName3, the same mapping the save methods use.
        if (group != null) {
            frenchNameInput.setText(group.getNameFr());
            englishNameInput.setText(group.getNameEn());
            arabicNameInput.setText(group.getExtraName1());
            portugueseNameInput.setText(group.getExtraName2());
            luxembourgNameInput.setText(group.getExtraName3());
            confirmText.setText(getResources().getString(R.string.edit_group));
            titleText.setText(getResources().getString(R.string.edit_group_pop_up_title));
        } else {
            titleText.setText(getResources().getString(R.string.newgroupe));
        }

        // The adapter calls back into onServiceClick. The grid shows seven icons per row.
        iconAdapter = new ServiceIconAdapter(this, getContext(), presetIcons);
        iconsRecyclerView.setHasFixedSize(true);
        iconsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        iconsRecyclerView.setAdapter(iconAdapter);

        notifierCloseButton.setOnClickListener(view -> notificationLayout.setVisibility(View.GONE));
        backButton.setOnClickListener(view -> dialog.dismiss());
        // Touching the form background hides the soft keyboard. Returning false lets the touch
        // continue to the touched view.
        groupViewContainer.setOnTouchListener((view, motionEvent) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        });

        // The timestamp is updated after every tap that gets through, failed validations included.
        // Example: a tap at 10000 ms runs, a tap at 11500 ms is dropped because 1500 < 3000, and a
        // tap at 13000 ms runs again.
        confirmButton.setOnClickListener(view -> {
            // Ignore repeated taps within three seconds
            if (SystemClock.elapsedRealtime() - lastClickTime < 3000) return;
            if (group == null) {
                saveNewGroup();
            } else {
                saveEditedGroup();
            }
            lastClickTime = SystemClock.elapsedRealtime();
        });

        // NEXT in French moves to Luxembourgish if configured, else Portuguese. If neither is
        // configured, selectedLanguage is unchanged and the French input is shown again. Returning
        // true consumes NEXT so the keyboard's own focus move does not run, while DONE returns
        // false so the default action still runs.
        frenchNameInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (SettingsStore.getAvailableLanguages().contains("lb")) {
                    selectedLanguage = "lb";
                } else if (SettingsStore.getAvailableLanguages().contains("pt")) {
                    selectedLanguage = "pt";
                }
                showLanguageInput();
                editorActionHandled = true;
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                editorActionHandled = false;
            }
            return editorActionHandled;
        });

        // English moves on to the first configured language among French, Luxembourgish and
        // Portuguese, in that order, and otherwise stays on the English input.
        englishNameInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (SettingsStore.getAvailableLanguages().contains("fr")) {
                    selectedLanguage = "fr";
                } else if (SettingsStore.getAvailableLanguages().contains("lb")) {
                    selectedLanguage = "lb";
                } else if (SettingsStore.getAvailableLanguages().contains("pt")) {
                    selectedLanguage = "pt";
                }
                showLanguageInput();
                editorActionHandled = true;
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                editorActionHandled = false;
            }
            return editorActionHandled;
        });

        // The Portuguese input consumes every editor action except DONE, so NEXT here changes
        // nothing.
        portugueseNameInput.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);

        // Luxembourgish moves on only to Portuguese. Without Portuguese configured it stays on its
        // own input.
        luxembourgNameInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (SettingsStore.getAvailableLanguages().contains("pt")) {
                    selectedLanguage = "pt";
                }
                showLanguageInput();
                editorActionHandled = true;
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                editorActionHandled = false;
            }
            return editorActionHandled;
        });

        // Arabic tries English, then French, Luxembourgish and Portuguese, and switches to the
        // first one configured.
        arabicNameInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (SettingsStore.getAvailableLanguages().contains("en")) {
                    selectedLanguage = "en";
                } else if (SettingsStore.getAvailableLanguages().contains("fr")) {
                    selectedLanguage = "fr";
                } else if (SettingsStore.getAvailableLanguages().contains("lb")) {
                    selectedLanguage = "lb";
                } else if (SettingsStore.getAvailableLanguages().contains("pt")) {
                    selectedLanguage = "pt";
                }
                showLanguageInput();
                editorActionHandled = true;
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                editorActionHandled = false;
            }
            return editorActionHandled;
        });

        uploadButton.setOnClickListener(view -> onUploadClicked());

        // The search field consumes every action except DONE, so filtering happens only through
        // the text watcher below.
        iconSearchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> actionId != EditorInfo.IME_ACTION_DONE);

        iconSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty query shows the filterIcons result, and clearing the field restores
                // allIcons. The match is a case-sensitive substring test on the icon name, and
                // uploaded icons are named by absolute path, so a query matching part of the
                // directory path matches every upload.
                if (iconSearchInput.getText().toString().length() != 0) {
                    iconAdapter.setServices(filterIcons(editable.toString()));
                } else {
                    iconAdapter.setServices(allIcons);
                }
            }
        });

        // Only inputs of configured languages get a watcher. Each watcher hides the error banner
        // as soon as its input becomes non-empty. Codes other than the five known ones leave input
        // null and are skipped.
        for (String lang : languages) {
            EditText input = null;
            TextWatcher watcher = null;
            switch (lang) {
                case "fr":
                    input = frenchNameInput;
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!TextUtils.isEmpty(charSequence) && errorContainer.getVisibility() == View.VISIBLE) {
                                errorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    };
                    break;
                case "en":
                    input = englishNameInput;
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!TextUtils.isEmpty(charSequence) && errorContainer.getVisibility() == View.VISIBLE) {
                                errorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    };
                    break;
                case "ar":
                    input = arabicNameInput;
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!TextUtils.isEmpty(charSequence) && errorContainer.getVisibility() == View.VISIBLE) {
                                errorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    };
                    break;
                case "pt":
                    input = portugueseNameInput;
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!TextUtils.isEmpty(charSequence) && errorContainer.getVisibility() == View.VISIBLE) {
                                errorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    };
                    break;
                case "lb":
                    input = luxembourgNameInput;
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!TextUtils.isEmpty(charSequence) && errorContainer.getVisibility() == View.VISIBLE) {
                                errorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    };
                    break;
            }
            if (input != null) {
                input.addTextChangedListener(watcher);
            }
        }

        // Chips for configured languages are made visible first, then the input for
        // selectedLanguage is shown and focused.
        showAvailableLanguages();
        showLanguageInput();

        // Tapping a language chip switches the visible name input to that language.
        luxembourgLayout.setOnClickListener(view -> {
            selectedLanguage = "lb";
            showLanguageInput();
        });

        englishLayout.setOnClickListener(view -> {
            selectedLanguage = "en";
            showLanguageInput();
        });

        frenchLayout.setOnClickListener(view -> {
            selectedLanguage = "fr";
            showLanguageInput();
        });

        portugueseLayout.setOnClickListener(view -> {
            selectedLanguage = "pt";
            showLanguageInput();
        });

        arabicLayout.setOnClickListener(view -> {
            selectedLanguage = "ar";
            showLanguageInput();
        });

        // Back-key and outside-touch cancellation are both off, so only the back button or a
        // successful save closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onServiceClick(Customer item) {
        for (Customer icon : presetIcons) {
            // Compares by reference, so only the exact clicked object ends up selected in
            // presetIcons. Every other entry is cleared.
            icon.setSelected(icon == item);
        }
        // For a built-in icon this is its short name, and for an uploaded one the absolute file
        // path.
        selectedIcon = item.getName();
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when a stored group other than groupId already has this name in the given
     * language. French, English, Luxembourgish and Portuguese compare ignoring case, and Arabic
     * compares exactly. A stored group with id 0 is always compared. Example: editing group 42
     * named "Caisse" skips group 42, but group 7 named "CAISSE" makes this return true. New groups
     * pass 0, so every stored group is compared.
     */
    private boolean isDuplicateGroupName(String name, String language, long groupId) {
        for (ServiceGroup group : existingGroups) {
            switch (language) {
                case "fr":
                    if ((groupId != group.getId() || group.getId() == 0) && group.getNameFr().equalsIgnoreCase(name)) {
                        return true;
                    }
                    break;
                case "en":
                    if ((groupId != group.getId() || group.getId() == 0) && group.getNameEn().equalsIgnoreCase(name)) {
                        return true;
                    }
                    break;
                case "ar":
                    if ((groupId != group.getId() || group.getId() == 0) && group.getExtraName1().equals(name)) {
                        return true;
                    }
                    break;
                case "lb":
                    if ((groupId != group.getId() || group.getId() == 0) && group.getExtraName3().equalsIgnoreCase(name)) {
                        return true;
                    }
                    break;
                case "pt":
                    if ((groupId != group.getId() || group.getId() == 0) && group.getExtraName2().equalsIgnoreCase(name)) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Used only for new groups. The name typed in the admin language (currentLanguage) is copied
     * into each other language whose name is empty, passed through capitalizeWords except for
     * Arabic, which is copied as is. An admin language outside the five codes leaves the group
     * unchanged. The same object is mutated and returned.
     */
    private ServiceGroup fillMissingNames(ServiceGroup group) {
        switch (currentLanguage) {
            case "fr":
                if (TextUtils.isEmpty(group.getNameEn())) {
                    group.setNameEn(capitalizeWords(group.getNameFr()));
                }
                if (TextUtils.isEmpty(group.getExtraName1())) {
                    group.setExtraName1(capitalizeWords(group.getNameFr()));
                }
                if (TextUtils.isEmpty(group.getExtraName3())) {
                    group.setExtraName3(capitalizeWords(group.getNameFr()));
                }
                if (TextUtils.isEmpty(group.getExtraName2())) {
                    group.setExtraName2(capitalizeWords(group.getNameFr()));
                }
                break;
            case "en":
                if (TextUtils.isEmpty(group.getNameFr())) {
                    group.setNameFr(capitalizeWords(group.getNameEn()));
                }
                if (TextUtils.isEmpty(group.getExtraName1())) {
                    group.setExtraName1(capitalizeWords(group.getNameEn()));
                }
                if (TextUtils.isEmpty(group.getExtraName3())) {
                    group.setExtraName3(capitalizeWords(group.getNameEn()));
                }
                if (TextUtils.isEmpty(group.getExtraName2())) {
                    group.setExtraName2(capitalizeWords(group.getNameEn()));
                }
                break;
            case "ar":
                if (TextUtils.isEmpty(group.getNameFr())) {
                    group.setNameFr(group.getExtraName1());
                }
                if (TextUtils.isEmpty(group.getNameEn())) {
                    group.setNameEn(group.getExtraName1());
                }
                if (TextUtils.isEmpty(group.getExtraName3())) {
                    group.setExtraName3(group.getExtraName1());
                }
                if (TextUtils.isEmpty(group.getExtraName2())) {
                    group.setExtraName2(group.getExtraName1());
                }
                break;
            case "lb":
                if (TextUtils.isEmpty(group.getNameFr())) {
                    group.setNameFr(capitalizeWords(group.getExtraName3()));
                }
                if (TextUtils.isEmpty(group.getNameEn())) {
                    group.setNameEn(capitalizeWords(group.getExtraName3()));
                }
                if (TextUtils.isEmpty(group.getExtraName1())) {
                    group.setExtraName1(capitalizeWords(group.getExtraName3()));
                }
                if (TextUtils.isEmpty(group.getExtraName2())) {
                    group.setExtraName2(capitalizeWords(group.getExtraName3()));
                }
                break;
            case "pt":
                if (TextUtils.isEmpty(group.getNameFr())) {
                    group.setNameFr(capitalizeWords(group.getExtraName2()));
                }
                if (TextUtils.isEmpty(group.getNameEn())) {
                    group.setNameEn(capitalizeWords(group.getExtraName2()));
                }
                if (TextUtils.isEmpty(group.getExtraName1())) {
                    group.setExtraName1(capitalizeWords(group.getExtraName2()));
                }
                if (TextUtils.isEmpty(group.getExtraName3())) {
                    group.setExtraName3(capitalizeWords(group.getExtraName2()));
                }
                break;
        }
        return group;
    }

    /**
     * Walks the configured languages in list order and stops at the first empty or duplicate name.
     * errorMessage and currentLang then describe that language, so the failed input is the one
     * shown. The emptiness test uses the untrimmed text, and the group's own id keeps it from
     * clashing with itself.
     */
    private void saveEditedGroup() {
        String errorMessage = "";
        String currentLang = "";
        boolean isValid = true;

        for (String lang : languages) {
            switch (lang) {
                case "fr":
                    if (!TextUtils.isEmpty(frenchNameInput.getText().toString())) {
                        if (isDuplicateGroupName(frenchNameInput.getText().toString(), "fr", group.getId())) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("fr"));
                            isValid = false;
                        }
                        currentLang = "fr";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("fr"));
                        isValid = false;
                        currentLang = "fr";
                    }
                    break;
                case "en":
                    if (!TextUtils.isEmpty(englishNameInput.getText().toString())) {
                        if (isDuplicateGroupName(englishNameInput.getText().toString(), "en", group.getId())) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("en"));
                            isValid = false;
                        }
                        currentLang = "en";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("en"));
                        isValid = false;
                        currentLang = "en";
                    }
                    break;
                case "ar":
                    if (!TextUtils.isEmpty(arabicNameInput.getText().toString())) {
                        if (isDuplicateGroupName(arabicNameInput.getText().toString(), "ar", group.getId())) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("ar"));
                            isValid = false;
                        }
                        currentLang = "ar";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("ar"));
                        isValid = false;
                        currentLang = "ar";
                    }
                    break;
                case "lb":
                    if (!TextUtils.isEmpty(luxembourgNameInput.getText().toString())) {
                        if (isDuplicateGroupName(luxembourgNameInput.getText().toString(), "lb", group.getId())) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("lb"));
                            isValid = false;
                        }
                        currentLang = "lb";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("lb"));
                        isValid = false;
                        currentLang = "lb";
                    }
                    break;
                case "pt":
                    if (!TextUtils.isEmpty(portugueseNameInput.getText().toString())) {
                        if (isDuplicateGroupName(portugueseNameInput.getText().toString(), "pt", group.getId())) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("pt"));
                            isValid = false;
                        }
                        currentLang = "pt";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("pt"));
                        isValid = false;
                        currentLang = "pt";
                    }
                    break;
            }
            if (!isValid) {
                break;
            }
        }

        // Every name is overwritten from its input, including the hidden inputs of unconfigured
        // languages, which still hold the pre-filled text. The Arabic name is stored without
        // capitalizeWords. The same group object is then handed to updateGroup.
        if (isValid) {
            errorContainer.setVisibility(View.GONE);
            group.setNameEn(capitalizeWords(englishNameInput.getText().toString()));
            group.setNameFr(capitalizeWords(frenchNameInput.getText().toString()));
            group.setExtraName1(arabicNameInput.getText().toString());
            group.setExtraName2(capitalizeWords(portugueseNameInput.getText().toString()));
            group.setExtraName3(capitalizeWords(luxembourgNameInput.getText().toString()));
            group.setImage(selectedIcon);

            listener.updateGroup(group);
            dialog.dismiss();
        } else {
            errorText.setText(errorMessage);
            errorContainer.setVisibility(View.VISIBLE);
            selectedLanguage = currentLang;
            showLanguageInput();
        }
    }

    /**
     * Same validation walk as saveEditedGroup, except that emptiness is tested on trimmed text, so
     * a name of only spaces counts as empty. The duplicate check passes id 0, comparing against
     * every stored group.
     */
    private void saveNewGroup() {
        String errorMessage = "";
        String currentLang = "";
        boolean isValid = true;

        for (String lang : languages) {
            switch (lang) {
                case "fr":
                    if (!TextUtils.isEmpty(frenchNameInput.getText().toString().trim())) {
                        if (isDuplicateGroupName(frenchNameInput.getText().toString(), "fr", 0)) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("fr"));
                            isValid = false;
                        }
                        currentLang = "fr";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("fr"));
                        isValid = false;
                        currentLang = "fr";
                    }
                    break;
                case "en":
                    if (!TextUtils.isEmpty(englishNameInput.getText().toString().trim())) {
                        if (isDuplicateGroupName(englishNameInput.getText().toString(), "en", 0)) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("en"));
                            isValid = false;
                        }
                        currentLang = "en";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("en"));
                        isValid = false;
                        currentLang = "en";
                    }
                    break;
                case "ar":
                    if (!TextUtils.isEmpty(arabicNameInput.getText().toString().trim())) {
                        if (isDuplicateGroupName(arabicNameInput.getText().toString(), "ar", 0)) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("ar"));
                            isValid = false;
                        }
                        currentLang = "ar";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("ar"));
                        isValid = false;
                        currentLang = "ar";
                    }
                    break;
                case "lb":
                    if (!TextUtils.isEmpty(luxembourgNameInput.getText().toString().trim())) {
                        if (isDuplicateGroupName(luxembourgNameInput.getText().toString(), "lb", 0)) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("lb"));
                            isValid = false;
                        }
                        currentLang = "lb";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("lb"));
                        isValid = false;
                        currentLang = "lb";
                    }
                    break;
                case "pt":
                    if (!TextUtils.isEmpty(portugueseNameInput.getText().toString().trim())) {
                        if (isDuplicateGroupName(portugueseNameInput.getText().toString(), "pt", 0)) {
                            errorMessage = getResources().getString(R.string.error_group_name_already_exist, getLanguageLabel("pt"));
                            isValid = false;
                        }
                        currentLang = "pt";
                    } else {
                        errorMessage = getResources().getString(R.string.error_group_name_empty, getLanguageLabel("pt"));
                        isValid = false;
                        currentLang = "pt";
                    }
                    break;
            }
            if (!isValid) {
                break;
            }
        }

        if (isValid) {
            errorContainer.setVisibility(View.GONE);
            ServiceGroup newGroup = new ServiceGroup();
            newGroup.setNameEn(capitalizeWords(englishNameInput.getText().toString()));
            newGroup.setNameFr(capitalizeWords(frenchNameInput.getText().toString()));
            newGroup.setExtraName1(arabicNameInput.getText().toString());
            newGroup.setExtraName2(capitalizeWords(portugueseNameInput.getText().toString()));
            newGroup.setExtraName3(capitalizeWords(luxembourgNameInput.getText().toString()));
            newGroup.setImage(selectedIcon);
            // The id is the current wall-clock time in milliseconds.
            newGroup.setId(new Date().getTime());
            // Fills names for languages the admin did not type, using the admin-language name,
            // before handing the group to addGroup.
            fillMissingNames(newGroup);

            listener.addGroup(newGroup);
            dialog.dismiss();
        } else {
            errorText.setText(errorMessage);
            errorContainer.setVisibility(View.VISIBLE);
            selectedLanguage = currentLang;
            showLanguageInput();
        }
    }

    /**
     * Gives the display label inserted into the empty-name and duplicate-name error strings. An
     * unknown code yields an empty label.
     */
    private String getLanguageLabel(String lang) {
        switch (lang) {
            case "fr":
                return getString(R.string.fr_name);
            case "en":
                return getString(R.string.en_name);
            case "ar":
                return getString(R.string.ar_name);
            case "pt":
                return getString(R.string.pt_name);
            case "lb":
                return getString(R.string.lb_name);
            default:
                return "";
        }
    }

    private void pickImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 101 is the value onActivityResult matches to handle the picked image.
        startActivityForResult(galleryIntent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 is the storage permission request. A denial asks again straight away, unless the user
        // chose not to be asked again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not the result code.
        if (requestCode == 101 && data != null) {
            Uri selectedImageUri = data.getData();

            if (getActivity() != null) {
                // The picked item's display name becomes the saved file name and is checked with
                // isImageFile. Its size goes to isValidIconSize, and its data column, when
                // present, gives the path the bitmap is decoded from. A missing data column yields
                // index -1, so decodeFile receives null.
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, null, null, null, null);
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                int filePathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

                cursor.moveToFirst();

                String fileName = cursor.getString(nameIndex);
                boolean isImageFile = isImageFile(fileName);
                if (isImageFile) {
                    long size = cursor.getLong(sizeIndex);
                    boolean isValidIconSize = isValidIconSize(size);
                    if (isValidIconSize) {
                        boolean duplicated = false;
                        // A name counts as already uploaded when any uploaded path contains it as
                        // a substring, so "a.png" also matches an existing ".../banana.png".
                        for (Customer icon : uploadedIcons) {
                            if (icon.getName().contains(fileName)) {
                                duplicated = true;
                            }
                        }
                        if (!duplicated) {
                            // The success banner appears before the file is written. If saving
                            // fails, it is switched to the error style with the save-error text.
                            uploadFileNameText.setText(getString(R.string.icon_name_label, fileName));
                            showSuccessNotifier();
                            Bitmap bitmap = BitmapFactory.decodeFile(filePathIndex >= 0 ? cursor.getString(filePathIndex) : null);
                            if (!saveIconFile(fileName, bitmap)) {
                                showErrorNotifier();
                                notifierText.setText(R.string.notifier_icon_save_error_message);
                                cursor.close();
                                return;
                            }
                            // Reloading lists the new file, and because the list is sorted by
                            // modification time the new file comes last, so selectLastIcon returns
                            // it. allIcons is then pointed at the adapter's list so searches
                            // include the new icon. In create mode the group passed to
                            // setGroupIcon is null.
                            loadUploadedIcons();
                            iconAdapter.addService(selectLastIcon());
                            allIcons = iconAdapter.getServices();
                            iconAdapter.notifyDataSetChanged();
                            listener.setGroupIcon(selectLastIcon().getName(), group);
                            // Saving the dialog keeps the uploaded icon, which is shown selected.
                            selectedIcon = selectLastIcon().getName();
                        } else {
                            showErrorNotifier();
                            notifierText.setText(R.string.icon_duplicate_error);
                            return;
                        }
                    } else {
                        // An oversized file shows the size error, and the method falls through to
                        // close the cursor.
                        showErrorNotifier();
                        notifierText.setText(getString(R.string.notifier_icon_size_error_message));
                    }

                } else {
                    showErrorNotifier();
                    notifierText.setText(getString(R.string.notifier_file_name_error_message));
                    return;
                }
                cursor.close();
            }
        }
    }

    private void requestStoragePermission() {
        // Request code 1 is the value onRequestPermissionsResult checks before picking or asking
        // again.
        if (getActivity() != null) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1);
        }
    }

    // Clears every selection and selects the most recently listed uploaded icon
    private Customer selectLastIcon() {
        // Every adapter entry is cleared first. The loop acts only when i equals count - 1, so the
        // result is uploadedIcons.get(count - 1), or null when nothing has been uploaded.
        Customer lastIcon = null;
        for (Customer service : iconAdapter.getServices()) {
            service.setSelected(false);
        }
        int count = uploadedIcons.size();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    lastIcon = uploadedIcons.get(i);
                    lastIcon.setSelected(true);
                }
            }
        }
        return lastIcon;
    }

    /**
     * Uses the green success style, shows the file-name line set by the caller, and sets the
     * generic success text itself.
     */
    private void showSuccessNotifier() {
        notificationLayout.setVisibility(View.VISIBLE);
        notifyLayout.setVisibility(View.VISIBLE);
        uploadFileNameText.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            notifyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.notifier_success_bg, null));
            notifierCloseButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_cancel_green, null));
            notifierText.setText(getString(R.string.notifier_success_message));
            notifierText.setTextColor(getContext().getColor(R.color.colorNotificationText));
        }
    }

    /**
     * Switches the banner to the error style and hides the file-name line. It sets no message, so
     * every caller sets notifierText right after.
     */
    private void showErrorNotifier() {
        notificationLayout.setVisibility(View.VISIBLE);
        notifyLayout.setVisibility(View.VISIBLE);
        uploadFileNameText.setVisibility(View.GONE);

        if (getContext() != null) {
            notifyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.notifier_error_bg, null));
            notifierCloseButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_error_notifier_close, null));
            notifierText.setTextColor(getContext().getColor(R.color.colorNotifierErrorText));
        }
    }

    /**
     * Hides all five checked chips, borders and inputs before showing the one for
     * selectedLanguage. The selected chip gets a border width of 4 and its input takes focus. Any
     * other value leaves everything hidden.
     */
    private void showLanguageInput() {
        frenchCheckedLayout.setVisibility(View.GONE);
        englishCheckedLayout.setVisibility(View.GONE);
        arabicCheckedLayout.setVisibility(View.GONE);
        portugueseCheckedLayout.setVisibility(View.GONE);
        luxembourgCheckedLayout.setVisibility(View.GONE);

        frenchCheckedImage.setBorderWidth(0);
        englishCheckedImage.setBorderWidth(0);
        arabicCheckedImage.setBorderWidth(0);
        portugueseCheckedImage.setBorderWidth(0);
        luxembourgCheckedImage.setBorderWidth(0);

        frenchNameInput.setVisibility(View.GONE);
        englishNameInput.setVisibility(View.GONE);
        portugueseNameInput.setVisibility(View.GONE);
        luxembourgNameInput.setVisibility(View.GONE);
        arabicNameInput.setVisibility(View.GONE);

        switch (selectedLanguage) {
            case "fr":
                frenchCheckedLayout.setVisibility(View.VISIBLE);
                frenchCheckedImage.setBorderWidth(4);
                frenchNameInput.setVisibility(View.VISIBLE);
                frenchNameInput.requestFocus();
                break;
            case "en":
                englishCheckedLayout.setVisibility(View.VISIBLE);
                englishCheckedImage.setBorderWidth(4);
                englishNameInput.setVisibility(View.VISIBLE);
                englishNameInput.requestFocus();
                break;
            case "pt":
                portugueseCheckedLayout.setVisibility(View.VISIBLE);
                portugueseCheckedImage.setBorderWidth(4);
                portugueseNameInput.setVisibility(View.VISIBLE);
                portugueseNameInput.requestFocus();
                break;
            case "lb":
                luxembourgCheckedLayout.setVisibility(View.VISIBLE);
                luxembourgCheckedImage.setBorderWidth(4);
                luxembourgNameInput.setVisibility(View.VISIBLE);
                luxembourgNameInput.requestFocus();
                break;
            case "ar":
                arabicCheckedLayout.setVisibility(View.VISIBLE);
                arabicCheckedImage.setBorderWidth(4);
                arabicNameInput.setVisibility(View.VISIBLE);
                arabicNameInput.requestFocus();
                break;
        }
    }

    /**
     * Only makes chips visible. Chips for languages not in the list are never touched here, so
     * their visibility comes from the layout.
     */
    private void showAvailableLanguages() {
        if (languages != null) {
            if (!languages.isEmpty()) {
                for (String lang : languages) {
                    switch (lang) {
                        case "fr":
                            frenchLayout.setVisibility(View.VISIBLE);
                            break;
                        case "en":
                            englishLayout.setVisibility(View.VISIBLE);
                            break;
                        case "ar":
                            arabicLayout.setVisibility(View.VISIBLE);
                            break;
                        case "pt":
                            portugueseLayout.setVisibility(View.VISIBLE);
                            break;
                        case "lb":
                            luxembourgLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Maps the last configured language to the input that gets the DONE action, testing with
     * contains in the order ar, pt, lb, en. Anything else falls back to French. An empty list
     * makes get(-1) throw.
     */
    private String getLastLanguage() {
        int last = languages.size() - 1;

        if (languages.get(last).contains("ar")) {
            return "ar";
        } else if (languages.get(last).contains("pt")) {
            return "pt";
        } else if (languages.get(last).contains("lb")) {
            return "lb";
        } else if (languages.get(last).contains("en")) {
            return "en";
        } else {
            return "fr";
        }
    }

    private void onUploadClicked() {
        if (getContext() != null) {
            // Without read-storage permission, the request's result reaches
            // onRequestPermissionsResult, which opens the picker once it is granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                pickImage();
            }
        }
    }

    /**
     * Builds seventeen built-in icons named as they stand, then appends the uploaded files as
     * absolute paths. When selectedIconName is non-empty, exactly the entries whose name equals it
     * are flagged and the rest are cleared. The combined list also becomes allIcons.
     */
    private ArrayList<Customer> loadIcons(String selectedIconName) {
        ArrayList<Customer> icons = new ArrayList<>();

        icons.add(new Customer("mutation"));
        icons.add(new Customer("refund"));
        icons.add(new Customer("edit"));
        icons.add(new Customer("error"));
        icons.add(new Customer("information"));
        icons.add(new Customer("ask_refund"));
        icons.add(new Customer("disable"));
        icons.add(new Customer("settings"));
        icons.add(new Customer("a"));
        icons.add(new Customer("b"));
        icons.add(new Customer("c"));
        icons.add(new Customer("d"));
        icons.add(new Customer("e"));
        icons.add(new Customer("f"));
        icons.add(new Customer("g"));
        icons.add(new Customer("i"));
        icons.add(new Customer("j"));

        // Each loadUploadedIcons call lists the directory again and replaces uploadedIcons, so the
        // added list comes from the second listing.
        if (loadUploadedIcons().size() != 0) {
            icons.addAll(loadUploadedIcons());
        }

        if (!TextUtils.isEmpty(selectedIconName)) {
            for (Customer service : icons) {
                if (service.getName().equals(selectedIconName)) {
                    service.setSelected(true);
                } else {
                    service.setSelected(false);
                }
            }
        }
        allIcons = icons;
        return icons;
    }

    private ArrayList<Customer> loadUploadedIcons() {
        // If the icons directory is missing or cannot be listed, an empty list is returned and
        // uploadedIcons keeps its previous contents. Only files passing isImageFile are included,
        // each named by its absolute path.
        File directory = new File(iconsDirectory);
        ArrayList<Customer> uploadAddedIcons = new ArrayList<>();
        try {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (isImageFile(file.getAbsolutePath())) {
                            Customer uploadedIcon = new Customer(file.getAbsolutePath());
                            uploadAddedIcons.add(uploadedIcon);
                        }
                    }
                    // Oldest first, so the last entry is the latest upload.
                    uploadAddedIcons.sort(Comparator.comparingLong(icon -> new File(icon.getName()).lastModified()));
                    uploadedIcons = uploadAddedIcons;
                }
            }
        } catch (Exception exception) {
            // Any exception while listing or sorting is printed and logged, and whatever icons
            // were collected so far are returned.
            exception.printStackTrace();
            AppLogger.create().logException(exception);
        }
        return uploadAddedIcons;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under the given name in the icons directory,
     * creating the directory if needed, whatever extension the name has. Returns true only after
     * the stream is flushed and closed.
     */
    private boolean saveIconFile(String name, Bitmap bitmap) {
        File dir = new File(iconsDirectory);
        if (!dir.exists()) {
            boolean created = new File(iconsDirectory).mkdirs();
            Log.d("File dir", created ? "Directory Created" : "Directory not Created");
        }
        File file = new File(dir, name);

        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            // The file name comes from the picked item's display name. Comparing canonical paths
            // rejects a name such as "../x" whose resolved location falls outside the icons
            // directory; in that case nothing is written and false is returned.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                Log.d("File dir", "Icon file name outside icons directory");
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return false;
    }

    /**
     * Returns a new list, leaving allIcons unchanged, so clearing the search can restore the full
     * list.
     */
    private ArrayList<Customer> filterIcons(String query) {
        return allIcons.stream()
                .filter(item -> item.getName().contains(query))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Implemented by the parent fragment: updateGroup receives an edited group, addGroup a new
     * one, and setGroupIcon the path of a freshly uploaded icon together with the group being
     * edited, or null in create mode.
     */
    public interface GroupListener {
        void updateGroup(ServiceGroup group);

        void addGroup(ServiceGroup group);

        void setGroupIcon(String imageName, ServiceGroup group);
    }
}
