/*
 * Compresses cache payloads with GZIP only when they exceed 1024 bytes, and decompresses only data
 * that starts with the GZIP magic header. Stored values may therefore be raw or compressed, and
 * unzip tells them apart. Stream failures are rethrown as SuperCacheException.
 */
package io.gitee.yanbinchen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @className: BizUtils
 * @description: 工具类
 */
public class BizUtils {

    /**
     * 压缩阈值及缓冲区大小（字节）
     */
    public static final int size = 1024;

    /**
     * GZIP压缩
     * 自动根据消息大小判断是否进行GZIP压缩，大于1kb才压缩
     */
    public static byte[] zip(byte[] bytes) {
        // Payloads of 1024 bytes or fewer are returned unchanged, as the same array.
        if (bytes.length > size) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
                gzip.write(bytes);
            } catch (Exception e) {
                throw new SuperCacheException(-1, "Compression failed");
            }
            // Read after try-with-resources has closed the GZIP stream, because closing writes the
            // trailer; bytes taken inside the block would be incomplete.
            return bos.toByteArray();
        } else {
            return bytes;
        }
    }

    /**
     * GZIP解压
     */
    public static byte[] unzip(byte[] data) {
        if (isCompressed(data)) {
            try (ByteArrayInputStream bis = new ByteArrayInputStream(data);
                 GZIPInputStream gzip = new GZIPInputStream(bis);
                 ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[size];
                int len;
                // Copies in chunks of 1024 bytes until read reports end of stream.
                while ((len = gzip.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
                return bos.toByteArray();
            } catch (Exception e) {
                throw new SuperCacheException(-1, "Decompression failed");
            }
        } else {
            return data;
        }
    }

    private static boolean isCompressed(byte[] data) {
        // Needs at least three bytes, and compares the first two with the low and high bytes of
        // GZIP_MAGIC, which the header stores low byte first.
        return data.length > 2 && data[0] == (byte) GZIPInputStream.GZIP_MAGIC
                && data[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
    }
}
