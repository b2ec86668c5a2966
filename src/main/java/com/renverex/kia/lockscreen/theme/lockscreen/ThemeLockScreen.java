/*
 * Full-screen lock screen that shows over the keyguard with a clock, media controls and a
 * touch-driven unlock view. onCreate reads the launch extras, registers a music-state receiver,
 * starts the clock handler, connects the ThemeMusicView to an event handler and loads the
 * background in a task. User choices arrive as action codes in handleAction: codes 0 to 4 record
 * an exit mode and finish, and codes 5 to 7 send media keys. Each onResume binds to the launcher's
 * lock service. Each onPause reports the chosen exit mode through that service before unbinding,
 * so the report only happens while the binding is held.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.common.BaseLockScreenActivity;
import com.renverex.common.CommonUtil;
import com.renverex.common.LogUtil;
import com.renverex.kia.lockscreen.aidl.ILockScreenIf;
import com.renverex.kia.lockscreen.launcher.R;

import java.util.Calendar;
import java.util.Date;

public class ThemeLockScreen extends BaseLockScreenActivity implements View.OnClickListener {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private final String[] weekdays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11.
     */
    private final String[] monthabbr = {"Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Remote lock service. onPause reports the exit mode only when this is non-null.
     */
    ILockScreenIf themeService;

    private ThemeMusicView musicView;
    /**
     * Set only by handleAction codes 0 to 4, so onPause can tell a requested exit from an ordinary
     * pause.
     */
    private boolean exitRequested;
    /**
     * True when the launch extras carry a non-empty security type other than "0"; it drives the
     * dismiss messages in onWindowFocusChanged.
     */
    private boolean securityEnabled;
    private TextView dayInfoView;
    private TextView timeView;
    LinearLayout backgroundLayout;

    @Override
    public void onClick(View view) {
        // Play and pause share code 5 because both send the same play/pause toggle key.
        switch(view.getId()) {
            case R.id.btn_prev:
                handleAction(6);
                break;
            case R.id.btn_play:
            case R.id.btn_pause:
                handleAction(5);
                break;
            case R.id.btn_next:
                handleAction(7);
                break;
            default:
                break;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches this activity
     * instance.
     */
    private BroadcastReceiver musicReceiver = new MusicStateReceiver(this);
    private TextView noonView;

    /**
     * Sends a key-down broadcast and then a key-up broadcast, forming one complete press. Each has
     * its own try, so a failed down event still lets the up event go out.
     */
    private void sendMediaKey(int code) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, code);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            ThemeLockScreen.this.sendOrderedBroadcast(intent, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, code);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            ThemeLockScreen.this.sendOrderedBroadcast(intent, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // With no extras, getExtras returns null and the exception is caught, so the window
            // stays non-fullscreen.
            Bundle bundle = this.getIntent().getExtras();
            boolean fullScreen = bundle.getBoolean("EXTRA_FULL_SCREEN");
            if(fullScreen) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // If the extras or the type are missing, securityEnabled stays false and no dismiss
            // messages are sent.
            Bundle bundle = this.getIntent().getExtras();
            String securityType = bundle.getString("EXTRA_SECURITY_TYPE");
            // any security type other than empty or "0" means a secure lock is set
            securityEnabled = securityType != null && !"".equals(securityType) && !"0".equals(securityType);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Lets this window appear on top of the system keyguard and dismiss a non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.lockscreen);

        // Music players' track, play-state and queue broadcasts, plus a custom media_play_changed
        // action, are all routed to musicReceiver.
        IntentFilter commandFilter = new IntentFilter();
        {
            commandFilter.addAction("com.android.music.metachanged");
            commandFilter.addAction("com.android.music.playstatechanged");
            commandFilter.addAction("com.android.music.playbackcomplete");
            commandFilter.addAction("com.android.music.queuechanged");
            commandFilter.addAction("media_play_changed");
        }
        registerReceiver(musicReceiver, commandFilter);


        animation = (AnimationDrawable)((ImageView)findViewById(R.id.imageAnimation)).getBackground();
        ImageButton buttonPrev = (ImageButton)findViewById(R.id.btn_prev);
        ImageButton buttonPlay = (ImageButton)findViewById(R.id.btn_play);
        ImageButton buttonPause = (ImageButton)findViewById(R.id.btn_pause);
        ImageButton buttonNext = (ImageButton)findViewById(R.id.btn_next);

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The initial button state and the animation follow whether any audio is playing at
        // creation time.
        if(audioManager.isMusicActive()) {
            buttonPlay.setVisibility(View.VISIBLE);
            buttonPause.setVisibility(View.GONE);
            animation.start();
        } else {
            buttonPlay.setVisibility(View.GONE);
            buttonPause.setVisibility(View.VISIBLE);
            animation.stop();
        }

        buttonPrev.setOnClickListener(this);
        buttonPlay.setOnClickListener(this);
        buttonPause.setOnClickListener(this);
        buttonNext.setOnClickListener(this);

        timeView = (TextView)findViewById(R.id.txt_time_info);
        dayInfoView = (TextView)findViewById(R.id.txt_day_info);
        noonView = (TextView)findViewById(R.id.txt_noon);
        // Message 0 is posted right away, so the clock handler starts on the main looper as soon
        // as onCreate returns.
        clockHandler = new ClockHandler(this, getMainLooper());
        clockHandler.sendEmptyMessage(0);

        musicView = (ThemeMusicView)findViewById(R.id.surfaceview_lock);
        // Gives the view a way to report results back to this activity; ThemeMusicView.setFrame
        // forwards its codes through this handler.
        musicView.eventHandler = new MusicEventHandler(this);

        {
            final String SHOW_INFO = "true";
            // A missing or empty preference counts as "true". Any value other than exactly "true"
            // hides the panel with INVISIBLE, so the layout keeps its space.
            String extra_show_info = CommonUtil.getPreference(this, "extra_show_info", null);
            if(extra_show_info == null || "".equals(extra_show_info)) {
                extra_show_info = SHOW_INFO;
            }
            findViewById(R.id.layout_extra_show_info).setVisibility(SHOW_INFO.equals(extra_show_info) ? View.VISIBLE : View.INVISIBLE);
        }

        {
            final String USE_MUSIC = "true";
            String extra_use_music = CommonUtil.getPreference(this, "extra_use_music", null);
            if(extra_use_music == null || "".equals(extra_use_music)) {
                extra_use_music = USE_MUSIC;
            }
            findViewById(R.id.layout_extra_use_music).setVisibility(USE_MUSIC.equals(extra_use_music) ? View.VISIBLE : View.INVISIBLE);
        }

        {
            backgroundLayout = (LinearLayout)findViewById(R.id.layout_background);
            // backgroundLayout is assigned before the task starts; execute() returns at once, so
            // onCreate does not wait for the load.
            BackgroundLoadTask backgroundLoadTask = new BackgroundLoadTask(this);
            backgroundLoadTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("ThemeLockScreen:onDestroy");
        // Wrapped because unregisterReceiver throws if the receiver is not registered.
        try {
            unregisterReceiver(musicReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Frees the decoded frame bitmaps held by the view.
        if(musicView != null)
            musicView.recycleFrames();

        // Clears codes 0 to 4 so no queued dismiss message runs after the activity is gone.
        if(dismissHandler != null)
            for(int i = 0; i < 5; i++) {
                dismissHandler.removeMessages(i);
            }

        CommonUtil.unbindDrawables(findViewById(R.id.layout_background));

        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API 13 and below the window is a keyguard type (see onAttachedToWindow), and
        // swallowing HOME keeps the lock screen in front.
        if(Build.VERSION.SDK_INT <= 13) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    Handler clockHandler;

    /**
     * Codes 0 to 4 store the exit mode and finish, which leads to onPause reporting it. Codes 5 to
     * 7 send media keys and leave the screen up. Any other code is ignored.
     */
    final void handleAction(int action) {
        switch(action) {
            // unlock and exit modes
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                exitMode = action;
                exitRequested = true;
                finish();
                break;
            // music controls
            case 5:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                break;
            case 6:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case 7:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current time once and writes a zero-padded 24-hour HH:mm string, an Am/pm label
     * and a "Weekday, date Mon" line. For example, 21:05 on Sunday 3 March gives "21:05", "pm" and
     * "Sunday, 3 Mar".
     */
    protected final void updateClock() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date d = calendar.getTime();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            int dayofweek = Math.max(0, calendar.get(Calendar.DAY_OF_WEEK) - 1);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int noon = calendar.get(Calendar.AM_PM);
            int minute = calendar.get(Calendar.MINUTE);
            if(timeView == null) {
                timeView = (TextView)findViewById(R.id.txt_time_info);
            }
            if(dayInfoView == null) {
                dayInfoView = (TextView)findViewById(R.id.txt_day_info);
            }
            if(noonView == null) {
                noonView = (TextView)findViewById(R.id.txt_noon);
            }

            noonView.setText((noon == Calendar.AM) ? "Am" : "pm");
            timeView.setText(new StringBuilder()
                    .append((hour < 10) ? "0" : "")
                    .append(hour)
                    .append(":")
                    .append((minute < 10) ? "0" : "")
                    .append(minute)
                    .toString()
            );
            dayInfoView.setText((weekdays[dayofweek]) + ", " + date + " " + monthabbr[month]);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume binds and onPause unbinds through this same connection object.
     */
    private ServiceConnection serviceConnection = new LockServiceConnection(this);
    /**
     * Defaults to 4, which is also the code onPause sends for any unknown mode.
     */
    private int exitMode = 4;
    AnimationDrawable animation;



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        try {
            // Disables the system keyguard every time this screen pauses, whether or not an exit
            // was requested.
            KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
            if(keyguardManager != null) {
                KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
                if(keyguardLock != null) {
                    keyguardLock.disableKeyguard();
                }
            }

            // Only exits started through handleAction codes 0 to 4 are reported to the service; a
            // plain pause sends nothing.
            if(exitRequested) {
                if(themeService != null) {
                    String exitString;
                    // Maps the mode to its decimal string; any value outside 0 to 4 is sent as
                    // "4".
                    switch(exitMode) {
                        case 0:
                            exitString = "0";
                            break;
                        case 1:
                            exitString = "1";
                            break;
                        case 2:
                            exitString = "2";
                            break;
                        case 3:
                            exitString = "3";
                            break;
                        case 4:
                            exitString = "4";
                            break;
                        default:
                            exitString = "4";
                            break;
                    }
                    themeService.unlock(exitString);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Must come after the unlock call above, which needs the binding made in onResume.
        unbindService(serviceConnection);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action plus an explicit package targets the launcher app's lock service.
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent();
        intent.setAction("com.renverex.kia.lockscreen.aidl");
        intent.setPackage("com.renverex.kia.lockscreen.launcher");
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Consumes Back so it cannot close the lock screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {
        // On API 13 and below a keyguard window type is set, which pairs with the HOME handling in
        // onKeyDown. Errors from setType are only logged.
        if(Build.VERSION.SDK_INT <= 13) {
            try {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * onDestroy clears its message codes 0 to 4.
     */
    Handler dismissHandler = new DismissHandler(this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both focus gain and focus loss; only a secure lock type posts message 0.
        if(securityEnabled) {
            if(dismissHandler != null) {
                dismissHandler.sendEmptyMessage(0);
            }
        }
    }


}
