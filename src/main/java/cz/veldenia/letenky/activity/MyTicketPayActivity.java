package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.fragment.MyTicketsDetailPaymentDeliveryFragment;

import java.math.BigDecimal;

public class MyTicketPayActivity extends ProjectBaseActivity {
	
	/**
	 * The extras "reservationId" (int) and "reservationPrice" (BigDecimal) are keys the payment
	 * fragment must read unchanged.
	 */
	public static void call(Context context, int reservatationId, BigDecimal reservationPrice) {
		Intent i = new Intent(context, MyTicketPayActivity.class);
		i.putExtra("reservationId", reservatationId);
		i.putExtra("reservationPrice", reservationPrice);
		context.startActivity(i);
	}
	
	@Override
	protected Fragment onCreatePane() {
		return new MyTicketsDetailPaymentDeliveryFragment();
	}

}
