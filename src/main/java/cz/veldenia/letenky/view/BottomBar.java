/*
 * Both buttons are made in the constructor and kept in fields, and callers only label, show or
 * hide them through the setup and hide methods. The order of the two addButton calls is what puts
 * the negative button on the left.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bar of two buttons side by side, negative on the left and positive on the right. Both stay
 * hidden until they are set up. setEnabled only records a state that callers read back with
 * isEnabled: the buttons stay clickable, and their listeners decide what a disabled bar means.
 */
public class BottomBar extends LinearLayout {

	private Button vNegativeButton;
	private Button vPositiveButton;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		vNegativeButton = addButton();
		vPositiveButton = addButton();
	}

	private Button addButton() {
		Button button = new Button(getContext());
		button.setVisibility(GONE);
		// Zero width with weight 1 splits the bar evenly between the visible buttons. A GONE
		// button takes no space, so a single shown button fills the whole width.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setupPositiveButton(int textResId, OnClickListener listener) {
		setupButton(vPositiveButton, textResId, listener);
	}

	public void setupNegativeButton(int textResId, OnClickListener listener) {
		setupButton(vNegativeButton, textResId, listener);
	}

	public void hidePositiveButton() {
		// Only hides the button: its text and listener stay, so a later setupPositiveButton shows
		// it again.
		vPositiveButton.setVisibility(GONE);
	}

	private void setupButton(Button button, int textResId, OnClickListener listener) {
		button.setText(textResId);
		button.setOnClickListener(listener);
		button.setVisibility(VISIBLE);
	}
}
