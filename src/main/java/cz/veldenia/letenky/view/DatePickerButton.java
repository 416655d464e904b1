/*
 * The click listener opens a dialog that starts from the held date. The dialog's callback goes
 * back through setDate, the one place that updates both the date and the shown text.
 */
package cz.veldenia.letenky.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Button that shows its date as a medium date and opens a date picker on click. Unlike
 * CalendarButton it may hold no date: then it shows its layout text, and getDate returns null.
 */
public class DatePickerButton extends Button {

	private Date mDate;

	private CharSequence mEmptyText;

	public DatePickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once in the constructor, before any setDate, so it holds the text from the layout;
		// setDate(null) puts it back.
		mEmptyText = getText();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDatePicker();
			}
		});
	}

	/**
	 * Starts at the held date, or at today when there is none. The picked day is kept at
	 * midnight, local time.
	 */
	private void openDatePicker() {
		Calendar cal = Calendar.getInstance();
		if (mDate != null) {
			cal.setTime(mDate);
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// clear wipes the current time that getInstance filled in. Months are zero-based
				// in both the dialog and Calendar, so 5 March arrives as month 2 and is passed on
				// unchanged.
				picked.clear();
				picked.set(year, month, dayOfMonth);
				setDate(picked.getTime());
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	public Date getDate() {
		return mDate;
	}

	public void setDate(Date date) {
		mDate = date;
		setText(date == null ? mEmptyText : DateTimeUtils.formatMediumDate(getContext(), date));
	}
}
