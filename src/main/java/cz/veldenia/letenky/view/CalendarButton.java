/*
 * A button that shows a date and, when tapped, opens a calendar dialog with weeks starting on
 * Monday, centred on that date. Picking a day stores it, refreshes the label and posts a message
 * carrying this button's id through the global handler service. mDate holds the shown date, and
 * init, setDate and restore all redraw the label through update. On save the date, the dialog
 * title and whether the dialog was open go into a Bundle. An open dialog is closed on save and
 * reopened on restore.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.fragment.CalendarFragment;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.utils.DateTimeUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarButton extends Button {

	private Context mContext;
	
	private Date mDate;
	
	private CalendarFragment mDialog;
	
	/**
	 * Title passed to the calendar dialog; it is saved and restored with the date.
	 */
	private String mDialogTitle;
	
	public CalendarButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CalendarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CalendarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		// Defaults to the current moment, so a new button shows today.
		mDate = new Date();
		// Must be read before update() below, which replaces the button text with the formatted
		// date.
		mDialogTitle = getText().toString();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openCalendarDialog();
			}
		});
		update();
	}
	
	private void openCalendarDialog() {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(mDate);
			
			mDialog = new CalendarFragment();
			Bundle args = new Bundle();
			args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
			args.putString("dialogTitle", mDialogTitle);
			// Calendar months are zero-based while the calendar fragment takes 1 to 12, so March
			// (2) is passed as 3.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));

	        ArrayList<DateTime> selectedDates = new ArrayList<>();
	        // The current date is the single pre-selected day, so the grid highlights it.
	        selectedDates.add(DateTime.forInstant(mDate.getTime(), TimeZone.getDefault()));
	        ArrayList<String> ssdStrings = CalendarHelper.convertToStringList(selectedDates);
	        args.putStringArrayList("selectedDates", ssdStrings);

	        mDialog.setArguments(args);
	        // The cast requires the context to be an ActionBarActivity; any other context throws,
	        // and the catch below logs it.
	        mDialog.show(((ActionBarActivity) mContext).getSupportFragmentManager(), CaldroidFragment.class.toString());

			mDialog.setCaldroidListener(new CaldroidListener() {
				@Override
				public void onSelectDate(final Date date, View view) {
					setDate(date);
					mDialog.dismiss();

					// notify listeners that a date was selected in this button
					final Message msg = new Message();
					// Receivers tell buttons apart by arg1, which holds this button's view id.
					msg.what = R.id.msg_calendar_selected;
					msg.arg1 = getId();
					GlobalHandlerService gh = SL.get(mContext, GlobalHandlerService.class);
					gh.sendMessage(msg);
				}
				
				@Override
				public void onCaldroidViewCreated() {
					super.onCaldroidViewCreated();
					// Styling waits until the calendar view has been created.
					FormatUtil.customizeCalendar(mDialog);
				}
			});
		} catch (Exception ex) {
			DebugLog.wtf("CalenDarButton.openCalendarDialog() failed", ex);
		}
	}
	
	private void update() {
		setText(DateTimeUtils.formatMediumDate(mContext, mDate));
	}
	
	public Date getDate() {
		return mDate;
	}

	public void setDate(Date date) {
		mDate = date;
		update();
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
	    Bundle bundle = new Bundle();
	    // The parent's state is nested under its own key so that onRestoreInstanceState can unwrap
	    // it.
	    bundle.putParcelable("instanceState", super.onSaveInstanceState());
	    bundle.putSerializable("date", mDate);
	    bundle.putString("dialogTitle", mDialogTitle);
	    
	    if (mDialog != null && mDialog.isVisible()) {
	    	// Only a flag is kept and the dialog is closed; on restore a new dialog is opened with
	    	// the saved date, and dismissAllowingStateLoss lets the close go through while state
	    	// is being saved.
	    	mDialog.dismissAllowingStateLoss();
	    	bundle.putBoolean("dialogVisible", true);
	    }
	    return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    // The cast assumes the state came from onSaveInstanceState above, which always returns a
	    // Bundle.
	    Bundle bundle = (Bundle) state;
	    super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
	    mDate = (Date) bundle.getSerializable("date");
	    mDialogTitle = bundle.getString("dialogTitle");
	    setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openCalendarDialog();
			}
		});
	    update();
	    
	    boolean dialogVisible = bundle.getBoolean("dialogVisible", false);
	    if (dialogVisible) {
	    	// Reopens the dialog that was closed during save, now showing the restored date.
	    	openCalendarDialog();
	    }
	}
}
