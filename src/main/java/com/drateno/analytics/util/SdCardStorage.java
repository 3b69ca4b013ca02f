/*
 * Writes and reads a small text file at the root of external storage, which DeviceInfo uses to
 * keep the device id outside the app's own data. Both methods depend on storage being mounted:
 * otherwise the writer skips silently and the reader returns null.
 */
package com.drateno.analytics.util;

import android.os.Environment;

import com.drateno.integration.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdCardStorage {
    // sd卡存储
    public static final String YODO1FILE = ".drateno";

    public static void writeFilesToSDCard(String data, String path) {
        boolean bSDAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
        if (bSDAvailable) {
            File baseDir = Environment.getExternalStorageDirectory();// 这里我们首先获取 SDCard 的根目录，这是一个通用的方法。
            File saveFile = new File(baseDir, path);/**
             * 可添加任意路径的 file
			 */
            try (FileOutputStream fos = new FileOutputStream(saveFile, true)) {
                // The stream opens in append mode, so each call adds to the end of the file
                // instead of replacing it; bytes use the platform default charset, as the reader
                // does.
                fos.write(data.getBytes());
                Logger.d("deviceId存入sd卡");
            } catch (FileNotFoundException e) {
                Logger.d("sd卡存入deviceId失败");
            } catch (IOException e) {
                Logger.d("sd卡存入deviceId失败");
            }
        }
    }

    public static String readFilesFromSDCard(String path) {
        // 判断sdcard是否存在
        boolean bSDAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (bSDAvailable) {
            // 这里我们首先获取 SDCard 的根目录，这是一个通用的方法。
            File baseDir = Environment.getExternalStorageDirectory();
            // 可添加任意路径的 file
            File saveFile = new File(baseDir, path);
            // Reads the whole file in 1 KB chunks, logging once per chunk, and decodes it with the
            // default charset. An empty file yields an empty string, while a missing file returns
            // null.
            try (FileInputStream fis = new FileInputStream(saveFile)) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    // 把输入流的数据写到 ByteArrayOutputStream 中
                    bao.write(buffer, 0, len);
                    Logger.d("sd卡读取deviceId成功");
                }
                String devid = bao.toString();
                bao.close();
                return devid;
            } catch (FileNotFoundException e) {
                Logger.d("sd卡读取deviceId失败");
                return null;
            } catch (IOException e) {
                Logger.d("sd卡读取deviceId失败");
                return null;
            }
        } else
            return null;
    }

}
