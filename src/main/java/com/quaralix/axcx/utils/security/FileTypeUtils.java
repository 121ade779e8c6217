package com.quaralix.axcx.utils.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件内容判断文件类型, 防止把别的文件改名后上传
 */
public class FileTypeUtils {

    private static final int HEAD_LENGTH = 512;

    /**
     * True for JPEG, PNG, GIF, BMP and WEBP files, judged by their first bytes.
     */
    public static boolean isImageFileType(String path) {
        byte[] head = readHead(path);
        if (head == null || head.length < 4) {
            return false;
        }
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return true; // jpeg
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return true; // png
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return true; // gif
        }
        if (head[0] == 'B' && head[1] == 'M') {
            return true; // bmp
        }
        return head.length >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P'; // webp
    }

    /**
     * True for a .txt file whose first bytes hold no NUL byte, so binary data named .txt is
     * refused.
     */
    public static boolean isTxtFileType(String path) {
        if (path == null || !path.toLowerCase().endsWith(".txt")) {
            return false;
        }
        byte[] head = readHead(path);
        if (head == null) {
            return false;
        }
        for (byte b : head) {
            if (b == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Up to HEAD_LENGTH first bytes, or null when the file cannot be read.
     */
    private static byte[] readHead(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[HEAD_LENGTH];
            int read = 0;
            int n;
            while (read < HEAD_LENGTH && (n = in.read(buffer, read, HEAD_LENGTH - read)) > 0) {
                read += n;
            }
            byte[] head = new byte[read];
            System.arraycopy(buffer, 0, head, 0, read);
            return head;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
