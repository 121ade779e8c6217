/*
 * Downloads the start-screen ad images. It first empties the start-ad directory, or creates it if
 * it is missing, and then starts one asynchronous request per AdBean. Each image is saved as
 * "<index>.JPEG", so the position in the list decides which file holds which picture. The
 * directory is cleared and the placeholder files are created synchronously before the requests
 * return. The decoded images are written later in the callbacks, in whatever order the responses
 * arrive.
 */
package com.quaralix.axcx.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaralix.axcx.bean.Str;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.BinaryResponseHandler;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.utils.BitmapFileUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DownloadUtils {

    /**
     * 下载启动广告页图片
     */
    public static void downloadStartAd(List<AdBean> list){
        // Str.ADIMAGEPATH_START is used both as the directory and as a prefix joined directly to
        // the file name, so it must end with a path separator for the images to land inside that
        // directory.
        File file = new File(Str.ADIMAGEPATH_START);
        if(!file.exists()){
            file.mkdirs();
        }else{
            try {
                File[] files = file.listFiles();
                if(files != null && files.length > 0){
                    // Only the direct entries are deleted, and any delete() result is ignored; a
                    // non-empty subdirectory would fail to delete and stay.
                    for(File delete : files){
                        if(delete != null) delete.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // list must not be null. An empty list just leaves the directory emptied.
        for(int i=0;i<list.size();i++){
            AdBean data = list.get(i);
            String url = data.getPic();
            // An empty file is created for each index before its download starts. If the request
            // fails or the data cannot be decoded, that file stays empty.
            final File imageFile = new File(Str.ADIMAGEPATH_START+i+".JPEG");
            if(!imageFile.exists()){
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The index is copied into a final local because the anonymous handler can only read
            // effectively final variables, and it runs after the loop has moved on.
            final int finalI = i;
            ApiClient.get("http://service.example/" + url, new BinaryResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) { }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    InputStream is = null;
                    Bitmap bitmap = null;
                    try {
                        is = new ByteArrayInputStream(binaryData);
                        bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for data it cannot decode as an image, and in
                        // that case nothing is written.
                        if(bitmap != null){
                            BitmapFileUtils.createImage(Str.ADIMAGEPATH_START + finalI+".JPEG", null, bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally{
                        try {
                            if(is != null) is.close();
                            // The decoded bitmap is recycled once it has been written.
                            if(bitmap != null && !bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

}
