/*
 * Copies an asset folder tree into BaseApplication.internalDataDir with the same layout, and
 * deletes such trees recursively. copyAssets treats an asset path with no listed children as a
 * file and anything else as a directory to recurse into. delete removes the children before their
 * parent, so the directory itself can then be removed.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.eldatix.daohang.BaseApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 把 assets 目录下的文件递归复制到内部数据目录
 */
public final class AssetCopier {

    /**
     * name is relative to the assets root, so "web" copies assets/web/a.js to
     * internalDataDir/web/a.js. Directories are created with mkdirs before their files are
     * written.
     */
    public static void copyAssets(Context context, String name)
            throws IOException {
        // 创建相应的目录
        File f = new File(BaseApplication.internalDataDir + "/" + name);
        f.mkdirs();
        AssetManager am = context.getAssets();
        String[] files = am.list(name);
        for (String fileName : files) {
            String fileFullName = name + '/' + fileName;
            // AssetManager gives no separate directory test, so an empty listing is taken to mean
            // a file.
            if (am.list(fileFullName).length == 0) {
                // 获得该文件的输入流
                InputStream in = context.getAssets().open(fileFullName);
                // 并根据这个输入流创建一个字节组
                byte[] buffer = new byte[in.available()];
                // 将输入流读满该字节组，这里就相当于将这个文件读入到内存中
                new DataInputStream(in).readFully(buffer);
                in.close();// 关闭输入流，并释放资源
                File file = context.getFilesDir();
                file = new File(BaseApplication.internalDataDir + "/"
                        + fileFullName);
                // createNewFile returns false when the file already exists. FileOutputStream then
                // truncates it, so an earlier copy is overwritten.
                file.createNewFile();
                FileOutputStream w = new FileOutputStream(file);
                w.write(buffer);// 通过输出流写入文件
                w.close();// 关闭输出流
            } else {
                // Recursion passes the path built so far, so nested folders keep their full
                // relative path.
                copyAssets(context, fileFullName);
            }
        }

    }

    /**
     * 删除复制出的文件或目录及其中的一切
     */
    public static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion at
        // the leaves.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
