/*
 * Pins LowPassFilter's outputs for a fixed three-sample sequence with argument 10, and its
 * rejections of a changed array length, a zero constructor argument and setAlpha(361).
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LowPassFilterTest {

	@Test
	public void smoothingSteps() {
		LowPassFilter filter = new LowPassFilter(10);
		assertArrayEquals(new float[] { 0f }, filter.smooth(new float[] { 0f }), 0f);
		assertArrayEquals(new float[] { 2.5f }, filter.smooth(new float[] { 5f }), 1e-6f);
		assertArrayEquals(new float[] { 100f }, filter.smooth(new float[] { 100f }), 0f);
		assertThrows(IllegalArgumentException.class, () -> filter.smooth(new float[] { 1f, 2f }));
		assertThrows(IllegalArgumentException.class, () -> new LowPassFilter(0));
		assertThrows(IllegalArgumentException.class, () -> filter.setAlpha(361));
	}
}
