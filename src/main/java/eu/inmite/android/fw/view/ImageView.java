/*
 * Platform ImageView subclass with no added behaviour, only the attribute constructor that layout
 * inflation uses.
 */
package eu.inmite.android.fw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's image view for layouts.
 */
public class ImageView extends android.widget.ImageView {

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
