/*
 * Collects the client's full name on a kiosk screen and hands it to the host activity, choosing
 * the callback from kiosk settings. The host must implement OnFullNameInteractionListener, which
 * is captured in onAttach and dropped in onDetach. The service, group and any prefilled name come
 * through the newInstance arguments and are read back in onCreate. onCreateView sets the locale,
 * inflates and binds the layout, then fills titles, fonts and listeners in that order. The Next
 * button, the keyboard Done action and the optional Skip link all run submitFullName, and an idle
 * timer armed on each resume reports inactivity to the host.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.fenvinex.rightqkiosk.prefs2.AppUtils;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FullNameFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FullNameFragment extends Fragment {

    /**
     * Inflated layout kept so the keyboard can be hidden against its window from the timeout and
     * from submit.
     */
    private View rootView;
    TextView tvFirstTitle, tvSecondTitle, tvSkip;
    EditText edtFullName;
    MaterialRippleLayout mrlArrowBack;
    MaterialButton nextBtn;
    ImageView backBtnImageView;
    private Service service;
    private ServiceGroup group;
    private String clientName;
    /**
     * Copied from settings in onCreate and passed unchanged to onServiceNameSubmitted; it stays
     * false when the fragment has no arguments.
     */
    private boolean autoPrint;
    /**
     * Set only in onAttach and cleared in onDetach, so every callback site checks it for null
     * first.
     */
    private OnFullNameInteractionListener listener;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    Handler handler = new Handler();
    /**
     * Posted by startIdleTimer after the configured delay. onPause does not remove it, so it can
     * still fire while the screen is in the background.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the fragment is attached and resumed, so a run that arrives after
            // the screen was left does nothing.
            if (isResumed() && isAdded()) {
                if (listener != null) {
                    if (getContext() != null) {
                        // Closes the keyboard before the host takes over, so it does not stay open
                        // on the next screen.
                        AppUtils.hideKeyboard(getContext(), rootView);
                    }
                    listener.onInactivityTimeout();
                }
            }
        }
    };

    public FullNameFragment() {
    }

    /**
     * Stores the arguments in a Bundle under the keys that onCreate reads back, so they survive
     * the fragment being recreated by the system.
     */
    public static FullNameFragment newInstance(ServiceGroup serviceGroup, Service serviceName, String clientName) {
        FullNameFragment fragment = new FullNameFragment();
        Bundle args = new Bundle();
        args.putSerializable("SERVICE", serviceName);
        args.putSerializable("GROUP_MODEL", serviceGroup);
        args.putString("CLIENT_NAME", clientName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            service = (Service) getArguments().getSerializable("SERVICE");
            group = (ServiceGroup) getArguments().getSerializable("GROUP_MODEL");
            clientName = getArguments().getString("CLIENT_NAME");
            // autoPrint is only read when arguments exist; a fragment built without newInstance
            // keeps the default false.
            autoPrint = SettingsStore.isPrintAfterSms();
        }
    }

    /**
     * Returns the localized service name for the current app language, falling back to
     * defaultName. The stored JSON is parsed into LocalizedServiceNames and the entry for fr, en,
     * pt, lb, ar or pl is taken only when non-empty. For example, with language pt and an empty pt
     * entry, defaultName is returned. Callers only reach this when service is non-null.
     */
    private String localizeName(String defaultName) {
        String serviceNames = defaultName;
        if (service.getLocalizedServiceName() != null &&
                !service.getLocalizedServiceName().equals("")) {
            Gson gson = new Gson();
            // A malformed JSON string is swallowed by the empty catch, leaving the default name.
            try {
                LocalizedServiceNames localizedServiceNames = gson.fromJson(service.getLocalizedServiceName(), LocalizedServiceNames.class);
                if (AppUtils.getLanguage().equals("fr") && localizedServiceNames.getFr() != null && !TextUtils.isEmpty(localizedServiceNames.getFr())) {
                    serviceNames = localizedServiceNames.getFr();
                } else if (AppUtils.getLanguage().equals("en") && localizedServiceNames.getEn() != null && !TextUtils.isEmpty(localizedServiceNames.getEn())) {
                    serviceNames = localizedServiceNames.getEn();
                } else if (AppUtils.getLanguage().equals("pt") && localizedServiceNames.getPt() != null && !TextUtils.isEmpty(localizedServiceNames.getPt())) {
                    serviceNames = localizedServiceNames.getPt();
                } else if (AppUtils.getLanguage().equals("lb") && localizedServiceNames.getLb() != null && !TextUtils.isEmpty(localizedServiceNames.getLb())) {
                    serviceNames = localizedServiceNames.getLb();
                } else if (AppUtils.getLanguage().equals("ar") && localizedServiceNames.getAr() != null && !TextUtils.isEmpty(localizedServiceNames.getAr())) {
                    serviceNames = localizedServiceNames.getAr();
                } else if (AppUtils.getLanguage().equals("pl") && localizedServiceNames.getPl() != null && !TextUtils.isEmpty(localizedServiceNames.getPl())) {
                    serviceNames = localizedServiceNames.getPl();
                }
            } catch (Exception e) {
            }
        }
        return serviceNames;
    }

    private void setupListeners() {
        mrlArrowBack.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Returns true for every editor action, so the keyboard's own handling is always consumed,
        // but only Done submits.
        edtFullName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitFullName();
            }
            return true;
        });

        edtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any leading space causes the field to be reset to the trimmed text, e.g. " Ann "
                // becomes "Ann". The reset fires this watcher again, but the trimmed text no
                // longer starts with a space, so it stops there.
                if (editable.toString().startsWith(" ")) {
                    edtFullName.setText(editable.toString().trim(), TextView.BufferType.EDITABLE);
                }
            }
        });

        nextBtn.setOnClickListener(view -> submitFullName());

        // The same setting shows tvSkip in setupTitles. Skipping runs the normal submit, which
        // passes an empty name because validation is off when the name is not required.
        if (!SettingsStore.isRequiredName()) {
            tvSkip.setOnClickListener(view -> {
                submitFullName();
            });
        }
    }

    /**
     * Picks one of three title layouts: group and service together, no service, or service without
     * a group.
     */
    private void setupTitles() {
        String firstTitleText;
        if (service != null && group != null) {
            String serviceNames = localizeName(service.getServiceName());
            String groupNames = AppUtils.getGroupName(group);
            firstTitleText = KioskUtils.capitalizeWords(serviceNames);

            if (!TextUtils.isEmpty(groupNames)) {
                // With a non-empty group name the title reads group, then " - ", then the service
                // name; otherwise the service name alone is shown.
                firstTitleText = KioskUtils.capitalizeWords(groupNames) + " - " + firstTitleText;
            }
            tvFirstTitle.setText(firstTitleText);
        } else if (service == null) {
            tvFirstTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams secondTitleLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            secondTitleLayoutParams.topMargin = 120;
            secondTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvSecondTitle.setLayoutParams(secondTitleLayoutParams);
            tvSecondTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            String serviceNames = localizeName(service.getServiceName());
            tvFirstTitle.setText(KioskUtils.capitalizeWords(serviceNames));
        }
        if (!SettingsStore.isRequiredName()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes any pending timeout before posting, so at most one is queued. The delay setting is
     * in seconds, e.g. 30 gives 30000 ms. Only onResume calls this, so typing does not restart the
     * countdown.
     */
    private void startIdleTimer() {
        handler.removeCallbacks(timeoutRunnable);
        int timeoutMs = SettingsStore.getSettings().getDelayTime() * 1000;
        handler.postDelayed(timeoutRunnable, timeoutMs);
    }

    /**
     * Stops with a field error when the name fails validation. Otherwise it hides the keyboard and
     * calls exactly one listener method: onNameEntered with step 0 in the custom client workflow,
     * onGroupServiceNameEntered when the phone step is enabled, or onServiceNameSubmitted with an
     * empty number and the autoPrint flag.
     */
    private void submitFullName() {
        if (!isValidName(SettingsStore.isRequiredName(), edtFullName.getText().toString())) {
            edtFullName.requestFocus();
            edtFullName.setError(getResources().getString(R.string.error_name_empty));
            return;
        }
        if (getContext() != null) {
            AppUtils.hideKeyboard(getContext(), rootView);
        }
        if (listener != null) {
            if (SettingsStore.isCustomClientWorkflow()) {
                listener.onNameEntered(edtFullName.getText().toString(), 0);
            } else {
                if (SettingsStore.isVisiblePhone()) {
                    listener.onGroupServiceNameEntered(group, service, edtFullName.getText().toString());
                } else {
                    listener.onServiceNameSubmitted(service, "", edtFullName.getText().toString(), autoPrint);
                }
            }
        }
    }

    private void applyTypefaces() {
        if (getContext() != null) {
            tvFirstTitle
                    .setTypeface(FontLoader.loadProductSansMedium(getContext()));
            tvSecondTitle
                    .setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            edtFullName
                    .setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvSkip
                    .setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));

            nextBtn
                    .setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener turns a late timeout or submit into a no-op.
        listener = null;
        // Empties the field so the old name is not shown if this instance's view is reused.
        edtFullName.setText("");
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rearms the idle timer each time the screen becomes visible again.
        startIdleTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is applied before inflation so the layout's strings resolve in the selected
        // language.
        LocaleHelper.setLocale(getActivity(), AppUtils.getLanguage());
        rootView = inflater.inflate(R.layout.fragment_fullname, container, false);
        // Fills the package-visible view fields through FullNameFragment_ViewBinding; every view
        // access below depends on this running first.
        ButterKnife.bind(this, rootView);

        // Arabic swaps in mirrored back and next drawables for right-to-left reading.
        if (AppUtils.getLanguage().equalsIgnoreCase("ar")) {
            backBtnImageView.setBackground(getResources().getDrawable(R.drawable.ic_ar_back, null));
            nextBtn.setBackground(getResources().getDrawable(R.drawable.ar_next_btn_bg, null));
        }
        // Prefills a name passed in newInstance, such as one entered earlier in the flow.
        if (clientName != null) {
            edtFullName.setText(clientName, TextView.BufferType.EDITABLE);
        }
        setupTitles();
        applyTypefaces();
        setupListeners();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof OnFullNameInteractionListener) {
            listener = (OnFullNameInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of EndSMSTicketFragment");
        }
    }

    /**
     * When required is false every name passes. When required is true the trimmed name must be
     * non-empty, e.g. "   " fails and " Ann" passes.
     */
    public boolean isValidName(boolean required, String name) {
        boolean isValid = true;
        if (required) {
            name = name.trim();
            if (name.isEmpty()) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the soft keyboard closed when the screen first appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Implemented by the host activity; submitFullName calls one of the three submit methods per
     * submission, and the timeout calls onInactivityTimeout.
     */
    public interface OnFullNameInteractionListener {
        void onInactivityTimeout();
        void onServiceNameSubmitted(Service service, String number, String name, boolean autoPrint);
        void onNameEntered(String name, int step);
        void onGroupServiceNameEntered(ServiceGroup serviceGroup, Service service, String name);
    }
}
