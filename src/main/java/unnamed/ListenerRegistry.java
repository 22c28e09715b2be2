/*
 * Declares how SensorCallback listeners are registered and removed; OrientationManager implements
 * it.
 */
package unnamed;

public interface ListenerRegistry {

    void addListener(SensorCallback listener);
    void removeListener(SensorCallback listener);
}
