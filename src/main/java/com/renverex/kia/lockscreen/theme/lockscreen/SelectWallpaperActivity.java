/*
 * Lets the user pick an image from the gallery and crop it to the screen's shape, saving the
 * result as a PNG in a shared folder on external storage. onCreate starts the picker with request
 * 1. Its result goes to handleImageResult, which makes sure the folder exists and then starts the
 * system crop activity with request 2, telling it to write straight to getWallpaperPath. When the
 * crop returns, or either step is cancelled, the activity finishes. Other screens use the static
 * path helpers and saveBitmap to find or delete the same file.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.renverex.common.BaseActivity;
import com.renverex.common.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectWallpaperActivity extends BaseActivity {
    /**
     * Folder shared by every theme package; each theme keeps its own file inside it.
     */
    public static String getWallpaperDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/kia_img/";
    }

    /**
     * The package name is part of the file name, so each installed theme package writes to a
     * distinct file in the shared folder.
     */
    public static String getWallpaperPath(Context p_Context) {
        return  getWallpaperDir() + p_Context.getPackageName() + ".wallpaper.png";
    }

    private Uri pickedUri;
    private File tempFile;
    private Uri cropUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, 1);
    }

    /**
     * Creates the folder on first use, then writes the bitmap as PNG to path. With a null bitmap
     * it only sets up the folder, which is how handleImageResult uses it.
     */
    public static void saveBitmap(Bitmap cropImg, String path) {
        File file = new File(getWallpaperDir());
        if(!file.exists()) {
            file.mkdirs();
            // The empty .nomedia file keeps the media scanner from listing saved wallpapers in
            // gallery apps. It is written only when the folder has just been created.
            file = new File(getWallpaperDir() + "/.nomedia");
            try {
                new FileOutputStream(file).close();
            } catch(IOException e) {
            }
        }
        if(cropImg != null)
            try {
                file = new File(path);
                FileOutputStream ostream = new FileOutputStream(file);
                cropImg.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
    }

    private void handleImageResult(int msgType, Uri uri) {
        // Folder setup only: the crop activity started below writes into this folder, so the
        // folder must exist first.
        saveBitmap(null, null);
        if(msgType == 1) {
            pickedUri = uri;
            String path = getWallpaperPath(this);
            String fileSrc = null;
            Uri u = pickedUri;
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            // Without a picked URI the query runs over all external images. The date-descending
            // order then makes the first row the most recently modified image.
            if(u == null) {
                u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            Cursor cursor = getContentResolver().query(u, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            if(cursor != null) {
                if(cursor.getCount() > 0) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    cursor.moveToFirst();
                    fileSrc = cursor.getString(column_index);
                    File file = new File(fileSrc);
                }
                if(cursor != null)
                    cursor.close();
            }
            File tempfile = new File(path);
            tempFile = tempfile;
            // The crop result is written directly to this file URI, so no bitmap comes back
            // through onActivityResult.
            cropUri = Uri.fromFile(tempfile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(pickedUri, "image/*");
            // Screen size in pixels. For a 1080x1920 screen the aspect line below gives
            // (int)(1.7777 * 100) = 177, then 177 / 10 = 17, so the crop box is 10:17 and the
            // output is 1080x1920.
            final float cw = CommonUtil.getScreenWidth(this);
            final float ch = CommonUtil.getScreenHeight(this);
            // aspect ratio of the screen, with aspectX fixed at 10
            int aspectY = (int)((ch / cw) * 100.f) / 10;
            intent.putExtra("outputX", (int)cw);
            intent.putExtra("outputY", (int)ch);
            intent.putExtra("aspectX", 10);
            intent.putExtra("aspectY", aspectY);


            intent.putExtra("scale", true);
            intent.putExtra("output", cropUri);
            // onActivityResult handles request 2 by finishing this activity.
            startActivityForResult(intent, 2);
        } else {
            // Request 0 only points the fields at the existing wallpaper file; nothing is
            // launched.
            tempFile = new File(getWallpaperPath(this));
            pickedUri = Uri.fromFile(tempFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled picker or crop, simply ends the
        // activity.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 0:
                    handleImageResult(0, null);
                    break;
                case 1:
                    handleImageResult(1, data.getData());
                    break;
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }
}
