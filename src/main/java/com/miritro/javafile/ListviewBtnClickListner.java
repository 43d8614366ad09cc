package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.PissDev.sholawatGusAzmiTerbaik.R;

/**
 * One listener per list row. resourceId is the row's raw tone, which goes to both the player and
 * the downloader.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int position, resourceId;

	private RingtonePlayer player;
	Activity activity;

	public ListviewBtnClickListner(int resourceId, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.resourceId = resourceId;
	}

	@Override
	public void onClick(View v) {

		// Play previews the tone. Setting copies it to storage and then offers the save-as
		// options.
		switch (v.getId()) {

		case R.id.btn_play1:
			player = new RingtonePlayer(resourceId, activity);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			new FileDownloader(activity, resourceId).startDownload();
			break;
		}
	}

}
