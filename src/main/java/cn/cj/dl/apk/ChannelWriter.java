package cn.cj.dl.apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a channel into an APK. With a V2 signing block the channel goes in as an ID-value pair of
 * the block (the signatures don't cover the block), taking the room of the padding pair where it
 * can; the block grows in steps of 4096 otherwise, and the central directory moves with it. Without
 * one (V1) it becomes the zip comment: the channel, then its length as two little-endian bytes.
 */
public class ChannelWriter {
    /** ID of the channel pair in the APK signing block. */
    public static final int CHANNEL_ID = 0x71777777;
    /** ID of the padding pair in the APK signing block. */
    public static final int PADDING_ID = 0x42726577;

    public static void prepareTask(File file, String channel) {
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = ChannelReader.findEocd(raf);
            if (eocd < 0) return;
            long centralDir = ChannelReader.centralDirOffset(raf, eocd);
            long start = ChannelReader.signingBlockStart(raf, centralDir);
            if (start >= 0) {
                writeV2(raf, start, centralDir, value);
            } else {
                writeV1(raf, eocd, value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeV1(RandomAccessFile raf, long eocd, byte[] value) throws IOException {
        ByteBuffer comment = ByteBuffer.allocate(2 + value.length + 2).order(ByteOrder.LITTLE_ENDIAN);
        comment.putShort((short) (value.length + 2)).put(value).putShort((short) value.length);
        raf.seek(eocd + 20);
        raf.write(comment.array());
        raf.setLength(eocd + 22 + value.length + 2);
    }

    private static void writeV2(RandomAccessFile raf, long start, long centralDir, byte[] value) throws IOException {
        LinkedHashMap<Integer, byte[]> pairs = ChannelReader.readPairs(raf, start);
        pairs.remove(PADDING_ID);
        pairs.put(CHANNEL_ID, value);
        long bare = 8 + 24;
        for (byte[] v : pairs.values()) bare += 12 + v.length;
        long oldTotal = centralDir - start;
        long total = bare + 12 <= oldTotal ? oldTotal : (bare + 12 + 4095) / 4096 * 4096;

        ByteBuffer block = ByteBuffer.allocate((int) total).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(total - 8);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            block.putLong(pair.getValue().length + 4).putInt(pair.getKey()).put(pair.getValue());
        }
        long padding = total - bare - 12;
        block.putLong(padding + 4).putInt(PADDING_ID).position(block.position() + (int) padding);
        block.putLong(total - 8).putLong(ChannelReader.MAGIC_LO).putLong(ChannelReader.MAGIC_HI);

        byte[] tail = ChannelReader.read(raf, centralDir, (int) (raf.length() - centralDir));
        long newCentralDir = start + total;
        long eocd = ChannelReader.findEocd(raf) - centralDir;
        ChannelReader.le(tail).putInt((int) eocd + 16, (int) newCentralDir);
        raf.seek(start);
        raf.write(block.array());
        raf.write(tail);
        raf.setLength(newCentralDir + tail.length);
    }
}
