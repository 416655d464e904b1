package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.fragment.MyTicketsDetailPaymentDeliveryFragment;

import java.math.BigDecimal;

public class MyTicketPayActivity extends ProjectBaseActivity {
	
	/**
	 * The extras go under the payment fragment's own argument keys: the id as an int and the price
	 * as a BigDecimal.
	 */
	public static void call(Context context, int reservatationId, BigDecimal reservationPrice) {
		Intent i = new Intent(context, MyTicketPayActivity.class);
		i.putExtra(MyTicketsDetailPaymentDeliveryFragment.ARG_RESERVATION_ID, reservatationId);
		i.putExtra(MyTicketsDetailPaymentDeliveryFragment.ARG_RESERVATION_PRICE, reservationPrice);
		context.startActivity(i);
	}
	
	@Override
	protected Fragment onCreatePane() {
		return new MyTicketsDetailPaymentDeliveryFragment();
	}

}
