/*
 * Plays a local file laid out as a 21-byte text header, then an AES-encrypted block whose byte
 * length is the header's third underscore-separated field, then the rest of the file stored as is.
 * open decrypts that block into memory, so the player sees the decrypted block followed by the
 * remaining file bytes as one stream; read serves from the block first and then from the file.
 * open must come before read, and close resets the state so the instance can be opened again.
 */
package com.alrotix.fileencryptgg.video;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedFileDataSource extends BaseDataSource {

    private InputStream inputStream;
    private Uri uri;
    private byte[] decryptedHeader;
    private long currentOffset;
    private long totalContentLength;
    private Cipher cipher;
    private Exception cipherInitError;
    public final String ALGORITHM = "AES/ECB/PKCS7Padding";

    /**
     * Builds a 32-byte AES key from the first 32 bytes of the word's default-charset encoding and
     * fills any shorter tail with zero bytes; for example, a 5-byte word leaves bytes 5 to 31
     * zero.
     */
    public EncryptedFileDataSource(String word) {
        super(/* isNetwork= */ false);
        int wordByLen = 32 - word.length();
        byte[] wordBy = word.getBytes();
        byte[] key = new byte[32];
        byte[] wordPad = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int k = 0; k < 32; k++) {
            if (wordBy.length > k) {
                key[k] = wordBy[k];
            } else {
                key[k] = wordPad[k];
            }
        }

        try {
            cipher = Cipher.getInstance(ALGORITHM, "BC");
            SecretKey secretKey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            // An init failure is stored instead of thrown, so construction succeeds and the error
            // surfaces, with this cause, at the first decrypt in open.
            cipher = null;
            cipherInitError = e;
            e.printStackTrace();
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        File file = new File(uri.getPath());
        inputStream = new FileInputStream(file);

        // Read the 21-byte header; its third "_"-separated field is the encrypted header length
        byte[] headerBuffer = new byte[21];
        int headerLen = inputStream.read(headerBuffer);
        String headerStr = new String(headerBuffer, "utf-8");
        String[] headerInfo = headerStr.split("_");
        // A field that is not a number throws NumberFormatException out of open.
        int decryHeaderLen = Integer.valueOf(headerInfo[2]);
        byte[] decryptedHeaderBuffer = new byte[decryHeaderLen];
        inputStream.read(decryptedHeaderBuffer);
        decryptedHeader = decrypt(decryptedHeaderBuffer);

        // Adjust content length
        totalContentLength = file.length() - headerLen - decryHeaderLen + decryptedHeader.length;
        currentOffset = dataSpec.position;
        if (currentOffset > totalContentLength) {
            throw new IOException("Requested position out of bounds");
        }

        // The stream now sits just after the encrypted block, which is logical offset
        // decryptedHeader.length; a start past that skips the difference, e.g. position 100 with a
        // 16-byte block skips 84 file bytes.
        if (currentOffset > decryptedHeader.length) {
            long skipBytes = currentOffset - decryptedHeader.length;
            if (skipFully(skipBytes) < skipBytes) throw new IOException("Skip failed");
        }
        return totalContentLength - currentOffset;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (currentOffset >= totalContentLength) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead = 0;

        // Read from decrypted header if needed
        if (currentOffset < decryptedHeader.length) {
            // Copies what is left of the decrypted block, capped at length; e.g. offset 10 of a
            // 16-byte block with length 20 copies 6 bytes and then asks the file for up to 14
            // more.
            int headerBytes = (int) Math.min(length, decryptedHeader.length - currentOffset);
            System.arraycopy(decryptedHeader, (int) currentOffset, buffer, offset, headerBytes);
            bytesRead += headerBytes;
            currentOffset += headerBytes;
        }

        // Read from original data
        if (bytesRead < length) {
            int remaining = length - bytesRead;
            int bytesFromFile = inputStream.read(buffer, offset + bytesRead, remaining);
            if (bytesFromFile != -1) {
                bytesRead += bytesFromFile;
                currentOffset += bytesFromFile;
            }
        }

        return bytesRead == 0 ? C.RESULT_END_OF_INPUT : bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }


    @Override
    public void close() throws IOException {
        uri = null;
        decryptedHeader = null;
        currentOffset = 0;
        totalContentLength = 0;
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }

    private String bytesToHex(byte[] bytes, int offset, int length){
        StringBuilder builder=new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(String.format("%02X ", bytes[offset+i]));
        }
        return builder.toString();
    }

    private byte[] padKey(String key) {
        byte[] keyBytes = key.getBytes();
        byte[] keyBytes32 = new byte[32];
        for (int i = 0; i < 32; i++) {
            if (i < keyBytes.length) {
                keyBytes32[i] = keyBytes[i];
            } else {
                keyBytes32[i] = 0x0;
            }
        }
        return keyBytes32;
    }


    private byte[] decrypt(byte[] data) {
        if (cipher == null) {
            throw new RuntimeException("Cipher initialization failed", cipherInitError);
        }
        try {
            // doFinal returns the cipher to its initialised state, so the same instance can
            // decrypt a block again on each open.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException("Decryption failed", e);
        }
    }

    private long skipFully(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long s = inputStream.skip(n - skipped);
            // skip may move fewer bytes than asked, so it repeats; a zero or negative result ends
            // the loop and the shortfall shows in the return value.
            if (s <= 0) break;
            skipped += s;
        }
        return skipped;
    }
}
