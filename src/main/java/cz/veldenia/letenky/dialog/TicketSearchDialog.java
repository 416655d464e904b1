/*
 * Shows a "searching" dialog while a ticket search runs, optionally using a banner image as the
 * content background, and cancels the API request if the user cancels the dialog. display()
 * dismisses a dialog already held under the tag, then shows a new one with the API call key and
 * banner URL as arguments. close() dismisses whatever dialog fragment holds the tag. onViewCreated
 * loads the banner through Picasso and blocks cancelling by touching outside. onCancel cancels the
 * request by its key.
 */
package cz.veldenia.letenky.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class TicketSearchDialog extends SimpleDialogFragment {

    private static final String TAG = "ticket_search";

    private Target mBannerTarget;

    public static void close(FragmentManager fm) {
        Fragment f = fm.findFragmentByTag(TAG);
        // Only an added dialog fragment is dismissed. dismissAllowingStateLoss lets close() run
        // even after the activity has saved its state, where a plain dismiss would throw.
        if (f != null && f instanceof DialogFragment && f.isAdded()) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    public static TicketSearchDialog display(FragmentManager fm, String apiCallKey, String bannerUrl) {
        Fragment f = fm.findFragmentByTag(TAG);
        // instanceof is false for null, so no separate null check is needed. The old dialog is
        // dismissed before the new one is shown under the same tag.
        if (f instanceof TicketSearchDialog) {
            ((TicketSearchDialog) f).dismiss();
        }

        TicketSearchDialog ret = new TicketSearchDialog();
        Bundle b = new Bundle();
        b.putString("apiCallKey", apiCallKey);
        b.putString("bannerUrl", bannerUrl);
        ret.setArguments(b);
        ret.show(fm, TAG);
        return ret;
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        builder.setTitle(R.string.searching);

        builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_searching, null));

        return builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner becomes the background of the R.id.content view, and loadBanner returns if
        // that view is absent.
        loadBanner(view.findViewById(R.id.content));
        // prevent clicking outside of the dialog (cancel the dialog)
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void loadBanner(final View view) {
        if (view == null) return;

        String bannerUrl = getArguments().getString("bannerUrl");
        // A missing or empty URL means no banner, and the layout's background stays as it is.
        if (TextUtils.isEmpty(bannerUrl)) return;

        // Picasso keeps targets weakly, so the dialog holds this one until the banner loads.
        Picasso.with(getActivity()).load(bannerUrl).into(mBannerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is wrapped with the fragment's resources so it is scaled for the
                // screen density, and invalidate redraws the view with it.
                view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                view.invalidate();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // onCancel runs only when the dialog is cancelled, not when display() or close() dismiss
        // it, so those calls leave the request running. A null key cancels nothing.
        String apiCallKey = getArguments().getString("apiCallKey");
        if (apiCallKey != null) {
            SL.get(getActivity(), ApiService.class).cancelRequest(apiCallKey);
        }
    }
}
