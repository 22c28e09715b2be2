/*
 * Holds optional values of several types, each set and read through its own setter and getter, and
 * copy builds a new holder carrying the same values.
 */
package unnamed;

/**
 * holder for optional values of several types
 *
 */
class ImageDataHolder {

	private int[] intArray;
	/**
	 * Boxed types let null mark a value that was never set.
	 */
	private Float floatValue;
	private String stringValue;
	private Long longValue;
	private Double doubleValue;


	public void setFloatValue(final Float floatValue) {
		this.floatValue = floatValue;
	}

	
	public void setStringValue(final String stringValue) {
		this.stringValue = stringValue;
	}

	
	public void setLongValue(final Long longValue) {
		this.longValue = longValue;
	}

	
	public void setDoubleValue(final Double doubleValue) {
		this.doubleValue = doubleValue;
	}

	
	public int[] getIntArray() {
		return intArray;
	}
	
	public void setIntArray(final int[] intArray) {
		this.intArray = intArray;
	}

	
	public Float getFloatValue() {
		return floatValue;
	}

	
	public String getStringValue() {
		return stringValue;
	}
	
	public Long getLongValue() {
		return longValue;
	}
	
	public Double getDoubleValue() {
		return doubleValue;
	}

	public final ImageDataHolder copy() {
		final ImageDataHolder imageDataHolder = new ImageDataHolder();
		imageDataHolder.setFloatValue(floatValue);
		imageDataHolder.setDoubleValue(doubleValue);
		// Only the array reference is passed on, so the copy and the original share one array and
		// a change to its elements shows in both.
		imageDataHolder.setIntArray(intArray);
		imageDataHolder.setStringValue(stringValue);
		imageDataHolder.setLongValue(longValue);
		return imageDataHolder;
	}
}
