/*
 * Static helpers whose only state is a lazily made TextPaint, which textToBitmap copies before
 * use. Answers that depend on language, such as group names and long dates, read RightQ's language
 * through getLanguage on every call, so they follow it as soon as it changes. Several methods are
 * only second names for others. Failures are mostly absorbed: unreadable files give null,
 * unreadable dates come back unchanged, and IP lookups give "".
 */
package com.fenvinex.rightqkiosk.prefs2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;

import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens and printers share: the kiosk's language, client types, device and network
 * facts, file names of the downloaded pictures, text as bitmaps and the dates a ticket shows.
 */
public class AppUtils2 {

    /**
     * Folder of the icons uploaded for services and groups.
     */
    public static final String iconDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KioskLight/icons";
    /**
     * The same path string as iconDir, under a second name.
     */
    public static final String iconsDirectory = iconDir;

    /**
     * Largest icon file accepted, in bytes.
     */
    private static final long MAX_ICON_SIZE = 1024 * 1024;

    /**
     * Date and hour as a ticket carries them, e.g. "2026-12-15" and "09:05:00".
     */
    private static final String TICKET_DATE = "yyyy-MM-dd";
    /**
     * parse reads only the leading part of its text, so a value such as yyyy-MM-dd HH:mm:ss still
     * parses, with the seconds ignored.
     */
    private static final String TICKET_DATE_HOUR = "yyyy-MM-dd HH:mm";

    /**
     * Created once by init and used only as a template; textToBitmap works on a copy so that text
     * sizes never pile up on this shared paint.
     */
    private static TextPaint textPaint;

    /**
     * The kiosk's current language code, as RightQ keeps it.
     */
    public static String getLanguage() {
        return RightQ.getLanguage();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getAppLanguage() {
        return getLanguage();
    }

    /**
     * The customer type as the service filter reads it: 0 (none) is "", any other type its number.
     */
    public static String getClientType(int customerType) {
        // For example, 3 gives "3", and 0 gives "".
        return customerType == 0 ? "" : String.valueOf(customerType);
    }

    public static String getLocalizedCode(int customerType) {
        return getClientType(customerType);
    }

    /**
     * A service is excluded when it is among the deactivated ones (an operator's name holds the
     * service id).
     */
    public static boolean isServiceExcluded(String serviceId) {
        // Scans every deactivated operator on each call; a null serviceId never matches, because
        // equals(null) is false.
        for (Operator operator : SettingsStore.getDeactivatedServices()) {
            if (operator.getName().equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View is passed so that AppUtils.hideKeyboard
        // never receives null.
        AppUtils.hideKeyboard(activity, view == null ? new View(activity) : view);
    }

    public static void showToast(String message) {
        // Uses the application context, so it works without an activity, but Toast.makeText needs
        // a thread with a Looper.
        Toast.makeText(RightQ.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The group's name in the kiosk's language (Arabic, Portuguese and Luxembourgish are the extra
     * names 1, 2 and 3); French for any other language.
     */
    public static String getGroupName(ServiceGroup group) {
        // Only en, ar, pt and lb have cases, so "pl" or an unknown code falls back to the French
        // name.
        switch (getLanguage()) {
            case "en":
                return group.getNameEn();
            case "ar":
                return group.getExtraName1();
            case "pt":
                return group.getExtraName2();
            case "lb":
                return group.getExtraName3();
            default:
                return group.getNameFr();
        }
    }

    public static String getCompanyName(ConnectDeviceInfo info) {
        return info.getCompanyName();
    }

    /**
     * Name of the app-private file that holds the company's logo.
     */
    public static String getLogoFileName(ConnectDeviceInfo info) {
        // For example, company id 12 gives "logo_12.png".
        return "logo_" + info.getCompanyId() + ".png";
    }

    /**
     * Name of the app-private file that holds the office's home picture.
     */
    public static String getHomePicFileName(ConnectDeviceInfo info) {
        // For example, company 12 and office 3 give "home_12_3.png".
        return "home_" + info.getCompanyId() + "_" + info.getOfficeId() + ".png";
    }

    /**
     * Decodes an app-private image file; null when it is missing or unreadable.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        // try-with-resources closes the stream on every path; a missing file throws
        // FileNotFoundException into the catch, and data that cannot be decoded makes decodeStream
        // return null.
        try (FileInputStream in = context.openFileInput(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets up the paint the text bitmaps are drawn with.
     */
    public static void init() {
        // Creates the paint only once; later calls keep the existing one.
        if (textPaint == null) {
            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
        }
    }

    /**
     * Draws text (any script, several lines) centred into a white bitmap width pixels wide, for
     * printers that print images only.
     */
    public static Bitmap textToBitmap(Context context, String text, int textSize, int width) {
        init();
        // Copying lets each call set its own text size without changing the shared paint.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        // The text wraps at width pixels, and each line is centred within that width.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // createBitmap throws for a height of 0, so the bitmap is always at least one pixel tall.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent, so it is filled white before the text is drawn.
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap(Context context, String text, int textSize, int width) {
        return textToBitmap(context, text, textSize, width);
    }

    /**
     * A ticket date ("yyyy-MM-dd") as the kiosk shows it: "15 December 2026" in the kiosk's
     * language when longForm, else "15/12/2026". Unreadable dates are returned as they are.
     */
    public static String formatDate(String date, boolean longForm) {
        try {
            // Input is parsed with Locale.US so the pattern reads it the same whatever the kiosk
            // language; a null date throws NullPointerException, and the catch returns null.
            Date parsed = new SimpleDateFormat(TICKET_DATE, Locale.US).parse(date);
            // Only the output uses the kiosk language, so the month names in the long form come
            // from that locale, while the short form is all digits.
            return new SimpleDateFormat(longForm ? "d MMMM yyyy" : "dd/MM/yyyy", new Locale(getLanguage())).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * The hour of a ticket's "date hour" text, as "HH:mm". Unreadable text is returned as it is.
     */
    public static String formatTime(String dateHour) {
        try {
            // The date part must come first for the parse to succeed, and only hour and minute are
            // kept in the output.
            Date parsed = new SimpleDateFormat(TICKET_DATE_HOUR, Locale.US).parse(dateHour);
            return new SimpleDateFormat("HH:mm", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return dateHour;
        }
    }

    /**
     * Western digits turned into Arabic-Indic ones.
     */
    public static String toArabicDigit(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Each digit is offset from U+0660, so '7' becomes U+0667; every other character is
            // copied unchanged.
            builder.append(c >= '0' && c <= '9' ? (char) ('\u0660' + (c - '0')) : c);
        }
        return builder.toString();
    }

    public static String toArabicDigits(int number) {
        return toArabicDigit(String.valueOf(number));
    }

    /**
     * The device's country (ISO code): the network's, else the SIM's, else the locale's.
     */
    public static String getCountryCode() {
        TelephonyManager manager = (TelephonyManager) RightQ.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Each source is tried only when the previous one is null or empty, and a null
        // TelephonyManager skips straight to the locale.
        String country = manager == null ? null : manager.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = manager == null ? null : manager.getSimCountryIso();
        }
        // The network and SIM give lower-case codes, while the locale gives an upper-case one, so
        // callers should not rely on the case.
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country;
    }

    /**
     * The device's first non-loopback IP address (IPv4 only when useIPv4), or "" when it has none.
     */
    public static String getDeviceIdentifier(boolean useIPv4) {
        try {
            // Returns the first match in enumeration order, which the platform does not fix; if
            // the interface list is null, Collections.list throws and the catch returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 false, any non-loopback address qualifies, IPv6 included.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address || !useIPv4)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * The spinner item for a language code; French for an unknown code.
     */
    public static LanguageItem getLanguageItem(String code) {
        // code must not be null, since a switch on a null String throws; "pl" has no case and gets
        // the French item.
        switch (code) {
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

    public static LanguageItem getLanguageName(String code) {
        return getLanguageItem(code);
    }

    public static boolean isValidIconSize(long size) {
        // Bounds are inclusive at the top: 0 is rejected, 1048576 is accepted and 1048577 is
        // rejected.
        return size > 0 && size <= MAX_ICON_SIZE;
    }

    public static boolean isValidSize(Long size) {
        // The null check runs before unboxing, so null gives false instead of throwing.
        return size != null && isValidIconSize(size);
    }

    /**
     * The number a delay field holds; a cleared field counts as 0.
     */
    public static int parseDelay(String text) {
        // "12" gives 12; text with spaces, non-digit characters or a value beyond the int range
        // throws NumberFormatException, and null throws NullPointerException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
