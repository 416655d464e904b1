package eu.inmite.android.fw.interfaces;

/**
 * A fragment that names its own title.
 */
public interface ITitleProvider {

    /**
     * @return string resource id of the title, or 0 for none
     */
    int getTitle();
}
