/*
 * Rebuilds a new file from an old file and a bsdiff patch, holding the old file, the patch and the
 * output wholly in memory. patch reads the 32-byte header, opens the three bzip2 blocks as streams
 * through block, and walks the control triples until the output is full, then writes it out.
 * offtin decodes every number.
 */
package mobi.caldador.booster.util;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * bspatch: applies a bsdiff 4 patch ("BSDIFF40" header, then the bzip2-compressed control, diff
 * and extra blocks).
 */
public class PatchUtils {

    /** Writes newPath from oldPath and patchPath; 0 on success, -1 on a bad patch or I/O error. */
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = readFile(oldPath);
            byte[] patch = readFile(patchPath);
            // The header holds the magic at byte 0, the control block length at 8, the diff block
            // length at 16 and the new file size at 24; the blocks start at byte 32.
            if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
                return -1;
            }
            int ctrlLen = (int) offtin(patch, 8), diffLen = (int) offtin(patch, 16);
            byte[] out = new byte[(int) offtin(patch, 24)];
            DataInputStream ctrl = block(patch, 32, ctrlLen);
            DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
            DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
            int oldPos = 0, newPos = 0;
            byte[] triple = new byte[24];
            while (newPos < out.length) {
                // A block that ends early makes readFully throw EOFException, which is caught
                // below and returned as -1.
                ctrl.readFully(triple);
                // In each triple, the add bytes are diff bytes summed with old bytes, the copy
                // bytes come straight from the extra block, and then the old position moves by
                // seek, which may be negative.
                long add = offtin(triple, 0), copy = offtin(triple, 8), seek = offtin(triple, 16);
                // Rejecting negative lengths and any step that would run past the declared size
                // keeps every write inside out.
                if (add < 0 || copy < 0 || newPos + add + copy > out.length) {
                    return -1;
                }
                diff.readFully(out, newPos, (int) add);
                for (int i = 0; i < add; i++, newPos++, oldPos++) {
                    // Byte addition wraps modulo 256; where oldPos lies outside the old file, the
                    // diff byte is kept as it is.
                    if (oldPos >= 0 && oldPos < old.length) {
                        out[newPos] += old[oldPos];
                    }
                }
                extra.readFully(out, newPos, (int) copy);
                newPos += copy;
                oldPos += seek;
            }
            FileOutputStream file = new FileOutputStream(newPath);
            try {
                file.write(out);
            } finally {
                file.close();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        byte[] bytes = new byte[(int) new File(path).length()];
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }

    /**
     * Checks that the slice lies within the patch, so a corrupt length surfaces as an IOException
     * and patch returns -1.
     */
    private static DataInputStream block(byte[] patch, int start, int length) throws IOException {
        if (start < 0 || length < 0 || start + length > patch.length) {
            throw new IOException("bad block");
        }
        InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(patch, start, length));
        return new DataInputStream(in);
    }

    /** bsdiff's 8-byte little-endian sign-magnitude number. */
    private static long offtin(byte[] b, int at) {
        // Bit 7 of the last byte is the sign and the rest is a little-endian magnitude: 2C 01 00
        // 00 00 00 00 00 is 300, and with the last byte 80 it is -300.
        long y = b[at + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (b[at + i] & 0xFF);
        }
        return (b[at + 7] & 0x80) != 0 ? -y : y;
    }
}
