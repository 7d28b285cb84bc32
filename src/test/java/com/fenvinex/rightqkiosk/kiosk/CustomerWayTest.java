/*
 * Drives MainActivity's customer screens end to end on an activated kiosk. Each test stores
 * settings through SettingsStore, builds the activity and taps through the fragments hosted in
 * R.id.frameLayout. It then reads back their views, the static choices kept in RightQ and the
 * tickets the KioskServer recorded. The helpers idle the main looper after every tap, so fragment
 * transactions and the Retrofit answers posted by KioskHost's executor have landed before the next
 * lookup. activate stores the office, key and phone prefix that the later server calls and
 * phone-number checks depend on.
 */
package com.fenvinex.rightqkiosk.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.adapters.GroupNoIconAdapter;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.fragments.AreasFragment;
import com.fenvinex.rightqkiosk.fragments.EndPaperTicketFragment;
import com.fenvinex.rightqkiosk.fragments.FullNameFragment;
import com.fenvinex.rightqkiosk.fragments.GroupFragment;
import com.fenvinex.rightqkiosk.fragments.PhoneNumberFragment;
import com.fenvinex.rightqkiosk.fragments.ServiceFragment;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model.api.Customer;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Operator;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kioskserver.KioskServer;

/**
 * The customer's way to a service (jobs 4-9): welcome, areas, groups, services, name and phone,
 * through MainActivity and its fragments on an activated kiosk, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerWayTest {

    private KioskServer server;

    @Before
    public void activate() throws Exception {
        server = KioskHost.startServer();
        RightQ.setServiceGroups(null);
        RightQ.setSelectedArea(null);
        RightQ.setLanguage(null);
        // What the activation (LUX001) stores.
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setCompanyName("Banque du Parc");
        info.setOfficeName("Agence Gare");
        info.setOfficeId("101");
        // The key and office id set here are the values storeServices and the CRM lookups send to
        // the server.
        info.setApiKey("bdp-4f2a9c");
        info.setCode("LUX001");
        info.setPhoneCode("352");
        info.setPreferredLanguage("en");
        SettingsStore.setDeviceKioskInfos(info);
        // 352 goes before dialed digits: dialing 621000002 issues the ticket for 352621000002.
        SettingsStore.setPrefixPhone(352);
        // True marks the welcome tip as already seen, so the start button moves on at once; the
        // welcome test sets it false to see the tip.
        SettingsStore.setOnBoardingHome(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One drain after setup lets the first screen's fragment commit before any lookup.
        KioskHost.waitUntil(() -> true);
        return main;
    }

    /** The services as the settings screens store them (areas and groups are switched on there). */
    private static void storeServices() throws Exception {
        // execute() runs the call synchronously on the test thread, skipping the main-thread
        // callback executor, so the services are cached by the time the next tap needs them.
        RightQ.setServiceGroups(RightQ.getMainApi().getServices("bdp-4f2a9c", "101", "1").execute().body().getData());
    }

    private static Fragment screen(MainActivity main) {
        // Idling first commits a pending fragment transaction, so the lookup sees the screen the
        // last tap asked for.
        KioskHost.waitUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static <T extends View> T view(MainActivity main, int id) {
        // T is inferred from the caller's variable; a wrong id or type fails as a
        // ClassCastException where the result is assigned.
        return screen(main).getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    private static void click(MainActivity main, int id) {
        view(main, id).performClick();
        // The drain after each tap lets its transaction and any posted answers land before the
        // next step.
        KioskHost.waitUntil(() -> true);
    }

    private static void tapItem(MainActivity main, int listId, int position) {
        RecyclerView list = view(main, listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position has to be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        KioskHost.waitUntil(() -> true);
    }

    /** Item texts of a list, read from its bound rows. */
    private static List<String> items(MainActivity main, int listId, int textId) {
        RecyclerView list = view(main, listId);
        List<String> texts = new ArrayList<>();
        // Each item must be bound for its holder to be found, so this reads lists that fit on the
        // screen, such as one page of areas.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the digits on the keypad; a confirmation that comes before the last digit is put aside. */
    private static void dial(MainActivity main, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            char d = digits.charAt(i);
            // Digit 1 maps to position 0 through 9 at position 8, and 0 maps to position 10;
            // dialing 6 taps position 5.
            tapItem(main, R.id.recyclerView, d == '0' ? 10 : d - '1');
            Dialog confirm = ShadowDialog.getLatestDialog();
            // A dismissed dialog is still the latest one, hence isShowing; the last digit's
            // confirmation stays open for the caller to confirm or dismiss.
            if (i < digits.length() - 1 && confirm != null && confirm.isShowing()) {
                confirm.findViewById(R.id.tvEditPhoneNumber).performClick();
            }
        }
    }

    /** The pause the screens' click guards ask for between two taps. */
    private static void pause() {
        // idleFor moves the looper clock 3 s forward and runs what falls due, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static ServiceGroup group(long id, String nameEn, String... serviceIds) {
        ServiceGroup group = new ServiceGroup();
        group.setId(id);
        group.setNameEn(nameEn);
        // getServices() must give a modifiable list for the ids to be added.
        group.getServices().addAll(Arrays.asList(serviceIds));
        return group;
    }

    private static List<Area> areas(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // For count 2 the array holds two objects with Id "1" and "2", Name "floor 1" and
            // "floor 2", and t_area_name a JSON string in itself, {"en":"level 1"} and so on. The
            // tests expect Level 1 and Level 2 on screen, so the title comes from that English
            // entry, not from Name.
            json.append(i > 1 ? "," : "").append("{\"Id\":\"").append(i).append("\",\"Name\":\"floor ").append(i)
                    .append("\",\"t_area_name\":\"{\\\"en\\\":\\\"level ").append(i).append("\\\"}\"}");
        }
        // The anonymous TypeToken subclass keeps List<Area>, so Gson builds Area objects rather
        // than maps.
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<List<Area>>() { }.getType());
    }

    @Test
    public void welcomeScreenGreetsSwitchesLanguageAndStartsTheWay() throws Exception {
        // Off here so the tip step can be checked; two stored languages make the language spinner
        // appear.
        SettingsStore.setOnBoardingHome(false);
        SettingsStore.setAvailableLanguages(new ArrayList<>(Arrays.asList("en", "ar")));
        ConnectDeviceInfo info = SettingsStore.getDeviceKioskInfos();
        // The home picture URL points at the server, so the welcome screen downloads it from
        // there.
        info.setHomePic(server.baseUrl() + "images/home.png");
        SettingsStore.setDeviceKioskInfos(info);
        // The authority argument registers the provider under the app's package-prefixed name, so
        // Picasso has a context when the welcome screen asks it for the picture.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenvinex.rightqkiosk.com.squareup.picasso"); // as Android starts it
        MainActivity main = start();

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 14:00, for example, 14 is not below 12 but is below 17, so Good afternoon is
        // expected.
        assertEquals(hour < 12 ? "Good morning" : hour < 17 ? "Good afternoon" : "Good evening", text(main, R.id.tvGreetingText));
        assertEquals("Welcome to Banque du Parc", text(main, R.id.tvWelcomeText));
        // Picasso hands the downloaded picture over in timed batches, so the clock has to move on.
        for (int i = 0; i < 100 && ((ImageView) view(main, R.id.imageLayout)).getDrawable() == null; i++) {
            // At most 100 rounds: 10 s of looper time and about 5 s of real time before the
            // drawable must be there.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(((ImageView) view(main, R.id.imageLayout)).getDrawable());
        Spinner languages = view(main, R.id.languageSelect);
        assertEquals(View.VISIBLE, view(main, R.id.rlLanguageSpinner).getVisibility());
        // Two entries, one per stored language.
        assertEquals(2, languages.getCount());

        // The first tap shows the tip and stays here.
        click(main, R.id.rlGoToServices);
        assertTrue(screen(main) instanceof WelcomeWithImageFragment);
        assertFalse(SettingsStore.isOnBoardingHome());

        // Arabic turns the layout right to left.
        languages.setSelection(0);
        // Position 0 is expected to be Arabic; the change is applied asynchronously, hence the
        // wait on RightQ's language.
        KioskHost.waitUntil(() -> "ar".equals(RightQ.getLanguage()));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        assertTrue(screen(main) instanceof WelcomeWithImageFragment);

        // Once the tip was seen, the start button goes on: the services are fetched, then listed.
        SettingsStore.setOnBoardingHome(true);
        click(main, R.id.rlGoToServices);
        // No services are cached yet, so this tap starts the fetch and shows the toast checked
        // here in Arabic. The wait then holds until RightQ's service groups are filled, after
        // which a second tap lists them.
        assertEquals("تعذّر تحميل أي خدمة.", ShadowToast.getTextOfLatestToast()); // in the chosen language
        KioskHost.waitUntil(() -> RightQ.getServiceGroups() != null);
        click(main, R.id.rlGoToServices);
        assertTrue(screen(main) instanceof ServiceFragment);
    }

    @Test
    public void closedKioskNamesTheNextOpeningInEveryLanguage() {
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        WorkingHour opening = new WorkingHour();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus 1 gives the 0-based day: if tomorrow
        // is Saturday, 7 - 1 = 6.
        opening.setDay(tomorrow.get(Calendar.DAY_OF_WEEK) - 1); // 0 = Sunday
        opening.setHourOfDayStart(8);
        opening.setMinuteStart(30);
        // Tomorrow's opening runs from 8:30 to 17:00, and its 8:30 is what each language's message
        // names.
        opening.setHourOfDayEnd(17);
        HashMap<Long, WorkingHour> hours = new HashMap<>();
        hours.put(1L, opening);
        SettingsStore.setWorkingHours(hours);
        // Working time has to be on for these hours to apply; with only tomorrow's opening stored,
        // the kiosk counts as closed now.
        SettingsStore.setEnableWorkingTime(true);
        // #HOUR# is filled with the next opening, as the fr row below expects.
        SettingsStore.setUnavailableMessageFr("Fermé. Ouverture #HOUR#.");
        MainActivity main = start();

        String[][] expected = {
                {"en", "The kiosk is closed. It opens again 8:30 AM tomorrow, " + new SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(tomorrow.getTime()) + "th."},
                {"fr", "Fermé. Ouverture Demain à 08:30."},
                {"pt", "amanhã"}, {"lb", "muer"}, {"ar", "غدا"},
                {"pl", new SimpleDateFormat("EEEE dd MMMM", new Locale("pl")).format(tomorrow.getTime()) + " 08:30"},
        };
        // Each round sets the language directly on RightQ, taps start on the same welcome screen
        // and checks that the dialog's message contains the row's expected part.
        for (String[] language : expected) {
            RightQ.setLanguage(language[0]);
            click(main, R.id.rlGoToServices);
            Dialog closed = ShadowDialog.getLatestDialog();
            String message = ((TextView) closed.findViewById(R.id.mdTitle)).getText().toString();
            assertTrue(language[0] + ": " + message, message.contains(language[1]));
            // Dismissing leaves the welcome screen in front for the next round.
            closed.dismiss();
        }
        assertTrue(screen(main) instanceof WelcomeWithImageFragment);

        // Open on Sundays only (day 0): the next opening is the coming Sunday.
        opening.setDay(0);
        opening.setHourOfDayStart(0);
        opening.setHourOfDayEnd(0);
        SettingsStore.setWorkingHours(hours);
        Calendar sunday = (Calendar) now.clone();
        // The do-while adds at least one day, so when today is Sunday the expected opening is a
        // week ahead.
        do {
            sunday.add(Calendar.DAY_OF_YEAR, 1);
        } while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        RightQ.setLanguage("en");
        click(main, R.id.rlGoToServices);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mdTitle)).getText().toString();
        assertTrue(message, message.contains(new SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(sunday.getTime())));
    }

    @Test
    public void areasShowSixAPageAndLeadToTheirServices() throws Exception {
        SettingsStore.setDisplayServicesAreas(true);
        // Eight areas fill a page of six and a second page of two.
        SettingsStore.setServicesAreas(areas(8));
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);

        assertTrue(screen(main) instanceof AreasFragment);
        assertEquals(Arrays.asList("Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6"), items(main, R.id.recyclerView, R.id.areaTitle));
        assertEquals(View.INVISIBLE, view(main, R.id.fabScrollToLeft).getVisibility());
        click(main, R.id.fabScrollToRight);
        assertEquals(Arrays.asList("Level 7", "Level 8"), items(main, R.id.recyclerView, R.id.areaTitle));
        assertEquals(View.VISIBLE, view(main, R.id.fabScrollToLeft).getVisibility());
        assertEquals(View.INVISIBLE, view(main, R.id.fabScrollToRight).getVisibility());

        // Position 1 of the second page is area 8.
        tapItem(main, R.id.recyclerView, 1);
        assertTrue(screen(main) instanceof ServiceFragment);
        assertEquals("Level 8", text(main, R.id.tvFirstTitle));
        assertEquals("8", RightQ.getSelectedArea().getId());

        // Services before areas: the service first, then its area, then the phone number.
        SettingsStore.setDisplayServicesBeforeAreas(true);
        // restartWelcome goes back to the welcome screen while the cached services are still set,
        // so the start tap lists services at once under this setting.
        main.restartWelcome();
        click(main, R.id.rlGoToServices);
        tapItem(main, R.id.recyclerView, 0);
        assertTrue(screen(main) instanceof AreasFragment);
        // The area tap comes straight after the service tap, within the click guard's window, so
        // the clock is moved on first.
        pause();
        tapItem(main, R.id.recyclerView, 0);
        assertTrue(screen(main) instanceof PhoneNumberFragment);
        assertEquals("Accounts", text(main, R.id.tvTitle));
        assertEquals("1", RightQ.getSelectedArea().getId()); // the area the ticket is taken for

        // Six areas fill one page: no arrows.
        SettingsStore.setDisplayServicesBeforeAreas(false);
        // Exactly six areas fit one page, so there is no right arrow.
        SettingsStore.setServicesAreas(areas(6));
        main.restartWelcome();
        click(main, R.id.rlGoToServices);
        assertEquals(View.INVISIBLE, view(main, R.id.fabScrollToRight).getVisibility());
    }

    @Test
    public void groupsHoldingUsableServicesOpenTheirServices() throws Exception {
        SettingsStore.setDisplayServicesAreas(true);
        SettingsStore.setServicesAreas(areas(1));
        SettingsStore.setEnableGroup(true);
        // With ungrouped services enabled, a service in no stored group, such as business (13),
        // gets a list of its own.
        SettingsStore.setEnableShowServiceNotGrouped(true);
        // Cash desk (14) is disabled, so its group is not offered.
        SettingsStore.setGroups(new ArrayList<>(Arrays.asList(group(1, "daily banking", "11", "12"), group(2, "cash", "14"))));
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);
        // The single area sits at position 0, and its name becomes the group screen's title.
        tapItem(main, R.id.recyclerView, 0);

        assertTrue(screen(main) instanceof GroupFragment);
        assertEquals("Level 1", text(main, R.id.tvTitle));
        assertEquals(Collections.singletonList("Daily Banking"), items(main, R.id.rvGroups, R.id.groupTitle));
        assertEquals(Collections.singletonList("Business"), items(main, R.id.rvServicesWithoutGroup, R.id.tvServiceName));
        // The first title tap hides the groups list and leaves the ungrouped one open; the second
        // tap reopens the groups before one is tapped.
        click(main, R.id.rlGroupsLayoutTitle);
        assertEquals(View.GONE, view(main, R.id.elGroups).getVisibility());
        assertEquals(View.VISIBLE, view(main, R.id.elServiceWithoutGroup).getVisibility());
        click(main, R.id.rlGroupsLayoutTitle);

        // Moving the clock on lets the group tap pass the click guard after the title taps.
        pause();
        tapItem(main, R.id.rvGroups, 0);
        assertTrue(screen(main) instanceof ServiceFragment);
        assertEquals("Daily Banking", text(main, R.id.groupName));
        // The group's services appear in the order of its ids, 11 then 12.
        assertEquals(Arrays.asList("Accounts", "Loans"), items(main, R.id.recyclerView, R.id.tvServiceName));

        // A recycled row shows the icon and the waiting count of the group it now holds.
        SettingsStore.setPeopleWaitingView(true);
        ServiceGroup busy = group(3, "accounts", "11"); // 2 people waiting
        busy.setImage("edit");
        GroupNoIconAdapter adapter = new GroupNoIconAdapter(main, new ArrayList<>(Arrays.asList(group(4, "loans", "12"), busy)), "en", false, false);
        // A FrameLayout parent gives a detached row; binding it to position 0, a group without
        // image, and then to position 1 replays recycling without a RecyclerView.
        GroupNoIconAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ivCategoryIcon).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rlCategoryServiceCount).getVisibility());
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tvCategoryServiceCount)).getText().toString());
    }

    /** No services cached yet (the welcome screen's fetch failed or is still running). */
    @Test
    public void theGroupAndServiceScreensFetchServicesNotYetCached() {
        SettingsStore.setEnableGroup(true);
        SettingsStore.setGroups(new ArrayList<>(Collections.singletonList(group(1, "daily banking", "11", "12"))));
        // storeServices is not called, so RightQ holds no services and the group screen must fetch
        // them itself.
        MainActivity main = start();
        click(main, R.id.rlGoToServices);
        assertTrue(screen(main) instanceof GroupFragment);
        // One bound row, the single stored group, shows the fetched answer reached the adapter.
        KioskHost.waitUntil(() -> ((RecyclerView) view(main, R.id.recyclerView)).getChildCount() == 1);
        assertEquals(Collections.singletonList("Daily Banking"), items(main, R.id.recyclerView, R.id.groupTitle));

        // Through an area to the services: fetched there, with no page arrows for four services.
        RightQ.setServiceGroups(null);
        SettingsStore.setEnableGroup(false);
        SettingsStore.setDisplayServicesAreas(true);
        SettingsStore.setServicesAreas(areas(1));
        main.restartWelcome();
        click(main, R.id.rlGoToServices);
        tapItem(main, R.id.recyclerView, 0);
        assertTrue(screen(main) instanceof ServiceFragment);
        // Four rows are all four services, none deactivated, on a single page.
        KioskHost.waitUntil(() -> ((RecyclerView) view(main, R.id.recyclerView)).getChildCount() == 4);
        assertEquals(View.INVISIBLE, view(main, R.id.fabScrollToLeft).getVisibility());
        assertEquals(View.INVISIBLE, view(main, R.id.fabScrollToRight).getVisibility());
    }

    @Test
    public void aServiceAnswerAfterTheWelcomeScreenWasReplacedIsDropped() {
        // The next getservices request gets a 500, so the fetch the tap below starts fails.
        server.failNext("kioskv4/call/method/getservices", 500);
        MainActivity main = start();
        view(main, R.id.rlGoToServices).performClick(); // nothing cached: the services are asked for
        // Switching language replaces the welcome fragment, and executePendingTransactions commits
        // that at once, before the failed answer is delivered on the looper.
        main.onLanguageSelected("fr");
        main.getSupportFragmentManager().executePendingTransactions();
        KioskHost.waitUntil(() -> true);
        assertTrue(screen(main) instanceof WelcomeWithImageFragment);
        // French text on a welcome screen shows the replacement is still in front after the late
        // failure was delivered.
        assertEquals("Bienvenue chez Banque du Parc", text(main, R.id.tvWelcomeText));
    }

    @Test
    public void servicesShowWaitingAndGoToTheName() throws Exception {
        SettingsStore.setPeopleWaitingView(true);
        SettingsStore.setTimeWaiting(true);
        SettingsStore.setVisibleName(true);
        // Deactivating business (13) in the settings leaves accounts, loans and cash desk.
        SettingsStore.setDeactivatedServices(new ArrayList<>(Collections.singletonList(new Operator("13", "business", ""))));
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);

        assertTrue(screen(main) instanceof ServiceFragment);
        assertEquals(Arrays.asList("Accounts", "Loans", "Cash Desk"), items(main, R.id.recyclerView, R.id.tvServiceName));
        assertEquals(Arrays.asList("2 people waiting", "Nobody waiting", "4 people waiting"), items(main, R.id.recyclerView, R.id.tvServiceWaitingPersons));
        assertEquals("About 10 min", items(main, R.id.recyclerView, R.id.tvEstimatedTime).get(0));

        // Position 1 is loans; with names shown, the name screen follows, titled with the service.
        tapItem(main, R.id.recyclerView, 1);
        assertTrue(screen(main) instanceof FullNameFragment);
        assertEquals("Loans", text(main, R.id.tvFirstTitle));
    }

    @Test
    public void theKiosksOwnTextsShowInItsLanguage() throws Exception {
        SettingsStore.setPeopleWaitingView(true);
        String[][] expected = {
                {"fr", "Bienvenue chez Banque du Parc", "Choisissez un service", "2 personnes en attente"},
                {"pt", "Bem-vindo a Banque du Parc", "Escolha um serviço", "2 pessoas em espera"},
                {"ar", "مرحبًا بكم في Banque du Parc", "اختر خدمة", "في الانتظار: ٢"},
        };
        // Each round stores the language in Settings and builds a fresh MainActivity, so its
        // screens start in that language; the welcome text, the service prompt and the first
        // waiting count are checked.
        for (String[] language : expected) {
            Settings settings = SettingsStore.getSettings();
            settings.setLanguage(language[0]);
            SettingsStore.setSettings(settings);
            MainActivity main = start();
            storeServices();
            assertEquals(language[1], text(main, R.id.tvWelcomeText));
            click(main, R.id.rlGoToServices);
            assertEquals(language[2], text(main, R.id.tvIndication));
            assertEquals(language[3], items(main, R.id.recyclerView, R.id.tvServiceWaitingPersons).get(0));
        }
    }

    @Test
    public void quickTicketIsTakenOncePerDoubleTap() throws Exception {
        SettingsStore.setQuickTicket(true);
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);

        RecyclerView list = view(main, R.id.recyclerView);
        View accounts = list.findViewHolderForAdapterPosition(0).itemView;
        // Both clicks run before any idle, as a double tap would, and with quick ticket on a
        // service tap issues the ticket itself.
        accounts.performClick();
        accounts.performClick();
        // The wait ends at one issued ticket; service 11 is accounts, the row at position 0.
        KioskHost.waitUntil(() -> server.ticketsIssued().size() == 1);
        assertEquals("11", server.ticketsIssued().get(0).get("service").getAsString());
        // Moving past the guard window and counting again shows the second click was dropped, not
        // held back.
        pause();
        assertEquals(1, server.ticketsIssued().size());
    }

    @Test
    public void fullNameRequiredRefusesEmptyOptionalOffersSkip() throws Exception {
        SettingsStore.setVisibleName(true);
        SettingsStore.setRequiredName(true);
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);
        tapItem(main, R.id.recyclerView, 0);

        assertTrue(screen(main) instanceof FullNameFragment);
        // A required name hides skip.
        assertEquals(View.GONE, view(main, R.id.tvSkip).getVisibility());
        click(main, R.id.next_btn);
        assertEquals("Please enter your name.", ((EditText) view(main, R.id.edtFullName)).getError().toString());
        assertTrue(screen(main) instanceof FullNameFragment);
        ((EditText) view(main, R.id.edtFullName)).setText("marie dupont");
        click(main, R.id.next_btn);
        assertTrue(screen(main) instanceof PhoneNumberFragment);
        assertEquals("Accounts", text(main, R.id.tvTitle));

        SettingsStore.setRequiredName(false);
        // onGroupServiceSelected is called directly with the second cached service to reopen the
        // name screen under the changed setting.
        main.onGroupServiceSelected(null, RightQ.getServiceGroups().get(1));
        assertEquals(View.VISIBLE, view(main, R.id.tvSkip).getVisibility());
        click(main, R.id.tvSkip);
        assertTrue(screen(main) instanceof PhoneNumberFragment);
    }

    @Test
    public void phoneNumberIsDialedConfirmedAndTaken() throws Exception {
        SettingsStore.setPrefixPhone(33);
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);
        tapItem(main, R.id.recyclerView, 0);

        assertTrue(screen(main) instanceof PhoneNumberFragment);
        CountryCodePicker country = view(main, R.id.ccpPhoneNumberPrefix);
        assertEquals("33", country.getSelectedCountryCode());
        country.findViewById(com.hbb20.R.id.rlClickConsumer).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // the prefix may not change: no country list
        EditText number = view(main, R.id.edtPhoneNumber);
        // Spaces are stripped so the grouping in the hint does not matter.
        assertEquals("000000000", number.getHint().toString().replace(" ", ""));
        assertEquals(View.VISIBLE, view(main, R.id.tvSkip).getVisibility());

        // French mobile numbers have 9 digits: the confirmation waits for the ninth.
        dial(main, "61234567");
        assertNull(ShadowDialog.getLatestDialog());
        // After 61234567 the delete drops the 7, and 78 then completes 612345678.
        click(main, R.id.deleteImg);
        dial(main, "78");
        assertEquals("612345678", number.getText().toString().replace(" ", ""));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("+33", ((TextView) confirm.findViewById(R.id.tvCountryCode)).getText().toString());
        confirm.findViewById(R.id.rlConfirm).performClick();
        KioskHost.waitUntil(() -> server.ticketsIssued().size() == 1);
        assertEquals("11", server.ticketsIssued().get(0).get("service").getAsString());
        // The mobile sent is prefix 33 followed by the nine dialed digits.
        assertEquals("33612345678", server.ticketsIssued().get(0).get("mobile").getAsString());
    }

    @Test
    public void knownCustomerIsFoundByPhoneAndOfferedTheirServices() {
        SettingsStore.setCustomClientWorkflow(true);
        MainActivity main = start();
        // The custom client workflow sends the start tap straight to the phone screen.
        click(main, R.id.rlGoToServices);

        assertTrue(screen(main) instanceof PhoneNumberFragment);
        dial(main, "621000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlConfirm).performClick();
        // Confirming looks the number up, and the found customer's services screen comes only
        // after the answer, hence the wait.
        KioskHost.waitUntil(() -> screen(main) instanceof ServiceFragment);

        // Paul Weber, a type 2 customer (accounts and business), with only business (13) predefined.
        assertEquals("Welcome Paul Weber, ", text(main, R.id.tvFirstTitle));
        assertEquals(Collections.singletonList("Business"), items(main, R.id.recyclerView, R.id.tvServiceName));
        tapItem(main, R.id.recyclerView, 0);
        KioskHost.waitUntil(() -> server.ticketsIssued().size() == 1);
        assertEquals("13", server.ticketsIssued().get(0).get("service").getAsString());
        assertEquals("Paul Weber", server.ticketsIssued().get(0).get("fullname").getAsString());
        // This is prefix 352 followed by the dialed 621000002.
        assertEquals("352621000002", server.ticketsIssued().get(0).get("mobile").getAsString());
    }

    /** Each settings combination reaches the screen routeByAccess names (here after a phone number). */
    @Test
    public void routingFollowsTheSettings() throws Exception {
        MainActivity main = start();
        storeServices();
        List<ServiceGroup> usable = new ArrayList<>(Collections.singletonList(group(1, "daily banking", "11", "12")));
        List<ServiceGroup> unusable = new ArrayList<>(Collections.singletonList(group(2, "cash", "14")));
        // areas shown, services before areas, groups enabled, stored groups -> screen
        Object[][] rules = {
                {false, false, false, usable, ServiceFragment.class},
                {false, false, true, usable, GroupFragment.class},
                {false, false, true, unusable, ServiceFragment.class},
                {true, false, true, usable, AreasFragment.class},
                {true, true, false, usable, ServiceFragment.class},
                {true, true, true, usable, GroupFragment.class},
                {true, true, true, unusable, ServiceFragment.class},
        };
        SettingsStore.setServicesAreas(areas(2));
        // Each rule submits a number with no customer. For example, areas on and services after
        // areas with usable groups gives AreasFragment, while services before areas puts the
        // groups first. A group with only unusable services falls back to the service list.
        for (Object[] rule : rules) {
            SettingsStore.setDisplayServicesAreas((Boolean) rule[0]);
            SettingsStore.setDisplayServicesBeforeAreas((Boolean) rule[1]);
            SettingsStore.setEnableGroup((Boolean) rule[2]);
            SettingsStore.setGroups((List<ServiceGroup>) rule[3]);
            main.onPhoneNumberSubmitted(null, "+352621000099");
            // Arrays.toString(rule) names the failing row in the assertion message.
            assertEquals(Arrays.toString(rule), rule[4], screen(main).getClass());
        }

        // A found customer's type filters the services: Paul Weber (type 2) sees accounts and business.
        SettingsStore.setDisplayServicesAreas(false);
        SettingsStore.setEnableGroup(false);
        // The CRM lookup runs synchronously, and its customer goes straight in with an empty
        // number.
        main.onPhoneNumberSubmitted(RightQ.getCrmApi().findCustomerByMobile("bdp-4f2a9c", "352621000002").execute().body().getData(), "");
        assertEquals(Arrays.asList("Accounts", "Business"), items(main, R.id.recyclerView, R.id.tvServiceName));

        // With names shown, the name screen comes first, holding the found name.
        SettingsStore.setVisibleName(true);
        main.onPhoneNumberSubmitted(RightQ.getCrmApi().findCustomerByMobile("bdp-4f2a9c", "352621000001").execute().body().getData(), "");
        // The name field is prefilled from the found customer.
        assertEquals("Marie Dupont", text(main, R.id.edtFullName));

        // With a single usable service, back on the name screen restarts at the first step:
        // services before areas, so the services, not the areas.
        SettingsStore.setDeactivatedServices(new ArrayList<>(Arrays.asList(new Operator("12", "", ""), new Operator("13", "", ""), new Operator("14", "", ""))));
        SettingsStore.setDisplayServicesAreas(true);
        SettingsStore.setDisplayServicesBeforeAreas(true);
        main.onBackPressed();
        assertTrue(screen(main) instanceof ServiceFragment);
    }

    @Test
    public void areasAndGroupsAreTitledAndGreetAKnownCustomer() throws Exception {
        SettingsStore.setDisplayServicesAreas(true);
        SettingsStore.setServicesAreas(areas(2));
        MainActivity main = start();
        storeServices();
        click(main, R.id.rlGoToServices);
        // Without a customer, the area title has no greeting.
        assertEquals(Arrays.asList("Choose an area", "Tap an area to continue."), Arrays.asList(text(main, R.id.tvTitle), text(main, R.id.tvIndication)));

        Customer paul = RightQ.getCrmApi().findCustomerByMobile("bdp-4f2a9c", "352621000002").execute().body().getData();
        // Submitting a found customer puts their greeting before the area title.
        main.onPhoneNumberSubmitted(paul, "");
        assertTrue(screen(main) instanceof AreasFragment);
        assertEquals("Welcome Paul Weber, Choose an area", text(main, R.id.tvTitle));

        SettingsStore.setDisplayServicesAreas(false);
        SettingsStore.setEnableGroup(true);
        SettingsStore.setGroups(new ArrayList<>(Collections.singletonList(group(1, "daily banking", "11", "12"))));
        // With the same customer, areas off and a usable group stored, the greeting moves to the
        // group screen.
        main.onPhoneNumberSubmitted(paul, "");
        assertTrue(screen(main) instanceof GroupFragment);
        assertEquals("Welcome Paul Weber, Choose a group or a service", text(main, R.id.tvTitle));
        assertEquals("Tap a group to see its services.", text(main, R.id.tvIndication));
    }

    @Test
    public void theNameAndPhoneScreensAskInEveryLanguage() throws Exception {
        SettingsStore.setVisibleName(true);
        String[][] expected = {
                {"en", "Please enter your full name", "Please enter your mobile number", "Is this your number?", "or"},
                {"fr", "Veuillez saisir votre nom complet", "Veuillez saisir votre numéro de mobile", "Est-ce votre numéro ?", "ou"},
                {"pt", "Introduza o seu nome completo", "Introduza o seu número de telemóvel", "Este é o seu número?", "ou"},
                {"lb", "Gitt w.e.g. Äre ganzen Numm an", "Gitt w.e.g. Är Handysnummer an", "Ass dat Är Nummer?", "oder"},
                {"ar", "يُرجى إدخال اسمك الكامل", "يُرجى إدخال رقم هاتفك المحمول", "هل هذا رقمك؟", "أو"},
        };
        // Each round builds a fresh MainActivity in the language and takes service 0 to the name
        // screen. It then skips to the phone screen and dials nine digits to raise the
        // confirmation, whose title and separator are checked.
        for (String[] language : expected) {
            Settings settings = SettingsStore.getSettings();
            settings.setLanguage(language[0]);
            SettingsStore.setSettings(settings);
            MainActivity main = start();
            storeServices();
            click(main, R.id.rlGoToServices);
            tapItem(main, R.id.recyclerView, 0);
            assertEquals(language[1], text(main, R.id.tvSecondTitle));
            click(main, R.id.tvSkip);
            assertEquals(language[2], text(main, R.id.tvSubTitle));
            dial(main, "621000099");
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(language[3], ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(language[4], ((TextView) confirm.findViewById(R.id.tvOr)).getText().toString());
            confirm.dismiss();
        }
    }
}
