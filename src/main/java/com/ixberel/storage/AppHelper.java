/*
 * Builds paths under an ExampleApp folder at the external storage root, and measures or deletes
 * files there and in the app's own storage directories. buildPath joins segments; getCacheSize and
 * deletePath use it to reach the app root or a folder below it. clearAppCaches empties the app
 * root plus the app's cache and files directories.
 */
package com.ixberel.storage;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class AppHelper
{
    /**
     * Resolved once, when the class loads.
     */
    private static final String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String appRoot = externalStorage + File.separator + "ExampleApp";

    /**
     * 外部存储路径
     */
    public static String buildPath(String... path) throws Exception
    {
        String resultPath = appRoot;
        for (String layer : path)
        {
            resultPath = resultPath + File.separator + layer;
        }
        // E.g. ("ExampleModule", "DataCache") gives
        // <external>/ExampleApp/ExampleModule/DataCache/; with no arguments the result is the app
        // root plus a trailing separator.
        return resultPath + File.separator;
    }

    public static void clearAppCaches(Application app) throws Exception
    {
        // With no segments this targets the app root; a null external directory is skipped because
        // deleteRecursively returns false for null.
        deletePath();
        deleteRecursively(app.getCacheDir());
        deleteRecursively(app.getExternalCacheDir());
        deleteRecursively(app.getFilesDir());
        deleteRecursively(app.getExternalFilesDir(null));
    }

    public static boolean deletePath(String... path) throws Exception
    {
        File file = new File(buildPath(path));
        return deleteRecursively(file);
    }


    public static long getCacheSize() throws Exception
    {
        File file = new File(buildPath());
        return getFileSize(file);
    }

    /**
     * 计算文件或目录的大小
     */
    private static long getFileSize(File file) throws Exception
    {
        long size = 0;
        if (file.exists() && file.isFile())
        {
            size = file.length();
        } else
        {
            // A missing path lists as null and adds 0.
            File[] files = file.listFiles();
            if (files != null)
                for (File file1 : files)
                {
                    size += getFileSize(file1);
                }
        }
        return size;
    }


    /**
     * 删除指定目录下文件及目录
     */
    private static boolean deleteRecursively(File deleteThisPath) throws Exception
    {
        if (deleteThisPath == null) return false;
        boolean result = false;
        try
        {
            if (deleteThisPath.exists())// 判断文件是否存在
            {
                // Deletes the files in the tree but leaves every directory in place; an empty
                // directory returns false.
                if (deleteThisPath.isDirectory())// 如果是文件夹
                {
                    File[] files = deleteThisPath.listFiles();
                    if (files == null || files.length == 0)
                    {
                        return false;
                    } else
                    {
                        for (File file : files)
                        {
                            if (file.isDirectory())
                            {
                                deleteRecursively(file);
                            } else
                            {
                                // result reflects only the last plain file deleted at this level;
                                // subdirectory results are ignored.
                                result = file.delete();
                            }
                        }
                    }
                } else if (deleteThisPath.isFile())
                {
                    result = deleteThisPath.delete();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
