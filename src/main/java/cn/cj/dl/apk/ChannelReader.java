package cn.cj.dl.apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Reads the channel of an APK: the value of the channel pair in its V2 signing block, else (V1) the
 * zip comment, which ends with the channel's length as two little-endian bytes.
 */
public class ChannelReader {
    static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * @return the channel, or null when the file is no zip or holds none
     */
    public static String doNext(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = findEocd(raf);
            if (eocd < 0) return null;
            long start = signingBlockStart(raf, centralDirOffset(raf, eocd));
            if (start >= 0) {
                byte[] value = readPairs(raf, start).get(ChannelWriter.CHANNEL_ID);
                if (value != null) return new String(value, StandardCharsets.UTF_8);
            }
            byte[] comment = read(raf, eocd + 22, (int) (raf.length() - eocd - 22));
            int n = comment.length;
            if (n < 2) return null;
            int length = (comment[n - 2] & 0xff) | (comment[n - 1] & 0xff) << 8;
            return length == n - 2 ? new String(comment, 0, length, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] read(RandomAccessFile raf, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        raf.seek(position);
        raf.readFully(bytes);
        return bytes;
    }

    /** Offset of the end of central directory record, or -1. */
    static long findEocd(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        if (length < 22) return -1;
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = le(read(raf, length - tail, tail));
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50 && (buffer.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                return length - tail + i;
            }
        }
        return -1;
    }

    static long centralDirOffset(RandomAccessFile raf, long eocd) throws IOException {
        return le(read(raf, eocd + 16, 4)).getInt() & 0xffffffffL;
    }

    /** Offset of the APK signing block that ends at the central directory, or -1. */
    static long signingBlockStart(RandomAccessFile raf, long centralDir) throws IOException {
        if (centralDir < 32) return -1;
        ByteBuffer footer = le(read(raf, centralDir - 24, 24));
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) return -1;
        long start = centralDir - footer.getLong(0) - 8;
        if (start < 0 || start > centralDir - 32) return -1;
        return le(read(raf, start, 8)).getLong() == footer.getLong(0) ? start : -1;
    }

    /** The ID-value pairs of the signing block at start, in their order. */
    static LinkedHashMap<Integer, byte[]> readPairs(RandomAccessFile raf, long start) throws IOException {
        long size = le(read(raf, start, 8)).getLong();
        ByteBuffer pairs = le(read(raf, start + 8, (int) (size - 24)));
        LinkedHashMap<Integer, byte[]> map = new LinkedHashMap<>();
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) throw new IOException("bad APK signing block");
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            map.put(id, value);
        }
        return map;
    }
}
