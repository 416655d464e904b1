/*
 * Filters each edit of one EditText. It strips accents, drops characters outside the allowed set,
 * and flags the field with an error when something was dropped. It returns the replacement text,
 * or null to accept the edit unchanged.
 */
package cz.veldenia.letenky.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import cz.veldenia.letenky.R;

import java.text.Normalizer;

/**
 * Keeps names as tickets can carry them: Latin letters, spaces, hyphens and apostrophes. Accents
 * are dropped from letters ("Novák" becomes "Novak"); any other character is left out and the
 * field shows an error.
 */
public class NameInputFilter implements InputFilter {

    private EditText mEditText;

    public NameInputFilter(EditText editText) {
        mEditText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range of source is checked; text already in dest is not checked again.
        String typed = source.subSequence(start, end).toString();
        // NFD splits an accented letter into the letter and its combining marks, which are removed.
        String plain = Normalizer.normalize(typed, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // The hyphen is escaped inside the class; digits and other characters are removed, e.g.
        // "Jan2" becomes "Jan".
        String allowed = plain.replaceAll("[^A-Za-z '\\-]", "");

        // Compares against plain, not typed, so removing accents alone sets no error; e.g. "á"
        // becomes "a" with no error.
        if (allowed.length() < plain.length()) {
            mEditText.setError(mEditText.getContext().getString(R.string.name_invalid_characters));
        }
        // null keeps the input as typed
        return allowed.equals(typed) ? null : allowed;
    }
}
