/*
 * Stand-in for the app's backend API and its cloud storage, which can't be had here: a small HTTP
 * server (JDK com.sun.net.httpserver only, plus Gson) that answers every path the app calls on its
 * API host (HttpUtils.BASEURL) and on the second host it builds get_down_url requests for by hand
 * (EncryptedLocalImageFetcher, Encrypt.putUrlToServer), and that serves the upload and download
 * URLs it hands out. Accounts, codes, VIP state and each account's cloud files are kept in
 * BackendState (memory, or a file named by the system property standin.backend.file).
 *
 * Every request is checked the way the app signs it: s = md5("k1=v1&k2=v2&..." + SECRET), with the
 * keys each call signs, in the order the app puts them, and the values unencoded. Verification
 * codes are "mailed" by printing them, with the address, on this server's console.
 *
 *   java -cp <classes>:gson-2.10.1.jar [-Dstandin.backend.file=state.json] com.alrotix.standin.BackendStandIn [port]
 */
package com.alrotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {

    public static final int DEFAULT_PORT = 8089;
    /** System property: file to keep the state in (memory only when unset). */
    public static final String STATE_FILE_PROPERTY = "standin.backend.file";

    /** The app's BLL/Constants.SECRET. */
    static final String APP_SECRET = "YOUR_SECRET_HERE";
    /** The app's BLL/Constants.PASSWORD_OTHER: third-party accounts send md5 of it as password. */
    static final String APP_PASSWORD_OTHER = "YOUR_PASSWORD_HERE";
    /** The app's Constants.PRODUCT_ID_HW, named in the purchase's account id ("T::1072"). */
    static final String PRODUCT_ID = "1072";

    /** The error content type the app's download code reads as {"status","data":{code,message}}. */
    static final String STORAGE_ERROR_TYPE = "application/json;charset=utf8";
    static final long UPLOAD_URL_SECONDS = 3600;
    static final long DOWNLOAD_URL_SECONDS = 24 * 3600;
    /** Set in the parameters when file_data came as bare JSON, whose names are still AppUtils-encoded. */
    static final String FILE_DATA_BARE = "\u0000file_data_bare";
    /** errList code the app reads as "no such file" (the entry counts as gone). */
    static final int CODE_NO_SUCH_FILE = 612;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Gson GSON = new Gson();

    /** The keys each call signs, in the order the app joins them. */
    private static final String[] SIGN_SENDCAPTCHA = {"by_mobile", "email", "lc", "mobile", "product_id", "type", "username", "version"};
    private static final String[] SIGN_REGISTER = {"adid", "lc", "partner_id", "password", "product_id", "reg_type", "uid", "username", "verify", "version"};
    private static final String[] SIGN_MODIFY = {"by_pass", "email", "lc", "mobile", "newpass", "password", "product_id", "username", "verify", "version"};
    private static final String[] SIGN_GETUSERINFO = {"lc", "password", "product_id", "reg_type", "uid", "username", "version"};
    private static final String[] SIGN_CHECKCAPTCHA = {"lc", "product_id", "username", "verify", "version"};
    private static final String[] SIGN_UPLOAD_URL = {"bucket", "file_name", "file_type", "lc", "product_id", "version"};
    /** add.php: createTime2 before createTime, and file_name not signed. */
    private static final String[] SIGN_ADD = {"createTime2", "createTime", "encrypt", "file_size", "file_type", "lc", "product_id", "username", "version", "video_time"};
    private static final String[] SIGN_ACCOUNT = {"lc", "product_id", "username", "version"};
    /** delete.php, rename.php, get_down_url.php: file_data / file_name not signed. */
    private static final String[] SIGN_BUCKET = {"bucket", "lc", "product_id", "username", "version"};

    private final int requestedPort;
    private final Path stateFile;

    private HttpServer server;
    private int boundPort;
    private ExecutorService executor;
    private BackendState state;

    /** A server on 127.0.0.1:port (0 = any free port), state file from the system property. */
    public BackendStandIn(int port) {
        this(port, stateFileFromProperty());
    }

    /** A server on 127.0.0.1:port (0 = any free port) keeping its state in stateFile (null = memory). */
    public BackendStandIn(int port, Path stateFile) {
        this.requestedPort = port;
        this.stateFile = stateFile;
    }

    private static Path stateFileFromProperty() {
        String file = System.getProperty(STATE_FILE_PROPERTY);
        return file == null || file.isEmpty() ? null : Paths.get(file);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        state = new BackendState(stateFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        boundPort = server.getAddress().getPort();
        log("listening on " + getBaseUrl() + (stateFile == null ? " (state in memory)" : " (state in " + stateFile + ")"));
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The bound port once started (kept after stop), otherwise the port asked for. */
    public synchronized int getPort() {
        return boundPort != 0 ? boundPort : requestedPort;
    }

    /** e.g. http://127.0.0.1:8089 (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last verification code "mailed" to the address (what the console shows), or null. */
    public String lastCodeSentTo(String address) {
        BackendState s = state;
        return s == null ? null : s.lastCodeTo(address);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendStandIn standIn = new BackendStandIn(port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        standIn.start();
    }

    /*************************** HTTP ***************************/

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/cloud/")) {
                handleStorage(exchange, path);
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseParams(query, params);
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                parseParams(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonObject reply;
            synchronized (state) {
                reply = api(exchange, path, params);
            }
            if (reply == null) {
                reply = fail("NotFound", "No such API: " + path);
                sendJson(exchange, 404, reply);
            } else {
                sendJson(exchange, 200, reply);
            }
            log(exchange.getRequestMethod() + " " + path + " " + summary(params) + "-> " + replySummary(reply));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(exchange, 500, fail("ServerError", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonObject api(HttpExchange exchange, String path, Map<String, String> p) {
        switch (path) {
            case "/v1.0/sendcaptcha.php":
                return sendCaptcha(p);
            case "/v1.0/register.php":
                return register(p);
            case "/v1.0/modify.php":
                return modify(p);
            case "/v1.0/getuserinfo.php":
                return getUserInfo(p);
            case "/v1.0/checkcaptcha.php":
                return checkCaptcha(p);
            case "/v1.0/jm/v3/get_upload_url.php":
                return getUploadUrl(exchange, p);
            case "/v1.0/jm/add.php":
                return addFile(p);
            case "/v1.0/jm/getlist.php":
                return withCount(getList(p));
            case "/v1.0/jm/v3/delete.php":
                return withErrList(delete(p));
            case "/v1.0/jm/v3/rename.php":
                return withErrList(rename(p));
            case "/v1.0/jm/v3/deleteall.php":
                return deleteAll(p);
            case "/v1.0/jm/v3/get_down_url.php":
                return getDownUrl(exchange, p);
            case "/v1.0/pay/googleplay/notify.php":
                return googlePlayNotify(p);
            default:
                return null;
        }
    }

    /*************************** account endpoints ***************************/

    /** GET /v1.0/sendcaptcha.php: "mails" a code (type 0 register, 1 reset password, 3 security e-mail). */
    private JsonObject sendCaptcha(Map<String, String> p) {
        if (!signed(p, SIGN_SENDCAPTCHA)) {
            return badSign();
        }
        if (!"0".equals(p.get("by_mobile"))) {
            return fail("InvalidMobile", "Verification codes can only be sent by e-mail.");
        }
        String address = p.getOrDefault("email", "");
        if (address.isEmpty()) {
            address = p.getOrDefault("username", "");
        }
        if (!EMAIL.matcher(address).matches()) {
            return fail("InvalidEmail", "Please enter a valid e-mail address.");
        }
        int type = parseInt(p.get("type"), -1);
        String what;
        switch (type) {
            case 0:
                if (state.account(p.get("username")) != null) {
                    return fail("UserExist", "This e-mail address is already registered.");
                }
                what = "register an account";
                break;
            case 1:
                if (state.account(p.get("username")) == null) {
                    return fail("UserNotExist", "This account does not exist.");
                }
                what = "reset the account password";
                break;
            case 3:
                what = "confirm the security e-mail";
                break;
            default:
                return fail("InvalidType", "Unknown verification code type " + p.get("type") + ".");
        }
        String code = state.issueCode(address, type);
        log("MAIL to " + address + ": your verification code is " + code + " (type " + type + ": " + what + ")");
        return ok();
    }

    /** GET /v1.0/register.php: creates an e-mail account with a code sent for type 0. */
    private JsonObject register(Map<String, String> p) {
        if (!signed(p, SIGN_REGISTER)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        if (!EMAIL.matcher(username).matches()) {
            return fail("InvalidUserName", "Please enter a valid e-mail address.");
        }
        if (parseInt(p.get("reg_type"), -1) != 0) {
            return fail("InvalidRegType", "Only e-mail accounts can be registered here.");
        }
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) {
            return fail("InvalidPassword", "Please enter a password.");
        }
        if (state.account(username) != null) {
            return fail("UserExist", "This e-mail address is already registered.");
        }
        if (!state.useCode(username, 0, p.get("verify"))) {
            return fail("InvalidCaptcha", "The verification code is wrong or has expired.");
        }
        // Kept as md5 of the form sent here: getuserinfo sends exactly that (the app hashes once more).
        state.createAccount(username, 0, md5(password));
        return ok();
    }

    /** GET /v1.0/modify.php: sets a new password, by a code sent for type 1 (by_pass 0) or the old one. */
    private JsonObject modify(Map<String, String> p) {
        if (!signed(p, SIGN_MODIFY)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        if (username.isEmpty()) {
            return fail("InvalidUserName", "Please enter your account.");
        }
        BackendState.Account account = state.account(username);
        if (account == null) {
            return fail("UserNotExist", "This account does not exist.");
        }
        if (account.regType != 0) {
            return fail("InvalidRegType", "This account signs in with another service and has no password.");
        }
        String newpass = p.getOrDefault("newpass", "");
        if (newpass.isEmpty()) {
            return fail("InvalidPassword", "Please enter a password.");
        }
        if ("0".equals(p.get("by_pass"))) {
            if (!state.useCode(username, 1, p.get("verify"))) {
                return fail("InvalidCaptcha", "The verification code is wrong or has expired.");
            }
        } else if (!md5(p.getOrDefault("password", "")).equalsIgnoreCase(account.passwordHash)) {
            return fail("PasswordError", "The old password is wrong.");
        }
        account.passwordHash = md5(newpass);
        state.accountChanged();
        return ok();
    }

    /**
     * GET /v1.0/getuserinfo.php: sign-in and session refresh. reg_type 0 checks the password;
     * 1-3 (third-party) send md5(PASSWORD_OTHER) and their account is made on first sign-in.
     */
    private JsonObject getUserInfo(Map<String, String> p) {
        if (!signed(p, SIGN_GETUSERINFO)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        if (username.isEmpty()) {
            return fail("InvalidUserName", "Please enter your account.");
        }
        int regType = parseInt(p.get("reg_type"), 0);
        String password = p.getOrDefault("password", "");
        BackendState.Account account = state.account(username);
        if (regType == 0) {
            if (account == null) {
                return fail("UserNotExist", "This account does not exist.");
            }
            if (account.regType != 0 || account.passwordHash == null || !account.passwordHash.equalsIgnoreCase(password)) {
                return fail("PasswordError", "Wrong account or password.");
            }
        } else {
            if (!md5(APP_PASSWORD_OTHER).equalsIgnoreCase(password)) {
                return fail("PasswordError", "Wrong account or password.");
            }
            if (account == null) {
                account = state.createAccount(username, regType, null);
            } else if (account.regType != regType) {
                return fail("InvalidRegType", "This account signs in another way.");
            }
        }
        long now = nowSeconds();

        JsonObject limit = new JsonObject();
        if (account.isCloudVip(now)) {
            limit.addProperty("vip", 1);
            limit.addProperty("size", account.cloudSizeKB);
            limit.addProperty("dSize", BackendState.FREE_CLOUD_KB);
            limit.addProperty("stTime", (int) account.cloudStart);
            limit.addProperty("dTime", 0);
            limit.addProperty("eTime", (int) account.cloudEnd);
        } else {
            // Never bought: size 0. Expired: size is the paid space and dTime when it is deleted.
            boolean expired = account.cloudEnd > 0;
            limit.addProperty("vip", 0);
            limit.addProperty("size", expired ? account.cloudSizeKB : 0);
            limit.addProperty("dSize", BackendState.FREE_CLOUD_KB);
            limit.addProperty("stTime", (int) account.cloudStart);
            limit.addProperty("dTime", expired ? (int) (account.cloudEnd + BackendState.CLOUD_GRACE_SECONDS) : 0);
            limit.addProperty("eTime", (int) account.cloudEnd);
        }
        JsonObject reply = ok();
        reply.addProperty("isvip", account.isVip(now) ? 1 : 0);
        reply.addProperty("startTime", account.vipStart);
        reply.addProperty("endTime", account.vipPermanent ? 0 : account.vipEnd);
        reply.addProperty("deleteTime", limit.get("dTime").getAsLong());
        reply.addProperty("logout", 0);
        reply.addProperty("mobile", "");
        reply.addProperty("email", account.regType == 0 ? account.username : "");
        reply.add("limitSize", limit);
        return reply;
    }

    /** GET /v1.0/checkcaptcha.php: checks a code sent for type 3 (the security e-mail). */
    private JsonObject checkCaptcha(Map<String, String> p) {
        if (!signed(p, SIGN_CHECKCAPTCHA)) {
            return badSign();
        }
        if (!state.useCode(p.getOrDefault("username", ""), 3, p.get("verify"))) {
            return fail("InvalidCaptcha", "The verification code is wrong or has expired.");
        }
        return ok();
    }

    /*************************** cloud endpoints ***************************/

    /**
     * GET /v1.0/jm/v3/get_upload_url.php: no username is sent; the account is the one the raw
     * file_name "account_md5_folder_name" starts with.
     */
    private JsonObject getUploadUrl(HttpExchange exchange, Map<String, String> p) {
        if (!signed(p, SIGN_UPLOAD_URL)) {
            return badSign();
        }
        String bucket = p.getOrDefault("bucket", "");
        if (!isBucket(bucket)) {
            return fail("InvalidBucket", "Unknown bucket " + bucket + ".");
        }
        String name = p.getOrDefault("file_name", "");
        String owner = ownerOf(name);
        if (owner == null) {
            return fail("UserNotExist", "No account owns the file name " + name + ".");
        }
        String rest = name.substring(owner.length() + 1);
        if (rest.isEmpty()) {
            return fail("InvalidFileName", "The file name is empty.");
        }
        JsonObject reply = ok();
        reply.addProperty("presignedUrl", storageUrl(exchange, "PUT", owner, bucket, rest, UPLOAD_URL_SECONDS));
        return reply;
    }

    /** GET /v1.0/jm/add.php: registers an uploaded file; file_name is AppUtils.encode'd once more. */
    private JsonObject addFile(Map<String, String> p) {
        if (!signed(p, SIGN_ADD)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        String name = decode(p.getOrDefault("file_name", ""));
        if (!name.startsWith(username + "_") || name.length() == username.length() + 1) {
            return fail("InvalidFileName", "The file name does not belong to this account.");
        }
        int type = parseInt(p.get("file_type"), -1);
        if (type < 0 || type >= BackendState.BUCKETS.length) {
            return fail("InvalidFileType", "Unknown file type " + p.get("file_type") + ".");
        }
        String bucket = BackendState.BUCKETS[type];
        BackendState.CloudObject object = state.object(username, bucket, name);
        if (object == null) {
            return fail("FileNotExist", "The file has not been uploaded.");
        }
        int size = parseInt(p.get("file_size"), 0);
        BackendState.Account account = state.account(username);
        long quota = account.quotaKB(nowSeconds());
        if (state.usedKB(username, bucket, name) + size > quota) {
            return fail("OutOfSpace", "Not enough cloud space.");
        }
        state.register(object, type, size, parseLong(p.get("createTime"), 0), parseLong(p.get("createTime2"), 0),
                parseLong(p.get("video_time"), 0), p.getOrDefault("encrypt", "false"));
        return ok();
    }

    /** GET /v1.0/jm/getlist.php: {result, count, file_0..file_{count-1}}. */
    private JsonObject getList(Map<String, String> p) {
        if (!signed(p, SIGN_ACCOUNT)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        List<BackendState.Listed> files = state.listed(username);
        JsonObject reply = ok();
        reply.addProperty("count", files.size());
        for (int i = 0; i < files.size(); i++) {
            BackendState.Listed listed = files.get(i);
            BackendState.CloudObject o = listed.object;
            JsonObject file = new JsonObject();
            // The account as sent, then the rest in the app's AppUtils.encode form, which the app splits on "_".
            file.addProperty("name", appName(username, listed.name));
            file.addProperty("type", o.type);
            file.addProperty("size", o.size);
            file.addProperty("time", o.time);
            file.addProperty("time2", o.time2);
            file.addProperty("time3", o.time3);
            file.addProperty("encrypt", o.encrypt);
            reply.add("file_" + i, file);
        }
        return reply;
    }

    /** POST /v1.0/jm/v3/delete.php: file_data {"file0":..,"count":n}; names not found come back with 612. */
    private JsonObject delete(Map<String, String> p) {
        if (!signed(p, SIGN_BUCKET)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        String bucket = p.getOrDefault("bucket", "");
        if (!isBucket(bucket)) {
            return fail("InvalidBucket", "Unknown bucket " + bucket + ".");
        }
        JsonObject data = fileData(p.get("file_data"));
        if (data == null) {
            return fail("InvalidFileData", "file_data is not a JSON object.");
        }
        JsonArray errList = new JsonArray();
        int count = entryCount(data);
        boolean bare = p.containsKey(FILE_DATA_BARE);
        for (int i = 0; i < count; i++) {
            String sent = string(data, "file" + i);
            if (sent == null) {
                continue;
            }
            String name = bare ? decode(sent) : sent;
            if (!name.startsWith(username + "_") || !state.deleteObject(username, bucket, name)) {
                errList.add(errEntry(CODE_NO_SUCH_FILE, appName(username, name)));
            }
        }
        JsonObject reply = ok();
        reply.add("errList", errList);
        return reply;
    }

    /** POST /v1.0/jm/v3/rename.php: "file<i>" moves to "fileN<i>"; failures come back by their old name. */
    private JsonObject rename(Map<String, String> p) {
        if (!signed(p, SIGN_BUCKET)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        String bucket = p.getOrDefault("bucket", "");
        if (!isBucket(bucket)) {
            return fail("InvalidBucket", "Unknown bucket " + bucket + ".");
        }
        JsonObject data = fileData(p.get("file_data"));
        if (data == null) {
            return fail("InvalidFileData", "file_data is not a JSON object.");
        }
        JsonArray errList = new JsonArray();
        int count = entryCount(data);
        boolean bare = p.containsKey(FILE_DATA_BARE);
        String prefix = username + "_";
        for (int i = 0; i < count; i++) {
            String oldSent = string(data, "file" + i);
            String newSent = string(data, "fileN" + i);
            if (oldSent == null) {
                continue;
            }
            String oldName = bare ? decode(oldSent) : oldSent;
            String newName = newSent == null ? "" : bare ? decode(newSent) : newSent;
            if (!oldName.startsWith(prefix) || !newName.startsWith(prefix) || newName.length() == prefix.length()
                    || !state.renameObject(username, bucket, oldName, newName)) {
                errList.add(errEntry(CODE_NO_SUCH_FILE, appName(username, oldName)));
            }
        }
        JsonObject reply = ok();
        reply.add("errList", errList);
        return reply;
    }

    /** GET /v1.0/jm/v3/deleteall.php: empties every bucket of the account. */
    private JsonObject deleteAll(Map<String, String> p) {
        if (!signed(p, SIGN_ACCOUNT)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        state.deleteAll(username);
        return ok();
    }

    /** GET /v1.0/jm/v3/get_down_url.php (either host): a URL on this server for the raw file_name. */
    private JsonObject getDownUrl(HttpExchange exchange, Map<String, String> p) {
        if (!signed(p, SIGN_BUCKET)) {
            return badSign();
        }
        String username = p.getOrDefault("username", "");
        JsonObject missing = checkAccount(username);
        if (missing != null) {
            return missing;
        }
        String bucket = p.getOrDefault("bucket", "");
        if (!isBucket(bucket)) {
            return fail("InvalidBucket", "Unknown bucket " + bucket + ".");
        }
        String name = p.getOrDefault("file_name", "");
        if (!name.startsWith(username + "_") || state.object(username, bucket, name) == null) {
            return fail("FileNotExist", "The file is not in the " + bucket + " cloud.");
        }
        JsonObject reply = ok();
        reply.addProperty("downloadUrl", storageUrl(exchange, "GET", username, bucket,
                name.substring(username.length() + 1), DOWNLOAD_URL_SECONDS));
        return reply;
    }

    /*************************** purchases ***************************/

    /**
     * POST /v1.0/pay/googleplay/notify.php: dataSignature, purchaseData, purchaseToken, each
     * URL-encoded by the app and then form-encoded again. The account is the "U::" part of the
     * purchase's obfuscatedAccountId.
     */
    private JsonObject googlePlayNotify(Map<String, String> p) {
        String signature = urlDecode(p.getOrDefault("dataSignature", ""));
        String purchaseData = urlDecode(p.getOrDefault("purchaseData", ""));
        String purchaseToken = urlDecode(p.getOrDefault("purchaseToken", ""));
        if (purchaseData.isEmpty() || !signature.equals(sha256Base64(purchaseData))) {
            return fail("InvalidSignature", "The purchase signature does not match its data.");
        }
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(purchaseData).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("InvalidPurchase", "The purchase data is not JSON.");
        }
        if (!purchaseToken.equals(string(purchase, "purchaseToken"))) {
            return fail("InvalidPurchase", "The purchase token does not match the purchase.");
        }
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
            return fail("PurchaseNotCompleted", "The purchase is not completed.");
        }
        String username = null;
        String product = null;
        String accountId = string(purchase, "obfuscatedAccountId");
        if (accountId != null) {
            for (String part : accountId.split("\\|\\|")) {
                if (part.startsWith("U::")) {
                    username = part.substring(3);
                } else if (part.startsWith("T::")) {
                    product = part.substring(3);
                }
            }
        }
        if (product != null && !product.equals(PRODUCT_ID)) {
            return fail("InvalidProduct", "The purchase is for another product.");
        }
        if (username == null || username.isEmpty()) {
            return fail("InvalidUserName", "The purchase names no account.");
        }
        BackendState.Account account = state.account(username);
        if (account == null) {
            return fail("UserNotExist", "This account does not exist.");
        }
        if (account.purchaseTokens.contains(purchaseToken)) {
            return ok();
        }
        long now = nowSeconds();
        long bought = purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() / 1000 : now;
        String productId = string(purchase, "productId");
        if (productId == null) {
            return fail("UnknownProduct", "The purchase names no product.");
        }
        switch (productId) {
            case "fileencryptgg_permanent_membership":
                account.vipPermanent = true;
                if (account.vipStart == 0) {
                    account.vipStart = bought;
                }
                break;
            case "fileencryptgg_one_month_subscription":
            case "fileencryptgg_annual_membership": {
                long from = Math.max(bought, account.vipEnd);
                if (account.vipEnd <= now) {
                    account.vipStart = bought;
                }
                account.vipEnd = productId.contains("annual") ? plusYears(from, 1) : plusMonths(from, 1);
                break;
            }
            case "mpv_1_mon_sub_100g":
            case "mpv_1_mon_sub_500g": {
                long from = Math.max(bought, account.cloudEnd);
                if (account.cloudEnd <= now) {
                    account.cloudStart = bought;
                }
                account.cloudSizeKB = (productId.contains("500g") ? 500 : 100) * 1024 * 1024;
                account.cloudEnd = plusMonths(from, 1);
                break;
            }
            default:
                return fail("UnknownProduct", "Unknown product " + productId + ".");
        }
        account.purchaseTokens.add(purchaseToken);
        state.accountChanged();
        log("purchase " + productId + " recorded for " + username);
        return ok();
    }

    /*************************** storage (upload and download URLs) ***************************/

    /** /cloud/<account>/<bucket>/<rest of the name>?expires=..&sig=..: PUT stores, GET/HEAD read (with Range). */
    private void handleStorage(HttpExchange exchange, String rawPath) throws IOException {
        String method = exchange.getRequestMethod();
        try {
            String[] parts = rawPath.split("/", -1);
            if (parts.length != 5) {
                storageError(exchange, method, 404, "No such object.");
                return;
            }
            String username = decode(parts[2]);
            String bucket = decode(parts[3]);
            String rest = decode(parts[4]);
            LinkedHashMap<String, String> q = new LinkedHashMap<>();
            if (exchange.getRequestURI().getRawQuery() != null) {
                parseParams(exchange.getRequestURI().getRawQuery(), q);
            }
            String signMethod = "PUT".equals(method) ? "PUT" : "GET";
            long expires = parseLong(q.get("expires"), 0);
            if (!("GET".equals(method) || "HEAD".equals(method) || "PUT".equals(method))) {
                storageError(exchange, method, 405, "Method not allowed.");
                return;
            }
            if (!urlSignature(signMethod, username, bucket, rest, expires).equals(q.get("sig"))) {
                storageError(exchange, method, 403, "The link is not valid.");
                return;
            }
            if (expires < nowSeconds()) {
                storageError(exchange, method, 403, "The link has expired.");
                return;
            }
            String name = username + "_" + rest;
            if ("PUT".equals(method)) {
                byte[] data = readAll(exchange.getRequestBody());
                if (state.account(username) == null) {
                    storageError(exchange, method, 403, "This account does not exist.");
                    return;
                }
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                state.putObject(username, bucket, name, data, type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, -1);
                log("PUT " + bucket + "/" + name + " (" + data.length + " bytes)");
                return;
            }
            byte[] data;
            String type;
            synchronized (state) {
                BackendState.CloudObject object = state.object(username, bucket, name);
                data = object == null ? null : state.data(object);
                type = object == null ? null : object.contentType;
            }
            if (data == null) {
                storageError(exchange, method, 404, "The file does not exist.");
                return;
            }
            serveBytes(exchange, method, data, type);
            log(method + " " + bucket + "/" + name + " (" + data.length + " bytes"
                    + (exchange.getRequestHeaders().getFirst("Range") != null ? ", " + exchange.getRequestHeaders().getFirst("Range") : "") + ")");
        } finally {
            exchange.close();
        }
    }

    private void serveBytes(HttpExchange exchange, String method, byte[] data, String type) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", type == null ? "application/octet-stream" : type);
        headers.set("Accept-Ranges", "bytes");
        long start = 0;
        long end = data.length - 1L;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    start = Math.max(0, data.length - suffix);
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                if (start >= data.length || start > end) {
                    headers.set("Content-Range", "bytes */" + data.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                headers.set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            } catch (NumberFormatException e) {
                start = 0;
                end = data.length - 1L;
            }
        }
        long length = end - start + 1;
        if ("HEAD".equals(method)) {
            headers.set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, (int) start, (int) length);
            }
        }
    }

    /**
     * An error from the storage URLs in the form the app's download code reads: content type
     * exactly "application/json;charset=utf8" and {"status":"fail","data":{"code","message"}}. The
     * download code only reads it from a 2xx reply, so GET answers 200; a PUT answers with the
     * error status (the upload only looks at the status).
     */
    private void storageError(HttpExchange exchange, String method, int code, String message) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("status", "fail");
        body.add("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", STORAGE_ERROR_TYPE);
        int status = "PUT".equals(method) ? code : 200;
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        log(method + " " + exchange.getRequestURI().getRawPath() + " -> " + code + " " + message);
    }

    private String storageUrl(HttpExchange exchange, String method, String username, String bucket, String rest, long seconds) {
        long expires = nowSeconds() + seconds;
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? getBaseUrl() : "http://" + host;
        return base + "/cloud/" + encode(username) + "/" + bucket + "/" + encode(rest)
                + "?expires=" + expires + "&sig=" + urlSignature(method, username, bucket, rest, expires);
    }

    private String urlSignature(String method, String username, String bucket, String rest, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(state.urlKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((method + "\n" + username + "\n" + bucket + "\n" + rest + "\n" + expires)
                    .getBytes(StandardCharsets.UTF_8));
            return hex(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /*************************** helpers ***************************/

    /** True when p["s"] is md5 of "k1=v1&...&kn=vn" + SECRET over the given keys (unencoded values). */
    private boolean signed(Map<String, String> p, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(keys[i]).append('=').append(p.getOrDefault(keys[i], ""));
        }
        String s = p.get("s");
        return s != null && s.equalsIgnoreCase(md5(sb + APP_SECRET));
    }

    private JsonObject checkAccount(String username) {
        if (username == null || username.isEmpty()) {
            return fail("InvalidUserName", "The account name is empty.");
        }
        if (state.account(username) == null) {
            return fail("UserNotExist", "This account does not exist.");
        }
        return null;
    }

    /** The longest known account the raw object name starts with, followed by "_". */
    private String ownerOf(String name) {
        String owner = null;
        for (String username : state.usernames()) {
            if (name.startsWith(username + "_") && (owner == null || username.length() > owner.length())) {
                owner = username;
            }
        }
        return owner;
    }

    /**
     * A raw "account_md5_folder_name" in the form the app builds and splits: the account as it
     * is, then the rest AppUtils.encode'd ("_" is kept, so it equals the parts encoded one by one).
     */
    private static String appName(String username, String rawName) {
        if (rawName.startsWith(username + "_")) {
            return username + "_" + encode(rawName.substring(username.length() + 1));
        }
        return encode(rawName);
    }

    private static boolean isBucket(String bucket) {
        for (String b : BackendState.BUCKETS) {
            if (b.equals(bucket)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject fileData(String fileData) {
        if (fileData == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(fileData);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "count" when sent, otherwise as many "file<i>" keys as there are in a row. */
    private static int entryCount(JsonObject data) {
        if (data.has("count")) {
            try {
                return data.get("count").getAsInt();
            } catch (RuntimeException ignored) {
                // fall through to counting
            }
        }
        int count = 0;
        while (data.has("file" + count)) {
            count++;
        }
        return count;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject errEntry(int code, String file) {
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("file", file);
        return entry;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 1);
        reply.addProperty("errMsg", "");
        reply.addProperty("errInfo", "");
        return reply;
    }

    /** The error reply every bean reads: result 0, errInfo (a code) and errMsg (shown to the user). */
    private static JsonObject fail(String errInfo, String errMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("errMsg", errMsg);
        reply.addProperty("errInfo", errInfo);
        return reply;
    }

    private static JsonObject badSign() {
        return fail("InvalidSign", "The request signature is wrong.");
    }

    /** getlist replies always carry "count" (the app reads it before looking at result). */
    private static JsonObject withCount(JsonObject reply) {
        if (!reply.has("count")) {
            reply.addProperty("count", 0);
        }
        return reply;
    }

    /** delete/rename replies always carry "errList". */
    private static JsonObject withErrList(JsonObject reply) {
        if (!reply.has("errList")) {
            reply.add("errList", new JsonArray());
        }
        return reply;
    }

    /**
     * Splits a query or form body into p (first value of a key wins). Values are percent-decoded
     * without turning "+" into a space: the app's clients send a space as %20 and "+" as %2B, and
     * its hand-built URLs carry raw "+". file_data is declared encoded=true, yet OkHttp's form body
     * still percent-encodes its braces, quotes and colons (keeping the %XX the names carry), so
     * it is decoded once like any value, which leaves the names raw. Sent as bare JSON instead
     * (starting with "{"), it is kept as it is, up to its closing brace, and marked FILE_DATA_BARE.
     */
    static void parseParams(String raw, Map<String, String> p) {
        int n = raw.length();
        int i = 0;
        while (i < n) {
            int amp = raw.indexOf('&', i);
            int eq = raw.indexOf('=', i);
            String key;
            String value;
            if (eq < 0 || (amp >= 0 && amp < eq)) {
                int end = amp < 0 ? n : amp;
                key = decode(raw.substring(i, end));
                value = "";
                i = end + 1;
            } else {
                key = decode(raw.substring(i, eq));
                int from = eq + 1;
                if ("file_data".equals(key) && from < n && raw.charAt(from) == '{') {
                    int end = jsonEnd(raw, from);
                    int stop = end >= n || raw.charAt(end) == '&' ? end : (raw.indexOf('&', end) < 0 ? n : raw.indexOf('&', end));
                    value = raw.substring(from, stop);
                    p.putIfAbsent(FILE_DATA_BARE, "1");
                    i = stop + 1;
                } else {
                    int end = amp < 0 ? n : amp;
                    value = decode(raw.substring(from, end));
                    i = end + 1;
                }
            }
            if (!key.isEmpty()) {
                p.putIfAbsent(key, value);
            }
        }
    }

    /** Index just after the JSON object that starts at from, or the end of s. */
    private static int jsonEnd(String s, int from) {
        int depth = 0;
        boolean inString = false;
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) {
                    return i + 1;
                }
            }
        }
        return s.length();
    }

    /**
     * The app's cloud-name codec (AppUtils.encode): percent-encodes the UTF-8 bytes of every
     * character but letters, digits and "-._~@".
     */
    static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~' || c == '@') {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0x0f, 16)));
            }
        }
        return sb.toString();
    }

    /** Percent-decoding (UTF-8; "+" stays "+"; a "%" without two hex digits stays as it is). */
    static String decode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                int hi = Character.digit(bytes[i + 1], 16);
                int lo = Character.digit(bytes[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) + lo);
                    i += 2;
                    continue;
                }
            }
            out.write(bytes[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Undoes the app's AppUtils.getURLEncoderString (java.net.URLEncoder, "+" for a space). */
    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Lower-case hex md5 of the UTF-8 bytes, as the app's AppUtils.md5(text, "utf-8"). */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the stand-in Play store signs a purchase with: Base64 of SHA-256 of its JSON. */
    private static String sha256Base64(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Numbers as the app sends them; Long.parseLong also reads non-ASCII digits. */
    private static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int parseInt(String s, int def) {
        long v = parseLong(s, Long.MIN_VALUE);
        return v == Long.MIN_VALUE || v > Integer.MAX_VALUE || v < Integer.MIN_VALUE ? def : (int) v;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static long plusMonths(long seconds, int months) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC).plusMonths(months).toEpochSecond();
    }

    private static long plusYears(long seconds, int years) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC).plusYears(years).toEpochSecond();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String summary(Map<String, String> p) {
        String user = p.get("username");
        return user == null || user.isEmpty() ? "" : "[" + user + "] ";
    }

    private static String replySummary(JsonObject reply) {
        JsonElement result = reply.get("result");
        JsonElement info = reply.get("errInfo");
        String text = "result " + (result == null ? "?" : result.getAsString());
        if (info != null && !info.getAsString().isEmpty()) {
            text += " " + info.getAsString();
        }
        return text;
    }

    private static void log(String line) {
        System.out.println("[backend-standin] " + line);
    }
}
