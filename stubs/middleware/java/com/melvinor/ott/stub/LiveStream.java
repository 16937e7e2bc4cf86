package com.melvinor.ott.stub;

/*
 * Part of the stand-in for the operator's middleware (see MiddlewareServer): the token cipher
 * shared with util.OxygenToken, the live HLS playlists and the generated MPEG-TS segments.
 */

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stream token cipher, playlists and segments of the live channels.
 * Cipher: AES/CBC/PKCS5Padding, key and IV = the 16 UTF-8 bytes of a 16-character key string,
 * text = standard Base64 without line breaks.
 */
public final class LiveStream {
    /** Marker line the app cuts out of a decrypted playlist; its value is the segment pattern. */
    public static final String REPLACER = "#EXT-X-OXYCRYPT-REPLACER:";
    /** A token is accepted this many minutes either side of the server's clock. */
    public static final long TOKEN_SKEW_MINUTES = 10;

    private static final int PID_PMT = 0x1000;
    private static final int PID_AUDIO = 0x0100;
    /** One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, mono, 417 bytes, 1152 samples. */
    private static final int MP3_FRAME_BYTES = 417;
    private static final double MP3_FRAME_SECONDS = 1152.0 / 44100.0;

    private LiveStream() {
    }

    // ---------------------------------------------------------------- cipher

    public static String encrypt(String key, String plain) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of a token, or null when it does not decrypt with this key. */
    public static String decrypt(String key, String text) {
        try {
            byte[] raw = Base64.getDecoder().decode(text.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return c;
    }

    /**
     * Checks a token whose plain text is "yyyyMMddHHmm||part1||part2..." against the expected parts
     * (a null part takes any value) and the clock: the minute may be up to TOKEN_SKEW_MINUTES off.
     * Returns null when it is good, else the reason.
     */
    public static String checkToken(String secretKey, String token, String... expectedParts) {
        if (token == null || token.isEmpty()) {
            return "token missing";
        }
        String plain = decrypt(secretKey, token);
        if (plain == null) {
            return "token does not decrypt";
        }
        String[] parts = plain.split("\\|\\|", -1);
        if (parts.length != expectedParts.length + 1) {
            return "token has " + parts.length + " parts";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            sdf.setLenient(false);
            Date when = sdf.parse(parts[0]);
            long skew = Math.abs(System.currentTimeMillis() - when.getTime());
            if (skew > (TOKEN_SKEW_MINUTES + 1) * 60_000L) {
                return "token time " + parts[0] + " is off by " + (skew / 60_000L) + " minutes";
            }
        } catch (ParseException e) {
            return "token time unreadable";
        }
        for (int i = 0; i < expectedParts.length; i++) {
            if (expectedParts[i] != null && !parts[i + 1].equals(expectedParts[i])) {
                return "token part " + (i + 1) + " is '" + parts[i + 1] + "', not '" + expectedParts[i] + "'";
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- playlists

    /**
     * A live media playlist: the last three segments of the server's clock.
     * With a pattern, the REPLACER line follows #EXTM3U and the segments are the scrambled ones.
     */
    public static String playlist(String channelCode, int segmentSeconds, String pattern) {
        long seq = System.currentTimeMillis() / (segmentSeconds * 1000L) - 3;
        String mode = pattern == null ? "plain" : "oxy";
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        if (pattern != null) {
            sb.append(REPLACER).append(pattern).append('\n');
        }
        sb.append("#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append(segmentSeconds + 1).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
        for (long s = seq; s < seq + 3; s++) {
            sb.append("#EXTINF:").append(String.format(java.util.Locale.ROOT, "%.3f", frames(segmentSeconds) * MP3_FRAME_SECONDS)).append(",\n");
            sb.append("/oxygentv/live/seg/").append(channelCode).append('/').append(mode).append('/').append(s).append(".ts\n");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- segments

    private static int frames(int segmentSeconds) {
        return (int) Math.ceil(segmentSeconds / MP3_FRAME_SECONDS);
    }

    /**
     * One MPEG-TS segment: PAT, PMT (one MPEG audio stream) and a PES of silent MP3 frames whose
     * PTS continues from the previous segment.
     */
    public static byte[] segment(long seq, int segmentSeconds) {
        int frames = frames(segmentSeconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(psiPacket(0x0000, new byte[]{
                0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x01, (byte) (0xE0 | (PID_PMT >> 8)), (byte) PID_PMT}));
        out.writeBytes(psiPacket(PID_PMT, new byte[]{
                0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                (byte) (0xE0 | (PID_AUDIO >> 8)), (byte) PID_AUDIO, (byte) 0xF0, 0x00,
                0x03, (byte) (0xE0 | (PID_AUDIO >> 8)), (byte) PID_AUDIO, (byte) 0xF0, 0x00}));

        byte[] es = new byte[frames * MP3_FRAME_BYTES];
        for (int f = 0; f < frames; f++) {
            int o = f * MP3_FRAME_BYTES;
            es[o] = (byte) 0xFF;
            es[o + 1] = (byte) 0xFB;
            es[o + 2] = (byte) 0x90;
            es[o + 3] = (byte) 0xC0;
        }
        long pts = Math.round(seq * frames * MP3_FRAME_SECONDS * 90000.0) & 0x1FFFFFFFFL;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int pesLength = 3 + 5 + es.length;
        pes.writeBytes(new byte[]{0x00, 0x00, 0x01, (byte) 0xC0, (byte) (pesLength >> 8), (byte) pesLength,
                (byte) 0x80, (byte) 0x80, 0x05,
                (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (((pts >> 14) & 0xFE) | 1),
                (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)});
        pes.writeBytes(es);
        packetize(out, PID_AUDIO, pes.toByteArray(), (int) (seq & 0x0F));
        return out.toByteArray();
    }

    private static byte[] psiPacket(int pid, byte[] sectionWithoutCrc) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) (0x40 | (pid >> 8));
        p[2] = (byte) pid;
        p[3] = 0x10;
        p[4] = 0x00;
        System.arraycopy(sectionWithoutCrc, 0, p, 5, sectionWithoutCrc.length);
        int crc = crc32Mpeg(sectionWithoutCrc);
        int o = 5 + sectionWithoutCrc.length;
        p[o] = (byte) (crc >>> 24);
        p[o + 1] = (byte) (crc >>> 16);
        p[o + 2] = (byte) (crc >>> 8);
        p[o + 3] = (byte) crc;
        return p;
    }

    private static void packetize(ByteArrayOutputStream out, int pid, byte[] payload, int cc) {
        int pos = 0;
        boolean first = true;
        while (pos < payload.length) {
            int remaining = payload.length - pos;
            byte[] p = new byte[188];
            p[0] = 0x47;
            p[1] = (byte) ((first ? 0x40 : 0x00) | (pid >> 8));
            p[2] = (byte) pid;
            int headerEnd = 4;
            if (remaining >= 184) {
                p[3] = (byte) (0x10 | (cc & 0x0F));
            } else {
                int stuffing = 184 - remaining;
                p[3] = (byte) (0x30 | (cc & 0x0F));
                p[4] = (byte) (stuffing - 1);
                if (stuffing > 1) {
                    p[5] = 0x00;
                    Arrays.fill(p, 6, 4 + stuffing, (byte) 0xFF);
                }
                headerEnd = 4 + stuffing;
            }
            int n = 188 - headerEnd;
            System.arraycopy(payload, pos, p, headerEnd, n);
            pos += n;
            cc++;
            first = false;
            out.writeBytes(p);
        }
    }

    private static int crc32Mpeg(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    // ---------------------------------------------------------------- scrambling

    /** Every 0x47 byte replaced by the pattern (what the app's interceptor undoes). */
    public static byte[] scramble(byte[] ts, byte[] pattern) {
        return replaceAll(ts, new byte[]{0x47}, pattern);
    }

    /** The app's descrambling: every pattern, left to right, back to 0x47. */
    public static byte[] descramble(byte[] data, byte[] pattern) {
        return replaceAll(data, pattern, new byte[]{0x47});
    }

    private static byte[] replaceAll(byte[] src, byte[] find, byte[] repl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length + src.length / 8);
        int i = 0;
        while (i < src.length) {
            if (i + find.length <= src.length && Arrays.equals(src, i, i + find.length, find, 0, find.length)) {
                out.writeBytes(repl);
                i += find.length;
            } else {
                out.write(src[i]);
                i++;
            }
        }
        return out.toByteArray();
    }
}
