package cz.veldenia.letenky.api;

import android.content.Context;

/**
 * Provides code - name mapping for code book.
 */
public interface ICodeNameProvider {
	String getCode();

	/**
	 * Unlike getCode, this takes a Context, so a name may depend on app resources.
	 */
	String getName(Context ctx);
}
