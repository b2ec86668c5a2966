/*
 * Custom view that draws a frame-based control from thirteen decoded drawables and passes touches
 * to a FrameAnimator. The first size change decodes the bitmaps and builds the animator, and
 * onDraw then advances and draws it on each pass. Each touch goes to the animator and also posts
 * message 0 to frameHandler. setFrame clears that handler's pending messages and forwards a result
 * code to eventHandler, which the owning activity sets. recycleFrames frees the bitmaps once the
 * view is finished.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renverex.common.CommonUtil;
import com.renverex.kia.lockscreen.launcher.R;

public class ThemeMusicView extends View {
    /**
     * Last height from onSizeChanged; it stays 0 until the first layout.
     */
    private int height;

    public final int getViewHeight() {
        return height;
    }

    /**
     * This order fixes each bitmap's index in frames, and the array is handed to the animator in
     * that order.
     */
    private final int[] frameResIds = {
            R.drawable.start_on_circleline,
            R.drawable.start_off,
            R.drawable.start_on,
            R.drawable.on_camera_n,
            R.drawable.on_camera_s,
            R.drawable.on_message_n,
            R.drawable.on_message_s,
            R.drawable.on_phone_n,
            R.drawable.on_phone_s,
            R.drawable.on_set_n,
            R.drawable.on_set_s,
            R.drawable.on_unlock_n,
            R.drawable.on_unlock_s
    };

    private Bitmap[] frames;
    private FrameAnimator animator;

    Handler frameHandler = new FrameHandler(this);
    public Handler eventHandler;

    public ThemeMusicView(Context context) {
        super(context);
    }

    public ThemeMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeMusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancels pending frame messages 0 to 10 before reporting, so no queued step runs after the
     * result. If no eventHandler is set, the code is dropped.
     */
    public final void setFrame(int what) {

        try {
            if(frameHandler != null)
                for(int i = 0; i <= 10; i++) {
                    frameHandler.removeMessages(i);
                }
        } catch(Exception e) {
            e.printStackTrace();
        }
        if(eventHandler != null) {
            eventHandler.sendEmptyMessage(what);
        }
    }

    public final void recycleFrames() {
        if(frames != null) {
            // The per-index try means a missing or already-recycled entry does not stop the rest
            // from being freed.
            for(int i = 0; i < frameResIds.length; i++)
                try {
                    frames[i].recycle();
                    frames[i] = null;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            frames = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(animator != null) {
            try {
                // update runs before draw on every pass; an exception only skips this pass, and
                // later draws go on.
                animator.update();
                animator.draw(canvas);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
        // Decoding happens only once: later size changes keep the existing animator and bitmaps.
        if(animator == null) {
            frames = new Bitmap[frameResIds.length];
            for(int i = 0; i < frameResIds.length; i++)
                frames[i] = CommonUtil.decodeBitmap(getResources(), frameResIds[i]);
            animator = new FrameAnimator(this, frames);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(animator != null) {
            animator.onTouch(event);
        }
        if(frameHandler != null) {
            frameHandler.sendEmptyMessage(0);
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }

}
