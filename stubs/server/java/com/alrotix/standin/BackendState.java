/*
 * Part of the stand-in for the app's backend API and cloud storage, which can't be had here
 * (see BackendStandIn). This class holds what that backend would hold: the accounts, their VIP and
 * cloud-space state, the verification codes in flight, and each account's cloud files per bucket.
 * It lives in memory; given a state file it is also written there after every change and read
 * back at start (file bytes go to "<state file>.objects/").
 */
package com.alrotix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class BackendState {

    /** The buckets the app names (Constants.KUIYI_*_HW), in the order of file types 0, 1, 2, 3. */
    static final String[] BUCKETS = {"photo", "video", "file", "audio"};

    /** Free cloud space in KB: the app's StateManager starts CLOUD_TOTAL_SIZE at 50 MB. */
    static final int FREE_CLOUD_KB = 50 * 1024;

    /** How long an expired cloud subscription keeps its files before they are due for deletion. */
    static final long CLOUD_GRACE_SECONDS = 30L * 24 * 3600;

    /** How long a verification code stays valid. */
    static final long CODE_TTL_MILLIS = 30L * 60 * 1000;

    /** One account, keyed by its username (the e-mail address for e-mail accounts). */
    static final class Account {
        String username;
        /** 0 = e-mail and password; 1, 2, 3 = third-party sign-in. */
        int regType;
        /** md5 of the password form sent on register/modify; getuserinfo sends this value. */
        String passwordHash;
        /** A permanent membership was bought. */
        boolean vipPermanent;
        /** VIP subscription period, Unix seconds; 0 when never subscribed. */
        long vipStart;
        long vipEnd;
        /** Paid cloud space in KB and its period, Unix seconds; 0 when never bought. */
        int cloudSizeKB;
        long cloudStart;
        long cloudEnd;
        /** Purchase tokens already recorded, so a repeated notify changes nothing. */
        List<String> purchaseTokens = new ArrayList<>();

        boolean isVip(long nowSec) {
            return vipPermanent || vipEnd > nowSec;
        }

        boolean isCloudVip(long nowSec) {
            return cloudEnd > nowSec;
        }

        /** The cloud space the account may fill, in KB. */
        int quotaKB(long nowSec) {
            return isCloudVip(nowSec) ? cloudSizeKB : FREE_CLOUD_KB;
        }
    }

    /** One stored object of a bucket, keyed by its raw "account_md5_folder_name" name. */
    static final class CloudObject {
        /** Name of the file holding the bytes in the objects folder. */
        String blob;
        String contentType;
        /** Registered by add.php, so it is listed by getlist.php. */
        boolean added;
        long addedAt;
        int type;
        int size;
        long time;
        long time2;
        long time3;
        String encrypt;
        transient byte[] data;
    }

    /** An object together with where it is stored, for listing. */
    static final class Listed {
        final String bucket;
        final String name;
        final CloudObject object;

        Listed(String bucket, String name, CloudObject object) {
            this.bucket = bucket;
            this.name = name;
            this.object = object;
        }
    }

    private static final class Code {
        final String code;
        final long issuedAt;

        Code(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    /** What goes into the state file. */
    private static final class Snapshot {
        String urlKey;
        LinkedHashMap<String, Account> accounts;
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, CloudObject>>> cloud;
    }

    private final Path stateFile;
    private final Path objectsDir;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final SecureRandom random = new SecureRandom();

    /** Key of the signatures on the upload and download URLs this server hands out. */
    private String urlKey;
    private LinkedHashMap<String, Account> accounts = new LinkedHashMap<>();
    /** account -> bucket -> raw object name -> object. */
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, CloudObject>>> cloud = new LinkedHashMap<>();
    /** "address|type" -> latest code sent there. */
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodeTo = new HashMap<>();

    BackendState(Path stateFile) throws IOException {
        this.stateFile = stateFile;
        this.objectsDir = stateFile == null ? null : stateFile.resolveSibling(stateFile.getFileName() + ".objects");
        if (stateFile != null && Files.exists(stateFile)) {
            load();
        }
        if (urlKey == null) {
            byte[] key = new byte[32];
            random.nextBytes(key);
            StringBuilder sb = new StringBuilder();
            for (byte b : key) {
                sb.append(String.format("%02x", b & 0xff));
            }
            urlKey = sb.toString();
            save();
        }
    }

    String urlKey() {
        return urlKey;
    }

    /*************************** accounts ***************************/

    synchronized Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    synchronized List<String> usernames() {
        return new ArrayList<>(accounts.keySet());
    }

    synchronized Account createAccount(String username, int regType, String passwordHash) {
        Account account = new Account();
        account.username = username;
        account.regType = regType;
        account.passwordHash = passwordHash;
        accounts.put(username, account);
        save();
        return account;
    }

    /** Saves after the caller changed fields of an account it got from here. */
    synchronized void accountChanged() {
        save();
    }

    /*************************** verification codes ***************************/

    synchronized String issueCode(String address, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(address + "|" + type, new Code(code, System.currentTimeMillis()));
        lastCodeTo.put(address, code);
        return code;
    }

    /** True, and the code is used up, when it is the latest one sent to the address for the type. */
    synchronized boolean useCode(String address, int type, String code) {
        String key = address + "|" + type;
        Code sent = codes.get(key);
        if (sent == null || code == null || !sent.code.equals(code.trim())) {
            return false;
        }
        if (System.currentTimeMillis() - sent.issuedAt > CODE_TTL_MILLIS) {
            codes.remove(key);
            return false;
        }
        codes.remove(key);
        return true;
    }

    synchronized String lastCodeTo(String address) {
        return lastCodeTo.get(address);
    }

    /*************************** cloud files ***************************/

    private LinkedHashMap<String, CloudObject> bucket(String username, String bucket) {
        return cloud.computeIfAbsent(username, k -> new LinkedHashMap<>())
                .computeIfAbsent(bucket, k -> new LinkedHashMap<>());
    }

    synchronized CloudObject object(String username, String bucket, String name) {
        LinkedHashMap<String, LinkedHashMap<String, CloudObject>> buckets = cloud.get(username);
        if (buckets == null || buckets.get(bucket) == null) {
            return null;
        }
        return buckets.get(bucket).get(name);
    }

    /** Stores (or replaces) the bytes of an object, as a PUT to its upload URL does. */
    synchronized void putObject(String username, String bucket, String name, byte[] data, String contentType) {
        LinkedHashMap<String, CloudObject> objects = bucket(username, bucket);
        CloudObject old = objects.get(name);
        CloudObject object = new CloudObject();
        object.blob = UUID.randomUUID().toString().replace("-", "");
        object.contentType = contentType;
        object.data = data;
        if (old != null) {
            // A new upload of a registered name keeps its registration until add.php replaces it.
            object.added = old.added;
            object.addedAt = old.addedAt;
            object.type = old.type;
            object.size = old.size;
            object.time = old.time;
            object.time2 = old.time2;
            object.time3 = old.time3;
            object.encrypt = old.encrypt;
            deleteBlob(old);
        }
        objects.put(name, object);
        writeBlob(object);
        save();
    }

    /** The bytes of an object, read from the objects folder when they are not in memory yet. */
    synchronized byte[] data(CloudObject object) throws IOException {
        if (object.data == null && objectsDir != null) {
            object.data = Files.readAllBytes(objectsDir.resolve(object.blob));
        }
        return object.data;
    }

    /** KB used by the account's registered files, leaving out one name of one bucket. */
    synchronized long usedKB(String username, String exceptBucket, String exceptName) {
        long used = 0;
        for (Listed listed : listed(username)) {
            if (listed.bucket.equals(exceptBucket) && listed.name.equals(exceptName)) {
                continue;
            }
            used += listed.object.size;
        }
        return used;
    }

    synchronized void register(CloudObject object, int type, int size, long time, long time2, long time3, String encrypt) {
        if (!object.added) {
            object.addedAt = System.currentTimeMillis();
        }
        object.added = true;
        object.type = type;
        object.size = size;
        object.time = time;
        object.time2 = time2;
        object.time3 = time3;
        object.encrypt = encrypt;
        save();
    }

    /** The account's registered files in the order they were registered. */
    synchronized List<Listed> listed(String username) {
        List<Listed> list = new ArrayList<>();
        LinkedHashMap<String, LinkedHashMap<String, CloudObject>> buckets = cloud.get(username);
        if (buckets == null) {
            return list;
        }
        for (Map.Entry<String, LinkedHashMap<String, CloudObject>> bucket : buckets.entrySet()) {
            for (Map.Entry<String, CloudObject> entry : bucket.getValue().entrySet()) {
                if (entry.getValue().added) {
                    list.add(new Listed(bucket.getKey(), entry.getKey(), entry.getValue()));
                }
            }
        }
        list.sort(Comparator.comparingLong(l -> l.object.addedAt));
        return list;
    }

    synchronized boolean deleteObject(String username, String bucket, String name) {
        CloudObject object = object(username, bucket, name);
        if (object == null) {
            return false;
        }
        bucket(username, bucket).remove(name);
        deleteBlob(object);
        save();
        return true;
    }

    /**
     * Moves an object to a new name in the same bucket, replacing what the new name held. True
     * also when the old name is gone but the new one exists (the move was done before).
     */
    synchronized boolean renameObject(String username, String bucket, String oldName, String newName) {
        CloudObject object = object(username, bucket, oldName);
        if (object == null) {
            return object(username, bucket, newName) != null;
        }
        if (oldName.equals(newName)) {
            return true;
        }
        LinkedHashMap<String, CloudObject> objects = bucket(username, bucket);
        CloudObject replaced = objects.remove(newName);
        if (replaced != null) {
            deleteBlob(replaced);
        }
        objects.remove(oldName);
        objects.put(newName, object);
        save();
        return true;
    }

    synchronized int deleteAll(String username) {
        LinkedHashMap<String, LinkedHashMap<String, CloudObject>> buckets = cloud.remove(username);
        int count = 0;
        if (buckets != null) {
            for (LinkedHashMap<String, CloudObject> objects : buckets.values()) {
                for (CloudObject object : objects.values()) {
                    deleteBlob(object);
                    count++;
                }
            }
        }
        save();
        return count;
    }

    /*************************** persistence ***************************/

    private void writeBlob(CloudObject object) {
        if (objectsDir == null) {
            return;
        }
        try {
            Files.createDirectories(objectsDir);
            Files.write(objectsDir.resolve(object.blob), object.data);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + objectsDir.resolve(object.blob), e);
        }
    }

    private void deleteBlob(CloudObject object) {
        if (objectsDir == null || object.blob == null) {
            return;
        }
        try {
            Files.deleteIfExists(objectsDir.resolve(object.blob));
        } catch (IOException e) {
            throw new IllegalStateException("cannot delete " + objectsDir.resolve(object.blob), e);
        }
    }

    private void load() throws IOException {
        Snapshot snapshot = gson.fromJson(new String(Files.readAllBytes(stateFile), StandardCharsets.UTF_8), Snapshot.class);
        if (snapshot == null) {
            return;
        }
        urlKey = snapshot.urlKey;
        if (snapshot.accounts != null) {
            accounts = snapshot.accounts;
            for (Account account : accounts.values()) {
                if (account.purchaseTokens == null) {
                    account.purchaseTokens = new ArrayList<>();
                }
            }
        }
        if (snapshot.cloud != null) {
            cloud = snapshot.cloud;
        }
    }

    private void save() {
        if (stateFile == null) {
            return;
        }
        Snapshot snapshot = new Snapshot();
        snapshot.urlKey = urlKey;
        snapshot.accounts = accounts;
        snapshot.cloud = cloud;
        try {
            Path parent = stateFile.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Path tmp = stateFile.resolveSibling(stateFile.getFileName() + ".tmp");
            Files.write(tmp, gson.toJson(snapshot).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + stateFile, e);
        }
    }
}
