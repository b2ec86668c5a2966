package com.renverex.kia.lockscreen.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileCache
{
    private File cacheDir;

    public FileCache(Context paramContext)
    {
        if (Environment.getExternalStorageState().equals("mounted"))
            cacheDir = new File(paramContext.getExternalCacheDir(), "profile");
        else
            cacheDir = paramContext.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public final File fileFor(String paramString)
    {
        return new File(cacheDir, String.valueOf(paramString.hashCode()));
    }
}
