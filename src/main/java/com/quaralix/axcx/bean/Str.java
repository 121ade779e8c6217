package com.quaralix.axcx.bean;

import android.os.Environment;

import java.io.File;

/**
 * 常量: 本地图片目录(以分隔符结尾)
 */
public class Str {

    /**
     * 应用在外部存储上的根目录
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "axcx" + File.separator;

    /**
     * 启动广告图片目录, 图片名为 0.JPEG, 1.JPEG ...
     */
    public static final String ADIMAGEPATH_START = APP_DIR + "ad" + File.separator + "start" + File.separator;

    /**
     * 头像等上传图片的保存目录
     */
    public static final String FILEIMAGEPATH = APP_DIR + "image" + File.separator;
}
