/*
 * Computes a file's MD5 as lowercase hex, and deletes files. Both methods accept null and report
 * failure by returning null or false instead of throwing.
 */
package cn.obvelio.xinandao.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件 MD5（小写十六进制），文件不存在或读取失败时返回 null
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so a large file is hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps the leading zero, so each byte gives exactly two characters and the
                // result is 32 characters long. For example, byte 0x0a gives "0a", not "a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        // Short-circuits: returns false for null or a missing file, otherwise the delete result. A
        // non-empty directory is not deleted.
        return file != null && file.exists() && file.delete();
    }
}
