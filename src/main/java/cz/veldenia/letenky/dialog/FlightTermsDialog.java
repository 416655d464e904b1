/*
 * Shows fare conditions for a set of flight references, filtered by passenger type. onCreateDialog
 * prepares the API service, the references from the arguments, the list adapter and any saved
 * spinner position; build binds the views and requests the conditions. When they arrive, setupView
 * fills the spinner with one passenger type per basis-code group. Each selection then filters the
 * flight condition blocks down to that type's basis codes.
 */
package cz.veldenia.letenky.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.ConditionsAdapter;
import cz.veldenia.letenky.adapter.EnumAdapter;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.ParamConditionsRequest;
import cz.veldenia.letenky.api.model.response.ParamConditionsResponse;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

public class FlightTermsDialog extends SimpleDialogFragment {

	private static final String TAG = "flight_conditions";

	private ArrayList<String> mFlightReferences;
	/**
	 * Spinner position to restore; -1 means none was saved.
	 */
	private int mSelectedAge = -1;

	@InjectView(R.id.terms_category)
	Spinner vAgeSpinner;

	@InjectView(R.id.terms_listview)
	ListView vList;
	@InjectView(R.id.progress_bar)
	ProgressBar vProgressBar;

	private ConditionsAdapter mAdapter;
	private ApiService mApi;

	public static FlightTermsDialog show(final ArrayList<String> flightReferences, FragmentManager fm) {
		FlightTermsDialog dialog = new FlightTermsDialog();
		Bundle args = new Bundle();
		args.putSerializable("flightreference", flightReferences);
		dialog.setArguments(args);
		dialog.show(fm, TAG);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// build and loadData use the fields set here, so this must run before build.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		mApi = SL.get(getActivity(), ApiService.class);
		mFlightReferences = (ArrayList<String>) getArguments().getSerializable("flightreference");
		mAdapter = new ConditionsAdapter(getActivity());
		if (savedInstanceState != null) {
			mSelectedAge = savedInstanceState.getInt("selectedAge");
		}
		return dialog;
	}

	@Override
	protected Builder build(Builder builder) {
		builder.setTitle(R.string.flight_terms);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_flight_terms, null);
		Views.inject(this, view);
		vList.setAdapter(mAdapter);
		// Hidden until data arrives; INVISIBLE keeps its space in the layout, so the view does not
		// jump when it appears.
		vAgeSpinner.setVisibility(View.INVISIBLE);
		builder.setView(view);
		builder.setNegativeButton(R.string.dialog_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		loadData();
		return builder;
	}

	private void loadData() {
		mApi.callApi(new ParamConditionsRequest().addReferences(mFlightReferences), new ApiService.CallApiListener<ParamConditionsResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ParamConditionsResponse> responseObject) {
				setupView(responseObject.getResponseDetail().getTravelerConditions(), responseObject.getResponseDetail().getFlightConditions());
			}
		});
	}

	private void setupView(final ArrayList<ParamConditionsResponse.BasisCodes> paxConditions, final ArrayList<ParamConditionsResponse.ConditionBlock> flightConditions) {
		// The progress bar is hidden before the null check, so a response lacking either list ends
		// with no spinner and an empty list rather than a spinning bar.
		vProgressBar.setVisibility(View.GONE);
		if (paxConditions == null || flightConditions == null) {
			return;
		}
		vAgeSpinner.setVisibility(View.VISIBLE);
		final ArrayList<PassengerType> passengerTypes = new ArrayList<PassengerType>();
		for (ParamConditionsResponse.BasisCodes basisCodes : paxConditions) {
			passengerTypes.add(basisCodes.getPassengerType());
		}
		// Spinner positions match passengerTypes indexes, which follow paxConditions order;
		// onItemSelected relies on that.
		EnumAdapter<PassengerType> passengerTypeAdapter = new EnumAdapter<PassengerType>(getActivity(), passengerTypes.toArray(new PassengerType[passengerTypes.size()]), R.layout.item_spinner);
		vAgeSpinner.setAdapter(passengerTypeAdapter);
		vAgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PassengerType passengerType = passengerTypes.get(position);
				// If several groups share a passenger type, only the first is used.
				for (ParamConditionsResponse.BasisCodes basisCodes : paxConditions) {
					if (basisCodes.getPassengerType().equals(passengerType)) {
						setListviewData(basisCodes.getCodes(), flightConditions);
						return;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Applied after the adapter and listener are in place, so the restored type, not the
		// first, is shown.
		if (mSelectedAge != -1) {
			vAgeSpinner.setSelection(mSelectedAge);
		}
	}

	/**
	 * Keeps each flight block whose basis code equals any of the passenger's codes, in
	 * flight-condition order; the break stops a block from being added twice. Example: codes A and
	 * B with blocks A, C, B give A then B.
	 */
	private void setListviewData(ArrayList<String> passengerConditions, ArrayList<ParamConditionsResponse.ConditionBlock> flightConditions) {
		ArrayList<ParamConditionsResponse.ConditionBlock> conditionResults = new ArrayList<ParamConditionsResponse.ConditionBlock>();
		for (ParamConditionsResponse.ConditionBlock flightCondition : flightConditions) {
			for (String paxCondition : passengerConditions) {
				if (flightCondition.getBasisCode().equals(paxCondition)) {
					conditionResults.add(flightCondition);
					trimLines(flightCondition);
					break;
				}
			}
		}
		mAdapter.setData(conditionResults);
	}

	/**
	 * Rewrites each condition's content in place: split on newlines, trim every line, rejoin with
	 * a newline after each. "  a \n b" becomes "a\nb\n". Running it again on the same block, as a
	 * later selection does, leaves the text unchanged, since split drops trailing empty strings.
	 */
	private void trimLines(ParamConditionsResponse.ConditionBlock condition) {
		for (ParamConditionsResponse.Condition cond : condition.getCondition()) {
			String[] lines = cond.getContent().split("\\n");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				builder.append(lines[i].trim() + "\n");
			}
			cond.setContent(builder.toString());
		}
	}

	@Override
	public void onStop() {
		mApi.stop();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// getSelectedItemPosition gives -1 when nothing is selected, which onCreateDialog reads
		// back as nothing to restore.
		outState.putInt("selectedAge", vAgeSpinner.getSelectedItemPosition());
		super.onSaveInstanceState(outState);
	}
}
