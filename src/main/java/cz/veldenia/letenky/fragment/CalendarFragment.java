package cz.veldenia.letenky.fragment;

import com.roomorama.caldroid.CaldroidFragment;

/**
 * The app's calendar, used as a dialog and as a child fragment.
 */
public class CalendarFragment extends CaldroidFragment {
}
