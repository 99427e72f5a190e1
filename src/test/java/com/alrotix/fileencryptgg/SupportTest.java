/*
 * Tests Encrypt's file round trip and the local HTTP server that serves vault files as clear
 * bytes. The first test encrypts seeded random bytes and decrypts them back under the same
 * md5-derived key. The second encrypts a clip with encryptVideo, registers it with the server, and
 * asks for a byte range. It expects a 206 response carrying exactly those clear bytes.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/** Logic of the support classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @After
    public void tearDown() throws Exception {
        // Statics outlive each test under Robolectric, so they are cleared here.
        TestHost.resetStatics();
    }

    @Test
    public void aPhotoLongerThanOneChunkDecryptsToItsOwnBytes() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        byte[] clear = new byte[25000];
        // A fixed seed gives the same 25000 bytes on every run.
        new Random(3).nextBytes(clear);
        File plain = new File(dir, "a.jpg");
        Files.write(plain.toPath(), clear);
        // The key is the md5 of Encrypt.KEY in UTF-8, and the same key is used in both directions.
        String key = AppUtils.md5(Encrypt.KEY, "utf-8");
        assertTrue(Encrypt.getInstance().encrypt(key, plain.getPath(), new File(dir, "a.encrypt").getPath(), 0));
        assertTrue(Encrypt.getInstance().decrypt(key, new File(dir, "a.encrypt").getPath(), new File(dir, "b.jpg").getPath(), 0));
        // A byte-for-byte match over the whole length shows that decryption undoes encryption.
        assertArrayEquals(clear, Files.readAllBytes(new File(dir, "b.jpg").toPath()));
    }

    @Test
    public void localServerAnswersARangeOfAVaultFileWithItsClearBytes() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        byte[] clear = new byte[50000];
        new Random(7).nextBytes(clear);
        File plain = new File(dir, "clip.mp4");
        Files.write(plain.toPath(), clear);
        File vault = new File(dir, "clip.encrypt");
        assertTrue(Encrypt.getInstance().encryptVideo(AppUtils.md5(Encrypt.KEY, "utf-8"), plain.getPath(), vault.getPath(), 1));

        // The vault file has to be registered with the server before the request is made.
        Encrypt.getInstance().putFiletoServer(vault.getPath(), 1);
        // The vault path is URL-encoded into the "path" query parameter on the server's own
        // address.
        URL url = new URL(HttpServer.getInstance().getHttpAddr() + "/?path=" + URLEncoder.encode(vault.getPath()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // HTTP ranges are inclusive, so 20000-20099 is 100 bytes, the same bytes as
        // copyOfRange(20000, 20100), whose end is exclusive.
        connection.setRequestProperty("Range", "bytes=20000-20099");
        // 206 is Partial Content, the answer to a range request.
        assertEquals(206, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(Arrays.copyOfRange(clear, 20000, 20100), in.readAllBytes());
        }
    }
}
