/*
 * Plays sounds by URL with one Android MediaPlayer per play call. Each call is keyed by an int id
 * that play returns at once, while setup runs on a new thread. Network and asset URLs are read
 * directly unless cache has first copied the sound into the cache directory, in which case the
 * local copy is used. Players live in players; idsByUrl groups them for unload, and activeIds
 * tracks which ones pauseAll and resumeAll touch. All three are changed under the players lock.
 * Counted loops are replayed through internalListener, which wraps the caller's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.ByteArrayBuffer;

public class SoundPlayer {
	private final Activity activity;
	/**
	 * Holds only players that prepared successfully; entries leave on stop, unload, completion,
	 * setup failure or releaseAll.
	 */
	private final Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();
	/**
	 * Pre-incremented, so the first id handed out is 1; cache errors, which belong to no playback,
	 * report -1.
	 */
	private int nextId = 0;

	/**
	 * A URL's list gains the id each time a player for it is prepared, each replay of a counted
	 * loop included.
	 */
	private final Map<String, List<Integer>> idsByUrl = new HashMap<String, List<Integer>>();
	private final SoundEventListener listener;

	/**
	 * Filled by cache on its worker threads, hence the concurrent map; read by playback threads.
	 */
	private final Map<String, String> localPaths = new ConcurrentHashMap<String, String>();
	/**
	 * Holds ids whose players started and have not yet completed or failed. stop and unload leave
	 * ids here, and later lookups then find no player.
	 */
	private final List<Integer> activeIds = new ArrayList<Integer>();

	/**
	 * Cache tasks waiting for one of MAX_THREADS slots; threadCount counts the slots in use.
	 */
	private final List<Runnable> pendingTasks = new ArrayList<Runnable>();
	private Integer threadCount = 0;
	private static final int MAX_THREADS = 3;

	private static final String TAG = SoundPlayer.class.getSimpleName();

	/**
	 * Replays still owed per id; set only by onSoundStartsPlaying and read when a playback
	 * completes.
	 */
	private final HashMap<Integer, Integer> remainingLoops = new HashMap<Integer, Integer>();

	private final SoundEventListener internalListener = new SoundEventListener() {
		@Override
		public void onSoundFinishedPlaying(String soundUrl, int id) {
			// A finished playback with loops left starts again under the same id, so the id that
			// play returned stops it and gets its finish.
			if (hasRemainingLoops(id)) {
				// Replays with the stored count as the new loop value, so its start report lowers
				// the count by one.
				startPlayback(soundUrl, getRemainingLoops(id), id);
			} else if (listener != null) {
				listener.onSoundFinishedPlaying(soundUrl, id);
			}
		}

		@Override
		public void onSoundFinishedLoading(String soundUrl) {
			if (listener != null) {
				listener.onSoundFinishedLoading(soundUrl);
			}
		}

		@Override
		public void onSoundError(String soundUrl, int id, String message) {
			if (listener != null) {
				listener.onSoundError(soundUrl, id, message);
			}
		}

		@Override
		public void onSoundStartsPlaying(String soundUrl, int id, int looped) {
			// Example: play(url, 3) reports looped 2, so 2 is stored. The first completion replays
			// with 2, which reports 1; the next replays with 1, which reports 0 and removes the
			// entry. The third completion then reaches the outer listener, after three plays in
			// all.
			synchronized (remainingLoops) {
				if (remainingLoops.containsKey(id)) {
					remainingLoops.remove(id);
				}

				if (looped > 0) {
					remainingLoops.put(id, looped);
				}
			}

			if (listener != null) {
				listener.onSoundStartsPlaying(soundUrl, id, looped);
			}
		}
	};

	private boolean hasRemainingLoops(int id) {
		return getRemainingLoops(id) > 0;
	}

	private int getRemainingLoops(int id) {
		if (remainingLoops != null && remainingLoops.containsKey(id)) {
			return remainingLoops.get(id);
		}

		return 0;
	}

	public SoundPlayer(Activity activity, SoundEventListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/*
	 * ############################################################################################### ** Basic playback functionality
	 * **
	 * ###############################################################################################
	 */

	public int play(String soundUrl) {
		// Loop 1 plays once: its start report stores no remaining count.
		return startPlayback(soundUrl, 1);
	}

	public int playLooped(String soundUrl) {
		// A negative loop sets MediaPlayer's own looping and sends no start report, so it plays
		// until stopped or unloaded.
		return startPlayback(soundUrl, -1);
	}

	public int play(String soundUrl, int loop) {
		return startPlayback(soundUrl, loop);
	}

	/**
	 * Releases and forgets the player but leaves the id in idsByUrl and activeIds; an unknown or
	 * already stopped id is ignored.
	 */
	public void stop(int id) {
		synchronized (players) {
			// If there is a player matching this id and the player exists
			if (players != null && players.get(id) != null) {
				MediaPlayer player = players.get(id);

				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				players.remove(id);
			}
		}
	}

	private int startPlayback(final String soundUrl, final int loop) {
		// The id is reserved and returned before the player exists, so stop on it right away finds
		// nothing yet.
		return startPlayback(soundUrl, loop, ++nextId);
	}

	private int startPlayback(final String soundUrl, final int loop, final Integer id) {
		synchronized (id) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// Setup holds the players lock throughout, including a blocking prepare on
					// network data, so stop, unload, pauseAll and resumeAll wait for it.
					synchronized (players) {
						MediaPlayer player = null;
						try {
							player = new MediaPlayer();

							boolean localFileAvailable = false;

							if (localPaths.containsKey(soundUrl)) {
								try {
									String localPath = localPaths.get(soundUrl);
									File localFile = new File(localPath);

									FileInputStream fis = null;

									if (localFile.exists() && localFile.isFile()) {
										fis = new FileInputStream(localFile);
										// The player takes its own reference to the descriptor, so
										// closing the stream right after leaves the data source
										// usable.
										player.setDataSource(fis.getFD());
										fis.close();
										localFileAvailable = true;
									}

								} catch (Exception ex) {
									// A local copy that cannot be opened falls back to the
									// original URL below.
									ex.printStackTrace();
								}
							}

							if (!localFileAvailable) {
								URL sound = new URL(soundUrl);
								// Asset URLs are opened through AssetManager.openFd after cutting
								// everything up to /android_asset/; other URLs go to MediaPlayer
								// as strings.
								if (!ImageUtil.isLocalAsset(sound)) {
									player.setDataSource(soundUrl);
								} else {
									AssetFileDescriptor afd = activity.getAssets().openFd(stripAssetPrefix(sound.toString()));
									player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
									afd.close();
								}
							}
							// Only negative loop counts loop natively; counted loops replay
							// through the completion listener.
							player.setLooping(loop < 0);
							player.prepare();

							players.put(id, player);

							if (!idsByUrl.containsKey(soundUrl)) {
								idsByUrl.put(soundUrl, new ArrayList<Integer>());
							}
							idsByUrl.get(soundUrl).add(id);

							player.start();

							// Skipped for native looping, so a looped sound stores no remaining
							// count and reports no start.
							if (loop >= 0) {
								internalListener.onSoundStartsPlaying(soundUrl, id, loop - 1);
							}

							activeIds.add(id);

							// Completion and error callbacks post listener work to the UI thread; they
							// change activeIds under the players lock, as every other use of it does.
							player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								public boolean onError(MediaPlayer mp, final int what, final int extra) {
									synchronized (players) {
										activeIds.remove(id);

										activity.runOnUiThread(new Runnable() {
											public void run() {
												// Error and completion callbacks reach the listener
												// on the UI thread, while the start report above
												// runs on this worker thread.
												internalListener.onSoundError(soundUrl, id, what + ", " + extra);
											}
										});
									}

									return true;
								}
							});

							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									synchronized (players) {
										activeIds.remove(id);
										// The finished player is let go before a counted loop
										// starts the next one under the same id.
										players.remove(id);
										mp.release();

										activity.runOnUiThread(new Runnable() {
											public void run() {
												internalListener.onSoundFinishedPlaying(soundUrl, id);
											}
										});
									}
								}
							});
						} catch (Exception ex) {
							// Any failure while setting up is reported with this id; the player is
							// released and not stored.
							if (player != null) {
								players.remove(id);
								player.release();
							}
							ex.printStackTrace();
							// This error report runs on the worker thread, not on the UI thread.
							internalListener.onSoundError(soundUrl, id, ex.getMessage());
						}
					}
				}
			};

			// Playback setup always gets its own thread; only cache goes through the MAX_THREADS
			// limit.
			new Thread(task).start();

			return id;
		}
	}

	/**
	 * For example, a URL ending in /android_asset/a/b.mp3 becomes a/b.mp3; input without the
	 * marker passes through unchanged.
	 */
	private String stripAssetPrefix(String input) {
		if (input.contains("/android_asset/")) {
			input = input.substring(input.indexOf("/android_asset/") + "/android_asset/".length());
		}
		return input;
	}

	/**
	 * Stops and releases every player started for the URL and drops the URL's id list; localPaths
	 * keeps any cached copy, so later plays still use it.
	 */
	public void unload(String soundUrl) {
		synchronized (players) {
			// If there is a list with ids matching this url and this list is not null
			if (idsByUrl != null && idsByUrl.containsKey(soundUrl) && idsByUrl.get(soundUrl) != null) {
				for (Integer id : idsByUrl.get(soundUrl)) {
					MediaPlayer player = players.get(id);

					// If there is a player matching this id
					if (player != null) {
						if (player.isPlaying()) {
							player.stop();
						}

						// We first need to release the player to free resources
						player.release();

						players.remove(id);
					}
				}

				idsByUrl.remove(soundUrl);
			}
		}
	}

	public void resumeAll() {
		synchronized (players) {
			// Restarts each tracked player that is not playing; a completed player has already
			// left activeIds.
			for (Integer id : activeIds) {
				MediaPlayer player = players.get(id);

				if (player != null && !player.isPlaying()) {
					player.start();
				}
			}
		}
	}

	public void pauseAll() {
		synchronized (players) {
			for (Integer id : activeIds) {
				MediaPlayer player = players.get(id);

				if (player != null && player.isPlaying()) {
					player.pause();
				}
			}
		}
	}

	/**
	 * Runs at the end of each cache task, whether it succeeded or failed; when a waiting task is
	 * started the count stays the same, since the slot passes to it.
	 */
	private void onTaskFinished() {
		synchronized (threadCount) {
			synchronized (pendingTasks) {
				// The finished task's slot goes to the oldest waiting task, or is freed.
				if (pendingTasks.size() > 0) {
					Runnable pendingTask = pendingTasks.get(0);
					new Thread(pendingTask).start();
					pendingTasks.remove(0);
				} else {
					threadCount--;
				}
			}
		}
	}

	private void runLimited(Runnable task) {
		synchronized (threadCount) {
			synchronized (pendingTasks) {
				// Tasks start while fewer than MAX_THREADS run; later ones wait in order until
				// onTaskFinished starts the oldest one.
				if (threadCount >= MAX_THREADS) {
					pendingTasks.add(task);
				} else {
					threadCount++;
					new Thread(task).start();
				}
			}
		}
	}

	/**
	 * Copies the sound into the cache directory under a name of its own; later playbacks of this
	 * URL read that file.
	 */
	public void cache(final String soundUrl) {
		Log.i(TAG, "cache Sound: " + soundUrl);

		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					// createTempFile gives each cache call a new file, so caching a URL twice
					// leaves two files, and localPaths points at the one recorded last.
					File destinationFile = File.createTempFile("sound", ".tmp", activity.getCacheDir());
					String desFileName = destinationFile.getAbsolutePath();
					FileOutputStream outputStream;

					URL source = new URL(soundUrl);

					InputStream is = null;
					if (ImageUtil.isLocalAsset(source)) {
						is = openAsset(activity, source.toString());
					} else {
						is = source.openConnection().getInputStream();
					}

					BufferedInputStream bis = new BufferedInputStream(is);

					int current = 0;
					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					try {
						// Reads byte by byte into a growable buffer, holding the whole sound in
						// memory before writing it out.
						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
						}
					} finally {
						bis.close();
					}

					outputStream = new FileOutputStream(destinationFile);
					try {
						outputStream.write(baf.toByteArray());
					} finally {
						outputStream.close();
					}

					// Recorded only after the file is fully written and closed, so playback never
					// picks up a partial copy.
					localPaths.put(soundUrl, desFileName);
					internalListener.onSoundFinishedLoading(soundUrl);
				} catch (Exception ex) {
					// -1 marks a caching error that belongs to no playback id; the listener still
					// runs on this background thread.
					internalListener.onSoundError(soundUrl, -1, ex.getMessage());
				}
				onTaskFinished();
			}
		};
		runLimited(task);
	}

	private InputStream openAsset(Context context, String name) throws IOException {
		// Same stripping as stripAssetPrefix, here for AssetManager.open.
		if (name.contains("/android_asset/")) {
			name = name.substring(name.indexOf("/android_asset/") + "/android_asset/".length());
		}

		return context.getAssets().open(name);
	}

	/**
	 * Releases every stored player but leaves idsByUrl, activeIds and cached paths; lookups for
	 * the old ids then find no player.
	 */
	public void releaseAll() {
		synchronized (players) {
			if (players != null && players.values() != null) {
				for (MediaPlayer player : players.values()) {
					if (player.isPlaying()) {
						player.stop();
					}
					player.release();
				}

				players.clear();
			}
		}
	}
}
