// A replacement of the institute's web server for runs and tests (not the real server): it answers the
// app's endpoints from data held in memory, loaded from the seed directory (stubs/server/seed).
package institute;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The institute's server on https://127.0.0.1:443: every POST is routed by the endpoint's file name (last
 * path segment, whatever the host and path prefix); GET /files/NAME serves the seed's files and the
 * uploaded ones. {@link #start()} starts it once per JVM, {@link #reset()} reloads the seed data.
 */
public class InstituteServer {
    static final String RUNNING = "institute.server.running";
    /** A Runnable that reloads the running server's data; Robolectric may load this class twice. */
    static final String RESET_HOOK = "institute.server.reset";
    static final String FILES_URL = "https://api.example/files/";

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"); // student side
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yy");   // institute side
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    static Path seedDir;
    static List<JsonObject> students, courses, batches, staff, notices, attendance, questions, payments,
            schedules, materials, ledger, timetables;
    static Map<String, Upload> uploads = new HashMap<>();
    static int nextId;

    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) return;
        try {
            seedDir = Paths.get(System.getProperty("server.seed", "stubs/server/seed"));
            load();
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/https/server.jks"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", InstituteServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "institute-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.setProperty(RUNNING, "true");
            System.getProperties().put(RESET_HOOK, (Runnable) InstituteServer::load);
        } catch (Exception e) {
            throw new IllegalStateException("institute server: " + e, e);
        }
    }

    /** Back to the seed data, in the copy of this class that serves the requests. */
    public static synchronized void reset() {
        Object hook = System.getProperties().get(RESET_HOOK);
        if (hook instanceof Runnable) ((Runnable) hook).run();
        else load();
    }

    static synchronized void load() {
        try {
            if (seedDir == null) seedDir = Paths.get(System.getProperty("server.seed", "stubs/server/seed"));
            JsonObject seed = JsonParser.parseString(
                    new String(Files.readAllBytes(seedDir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            nextId = 1;
            uploads.clear();
            students = list(seed, "students");
            courses = list(seed, "courses");
            batches = list(seed, "batches");
            staff = list(seed, "staff");
            notices = list(seed, "notices");
            attendance = list(seed, "attendance");
            questions = list(seed, "questions");
            payments = list(seed, "payments");
            schedules = list(seed, "schedules");
            materials = list(seed, "study_material");
            ledger = list(seed, "ledger");
            timetables = list(seed, "timetables");
            for (JsonObject s : students) s.addProperty("photo", FILES_URL + s.get("photo").getAsString());
            for (JsonObject s : staff) for (String k : new String[]{"photo", "adhar", "resume"})
                s.addProperty(k, FILES_URL + s.get(k).getAsString());
            for (JsonObject m : materials) m.addProperty("material", FILES_URL + m.get("material").getAsString());
            for (JsonObject n : notices) date(n, "date", DAY);
            for (JsonObject a : attendance) date(a, "date", DAY);
            for (JsonObject p : payments) date(p, "date", DAY);
            for (JsonObject s : schedules) date(s, "date1", MDY);
            for (JsonObject m : materials) date(m, "date", MDY);
            for (JsonObject l : ledger) date(l, "date1", MDY);
            for (JsonObject q : questions) {
                JsonArray options = q.remove("options").getAsJsonArray();
                for (int i = 0; i < 4; i++) q.addProperty("option" + (i + 1), options.get(i).getAsString());
                q.addProperty("ans", options.get(q.remove("answer").getAsInt() - 1).getAsString());
            }
            for (JsonObject t : timetables) for (String d : DAYS) t.addProperty(d, joined(t.get(d)));
        } catch (IOException e) {
            throw new IllegalStateException("institute server seed: " + e, e);
        }
    }

    /** The seed's array, each entry given an id if it has none. */
    static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("id")) o.addProperty("id", id());
            list.add(o);
        }
        return list;
    }

    static String id() {
        return String.valueOf(nextId++);
    }

    /** Turns the seed's relative "month" (0 this month, -1 the previous) and "day" into a date, never after today. */
    static void date(JsonObject o, String key, DateTimeFormatter format) {
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1).plusMonths(o.has("month") ? o.remove("month").getAsInt() : 0);
        LocalDate date = first.withDayOfMonth(Math.min(o.remove("day").getAsInt(), first.lengthOfMonth()));
        o.addProperty(key, (date.isAfter(today) ? today : date).format(format));
    }

    /** Subject names comma-joined: from a seed array of names, or from the app's [{"0":"Maths"},{"1":"Art"}]. */
    static String joined(JsonElement subjects) {
        List<String> names = new ArrayList<>();
        if (subjects == null || subjects.isJsonNull()) return "";
        if (subjects.isJsonPrimitive()) {
            String text = subjects.getAsString().trim();
            if (!text.startsWith("[")) return text;
            subjects = JsonParser.parseString(text);
        }
        for (JsonElement e : subjects.getAsJsonArray()) {
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> v : e.getAsJsonObject().entrySet()) names.add(v.getValue().getAsString().trim());
            } else {
                names.add(e.getAsString().trim());
            }
        }
        names.removeIf(String::isEmpty);
        return String.join(",", names);
    }

    // ------------------------------------------------------------------ HTTP

    static class Upload {
        final String name, field;
        final byte[] data;

        Upload(String field, String name, byte[] data) {
            this.field = field;
            this.name = name;
            this.data = data;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length())); // getPath() is already decoded
                return;
            }
            Map<String, String> params = new HashMap<>();
            List<Upload> files = new ArrayList<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type, params, files);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer = answer(endpoint, params, files);
            int status = answer.get("error_code").getAsString().equals("404") ? 404 : 200;
            send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject error = fail("500", "Server error: " + e);
            send(exchange, 500, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data = null;
        synchronized (InstituteServer.class) {
            if (uploads.containsKey(name)) data = uploads.get(name).data;
        }
        if (data == null && !name.contains("/") && !name.contains("\\") && !name.startsWith(".") && !name.equals("seed.json")) {
            Path file = seedDir.resolve(name);
            if (Files.isRegularFile(file)) data = Files.readAllBytes(file);
        }
        if (data == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type;
        switch (ext) {
            case "png": type = "image/png"; break;
            case "jpg": case "jpeg": type = "image/jpeg"; break;
            case "gif": type = "image/gif"; break;
            case "webp": type = "image/webp"; break;
            case "pdf": type = "application/pdf"; break;
            case "txt": type = "text/plain; charset=utf-8"; break;
            case "doc": type = "application/msword"; break;
            case "docx": type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; break;
            default: type = "application/octet-stream";
        }
        send(exchange, 200, type, data);
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    static void multipart(byte[] body, String contentType, Map<String, String> params, List<Upload> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        boundary = boundary.trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, headerEnd, start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the delimiter
            String name = null, filename = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            }
            if (filename != null) files.add(new Upload(name, filename, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            at = next;
        }
    }

    static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file and gives the URL it is served at (original name and extension kept). */
    static String keep(Upload upload) {
        String name = upload.name.substring(Math.max(upload.name.lastIndexOf('/'), upload.name.lastIndexOf('\\')) + 1);
        name = id() + "-" + (name.isEmpty() ? "file" : name);
        uploads.put(name, upload);
        return FILES_URL + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // ------------------------------------------------------------------ endpoints

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "200");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Success with one array, or "No Records Found" (the text given) when it is empty. */
    static JsonObject rows(String key, JsonArray rows, String none) {
        if (rows.size() == 0) return fail("201", none);
        JsonObject o = ok("Success");
        o.add(key, rows);
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    static JsonObject delete(List<JsonObject> list, String id, String what) {
        JsonObject o = find(list, id);
        if (o == null) return fail("201", what + " not found");
        list.remove(o);
        return ok(what + " deleted successfully");
    }

    static synchronized JsonObject answer(String endpoint, Map<String, String> p, List<Upload> files) {
        String id = p.getOrDefault("id", "");
        switch (endpoint) {
            case "login.php": {
                for (JsonObject s : students) {
                    if (str(s, "username").equals(p.get("username")) && str(s, "password").equals(p.get("password"))) {
                        JsonObject row = pick(s, "id", "aid", "photo", "sname", "birth_date", "course_id", "batch_id",
                                "mobile", "Father_Name", "email", "address");
                        row.addProperty("course", str(find(courses, str(s, "course_id")), "name"));
                        row.addProperty("batch", str(find(batches, str(s, "batch_id")), "batch"));
                        addFees(row, s);
                        JsonArray login = new JsonArray();
                        login.add(row);
                        JsonObject o = ok("Login successful");
                        o.add("login", login);
                        return o;
                    }
                }
                return fail("201", "Invalid username or password");
            }
            case "login_fees_detail.php": {
                JsonObject s = find(students, p.getOrDefault("stud_id", ""));
                if (s == null) return fail("201", "No Records Found");
                JsonObject row = new JsonObject();
                addFees(row, s);
                JsonArray fees = new JsonArray();
                fees.add(row);
                return rows("fees", fees, "No Records Found");
            }
            case "payment_list.php": {
                JsonArray list = new JsonArray();
                for (JsonObject pay : payments)
                    if (str(pay, "student").equals(p.get("stud_id"))) list.add(pick(pay, "pay", "date", "status"));
                return rows("payment_list", list, "No Records Found");
            }
            case "notice.php": {
                JsonArray list = new JsonArray();
                List<JsonObject> newestFirst = new ArrayList<>(notices);
                newestFirst.sort((a, b) -> LocalDate.parse(str(b, "date"), DAY).compareTo(LocalDate.parse(str(a, "date"), DAY)));
                for (JsonObject n : newestFirst) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Notice", str(n, "notice"));
                    row.addProperty("Date", str(n, "date"));
                    list.add(row);
                }
                return rows("fees", list, "No Records Found");
            }
            case "stud_timetable.php": {
                JsonObject batch = find(batches, p.getOrDefault("batch", ""));
                if (batch == null) return fail("201", "No Records Found");
                JsonObject table = null;
                for (JsonObject t : timetables) if (str(t, "batch").equals(str(batch, "id"))) table = t; // the last saved
                JsonObject o = ok("Success");
                JsonArray course = new JsonArray();
                JsonObject row = pick(batch, "from1", "to1", "sunday_from", "sunday_to");
                row.addProperty("batch_name", str(batch, "batch"));
                course.add(row);
                o.add("list_course", course);
                for (String d : DAYS) {
                    JsonObject day = new JsonObject();
                    day.addProperty(d, str(table, d));
                    JsonArray array = new JsonArray();
                    array.add(day);
                    o.add(Character.toUpperCase(d.charAt(0)) + d.substring(1), array);
                }
                return o;
            }
            case "att_count.php": {
                Map<YearMonth, int[]> months = new TreeMap<>();
                for (JsonObject a : attendance) {
                    if (!str(a, "student").equals(p.get("stud_id"))) continue;
                    int[] count = months.computeIfAbsent(YearMonth.from(LocalDate.parse(str(a, "date"), DAY)), m -> new int[3]);
                    count[0]++;
                    count[str(a, "status").equals("P") ? 1 : 2]++;
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<YearMonth, int[]> m : months.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("month", m.getKey().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    row.addProperty("year", String.valueOf(m.getKey().getYear()));
                    row.addProperty("working", String.valueOf(m.getValue()[0]));
                    row.addProperty("presenet", String.valueOf(m.getValue()[1]));
                    row.addProperty("absent", String.valueOf(m.getValue()[2]));
                    list.add(row);
                }
                return rows("attendance", list, "No Records Found");
            }
            case "attendance_report.php": {
                String month = p.getOrDefault("month", "").trim();
                JsonArray list = new JsonArray();
                JsonObject s = find(students, p.getOrDefault("sid", ""));
                for (JsonObject a : attendance) {
                    LocalDate date = LocalDate.parse(str(a, "date"), DAY);
                    if (!str(a, "student").equals(p.get("sid")) || !String.valueOf(date.getYear()).equals(p.get("year"))) continue;
                    if (!(month.matches("\\d+") ? Integer.parseInt(month) == date.getMonthValue()
                            : date.getMonth().name().equalsIgnoreCase(month))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(a, "id"));
                    row.addProperty("student_name", str(s, "sname"));
                    row.addProperty("Date", str(a, "date"));
                    row.addProperty("subject", str(a, "subject"));
                    row.addProperty("Attendance", str(a, "status"));
                    list.add(row);
                }
                return rows("attendance_report", list, "No Records Found");
            }
            case "mcq_test.php": {
                if (find(students, p.getOrDefault("stud_id", "")) == null) return fail("201", "No Records Found");
                JsonArray list = new JsonArray();
                for (JsonObject q : questions) list.add(pick(q, "id", "question", "option1", "option2", "option3", "option4", "ans"));
                return rows("mcq", list, "No Records Found");
            }
            case "list_studymaterial.php": {
                JsonArray list = new JsonArray();
                for (JsonObject m : materials) {
                    JsonObject row = pick(m, "id", "subject", "material", "date");
                    JsonObject batch = find(batches, str(m, "batch"));
                    String course = m.has("course") ? str(m, "course") : str(batch, "course");
                    row.addProperty("course_id", course);
                    row.addProperty("batch_id", str(m, "batch"));
                    row.addProperty("batch_name", str(batch, "batch"));
                    row.addProperty("course_name", str(find(courses, course), "name"));
                    list.add(row);
                }
                return rows("list_studymaterial", list, "No Records Found");
            }
            case "delete_studymaterial.php":
                return delete(materials, id, "Study material");
            case "add_studymaterial.php": {
                JsonObject o;
                if (files.isEmpty()) {
                    o = fail("201", "Select a file");
                } else if (find(batches, p.getOrDefault("batch", "")) == null) {
                    o = fail("201", "Select a batch");
                } else {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", id());
                    m.addProperty("batch", p.get("batch"));
                    if (p.containsKey("course") && !p.get("course").isEmpty()) m.addProperty("course", p.get("course"));
                    m.addProperty("subject", p.getOrDefault("subject", ""));
                    m.addProperty("date", p.getOrDefault("date1", ""));
                    m.addProperty("material", keep(files.get(0)));
                    materials.add(m);
                    o = ok("Study material uploaded successfully");
                }
                o.addProperty("error_code", Integer.parseInt(o.get("error_code").getAsString())); // Retrofit: a number
                return o;
            }
            case "list_staff.php": {
                JsonArray list = new JsonArray();
                for (JsonObject s : staff) list.add(pick(s, "id", "name", "mobile", "email", "address", "dob", "subject",
                        "gender", "education", "photo", "resume", "adhar", "operator"));
                return rows("list_staff", list, "No Records Found");
            }
            case "add_staff.php": {
                JsonObject o;
                if (p.getOrDefault("name", "").trim().isEmpty()) {
                    o = fail("201", "Enter the staff member's name");
                } else {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", id());
                    for (String k : new String[]{"name", "mobile", "address", "email", "education", "dob", "gender",
                            "salary", "working_status", "joining_date", "operator"}) s.addProperty(k, p.getOrDefault(k, ""));
                    s.addProperty("subject", joined(new JsonPrimitive(p.getOrDefault("subject", ""))));
                    for (String k : new String[]{"photo", "adhar", "resume"}) s.addProperty(k, "");
                    for (Upload f : files) {
                        String key = "file".equals(f.field) ? "photo" : f.field;
                        if (s.has(key) && str(s, key).isEmpty()) s.addProperty(key, keep(f));
                    }
                    staff.add(s);
                    o = ok("Staff added successfully");
                }
                o.addProperty("error_code", Integer.parseInt(o.get("error_code").getAsString())); // Retrofit: a number
                return o;
            }
            case "staff_expiry.php": {
                JsonObject s = find(staff, id);
                if (s == null) return fail("201", "Staff not found");
                staff.remove(s);
                return ok("Staff stopped successfully");
            }
            case "fetch_allsubject.php": {
                LinkedHashSet<String> names = new LinkedHashSet<>();
                for (JsonObject c : courses) for (JsonElement e : c.getAsJsonArray("subjects")) names.add(e.getAsString());
                JsonArray list = new JsonArray();
                for (String n : names) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", n);
                    list.add(row);
                }
                return rows("subject", list, "No Records Found");
            }
            case "account_report.php": {
                JsonArray list = new JsonArray();
                List<JsonObject> byDate = new ArrayList<>(ledger);
                byDate.sort((a, b) -> LocalDate.parse(str(a, "date1"), MDY).compareTo(LocalDate.parse(str(b, "date1"), MDY)));
                for (JsonObject l : byDate) {
                    LocalDate date = LocalDate.parse(str(l, "date1"), MDY);
                    if (String.valueOf(date.getMonthValue()).equals(p.getOrDefault("month", "").replaceFirst("^0", ""))
                            && String.valueOf(date.getYear()).equals(p.get("year"))) {
                        JsonObject row = pick(l, "id", "date1", "perticular");
                        row.addProperty("credit", str(l, "credit"));
                        row.addProperty("debit", str(l, "debit"));
                        list.add(row);
                    }
                }
                return rows("account_report", list, "No Records Found");
            }
            case "add_income.php":
            case "add_expense.php": {
                String amount = p.getOrDefault("amount", "").trim();
                String date1 = p.getOrDefault("date1", "").trim();
                try {
                    LocalDate.parse(date1, MDY);
                } catch (RuntimeException e) {
                    return fail("201", "Enter the date as MM/dd/yy");
                }
                if (!amount.matches("\\d+")) return fail("201", "Enter the amount in whole rupees");
                if (p.getOrDefault("perticular", "").trim().isEmpty()) return fail("201", "Enter Perticular");
                boolean income = endpoint.equals("add_income.php");
                JsonObject l = new JsonObject();
                l.addProperty("id", id());
                l.addProperty("date1", date1);
                l.addProperty("perticular", p.get("perticular"));
                l.addProperty("credit", income ? amount : "");
                l.addProperty("debit", income ? "" : amount);
                ledger.add(l);
                return ok(income ? "Income added successfully" : "Expense added successfully");
            }
            case "list_timetable.php": {
                JsonArray list = new JsonArray();
                for (JsonObject t : timetables) {
                    JsonObject batch = find(batches, str(t, "batch"));
                    String course = t.has("course") ? str(t, "course") : str(batch, "course");
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(t, "id"));
                    row.addProperty("course_id", course);
                    row.addProperty("batch_id", str(t, "batch"));
                    row.addProperty("batch_name", str(batch, "batch"));
                    row.addProperty("course_name", str(find(courses, course), "name"));
                    row.addProperty("from1", t.has("from1") ? str(t, "from1") : str(batch, "from1"));
                    row.addProperty("to1", t.has("to1") ? str(t, "to1") : str(batch, "to1"));
                    list.add(row);
                }
                return rows("list_timetable", list, "No Records Found.");
            }
            case "view_timetable.php": {
                JsonObject t = find(timetables, id);
                if (t == null) return fail("201", "No Records Found.");
                JsonArray list = new JsonArray();
                list.add(pick(t, DAYS));
                return rows("TimeTable", list, "No Records Found.");
            }
            case "delete_timetable.php":
                return delete(timetables, id, "Timetable");
            case "add_timetable.php": {
                JsonObject batch = find(batches, p.getOrDefault("batch", ""));
                if (batch == null) return fail("201", "Select a batch");
                JsonObject t = new JsonObject();
                t.addProperty("id", id());
                t.addProperty("batch", str(batch, "id"));
                t.addProperty("course", p.getOrDefault("course", "").isEmpty() ? str(batch, "course") : p.get("course"));
                t.addProperty("from1", p.getOrDefault("from1", str(batch, "from1")));
                t.addProperty("to1", p.getOrDefault("to1", str(batch, "to1")));
                for (String d : DAYS) t.addProperty(d, joined(new JsonPrimitive(p.getOrDefault(d, ""))));
                timetables.add(t);
                return ok("Timetable added successfully");
            }
            case "list_batch.php": {
                JsonArray list = new JsonArray();
                for (JsonObject b : batches) list.add(pick(b, "id", "course", "batch", "from1", "to1"));
                return rows("list_batch", list, "No Records Found");
            }
            case "list_bcs.php": {
                JsonObject batch = find(batches, id);
                JsonObject course = find(courses, str(batch, "course"));
                if (course == null) return fail("201", "No Records Found");
                JsonArray subjects = new JsonArray();
                for (JsonElement e : course.getAsJsonArray("subjects")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("subject", e.getAsString());
                    subjects.add(row);
                }
                JsonObject row = new JsonObject();
                row.addProperty("name", str(course, "name"));
                row.add("list_subject", subjects);
                JsonArray list = new JsonArray();
                list.add(row);
                return rows("list_course", list, "No Records Found");
            }
            case "list_schedule.php": {
                JsonArray list = new JsonArray();
                for (JsonObject s : schedules) list.add(pick(s, "id", "date1", "schedule", "complete_status"));
                return rows("list_schedule", list, "No Records Found");
            }
            case "complete_schedule.php": {
                JsonObject s = find(schedules, id);
                if (s == null) return fail("201", "Schedule not found");
                s.addProperty("complete_status", "1");
                return ok("Schedule completed");
            }
            case "delete_schedule.php":
                return delete(schedules, id, "Schedule");
            default:
                return fail("404", "Unknown endpoint: " + endpoint);
        }
    }

    /** paid_fees: the student's paid payments summed; Remaining_fees: the course fee less that. */
    static void addFees(JsonObject row, JsonObject student) {
        long paid = 0;
        for (JsonObject pay : payments)
            if (str(pay, "student").equals(str(student, "id")) && str(pay, "status").equals("1")) paid += Long.parseLong(str(pay, "pay"));
        long fee = Long.parseLong(str(find(courses, str(student, "course_id")), "fee"));
        row.addProperty("paid_fees", String.valueOf(paid));
        row.addProperty("Remaining_fees", String.valueOf(fee - paid));
    }
}
