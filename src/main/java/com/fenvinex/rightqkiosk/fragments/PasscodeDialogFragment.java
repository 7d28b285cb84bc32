package com.fenvinex.rightqkiosk.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.settingFragments.SettingAboutFragment;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.tools.FontLoader;

public class PasscodeDialogFragment extends DialogFragment {

    public interface PasscodeListener {
        void onPasscodeAccepted();
    }

    TextView titleText;
    View errorBackground;
    TextView errorText;
    PasscodeListener callback;
    TextView passwordText;
    TextInputEditText codeInput;
    ImageView backButton;
    Button goToSettingsButton;
    MaterialDialog dialog;

    private void setupDialog() {
        errorBackground = dialog.getCustomView().findViewById(R.id.error_bg);
        errorText = dialog.getCustomView().findViewById(R.id.error_txt);
        errorText.setTypeface(FontLoader.getTextTypeface(getActivity()));
        passwordText = dialog.getCustomView().findViewById(R.id.settingsPasswordText);
        passwordText.setTypeface(FontLoader.getTextTypeface(getActivity()));
        codeInput = dialog.getCustomView().findViewById(R.id.edtCode);
        titleText = dialog.getCustomView().findViewById(R.id.rightQKioskText);
        backButton = dialog.getCustomView().findViewById(R.id.mrlBack);
        goToSettingsButton = dialog.getCustomView().findViewById(R.id.goToSettingsBtn);

        codeInput.setTypeface(FontLoader.getTextTypeface(getActivity()));

        if (AppUtils.getLanguage().equalsIgnoreCase("ar")) {
            codeInput.setBackground(getContext().getResources().getDrawable(R.drawable.login_page_kiosk_code_edit_text_ar, null));
            goToSettingsButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_ar_go, null));
        } else {
            codeInput.setBackground(getContext().getResources().getDrawable(R.drawable.login_page_kiosk_code_edit_text, null));
            goToSettingsButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_norm_go, null));
        }

        goToSettingsButton.setOnClickListener(v -> checkPasscode());

        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPasscode();
            }
            return true;
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private void checkPasscode() {
        if (codeInput.getText().toString().equals("1350")) {
            dialog.dismiss();
            callback.onPasscodeAccepted();
        }

        if (codeInput.getText().toString().equals("1818")) {
            dialog.dismiss();
            SettingAboutFragment.handleServiceCode(getActivity());
        }

        if (codeInput.getText().toString().equals("2020")) {
            dialog.dismiss();
            SettingAboutFragment.handleMaintenanceCode(getActivity());
        } else {
            errorBackground.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(v -> dialog.dismiss());
    }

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

        titleText.setText(ss);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            callback = (PasscodeListener) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.autoDismiss(false);
        builder.customView(R.layout.dialog_setting_auth, true);
        dialog = builder.build();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupDialog();
        applyTitleStyle();
        setupBackButton();

        return dialog;
    }
}
