/*
 * Sums the file sizes under a folder and reports whole megabytes, rounded down.
 */
package com.drateno.analytics.util;

import com.drateno.integration.Logger;

import java.io.File;

public class FileUtils {

    public static long getFolderSize(File dir) {
        long size = 0;
        try {
            File[] childFiles = dir.listFiles();
            for (int i = 0; i < childFiles.length; i++) {

                if (childFiles[i].isDirectory()) {
                    // A subfolder's result is in megabytes and is scaled back to bytes, so each
                    // subfolder adds only its whole megabytes. A missing folder makes listFiles
                    // return null, and the method then returns 0.
                    size = size + getFolderSize(childFiles[i]) * 1024 * 1024;
                } else {
                    size = size + childFiles[i].length();
                }
            }
            Logger.d("acme 获取文件大小 ： " + size);
            return size / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }


}
