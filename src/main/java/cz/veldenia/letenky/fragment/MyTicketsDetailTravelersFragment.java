/*
 * Lists a reservation's travelers. onCreate takes the reservation detail from the arguments, and
 * the list is filled once the view exists. If the detail is not there yet, a progress indicator
 * shows until dataUpdated supplies it. dataUpdated stores the detail both in the field and in the
 * arguments, and it refreshes the view only when one exists.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.MyTicketDetailActivity;
import cz.veldenia.letenky.api.model.common.ReservationDetail;
import cz.veldenia.letenky.view.TravelersView;

public class MyTicketsDetailTravelersFragment extends ProjectBaseFragment implements MyTicketDetailActivity.IReservationDataUpdated {

	@InjectView(R.id.travelers) TravelersView vTravelers;

	private ReservationDetail mReservationDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mReservationDetail = (ReservationDetail) getArguments().getSerializable(MyTicketDetailActivity.ARG_SERIALIZABLE_RESERVATION_DETAIL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(R.layout.fragment_my_tickets_detail_travelers);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// vTravelers must be bound before setupView reads it.
		Views.inject(this, view);

		if (mReservationDetail != null) {
			setupView();
		} else {
			// data arrive later through dataUpdated
			showProgress();

		}
	}

	private void setupView() {
		// setupView passes the detail's traveler list to the view and then hides the waiting
		// indicator.
		vTravelers.setData(mReservationDetail.getTravelers());
		hideProgress();
	}

	@Override
	public void dataUpdated(ReservationDetail reservationDetail) {
		mReservationDetail = reservationDetail;
		// Writing the detail back into the arguments lets onCreate recover it after the fragment
		// is recreated.
		getArguments().putSerializable(MyTicketDetailActivity.ARG_SERIALIZABLE_RESERVATION_DETAIL, reservationDetail);

		// this method can be called even before onViewCreated
		if (getView() != null) {
			setupView();
		}
	}
}
