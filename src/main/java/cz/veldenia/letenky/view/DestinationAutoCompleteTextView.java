/*
 * Every text change empties the stored code, and only a suggestion click, setInitialAirport or a
 * state restore writes it again. Each of those writes the code after the text has changed, which
 * is why the code survives. The code is saved in a Bundle beside the parent's saved state.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import cz.veldenia.letenky.adapter.DestinationsAdapter;

/**
 * Airport field that suggests destinations as the user types. It keeps the code of the picked
 * suggestion; typing again clears it, so the code is empty until a suggestion is picked.
 */
public class DestinationAutoCompleteTextView extends AutoCompleteTextView {

	private String mSelectedAirportCode = "";

	public DestinationAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new DestinationsAdapter(context));
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Also fires for text set in code, including the restore of saved text and the
				// text put in by a picked suggestion.
				mSelectedAirportCode = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runs after the picked suggestion's text has replaced the typed text.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Casts the row to DestinationsAdapter.Item, so the adapter must hold only such
				// items at every position.
				mSelectedAirportCode = ((DestinationsAdapter.Item) parent.getItemAtPosition(position)).code;
			}
		});
	}

	/**
	 * Shows text without suggesting anything and takes code as the picked airport.
	 */
	public void setInitialAirport(String text, String code) {
		setText(text, false);
		// Set after setText, because the text change from setText would otherwise clear it at
		// once.
		mSelectedAirportCode = code;
	}

	public String getSelectedAirportCode() {
		return mSelectedAirportCode;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// These keys must match the ones read in onRestoreInstanceState.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putString("selectedAirportCode", mSelectedAirportCode);
		return bundle;
	}

	/**
	 * The code is restored after the text, whose restore clears it.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		mSelectedAirportCode = bundle.getString("selectedAirportCode");
	}
}
