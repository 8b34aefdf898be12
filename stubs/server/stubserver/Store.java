// Stand-in for the app's server: the data it keeps (accounts, synced tables, lists, collected events), in memory or one file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    public static class User {
        long uid;
        String account;
        String salt;
        String hash;
        /** what the client keeps to sign in again without the password (sent as passport.passwd) */
        String loginKey;
        String nick;
        String headimg;
        int sex;
        String country_code;
        String obode;
        String phone;
        String email;
        List<JsonObject> oauth = new ArrayList<>();
        Map<String, String> settings = new LinkedHashMap<>();
        long created;
        /** what the user says they have saved, in hundredths, and when it was set (ms) */
        Long deposit;
        long depositTime;
    }

    long nextId = 1000;
    long lastStamp;
    Map<Long, User> users = new LinkedHashMap<>();
    Map<String, Long> tokens = new LinkedHashMap<>();
    Map<String, String> codes = new LinkedHashMap<>();
    /** synced tables: table name -> row id -> row */
    Map<String, Map<Long, JsonObject>> tables = new LinkedHashMap<>();
    /** kept lists (wishes, cards, alerts, feedback, labels...): kind -> rows */
    Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
    /** share invitations: code -> {user_sheet_id, own_uid, account} */
    Map<String, JsonObject> invitations = new LinkedHashMap<>();
    /** uploaded events, logs, crash reports: path -> records */
    Map<String, List<JsonObject>> collected = new LinkedHashMap<>();
    /** configuration documents served to the SDKs: path -> JSON text */
    Map<String, String> configs = new LinkedHashMap<>();
    /** uploaded files: id -> base64 */
    Map<String, String> files = new LinkedHashMap<>();

    private transient File file;

    public static Store open(File file) throws Exception {
        Store store = null;
        if (file != null && file.exists()) {
            store = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Store.class);
        }
        if (store == null) {
            store = new Store();
        }
        store.file = file;
        store.seedCatalogs(new File("src/main/assets/initdata.sql"));
        return store;
    }

    /** The base categories (table catelog) are the ones the app ships in its initdata.sql; a store without them takes them from there. */
    void seedCatalogs(File sql) throws Exception {
        if (!table("catelog").isEmpty() || !sql.isFile()) {
            return;
        }
        java.util.regex.Pattern insert = java.util.regex.Pattern.compile("INTO \"catelog\" \\((.*?)\\) VALUES \\((.*)\\);");
        java.util.regex.Pattern value = java.util.regex.Pattern.compile("'((?:[^']|'')*)'|(-?[0-9]+)|NULL");
        for (String line : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8)) {
            java.util.regex.Matcher m = insert.matcher(line);
            if (m.find()) {
                String[] keys = m.group(1).replace("\"", "").toLowerCase().split(",");
                java.util.regex.Matcher v = value.matcher(m.group(2));
                JsonObject row = new JsonObject();
                for (int i = 0; i < keys.length && v.find(); i++) {
                    if (v.group(1) != null) {
                        row.addProperty(keys[i], v.group(1).replace("''", "'"));
                    } else if (v.group(2) != null) {
                        row.addProperty(keys[i], Long.parseLong(v.group(2)));
                    }
                }
                table("catelog").put(lng(row, "id"), row);
            }
        }
    }

    synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            Files.write(file.toPath(), GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stubserver: cannot save " + file + ": " + e);
        }
    }

    synchronized long newId() {
        return ++nextId;
    }

    /** a version stamp (ms) that only grows */
    synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    static String hash(String password, String salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPassword(User user, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        user.salt = Base64.getEncoder().encodeToString(salt);
        user.hash = hash(password, user.salt);
        byte[] key = new byte[18];
        RANDOM.nextBytes(key);
        user.loginKey = Base64.getUrlEncoder().encodeToString(key);
    }

    static boolean checkPassword(User user, String password) {
        return user.hash != null && password != null && (password.equals(user.loginKey) || user.hash.equals(hash(password, user.salt)));
    }

    User findByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equalsIgnoreCase(u.account) || account.equals(u.phone) || account.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User findByOauth(String oauth, String openid, String unionid) {
        for (User u : users.values()) {
            for (JsonObject o : u.oauth) {
                if (oauth.equals(str(o, "oauth")) && (eq(openid, str(o, "openid")) || eq(unionid, str(o, "unionid")))) {
                    return u;
                }
            }
        }
        return null;
    }

    String newToken(long uid) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, uid);
        return token;
    }

    Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    List<JsonObject> list(String kind) {
        return lists.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** rows of a kept list that belong to uid, newest first */
    List<JsonObject> listOf(String kind, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(kind)) {
            if (lng(o, "uid") == uid) {
                out.add(0, o);
            }
        }
        return out;
    }

    JsonObject find(String kind, long uid, long id) {
        for (JsonObject o : list(kind)) {
            if (lng(o, "uid") == uid && lng(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** insert or update a row of uid's list; fields given replace the stored ones */
    JsonObject upsert(String kind, long uid, JsonObject row) {
        JsonObject stored = row.has("id") ? find(kind, uid, lng(row, "id")) : null;
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("id", newId());
            stored.addProperty("uid", uid);
            stored.addProperty("created", System.currentTimeMillis());
            list(kind).add(stored);
        }
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("uid")) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        stored.addProperty("updated", stamp());
        return stored;
    }

    boolean remove(String kind, long uid, long id) {
        return list(kind).removeIf(o -> lng(o, "uid") == uid && lng(o, "id") == id);
    }

    /** can uid read and write the sheet: owner, or a member of the shared book */
    boolean canUseSheet(long uid, long sheetId) {
        JsonObject sheet = table("user_sheet").get(sheetId);
        if (sheet == null || lng(sheet, "uid") == uid) {
            return true;
        }
        return isMember(uid, sheetId);
    }

    boolean isMember(long uid, long sheetId) {
        for (JsonObject share : table("user_sheet_share").values()) {
            if (lng(share, "user_sheet_id") == sheetId && lng(share, "uid") == uid && lng(share, "status") >= 0) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : s.matches("-?\\d+") ? Long.parseLong(s) : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean eq(String a, String b) {
        return a != null && !a.isEmpty() && a.equals(b);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
