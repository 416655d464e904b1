/*
 * Shows the terms and conditions text, fetched from the API, in a WebView with a progress bar
 * until the page has rendered. onCreateDialog obtains ApiService. build() then inflates the
 * layout, injects the views and starts the request. When the response arrives its HTML is loaded
 * into the WebView, and the progress bar hides once loading finishes. onStop stops the service.
 */
package cz.veldenia.letenky.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.SearchTextRequest;
import cz.veldenia.letenky.api.model.response.SearchTextResponse;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ReservationTermsDialog extends SimpleDialogFragment {

    private static final String TAG = "reservation_terms_conditions";

    /**
     * Filled by Views.inject in build() and used when the API response comes back.
     */
    @InjectView(R.id.dialog_terms) WebView vText;
    @InjectView(R.id.progress_bar) ProgressBar vProgressBar;

    private ApiService mApi;

    /**
     * Display this dialog
     */
    public static ReservationTermsDialog show(FragmentManager fm) {
        ReservationTermsDialog ret = new ReservationTermsDialog();

        ret.show(fm, TAG);

        return ret;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // build() calls loadData, which uses mApi, so mApi has to be assigned before build() runs.
        mApi = SL.get(getActivity(), ApiService.class);

        return dialog;
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        builder.setTitle(R.string.terms_and_conditions);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reservation_terms, null);
        // Injection must come before loadData, whose callback writes to vText and vProgressBar.
        Views.inject(this, view);

        loadData();

        builder.setView(view);

        builder.setNegativeButton(R.string.dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder;
    }

    private void loadData() {
        // The request asks for the TERMS text. The response's text content is treated as HTML and
        // goes straight into the WebView.
        mApi.callApi(new SearchTextRequest(SearchTextRequest.SearchTextType.TERMS),
                new ApiService.CallApiListener<SearchTextResponse>() {
                    @Override
                    public void onApiCallResponse(GolApiResponse<SearchTextResponse> responseObject) {
                        // Get response from server
                        String terms = responseObject.getResponseDetail().getTextContent();

                        // Setup view; progress bar is hidden once the content is loaded
                        setupView(terms);
                    }
                });
    }

    private void setupView(String terms) {
        // The client is set before loading, so the page-finished callback is already in place when
        // the content finishes and hides the progress bar.
        vText.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hide progress bar when web view finish loading content
                vProgressBar.setVisibility(View.GONE);
            }
        });

        // The charset travels in the MIME type. A null encoding means the string is not
        // base64-encoded.
        vText.loadData(terms, "text/html; charset=UTF-8", null);
    }

    @Override
    public void onStop() {
        // The service is stopped before the fragment's own onStop runs.
        mApi.stop();
        super.onStop();
    }
}
