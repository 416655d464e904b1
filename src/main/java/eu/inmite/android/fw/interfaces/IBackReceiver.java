package eu.inmite.android.fw.interfaces;

/**
 * A fragment that gets the first chance at the back key and the action bar's home button.
 */
public interface IBackReceiver {

    /**
     * @param homePressed true for the home button, false for the back key
     * @return true when handled, so the activity does nothing more
     */
    boolean onBackPressed(boolean homePressed);
}
