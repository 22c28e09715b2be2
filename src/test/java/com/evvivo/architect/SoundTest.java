package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * Sounds played for the engine, with the engine's side written down by EngineShadows; the media
 * player's knowledge of the media is the host's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EngineShadows.ShadowArchitectWebView.class })
public class SoundTest {

	private static final String BEEP = "file:///android_asset/beep.wav";

	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	private ArchitectView view;
	private ArchitectWebView webView;

	@Before
	public void setUp() throws Exception {
		EngineShadows.calls.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		view = Host.createdView();
		view.onResume();
		webView = Host.webViewOf(view);
	}

	private ShadowMediaPlayer startedPlayer(int count) throws InterruptedException {
		Host.waitFor(() -> players.size() == count && players.get(count - 1).getOnCompletionListener() != null);
		return players.get(count - 1);
	}

	private void complete(ShadowMediaPlayer player) {
		player.invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cachedSoundPlaysFromTheCache() throws Exception {
		webView.soundLoadUrlCallback(BEEP);
		webView.soundLoadUrlCallback(BEEP);
		Host.waitFor(() -> EngineShadows.calls.size() == 2);
		File[] cached = webView.getContext().getCacheDir().listFiles((dir, name) -> name.endsWith(".tmp"));
		assertEquals(2, cached.length);
		assertEquals(2444, cached[0].length());

		int id = webView.soundPlayCallback(BEEP);
		ShadowMediaPlayer player = startedPlayer(1);
		assertTrue(player.isReallyPlaying());
		complete(player);
		assertTrue(EngineShadows.calls.contains("onSoundFinishedPlaying " + BEEP + " " + id));
		assertEquals(State.END, player.getState());
	}

	@Test
	public void countedLoopsReplayUnderTheirIdUntilDone() throws Exception {
		int id = webView.soundPlayLoopCallback(BEEP, 3);
		complete(startedPlayer(1));
		complete(startedPlayer(2));
		assertTrue(EngineShadows.calls.isEmpty());
		complete(startedPlayer(3));
		assertEquals("[onSoundFinishedPlaying " + BEEP + " " + id + "]", EngineShadows.calls.toString());

		int stopped = webView.soundPlayLoopCallback(BEEP, 3);
		complete(startedPlayer(4));
		ShadowMediaPlayer secondPass = startedPlayer(5);
		webView.soundStopCallback(stopped);
		assertEquals(State.END, secondPass.getState());
	}

	@Test
	public void stopPauseResumeAndUnload() throws Exception {
		int first = webView.soundPlayCallback(BEEP);
		ShadowMediaPlayer firstPlayer = startedPlayer(1);
		webView.soundInstantPlayCallback(BEEP);
		ShadowMediaPlayer secondPlayer = startedPlayer(2);

		webView.soundStopCallback(first);
		assertEquals(State.END, firstPlayer.getState());

		view.onPause();
		assertEquals(State.PAUSED, secondPlayer.getState());
		view.onResume();
		assertEquals(State.STARTED, secondPlayer.getState());

		webView.soundDestroyCallback(BEEP);
		assertEquals(State.END, secondPlayer.getState());

		webView.soundPlayCallback(BEEP);
		ShadowMediaPlayer thirdPlayer = startedPlayer(3);
		view.onDestroy();
		assertEquals(State.END, thirdPlayer.getState());
	}

	@Test
	public void errorsAreReportedToTheEngine() throws Exception {
		webView.soundLoadUrlCallback("no url");
		webView.soundPlayCallback("no url");
		Host.waitFor(() -> EngineShadows.calls.size() == 2);
		assertTrue(EngineShadows.calls.stream().allMatch(call -> call.startsWith("onSoundError no url")));

		view.onLowMemory();
		webView.soundLoadUrlCallback(BEEP);
		assertEquals("onSoundError " + BEEP + " LOW MEMORY ERROR ", EngineShadows.calls.get(2));
		view.onPause();
		view.onResume();
		webView.soundLoadUrlCallback(BEEP);
		Host.waitFor(() -> EngineShadows.calls.size() == 4);
		assertEquals("onSoundFinishedLoading " + BEEP, EngineShadows.calls.get(3));
	}
}
