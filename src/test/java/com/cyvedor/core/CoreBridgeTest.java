/*
 * Drives SYNative through the running game: memory warnings and figures, device and channel
 * answers, the full-screen movie player and its skip rule, keyboard state, and the Quick message
 * push. Results are read from the recorded Lua calls after idling the main looper.
 */
package com.cyvedor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvedor.GameTest;
import com.cyvedor.xiyou.Quick;
import com.cyvedor.xiyou.Xiyou;
import com.cyvedor.xy.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CoreBridgeTest extends GameTest {

	@Test
	public void lowMemoryReachesTheMemoryWarningListener() {
		Xiyou xiyou = startGame(true);
		// Listener 5 is registered first, and each low-memory or trim callback then pushes an
		// empty script to it, giving two entries.
		assertEquals("1", SYNative.startListenMemoryWarning(5));
		xiyou.onLowMemory();
		xiyou.onTrimMemory(80);
		idle();
		assertEquals(Arrays.asList("5: ", "5: "), lua);
	}

	@Test
	public void memoryFiguresAreInMegabytes() {
		startGame(true);
		long total = SYNative.getInstance().getTotalMemory();
		assertTrue(total > 0);
		Matcher m = Pattern.compile(" return \\{ total = ([\\d.]+), avail = ([\\d.]+), selfUse = ([\\d.]+) \\}").matcher(SYNative.getMemoryInfo());
		assertTrue(m.matches());
		// total is in bytes and the reported figure divides it by 1048576, so 2147483648 bytes
		// reads as 2048.
		assertEquals(total / 1048576.0, Double.parseDouble(m.group(1)), 0.01);
	}

	@Test
	public void deviceChannelAndCgAnswers() {
		// These answers need no running game, so this test starts none.
		assertEquals(Build.MODEL, SYNative.getDeviceName());
		assertEquals("10003", SYNative.getAppChannelInfo("channel", ""));
		assertEquals("1", SYNative.canPlayCG());
	}

	private SurfaceView startMovie(Xiyou xiyou, String path, int canSkip) {
		// Every source is reported as a 1000 ms clip, so a movie that starts ends within the two
		// seconds idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals("1", SYNative.playMovie(path, 9, canSkip));
		SurfaceView view = xiyou.findViewById(R.id.mv_display);
		assertNotNull(xiyou.findViewById(R.id.mv_stop));
		// Robolectric creates no real surface, so surfaceCreated is fired by hand on each
		// registered callback to let playback begin.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		idle();
		return view;
	}

	@Test
	public void moviePlaysToItsEndThenTellsLua() {
		Xiyou xiyou = startGame(true);
		startMovie(xiyou, "movie.mp4", 0);
		idle(Duration.ofSeconds(2));
		assertNull(xiyou.findViewById(R.id.mv_display));
		// Completion removes the movie views, pushes true to listener 9 and then releases that
		// listener.
		assertEquals(Arrays.asList("9:  return { true }", "release 9"), lua);
	}

	@Test
	public void touchSkipsMovieOnlyWhenSkippable() {
		Xiyou xiyou = startGame(true);
		SurfaceView view = startMovie(xiyou, "movie.mp4", 0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		// With canSkip 0 a touch changes nothing. The two-second idle lets that movie finish
		// before the next one starts, and its pushes are then cleared.
		assertEquals(Collections.emptyList(), lua);
		idle(Duration.ofSeconds(2));
		lua.clear();
		view = startMovie(xiyou, "movie.mp4", 1);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertNull(xiyou.findViewById(R.id.mv_display));
		assertEquals(Arrays.asList("9:  return { true }", "release 9"), lua);
	}

	@Test
	public void missingMovieTellsLuaFalse() {
		Xiyou xiyou = startGame(true);
		startMovie(xiyou, "missing.mp4", 1);
		assertNull(xiyou.findViewById(R.id.mv_display));
		// A source that can't be played ends at once: the views go and false is pushed, followed
		// by the release.
		assertEquals(Arrays.asList("9:  return { false }", "release 9"), lua);
	}

	@Test
	public void keyboardStateReachesItsListener() {
		startGame(true);
		SYNative.KeyBoardStateChange(1);
		idle();
		// State changes sent before initKeyBoardCallBack are dropped rather than queued.
		assertTrue("no listener yet", lua.isEmpty());
		assertEquals("1", SYNative.initKeyBoardCallBack(4));
		SYNative.KeyBoardStateChange(1);
		idle();
		assertEquals(Arrays.asList("4:  return { k_s = 1 }"), lua);
	}

	@Test
	public void quickPushesToItsListener() {
		startGame(true);
		Quick quick = Quick.getInstance();
		quick.setMsgListener(0);
		// With listener id 0 the message goes nowhere; only the push after setting 6 is recorded.
		quick.pushMessage("none");
		quick.setMsgListener(6);
		quick.pushMessage("return {type = 0}");
		idle();
		assertEquals(Arrays.asList("6: return {type = 0}"), lua);
	}
}
