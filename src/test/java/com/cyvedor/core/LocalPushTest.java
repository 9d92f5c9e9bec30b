/*
 * Follows the local push list from the game to LocalPushService. SYNative hands the list over as
 * JSON in a service intent. The service drops or advances entries against the current time and
 * saves them to a file, and it reloads that file when restarted without an intent. On destroy it
 * broadcasts its list so that a receiver can start it again. Due entries raise a notification only
 * while the app is in the background.
 */
package com.cyvedor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvedor.GameTest;
import com.cyvedor.xiyou.Xiyou;
import com.cyvedor.xy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocalPushTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String entry(String name, double time, int repeat) {
		// Builds one JSON object with LocalPushData's field names; the message is "msg " plus the
		// name so that later checks can match it.
		return String.format("{\"mNameString\":\"%s\",\"mMsgString\":\"msg %s\",\"mPushTime\":%.3f,\"mRepeatType\":%d}", name, name, time, repeat);
	}

	private static double now() {
		return System.currentTimeMillis() / 1000.0;
	}

	/** The game hands its list over; Android starts the service with the intent it was given. */
	private LocalPushService handOver(String... entries) {
		// "1" means the list was accepted. The recorded intent is then fed to a real service
		// instance, because started services are only recorded, not run.
		assertEquals("1", SYNative.setLocalPushList("[" + String.join(",", entries) + "]"));
		Intent intent = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(LocalPushService.class, intent).create().startCommand(0, 1).get();
	}

	private static List<String> names(List<LocalPushData> list) {
		List<String> names = new ArrayList<String>();
		for (LocalPushData data : list) {
			// Times are rounded to whole seconds, so a daily entry at 1700086390.0 reads
			// "daily@1700086390/1".
			names.add(data.mNameString + "@" + Math.round(data.mPushTime) + "/" + data.mRepeatType);
		}
		return names;
	}

	@Test
	public void handedListIsFilteredAndStored() throws Exception {
		startGame(true);
		long t = Math.round(now());
		// A one-off entry in the future stays, and a one-off entry ten seconds past is dropped. A
		// daily entry three days and ten seconds past moves forward by whole days to the first
		// time after now: t - 3*86400 - 10 becomes t + 86400 - 10.
		LocalPushService service = handOver(entry("later", t + 3600, 0), entry("gone", t - 10, 0), entry("daily", t - 3 * 86400 - 10, 1));
		assertEquals(List.of("later@" + (t + 3600) + "/0", "daily@" + (t + 86400 - 10) + "/1"), names(service.readLocalList()));
		assertTrue(new File(LocalPushService.getSDCardPath(), "xiyoupmsg.dat").isFile());
		// With these arguments the time 7 comes back unchanged.
		assertEquals(7.0, service.getCycleTime(7, 0, 100), 0);
	}

	@Test
	public void stickyRestartReloadsTheFile() throws Exception {
		startGame(true);
		long t = Math.round(now()) + 3600;
		handOver(entry("a", t, 0), entry("b", t, 2));
		LocalPushService restarted = Robolectric.buildService(LocalPushService.class).create().get();
		// A null intent is how Android restarts a sticky service, and the service then takes its
		// list from the file.
		restarted.onStartCommand(null, 0, 2);
		try (FileOutputStream out = new FileOutputStream(new File(LocalPushService.getSDCardPath(), "xiyoupmsg.dat"))) {
			out.write("not json".getBytes());
		}
		// After the file is overwritten with text that isn't JSON, the restart keeps the two
		// entries it already had, as the broadcasts below show.
		restarted.onStartCommand(null, 0, 3);
		restarted.sendRestartBC();
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(2, broadcast.getIntExtra("size", 0));
		// Parcel extras are keyed data0, data1 and so on in list order, so entry b is data1.
		assertEquals("b", ((LocalPushData) broadcast.getParcelableExtra("data1")).mNameString);
		restarted.onDestroy();
		assertEquals(2, shadowOf(app).getBroadcastIntents().get(1).getIntExtra("size", 0));
	}

	@Test
	public void destroyBroadcastsAndTheReceiverRestartsFromTheFile() {
		startGame(true);
		long t = Math.round(now()) + 3600;
		LocalPushService service = handOver(entry("a", t, 1));
		service.onDestroy();
		// Destroying the service both starts it again directly and broadcasts the restart action
		// with the list size.
		assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("size", 0));
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("Nomoga_Xiyou_RestartService", broadcast.getAction());
		assertEquals(1, broadcast.getIntExtra("size", 0));
		// Idling runs the receiver, which starts the service again with the list carried as
		// parcels.
		idle();
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(LocalPushService.class.getName(), again.getComponent().getClassName());
		assertEquals("a", ((LocalPushData) again.getParcelableExtra("data0")).mNameString);
	}

	@Test
	public void dueEntriesNotifyOnlyInBackgroundAndMoveOn() throws Exception {
		startGame(true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		inFront(false);
		// The entry is one second ahead, so the daily entry falls due while waitFor polls.
		long t = Math.round(now()) + 1;
		LocalPushService service = handOver(entry("daily", t, 1), entry("once", t + 3600, 0));
		// The due daily entry moves on one day, while the one-off entry due in an hour is left
		// untouched.
		waitFor(service, "daily@" + (t + 86400) + "/1", "once@" + (t + 3600) + "/0");
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("msg daily", shown.tickerText.toString());
		assertEquals(R.drawable.icon, shown.icon);
		assertEquals("西游传奇", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("msg daily", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Xiyou.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		inFront(true);
		nm.cancelAll();
		t = Math.round(now()) + 1;
		service = handOver(entry("once", t, 0), entry("weekly", t, 2));
		// With the app in front, the due one-off entry is dropped and the weekly one advances
		// seven days, yet no notification is shown.
		waitFor(service, "weekly@" + (t + 7 * 86400) + "/2");
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	private static void waitFor(LocalPushService service, String... expected) throws InterruptedException {
		List<String> now = null;
		// Entries fall due by the wall clock, so this polls every 100 ms for up to five seconds of
		// real time until the stored list matches.
		for (int i = 0; i < 50 && !List.of(expected).equals(now); i++) {
			Thread.sleep(100);
			now = names(service.readLocalList());
		}
		assertEquals(List.of(expected), now);
	}
}
