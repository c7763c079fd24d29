/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, so a large file is never held in memory
 * whole.
 */
package com.torvenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件校验
 */
public class SignUtil {

    /**
     * 文件 MD5，小写十六进制
     */
    public static String getFileMD5ToString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        // Signum 1 makes BigInteger treat the digest as unsigned, and %032x pads leading zeros, so
        // a digest whose first byte is 0x0A still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
