package com.renverex.kia.lockscreen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.renverex.common.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{
    MemoryCache memoryCache = new MemoryCache();
    private Map urlByView = Collections.synchronizedMap(new WeakHashMap());
    Handler mainHandler = new Handler();
    boolean backgroundMode = false;
    private FileCache fileCache;
    private ExecutorService executor;

    public ImageLoader(Context paramContext, boolean ismode)
    {
        fileCache = new FileCache(paramContext);
        executor = Executors.newFixedThreadPool(5);
        backgroundMode = ismode;
    }

    private static Bitmap decodeFile(File paramFile)
    {
        Bitmap localBitmap;

        Options localOptions;
        int i;
        FileInputStream localFileInputStream;
        try{
            localOptions = new Options();
            localOptions.inJustDecodeBounds = true;

            localFileInputStream = new FileInputStream(paramFile);

            BitmapFactory.decodeStream(localFileInputStream, null, localOptions);
            localFileInputStream.close();

            int j = localOptions.outWidth;
            i = localOptions.outHeight;

            int k = 1;

            // double the sample size while both halved sides stay at least 100 px
            while (true)
            {
                if ((j / 2 < 100) || (i / 2 < 100))
                {
                    localOptions = new Options();
                    localOptions.inSampleSize = k;
                    localFileInputStream = new FileInputStream(paramFile);
                    localBitmap = BitmapFactory.decodeStream(localFileInputStream, null, localOptions);
                    localFileInputStream.close();
                    return localBitmap;
                }
                j /= 2;
                i /= 2;
                k <<= 1;
            }
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    Bitmap loadBitmap(String paramString)
    {
        File localFile = fileCache.fileFor(paramString);
        Bitmap localBitmap = decodeFile(localFile);
        if (localBitmap != null)
            return localBitmap;

        try{
            if ((paramString != null) && (!"0".equals(paramString)))
            {
                HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
                localHttpURLConnection.setConnectTimeout(30000);
                localHttpURLConnection.setReadTimeout(30000);
                localHttpURLConnection.setInstanceFollowRedirects(true);
                try (InputStream localInputStream = localHttpURLConnection.getInputStream();
                     FileOutputStream localFileOutputStream = new FileOutputStream(localFile)) {
                    CommonUtil.copyStream(localInputStream, localFileOutputStream);
                } finally {
                    localHttpURLConnection.disconnect();
                }

                return decodeFile(localFile);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();

            if ((e instanceof OutOfMemoryError))
                memoryCache.clear();
        }
        return null;
    }

    public final void displayImage(String paramString, ImageView paramImageView, int paramInt)
    {
        urlByView.put(paramImageView, paramString);
        Bitmap localBitmap = memoryCache.get(paramString);

        if (localBitmap != null)
        {
            if (backgroundMode)
                paramImageView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
            else
                paramImageView.setImageBitmap(localBitmap);
        }
        else
        {
            int i = 1;

            if ((paramString != null) && (!"null".equals(paramString.toLowerCase())) && (!"".equals(paramString)))
                i = 0;

            if (i == 0)
            {
                ImageRequest localImageRequest = new ImageRequest(this, paramString, paramImageView, 0);
                executor.submit(new BitmapLoaderTask(this, localImageRequest, 0));
            }

            if (backgroundMode)
                paramImageView.setBackgroundDrawable(null);
            else
                paramImageView.setImageBitmap(null);
        }
    }

    final boolean isRequestStale(ImageRequest paramImageRequest)
    {
        String imagesg = (String)urlByView.get(paramImageRequest.view);
        return (imagesg == null) || (!imagesg.equals(paramImageRequest.url));
    }
}
