/*
 * Fuses smoothed accelerometer and magnetometer readings into a rotation matrix, remaps it for the
 * display's rotation, and derives an azimuth and a coarse orientation index, which it fans out to
 * registered SensorCallback listeners. Sensors are registered only while two conditions hold: the
 * host activity is resumed (active) and at least one listener exists. onResume, addListener,
 * removeListener, onPause and onDestroy each check these to register or unregister the single
 * inner OrientationSensorListener. Listeners hear results only when sensor events arrive, through
 * the dispatch methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager implements ActivityLifecycleListener, ListenerRegistry {

    private static final String TAG = "OrientationManager";

    private final Context context;
    private final Display display;
    private final OrientationSensorListener listener;
    /**
     * Each callback receives every dispatch in registration order; add does not check for
     * duplicates, and one remove drops one entry.
     */
    private final List<SensorCallback> listeners;
    private final boolean useGyroscope;
    private final int sensorDelay;
    /**
     * Set by onResume and cleared by onPause and onDestroy; sensors run only while this is true
     * and listeners is non-empty.
     */
    private boolean active;

    public OrientationManager(Context context, int sensorDelay) {
        this.context = context;
        active = false;
        listeners = new ArrayList<SensorCallback>();

        // Only the four SensorManager delay constants are accepted; any other int throws here,
        // before any system service is looked up.
        if (sensorDelay != SensorManager.SENSOR_DELAY_FASTEST &&
                sensorDelay != SensorManager.SENSOR_DELAY_GAME &&
                sensorDelay != SensorManager.SENSOR_DELAY_NORMAL &&
                sensorDelay != SensorManager.SENSOR_DELAY_UI) {
            throw new IllegalArgumentException(
                    "Given delay has to be one of the SensorManager.SENSOR_DELAY_ constants.");
        }

        this.sensorDelay = sensorDelay;

        WindowManager mWindowManager
                = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is captured once; its rotation is read again on every sensor event to remap
        // axes.
        display = mWindowManager.getDefaultDisplay();
        this.useGyroscope = false;
        listener = new OrientationSensorListener();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Sensors start here only if listeners were added while paused; otherwise addListener
        // starts them when the first one arrives.
        active = true;
        if (!listeners.isEmpty()) {
            startSensors();
        }
    }

    @Override
    public void onPause(Activity activity) {
        active = false;
        SensorManager sensorManager
                = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Unregisters even when listeners remain, so sensors stop on every pause; the next
        // onResume restarts them if the list is still non-empty.
        sensorManager.unregisterListener(listener);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregisters only if still resumed, because after onPause the sensors are already
        // stopped; clearing the list means a later onResume starts nothing until a listener is
        // added.
        if (active) {
            active = false;
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(listener);
        }
        listeners.clear();
    }

    @Override
    public void addListener(SensorCallback callback) {
        // Sensors start only on the step from zero to one listener while resumed; the check must
        // run before the add, since afterwards the list is never empty.
        if (active && listeners.isEmpty()) {
            startSensors();
        }
        listeners.add(callback);
    }

    @Override
    public void removeListener(SensorCallback callback) {
        boolean result = listeners.remove(callback);
        // Stops sensors only if the callback was actually removed and the list is now empty while
        // resumed; removing an unknown callback changes nothing.
        if (result && active && listeners.isEmpty()) {
            SensorManager sensorManager
                    = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(listener);
        }
    }

    /**
     * One listener is registered for both the accelerometer and the magnetometer at the chosen
     * delay, so onSensorChanged tells them apart by sensor type.
     */
    private void startSensors() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(listener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                sensorDelay);
        sensorManager.registerListener(listener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                sensorDelay);
        if (useGyroscope) {
            sensorManager.registerListener(listener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    sensorDelay);
        }
    }

    /**
     * Called by the sensor listener with its own matrix and angle arrays, which it overwrites on
     * later events, so callbacks that keep them will see later values.
     */
    public void dispatchAlignmentChanged(float[] alignmentMatrix, float[] orientationAngles, float azimuth) {
        for (SensorCallback listener : listeners) {
            listener.onDeviceAlignmentChanged(alignmentMatrix, orientationAngles, azimuth);
        }
    }

    public void dispatchOrientationChanged(int orientation) {
        for (SensorCallback listener : listeners) {
            listener.onDeviceOrientationChanged(orientation);
        }
    }

    public void dispatchCompassAccuracyChanged(int accuracy) {
        for (SensorCallback listener : listeners) {
            listener.onCompassAccuracyChanged(accuracy);
        }
    }

    /**
     * Holds all fusion state and calls the dispatch methods from both sensor callbacks.
     */
    class OrientationSensorListener implements SensorEventListener {

        private final LowPassFilter magneticFilter;
        private final LowPassFilter accelFilter;

        public OrientationSensorListener() {
            magneticFilter = new LowPassFilter(25);
            accelFilter = new LowPassFilter(25);
        }

        /**
         * Each event updates one of the two smoothed vectors; events from any other sensor type
         * return before any computation.
         */
        public synchronized void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Values are cloned before filtering because the platform may reuse
                    // SensorEvent arrays.
                    gravity = accelFilter.smooth(event.values.clone());
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = magneticFilter.smooth(event.values.clone());
                    break;
                default:
                    return;
            }
            // Nothing is computed or dispatched until at least one event of each type has arrived,
            // since both vectors start null.
            if (geomagnetic != null && gravity != null) {
                // With 16-element arrays getRotationMatrix fills 4x4 matrices, which the
                // android.opengl.Matrix calls below require.
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                // Remapping keeps the matrix relative to the screen's current rotation; for
                // ROTATION_0 (the default case) a copy of the unmapped matrix is used.
                int orientation = display.getOrientation();
                switch (orientation) {
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
                        break;
                    default:
                        remappedMatrix = rotationMatrix.clone();
                        break;
                }
                // The index comes from the smoothed gravity vector, not from the matrix, and falls
                // back to the previous index when no axis dominates.
                int currOrientation = computeOrientationIndex(gravity, orientation, lastOrientation);
                boolean orientationChanged = currOrientation != lastOrientation;
                lastOrientation = currOrientation;

                // Rotates the remapped matrix 90 degrees about the X axis into adjustedMatrix,
                // which is both dispatched and used for the facing vector below.
                Matrix.rotateM(adjustedMatrix, 0, remappedMatrix, 0, 90.0F, 1.0F, 0.0F, 0.0F);

                float[] worldMatrix = new float[4];
                float[] facingVector = {0.0f, 0.0f, -1.0f, 0.0f};
                // Multiplying by (0, 0, -1, 0) yields the negated third column of the column-major
                // adjustedMatrix.
                Matrix.multiplyMV(worldMatrix, 0, adjustedMatrix, 0, facingVector, 0);

                // The orientation index picks which components feed atan2; for example, with index
                // 0 and worldMatrix (1, 0, -1) the result is atan2(1, 1), about 0.785 radians.
                switch (currOrientation) {
                    case 1:
                        azimuth = Math.atan2(-worldMatrix[1], -worldMatrix[2]);
                        break;
                    case 2:
                        azimuth = Math.atan2(-worldMatrix[0], -worldMatrix[2]);
                        break;
                    case 3:
                        azimuth = Math.atan2(worldMatrix[1], -worldMatrix[2]);
                        break;
                    default:
                        azimuth = Math.atan2(worldMatrix[0], -worldMatrix[2]);
                        break;
                }
                dispatchAlignmentChanged(adjustedMatrix, orientationAngles, (float) azimuth);
                // Alignment is sent on every event, but the orientation callback fires only when
                // the index differs from the previous event's.
                if (orientationChanged) {
                    dispatchOrientationChanged(currOrientation);
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Only magnetometer accuracy is reported, and only when it differs from the last value
            // reported; lastAccuracy starts at -1, so the first report of any other value is
            // dispatched.
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                if (accuracy != lastAccuracy) {
                    lastAccuracy = accuracy;
                    dispatchCompassAccuracyChanged(lastAccuracy);
                }
            }
        }

        /**
         * Minimum magnitude, in accelerometer units, that a gravity component must exceed before
         * computeOrientationIndex changes the orientation.
         */
        private static final float THRESHOLD = 5.8839903f;
        private final float[] rotationMatrix = new float[16];
        /**
         * Not final, because the ROTATION_0 path replaces it with a clone instead of filling it in
         * place.
         */
        private float[] remappedMatrix = new float[16];
        private final float[] adjustedMatrix = new float[16];
        private final float[] inclinationMatrix = new float[16];

        private final float[] orientationAngles = new float[3];
        private float[] gravity;
        private float[] geomagnetic;

        private double azimuth;
        /**
         * Starts at 0, so a first computed index of 0 is not reported as a change, while any other
         * first index is.
         */
        private int lastOrientation = 0;
        private int lastAccuracy = -1;

        // Picks the device orientation from the dominant gravity axis; keeps the previous one when no axis exceeds the threshold.
        private int computeOrientationIndex(float[] vector, int orientation, int lastOrientation) {
            // X is tested before Y, so when both exceed the threshold the X axis decides; for
            // example, gravity (9.0, 1.0, 2.0) gives 1 with ROTATION_0 and 0 with ROTATION_90,
            // while (1.0, 2.0, 9.0) matches no branch and returns lastOrientation.
            int currOrientation = lastOrientation;
            if (vector[0] > THRESHOLD) {
                switch (orientation) {
                    case Surface.ROTATION_90:
                        currOrientation = 0;
                        break;
                    case Surface.ROTATION_180:
                        currOrientation = 3;
                        break;
                    case Surface.ROTATION_270:
                        currOrientation = 2;
                        break;
                    default:
                        currOrientation = 1;
                        break;
                }
            } else if (vector[0] < -THRESHOLD) {
                // In each of the four axis branches, every quarter turn of the display lowers the
                // index by one modulo 4, as in 3, 2, 1, 0 here for ROTATION_0 through
                // ROTATION_270.
                switch (orientation) {
                    case Surface.ROTATION_90:
                        currOrientation = 2;
                        break;
                    case Surface.ROTATION_180:
                        currOrientation = 1;
                        break;
                    case Surface.ROTATION_270:
                        currOrientation = 0;
                        break;
                    default:
                        currOrientation = 3;
                        break;
                }
            } else if (vector[1] > THRESHOLD) {
                switch (orientation) {
                    case Surface.ROTATION_90:
                        currOrientation = 3;
                        break;
                    case Surface.ROTATION_180:
                        currOrientation = 2;
                        break;
                    case Surface.ROTATION_270:
                        currOrientation = 1;
                        break;
                    default:
                        currOrientation = 0;
                        break;
                }
            } else if (vector[1] < -THRESHOLD) {
                switch (orientation) {
                    case Surface.ROTATION_90:
                        currOrientation = 1;
                        break;
                    case Surface.ROTATION_180:
                        currOrientation = 0;
                        break;
                    case Surface.ROTATION_270:
                        currOrientation = 3;
                        break;
                    default:
                        currOrientation = 2;
                        break;
                }
            }

            return currOrientation;
        }
    }
}
