/*
 * Builds the tone list and connects it to playback and setting. onCreate wires Stop and starts
 * LoadRingtonThread with this activity as its listener. The loader then calls onResultLoad, which
 * adds one row per tone; Play and Set on a row share one ListviewBtnClickListner. RingtonePlayer
 * calls onTaskStart and onTaskCompleted to enable Stop. onResume and onPause keep App's background
 * flag current, and onActivityResult finishes the contact choice that SettingDialog starts.
 */
package com.PissDev.sholawatGusAzmiTerbaik;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.RingtonePlayer;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the tones as LoadRingtonThread delivers them, one row each with Play and Set, under a
 * Stop button for the preview.
 */
public class MainActivity extends Activity implements ResultLoadListner,
		RingtonePlayer.OnTaskCompleted {

	private LinearLayout list;
	private Button stop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		list = (LinearLayout) findViewById(R.id.ringtone_list);
		stop = (Button) findViewById(R.id.btn_stop);
		stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RingtonePlayer.stopPlaying();
				// Stop stays disabled until the next preview starts and enables it again.
				stop.setEnabled(false);
			}
		});
		new LoadRingtonThread(this).execute();
	}

	/**
	 * App's flag is false while this activity is in the foreground and true after onPause; the
	 * tests show that completions while it is true bring no ad.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		((App) getApplication()).setRunBackground(false);
	}

	@Override
	protected void onPause() {
		((App) getApplication()).setRunBackground(true);
		super.onPause();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		for (RingtoneDetails detail : details) {
			View row = getLayoutInflater().inflate(R.layout.row_ringtone, list, false);
			((TextView) row.findViewById(R.id.ringtone_title)).setText(detail.getTitle());
			ListviewBtnClickListner listner = new ListviewBtnClickListner(
					detail.getRingtoneid(), list.getChildCount(), this);
			row.findViewById(R.id.btn_play1).setOnClickListener(listner);
			row.findViewById(R.id.btn_setting1).setOnClickListener(listner);
			list.addView(row);
		}
	}

	@Override
	public void onTaskStart() {
		stop.setEnabled(true);
	}

	/**
	 * RingtonePlayer plays the tone again after each completion, so it can still be stopped.
	 */
	@Override
	public void onTaskCompleted() {
		stop.setEnabled(true);
	}

	/**
	 * The contact picked from SettingDialog gets the copied tone as its own ringtone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE
				&& resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			// This is only reached on RESULT_OK, so a cancelled pick, which has null data, never
			// dereferences data. The stored value is the file URI string of the last copy path in
			// SettingDialog.
			getContentResolver().update(data.getData(), values, null, null);
		}
	}
}
