/*
 * Copies one raw audio resource to a new .mp3 file in external storage while a modal progress
 * dialog tracks the byte count, then passes the file's path to SettingDialog. startDownload builds
 * the dialog on the calling thread and then runs downloadFile on a new thread, and every view
 * update from that thread is posted back with runOnUiThread. The dialog, progress bar and text
 * view are fields set by showProgress, so it must run before downloadFile uses them; a failure
 * closes the same dialog through showError.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.PissDev.sholawatGusAzmiTerbaik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	int resourceId, downloadedSize = 0, totalSize = 0;
	TextView cur_val;
	Dialog dialog;
	ProgressBar pb;
	Activity activity;
	String downloadedFileName, localStoreFilePath;

	public FileDownloader(Activity context, int resourceId) {
		this.activity = context;
		this.resourceId = resourceId;
	}

	@SuppressWarnings("deprecation")
	void downloadFile() {
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// elapsedRealtime gives milliseconds since boot, so each call yields a new name and
			// earlier copies are not overwritten.
			downloadedFileName = "tone"+SystemClock.elapsedRealtime()+".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources()
					.openRawResource(resourceId);
			AssetFileDescriptor afd = activity.getResources()
					.openRawResourceFd(resourceId);
			// The descriptor is opened only to read the resource's length for the progress maximum
			// and is closed at once; the bytes themselves come from the separate stream.
			totalSize = (int) afd.getLength();
			afd.close();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the data, which ends the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// Example: 51200 of 204800 bytes gives 25.0, shown as "Downloaded 50KB /
						// 200KB (25%)"; the KB figures use integer division and drop remainders.
						final float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB (" + (int) per
								+ "%)");

					}
				});

			}
			fileOutput.close();
			inputStream.close();
			// Posted only after the loop ends and both streams are closed, so the settings dialog
			// receives a fully written file.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();
					
				}
			});
			

		} catch (final Exception e) {
			// Any exception while opening, reading or writing ends up here: the progress dialog
			// closes and the error is shown as a long toast.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void startDownload() {
		showProgress(resourceId);
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();
	}

	void showProgress(int resourceId) {

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		// Not cancelable, so the dialog stays until downloadFile or showError dismisses it.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tv1)).setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));

	}
}
