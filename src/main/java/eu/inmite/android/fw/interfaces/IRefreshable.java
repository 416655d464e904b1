/*
 * Lets callers ask any screen to reload without knowing its type.
 */
package eu.inmite.android.fw.interfaces;

/**
 * A screen that can load its data again, e.g. when connectivity returns.
 */
public interface IRefreshable {

    void refresh();
}
