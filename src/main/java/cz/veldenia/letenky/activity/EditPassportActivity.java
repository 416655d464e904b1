/*
 * Edits one traveler's passport in a form. The passport and the traveler's index arrive as intent
 * extras. On done, the form writes its values into the passport, which is stored on the traveler
 * at that index in the reservation service. A message carrying the index then goes out through the
 * global handler before the screen closes.
 */
package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.view.Menu;
import android.view.View;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.view.form.PassportDetailFormPart;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class EditPassportActivity extends ProjectBaseActivity {
	public static final String EXTRA_PASSPORT = "passport";
	private static final String EXTRA_TRAVELER_NUMBER = "traveler_number";

	@InjectView(R.id.grid) 
	GridLayout vGrid;

	private Passport mPassport;
	
	public static void call(Context context, Passport passport, int travelerNumber) {
		Intent i = new Intent(context, EditPassportActivity.class);
		i.putExtra(EXTRA_PASSPORT, passport);
		i.putExtra(EXTRA_TRAVELER_NUMBER, travelerNumber);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_passport);
		
		// Injection must follow setContentView, because vGrid is looked up in the inflated layout.
		Views.inject(this);

		mPassport = (Passport)getIntent().getSerializableExtra(EXTRA_PASSPORT);
		
		// Without a passport extra a blank Passport is edited, so the form always has a model to
		// fill.
		if (mPassport == null)
			mPassport = new Passport();

		final PassportDetailFormPart formPart =  new PassportDetailFormPart(vGrid, mPassport);
		
		showDoneCancel(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = R.id.msg_edit_passport;
				// The traveler index defaults to -1 when the extra is missing, and the same value
				// is used as the list index below, so callers must always pass a real traveler
				// index.
				message.arg1 = getIntent().getIntExtra(EXTRA_TRAVELER_NUMBER, -1);
				
				// The form must copy its field values into mPassport before the passport is
				// attached to the traveler, or the old values would be stored.
				formPart.updateModelFromForm();
				SL.get(ReservationService.class).getTravelers().get(getIntent().getIntExtra(EXTRA_TRAVELER_NUMBER, -1)).setPassport(mPassport);
				
				// Receivers of the message are notified only after the traveler already holds the
				// updated passport.
				SL.get(EditPassportActivity.this, GlobalHandlerService.class).sendMessage(message);
				hideKeyboard();
				finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
