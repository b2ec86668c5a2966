/*
 * Chooses the disk directory for downloaded images: a "profile" folder in external cache when
 * external storage is mounted, else the internal cache directory, created if missing.
 */
package com.renverex.kia.lockscreen.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileCache
{
    private File cacheDir;

    public FileCache(Context context)
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(context.getExternalCacheDir(), "profile");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public final File fileFor(String url)
    {
        // Names the file by the URL's decimal hashCode, which can be negative; url must be
        // non-null.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
