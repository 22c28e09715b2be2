/*
 * Drives MediaPlayerActivity the way the engine's video callback starts it, and with intents
 * carrying audio or missing extras. The activity builds its views in code, so the tests reach them
 * by child index under android.R.id.content. They fire the player's listeners through Robolectric
 * shadows to follow the progress, completion and pause paths.
 */
package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvivo.tools.activities.MediaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The video callback of the engine and the player activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	private static ActivityController<MediaPlayerActivity> player(Intent intent) {
		return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
	}

	/**
	 * The activity's root view is the first child of the content frame, and the tests index into
	 * it from there.
	 */
	private static ViewGroup content(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void videoCallbackOpensThePlayer() throws Exception {
		ArchitectWebView webView = Host.webViewOf(Host.createdView());
		webView.startVideoPlayerCallback("http://127.0.0.1/clip.mp4");
		// The callback starts the activity from the web view's context, so the started intent is
		// read from that activity's shadow.
		Intent intent = shadowOf((Activity) webView.getContext()).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<MediaPlayerActivity> controller = player(intent);
		ViewGroup content = content(controller.get());
		VideoView video = (VideoView) content.getChildAt(0);
		assertEquals("http://127.0.0.1/clip.mp4", shadowOf(video).getVideoURIString());
		ProgressBar progress = (ProgressBar) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Preparing the video hides the progress bar that is shown while it loads.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, progress.getVisibility());

		// Reaching the end of the clip finishes the activity with no user action.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void audioShowsItsTitleAndPlays() {
		// Every source reports a 300 ms duration and no preparation delay, and the create listener
		// captures the shadow of the player that the activity makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
		Intent intent = new Intent().putExtra(MediaPlayerActivity.EXTRA_MEDIA_URI, "http://127.0.0.1/song.mp3")
				.putExtra(MediaPlayerActivity.EXTRA_MEDIA_TYPE, "AUDIO").putExtra(MediaPlayerActivity.EXTRA_MEDIA_TITLE, "Song");
		ActivityController<MediaPlayerActivity> controller = player(intent);
		LinearLayout box = (LinearLayout) content(controller.get()).getChildAt(0);
		TextView title = (TextView) box.getChildAt(0);
		assertEquals("Song", title.getText().toString());
		// At xhdpi the density is 2, so a 28 px title is 14 scaled pixels.
		assertEquals(28f, title.getTextSize(), 0f);
		assertFalse(controller.get().isFinishing());
		assertTrue(created[0].isReallyPlaying());

		// Leaving the foreground finishes the audio player too.
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void missingDataShowsTheMessage() {
		// With a type but no media URI, the activity shows only the message, which sits directly
		// in the content frame rather than inside a layout.
		ActivityController<MediaPlayerActivity> controller = player(new Intent().putExtra(MediaPlayerActivity.EXTRA_MEDIA_TYPE, "video"));
		TextView text = (TextView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("File is not available. Please check data!", text.getText().toString());
	}
}
