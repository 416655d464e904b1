/*
 * Lists special offers from a ListSpecialOffersRequest and opens PromotionsSearchActivity for the
 * offer that was tapped. The view is built by createView and bound, then gets its empty view and
 * click listener, and then loadData fires the request. Each response installs a new
 * PromotionsAdapter.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.PromotionsSearchActivity;
import cz.veldenia.letenky.adapter.PromotionsAdapter;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.ListSpecialOffersRequest;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.service.ApiService;

import java.util.ArrayList;

public class PromotionsFragment extends ProjectBaseFragment {
	@InjectView(R.id.list)
	ListView vList;

	@InjectView(R.id.empty)
	ViewGroup vEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getProjectActivity().setTitle(R.string.title_promotions);
		return createView(R.layout.fragment_promotions);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		Views.inject(this, v);

		// ListView shows vEmpty whenever its adapter is null or empty, so it stays visible until a
		// response installs a non-empty adapter.
		vList.setEmptyView(vEmpty);
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter from the latest response, and its items are
				// cast to SpecialOfferItem.
				PromotionsSearchActivity.call(getActivity(), (ListSpecialOffersResponse.SpecialOfferItem) vList.getAdapter().getItem(position));
			}
		});

		loadData();
	}

	private void loadData() {
		// When the fragment is not attached, the request is skipped, so no progress is shown and
		// no adapter is set.
		if (!isAdded()) return;
		showProgress();
		mApi.callApi(new ListSpecialOffersRequest(), new ApiService.CallApiListener<ListSpecialOffersResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ListSpecialOffersResponse> responseObject) {
				hideProgress();
				// Each response replaces the adapter instead of updating the existing one.
				// The adapter sorts a copy: the cached list is shared with My tickets, which shuffles it.
				vList.setAdapter(new PromotionsAdapter(mContext, new ArrayList<ListSpecialOffersResponse.SpecialOfferItem>(responseObject.getResponseDetail().getListSpecialOffers())));
			}
		});
	}
}
