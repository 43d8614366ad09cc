/*
 * Plays a raw audio resource in a loop through one static MediaPlayer shared by every instance, so
 * starting a new tone stops and replaces whatever was playing. The constructor shows a
 * "Preparing..." dialog and is followed by startPlaying, whose onPrepared callback starts
 * playback, closes the dialog and tells the host activity through TaskCompleted. Each completion
 * notifies the activity again, may show an interstitial ad and restarts the tone from the
 * beginning.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.PissDev.sholawatGusAzmiTerbaik.App;

public class RingtonePlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public ProgressDialog dialog;
	App app;
	Activity act;
	int source, count;

	public RingtonePlayer(int resourceId, Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Preparing...");
		dialog.show();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		source = resourceId;
		act = activity;
		app = (App) act.getApplication();
	}

	public void startPlaying() {
		try {
			// Releases and replaces the shared instance, so the static stopPlaying acts on the
			// latest tone.
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(act, source);
			// create() has already prepared the player; its prepared event calls onPrepared.
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (Exception e) {
			// create() returns null when the resource can't be prepared, so the next call throws
			// and control ends here.
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(act, "Data Error", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		new TaskCompleted().onTaskCompleted();
		// While the app runs in the foreground, completions are counted; once the count passes
		// App.showAt an interstitial is requested on each completion, and the count resets only if
		// an ad is loaded.
		if (!app.getRunBackground()) {
			count++;
			if (count>App.showAt) {
				if (app.interstitialAd.isLoaded()) {
					count = 0;
				}
				app.showInterstitial(); 
			}
		}
		mediaPlayer.seekTo(0);
		mediaPlayer.start();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Toast.makeText(act, "Data Error", Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			mediaPlayer.release();
			// Handled, so the released player is not restarted by onCompletion.
			return true;
		}
		// Any other error returns false, so MediaPlayer then calls onCompletion, which restarts
		// the tone.
		return false;
	}

	public interface OnTaskCompleted {
		void onTaskCompleted();

		void onTaskStart();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		new TaskCompleted().onTaskStart();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Forwards both events to the host activity, which must implement OnTaskCompleted or the cast
	 * in the constructor throws.
	 */
	class TaskCompleted implements OnTaskCompleted {

		OnTaskCompleted listener;

		public TaskCompleted() {
			listener = (OnTaskCompleted) act;
		}

		@Override
		public void onTaskCompleted() {
			listener.onTaskCompleted();
		}

		@Override
		public void onTaskStart() {
			listener.onTaskStart();
		}

	}

	public static void stopPlaying() {
		mediaPlayer.stop();
	}
}
