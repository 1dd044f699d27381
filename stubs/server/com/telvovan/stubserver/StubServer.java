// Stand-in for the app maker's server (which cannot be had here): answers the calls of the app's
// data.remote.ApiSet by path on 127.0.0.1, keeps its state in memory, seeded from seed.json next to it.
package com.telvovan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {

    private static final String SEED = "stubs/server/com/telvovan/stubserver/seed.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Integer> tokens = new HashMap<>(); // token -> master id
    private final List<JsonObject> masters = new ArrayList<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> attentions = new ArrayList<>();
    private final List<JsonObject> healths = new ArrayList<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextProfileId;
    private int nextHealthId = 1;
    private int nextTaskId = 1;
    private int nextFileId = 1;

    private StubServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("masters")) {
            masters.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("patients")) {
            patients.add(e.getAsJsonObject().deepCopy());
            nextProfileId = Math.max(nextProfileId, i(e.getAsJsonObject(), "profileId"));
        }
        nextProfileId++;
        for (JsonElement e : seed.getAsJsonArray("attentions")) {
            attentions.add(e.getAsJsonObject().deepCopy());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server listening on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- operator side and state for tests (copies) ----

    /** What the specialists do: finishes a task with the three result texts (as POST /operator/finishTask). */
    public synchronized void finishTask(int taskId, String diagnosis, String illness, String medicine) {
        JsonObject in = new JsonObject();
        in.addProperty("taskId", taskId);
        in.addProperty("resultDiagnosis", diagnosis);
        in.addProperty("resultIllness", illness);
        in.addProperty("resultMedicine", medicine);
        if (i(finish(in), "code") != 1) {
            throw new IllegalArgumentException("no task " + taskId);
        }
    }

    /** The seeded doctor account as stored (name, password, face, ...). */
    public synchronized JsonObject master() {
        return masters.get(0).deepCopy();
    }

    public synchronized JsonObject patient(int profileId) {
        JsonObject p = find(patients, "profileId", profileId);
        return p == null ? null : p.deepCopy();
    }

    /** Health records of a patient, newest first. */
    public synchronized List<JsonObject> healthRecords(int profileId) {
        return copies(healths, r -> i(r, "profileId") == profileId);
    }

    public synchronized List<JsonObject> attentions(int profileId) {
        List<JsonObject> list = copies(attentions, a -> i(a, "profileId") == profileId);
        java.util.Collections.reverse(list);
        return list;
    }

    /** All diagnosis tasks, newest first (id, type, userId, applyCompId, handleCompId, complaint, form, status, read, results). */
    public synchronized List<JsonObject> tasks() {
        return copies(tasks, t -> true);
    }

    public synchronized JsonObject task(int taskId) {
        JsonObject t = find(tasks, "id", taskId);
        return t == null ? null : t.deepCopy();
    }

    public synchronized List<JsonObject> feedbacks() {
        List<JsonObject> list = copies(feedbacks, f -> true);
        java.util.Collections.reverse(list);
        return list;
    }

    /** An uploaded file by its stored name (the last path segment of its URL). */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, 200, fileTypes.get(path.substring(7)), files.get(path.substring(7)));
            } else if (path.startsWith("/report/")) {
                JsonObject task = find(tasks, "id", parseInt(path.substring(8)));
                if (task == null || i(task, "status") != 1) {
                    sendJson(ex, 404, result(4004, null));
                } else {
                    send(ex, 200, "application/pdf", ReportPdf.write(task, find(patients, "profileId", i(task, "userId"))));
                }
            } else if (path.equals("/operator/finishTask")) {
                sendJson(ex, 200, finish(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()));
            } else if (path.startsWith("/api/")) {
                JsonObject in = new JsonObject();
                Map<String, byte[]> parts = new HashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), in, parts);
                } else if (body.length > 0) {
                    in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            in.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                        }
                    }
                }
                JsonObject out = api(path.substring(5), in, parts);
                sendJson(ex, out == null ? 404 : 200, out == null ? result(4004, null) : out);
            } else {
                sendJson(ex, 404, result(4004, null));
            }
        } catch (RuntimeException e) { // malformed request
            e.printStackTrace();
            sendJson(ex, 400, result(4001, null));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String name, JsonObject in, Map<String, byte[]> parts) {
        if (name.equals("login")) {
            return login(in);
        }
        Integer masterId = tokens.get(s(in, "token"));
        if (masterId == null) {
            return result(3001, null);
        }
        JsonObject master = find(masters, "id", masterId);
        switch (name) {
            case "syncData":
                return syncData(in);
            case "listPatients":
                return listPatients(in);
            case "searchPatients":
                return searchPatients(in);
            case "createPatients":
                return createPatients(in);
            case "updatePatients":
                return updatePatients(in);
            case "getPatient": {
                JsonObject p = find(patients, "profileId", i(in, "profileId"));
                return p == null ? result(4004, null) : result(1, infoData(p, i(in, "companyId")));
            }
            case "getAttentionList":
                return getAttentionList(in);
            case "addAttention":
                return addAttention(in);
            case "addHealthInfo":
                return addHealthInfo(in);
            case "listHealths":
                return listHealths(in);
            case "uploadImage": {
                if (find(patients, "profileId", i(in, "profileId")) == null) {
                    return result(4004, null);
                }
                String url = store(parts.get("file"), s(in, "file.name"), s(in, "file.type"));
                if (url == null) {
                    return result(4001, null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("pic", url);
                data.addProperty("largePic", url);
                data.addProperty("smallPic", url);
                return result(1, data);
            }
            case "diagnose":
                return diagnose(in);
            case "getDiagnoseDetail":
                return getDiagnoseDetail(in);
            case "launchBloodPressureDiagnoseRequest":
                return launch(in, master, 1, "hbpDto");
            case "launchDiabetesDiagnoseRequest":
                return launch(in, master, 2, "dmForm");
            case "launchCopdDiagnoseRequest":
                return launch(in, master, 3, "copdForm");
            case "launchStrokeDiagnoseRequest":
                return launch(in, master, 4, "caForm");
            case "updateMasterInfo":
                if (s(in, "name").trim().isEmpty()) {
                    return result(4001, null);
                }
                master.addProperty("name", s(in, "name"));
                return result(1, null);
            case "updateMasterPassword":
                if (!s(in, "oldPassword").equals(s(master, "password"))) {
                    return result(1003, null);
                }
                if (s(in, "password").isEmpty()) {
                    return result(4001, null);
                }
                master.addProperty("password", s(in, "password"));
                return result(1, null);
            case "uploadHead": {
                String url = store(parts.get("file"), s(in, "file.name"), s(in, "file.type"));
                if (url == null) {
                    return result(4001, null);
                }
                master.addProperty("face", url);
                JsonObject data = new JsonObject();
                data.addProperty("url", url);
                return result(1, data);
            }
            case "uploadFeedBackInfo": {
                if (s(in, "content").trim().isEmpty()) {
                    return result(4001, null);
                }
                JsonObject f = new JsonObject();
                f.addProperty("masterId", masterId);
                f.addProperty("content", s(in, "content"));
                f.addProperty("phone", s(in, "phone"));
                f.addProperty("source", s(in, "source"));
                f.addProperty("time", now());
                feedbacks.add(f);
                return result(1, null);
            }
            default:
                return null;
        }
    }

    // ---- account ----

    private JsonObject login(JsonObject in) {
        String account = s(in, "account");
        for (JsonObject m : masters) {
            boolean known = !account.isEmpty() && (account.equals(s(m, "phone")) || account.equalsIgnoreCase(s(m, "email")));
            if (known && s(m, "password").equals(s(in, "password"))) {
                byte[] bytes = new byte[16];
                RANDOM.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                tokens.put(token.toString(), i(m, "id"));
                JsonObject company = find(seed.getAsJsonArray("companies"), "id", i(m, "companyId"));
                JsonObject info = new JsonObject();
                for (String key : new String[]{"id", "name", "phone", "email", "face", "companyId", "roleId", "positionName"}) {
                    info.add(key, m.get(key));
                }
                info.addProperty("companyName", s(company, "name"));
                info.addProperty("companyGroup", i(company, "group"));
                JsonObject data = new JsonObject();
                data.addProperty("token", token.toString());
                data.add("info", info);
                return result(1, data);
            }
        }
        return result(1002, null);
    }

    private JsonObject syncData(JsonObject in) {
        JsonObject data = new JsonObject();
        data.addProperty("download_pdf", s(seed, "downloadPdf"));
        data.addProperty("export_pdf", s(seed, "exportPdf"));
        JsonArray companies = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            // the companies of the group: the patients' own and those that can handle a task
            if (i(e.getAsJsonObject(), "group") == i(in, "companyGroup")) {
                JsonObject c = new JsonObject();
                c.add("id", e.getAsJsonObject().get("id"));
                c.add("name", e.getAsJsonObject().get("name"));
                c.addProperty("check", false);
                companies.add(c);
            }
        }
        data.add("companies", companies);
        JsonArray diseases = seed.getAsJsonArray("diseaseTypes").deepCopy();
        for (JsonElement d : diseases) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("examineTypeList")) {
                t.getAsJsonObject().add("diseaseId", d.getAsJsonObject().get("id"));
            }
        }
        data.add("diseaseTypes", diseases);
        return result(1, data);
    }

    // ---- patients ----

    private static boolean manages(JsonObject patient, int companyId) {
        for (JsonElement c : patient.getAsJsonArray("companies")) {
            if (c.getAsInt() == companyId) {
                return true;
            }
        }
        return false;
    }

    /** PatientsInfo; companyId is the asking company when it manages the profile, else the owner. */
    private static JsonObject info(JsonObject p, int companyId) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"profileId", "name", "sex", "birthday", "iid"}) {
            info.add(key, p.get(key));
        }
        info.addProperty("age", Period.between(LocalDate.parse(s(p, "birthday")), LocalDate.now()).getYears());
        info.addProperty("companyId", manages(p, companyId) ? companyId : i(p, "companyId"));
        return info;
    }

    private static JsonObject infoData(JsonObject p, int companyId) {
        JsonObject data = new JsonObject();
        data.add("info", info(p, companyId));
        return data;
    }

    /** Patients of the company, newest first. */
    private List<JsonObject> managed(int companyId) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = patients.size() - 1; k >= 0; k--) {
            if (manages(patients.get(k), companyId)) {
                list.add(patients.get(k));
            }
        }
        return list;
    }

    private JsonObject patientList(List<JsonObject> rows, int total, int companyId) {
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            list.add(info(p, companyId));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", total);
        return result(1, data);
    }

    private JsonObject listPatients(JsonObject in) {
        int companyId = i(in, "companyId");
        int cursor = i(in, "id");
        int size = i(in, "pageSize") > 0 ? i(in, "pageSize") : 10;
        List<JsonObject> all = managed(companyId);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject p : all) {
            if ((cursor == 0 || i(p, "profileId") < cursor) && page.size() < size) {
                page.add(p);
            }
        }
        return patientList(page, all.size(), companyId);
    }

    private JsonObject searchPatients(JsonObject in) {
        String key = s(in, "key").trim();
        if (key.isEmpty()) {
            return result(4001, null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : managed(i(in, "companyId"))) {
            if (s(p, "name").contains(key) || s(p, "iid").equalsIgnoreCase(key)) {
                found.add(p);
            }
        }
        return patientList(found, found.size(), i(in, "companyId"));
    }

    /** 4001 when name, sex or birthday is bad. */
    private static boolean badProfile(JsonObject in) {
        try {
            LocalDate.parse(s(in, "birthday"));
        } catch (DateTimeParseException e) {
            return true;
        }
        return s(in, "name").trim().isEmpty() || (i(in, "sex") != 0 && i(in, "sex") != 1);
    }

    private JsonObject withIid(String iid, int except) {
        for (JsonObject p : patients) {
            if (!iid.isEmpty() && iid.equalsIgnoreCase(s(p, "iid")) && i(p, "profileId") != except) {
                return p;
            }
        }
        return null;
    }

    private JsonObject createPatients(JsonObject in) {
        int companyId = i(in, "companyId");
        if (i(in, "profileId") != 0) { // confirmation: attach the existing profile
            JsonObject p = find(patients, "profileId", i(in, "profileId"));
            if (p == null) {
                return result(4004, null);
            }
            if (manages(p, companyId)) {
                return result(8012, null);
            }
            p.getAsJsonArray("companies").add(companyId);
            return result(1, infoData(p, companyId));
        }
        if (badProfile(in)) {
            return result(4001, null);
        }
        JsonObject existing = withIid(s(in, "iid"), 0);
        if (existing != null) {
            return result(2005, infoData(existing, companyId));
        }
        JsonObject p = new JsonObject();
        p.addProperty("profileId", nextProfileId++);
        copyProfile(in, p);
        p.addProperty("companyId", companyId);
        JsonArray companies = new JsonArray();
        companies.add(companyId);
        p.add("companies", companies);
        patients.add(p);
        return result(1, infoData(p, companyId));
    }

    private JsonObject updatePatients(JsonObject in) {
        JsonObject p = find(patients, "profileId", i(in, "profileId"));
        if (p == null || !manages(p, i(in, "companyId"))) {
            return result(4004, null);
        }
        if (badProfile(in)) {
            return result(4001, null);
        }
        JsonObject other = withIid(s(in, "iid"), i(p, "profileId"));
        if (other != null) {
            return result(2005, infoData(other, i(in, "companyId")));
        }
        copyProfile(in, p);
        return result(1, infoData(p, i(in, "companyId")));
    }

    private static void copyProfile(JsonObject from, JsonObject to) {
        to.addProperty("name", s(from, "name").trim());
        to.addProperty("sex", i(from, "sex"));
        to.addProperty("birthday", s(from, "birthday"));
        to.addProperty("iid", s(from, "iid").trim());
    }

    // ---- followers ----

    private JsonObject getAttentionList(JsonObject in) {
        if (find(patients, "profileId", i(in, "profileId")) == null) {
            return result(4004, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : attentions) {
            if (i(a, "profileId") == i(in, "profileId") && i(a, "status") == i(in, "status")) {
                JsonObject item = new JsonObject();
                item.add("account", a.get("account"));
                item.add("accountName", a.get("accountName"));
                item.add("status", a.get("status"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", list);
        return result(1, data);
    }

    private JsonObject addAttention(JsonObject in) {
        String account = s(in, "account").trim();
        if (account.isEmpty()) {
            return result(4001, null);
        }
        if (find(patients, "profileId", i(in, "profileId")) == null) {
            return result(4004, null);
        }
        for (JsonObject a : attentions) {
            if (i(a, "profileId") == i(in, "profileId") && account.equals(s(a, "account"))) {
                return result(i(a, "status") == 0 ? 3014 : 3017, null);
            }
        }
        JsonObject known = find(masters, "phone", account);
        JsonObject a = new JsonObject();
        a.addProperty("profileId", i(in, "profileId"));
        a.addProperty("companyId", i(in, "companyId"));
        a.addProperty("account", account);
        a.addProperty("accountName", known == null ? "" : s(known, "name"));
        a.addProperty("status", 1);
        for (String key : new String[]{"reqUid", "reqType", "reqName", "positionName"}) {
            a.add(key, in.get(key));
        }
        attentions.add(a);
        return result(1, null);
    }

    // ---- health records ----

    private JsonObject addHealthInfo(JsonObject in) {
        if (find(patients, "profileId", i(in, "profileId")) == null) {
            return result(4004, null);
        }
        if (i(in, "itemType") < 1 || i(in, "itemType") > 10 || s(in, "info").isEmpty()) {
            return result(4001, null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextHealthId++);
        r.addProperty("create", now());
        r.addProperty("time", s(in, "time").isEmpty() ? now() : s(in, "time"));
        r.addProperty("itemType", i(in, "itemType"));
        r.addProperty("info", s(in, "info"));
        r.addProperty("originId", i(in, "orginId"));
        r.addProperty("profileId", i(in, "profileId"));
        r.addProperty("staffId", i(in, "staffId"));
        r.addProperty("type", 0);
        r.addProperty("addWay", i(in, "addWay"));
        r.addProperty("dataSource", i(in, "dataSource"));
        healths.add(r);
        return result(1, null);
    }

    /** Newest first; type 1 = the page older than the cursor record startId. */
    private JsonObject listHealths(JsonObject in) {
        int size = i(in, "size") > 0 ? i(in, "size") : 10;
        boolean next = i(in, "type") == 1 && i(in, "startId") > 0;
        JsonArray items = new JsonArray();
        for (int k = healths.size() - 1; k >= 0 && items.size() < size; k--) {
            JsonObject r = healths.get(k);
            if (i(r, "profileId") == i(in, "uid") && (!next || i(r, "id") < i(in, "startId"))) {
                items.add(r.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return result(1, data);
    }

    // ---- files ----

    /** Stores an upload and returns its URL; null when there is no file part. */
    private String store(byte[] bytes, String fileName, String type) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String name = (nextFileId++) + "_" + (fileName.isEmpty() ? "upload" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        fileTypes.put(name, type.isEmpty() ? "application/octet-stream" : type);
        return s(seed, "fileBase") + name;
    }

    /** Part bytes go to parts by field name; file name and type as "<name>.name"/"<name>.type" in in, plain fields as strings. */
    private static void parseMultipart(byte[] body, String boundary, JsonObject in, Map<String, byte[]> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2; // after CRLF
            if (headStart > body.length || body[at + delimiter.length] == '-') {
                break; // closing delimiter
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (headEnd < 0 || next < 0) {
                throw new IllegalArgumentException("bad multipart body");
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                parts.put(name, data);
                in.addProperty(name + ".name", fileName);
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        in.addProperty(name + ".type", line.substring(13).trim());
                    }
                }
            } else if (name != null) {
                in.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        int k = head.indexOf("; " + key + "=\"");
        if (k < 0) {
            return null;
        }
        int start = k + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[k + j] != pattern[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    // ---- diagnosis tasks ----

    private JsonObject launch(JsonObject in, JsonObject master, int type, String formKey) {
        if (find(patients, "profileId", i(in, "userId")) == null) {
            return result(4004, null);
        }
        if (!in.has(formKey) || !in.get(formKey).isJsonObject()) {
            return result(4001, null);
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject(formKey).entrySet()) {
            form.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", nextTaskId++);
        t.addProperty("type", type);
        t.addProperty("userId", i(in, "userId"));
        t.addProperty("applyCompId", i(in, "applyCompId"));
        t.addProperty("handleCompId", i(in, "handleCompId"));
        t.addProperty("staffId", i(master, "id"));
        t.addProperty("complaint", s(in, "complaint"));
        t.addProperty("time", now());
        t.addProperty("status", 0);
        t.addProperty("read", 0);
        t.add("form", form);
        tasks.add(t);
        return result(1, null);
    }

    private JsonObject diagnose(JsonObject in) {
        int companyId = i(in, "companyId");
        int cursor = i(in, "id");
        int size = i(in, "pageSize") > 0 ? i(in, "pageSize") : 10;
        JsonArray list = new JsonArray();
        int total = 0;
        for (int k = tasks.size() - 1; k >= 0; k--) {
            JsonObject t = tasks.get(k);
            if (i(t, "userId") == i(in, "uid") && (i(t, "applyCompId") == companyId || i(t, "handleCompId") == companyId)) {
                total++;
                if ((cursor == 0 || i(t, "id") < cursor) && list.size() < size) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "type", "time", "status", "read", "complaint",
                            "resultDiagnosis", "resultIllness", "resultMedicine"}) {
                        if (t.has(key)) {
                            item.add(key, t.get(key));
                        }
                    }
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", total);
        return result(1, data);
    }

    private JsonObject getDiagnoseDetail(JsonObject in) {
        JsonObject t = find(tasks, "id", i(in, "taskId"));
        if (t == null || (i(t, "applyCompId") != i(in, "companyId") && i(t, "handleCompId") != i(in, "companyId"))) {
            return result(4004, null);
        }
        t.addProperty("read", 1);
        JsonObject task = new JsonObject();
        for (String key : new String[]{"id", "type", "status", "form"}) {
            task.add(key, t.get(key).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("task", task);
        return result(1, data);
    }

    /** Operator call: {taskId, resultDiagnosis, resultIllness, resultMedicine[, form: fields merged into the task's form]}. */
    private JsonObject finish(JsonObject in) {
        JsonObject t = find(tasks, "id", i(in, "taskId"));
        if (t == null) {
            return result(4004, null);
        }
        t.addProperty("status", 1);
        t.addProperty("finishTime", now());
        for (String key : new String[]{"resultDiagnosis", "resultIllness", "resultMedicine"}) {
            t.addProperty(key, s(in, key));
        }
        if (in.has("form") && in.get("form").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("form").entrySet()) {
                t.getAsJsonObject("form").add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return result(1, null);
    }

    // ---- helpers ----

    private static JsonObject result(int code, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Int member (number or numeric string); 0 when missing or null. */
    private static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : parseInt(e.getAsString());
    }

    private static int parseInt(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** String member; "" when missing or null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, Object value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the matching rows, last stored first. */
    private static List<JsonObject> copies(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            if (test.test(rows.get(k))) {
                list.add(rows.get(k).deepCopy());
            }
        }
        return list;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** seed.json from the class path, else from the source tree (found from the project's root, the working directory). */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("user.dir"), SEED));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
