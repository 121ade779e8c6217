/*
 * Saves bitmaps to files as JPEG or PNG, encodes them to byte arrays, deletes file trees, reads
 * text assets and copies binary assets to a path. saveToSDCard gets its bytes from Bitmap2Bytes.
 * getFromAssets is an instance method, so it needs an object; the others are static.
 */
package com.quaralix.axcx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class BitmapFileUtils {

    /**
     * Joins path and fileName by plain concatenation, so path must end with a separator:
     * "/data/pics/" + "a.jpg" gives "/data/pics/a.jpg". Returns that path, or null when the file
     * cannot be created or opened.
     */
    public static String createImage(String path, String fileName, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        if (fileName != null) {
            path += fileName;
        }
        try {
            File file = new File(path);
            if (file.exists() == false) {
                file.createNewFile();
            }
            fileOutputStream =
                    new FileOutputStream(path);
            if (bitmap != null) {
                if (fileOutputStream != null) {
                    // A null bitmap leaves an empty file behind, since the file is created before
                    // this check.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
            }
            Log.i("BAIDUMAPFORTEST", "createImage: "+"保存图片"+path);
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * PNG is lossless, so the quality value has no effect; the whole encoded image is held in
     * memory.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Throws on failure instead of returning null, and try-with-resources closes the stream even
     * when the write fails.
     */
    public static String saveToSDCard(String savePath, String saveName, Bitmap bm) throws Exception {
        File file = new File(savePath, saveName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Bitmap2Bytes(bm));
        }
        return file.getAbsolutePath();
    }

    public static void uploadFile(String path) {
    }

    /**
     * Deletes children before their directory, because a directory is only removed when empty.
     * Returns false only when the path does not exist, otherwise true whatever the delete calls
     * report.
     */
    public static boolean deleteFolder(String path) {
        boolean flag = false;
        File currentFile = new File(path);
        if (!currentFile.exists()) {
            return flag;
        }
        //删除文件
        if (currentFile.isFile()) {
            currentFile.delete();
            flag = true;
        } else {    //删除文件夹
            //递归删除文件夹里面的文件
            File[] files = currentFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFolder(files[i].getAbsolutePath());
            }
            currentFile.delete();
            flag = true;
        }
        return flag;
    }


    /**
     * Decodes the asset with the platform default charset and returns "" if opening or reading
     * fails. The DataInputStream only supplies available() to size the buffer; both wrappers read
     * the one stream that try-with-resources closes.
     */
    public String getFromAssets(Context context, String Name) {
        String Result = "";
        try (InputStream stream = context.getResources().getAssets().open(Name)) {
            InputStreamReader inputReader = new InputStreamReader(stream);
            DataInputStream in = new DataInputStream(stream);
            int len = 0;
            // 缓冲区至少一个字符，空文件时 read 才会返回 -1
            char[] b = new char[Math.max(in.available(), 1)];
            StringBuilder builder = new StringBuilder();
            while ((len = inputReader.read(b)) != -1) {
                builder.append(b, 0, len);
            }
            Result = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * Copies the asset in 1024-byte chunks; the loop stops when read returns 0 or -1, and
     * exceptions go to the caller.
     */
    public static void copyBigDataToSD(Context mContext, String strOutFileName,String assertsFileName) throws IOException {
        InputStream myInput;
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        myInput = mContext.getAssets().open(assertsFileName);
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }
}
