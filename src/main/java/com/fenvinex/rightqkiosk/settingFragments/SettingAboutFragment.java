/*
 * Shows the device's company, office, country flag and app version on a settings screen, and
 * offers turn-off and log-out actions behind confirmation dialogs. onAttach requires the host
 * activity to implement the listener, and onCreateView applies the stored language, binds the
 * views and fills them from the stored device info. Log-out is passed to the host through the
 * listener. Turn-off either finishes the activity, or, when this app resolves as the default home,
 * sends HOME through EmptyActivity and sets turnedOff, which the next onResume reads.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.EmptyActivity;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

/**
 * le fragment qui permet d'afficher les informations de la société liées à notre application
 */

public class SettingAboutFragment extends BaseSettingFragment {

    @BindView(R.id.tvLabelVersion)
    TextView tvLabelVersion;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.tvLabelCompany)
    TextView tvLabelCompany;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.tvLabelOffice)
    TextView tvLabelOffice;
    @BindView(R.id.office)
    TextView office;
    @BindView(R.id.country)
    ImageView country;
    @BindView(R.id.tvLabelCountry)
    TextView tvLabelCountry;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSectionTitle)
    TextView tvSectionTitle;

    @BindView(R.id.textTurnOff)
    TextView textTurnOff;
    @BindView(R.id.textLogOut)
    TextView textLogOut;
    @BindView(R.id.layTurnOff)
    LinearLayout layTurnOff;
    @BindView(R.id.layLogOut)
    LinearLayout layLogOut;

    /**
     * interface listener
     */
    private OnSettingAboutFragListener listener;

    /**
     * constructeur par défaut
     */
    public SettingAboutFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the drawable name "flag_" plus the lowercased code, so "SN" becomes "flag_sn", and
     * looks it up among this package's drawables. An unknown name gives id 0 and getDrawable
     * throws; a null code throws on toLowerCase. Both cases are caught and return flag_senegal.
     */
    public static Drawable getFlagDrawable(Context context, String code) {
        try {
            String uri = "flag_" + code.toLowerCase();
            int imageResource = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
            return context.getResources().getDrawable(imageResource, null);
        } catch (Exception ex) {
            return context.getDrawable(R.drawable.flag_senegal);
        }
    }



    /**
     * Temporarily enables MainActivity, sends a HOME intent, then returns the component to its
     * manifest state.
     */
    public static void launchHomeViaMain(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cn = new ComponentName(ctx, MainActivity.class);

        // 1) Active le composant…
        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // 2) Envoie l’Intent HOME…
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when ctx is not an Activity, for example an application context.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(home);

        // 3) Remet le composant dans son état par défaut
        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }



    /**
     * Same enable, send HOME, reset sequence as launchHomeViaMain, but for EmptyActivity; the
     * turn-off confirmation uses this one.
     */
    public static void launchHomeViaEmpty(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cn = new ComponentName(ctx, EmptyActivity.class);

        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(home);

        // COMPONENT_ENABLED_STATE_DEFAULT returns EmptyActivity to whatever its manifest declares,
        // undoing the forced enable.
        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }



    /**
     * Asks the PackageManager which activity would handle a HOME intent with MATCH_DEFAULT_ONLY
     * and returns its package; callers compare it with their own package name.
     */
    public static String getDefaultHomePackage(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = ctx.getPackageManager();
        ResolveInfo resolve = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolve.activityInfo.packageName;
    }


    private void showTurnOffDialog() {
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getContext());
        // With autoDismiss off, the buttons do not close the dialog themselves, so each listener
        // below calls dismiss().
        materialDialogBuilder.autoDismiss(false);
        materialDialogBuilder.customView(R.layout.alert_dialog_layout, false);
        MaterialDialog dialog = materialDialogBuilder.build();
        // The transparent window lets the shape drawn by alert_dialog_layout show instead of the
        // default dialog background.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // If getCustomView() returns null, the dialog is still shown, but with no texts or button listeners.
        if (dialog.getCustomView() != null) {
            TextView tvMdTitle = dialog.getCustomView().findViewById(R.id.mdTitle);
            TextView tvMdContent = dialog.getCustomView().findViewById(R.id.mdContent);
            MaterialButton btnNo = dialog.getCustomView().findViewById(R.id.cancelBtn);
            MaterialButton btnYes = dialog.getCustomView().findViewById(R.id.yesBtn);

            tvMdTitle.setText(R.string.text_confirm_action);
            tvMdContent.setText(R.string.text_confirm_close);
            tvMdTitle.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
            tvMdContent.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
            btnNo.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            btnYes.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));

            // Cancel only closes the dialog; neither the flag nor the activity is touched.
            btnNo.setOnClickListener(v -> dialog.dismiss());

            btnYes.setOnClickListener(v -> {
                dialog.dismiss();
                // If this app is the default home, finishing alone is not used here. Instead the
                // flag is raised and HOME is sent through EmptyActivity. Otherwise getActivity().finish()
                // ends things directly.
                if (getDefaultHomePackage(getContext()).equals(getContext().getPackageName())) {
                    // Set before launching so the check in onResume() sees it when it next runs.
                    turnedOff = true;
                    // DONT_KILL_APP keeps this process alive while the component state changes, so
                    // the fragment can see turnedOff in onResume.
                    launchHomeViaEmpty(getContext());
                }
                else
                    getActivity().finish();
            });
        }
        dialog.show();
    }

    /**
     * populate country flag, companies info
     */
    private void populateInfo() {
        // Nothing is populated when getContext() is null.
        if (getContext() != null) {
            // The same device info object supplies the country code, company and office shown
            // below.
            ConnectDeviceInfo deviceInfo = SettingsStore.getDeviceInfo();

            // The country code goes straight to getFlagDrawable, which handles unknown or null
            // codes with its fallback.
            country.setImageDrawable(getFlagDrawable(getContext(), deviceInfo.getCountryCode()));
            String companyName = AppUtils2.getCompanyName(deviceInfo);

            // A null office name is shown as an empty string rather than passed to setText.
            office.setText(deviceInfo.getOfficeName() == null ? "" : deviceInfo.getOfficeName());

            version.setText(KioskUtils.getAppVersion(getActivity()));

            // An empty or null company name falls back to the app name string.
            company.setText(TextUtils.isEmpty(companyName)
                    ? getContext().getResources().getString(R.string.app_name) : companyName);

            // Click handlers are set only when a context exists, along with the rest of the info.
            layTurnOff.setOnClickListener(v -> showTurnOffDialog());

            layLogOut.setOnClickListener(v -> showLogOutDialog());
        }
    }

    /**
     * Mirrors showTurnOffDialog, but it is built from getActivity(), it keeps the default button
     * fonts, and confirming only calls the listener.
     */
    private void showLogOutDialog() {
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());
        materialDialogBuilder.autoDismiss(false);
        materialDialogBuilder.customView(R.layout.alert_dialog_layout, false);
        MaterialDialog dialog = materialDialogBuilder.build();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (dialog.getCustomView() != null) {
            TextView tvMdTitle = dialog.getCustomView().findViewById(R.id.mdTitle);
            TextView tvMdContent = dialog.getCustomView().findViewById(R.id.mdContent);
            MaterialButton btnNo = dialog.getCustomView().findViewById(R.id.cancelBtn);
            MaterialButton btnYes = dialog.getCustomView().findViewById(R.id.yesBtn);

            tvMdTitle.setText(R.string.text_confirm_action);
            tvMdContent.setText(R.string.text_confirm_log_out);
            tvMdTitle.setTypeface(FontLoader.loadQuestrialRegular(getContext()));
            tvMdContent.setTypeface(FontLoader.loadQuestrialRegular(getContext()));

            btnNo.setOnClickListener(v -> dialog.dismiss());

            btnYes.setOnClickListener(v -> {
                dialog.dismiss();

                // Déclencher l'événement de déconnexion via l'interface
                if (listener != null) {
                    // Logging out is left entirely to the host activity; the fragment itself does
                    // nothing more.
                    listener.onLogOut();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a late click cannot reach a detached activity.
        listener = null;
    }

    /**
     * True only between a confirmed turn-off that launched HOME and the next onResume().
     */
    private boolean turnedOff = false;

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user confirms turn-off while this app is the default home, HOME goes out
        // via EmptyActivity, and on return another package now resolves as home, so the activity
        // finishes. If this app still resolves as home, it stays open.
        if (turnedOff && !getDefaultHomePackage(getContext()).equals(getContext().getPackageName()))
            getActivity().finish();
        // Always cleared, so a later onResume() without a new turn-off never finishes.
        turnedOff = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is set before inflating, so the layout texts and the getString calls below
        // use the stored language.
        LocaleHelper.setLocale(getActivity(), SettingsStore.getLanguage());
        View view = inflater.inflate(R.layout.fragment_setting_about, container, false);
        // Binding must happen before populateInfo, which writes to the bound fields.
        ButterKnife.bind(this, view);

        populateInfo();

        // afficher le chemin en fonction de la langue choisie par l'utilisateur
        // Result has the form "<text_settings> > <text_about_maj>".
        tvSectionTitle.setText(getString(R.string.text_settings) + " > " + getString(R.string.text_about_maj));

        return view;
    }

    /*
     * Called when the fragment is attached to an activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time, so listener is
        // non-null from attach until onDetach().
        if (context instanceof OnSettingAboutFragListener) {
            listener = (OnSettingAboutFragListener) context; // Assign the listener implementing the interface
        } else {
            // Failing here, rather than leaving listener null, surfaces a wrong host as soon as it
            // attaches.
            throw new RuntimeException(context.toString() + " must implement OnSettingAboutFragListener of SettingAboutFragment");
        }
    }

    /**
     * Interface pour la communication avec l'activité.
     */
    public interface OnSettingAboutFragListener {
        /**
         * Called once for each confirmed log-out click, on the thread that handles the click.
         */
        void onLogOut();
    }
}
