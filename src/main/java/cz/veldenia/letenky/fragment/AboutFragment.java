/*
 * Inflates the about layout through the base class's createView. onViewCreated then fills the
 * version label with the app name and version name, joined by a space, and wires two buttons. One
 * starts an e-mail to the configured feedback address; the other opens the configured web page in
 * a browser. Address and page come from string resources.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.veldenia.letenky.R;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.utils.IntentUtils;

/**
 * About the app and its creators: the app version, a feedback e-mail and the creators' web.
 */
public class AboutFragment extends ProjectBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(R.layout.fragment_about);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base class handles the view first; the fields below are filled only after it
		// returns.
		super.onViewCreated(view, savedInstanceState);

		((TextView) view.findViewById(R.id.part_version)).setText(getString(R.string.app_name) + " " + App.getAppVersionName());

		// The address is read from resources when the button is clicked, not when the view is
		// built.
		view.findViewById(R.id.part_feedback_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.sendEmail(getActivity(), getString(R.string.config_feedback_email));
			}
		});

		view.findViewById(R.id.part_inmite_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(IntentUtils.createOpenBrowserIntent(getString(R.string.config_inmite_web_url)));
			}
		});
	}
}
