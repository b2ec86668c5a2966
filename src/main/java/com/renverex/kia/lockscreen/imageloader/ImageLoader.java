/*
 * Loads images into views asynchronously through memory, disk and network tiers. displayImage
 * records the URL each view last asked for, then either shows a memory-cached bitmap at once or
 * clears the view and submits a BitmapLoaderTask to five pool threads. That task calls loadBitmap,
 * which reads the FileCache file or downloads into it, decodes a downsampled copy and then posts a
 * BitmapDisplayer through mainHandler. Through isRequestStale, urlByView ensures only each view's
 * latest URL is shown.
 */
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
    /**
     * Weak keys let entries vanish once a view is collected. The map is synchronized because pool
     * threads read it while displayImage writes it.
     */
    private Map urlByView = Collections.synchronizedMap(new WeakHashMap());
    /**
     * With no Looper argument it binds to the constructing thread's looper, so build the loader on
     * the main thread for the displayers to touch views.
     */
    Handler mainHandler = new Handler();
    boolean backgroundMode = false;
    private FileCache fileCache;
    private ExecutorService executor;

    public ImageLoader(Context context, boolean backgroundMode)
    {
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.backgroundMode = backgroundMode;
    }

    private static Bitmap decodeFile(File file)
    {
        try{
            Options options = new Options();
            options.inJustDecodeBounds = true;

            FileInputStream in = new FileInputStream(file);

            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int width = options.outWidth;
            int height = options.outHeight;

            int sampleSize = 1;

            // double the sample size while both halved sides stay at least 100 px
            while (true)
            {
                // For a 450x300 image, 225 and 150 both stay at least 100, so the size halves to
                // 225x150 with sample size 2. Next, 75 falls below 100, so the image decodes at
                // sample size 2.
                if ((width / 2 < 100) || (height / 2 < 100))
                {
                    // A fresh Options clears inJustDecodeBounds so pixels are really decoded, and
                    // the file is reopened because the first stream was already consumed and
                    // closed.
                    options = new Options();
                    options.inSampleSize = sampleSize;
                    in = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    return bitmap;
                }
                width /= 2;
                height /= 2;
                sampleSize <<= 1;
            }
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    Bitmap loadBitmap(String url)
    {
        File file = fileCache.fileFor(url);
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null)
            return bitmap;

        try{
            // The URL "0" is never downloaded and yields null.
            if ((url != null) && (!"0".equals(url)))
            {
                HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    CommonUtil.copyStream(in, out);
                } finally {
                    connection.disconnect();
                }

                return decodeFile(file);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();

            // An out-of-memory failure empties the memory cache to make room for later loads.
            if ((e instanceof OutOfMemoryError))
                memoryCache.clear();
        }
        return null;
    }

    public final void displayImage(String url, ImageView view, int placeholderRes)
    {
        urlByView.put(view, url);
        Bitmap bitmap = memoryCache.get(url);

        if (bitmap != null)
        {
            if (backgroundMode)
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            else
                view.setImageBitmap(bitmap);
        }
        else
        {
            // Null, empty or any-case "null" URLs start no task, and the view is still cleared.
            if ((url != null) && (!"null".equals(url.toLowerCase())) && (!"".equals(url)))
            {
                ImageRequest request = new ImageRequest(this, url, view, 0);
                executor.submit(new BitmapLoaderTask(this, request, 0));
            }

            if (backgroundMode)
                view.setBackgroundDrawable(null);
            else
                view.setImageBitmap(null);
        }
    }

    final boolean isRequestStale(ImageRequest request)
    {
        String url = (String)urlByView.get(request.view);
        // A view that asked for A and then B makes the task for A find B and be dropped; a view
        // with no entry counts as stale too.
        return (url == null) || (!url.equals(request.url));
    }
}
