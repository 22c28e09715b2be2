package unnamed;

/**
 * Class to filter out noise from sensor's measurement. It smoothes the data out.
 * 
 */
public class LowPassFilter {

	/** smoothed out values. */
	private float[] smoothedValues;

	/** This value must be between 1 and 360. The higher it is, the slower 
	 * new values get "blended in". */
	private int alpha;

	/**
	 * CONSTRUCTOR.
	 * 
	 * @param alpha This value must be between 1 and 360. The higher it is, the slower 
	 * new values get "blended in". 
	 * @throws IllegalArgumentException if alpha is not within the allowed range
	 */
	public LowPassFilter(int alpha) throws IllegalArgumentException {
		if (alpha < 1 || alpha > 360) {
			throw new IllegalArgumentException("Alpha need to be between 1 and 360");
		}
		this.alpha = alpha;
	}

	/**
	 * Smoothes out a given value
	 */
	public float[] smooth(float[] values) throws IllegalArgumentException {

		if (smoothedValues == null) {
			// The first call adopts the caller's array, so later calls modify that same array in
			// place.
			smoothedValues = values;
		}

		// Every later array must have the length of the first one.
		if (values.length != smoothedValues.length) {
			throw new IllegalArgumentException("Length of value-array wrong size. is: "
					+values.length+", should be: "+smoothedValues.length);
		}

		for (int i = 0; i < values.length; i++) {
			// The step is |difference|/alpha, capped at 1, so large jumps fully replace the value.
			// With alpha 10 and a difference of 5, the step is 0.5, so half the gap is closed.
			float delta = (values[i] - smoothedValues[i]) / alpha;

			if (delta < 0)           delta = -delta;
			if (delta > 1)           delta = 1f;

			smoothedValues[i] = smoothedValues[i] + 
					delta * (values[i] - smoothedValues[i]); 
		}

		return smoothedValues;
	}

	public int getAlpha() {
		return alpha;
	}
	/**
	 * Set the strength of the filter. 
	 * @param alpha This value must be between 1 and 360. The higher it is, the slower 
	 * new values get "blended in".
	 */
	public void setAlpha(int alpha) {
		if (alpha < 1 || alpha > 360) {
			throw new IllegalArgumentException("Alpha need to be between 1 and 360");
		}
		this.alpha = alpha;
	}

}
