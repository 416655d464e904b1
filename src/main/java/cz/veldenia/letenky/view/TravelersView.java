/*
 * Holds one TravelerView per traveler and rebuilds all of them on each setData call. The three
 * constructors only keep the context, which is used to build those children.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cz.veldenia.letenky.api.model.common.Traveler;

import eu.inmite.android.fw.DebugLog;

import java.util.List;

public class TravelersView extends LinearLayout {
	
	private final Context mContext;
	
	public TravelersView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TravelersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	

	@TargetApi(11)
	public TravelersView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	
	/**
	 * Numbering starts at 1, so three travelers give cards 1, 2 and 3. Any exception, such as one
	 * from a null list, is logged through DebugLog.wtf and swallowed, which leaves in place the
	 * cards added before it.
	 */
	public void setData(List<Traveler> travelers) {
		try {
			removeAllViews();
			int i = 0;
			for(Traveler t : travelers) {
				addView(new TravelerView(mContext, t, ++i));
			}
		} catch(Exception e) {
			DebugLog.wtf("TravelersView.setData() failed", e);
		}
	}

}
