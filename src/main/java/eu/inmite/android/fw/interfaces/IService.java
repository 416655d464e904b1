package eu.inmite.android.fw.interfaces;

/**
 * A service kept by {@link eu.inmite.android.fw.SL}.
 */
public interface IService {

    /**
     * Stops the service's running work. Services without any keep this empty default.
     */
    default void stop() {
    }
}
