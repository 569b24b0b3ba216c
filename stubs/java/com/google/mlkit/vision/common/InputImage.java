// A plain stand-in for ML Kit's vision input (not served here), enough for the app's code to run.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A picture for the stand-in detectors. They cannot see, so a picture tells what it shows in its
 * PNG text chunks: "Description" lists the things in it (comma-separated), "Comment" holds the
 * text written on it.
 */
public class InputImage {
    private final byte[] bytes;

    private InputImage(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The bytes stay undecoded, so there is no width, height or rotation as ML Kit's image has.
     */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new InputImage(out.toByteArray());
        }
    }

    /** The text of the picture's tEXt chunk with this keyword, or "" when it has none. */
    public String getTextChunk(String keyword) {
        // Skips the 8-byte PNG signature without checking it; a chunk is a 4-byte length, a 4-byte
        // type, the data and a CRC, so the next chunk starts 12 + length on.
        int at = 8;
        while (at + 8 <= bytes.length) {
            int length = ((bytes[at] & 0xff) << 24) | ((bytes[at + 1] & 0xff) << 16) | ((bytes[at + 2] & 0xff) << 8) | (bytes[at + 3] & 0xff);
            String type = new String(bytes, at + 4, 4, StandardCharsets.ISO_8859_1);
            if (length < 0 || at + 8 + length > bytes.length) {
                break;
            }
            if (type.equals("tEXt")) {
                String chunk = new String(bytes, at + 8, length, StandardCharsets.ISO_8859_1);
                int zero = chunk.indexOf('\0');
                if (zero > 0 && chunk.substring(0, zero).equals(keyword)) {
                    return chunk.substring(zero + 1);
                }
            }
            at += 12 + length;
        }
        return "";
    }
}
