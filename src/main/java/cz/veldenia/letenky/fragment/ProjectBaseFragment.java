/*
 * Base class for the app's fragments. It ties each subclass to the ApiService from SL and to a
 * ProgressStatusView overlay used for loading and error states. createView wraps the layout in a
 * FrameLayout with the overlay on top; onViewCreated adds the overlay when createView was not
 * used, so the show and hide methods work either way. API errors go first to handleError, then to
 * the activity and the overlay.
 */
package cz.veldenia.letenky.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ProjectBaseActivity;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.view.ProgressStatusView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.fragment.BaseFragment;

public class ProjectBaseFragment extends BaseFragment {
	protected ApiService mApi;
	private ProgressStatusView vProgressView;

	/**
	 * Casts the host activity. A host that is not a ProjectBaseActivity throws ClassCastException,
	 * and before attach the result is null.
	 */
	ProjectBaseActivity getProjectActivity() {
		return (ProjectBaseActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		DebugLog.d("ProjectBaseFragment.onAttach() - " + this);
		super.onAttach(activity);
		initApiErrorListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Together with onAttach, this installs the listener again each time the fragment restarts
		// after onStop.
		initApiErrorListener();
	}

	private void initApiErrorListener() {
		mApi = SL.get(mContext, ApiService.class);
		mApi.setErrorListener(new ApiService.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, GolApiRequest request, String localizedErrorMessage) {
				// An overriding handleError that returns true consumes the error. Otherwise the
				// host activity is told when it implements ErrorListener, and the message is shown
				// in the overlay.
				if (!handleError(error, request, localizedErrorMessage)) {
					if (getActivity() instanceof ApiService.ErrorListener) {
						((ApiService.ErrorListener) getActivity()).onErrorResponse(error, request, localizedErrorMessage);
					}
					showError(localizedErrorMessage);
				}
			}
		});
	}

	/**
	 * override in derived classes if you want to take care of some special call errors
	 * 
	 * @param error
	 * @param request
	 * @param erroMessage
	 */
	public boolean handleError(VolleyError error, GolApiRequest request, String erroMessage) {
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mApi.stop();
	}

	protected View createView(int layoutRsId) {
		final FrameLayout frame = new FrameLayout(getActivity());
		LayoutInflater li = getActivity().getLayoutInflater();
		li.inflate(layoutRsId, frame, true);

		// With attachToRoot true, inflate returns frame itself, so the lookup searches the whole
		// frame.
		ViewGroup viewProgress = (ViewGroup) li.inflate(R.layout.view_progress, frame, true);
		vProgressView = (ProgressStatusView) viewProgress.findViewById(R.id.progress_layout);
		return frame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A non-null overlay means createView built the frame, so bringing it to the front keeps
		// it above views added since. Otherwise the root view must be a ViewGroup to receive the
		// overlay.
		if (vProgressView != null) {
			vProgressView.bringToFront();
		} else {
			vProgressView = (ProgressStatusView) ((ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.view_progress, (ViewGroup) view, true))
					.findViewById(R.id.progress_layout);
		}

		SL.get(mContext, GAService.class).sendView(this);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Every overlay method needs vProgressView, which createView or onViewCreated sets; called
	 * earlier, they throw NullPointerException.
	 */
	public void showProgress() {
		vProgressView.showProgress();
	}

	public void showProgressTop() {
		vProgressView.showProgressTop();
	}

	public void showProgress(String message) {
		vProgressView.showProgress(message);
	}

	public void showError(String message) {
		vProgressView.showError(message);
	}

	public void showProgressWithContent(String message) {
		vProgressView.showProgressWithContent(message);
	}

	public void hideProgress() {
		vProgressView.hideAll();
	}
}
