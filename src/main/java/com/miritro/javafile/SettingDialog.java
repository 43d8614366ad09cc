/*
 * Shows a list dialog of uses for a tone file already on disk and carries out the chosen one:
 * register it with MediaStore and make it the default ringtone, alarm or notification sound, open
 * a contact picker, or share the file. The constructor stores the path in a static field and
 * builds the dialog, and showDialog fills the list from a string array resource and shows it.
 * Every item click, handled or not, ends with an interstitial ad request and closes the dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.PissDev.sholawatGusAzmiTerbaik.App;
import com.PissDev.sholawatGusAzmiTerbaik.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Activity act;
	App app;
	/**
	 * Static, so each new SettingDialog overwrites it and code holding only the class sees the
	 * latest path.
	 */
	static public String filePath;
	/**
	 * Request code passed to startActivityForResult; the host activity receives the picked contact
	 * with this code.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	private Dialog dialog;
	private String optionArray[];

	public SettingDialog(Activity activity, String filePath) {
		act = activity;
		app = (App)act.getApplication();
		SettingDialog.filePath = filePath;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");

	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the setting_dialog string array, so that array and these
		// cases must change together; position 1 sets the alarm and position 2 the notification
		// sound.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		default:
			break;

		}
		app.showInterstitial();
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(filePath);
		// A file: URI to the copied tone; receiving apps read the audio from it through
		// EXTRA_STREAM.
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	public void useToneAs(boolean ringtone, boolean notification, boolean alarm) {
		File toneFile = new File(filePath);
		if (toneFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					toneFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, toneFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone"
					+ SystemClock.elapsedRealtime());
			// All three flags are set whichever use was chosen, so the inserted row is listed as
			// ringtone, notification and alarm; only the default chosen below differs.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Insert it into the database

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile
					.getAbsolutePath());
			// getContentUriForPath picks the external or internal audio table by the file's path,
			// and insert returns the new row's URI used as the default below.
			Uri newUri = act.getContentResolver().insert(uri, values);

			// A failure while setting the default is printed and shown instead of the "Set" toast.
			try {
				// Flags are checked in this order and only the first true one is applied; with all
				// false nothing is set but "Set" is still shown.
				if (ringtone) {
					RingtoneManager
							.setActualDefaultRingtoneUri(
									act,
									RingtoneManager.TYPE_RINGTONE,
									newUri);
					Log.i("ring_path", toneFile.getAbsolutePath());
				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION,
							newUri);
					Log.i("notification_path", toneFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager
					.setActualDefaultRingtoneUri(
							act, RingtoneManager.TYPE_ALARM,
							newUri);
					Log.i("alarm_path", toneFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();

			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i("file path", toneFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
