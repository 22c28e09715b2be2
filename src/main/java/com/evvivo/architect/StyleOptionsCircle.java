package com.evvivo.architect;

/**
 * Stores colours as ARGB. The no-argument constructor leaves everything 0, so alpha is 0.
 */
public class StyleOptionsCircle {

	private int color = 0;
	private int outlineColor = 0;
	private int outlineSize = 0;

	public StyleOptionsCircle() {}

	/**
	 * @param color  RGBA hex-value for the background fill color
	 * @param outlineColor  RGBA hex-value for the background outline color
	 * @param outlineSize  background outline size
	 */
	public StyleOptionsCircle(final int color, final int outlineColor, final int outlineSize) {
		// rotate RGBA to ARGB
		this.color =  (color >>> 8) | (color << 24);
		// The same rotation as for color: 0x11223344 becomes 0x44112233.
		this.outlineColor = (outlineColor >>> 8) | (outlineColor << 24);
		this.outlineSize = outlineSize;
	}

	public int getColor() {
		return this.color;
	}

	public int getOutlineColor() {
		return this.outlineColor;
	}

	public int getOutlineSize() {
		return this.outlineSize;
	}


	/**
	 * 
	 * @return  extracted alpha value from background color, a value between 0 and 255
	 */
	public int getColorAlpha() {
		return extractAlpha(color);
	}

	/**
	 * @return  extracted alpha value from background outline color, a value between 0 and 255
	 */
	public int getOutlineAlpha() {
		return extractAlpha(this.outlineColor);
	}

	private static int extractAlpha(final int shifted_argb_color) {
		// The shift is arithmetic, so the mask is needed: 0xFF112233 >> 24 is -1, and masking
		// gives 255.
		return (shifted_argb_color >> 24) & 0xff;
	}
}
