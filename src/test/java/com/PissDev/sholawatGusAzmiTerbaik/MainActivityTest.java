/*
 * Runs MainActivity end to end under Robolectric. setUp makes every tone one second long, swaps
 * the ad for a counter, starts the activity and waits for its 13 rows. Tests tap Play, Stop or Set
 * on a row, advance the main looper clock to produce completions, and pick from the save-as list.
 * Provider records what the media store or contacts receive. copy returns the list that choose
 * taps, and choose expects that list's dialog to be the latest one.
 */
package com.PissDev.sholawatGusAzmiTerbaik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.miritro.javafile.RingtonePlayer;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The duration reported for every tone, and also the step complete() advances the clock by, so
	 * each step ends exactly one play.
	 */
	private static final int TONE_MILLIS = 1000;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private App app;
	private int shown;
	/**
	 * The shadow of the most recently built MediaPlayer, used when its data source is set.
	 */
	private ShadowMediaPlayer created;

	@Before
	public void setUp() throws Exception {
		// A device knows the bundled tones, here each a second long. Once a player has its data
		// source, a call made in the wrong state fails the test, not only the catch around it.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				created = shadow;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				created.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
				// The second argument is the preparation delay, so prepare finishes at once.
				return new ShadowMediaPlayer.MediaInfo(TONE_MILLIS, 0);
			}
		});
		// RingtonePlayer.mediaPlayer is static, so each test gives it a fresh player before the
		// activity starts. It is built after the listeners are installed, so its shadow is the one
		// captured.
		RingtonePlayer.mediaPlayer = new MediaPlayer();
		app = (App) RuntimeEnvironment.getApplication();
		app.interstitialAd = new InterstitialAd(app) {
			public boolean isLoaded() {
				return true;
			}

			public void show() {
				shown++;
			}
		};
		// setup() runs the activity through onResume, which leaves App's background flag false.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Rows arrive from the loader's thread. Short sleeps alternate with main looper runs until
		// 13 rows exist or 2000 rounds, about ten seconds of sleep, have passed.
		for (int i = 0; i < 2000 && list().getChildCount() < 13; i++) {
			idle();
		}
	}

	@Test
	public void startShowsLoadingThenListsTheThirteenTonesInOrder() {
		// Shown dialogs are kept in the order they were shown, so the first one is the loader's.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertFalse(loading.isShowing());
		assertEquals(13, list().getChildCount());
		assertEquals("alfatihah untukmu", title(0));
		assertEquals("rindu ayah", title(5));
		assertEquals("dilan versi sholawat (cover bojo ketikung)", title(12));
		assertTrue(list().getChildAt(12).findViewById(R.id.btn_play1).isShown());
		assertTrue(list().getChildAt(12).findViewById(R.id.btn_setting1).isShown());
	}

	@Test
	public void playPreviewsTheRowsToneOnceAndLoopsIt() {
		play(2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MediaPlayer player = RingtonePlayer.mediaPlayer;
		// Rows are 0-based and resources start at ringtone_1, so row 2 plays ringtone_3.
		assertEquals(source(R.raw.ringtone_3), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(stopButton().isEnabled());

		// One tone length ends one play. The player is still playing afterwards, and one
		// completion is not more than showAt, so no ad is shown.
		complete(1);
		assertTrue(player.isPlaying());
		assertEquals(0, shown);
	}

	@Test
	public void stopEndsThePreview() {
		play(0);
		stopButton().performClick();
		assertFalse(RingtonePlayer.mediaPlayer.isPlaying());
		assertFalse(stopButton().isEnabled());
	}

	@Test
	public void moreThanShowAtCompletionsInTheForegroundShowAnInterstitial() {
		play(0);
		// With showAt at 3, three completions show nothing and the fourth shows the first ad.
		complete(App.showAt);
		assertEquals(0, shown);
		complete(1);
		assertEquals(1, shown);
	}

	@Test
	public void completionsInTheBackgroundAreNotCounted() {
		play(0);
		// pause() runs onPause, which sets the flag that stops completions from being counted.
		controller.pause();
		assertTrue(app.getRunBackground());
		complete(App.showAt + 1);
		assertEquals(0, shown);
	}

	@Test
	public void setCopiesTheRowsToneWithProgressThenOffersSaveAs() throws Exception {
		ListView options = copy(4);
		File copy = new File(SettingDialog.filePath);
		assertEquals(Environment.getExternalStorageDirectory(), copy.getParentFile());
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		// The path is relative to the module directory that the tests run from.
		byte[] tone = Files.readAllBytes(new File("src/main/res/raw/ringtone_5.mp3").toPath());
		assertTrue(Arrays.equals(tone, Files.readAllBytes(copy.toPath())));
		Dialog progress = ShadowDialog.getShownDialogs().get(1);
		assertFalse(progress.isShowing());
		// Sizes use integer division by 1024, so for a 5000-byte tone both figures read 4KB.
		assertEquals("Downloaded " + tone.length / 1024 + "KB / " + tone.length / 1024
				+ "KB (100%)", ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText());
		String[] items = { "Ringtone", "Alarm", "Notification", "Contact Ringtone", "Share" };
		assertEquals(items.length, options.getAdapter().getCount());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], options.getAdapter().getItem(i));
		}
	}

	@Test
	public void aFailedCopyShowsTheErrorToast() {
		// Removing the external storage directory leaves the copy nowhere to write, so it ends in
		// an error toast instead of the save-as list.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		list().getChildAt(0).findViewById(R.id.btn_setting1).performClick();
		for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null; i++) {
			idle();
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// Only the loading dialog and the copy's progress dialog were ever shown.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationEachBecomeTheirDefault() {
		Provider media = Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM,
				RingtoneManager.TYPE_NOTIFICATION };
		for (int position = 0; position < types.length; position++) {
			choose(copy(0), position);
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			// Each choice inserts one record, so after position p there are p + 1 records.
			assertEquals(position + 1, media.values.size());
			assertEquals(SettingDialog.filePath,
					media.values.get(position).getAsString(MediaStore.MediaColumns.DATA));
			for (int type = 0; type < types.length; type++) {
				Uri actual = RingtoneManager.getActualDefaultRingtoneUri(activity, types[type]);
				// After choosing position p, types up to p hold the URIs that Provider returned
				// for them, with ids 1 to p + 1. Later types still read null.
				assertEquals(type <= position ? media.uris.get(type) : null, actual);
			}
		}
		// Three choices were made and three ads were counted.
		assertEquals(3, shown);
	}

	@Test
	@Config(shadows = RefusedSettings.class)
	public void aMissingCopyOrARefusedSettingIsNotSet() {
		Provider media = Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
		ListView options = copy(0);
		// With the copy deleted first, choosing Ringtone gives "Error--404" and inserts nothing.
		assertTrue(new File(SettingDialog.filePath).delete());
		choose(options, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(media.values.isEmpty());

		// This time the copy exists, so the failure comes from the refused setting and the default
		// stays unset.
		choose(copy(0), 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity,
				RingtoneManager.TYPE_RINGTONE));
	}

	/**
	 * A device that has not granted this app the right to write system settings.
	 */
	@Implements(RingtoneManager.class)
	public static class RefusedSettings {

		/**
		 * The Config on the test method puts this in place of RingtoneManager's method for that
		 * test only.
		 */
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			throw new SecurityException("WRITE_SETTINGS not granted");
		}
	}

	@Test
	public void contactRingtoneSetsThePickedContactsRingtone() {
		Provider contacts = Robolectric.setupContentProvider(Provider.class,
				ContactsContract.AUTHORITY);
		choose(copy(1), 3);
		// Contact Ringtone sets nothing yet; it only starts a pick for a result.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);
		assertEquals(1, shown);

		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		// receiveResult delivers this result to MainActivity.onActivityResult with the pick's
		// request code.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(contact));
		// Exactly the picked contact's URI is updated, once.
		assertEquals(Arrays.asList(contact), contacts.uris);
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(), contacts.values
				.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void aCancelledPickChangesNoContact() {
		Provider contacts = Robolectric.setupContentProvider(Provider.class,
				ContactsContract.AUTHORITY);
		choose(copy(1), 3);
		// A cancelled result with null data fails onActivityResult's result check, so no update is
		// made.
		shadowOf(activity).receiveResult(
				shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(contacts.values.isEmpty());
	}

	@Test
	public void shareOffersTheCopyToAChooser() {
		choose(copy(1), 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(1, shown);
	}

	/**
	 * Stands in for the device's media store and contacts provider, keeping what is written.
	 */
	public static class Provider extends ContentProvider {

		List<Uri> uris = new ArrayList<Uri>();
		List<ContentValues> values = new ArrayList<ContentValues>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Routing through update records inserts and updates in the same lists. The new URI's
			// id is the count after this insert, so the first insert gets .../1.
			update(ContentUris.withAppendedId(uri, uris.size() + 1), values, null, null);
			return uris.get(uris.size() - 1);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			uris.add(uri);
			this.values.add(values);
			// Reports one changed row whatever the URI or selection.
			return 1;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	private static DataSource source(int resourceId) {
		// The package part has to match the app's package for the player's data source to compare
		// equal.
		return DataSource.toDataSource("android.resource://com.PissDev.sholawatGusAzmiTerbaik/"
				+ resourceId);
	}

	private LinearLayout list() {
		return (LinearLayout) activity.findViewById(R.id.ringtone_list);
	}

	private String title(int row) {
		return ((TextView) list().getChildAt(row).findViewById(R.id.ringtone_title)).getText()
				.toString();
	}

	private TextView stopButton() {
		return (TextView) activity.findViewById(R.id.btn_stop);
	}

	private void play(int row) {
		list().getChildAt(row).findViewById(R.id.btn_play1).performClick();
		idle();
	}

	private void complete(int times) {
		for (int i = 0; i < times; i++) {
			// Advancing the clock by one tone length lets the player reach its end once per round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TONE_MILLIS));
		}
	}

	/**
	 * Taps Set on the row and waits for the worker thread's copy to open the save-as list.
	 */
	private ListView copy(int row) {
		// The dialog that was latest before the tap is remembered, so neither it nor any earlier
		// dialog is mistaken for the new list.
		Dialog before = ShadowDialog.getLatestDialog();
		list().getChildAt(row).findViewById(R.id.btn_setting1).performClick();
		for (int i = 0; i < 2000; i++) {
			idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			// The progress dialog is also new but has no main_grid_view, so the wait goes on until
			// the save-as list appears.
			if (latest != before && latest.findViewById(R.id.main_grid_view) != null) {
				return (ListView) latest.findViewById(R.id.main_grid_view);
			}
		}
		throw new AssertionError("the save-as list did not open");
	}

	private void choose(ListView options, int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No view is passed, and the position doubles as the item id.
		options.performItemClick(null, position, position);
		// Every choice is expected to dismiss the save-as dialog.
		assertFalse(dialog.isShowing());
	}

	private static void idle() {
		try {
			// The sleep gives worker threads time to post their results; idle() then runs
			// everything due on the main looper.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			// Rethrown unchecked so that callers need not declare InterruptedException.
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
