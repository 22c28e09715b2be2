package com.evvivo.architect;

/**
 * Pixels of a text texture together with the size of the text on it.
 */
public class BitmapDataWithSize {

	private final int[] pixels;
	private final int height;
	private final int width;

	public BitmapDataWithSize(final int[] pixels, final int height, final int width) {
		this.pixels = pixels;
		this.height = height;
		this.width = width;
	}

	public int[] getPixels() {
		return this.pixels;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}
}
