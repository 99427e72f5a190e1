/*
 * Encrypts and decrypts local files with AES/ECB/PKCS7Padding from the "BC" provider, and serves
 * encrypted files in clear form through a handler given to the local HttpServer on port 8181. Two
 * on-disk layouts exist. The photo layout is a 16-byte header followed by the whole content,
 * encrypted in 10240-byte chunks. The video and generic-file layout is a header, an underscore
 * with a four-digit length, the encrypted first 128 bytes, then the remaining bytes unchanged. The
 * file and server methods turn a key string into a 32-byte AES key the same way, and the two
 * server handlers derive that string from KEY.
 */
package com.alrotix.fileencryptgg.tools;

import android.net.Uri;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.httpserver.HttpConnection;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.httpserver.IHttpStream;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec1.binary.Base64;
import org.json.JSONObject;

/**
 * Writers and readers must agree on the header strings and cipher name kept here. Changing a
 * header string stops files written earlier from being recognised, because readers match the
 * header with contains() and read byte counts derived from the header's length.
 */
public class Encrypt {
    /**
     * Source string for the key used by both server handlers: AppUtils.md5 of it is fitted to 32
     * bytes like any other key string.
     */
    public static final String KEY = "!@#~~<bst>";
    /**
     * Created by getInstance; volatile so that the double-checked locking there hands other
     * threads a fully built object.
     */
    static private volatile Encrypt billingManager;
    /**
     * Set once initialize has run; it belongs to the instance, not the class.
     */
    public boolean initialized = false;
    /**
     * Written by encrypt; decrypt, decryptToByte and the photo branches of the handlers skip or
     * probe exactly its byte length, 16, before the cipher data.
     */
    public final String file_head_photo = "kuaiyi_Photo 1.0";
    /**
     * Followed in the file by "_" and a four-digit length, so readers probe its length plus 5,
     * that is 21 bytes, and find the tag as the third piece of split("_"), the header itself
     * holding one underscore.
     */
    public final String file_head_video = "kuaiyi_Video 1.0";
    /**
     * Same layout as the video header but one byte shorter, so its readers probe 15 + 5 = 20
     * bytes.
     */
    public final String file_head_file = "kuaiyi_File 1.0";
    /**
     * ECB with PKCS7 padding: each 16-byte block is enciphered on its own, and doFinal adds 1 to
     * 16 padding bytes, a whole extra block when the input length is a multiple of 16.
     */
    public final String ALGORITHM = "AES/ECB/PKCS7Padding";
    /**
     * Built on first use inside putUrlToServer's handler and reused by later requests through this
     * instance.
     */
    private OkHttpClient client;

    /**
     * The unsynchronised first test keeps the usual path lock-free; the second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static Encrypt getInstance() {
        if (billingManager == null) {
            synchronized (Encrypt.class) {
                if (billingManager == null) {
                    billingManager = new Encrypt();
                }
            }
        }
        return billingManager;
    }

    /**
     * Encrypts the UTF-8 bytes of str with bKey used as given, so bKey must be 16, 24 or 32 bytes,
     * and returns the cipher text as Base64. Any failure is printed and yields an empty string
     * rather than an exception.
     */
    public String Aes256Encode(String str, byte[] bKey) {
        initialize();
        byte[] encrypted = null;
        try {
            Base64 m_Base64 = new Base64();
            Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bKey, "AES"));
            encrypted = cipher.doFinal(str.getBytes("UTF-8"));
            return m_Base64.encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reverse of Aes256Encode for Base64 text passed as bytes: decode, decrypt with bKey, read as
     * UTF-8. A wrong key or broken padding makes doFinal throw, which is printed and leaves the
     * result null.
     */
    public String Aes256Decode(byte[] str, byte[] bKey) {
        initialize();
        Base64 m_Base64 = new Base64();
        // Base64 decoding sits before the try, so only the cipher and charset steps are inside the
        // catch.
        byte[] byteStr = m_Base64.decode(str);
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bKey, "AES"));
            byte[] desEncrypted = cipher.doFinal(byteStr);
            result = new String(desEncrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs its body once per instance; later calls return at once because of the flag.
     */
    public void initialize() {
        if (initialized)
            return;
        // Passes the provider registered under the name "BC" to Security.addProvider; the cipher
        // lookups in this class ask for that provider name.
        Security.addProvider(Security.getProvider("BC"));
        initialized = true;
    }

    /**
     * Writes the photo header, then encrypts the input 10240 bytes at a time with one doFinal per
     * chunk. For a 25000-byte input, chunks of 10240, 10240 and 4520 bytes encrypt to 10256, 10256
     * and 4528 bytes, of which 10240, 10240 and 4528 are written, so the output is 16 + 25008
     * bytes. An empty input gives only the header. On success the output is handed to
     * putFiletoServer and true is returned; printed errors give false.
     */
    public boolean encrypt(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Fits the key string to the 32 bytes of AES-256. Its bytes fill the first positions,
        // positions past its byte length take bKey1[left], and a key of more than 32 bytes is cut
        // to its first 32. left counts characters, while the loop compares byte counts.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Example: a 10-character ASCII key fills positions 0 to 9 from the key and 10 to 31 from
        // bKey1[22].
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            // Requests the cipher from the provider named "BC"; initialize, called first, is the
            // step that registers it.
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[10240];
            in = new FileInputStream(infilename);
            // Missing parent folders are created so FileOutputStream can open the path; an
            // existing output file is overwritten.
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            int size = in.available();
            int len = 0;
            // The header is written in plain bytes ahead of the cipher text, so readers can tell
            // the layout before using the cipher.
            out.write(file_head_photo.getBytes());
            while ((len = in.read(buffer)) != -1) {
                // doFinal resets the cipher after each call, so one instance encrypts every chunk
                // independently; a full chunk of 10240 bytes, a multiple of 16, comes back as
                // 10256.
                byte[] buf = c.doFinal(buffer, 0, len);
                // full chunks are written without their trailing 16-byte padding block
                if (len < 10240) {
                    out.write(buf, 0, buf.length);
                } else {
                    out.write(buf, 0, buf.length - 16);
                }
            }
            // Streams are closed here on success and again in finally; closing a Java file stream
            // a second time has no further effect.
            out.flush();
            out.close();
            in.close();
            // The handler recognises the photo header just written only when filetype is 0; other
            // filetypes make it probe for their own header.
            putFiletoServer(outfilename,filetype);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }

    /**
     * Reverse of encrypt: skips the 16-byte header without checking it and decrypts 10240-byte
     * reads one doFinal at a time. In the 25000-byte example, the 25008 bytes after the header are
     * read as 10240, 10240 and 4528; the two full reads decrypt to 10240 each and the last to
     * 4520. Returns true once the clear file is written, false after a printed error.
     */
    public boolean decrypt(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt; the resulting 32 bytes must match those used to encrypt
        // or the last chunk's padding check fails.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(infilename);
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            // Byte length of the photo header; the file is assumed to start with it.
            int size = file_head_photo.getBytes().length;
            in.skip(size);
            byte[] buffer = new byte[10240];
            int len = 0;
            // fixed block appended to each full chunk in place of its dropped padding block; the
            // last, shorter chunk keeps its own padding
            byte[] singlebyte = {hexToByte("4F"), hexToByte("D2"), hexToByte("9B")
                    , hexToByte("87"), hexToByte("CC"), hexToByte("69")
                    , hexToByte("0E"), hexToByte("1A"), hexToByte("AB")
                    , hexToByte("70"), hexToByte("68"), hexToByte("D2")
                    , hexToByte("65"), hexToByte("EA"), hexToByte("2F")
                    , hexToByte("34")
            };
            while ((len = in.read(buffer)) != -1) {
                // A read shorter than the buffer is taken as the final chunk and decrypted as is;
                // a full read gets the 16 fixed bytes added, so doFinal sees 10240 + 16 = 10256
                // bytes.
                byte[] bs = len < buffer.length ? Arrays.copyOf(buffer, len) : byteMerger(buffer, singlebyte);
                byte[] buf = c.doFinal(bs, 0, bs.length);
                // Each doFinal returns only clear bytes, without padding, so the output grows by
                // exactly the clear length of each chunk.
                out.write(buf, 0, buf.length);
            }
            out.flush();
            out.close();
            in.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }

    /**
     * Parses one base-16 number and keeps its low 8 bits, so "FF" gives 255 and then the byte -1.
     * Input with more than two digits is cut down to its low byte the same way, and invalid digits
     * throw NumberFormatException.
     */
    public byte hexToByte(String hexString) {
        int firstDigit = Integer.parseInt(hexString, 16);
        return (byte) firstDigit;
    }

    /**
     * Decrypts a photo-layout file into memory with one doFinal. This matches the chunked writing
     * because ECB enciphers each block on its own: full chunks stripped of their padding block,
     * followed by the padded last chunk, form one validly padded cipher text. In the 25000-byte
     * example the 25008 bytes after the header decrypt to 25000. Returns null after a printed
     * error.
     */
    public byte[] decryptToByte(String key, String infilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(infilename);
            int size = file_head_photo.getBytes().length;
            in.skip(size);
            // For a local FileInputStream available() is the count left after the skipped header,
            // and one read is expected to fill the buffer.
            int available = in.available();
            byte[] buffer = new byte[available];
            byte[] buf = new byte[available];
            int len = 0;
            // When read reports end of stream at once, the zero-filled array of size available is
            // returned instead of clear text.
            if ((len = in.read(buffer)) != -1)
                buf = c.doFinal(buffer, 0, len);
            in.close();
            return buf;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
        }
        return null;
    }

    /**
     * Encrypts only the first 128 bytes and copies the rest unchanged, writing the video header,
     * "_" with the encrypted length in four digits, the 144 encrypted bytes, then the remainder. A
     * 1000000-byte input thus becomes 16 + 5 + 144 + 999872 bytes. On success the file is handed
     * to putFiletoServer.
     */
    public boolean encryptVideo(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(infilename);
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            byte[] buffer = new byte[128];
            // One read of up to 128 bytes; doFinal below encrypts the whole 128-byte buffer
            // whatever the read returned.
            in.read(buffer);
            // Header first, then the length tag, so readers can locate the encrypted head from a
            // fixed-size probe.
            out.write(file_head_video.getBytes());
            // only the first 128 bytes are encrypted; the header stores their encrypted length
            byte[] buf = c.doFinal(buffer);
            // A 128-byte buffer is a multiple of 16, so PKCS7 adds a full block and buf.length is
            // 144.
            String length= String.valueOf(buf.length);
            StringBuilder number = new StringBuilder();
            // Left-pads the length to four digits: "144" becomes "0144", which readers turn back
            // into 144 with Integer.valueOf.
            if(length.length()<4){
                int left4=4-length.length();
                for (int i=0;i<left4;i++){
                    number.append("0");
                }
                number.append(length);
            }
            // Readers split on "_" and take the third piece, as the header already holds one
            // underscore.
            out.write(("_"+number.toString()).getBytes());
            out.write(buf, 0, buf.length);
            // Bytes after the first 128 are copied as read, in 10240-byte steps.
            byte[] buffer1 = new byte[10240];
            int len1 = 0;
            while ((len1 = in.read(buffer1)) != -1) {
                out.write(buffer1, 0, len1);
            }
            out.flush();
            out.close();
            in.close();
            // The filetype given decides which header the handler later probes for.
            putFiletoServer(outfilename,filetype);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }

    /**
     * Hands the local HttpServer a handler for path on port 8181. Each request fetches the stored
     * file from the remote service, buffers it in memory and writes it to the response, decrypted
     * when it starts with the header expected for filetype.
     */
    public void putUrlToServer(String account,EncryptFileInfo fileInfo,int filetype,String path) {
        initialize();
        HttpServer.getInstance().start(new IHttpStream() {
            // str carries the request, and start and end the byte range; a start below 0 takes the
            // whole-file branch. Every return in this handler gives false.
            @Override
            public boolean writeStream(OutputStream outputStream, String str, int start, int end) throws IOException {
                // Only the path query parameter is used; a missing or empty value ends in a 404
                // response.
                String filePath = Uri.parse(str).getQueryParameter("path");
                if (null != filePath && !filePath.equals("")) {
                    String type = HttpConnection.getContentType(filePath);
                    String bucket="";
                    // The bucket follows fileInfo.filetype: 1, 2 and 3 choose the video, file and
                    // audio buckets, and any other value the photo bucket. The header handling
                    // further down follows the filetype argument instead.
                    if(fileInfo.filetype == 1){
                        bucket = Constants.KUIYI_VIDEO_HW;
                    } else if(fileInfo.filetype == 2){
                        bucket = Constants.KUIYI_FILE_HW;
                    }else if(fileInfo.filetype == 3){
                        bucket = Constants.KUIYI_AUDIO_HW;
                    }else{
                        bucket = Constants.KUIYI_PHOTO_HW;
                    }
                    int product_id = Constants.PRODUCT_ID_HW;
                    // Read from the application context on each request, as an integer for the %d
                    // field below.
                    int version = AppUtils.getAppVersionNameInt(EncryptApplication.getContext());
                    // The parameters form the string that is signed: s is AppUtils.md5 of this
                    // text with Constants.SECRET appended, so changing their order or format
                    // changes s.
                    String url = String.format(Locale.getDefault(), "bucket=%s&lc=%s&product_id=%d&username=%s&version=%d"
                            , bucket,Constants.LC,product_id,account,version);
                    String s = AppUtils.md5(url + Constants.SECRET, "utf-8");
                    // Joins account, fileInfo.cloudfilemd5, foldername and original_filename with
                    // underscores, then passes the result through AppUtils.encode.
                    String file_name = AppUtils.encode(account+"_"+fileInfo.cloudfilemd5+"_"+fileInfo.foldername+"_"+fileInfo.original_filename);
                    // Built once with 100-second read, connect and write timeouts and retry on
                    // connection failure, then kept in the field for later requests.
                    if(client==null){
                        client=new OkHttpClient().newBuilder()
                                .readTimeout(100, TimeUnit.SECONDS)
                                .connectTimeout(100,TimeUnit.SECONDS)
                                .writeTimeout(100,TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build();
                    }
                    // file_name and s are appended after the signed parameters, so they are not
                    // part of the text that s is computed from.
                    Request request = new Request.Builder()
                            .url(HttpUtils.VIPURL + "/v1.0/jm/v3/get_down_url.php?" + url+"&file_name="+file_name+"&s="+s)
                            .build();
                    // A blocking call; an I/O failure here propagates out of writeStream as
                    // IOException.
                    Response response = client.newCall(request).execute();
                    String downLoadUrl = null;
                    // A failure to read the body or to find downloadUrl in the JSON becomes an
                    // empty string, which leads to the 404 below.
                    try {
                        downLoadUrl = new JSONObject(response.body().string()).getString("downloadUrl");
                    }catch (Exception e){
                        downLoadUrl = "";
                    }
                    if (downLoadUrl.isEmpty()) {
                        HttpConnection.send404Response(outputStream, str);
                        return false;
                    }
                    Request request_download = new Request.Builder().url(downLoadUrl).build();
                    String file_head="";
                    byte[] byte_head = null;
                    // toByteArray reads the whole download into memory so the header can be probed
                    // and, for photos, the full content decrypted; memory use grows with file
                    // size.
                    InputStream inputStream = client.newCall(request_download).execute().body().byteStream();
                    ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(toByteArray(inputStream));
                    inputStream.close();
                    byte[] buffer = new byte[10240];
                    String result="";
                    int len = 0;
                    int size = 0;
                    Cipher c = null;
                    boolean isEncrypt=false;
                    // Video and generic files probe header length plus 5 bytes, covering "_" and
                    // the four-digit tag; photos probe only the 16-byte header.
                    if(filetype==1){
                        file_head=file_head_video;
                        byte_head=new byte[file_head.getBytes().length+5];
                        byteArrayInputStream.read(byte_head);
                        result=new String(byte_head,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt=true;
                            try {
                                // Decryption key for served files: AppUtils.md5 of KEY, fitted to
                                // 32 bytes as in encrypt. A file decodes here only if it was
                                // encrypted with this same key string.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After the 21-byte probe the buffer holds the 144-byte encrypted head
                            // and the plain rest; the head decrypts to 128 bytes, so the clear
                            // size is available() minus 16.
                            size=byteArrayInputStream.available()-16;
                        }else {
                            // Not encrypted: the probe consumed header bytes, so the download is
                            // requested and buffered again to serve from byte 0.
                            byteArrayInputStream.close();
                            inputStream = client.newCall(request_download).execute().body().byteStream();
                            byteArrayInputStream = new ByteArrayInputStream(toByteArray(inputStream));
                            size=byteArrayInputStream.available();
                        }
                    } else if(filetype==0){
                        file_head=file_head_photo;
                        // Photo probe: exactly the 16 header bytes, leaving the buffer at the
                        // first cipher chunk.
                        byte_head=new byte[file_head.getBytes().length];
                        byteArrayInputStream.read(byte_head);
                        byteArrayInputStream.available();
                        result=new String(byte_head,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt=true;
                            try {
                                // Same key derivation as in the video branch.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For photos this is still the cipher text size; the range branch
                            // replaces it once the content is decrypted.
                            size=byteArrayInputStream.available();
                        }else {
                            byteArrayInputStream.close();
                            inputStream = client.newCall(request_download).execute().body().byteStream();
                            byteArrayInputStream = new ByteArrayInputStream(toByteArray(inputStream));
                            size=byteArrayInputStream.available();
                        }
                    } else{
                        // Any filetype other than 0 and 1 is probed for the generic file header,
                        // 15 + 5 = 20 bytes.
                        file_head=file_head_file;
                        byte_head=new byte[file_head.getBytes().length+5];
                        byteArrayInputStream.read(byte_head);
                        result=new String(byte_head,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt=true;
                            try {
                                // Same key derivation as in the video branch.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same minus 16 rule as for video: the 144-byte head decrypts to 128.
                            size=byteArrayInputStream.available()-16;
                        }else {
                            byteArrayInputStream.close();
                            inputStream = client.newCall(request_download).execute().body().byteStream();
                            byteArrayInputStream = new ByteArrayInputStream(toByteArray(inputStream));
                            size=byteArrayInputStream.available();
                        }
                    }
                    // Range branch. Example: an encrypted video with 999872 plain bytes after its
                    // head has size 1000000; start 100 and end 2000000 clip end to 1000000 and
                    // send 999900 bytes, the last 28 clear head bytes first.
                    if (start >= 0) {
                        InputStream body = byteArrayInputStream;
                        if (isEncrypt) {
                            try {
                                body = clearStream(byteArrayInputStream, c, filetype, result, start);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                                HttpConnection.send404Response(outputStream, str);
                                return false;
                            }
                            // The decrypted photo stream begins at start, so start plus what
                            // remains in it is the full clear length.
                            if (filetype == 0)
                                size = start + body.available();
                        }
                        // Clipping keeps the response within the clear content.
                        if (end > size)
                            end = size;
                        try {
                            // Both branches send the same headers; only the plain stream is
                            // skipped here, because clearStream has already positioned the
                            // decrypted one at start.
                            if (isEncrypt) {
                                HttpConnection.sendOkResponse(outputStream, end - start, type, start, end, size);
                            } else {
                                byteArrayInputStream.skip(start);
                                HttpConnection.sendOkResponse(outputStream, end - start, type, start, end, size);
                            }
                            int range = end - start;
                            // Copies one buffer per pass, writing at most the bytes still due; on
                            // the last pass range may drop below zero, which ends the loop.
                            while (range > 0) {
                                len = body.read(buffer);
                                outputStream.write(buffer, 0, Math.min(len, range));
                                range -= len;
                            }
                            byteArrayInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The response is flushed and closed whether or not copying failed, so
                        // each call serves exactly one response.
                        outputStream.flush();
                        outputStream.close();
                        return false;
                    } else {
                        try {
                            // Whole-file branch for video and generic files: an encrypted head is
                            // decrypted here and the plain rest copied after it.
                            if(filetype!=0){
                                if(result.contains(file_head)){
                                    // Announced length is the clear size, using the minus 16 rule.
                                    HttpConnection.sendOkResponse(outputStream,byteArrayInputStream.available()-16, type);
                                    // The tag from the probe sets the head size, for example
                                    // "0144" gives a 144-byte read that decrypts to 128.
                                    byte[] buffer1=new byte[Integer.valueOf(result.split("_")[2])];
                                    int size1=byteArrayInputStream.read(buffer1);
                                    byte[] buf = c.doFinal(buffer1, 0, size1);
                                    outputStream.write(buf, 0, buf.length);
                                }else {
                                    HttpConnection.sendOkResponse(outputStream, byteArrayInputStream.available(), type);
                                }
                                while ((len = byteArrayInputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }
                            }else{
                                // Photos are decrypted in full from position 0, so the announced
                                // length is the decrypted size.
                                InputStream clear = clearStream(byteArrayInputStream, c, filetype, result, 0);
                                HttpConnection.sendOkResponse(outputStream, clear.available(), type);
                                while ((len = clear.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }
                            }
                            byteArrayInputStream.close();
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outputStream.flush();
                        outputStream.close();
                        return false;
                    }
                } else {
                    HttpConnection.send404Response(outputStream, str);
                    return false;
                }
            }

            @Override
            public boolean acceptRange() {
                return true;
            }

            @Override
            public boolean isOpen() {
                return true;
            }
        }, 8181, "/?path=" + URLEncoder.encode(path));
    }

    /**
     * Reads input to its end in 4096-byte steps and returns everything read; an empty stream gives
     * a zero-length array. Closing the stream is left to the caller.
     */
    public byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * Same handler logic as putUrlToServer, except that it reads destpath from local storage
     * instead of downloading it. Each request opens its own FileInputStream, so concurrent
     * requests have separate read positions.
     */
    public void putFiletoServer(String destpath,int filetype) {
        initialize();
        HttpServer.getInstance().start(new IHttpStream() {
            // As in putUrlToServer, a start below 0 means the whole file, and every return gives
            // false.
            @Override
            public boolean writeStream(OutputStream outputStream, String str, int start, int end) throws IOException {
                // Only the path query parameter is used; a missing or empty value gets a 404
                // response.
                String filePath = Uri.parse(str).getQueryParameter("path");
                if (null != filePath && !filePath.equals("")) {
                    String type = HttpConnection.getContentType(filePath);
                    byte[] buffer = new byte[10240];
                    String result="";
                    String file_head="";
                    int len = 0;
                    int size = 0;
                    Cipher c = null;
                    FileInputStream fileInputStream=new FileInputStream(destpath);
                    boolean isEncrypt = false;
                    // Video probe of 21 bytes: header, "_" and the four-digit tag.
                    if(filetype==1){
                        file_head=file_head_video;
                        byte[] buffer1=new byte[file_head.getBytes().length+5];
                        fileInputStream.read(buffer1);
                        result=new String(buffer1,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt = true;
                            try {
                                // Decryption key for served files: AppUtils.md5 of KEY, fitted to
                                // 32 bytes as in encrypt.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchProviderException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            }
                            // The 144-byte encrypted head becomes 128 clear bytes, hence minus 16.
                            size = fileInputStream.available()-16;
                        }else {
                            // Plain file: reopened so the header bytes consumed by the probe are
                            // sent too.
                            fileInputStream.close();
                            fileInputStream=new FileInputStream(destpath);
                            size = fileInputStream.available();
                        }
                    }else if(filetype==0){
                        file_head=file_head_photo;
                        // Photo probe of exactly 16 bytes, leaving the stream at the first cipher
                        // chunk.
                        byte[] buffer1=new byte[file_head.getBytes().length];
                        fileInputStream.read(buffer1);
                        fileInputStream.available();
                        result=new String(buffer1,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt = true;
                            try {
                                // Same key derivation as in the video branch.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchProviderException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            }
                            // Cipher text size for now; the range branch replaces it after
                            // decryption.
                            size = fileInputStream.available();
                        }else {
                            fileInputStream.close();
                            fileInputStream=new FileInputStream(destpath);
                            size = fileInputStream.available();
                        }
                    } else{
                        // Any filetype other than 0 and 1 is probed for the generic header, 20
                        // bytes in all.
                        file_head=file_head_file;
                        byte[] buffer1=new byte[file_head.getBytes().length+5];
                        fileInputStream.read(buffer1);
                        result=new String(buffer1,"utf-8");
                        if(result.contains(file_head)){
                            isEncrypt = true;
                            try {
                                // Same key derivation as in the video branch.
                                String aes256Str = AppUtils.md5(KEY, "utf-8");
                                int left = 32 - aes256Str.length();
                                byte[] bKey = aes256Str.getBytes();
                                byte[] bInKey = new byte[32];
                                byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                                        , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                                for (int i = 0; i < 32; i++) {
                                    if (bKey.length > i)
                                        bInKey[i] = bKey[i];
                                    else
                                        bInKey[i] = bKey1[left];
                                }
                                c = Cipher.getInstance(ALGORITHM, "BC");
                                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
                            }catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchProviderException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            }
                            // Same minus 16 rule as for video.
                            size = fileInputStream.available()-16;
                        }else {
                            fileInputStream.close();
                            fileInputStream=new FileInputStream(destpath);
                            size = fileInputStream.available();
                        }
                    }
                    // Range branch, with the same clipping and position rules as in
                    // putUrlToServer.
                    if (start >= 0) {
                        InputStream body = fileInputStream;
                        if (isEncrypt) {
                            try {
                                body = clearStream(fileInputStream, c, filetype, result, start);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                                // The file stream is closed before the 404, since this return
                                // skips the close further down.
                                fileInputStream.close();
                                HttpConnection.send404Response(outputStream, str);
                                return false;
                            }
                            // Full clear photo length: start plus what the decrypted stream still
                            // holds.
                            if (filetype == 0)
                                size = start + body.available();
                        }
                        if (end > size)
                            end = size;
                        try {
                            if (isEncrypt) {
                                HttpConnection.sendOkResponse(outputStream, end - start, type, start, end, size);
                            } else {
                                fileInputStream.skip(start);
                                HttpConnection.sendOkResponse(outputStream, end - start, type, start, end, size);
                            }
                            // Each pass writes at most the bytes still due; range below zero ends
                            // the loop.
                            int range = end - start;
                            while (range > 0) {
                                len = body.read(buffer);
                                outputStream.write(buffer, 0, Math.min(len, range));
                                range -= len;
                            }
                            fileInputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Closed on every range request, so one call serves one response.
                        outputStream.flush();
                        outputStream.close();
                        return false;
                    } else {
                        try {
                            // Whole-file branch for video and generic files: the tag decides how
                            // many bytes to decrypt before copying the rest.
                            if(filetype!=0){
                                if(result.contains(file_head)){
                                    // Clear size, since the 144-byte head decrypts to 128.
                                    HttpConnection.sendOkResponse(outputStream,fileInputStream.available()-16, type);
                                    byte[] buffer1=new byte[Integer.valueOf(result.split("_")[2])];
                                    int size1=fileInputStream.read(buffer1);
                                    byte[] buf = c.doFinal(buffer1, 0, size1);
                                    outputStream.write(buf, 0, buf.length);
                                }else {
                                    HttpConnection.sendOkResponse(outputStream, fileInputStream.available(), type);
                                }
                                while ((len = fileInputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }
                            }else{
                                // the clear photo is shorter than the file by the last chunk's padding:
                                // decrypted first, so that the header gives its real length
                                InputStream clear = clearStream(fileInputStream, c, filetype, result, 0);
                                // clear.available() is the full decrypted photo size, as
                                // clearStream was called with start 0.
                                HttpConnection.sendOkResponse(outputStream, clear.available(), type);
                                while ((len = clear.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }
                            }
                            fileInputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        outputStream.flush();
                        outputStream.close();
                    }
                } else {
                    // Empty or missing path parameter.
                    HttpConnection.send404Response(outputStream, str);
                }
                return false;
            }

            @Override
            public boolean acceptRange() {
                return true;
            }

            @Override
            public boolean isOpen() {
                return true;
            }
        }, 8181, "/?path=" + URLEncoder.encode(destpath));
    }

    /**
     * Probes 21 bytes and, only when they contain the video header, decrypts the head named by the
     * tag and copies the rest unchanged. Returns true after writing, false for any other file or
     * after a printed error.
     */
    public boolean decryptVideo(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }


        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(infilename);
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            byte[] buffer = new byte[file_head_video.getBytes().length+5];
            in.read(buffer);
            // contains() matches the header whatever the tag bytes after it hold.
            String result=new String(buffer,"utf-8");
            if(result.contains(file_head_video)){
                // Example: a probe ending in "_0144" reads 144 bytes, which decrypt to the
                // original 128.
                byte[] buffer1=new byte[Integer.valueOf(result.split("_")[2])];
                int size1=in.read(buffer1);
                byte[] buf = c.doFinal(buffer1, 0, size1);
                out.write(buf, 0, buf.length);
                // The rest was stored unencrypted and is copied through in 10240-byte steps.
                byte[] buffer2 = new byte[10240];
                int len1=0;
                while ((len1 = in.read(buffer2)) != -1) {
                    out.write(buffer2, 0, len1);
                }
                out.flush();
                out.close();
                in.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }

    /**
     * In-memory form of decryptFile: returns the decrypted head joined with the remaining plain
     * bytes, or null when the 20-byte probe lacks the generic header or an error occurs. A file
     * written by encryptFile from a 5000-byte input holds 20 + 144 + 4872 bytes and gives back 128
     * + 4872 = 5000 bytes.
     */
    public byte[] decryptFileToByte(String key, String infilename, int filetype) {
        initialize();
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(infilename);
            // 15-byte generic header plus "_" and four tag digits.
            byte[] buffer = new byte[file_head_file.getBytes().length+5];
            in.read(buffer);
            String result=new String(buffer,"utf-8");
            if(result.contains(file_head_file)){
                byte[] buffer1=new byte[Integer.valueOf(result.split("_")[2])];
                int size1=in.read(buffer1);
                byte[] decodebuffer = c.doFinal(buffer1, 0, size1);
                // available() is what is left of the local file; one read is expected to fill the
                // array.
                byte[] buffer2=new byte[in.available()];
                in.read(buffer2);
                in.close();
                // Decrypted head first, then the plain rest, restoring the original byte order.
                byte[] bs=byteMerger(decodebuffer,buffer2);
                return bs;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
        }
        return null;
    }

    /**
     * Turns a stream already past the header probe into clear bytes starting at start. For video
     * and generic files only the tagged head is decrypted: with a 128-byte head, start 200 skips
     * 72 bytes of the plain rest, and start 50 yields head bytes 50 to 127, then the rest. Photos
     * are decrypted whole into memory, chunk by chunk as in decrypt, and returned from start
     * onward. Cipher errors are thrown to the caller.
     */
    private InputStream clearStream(InputStream in, Cipher c, int filetype, String result, int start) throws IOException, GeneralSecurityException {
        if (filetype != 0) {
            // result is the probe text; its third piece after split("_") is the four-digit head
            // length.
            byte[] buffer1 = new byte[Integer.valueOf(result.split("_")[2])];
            int size1 = in.read(buffer1);
            byte[] head = c.doFinal(buffer1, 0, size1);
            // A start at or past the head's end leaves the head bytes out entirely.
            if (start >= head.length) {
                in.skip(start - head.length);
                return in;
            }
            // SequenceInputStream yields the remaining head bytes, then continues with the
            // still-positioned plain rest.
            return new SequenceInputStream(new ByteArrayInputStream(head, start, head.length - start), in);
        }
        // Photo path: the full clear content is built in memory, so available() on the result is
        // exact.
        ByteArrayOutputStream clear = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        byte[] singlebyte = {hexToByte("4F"), hexToByte("D2"), hexToByte("9B")
                , hexToByte("87"), hexToByte("CC"), hexToByte("69")
                , hexToByte("0E"), hexToByte("1A"), hexToByte("AB")
                , hexToByte("70"), hexToByte("68"), hexToByte("D2")
                , hexToByte("65"), hexToByte("EA"), hexToByte("2F")
                , hexToByte("34")};
        int len;
        // A read shorter than the buffer is taken as the final, padded chunk; full reads get the
        // fixed 16 bytes added, giving 10256.
        while ((len = in.read(buffer)) > 0) {
            byte[] bs = len < buffer.length ? Arrays.copyOf(buffer, len) : byteMerger(buffer, singlebyte);
            clear.write(c.doFinal(bs, 0, bs.length));
        }
        byte[] all = clear.toByteArray();
        // available() on this stream is the clear length minus start, which callers use as a size.
        return new ByteArrayInputStream(all, start, all.length - start);
    }

    /**
     * Returns a new array of bytes1 followed by bytes2, leaving both inputs unchanged; 10240 + 16
     * bytes give 10256.
     */
    private byte[] byteMerger(byte[] bytes1, byte[] bytes2) {
        byte[] bytes3 = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, bytes3, 0, bytes1.length);
        System.arraycopy(bytes2, 0, bytes3, bytes1.length, bytes2.length);
        return bytes3;
    }

    /**
     * Same head-only layout as encryptVideo but with the generic header, so the prefix before the
     * encrypted head is 15 + 5 = 20 bytes. Unlike encryptVideo it does not start the local server.
     * Returns true on success, false after a printed error.
     */
    public boolean encryptFile(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(infilename);
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            byte[] buffer = new byte[128];
            // One read of up to 128 bytes; the whole 128-byte buffer is encrypted.
            in.read(buffer);
            // Header first, so decryptFile and decryptFileToByte can probe a fixed 20 bytes.
            out.write(file_head_file.getBytes());
            // only the first 128 bytes are encrypted; the header stores their encrypted length
            byte[] buf = c.doFinal(buffer);
            // 144 for the 128-byte buffer, written below as "_0144".
            String length= String.valueOf(buf.length);
            StringBuilder number = new StringBuilder();
            if(length.length()<4){
                int left4=4-length.length();
                for (int i=0;i<left4;i++){
                    number.append("0");
                }
                number.append(length);
            }
            // Readers split on "_" and take the third piece as the head length.
            out.write(("_"+number.toString()).getBytes());
            out.write(buf, 0, buf.length);
            byte[] buffer1 = new byte[10240];
            int len1 = 0;
            // Bytes after the first 128 are copied as read.
            while ((len1 = in.read(buffer1)) != -1) {
                out.write(buffer1, 0, len1);
            }
            out.flush();
            out.close();
            in.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }

    /**
     * Reverse of encryptFile: probes 20 bytes and, only when they contain the generic header,
     * decrypts the head named by the tag and copies the rest unchanged. Returns false for other
     * files or after a printed error.
     */
    public boolean decryptFile(String key, String infilename, String outfilename, int filetype) {
        initialize();
        // Same key fitting as in encrypt.
        int left = 32 - key.length();
        byte[] bKey = key.getBytes();
        byte[] bInKey = new byte[32];
        byte[] bKey1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 32; i++) {
            if (bKey.length > i)
                bInKey[i] = bKey[i];
            else
                bInKey[i] = bKey1[left];
        }
        Cipher c = null;
        try {
            c = Cipher.getInstance(ALGORITHM, "BC");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bInKey, "AES"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }


        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(infilename);
            File file = new File(outfilename);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outfilename);
            byte[] buffer = new byte[file_head_file.getBytes().length+5];
            in.read(buffer);
            String result=new String(buffer,"utf-8");
            if(result.contains(file_head_file)){
                // Example: a probe ending in "_0144" reads 144 bytes, which decrypt to 128.
                byte[] buffer1=new byte[Integer.valueOf(result.split("_")[2])];
                int size1=in.read(buffer1);
                byte[] buf = c.doFinal(buffer1, 0, size1);
                out.write(buf, 0, buf.length);
                // The plain rest follows the head and is copied through in 10240-byte steps.
                byte[] buffer2 = new byte[10240];
                int len1=0;
                while ((len1 = in.read(buffer2)) != -1) {
                    out.write(buffer2, 0, len1);
                }
                out.flush();
                out.close();
                in.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        return false;
    }
}
