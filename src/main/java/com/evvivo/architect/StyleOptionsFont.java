package com.evvivo.architect;

/**
 * Stores colours as ARGB. The no-argument constructor leaves everything 0, so alpha is 0.
 */
public class StyleOptionsFont {

	private int fontColor = 0;
	private int backgroundColor = 0;
	private int fontStyle = 0;

	public StyleOptionsFont() {}

	/**
	 * @param fontColor  RGBA hex-value for the text color
	 * @param backgroundColor  RGBA hex-value for the background color
	 * @param fontStyle  1 bold, 2 italic, any other value plain
	 */
	public StyleOptionsFont(final int fontColor, final int backgroundColor, final int fontStyle) {
		// rotate RGBA to ARGB
		this.fontColor = (fontColor >>> 8) | (fontColor << 24);
		this.backgroundColor = (backgroundColor >>> 8) | (backgroundColor << 24);
		this.fontStyle = fontStyle;
	}

	public int getFontColor() {
		return this.fontColor;
	}

	public int getBackgroundColor() {
		return this.backgroundColor;
	}

	public int getFontStyle() {
		return this.fontStyle;
	}
}
