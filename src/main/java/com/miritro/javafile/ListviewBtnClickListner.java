package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.PissDev.sholawatGusAzmiTerbaik.R;

/**
 * One listener per list row. url holds a raw resource id that goes to both the player and the
 * downloader.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int _p, url;

	private RingtonePlayer player;
	Activity activity;

	public ListviewBtnClickListner(int mediaUrl, int position, Activity activity) {
		this._p = position;
		this.activity = activity;
		this.url = mediaUrl;
	}

	@Override
	public void onClick(View v) {

		// Play previews the tone. Setting copies it to storage and then offers the save-as
		// options.
		switch (v.getId()) {

		case R.id.btn_play1:
			player = new RingtonePlayer(url, activity);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader fdwn = new FileDownloader(activity, url);
			fdwn.startDownload();
			break;
		}
	}

}
