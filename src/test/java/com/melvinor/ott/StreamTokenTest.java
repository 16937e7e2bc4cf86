/*
 * Exercises the two stream-token interceptors by building the player's "hls" data source through
 * GeneralDataSourceFactory and reading playlists and segments over HTTP from the test server. The
 * @Before method must run first: it copies secret_key from the data file into the static
 * Config.secretKey and sets the base URL from the server's port. The helpers are shared by every
 * test: hls builds a fresh source with an optional interceptor, read opens, drains and closes it,
 * text decodes the bytes as UTF-8, and firstSegment picks the playlist's first URI line. A source
 * built with a null interceptor yields the server's unmodified bytes, which the intercepted reads
 * are compared against.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.model.DataSourceInterceptorInterface;
import com.melvinor.ott.model.OxygenGetTokenHttpDataInterceptor;
import com.melvinor.ott.util.GeneralDataSourceFactory;
import com.melvinor.ott.util.OxygenPostTokenAutoDecryptHttpDataInterceptor;
import com.melvinor.ott.util.OxygenToken;
import com.melvinor.ott.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stream token and the HLS interceptors, driven through the app's GeneralDataSourceFactory as
 * the player drives them, against the stand-in's .php stream.
 */
public class StreamTokenTest extends AppTestBase {
    /**
     * Root URL of the test server, rebuilt before each test from server.port(); every request path
     * is appended to it.
     */
    private String base;

    /**
     * Runs before each test, so the wrong-key test edits the data file only after this has run:
     * Config.secretKey then keeps the old value while the file holds the new one.
     */
    @Before
    public void secretOfTheDeviceCheck() throws Exception {
        // what the device check stores from stb_home_secret_key
        Config.secretKey = new Gson().fromJson(Files.readString(dataFile), JsonObject.class).get("secret_key").getAsString();
        base = "http://127.0.0.1:" + server.port();
    }

    @Test
    public void postTokenOpensStreamWhosePlaylistDecryptsAndSegmentsDescramble() throws Exception {
        DataSource source = hls(new OxygenPostTokenAutoDecryptHttpDataInterceptor(MAC, "nusanews"));
        // text reads the whole response through the interceptor, so the assertions below see the
        // playlist only after the interceptor has processed it.
        String playlist = text(source, base + "/oxygentv/live/stream.php");
        // decrypted with the token's tail, the replacer line cut out
        assertTrue(playlist, playlist.startsWith("#EXTM3U\n#EXT-X-VERSION:3\n"));
        assertFalse(playlist, playlist.contains("OXYCRYPT"));

        // firstSegment returns a root-relative path, which is why it is appended to base rather
        // than used as is.
        String segment = firstSegment(playlist);
        assertTrue(segment, segment.contains("/seg/nusanews/oxy/"));
        // The segment is read through the same source object that fetched the playlist, so the one
        // interceptor sees both requests.
        byte[] ts = read(source, base + segment);
        // the playlist's pattern turned back into MPEG-TS sync bytes
        assertEquals(0, ts.length % 188);
        for (int i = 0; i < ts.length; i += 188) {
            assertEquals("sync byte of packet " + i / 188, 0x47, ts[i]);
        }
        // ISO-8859-1 maps each byte to exactly one char, so the search runs on the raw bytes
        // without any decoding failure.
        assertFalse(new String(ts, StandardCharsets.ISO_8859_1).contains("~Oxy~"));
    }

    @Test
    public void getTokenGoesInTheQueryOfAPlainStream() throws Exception {
        DataSource source = hls(new OxygenGetTokenHttpDataInterceptor(MAC, "kotainfo"));
        // Opened by hand rather than through text because getUri is only meaningful while the
        // source is open, and it must show the URI actually requested after the interceptor added
        // its query.
        source.open(new DataSpec(Uri.parse(base + "/oxygentv/live/stream.php")));
        Uri sent = source.getUri();
        String playlist = new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8);
        source.close();

        assertEquals("kotainfo", sent.getQueryParameter("channel"));
        assertEquals(MAC, sent.getQueryParameter("deviceid"));
        // The token query value is decrypted with OxygenToken; its plaintext must be twelve
        // digits, the channel and the MAC joined by "||".
        String token = OxygenToken.getInstance().decrypt(sent.getQueryParameter("token"));
        assertTrue(token, token.matches("\\d{12}\\|\\|kotainfo\\|\\|" + MAC));
        assertTrue(playlist, playlist.startsWith("#EXTM3U\n"));

        // its segments pass as they come
        String segment = firstSegment(playlist);
        assertTrue(segment, segment.contains("/seg/kotainfo/plain/"));
        // hls(null) gives a source without an interceptor, so equal bytes show the GET interceptor
        // passes segments unchanged.
        assertArrayEquals(read(hls(null), base + segment), read(source, base + segment));
    }

    @Test
    public void postInterceptorPassesPlainStreamsAndKeepsItsFirstDecision() throws Exception {
        DataSource source = hls(new OxygenPostTokenAutoDecryptHttpDataInterceptor(MAC, "duniaanak"));
        DataSource plain = hls(null);
        // A plain playlist path rather than stream.php, so the server serves content the POST
        // interceptor has nothing to decrypt.
        String url = base + "/oxygentv/live/plain/duniaanak/index.m3u8";
        String playlist = text(source, url);
        // The intercepted playlist must match the uninterceptored one exactly, byte for byte after
        // decoding.
        assertEquals(text(plain, url), playlist);
        String segment = base + firstSegment(playlist);
        assertArrayEquals(read(plain, segment), read(source, segment));

        // a plain first segment leaves later segments as they come, scrambled ones too
        String scrambled = segment.replace("/plain/", "/oxy/");
        assertArrayEquals(read(plain, scrambled), read(source, scrambled));
    }

    @Test
    public void wrongKeyEndsInDescrambledForPostAndInHttpErrorForGet() throws Exception {
        // the operator's secret is no longer the one the device check handed out
        editData(d -> d.addProperty("secret_key", "AnotherSecret016"));
        String url = base + "/oxygentv/live/stream.php";
        try {
            // read must throw; fail is reached only if the refused stream was read in full.
            read(hls(new OxygenPostTokenAutoDecryptHttpDataInterceptor(MAC, "nusanews")), url);
            fail("read a refused stream");
        } catch (IOException e) {
            // the message the player stops on
            assertEquals("Oxygen:Error Descrambled!", Utils.getRootedCaused(e));
        }
        try {
            read(hls(new OxygenGetTokenHttpDataInterceptor(MAC, "kotainfo")), url);
            fail("read a refused stream");
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            // a plain HTTP error, which the player retries
            assertEquals(403, e.responseCode);
        }
    }

    /** A data source of the player's "hls" type. */
    private static DataSource hls(DataSourceInterceptorInterface interceptor) {
        // Each call builds a new factory, so no interceptor state carries over from one source to
        // another.
        GeneralDataSourceFactory factory = new GeneralDataSourceFactory(RuntimeEnvironment.getApplication())
                .setDataSourceType("hls");
        // Null leaves the factory without an interceptor, giving the plain reference source.
        if (interceptor != null) {
            factory.setDataSourceInterceptor(interceptor);
        }
        return factory.getDataSourceFactory().createDataSource();
    }

    private static byte[] read(DataSource source, String url) throws IOException {
        source.open(new DataSpec(Uri.parse(url)));
        // The close sits in finally after a successful open, so a failed read still releases the
        // source; a failed open propagates without a close.
        try {
            return DataSourceUtil.readToEnd(source);
        } finally {
            source.close();
        }
    }

    private static String text(DataSource source, String url) throws IOException {
        return new String(read(source, url), StandardCharsets.UTF_8);
    }

    private static String firstSegment(String playlist) {
        for (String line : playlist.split("\n")) {
            // Blank lines and tag lines starting with "#" are skipped, so the first remaining line
            // is the first media URI.
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        // No URI line at all fails the test with the whole playlist in the message.
        throw new AssertionError("no segment in " + playlist);
    }
}
