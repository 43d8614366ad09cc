/*
 * Builds the fixed list of bundled tones, each a raw resource id paired with a display title, and
 * feeds it to the host activity one entry at a time. The constructor casts the activity to
 * ResultLoadListner and shows a "Loading..." dialog; doInBackground builds the list off the UI
 * thread and publishes each entry, onProgressUpdate hands it to the listener on the UI thread, and
 * onPostExecute closes the dialog. The activity must implement ResultLoadListner or construction
 * throws.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.PissDev.sholawatGusAzmiTerbaik.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	/**
	 * Display titles in list order; entry n pairs with R.raw.ringtone_n.
	 */
	private final static String RINGTONE_TITLE_1 = "alfatihah untukmu";
	private final static String RINGTONE_TITLE_2 = "annabi shollu alaih";
	private final static String RINGTONE_TITLE_3 = "astagfirullah versi kelangan";
	private final static String RINGTONE_TITLE_4 = "cinta dalam istikhoroh";
	private final static String RINGTONE_TITLE_5 = "cinta dalam istikhoroh";
	private final static String RINGTONE_TITLE_6= "rindu ayah";
	private final static String RINGTONE_TITLE_7 = "surat cinta untuk nabi";
	private final static String RINGTONE_TITLE_8 = "ya asyiqal musthofa";
	private final static String RINGTONE_TITLE_9 = "ya robbi versi cinta terlarang";
	private final static String RINGTONE_TITLE_10 = "ibu aku rindu";
	private final static String RINGTONE_TITLE_11 = "ayo move on";
	private final static String RINGTONE_TITLE_12 = "rouhi fidak";
	private final static String RINGTONE_TITLE_13 = "dilan versi sholawat (cover bojo ketikung)";

	/**
	 * The host activity, cast in the constructor; it receives every published entry.
	 */
	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	public LoadRingtonThread(Activity activity) {
		this.resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {

		// The list holds the same 13 entries on every run.
		List<RingtoneDetails> details = getRingtoneDetails();

		int length = details.size();
		for (int i = 0; i < length; i++) {
			// Each call publishes a single entry, so onProgressUpdate receives a one-element array
			// per entry, in list order: 13 calls give 13 listener calls.
			publishProgress(details.get(i));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener may update views directly; it gets the varargs
		// array as it is.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Progress messages are queued before this one, so by now every entry has reached the
		// listener.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Adds entries in order 1 to 13; a new tone needs a raw resource, a title constant and a block
	 * here, and its list position follows the order of the adds.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);
		
		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);
		
		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);
		
		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);
		
		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);
		
		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);
		
		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);
		
		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);
		
		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);
		
		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);
		
		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);
		
		return details;
	}
}
