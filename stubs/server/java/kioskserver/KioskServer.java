/*
 * Stand-in for the kiosk's cloud servers: the queue API (services, areas, tickets, SMS), the kiosk
 * login (checkKioskLightCode), the monitoring server (device registration, log upload), the CRM
 * customer search and the ip-api geo lookup. One HTTP server on 127.0.0.1 answers every path the
 * app's Retrofit clients send when all their base URLs are this server's root. Answers come from a
 * data file (stubs/server/data.json) and from state kept while running: ticket numbers and people
 * waiting per service, codes in use, and records of SMS, tickets, logins, registrations and logs.
 */
package kioskserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * handle is synchronized, so requests are served one at a time, and they share one lock with
 * failNext and records. State changed by tickets is written into the parsed data tree itself, so
 * it lasts for the run but never reaches the data file.
 */
public class KioskServer {

    /**
     * Both default paths are relative, so they resolve against the process's working directory.
     */
    public static final Path DEFAULT_DATA = Path.of("stubs", "server", "data.json");
    public static final Path DEFAULT_RECORDS = Path.of("target", "kiosk-server-records.jsonl");
    /** The CRM client's real base path; requests under it are answered as at the root. */
    static final String CRM_PREFIX = "search/call/method/search_crm/";

    /**
     * serializeNulls keeps "data":null in every answer; without it Gson would drop the null member
     * and clients would see no data key at all.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * generateTicket writes lastTicket and Peoplewaiting back into this tree, so later getservices
     * answers reflect the tickets issued.
     */
    private final JsonObject data;
    /**
     * Image files are looked up in an "images" folder next to the data file.
     */
    private final Path imageDir;
    private final Path recordFile;
    private final HttpServer server;
    /**
     * A kiosk code can log in successfully only once per server run; any later login with it is
     * answered "already connected".
     */
    private final Set<String> usedCodes = new HashSet<>();
    /**
     * Keyed by ticket Id; each entry holds the issued ticket plus every path parameter of its
     * request, which sendSms needs for the apikey check and the mobile number.
     */
    private final Map<String, JsonObject> tickets = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    /**
     * Each entry is {path prefix, HTTP status}, kept in the order added; a request consumes the
     * first entry that matches it.
     */
    private final List<Object[]> failures = new ArrayList<>();
    /**
     * Incremented before use, so the first ticket of a run gets Id "1001". The count is shared by
     * all services.
     */
    private int lastTicketId = 1000;

    /**
     * The server is started before the constructor returns, so baseUrl works at once.
     */
    private KioskServer(int port, Path dataFile, Path recordFile) throws IOException {
        this.data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        this.imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
        this.recordFile = recordFile;
        if (recordFile.getParent() != null) Files.createDirectories(recordFile.getParent());
        // Empties the record file, so it only holds this run's records.
        Files.writeString(recordFile, "");
        // Binds the loopback address only. Port 0 lets the system pick a free port. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static KioskServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static KioskServer start(int port, Path dataFile) throws IOException {
        return start(port, dataFile, DEFAULT_RECORDS);
    }

    /** Starts on 127.0.0.1:port (0 = any free port); records are also appended to recordFile. */
    public static KioskServer start(int port, Path dataFile, Path recordFile) throws IOException {
        return new KioskServer(port, dataFile, recordFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still running.
        server.stop(0);
    }

    /** The next request whose path starts with pathPrefix gets this status and {"data":null,...}. */
    public synchronized void failNext(String pathPrefix, int httpStatus) {
        failures.add(new Object[]{pathPrefix, httpStatus});
    }

    public List<JsonObject> smsSent() { return records("sms"); }
    public List<JsonObject> deviceRegistrations() { return records("device"); }
    public List<JsonObject> logUploads() { return records("log"); }
    public List<JsonObject> ticketsIssued() { return records("ticket"); }
    public List<JsonObject> logins() { return records("login"); }

    /**
     * Returns deep copies in the order recorded, so callers cannot change the stored records.
     */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) if (r.get("kind").getAsString().equals(kind)) out.add(r.deepCopy());
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Drops the leading slash, so routes are matched as "kioskv2/...", not "/kioskv2/...".
            String raw = ex.getRequestURI().getRawPath().substring(1);
            List<String> seg = new ArrayList<>();
            // The -1 limit keeps trailing empty segments, so ".../mobile/" still yields an empty
            // value. '+' is escaped before decoding because URLDecoder would turn it into a space;
            // "+33612" stays "+33612".
            for (String s : raw.split("/", -1)) seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            String path = String.join("/", seg);
            // Injected failures are checked before any routing, so a failure answers even a path
            // that would otherwise be a 404.
            for (Iterator<Object[]> it = failures.iterator(); it.hasNext(); ) {
                Object[] f = it.next();
                if (path.startsWith((String) f[0])) {
                    it.remove();
                    reply(ex, (Integer) f[1], answer(null, "INJECTED_FAILURE"));
                    return;
                }
            }
            // The prefix splits into 4 names (split drops the trailing empty part), so
            // "search/call/method/search_crm/apikey/K/mobile/M" leaves [apikey, K, mobile, M],
            // which is answered by the customer-search route.
            if (path.startsWith(CRM_PREFIX)) seg = seg.subList(CRM_PREFIX.split("/").length, seg.size());
            // Joins up to the first four segments. For "call/method/checkKioskLightCode/code/ABC",
            // head matches the login route, and params from index 3 reads seg[3]="code" and
            // seg[4]="ABC" as one pair.
            String head = String.join("/", seg.subList(0, Math.min(4, seg.size())));
            if (seg.size() == 1 && seg.get(0).equals("kiosklightv2")) {
                JsonObject info = JsonParser.parseString(body).getAsJsonObject();
                record("device", info);
                // This reply is a bare JSON string, not the {"data","message"} answer used
                // elsewhere.
                reply(ex, 200, gson.toJsonTree("device " + str(info, "device_id") + " registered for " + str(info, "code")));
            } else if (seg.size() == 1 && seg.get(0).equals("pushLogs")) {
                JsonObject log = JsonParser.parseString(body).getAsJsonObject();
                record("log", log);
                reply(ex, 200, gson.toJsonTree(str(log, "logType") + " log of " + str(log, "kioskCode") + " received, "
                        + str(log, "content").length() + " chars"));
            } else if (seg.size() == 1 && seg.get(0).equals("json")) {
                JsonObject geo = data.getAsJsonObject("geo").deepCopy();
                geo.addProperty("query", ex.getRemoteAddress().getAddress().getHostAddress());
                reply(ex, 200, geo);
            } else if (seg.size() == 2 && seg.get(0).equals("images")) {
                Path file = imageDir.resolve(seg.get(1));
                if (!Files.isRegularFile(file)) { reply(ex, 404, answer(null, "NOT_FOUND")); return; }
                byte[] png = Files.readAllBytes(file);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(png); }
            } else if (seg.size() == 4 && seg.get(0).equals("apikey") && seg.get(2).equals("mobile")) {
                searchCustomer(ex, seg.get(1), seg.get(3));
            } else if (head.equals("call/method/checkKioskLightCode/code")) {
                login(ex, params(seg, 3));
            } else if (head.equals("kioskv4/call/method/getservices")) {
                services(ex, params(seg, 4));
            } else if (head.equals("kioskv4/call/method/getareasoffice")) {
                areas(ex, params(seg, 4));
            } else if (head.equals("kioskv2/call/method/generate_ticket")) {
                generateTicket(ex, params(seg, 4));
            } else if (head.equals("kioskv2/call/method/sendsmsticket")) {
                sendSms(ex, params(seg, 4));
            } else {
                reply(ex, 404, answer(null, "NOT_FOUND"));
            }
        } catch (RuntimeException e) {
            reply(ex, 400, answer(null, "BAD_REQUEST " + e));
        } finally {
            // Always closes the exchange, even after an early return.
            ex.close();
        }
    }

    /**
     * Every attempt is recorded with its path parameters plus a result. Both failure cases still
     * answer 200 with null data, so only the message tells them apart.
     */
    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String code = p.getOrDefault("code", "");
        JsonObject kiosk = data.getAsJsonObject("kiosks").getAsJsonObject(code);
        JsonObject r = new JsonObject();
        p.forEach(r::addProperty);
        if (kiosk == null) {
            r.addProperty("result", "QR_CODE_NOT_FOUND");
            record("login", r);
            reply(ex, 200, answer(null, "QR_CODE_NOT_FOUND: no kiosk has the code " + code));
        } else if (!usedCodes.add(code)) {
            r.addProperty("result", "connected");
            record("login", r);
            reply(ex, 200, answer(null, "Kiosk " + code + " is already connected"));
        } else {
            // Works on a copy, so IsConnected and the rewritten URLs never enter the data tree.
            JsonObject d = kiosk.deepCopy();
            d.addProperty("IsConnected", 1);
            for (String k : new String[]{"LogoUrl", "HomePic", "FormUserPic"}) {
                String v = str(d, k);
                if (v.startsWith("/")) d.addProperty(k, baseUrl() + v.substring(1));
            }
            r.addProperty("result", "ok");
            record("login", r);
            JsonArray list = new JsonArray();
            // The kiosk goes out as a one-element array.
            list.add(d);
            reply(ex, 200, answer(list, "Kiosk " + code + " connected to " + str(d, "OfficeName")));
        }
    }

    private void services(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject office = office(ex, p);
        // office has already sent the 404 reply, so this only stops a second reply.
        if (office == null) return;
        JsonArray out = new JsonArray();
        for (JsonElement e : office.getAsJsonArray("services")) out.add(serviceAnswer(e.getAsJsonObject()));
        reply(ex, 200, answer(out, out.size() + " services"));
    }

    /**
     * Peoplewaiting and minutesPerCustomer are read from s because minutesPerCustomer is removed
     * from the copy d. For example, 3 waiting × 5 minutes gives Averagewaiting 15. A missing field
     * throws, and the request gets a 400.
     */
    private JsonObject serviceAnswer(JsonObject s) {
        JsonObject d = s.deepCopy();
        d.remove("prefix");
        d.remove("minutesPerCustomer");
        d.remove("lastTicket");
        d.addProperty("Averagewaiting", s.get("Peoplewaiting").getAsInt() * s.get("minutesPerCustomer").getAsInt());
        // toString gives the element's JSON text, so an object such as {"en":"Loans"} is sent as a
        // string holding that JSON. A plain string value would keep its quotes.
        d.addProperty("t_service_name", s.get("t_service_name").toString());
        return d;
    }

    private void areas(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject office = office(ex, p);
        if (office == null) return;
        JsonArray out = new JsonArray();
        for (JsonElement e : office.getAsJsonArray("areas")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            // The area name is turned into a JSON-text string in the same way as the service name.
            d.addProperty("t_area_name", d.get("t_area_name").toString());
            out.add(d);
        }
        reply(ex, 200, answer(out, out.size() + " areas"));
    }

    private void generateTicket(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject account = account(ex, p.get("apikey"));
        if (account == null) return;
        JsonObject service = null;
        // Searches every office of the account. If two services share an Id, the last one found is
        // used.
        for (Map.Entry<String, JsonElement> o : account.getAsJsonObject("offices").entrySet())
            for (JsonElement e : o.getValue().getAsJsonObject().getAsJsonArray("services"))
                if (str(e.getAsJsonObject(), "Id").equals(p.get("service"))) service = e.getAsJsonObject();
        if (service == null) { reply(ex, 404, answer(null, "SERVICE_NOT_FOUND: " + p.get("service"))); return; }
        // Numbering starts at 1 when lastTicket is absent. The new number is stored in the data
        // tree, so it carries over to the next ticket of this service.
        int number = (service.has("lastTicket") ? service.get("lastTicket").getAsInt() : 0) + 1;
        service.addProperty("lastTicket", number);
        service.addProperty("Peoplewaiting", service.get("Peoplewaiting").getAsInt() + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject t = new JsonObject();
        t.addProperty("Id", String.valueOf(++lastTicketId));
        t.addProperty("Company", str(account, "company"));
        // Zero-padded to three digits: prefix "A" with lastTicket 41 gives "A042". From 1000 on
        // the number gets four digits ("A1000").
        t.addProperty("Ticket", str(service, "prefix") + String.format("%03d", number));
        t.addProperty("ArrivalDateString", now.format(DateTimeFormatter.ISO_LOCAL_DATE));
        t.addProperty("ArrivalHour", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        JsonObject r = t.deepCopy();
        // The stored record adds every path parameter (apikey, mobile, …) to the ticket, while the
        // reply carries only t.
        p.forEach(r::addProperty);
        tickets.put(str(t, "Id"), r);
        record("ticket", r);
        reply(ex, 200, answer(t, "Ticket " + str(t, "Ticket") + " created"));
    }

    private void sendSms(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject ticket = tickets.get(p.get("id"));
        // The id must come from a ticket issued in this run, and the apikey must match the one it
        // was issued with.
        if (ticket == null || !str(ticket, "apikey").equals(p.get("apikey"))) {
            reply(ex, 404, answer(null, "TICKET_NOT_FOUND: " + p.get("id")));
            return;
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("ticketId", p.get("id"));
        sms.addProperty("ticket", str(ticket, "Ticket"));
        // The number comes from the ticket's own request, not from the SMS request. It is "" when
        // that request had no mobile parameter.
        sms.addProperty("mobile", str(ticket, "mobile"));
        sms.addProperty("language", p.get("language"));
        record("sms", sms);
        reply(ex, 200, answer(sms, "SMS sent"));
    }

    private void searchCustomer(HttpExchange ex, String apikey, String mobile) throws IOException {
        JsonObject account = account(ex, apikey);
        if (account == null) return;
        JsonObject c = account.getAsJsonObject("customers").getAsJsonObject(mobile);
        // An unknown mobile still answers 200, with null data and CUSTOMER_NOT_FOUND.
        reply(ex, 200, answer(c, c == null ? "CUSTOMER_NOT_FOUND" : "Customer found"));
    }

    /**
     * Sends the 404 itself when the key is unknown. Callers must return on null without replying
     * again.
     */
    private JsonObject account(HttpExchange ex, String apikey) throws IOException {
        JsonObject a = apikey == null ? null : data.getAsJsonObject("accounts").getAsJsonObject(apikey);
        if (a == null) reply(ex, 404, answer(null, "APIKEY_NOT_FOUND: " + apikey));
        return a;
    }

    private JsonObject office(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject account = account(ex, p.get("apikey"));
        if (account == null) return null;
        // A missing office parameter looks up "", which finds no office and leads to the 404
        // below.
        JsonObject o = account.getAsJsonObject("offices").getAsJsonObject(p.getOrDefault("office", ""));
        if (o == null) reply(ex, 404, answer(null, "OFFICE_NOT_FOUND: " + p.get("office")));
        return o;
    }

    /** name/value pairs from seg[from] on; an empty segment is an empty value. */
    private static Map<String, String> params(List<String> seg, int from) {
        Map<String, String> p = new HashMap<>();
        // Reads pairs from index from onward. A trailing name with no value is dropped, and a
        // repeated name keeps its last value. For example, [..., apikey, K, office, 3] read from 4
        // gives {apikey=K, office=3}.
        for (int i = from; i + 1 < seg.size(); i += 2) p.put(seg.get(i), seg.get(i + 1));
        return p;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing or null member gives "". An object member throws, which handle turns into a
        // 400.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject answer(JsonElement data, String message) {
        JsonObject a = new JsonObject();
        // Null becomes JsonNull, which serializeNulls keeps in the output.
        a.add("data", data == null ? JsonNull.INSTANCE : data);
        a.addProperty("message", message);
        return a;
    }

    /**
     * Writes kind and at first, then the fields; a field named "kind" or "at" would replace them.
     * The record shares the field values and is not a copy. Each record is appended as one JSON
     * line, so the file reads as JSON Lines.
     */
    private void record(String kind, JsonObject fields) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("at", LocalDateTime.now().toString());
        fields.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        records.add(r);
        Files.writeString(recordFile, r + "\n", StandardOpenOption.APPEND);
    }

    private void reply(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is known in advance, so the response is sent with a fixed Content-Length
        // rather than chunked.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Args: [port, default 8080] [data file] [record file]. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        KioskServer s = start(port, args.length > 1 ? Path.of(args[1]) : DEFAULT_DATA,
                args.length > 2 ? Path.of(args[2]) : DEFAULT_RECORDS);
        System.out.println("Kiosk server stand-in at " + s.baseUrl() + " (records: " + s.recordFile.toAbsolutePath() + ")");
        // Joining the current thread blocks forever, while the HTTP server keeps serving on its
        // own thread.
        Thread.currentThread().join();
    }
}
