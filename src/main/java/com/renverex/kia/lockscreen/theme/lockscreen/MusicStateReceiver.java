package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.R;

/**
 * Receives broadcasts from the Music application.
 */
final class MusicStateReceiver extends BroadcastReceiver {
	private ThemeLockScreen screen;

	/**
	 * Usual constructor for a MusicStateReceiver.
	 * 
	 * @param b The LockScreen object to access widgets
	 */
	MusicStateReceiver(final ThemeLockScreen b) {
		screen = b;
	}

    /**
     * Shows the current artist and track, and switches the play/pause
     * buttons and the animation when the play state changes.
     */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String artist = intent.getStringExtra("artist");
		intent.getStringExtra("album");
		String track = intent.getStringExtra("track");
		intent.getLongExtra("id", 0);

		TextView info = (TextView) screen.findViewById(R.id.tvArtistTrack);
		info.setSelected(true);

		// Queue-change broadcasts leave the artist and track text unchanged.
		if (!"com.android.music.queuechanged".equals(action)) {

			// A missing artist or track, or an empty track, shows the no-music text. An empty
			// artist still gives "-track".
			if (artist == null || track == null || "".equals(track)) {
				info.setText(context.getString(R.string.ThereIsNoMusicPlaying));
			} else {
				info.setText(artist + "-" + track);
			}
		}

		AudioManager audioapp = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// Only play-state broadcasts change the buttons and the animation, following isMusicActive
		// at the moment the broadcast arrives.
		if ("com.android.music.playstatechanged".equals(action)) {
			ImageButton btnPlay = (ImageButton) screen
					.findViewById(R.id.btn_play);
			ImageButton btnPause = (ImageButton) screen
					.findViewById(R.id.btn_pause);
			if (audioapp.isMusicActive()) {
				btnPlay.setVisibility(ImageButton.VISIBLE);
				btnPause.setVisibility(ImageButton.GONE);
				screen.animation.start();
			} else {
				btnPlay.setVisibility(ImageButton.GONE);
				btnPause.setVisibility(ImageButton.VISIBLE);
				screen.animation.stop();
			}
		}
	}
}
