/*
 * Shows a dialog grid of icons for one operator and reports the chosen icon name to the parent
 * fragment. The operator arrives in the argument bundle, onCreateDialog builds the dialog, and
 * setupViews wires the grid, search box, upload button and click handler. Each icon is a Customer
 * whose name is either a built-in resource name or the absolute path of an image file in
 * AppUtils2.iconDir. A gallery upload returns through onActivityResult, which validates and saves
 * the picture, rescans the directory and selects the newest file.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model.Customer;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Collectors;

import timber.log.Timber;

public class IconFragment extends DialogFragment {

    RecyclerView recyclerView;
    EditText searchEditText;

    ImageButton closeButton;
    /**
     * Parent fragment cast in onAttach; it is told of every grid pick and every successful upload.
     */
    IconSelectionListener listener;
    MaterialDialog dialog;
    private IconAdapter adapter;
    /**
     * Operator whose icon is being chosen; it is read from the arguments in onCreate and passed
     * back with each selection.
     */
    Operator service;
    TextView indicationView;
    MaterialButton uploadButton;
    TextView notifierTextView;
    TextView uploadFileNameView;
    ImageButton notifierCloseButton;
    ConstraintLayout notificationContainer;
    ConstraintLayout notifyContainer;

    /**
     * Unfiltered icon list; the search box filters from it and restores it when cleared.
     */
    private ArrayList<Customer> allIcons;
    /**
     * Latest scan of the icon directory, oldest file first, with absolute paths as names.
     */
    private ArrayList<Customer> customIcons = new ArrayList<>();


    /**
     * The operator travels in the bundle under "SERVICE", the same key the read in onCreate(Bundle) uses.
     */
    public static IconFragment newInstance(Operator service) {
        IconFragment fragment = new IconFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SERVICE", service);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * autoDismiss is off, so the dialog closes only through the code's own dismiss calls. The
     * window is transparent, takes its width from the settings dimension and wraps its height.
     * setupViews needs dialog and the service read in onCreate to be set by then.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getActivity() != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.autoDismiss(false);
            builder.customView(R.layout.dialog_setting_service_icone, false);
            dialog = builder.build();
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow()
                    .setLayout((int)getResources().getDimension(R.dimen.settings_icon_serivce_dialog_min_height),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setupViews();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the hosting activity's window to fullscreen when this fragment is created.
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getArguments() != null) {
            service = (Operator) getArguments().getSerializable("SERVICE");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless getParentFragment() returns an IconSelectionListener.
        listener = (IconSelectionListener) getParentFragment();
    }

    private void setupViews() {

        // array holder so the click lambda can update the selected name
        String[] selectedName = {service.getMobile()};
        // The icon whose name equals the operator's getMobile() value starts out selected;
        // building the list also fills allIcons and customIcons.
        ArrayList<Customer> icons = buildIconList(service.getMobile());
        if (dialog.getCustomView() != null && getContext() != null) {
            recyclerView = dialog.getCustomView().findViewById(R.id.recyclerView);
            indicationView = dialog.getCustomView().findViewById(R.id.tvIndication);
            MaterialRippleLayout goToSettingsBtn = dialog.getCustomView().findViewById(R.id.goToSettingsBtn);
            MaterialRippleLayout materialRippleButton = dialog.getCustomView().findViewById(R.id.mrlBack);
            uploadButton = dialog.getCustomView().findViewById(R.id.uploadBtn);
            closeButton = dialog.getCustomView().findViewById(R.id.closeBtn);
            searchEditText = dialog.getCustomView().findViewById(R.id.editSearchIcon);
            notificationContainer = dialog.getCustomView().findViewById(R.id.notificationContainer);
            notifyContainer = dialog.getCustomView().findViewById(R.id.notifyContainer);
            notifierTextView = dialog.getCustomView().findViewById(R.id.notifierTv);
            notifierCloseButton = dialog.getCustomView().findViewById(R.id.notifierCloseBtn);
            uploadFileNameView = dialog.getCustomView().findViewById(R.id.uploadFileNameTv);

            uploadButton.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            uploadFileNameView.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            notifierTextView.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            indicationView.setTypeface(FontLoader.loadQuestrialRegular(getContext()));

        }
        adapter = new IconAdapter(getContext(), icons);
        recyclerView.setHasFixedSize(true);
        // Seven icons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(adapter);

        // Hides the whole banner; the next upload attempt shows it again.
        notifierCloseButton.setOnClickListener(v -> notificationContainer.setVisibility(View.GONE));
        closeButton.setOnClickListener(v -> dialog.dismiss());
        // open the gallery to upload an icon
        uploadButton.setOnClickListener(v -> {
            Intent newIntent = new Intent(android.content.Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 101 must match the check in onActivityResult(int, int, Intent).
            startActivityForResult(newIntent, 101);
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box restores the full list, and any other text swaps in a new filtered
                // list, so allIcons itself is never shrunk.
                if (searchEditText.getText().toString().length() == 0) {
                    adapter.setIcons(allIcons);
                } else {
                    adapter.setIcons(filterIcons(editable.toString()));
                }
            }
        });

        // highlight the clicked icon and report it
        adapter.setClickListener(selected -> {
            // Walks the list from buildIconList rather than the adapter's current one; filtered
            // lists hold the same Customer objects, so a pick made while searching still clears
            // the others.
            for (Customer item : icons) {
                item.setSelected(item == selected);
            }
            selectedName[0] = selected.getName();
            adapter.notifyDataSetChanged();
            // The parent receives a resource name for built-in icons or an absolute path for
            // uploaded ones, and then the dialog closes.
            listener.onIconSelected(selectedName[0], service);
            dialog.dismiss();
        });
        
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Case-sensitive substring match on the name. Uploaded icons are named by full path, so typing
     * part of the directory matches every uploaded icon.
     */
    private ArrayList<Customer> filterIcons(String name) {
        return allIcons.stream().filter(icon -> icon.getName().contains(name)).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Seventeen built-in names come first, followed by uploaded files oldest first. Items whose
     * name equals selectedName are marked; if none match, nothing starts selected.
     */
    private ArrayList<Customer> buildIconList(String selectedName) {
        ArrayList<Customer> items = new ArrayList<>();
        items.add(new Customer("mutation"));
        items.add(new Customer("refund"));
        items.add(new Customer("edit"));
        items.add(new Customer("error"));
        items.add(new Customer("information"));
        items.add(new Customer("ask_refund"));
        items.add(new Customer("disable"));
        items.add(new Customer("settings"));
        items.add(new Customer("a"));
        items.add(new Customer("b"));
        items.add(new Customer("c"));
        items.add(new Customer("d"));
        items.add(new Customer("e"));
        items.add(new Customer("f"));
        items.add(new Customer("g"));
        items.add(new Customer("i"));
        items.add(new Customer("j"));

        // Each loadCustomIcons call rescans the directory and builds fresh Customer objects; the
        // second call's result is the one added.
        if (loadCustomIcons().size() != 0) {
            items.addAll(loadCustomIcons());
        }

        for (Customer item : items) {
            item.setSelected(item.getName().equals(selectedName));
        }
        allIcons = items;
        return items;
    }

    /**
     * Rejects a non-image name, an invalid size or a duplicate, each with the error banner.
     * Otherwise it saves the picture, appends it to the grid as the selected icon and tells the
     * listener, without dismissing. Only the request code and a non-null intent are checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            Uri iconUri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(iconUri, null, null,
                    null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            // The DATA column may be absent, giving -1; filePath is then null.
            int filePathColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            String iconName = cursor.getString(nameIndex);
            // check that the file name is an image file name
            if (!AppUtils.isImageFile(iconName)) {
                showErrorNotifier();
                notifierTextView.setText(getString(R.string.notifier_file_name_error_message));
                cursor.close();
                return;
            }
            Long iconSize = cursor.getLong(sizeIndex);
            if (AppUtils2.isValidSize(iconSize)) {
                for (Customer customer : customIcons) {
                    // Custom names are absolute paths, so this is a substring test: picking
                    // "logo.png" is refused when ".../logo.png" exists, and also when
                    // ".../mylogo.png" does.
                    if (customer.getName().contains(iconName)) {
                        showErrorNotifier();
                        notifierTextView.setText(R.string.icon_duplicate_error);
                        cursor.close();
                        return;
                    }
                }
                // The success banner goes up before saving; a failed save replaces it with the
                // error banner.
                uploadFileNameView.setText(getString(R.string.icon_name_label,iconName));
                showSuccessNotifier();
                String filePath = filePathColumnIndex >= 0 ? cursor.getString(filePathColumnIndex) : null;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (!saveBitmap(iconName, bitmap)) {
                    showErrorNotifier();
                    notifierTextView.setText(R.string.notifier_icon_save_error_message);
                    cursor.close();
                    return;
                }
                // Rescans so the new file, which has the latest modification time, ends up last in
                // customIcons.
                loadCustomIcons();
                // selectLastCustomIcon clears every selection in the adapter's list and marks the
                // newest entry, which is appended to that list; allIcons is then pointed at the
                // same list.
                adapter.addIcon(selectLastCustomIcon());
                allIcons = adapter.getIcons();
                adapter.notifyDataSetChanged();
                // The second call returns the same object because customIcons has not changed in
                // between; its name is the saved file's absolute path.
                listener.onIconSelected(selectLastCustomIcon().getName(), service);
            } else {
                showErrorNotifier();
                notifierTextView.setText(getString(R.string.notifier_icon_size_error_message));
            }
            cursor.close();
        }

    }

    /**
     * Shows the banner in error colours and hides the file-name line; callers set the message text
     * afterwards.
     */
    private void showErrorNotifier() {
        notificationContainer.setVisibility(View.VISIBLE);
        notifyContainer.setVisibility(View.VISIBLE);
        uploadFileNameView.setVisibility(View.GONE);
        notifyContainer.setBackground(getContext().getResources().getDrawable(R.drawable.notifier_error_bg,null));
        notifierCloseButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_error_notifier_close,null));
        notifierTextView.setTextColor(getContext().getColor(R.color.colorNotifierErrorText));
    }

    /**
     * Shows the banner in success colours with the file-name line, and sets the success message
     * itself.
     */
    private void showSuccessNotifier() {
        notificationContainer.setVisibility(View.VISIBLE);
        notifyContainer.setVisibility(View.VISIBLE);
        uploadFileNameView.setVisibility(View.VISIBLE);
        notifyContainer.setBackground(getContext().getResources().getDrawable(R.drawable.notifier_success_bg,null));
        notifierCloseButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_cancel_green,null));
        notifierTextView.setText(getString(R.string.notifier_success_message));
        notifierTextView.setTextColor(getContext().getColor(R.color.colorNotificationText));
    }

    /**
     * Always writes JPEG at quality 100 under the picked file's name, whatever its extension, in
     * the icon directory. Returns false, leaving no file, when the bitmap is null or the write
     * fails.
     */
    private boolean saveBitmap(String iconName, Bitmap bitmap) {

        File dir = new File(AppUtils2.iconDir);
        if (!dir.exists()) {
            boolean isDirCreated = new File(AppUtils2.iconDir).mkdirs();
            Log.d("File dir", isDirCreated ? "Directory Created" : "Directory not Created");
        }
        // Keeps only the last path segment of the picked name as the file name.
        File file = new File(dir, new File(iconName).getName());
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return false;
    }

    /**
     * Clears the selected flag on every adapter item, then marks and returns the last customIcons
     * entry, the newest file. It returns null when the directory held no custom icons.
     */
    private Customer selectLastCustomIcon() {
        Customer customer = null;
        for (Customer item : adapter.getIcons()) {
            item.setSelected(false);
        }
        int size = customIcons.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    customer = customIcons.get(i);
                    customer.setSelected(true);
                }
            }
        }
        return customer;
    }

    /**
     * Keeps directory entries whose path passes AppUtils.isImageFile and names each by its
     * absolute path. The field is replaced only when the directory exists and the scan completes.
     * A missing directory returns an empty list and leaves the field as it was. An exception, such
     * as listFiles returning null, is logged and returns the list built so far.
     */
    private ArrayList<Customer> loadCustomIcons() {
        File storageDir = new File(AppUtils2.iconDir);
        ArrayList<Customer> customIcons = new ArrayList<>();

        try {
            if (storageDir.isDirectory()) {
                for (File file : storageDir.listFiles()) {
                    if (AppUtils.isImageFile(file.getAbsolutePath())) {
                        customIcons.add(new Customer(file.getAbsolutePath()));
                    }
                }
                // Oldest first, so the last entry is the latest upload.
                customIcons.sort(Comparator.comparingLong(icon -> new File(icon.getName()).lastModified()));
                this.customIcons = customIcons;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
        return customIcons;
    }

    /**
     * If the dialog exists by now, setupViews has already run, so this true replaces its false for
     * outside touches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Implemented by the parent fragment; iconName is a built-in resource name or an uploaded
     * file's absolute path.
     */
    public interface IconSelectionListener {
        void onIconSelected(String iconName, Operator service);
    }


    /**
     * Grid adapter over a mutable Customer list that it shares with the fragment. addIcon appends
     * without notifying, so callers must call notifyDataSetChanged, as onActivityResult does.
     */
    public static class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

        private ArrayList<Customer> icons;
        private OnIconClickListener clickListener;

        private Context context;

        IconAdapter(Context context, ArrayList<Customer> icons) {
            this.context = context;
            this.icons = icons;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_service_icone,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Customer icon = icons.get(position);
            // Names that look like image files are uploaded paths decoded from disk; all others
            // are built-in names passed to AppUtils.getResourceId.
            if (AppUtils.isImageFile(icon.getName())) {
                holder.imgIcon.setImageBitmap(AppUtils.decodeBitmap(icon.getName()));
            } else {
                holder.imgIcon.setImageResource(AppUtils.getResourceId(icon.getName()));
            }
            // The listener is read at click time, so one set after binding still applies.
            holder.imgIcon.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onIconClick(icon);
                }
            });

            // Both branches set background and border, because recycled holders keep the previous
            // item's state.
            if (icon.isSelected()) {
                holder.imgIcon.setBackground(context.getResources().getDrawable(R.drawable.background_service));
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.imgIcon.setBackground(null);
                holder.border.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the reference rather than a copy, so later changes to the passed list show in the
         * grid.
         */
        void setIcons(ArrayList<Customer> icons) {
            this.icons = icons;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        void addIcon(Customer customIcon) {
            icons.add(customIcon);
        }

        ArrayList<Customer> getIcons() {
            return icons;
        }

        void setClickListener(OnIconClickListener listener) {
            clickListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            View border;
            ImageView imgIcon;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public interface OnIconClickListener {
            void onIconClick(Customer icon);
        }
    }
}
