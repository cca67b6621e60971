/*
 * Lists a directory's files, newest first.
 */
package cn.obvelio.xinandao.utils;

import java.io.File;
import java.util.Arrays;

import cn.obvelio.xinandao.App;

/**
 * 本地文件列表
 */
public class SdcardUtils {

    /**
     * 列出目录下的文件，最新修改的在前；目录为空串时取应用下载安装包的缓存目录
     */
    public static File[] listFileSortByModifyTime(String dir) {
        // A null or blank dir falls back to the app's cache directory.
        File folder = StringUtil.isBlank(dir) ? App.getContext().getCacheDir() : new File(dir);
        File[] files = folder.listFiles();
        // listFiles is null when the path is not a readable directory; an empty array is returned
        // instead.
        if (files == null) {
            return new File[0];
        }
        // Comparing b before a gives descending order, so the newest file comes first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }
}
