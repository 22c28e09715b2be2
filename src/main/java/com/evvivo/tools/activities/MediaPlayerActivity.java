/*
 * Plays one audio or video item described by intent extras for type, URI and title in a
 * full-screen activity. Each onResume reads the extras and shows an error text if the URI or type
 * is missing. A type of "audio", matched without regard to case, builds a title layout and plays
 * through the activity's own MediaPlayer; any other type is played in a VideoView, whose progress
 * spinner is hidden once the video is prepared. Video completion, any exception during setup and
 * every pause finish the activity, and a pause also releases the audio player.
 */
package com.evvivo.tools.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import unnamed.ImageUtil;

public class MediaPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public static final String EXTRA_MEDIA_TYPE     = "mediatype"; //$NON-NLS-1$
	public static final String EXTRA_MEDIA_TITLE    = "mediatitle"; //$NON-NLS-1$
	public static final String EXTRA_MEDIA_URI      = "mediaUri"; //$NON-NLS-1$

	public final static String TYPE_AUDIO = "audio"; //$NON-NLS-1$
	public final static String TYPE_VIDEO = "video"; //$NON-NLS-1$

	/**
	 * These fields keep their previous values across resumes, because extras overwrite them only
	 * when present.
	 */
	private Uri uri;
	private String mediaType;
	private String title;

	/**
	 * Set only on the audio path; released and cleared in onPause.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Created only on the video path, which is also the only path that registers onPrepared.
	 */
	private ProgressBar progressBar;

	/**
	 * The null check and the reset make repeated calls harmless.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void playAudio(final Uri uri) {

		// Assigned before setDataSource, so onPause can release the player even when setup fails.
		mediaPlayer = new MediaPlayer();

		try {
			mediaPlayer.setDataSource(this, uri);
		}catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		try {
			// prepare is synchronous and blocks the UI thread until the audio is ready.
			mediaPlayer.prepare();
		}catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		mediaPlayer.start();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs before any setContentView call in this method, which a window feature request
		// requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			final Bundle extras = this.getIntent().getExtras();
			// With no extras, playback depends on the fields from an earlier resume; on a first
			// launch they are null and the error text is shown.
			if (extras == null) {
				// ignore for now, check afterwards in general
			} else {
				final String mediaTypeExtra = extras.getString(EXTRA_MEDIA_TYPE);
				final String uriStringExtra = extras.getString(EXTRA_MEDIA_URI);
				final String titleExtra = extras.getString(EXTRA_MEDIA_TITLE);

				if (mediaTypeExtra != null) {
					this.mediaType = mediaTypeExtra;
				}

				if (uriStringExtra != null) {
					this.uri = Uri.parse(uriStringExtra);
				}
				
				if (titleExtra != null) {
					this.title = titleExtra;
				}
			}
			// Any type other than "audio", including unknown strings, falls through to the video
			// branch.
			if (this.uri == null || this.mediaType == null) {
				final TextView text = new TextView(this);
				text.setText("File is not available. Please check data!"); //$NON-NLS-1$
				this.setContentView(text);
			}else if(TYPE_AUDIO.equalsIgnoreCase(this.mediaType)){

				final LinearLayout newContent 		= new LinearLayout(this);
				newContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				newContent.setGravity(Gravity.CENTER);
				newContent.setOrientation(LinearLayout.VERTICAL);

				final LinearLayout relLayout 		= new LinearLayout(this);
				relLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				relLayout.setGravity(Gravity.CENTER);
				final int paddingPx 				= ImageUtil.dpToPx(this, 5);
				relLayout.setPadding(paddingPx,paddingPx,paddingPx,paddingPx);
				relLayout.setOrientation(LinearLayout.VERTICAL);

				final TextView titleText 			= new TextView(this);
				titleText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				final int padding 					= ImageUtil.dpToPx(this, 7);
				titleText.setPadding(padding,padding,padding,padding);

				final int textSize 					= ImageUtil.dpToPx(this, 14);
				// The size is computed in pixels and applied with COMPLEX_UNIT_PX, so it scales
				// with screen density but not with the user's font scale.
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				
				final Typeface typeFace 			= Typeface.create("", Typeface.BOLD); //$NON-NLS-1$
				titleText.setTypeface(typeFace);
				
				if (this.title != null) {
					titleText.setText(this.title);
				}

				relLayout.addView(titleText);

				newContent.addView(relLayout);

				this.setContentView(newContent);

				// Called after the content view is set, so the title is visible while prepare
				// blocks.
				playAudio(this.uri);
			}else{
				try{
					final FrameLayout newContent 		= new FrameLayout(this);
					newContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					newContent.setBackgroundColor(Color.BLACK);

					final VideoView videoView 		= new VideoView(this);
					// The video fills the width, wraps its height and is centred vertically on the
					// black frame.
					videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
					newContent.addView(videoView);

					final LinearLayout layout 		= new LinearLayout(this);
					layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

					this.progressBar = new ProgressBar(this);
					this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 17.0f));
					this.progressBar.setVisibility(View.VISIBLE);

					layout.addView(this.progressBar);

					newContent.addView(layout);

					this.setContentView(newContent);

					videoView.setVideoURI(this.uri);
					final MediaController mController = new MediaController(this);
					videoView.setMediaController(mController);
					// Both listeners are registered before start, so onPrepared hides the spinner
					// and onCompletion closes the activity.
					videoView.setOnCompletionListener(this);
					videoView.setOnPreparedListener(this);

					videoView.start();
				} catch(final Exception ex){
					// Any failure while building or starting the video view closes the activity.
					finish();
				}
			}
		} catch (final Exception e) {
			// Catches failures on the other paths too, including parsing the extras and building
			// the audio layout.
			finish();
		}
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		// Registered only on the VideoView; the audio player has no completion listener.
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing and finishing on every pause means leaving the screen ends playback for good,
		// not just until the next resume.
		releasePlayer();
		this.finish();
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// Relies on progressBar, which exists only on the video path where this listener is set.
		this.progressBar.setVisibility(View.GONE);
	}
}
