/*
 * Callbacks for sound loading and playback events, each naming the sound by its path or URL.
 */
package unnamed;

public interface SoundEventListener {
	public void onSoundError(final String pathOrUrl, final int playId, final String errorMsg);
	public void onSoundFinishedLoading(final String pathOrUrl);
	public void onSoundFinishedPlaying(final String pathOrUrl, final int playId);
	public void onSoundStartsPlaying(final String pathOrUrl, final int playId, final int stream);
}
