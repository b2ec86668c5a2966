/*
 * Loads the theme wallpaper for SecurityUnlockPinActivity in two steps. doInBackground stores a
 * File for the path in a field and returns null. onPostExecute, on the UI thread, decodes the file
 * with Drawable.createFromPath and sets it as rootView's background if AppUtils reports that it
 * exists.
 */
package com.renverex.kia.lockscreen.settings;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.renverex.common.AppUtils;
import com.renverex.common.LogUtil;

import java.io.File;

final class PinWallpaperTask extends AsyncTask {
    private File file;
    private final String path;
	private SecurityUnlockPinActivity activity;
	
	PinWallpaperTask(SecurityUnlockPinActivity activity, String path)
    {
    	file = null;
    	this.path = path;
    	this.activity = activity;
    }

    private Void loadWallpaperFile()
    {
        try
        {
        	LogUtil.debug("doInBackground create file");
            file = new File(path);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object params[])
    {
        return loadWallpaperFile();
    }

    protected final void onPostExecute(Object result)
    {
        // Exceptions in either step are printed and swallowed; a null or missing file leaves the
        // background unchanged.
        if(file != null && AppUtils.fileExists(file))
        {
        	LogUtil.debug("onPostExecute file exist!");
            try
            {
                Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
                activity.rootView.setBackgroundDrawable(drawable);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }
    }
}
