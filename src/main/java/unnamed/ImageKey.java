package unnamed;

import java.net.URL;

/**
 * Identifies an image by its URL and the transformation applied to it; key of the cache and of
 * the image requests.
 */
public class ImageKey {

	public final BitmapTransformation transformation;
	public final URL url;

	public ImageKey(BitmapTransformation transformation, URL url) {
		this.transformation = transformation;
		this.url = url;
	}

	@Override
	public int hashCode() {
		int result = HashUtils.HASH_SEED;
		result = HashUtils.combine(result, this.transformation);
		// The URL's text stands for it, since URL.equals and hashCode resolve the host.
		result = HashUtils.combine(result, String.valueOf(this.url));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ImageKey)) return false;

		ImageKey other = (ImageKey) obj;
		return (this.transformation == null ? other.transformation == null : this.transformation.equals(other.transformation))
				&& String.valueOf(this.url).equals(String.valueOf(other.url));
	}
}
