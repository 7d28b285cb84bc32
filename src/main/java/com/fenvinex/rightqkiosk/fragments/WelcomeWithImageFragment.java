/*
 * Runs the kiosk's start screen. onCreateView inflates the layout and sets a greeting that depends
 * on the hour, a welcome line with the company name, a background picture (loaded from a URL on
 * Android Q and newer, or decoded from an app-private file on older versions), and one or two
 * language spinners. A tap on the start button, or on the picture when the welcome card is hidden,
 * goes through onboarding and an opening-hours check, then routes to one of the host's
 * WelcomeCallback methods according to SettingsStore flags. The host activity must implement
 * WelcomeCallback: onAttach stores it and onDetach clears it. errorMessage is shared between the
 * service fetch callbacks and the toast shown when no service groups are cached.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.LanguageAdapter;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import com.squareup.picasso.Picasso;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeWithImageFragment extends Fragment {


    /**
     * Text for the toast shown when no service groups are cached. onCreateView resets it to
     * no_service_error_message, and so does each toast. requestServiceSettings and the fetch
     * callbacks overwrite it. The fetch is enqueued, so its callbacks run after the toast has
     * already reset this field, and a message they set appears on the next tap.
     */
    private String errorMessage;
    /**
     * Closed-hours dialog built by checkAvailability. It stays null until the kiosk is first
     * tapped while closed, and is rebuilt on each such tap.
     */
    MaterialDialog dialog;
    @BindView(R.id.tv_copyright)
    TextView tvCopyRight;

    @BindView(R.id.tv_copyright2)
    TextView tvCopyRight2;

    @BindView(R.id.guideline)
    Guideline guideline;


    @BindView(R.id.tv_welcome_text)
    TextView tvWelcomeText;

    /**
     * Shows the background picture. When the welcome card is hidden, configureLayoutMode makes it
     * clickable so that it acts as the start button.
     */
    @BindView(R.id.imageLayout)
    AppCompatImageView imageLayout;

    @BindView(R.id.card_holder)
    CardView cardHolder;

    @BindView(R.id.rl_go_to_services)
    MaterialButton rlGoToServices;

    @BindView(R.id.tv_greeting_text)
    TextView tvGreetingText;

    /**
     * onCreateView always hides this view.
     */
    @BindView(R.id.not_available)
    TextView notAvailable;

    /**
     * Host activity, set in onAttach and nulled in onDetach. For that reason every use is
     * null-checked.
     */
    private WelcomeCallback listener;


    /**
     * Home picture URL taken from the device info. onCreateView loads it only on Android Q and
     * newer.
     */
    private String imageUrl = null;

    /**
     * The first spinner container sits inside the welcome card. The second is shown only when the
     * card is hidden. onCreateView hides both when fewer than two languages are configured.
     */
    @BindView(R.id.rl_language_spinner)
    RelativeLayout rlLanguageSpinner;

    @BindView(R.id.rl_language_spinner2)
    RelativeLayout rlLanguageSpinner2;

    @BindView(R.id.language_select)
    AppCompatSpinner languageSelect;

    @BindView(R.id.language_select2)
    AppCompatSpinner languageSelect2;



    /**
     * Name of a file in app-private storage, read through openFileInput. It is used only below
     * Android Q.
     */
    private String imageFileName;
    /**
     * Decoded picture kept in the fragment instance, so a recreated view can reuse it without
     * decoding the file again.
     */
    private Bitmap cachedBitmap = null;

    /**
     * Decodes the picture file off the main thread and then posts it to imageLayout on the main
     * thread. The file name comes from the constructor, so any arguments passed to execute are
     * ignored.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String fileName;

        BitmapLoadTask(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Returns null when the fragment has no context, when the file does not exist, or when
         * opening or decoding throws (the exception is logged). BitmapFactory.decodeStream also
         * returns null for data it cannot decode.
         */
        private Bitmap loadBitmapFromFile() {
            Bitmap bitmap = null;
            try {
                if (getContext() != null && getContext().getFileStreamPath(this.fileName).exists()) {
                    FileInputStream fis = getContext().openFileInput(this.fileName);
                    bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                }
            } catch (Exception e) {
                AppLogger.create().logException(e);
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            return loadBitmapFromFile();
        }

        /**
         * A null result leaves the current drawable in place. The bitmap is applied only while the
         * fragment is added, because getResources and the bound views need an attached fragment.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {// no logo file to show
            } else if (isAdded()) {
                cachedBitmap = bitmap;
                imageLayout.setImageDrawable(new BitmapDrawable(getResources(), cachedBitmap));
            }
        }
    }


    private void applyTypefaces() {
        if (getContext() != null) {
            tvGreetingText.setTypeface(FontLoader.loadProductSansRegular(getContext()));
            tvWelcomeText.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            rlGoToServices.setTypeface(FontLoader.loadSourceSansProSemibold(getContext()));
            tvCopyRight.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            tvCopyRight2.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
            notAvailable.setTypeface(FontLoader.loadSourceSansProRegular(getContext()));
        }
    }

    public WelcomeWithImageFragment() {
    }


    /**
     * Closes the closed-hours dialog after 10000 ms. The isAdded and isResumed check means the
     * timer does nothing once the screen has left the foreground. The no-argument Handler uses the
     * calling thread's looper, which here is the main thread from the click path.
     */
    private void scheduleDialogDismiss() {
        new Handler()
                .postDelayed(() -> {
                    if (isAdded() && isResumed())
                        dialog.dismiss();

                }, 10000L);
    }

    private void configureLayoutMode() {

        if (SettingsStore.isDisplayWelcome()) {
            cardHolder.setVisibility(View.VISIBLE);
        } else if (!SettingsStore.isDisplayWelcome()) {
            cardHolder.setVisibility(View.GONE);
            imageLayout.setClickable(true);
            tvCopyRight2.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                tvCopyRight2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTransparent));
            }

            rlLanguageSpinner2.setVisibility(View.VISIBLE);
            imageLayout.setOnClickListener(view -> onServicesButtonClick());
        }
    }


    /**
     * Onboarding overlay shown on the first tap. Once the user hides it, the onboarding flag is
     * stored, so the next tap in onServicesButtonClick goes on to checkAvailability.
     */
    private void showShowcase() {


        final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Converts 16 dp to pixels for the margins of the overlay's button at the bottom left. For
        // example, a density of 2.0 gives 32 px.
        final Float margin = getResources().getDisplayMetrics().density * 16;
        int sidesMargin = margin.intValue();
        lps.setMargins(sidesMargin, sidesMargin, sidesMargin, sidesMargin);


        ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
        builder.withMaterialShowcase();
        builder.setStyle(R.style.CustomShowcaseTheme2);
        builder.hideOnTouchOutside();
        builder.setContentTitle(R.string.showcase_setting_title);
        builder.setContentText(R.string.showcase_setting_desc);
        builder.setShowcaseEventListener(new SimpleShowcaseEventListener() {
            @Override
            public void onShowcaseViewDidHide(ShowcaseView showcase) {
                SettingsStore.setOnBoardingHome(true);
            }
        });
        builder.build().setButtonPosition(lps);
    }

    private void setClickListeners() {
        rlGoToServices.setOnClickListener(view -> onServicesButtonClick());

        tvCopyRight.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onPasscodeRequested();
            }
            return true;
        });

        tvCopyRight2.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onPasscodeRequested();
            }
            return true;
        });

    }

    private void loadBackgroundImage() {
        new BitmapLoadTask(imageFileName).execute();
    }


    /**
     * While onboarding has not been seen, a tap only shows the overlay and does not route
     * anywhere.
     */
    private void onServicesButtonClick() {
        if (!SettingsStore.isOnBoardingHome()) {
            showShowcase();
        } else {
            checkAvailability();

        }
    }

    /**
     * Routing when the kiosk is open. With the custom workflow, the only call is
     * onPhoneNumberRequested, and only when the phone field is visible. Otherwise the early returns
     * choose between onAreasRequested, onServicesRequested and proceedOrShowError, and all
     * remaining cases reach onGroupsRequested.
     */
    private void navigateNext() {
        // After onDetach the listener is null, so a tap does nothing.
        if (listener != null) {
            if (SettingsStore.isCustomClientWorkflow()) {
                if (SettingsStore.isVisiblePhone()) {

                    listener.onPhoneNumberRequested();
                }
            } else {
                if (SettingsStore.isDisplayServicesAreas()) {

                    // With areas shown and services not first, onAreasRequested is called.
                    // With services first and groups disabled, onServicesRequested is called. With
                    // services first and groups enabled, control falls through to
                    // onGroupsRequested.
                    if (!SettingsStore.isDisplayServicesBeforeAreas()) {

                        listener.onAreasRequested(null, AppUtils2.getLocalizedCode(0));
                        return;
                    } else if (!SettingsStore.isEnableGroup()) {

                        listener.onServicesRequested(null, AppUtils2.getLocalizedCode(0));
                        return;
                    }
                } else if (!SettingsStore.isEnableGroup()) {
                    proceedOrShowError(listener);
                    return;
                }

                // Also reached when areas are hidden but groups are enabled.
                listener.onGroupsRequested(null, AppUtils2.getLocalizedCode(0));
            }
        }
    }

    /**
     * When RightQ already holds service groups, control goes straight to the services screen.
     * Otherwise a new fetch starts and the current errorMessage is shown right away.
     */
    private void proceedOrShowError(WelcomeCallback callback) {

        if (RightQ.getServiceGroups() != null) {

            callback.onServicesRequested(null,AppUtils2.getLocalizedCode(0));
        } else {
            requestServiceSettings();
            // failed_connect has its newlines replaced by spaces ("A\nB" becomes "A B").
            // no_service_message has its double newlines removed. Any other text is shown as it
            // is.
            String msg = errorMessage.equalsIgnoreCase(getString(R.string.failed_connect)) ? errorMessage.replace("\n", " ") : !errorMessage.equalsIgnoreCase(getString(R.string.no_service_message)) ? (errorMessage.equalsIgnoreCase(getString(R.string.failed_service_message)) ? errorMessage : errorMessage) : errorMessage.replace("\n\n", "");
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            // Resets the message so that only a later network result or a network check can change
            // it again.
            errorMessage = getString(R.string.no_service_error_message);
        }

    }

    /**
     * With no network, failed_connect is set synchronously, so the toast that follows in
     * proceedOrShowError shows it on this same tap.
     */
    private void requestServiceSettings() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {

            fetchServiceSettings(
                    SettingsStore.getDeviceKioskInfos().getApiKey(),
                    SettingsStore.getDeviceKioskInfos().getOfficeId());
        } else {
            errorMessage = getString(R.string.failed_connect);
        }
    }

    private void fetchServiceSettings(String token, String officeGuid) {
        // A response with a non-empty list stores the service groups. A null body, null data or
        // empty list sets no_service_message instead. A failure sets failed_service_message and is
        // logged. The messages are set only while this screen is still attached.
        RightQ.getMainApi().getServices(token, officeGuid, "1").enqueue(
                new Callback<ApiResponse<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Service>>> call, Response<ApiResponse<ArrayList<Service>>> response) {
                        ApiResponse<ArrayList<Service>> apiResponse = response.body();
                        if (apiResponse != null && apiResponse.getData() != null &&
                                apiResponse.getData().size() != 0) {
                            RightQ.setServiceGroups(apiResponse.getData());
                        } else if (isAdded()) {
                            errorMessage = getString(R.string.no_service_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Service>>> call, Throwable t) {
                        t.printStackTrace();
                        if (isAdded()) errorMessage = getString(R.string.failed_service_message);
                        AppLogger.create().logException(t);
                        KioskUtils.logEvent(getActivity(), "app", "GET_SERVICES_SETTINGS", "ERROR", t.getMessage());
                    }
                }
        );
    }

    /**
     * Clears any area selected earlier before routing starts.
     */
    private void checkAvailability() {
        RightQ.setSelectedArea(null);

        // Routes immediately when working-time checking is off or when KioskUtils.isScheduledNow
        // accepts the current time. Otherwise it shows the closed-hours dialog.
        if (!SettingsStore.isEnableWorkingTime() || KioskUtils.isScheduledNow(Calendar.getInstance())) {
            navigateNext();
        } else {
            MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(getActivity());
            // With auto-dismiss off, the dialog closes only through the back icon or the 10-second
            // timer.
            builder.autoDismiss(false);
            builder.customView(R.layout.dialog_kiosk_unavailability_message, false);
            dialog = builder.build();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point size = AppUtils2.getScreenSize(getContext());
                // On screens whose height is 1024 px or more, the dialog window is fixed at
                // 1023×732 px. Smaller screens keep the default size.
                if (size.y >= 1024) {
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = 1023;
                    lp.height = 732;
                    dialog.getWindow().setAttributes(lp);
                }
            }
            TextView message = dialog.getCustomView().findViewById(R.id.mdTitle);
            ImageView back = dialog.getCustomView().findViewById(R.id.mrlBack);
            message.setTypeface(FontLoader.loadSourceSansProRegular(getActivity()));
            back.setOnClickListener(view -> dialog.dismiss());
            message.setText(formatAvailabilityMessage(getString(R.string.default_unavaible_message)));
            dialog.show();
            scheduleDialogDismiss();
        }
    }


    /**
     * Builds the closed-hours text. It finds the next opening from KioskUtils.findNextSchedule,
     * turns it into a date and start time, formats that time with a pattern chosen by language and
     * nearness, and puts the result in place of #HOUR#.
     */
    static String formatAvailabilityMessage(String def) {

        Locale locale = new Locale(AppUtils2.getLanguage());
        Calendar cal = Calendar.getInstance();
        WorkingHour nextSchedule = KioskUtils.findNextSchedule(Calendar.getInstance());

        LocalDate dateTime = LocalDate.now();
        // move to the next opening day unless it is today and still before closing time
        if (!(cal.get(Calendar.DAY_OF_WEEK) == (nextSchedule.getDay() + 1) && !(cal.get(Calendar.HOUR_OF_DAY) > nextSchedule.getHourOfDayEnd()))) {
            // getDay is compared with Calendar's DAY_OF_WEEK (Sunday = 1) after adding 1, so it
            // counts from 0 with Sunday as 0. DayOfWeek.of needs 1–7 with Monday as 1, so 0
            // becomes 7. For example, 3 matches Calendar.WEDNESDAY (4) and DayOfWeek.of(3), which
            // is WEDNESDAY. TemporalAdjusters.next always moves strictly forward, so on an opening
            // day after closing time it jumps a full week.
            dateTime = dateTime.with(TemporalAdjusters.next(DayOfWeek.of(nextSchedule.getDay() == 0 ? 7 : nextSchedule.getDay())));
        }
        Calendar date = Calendar.getInstance();
        // Starts from local midnight of the chosen date, then sets the start hour and minute.
        // Seconds stay at zero, so a start of 8 and 30 gives 08:30:00.
        date.setTime(DateTimeUtils.toDate(dateTime.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()));
        date.set(Calendar.HOUR_OF_DAY, nextSchedule.getHourOfDayStart());
        date.set(Calendar.MINUTE, nextSchedule.getMinuteStart());
        Date d = date.getTime();
        Calendar next = Calendar.getInstance();
        next.setTime(d);
        SimpleDateFormat formatter = null;
        String nextHour = "";
        String unavailableMessage = "";

        // Each known language reads its own stored message and picks one of three patterns. The
        // "today" pattern applies when the opening is on the current date and the current hour is
        // before the start hour. The "tomorrow" pattern applies when the opening's day-of-year is
        // one more than today's in the same year. Every other case uses a pattern with the weekday
        // and date.
        switch (AppUtils2.getLanguage()) {

            case "fr":
                unavailableMessage = SettingsStore.getUnavailableMessageFr();
                if (cal.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR) && cal.get(Calendar.HOUR_OF_DAY) < nextSchedule.getHourOfDayStart()) {
                    formatter = new SimpleDateFormat("'aujourd''hui à' HH:mm", locale);
                } else if (cal.get(Calendar.DAY_OF_YEAR) + 1 == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR)) {
                    formatter = new SimpleDateFormat("'Demain à' HH:mm", locale);
                } else {
                    formatter = new SimpleDateFormat("'le' EEEE dd MMMM 'à' HH:mm", locale);
                }
                break;
            case "en":
                unavailableMessage = SettingsStore.getUnavailableMessageEn();
                if (cal.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR) && cal.get(Calendar.HOUR_OF_DAY) < nextSchedule.getHourOfDayStart()) {
                    formatter = new SimpleDateFormat("h:mm a 'today', MMMM dd'th'", locale);
                } else if (cal.get(Calendar.DAY_OF_YEAR) + 1 == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR)) {
                    formatter = new SimpleDateFormat("h:mm a 'tomorrow', MMMM dd'th'", locale);
                } else {
                    formatter = new SimpleDateFormat("h:mm a 'on' EEEE, MMMM dd'th'", locale);
                }
                break;
            case "pt":
                unavailableMessage = SettingsStore.getUnavailableMessagePt();
                if (cal.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR) && cal.get(Calendar.HOUR_OF_DAY) < nextSchedule.getHourOfDayStart()) {
                    formatter = new SimpleDateFormat("h:mm a 'hoje', MMMM dd", locale);
                } else if (cal.get(Calendar.DAY_OF_YEAR) + 1 == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR)) {
                    formatter = new SimpleDateFormat("h:mm a 'amanhã', MMMM dd", locale);
                } else {
                    formatter = new SimpleDateFormat("h:mm a 'na' EEEE, MMMM dd", locale);
                }
                break;
            case "lb":
                unavailableMessage = SettingsStore.getUnavailableMessageLb();
                if (cal.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR) && cal.get(Calendar.HOUR_OF_DAY) < nextSchedule.getHourOfDayStart()) {
                    formatter = new SimpleDateFormat("h:mm a 'haut', MMMM dd", locale);
                } else if (cal.get(Calendar.DAY_OF_YEAR) + 1 == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR)) {
                    formatter = new SimpleDateFormat("h:mm a 'muer', MMMM dd", locale);
                } else {
                    formatter = new SimpleDateFormat("h:mm a 'e' EEEE, MMMM dd", locale);
                }
                break;
            case "ar":
                unavailableMessage = SettingsStore.getUnavailableMessageAr();
                if (cal.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR) && cal.get(Calendar.HOUR_OF_DAY) < nextSchedule.getHourOfDayStart()) {
                    formatter = new SimpleDateFormat("h:mm a 'اليوم', MMMM dd", locale);
                } else if (cal.get(Calendar.DAY_OF_YEAR) + 1 == next.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == next.get(Calendar.YEAR)) {
                    formatter = new SimpleDateFormat("h:mm a 'غدا', MMMM dd", locale);
                } else {
                    formatter = new SimpleDateFormat("h:mm a 'على' EEEE, MMMM dd", locale);
                }
                break;
            // Any other language leaves unavailableMessage empty, so the default text def is
            // always used, with a weekday, date and 24-hour time.
            default:
                formatter = new SimpleDateFormat("EEEE dd MMMM HH:mm", locale);
        }
        nextHour = formatter.format(d);
        // A stored message that is empty after trimming falls back to def. Every #HOUR# is
        // replaced. For example, "fr" with an opening tomorrow at 08:30 gives "Demain à 08:30" in
        // the #HOUR# slot.
        return (unavailableMessage.trim().isEmpty() ? def : unavailableMessage).replace("#HOUR#", nextHour);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is set before inflating so that the layout and the getString calls below
        // resolve in the selected language. ButterKnife.bind must run before any bound view is
        // touched.
        LocaleHelper.setLocale(getActivity(), AppUtils2.getLanguage());
        View view = inflater.inflate(R.layout.fragment_welcome_with_image, container, false);
        ButterKnife.bind(this, view);

        if (AppUtils2.getLanguage().equalsIgnoreCase("en")) {
            rlGoToServices.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if (AppUtils2.getLanguage().equalsIgnoreCase("ar")) {
            rlGoToServices.setBackground(getResources().getDrawable(R.drawable.ic_ar_welcome_btn, null));
        }
        setGreeting();
        applyTypefaces();
        configureLayoutMode();

        if (getContext() != null) {

            ConnectDeviceInfo deviceKioskInfos = SettingsStore.getDeviceKioskInfos();

            // With a home picture, the guideline moves up to 18% to leave room for the picture.
            // Without one, it stays at 50%.
            if ((deviceKioskInfos != null) && (deviceKioskInfos.getHomePic() != null) && !deviceKioskInfos.getHomePic().isEmpty()) {
                guideline.setGuidelinePercent(0.18f);
            } else {
                guideline.setGuidelinePercent(0.50f);
            }


            String name = AppUtils2.getCompanyName(deviceKioskInfos);
            if (TextUtils.isEmpty(name)) {
                name = getString(R.string.app_name);
            }

            tvWelcomeText.setText(getString(R.string.welcome_page_welcome_text,
                    name));
            imageFileName = AppUtils2.getLogoFileName(deviceKioskInfos);
            imageUrl = deviceKioskInfos.getHomePic();
            try {
                // On Android Q and newer, Picasso loads the URL, and only when it is non-empty.
                // Older versions decode the local file once and reuse cachedBitmap when the view
                // is recreated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Picasso.get().load(imageUrl).into(imageLayout);
                    }
                } else {
                    if (cachedBitmap == null) {
                        new BitmapLoadTask(imageFileName).execute();
                    } else {
                        imageLayout.setImageDrawable(new BitmapDrawable(getResources(), cachedBitmap));
                    }
                }
            } catch (Exception e) {
                AppLogger.create().logException(e);
            }

            // Spinner items follow the stored language order. Each code goes through
            // buildLanguageItem, so an unknown code becomes the French item.
            final ArrayList<LanguageItem> items = new ArrayList<>();
            final List<String> langs = SettingsStore.getAvailableLanguages();
            if (langs != null && !langs.isEmpty()) {
                Iterator<String> iterator = langs.iterator();
                String lang;
                while (iterator.hasNext()) {
                    lang = iterator.next();
                    items.add(buildLanguageItem(lang));
                }
            }
            // With zero or one language there is nothing to choose, so both spinners are hidden.
            if (items.size() <= 1) {
                rlLanguageSpinner.setVisibility(View.GONE);
                rlLanguageSpinner2.setVisibility(View.GONE);
            } else {
                String currentLang = AppUtils2.getLanguage();
                LanguageItem currentLangItem = buildLanguageItem(currentLang);
                // idx is -1 when no item equals the current language's item. The spinner then
                // keeps its default first position.
                int idx = items.indexOf(currentLangItem);
                LanguageAdapter adapter = new LanguageAdapter(getContext(), R.layout.item_langue_spinner, items);

                languageSelect.setAdapter(adapter);
                if (idx != -1) {
                    languageSelect.setSelection(idx);
                }

                languageSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            LanguageItem item = items.get(i);
                            // Only a code different from the current language reaches the host.
                            // The initial selection set above reports the current language, so
                            // opening the screen does not switch the language.
                            if (!item.getCode().equals(AppUtils2.getLanguage())) {
                                if (listener != null) {
                                    listener.onLanguageSelected(item.getCode());
                                }
                            }
                        } catch (ClassCastException ex) {
                            AppLogger.create().logException(ex);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // The second spinner shares the same adapter and items list, so an index means the
                // same language in both spinners.
                languageSelect2.setAdapter(adapter);
                if (idx != -1) {
                    languageSelect2.setSelection(idx);
                }

                languageSelect2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            LanguageItem item = items.get(i);
                            if (!item.getCode().equals(AppUtils2.getLanguage())) {
                                if (listener != null) {
                                    listener.onLanguageSelected(item.getCode());
                                }
                            }
                        } catch (ClassCastException ex) {
                            AppLogger.create().logException(ex);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
        // These steps run even without a context: the views and the error text are reset, and the
        // click listeners are installed after the views have been configured.
        notAvailable.setVisibility(View.GONE);
        rlGoToServices.setVisibility(View.VISIBLE);
        errorMessage = getString(R.string.no_service_error_message);
        checkLanguageFont();
        setClickListeners();
        return view;
    }

    /**
     * Maps a language code to its flag drawable, label resource and code. Any code not listed,
     * "fr" included, gives the French item.
     */
    private LanguageItem buildLanguageItem(String lang) {
        switch (lang) {
            case "en":
                return new LanguageItem(R.drawable.flag_en, R.string.en_flag, "en");
            case "ar":
                return new LanguageItem(R.drawable.flag_arabic, R.string.ar_flag, "ar");
            case "pt":
                return new LanguageItem(R.drawable.flag_portugal, R.string.pt_flag, "pt");
            case "lb":
                return new LanguageItem(R.drawable.flag_lu, R.string.lb_flag, "lb");
            default:
                return new LanguageItem(R.drawable.flag_fr, R.string.fr_flag, "fr");

        }
    }

    private void checkLanguageFont() {
        String currentLang = AppUtils2.getLanguage();
        switch (currentLang) {
            case "en":
                break;
            case "ar":
                break;
            case "pt":
                break;
            case "lb":
                break;

            default:
                break;
        }
    }

    /**
     * Hours 0–11 give the morning greeting, 12–16 the afternoon greeting and 17–23 the evening
     * greeting. For example, 12 gives the afternoon greeting and 17 gives the evening greeting.
     */
    private void setGreeting() {
        GregorianCalendar calendar = new GregorianCalendar();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour < 12) {
            tvGreetingText.setText(getString(R.string.morning_greeting));
        } else if (currentHour < 17 || currentHour == 12) {
            tvGreetingText.setText(getString(R.string.afternoon_greeting));
        } else {
            tvGreetingText.setText(getString(R.string.evening_greeting));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement WelcomeCallback fails at attach time with a
        // RuntimeException rather than on the first tap.
        if (context instanceof WelcomeCallback) {
            listener = (WelcomeCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener of WelcomeFragment");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Once the listener is cleared, late clicks and spinner events reach no activity.
        listener = null;
    }

    /**
     * Hooks the host activity implements. In every call made here, customerName is null and
     * clientType comes from AppUtils2.getLocalizedCode(0).
     */
    public interface WelcomeCallback {


        void onLanguageSelected(String languageCode);


        void onGroupsRequested(String customerName, String clientType);


        void onAreasRequested(String customerName, String clientType);


        void onServicesRequested(String customerName, String clientType);


        void onPhoneNumberRequested();

        void onPasscodeRequested();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
