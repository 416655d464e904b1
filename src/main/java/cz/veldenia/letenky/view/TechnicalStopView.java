/*
 * Shows one technical-stop airport in a row and, on a tap of its details view, opens a dialog
 * warning about that stop. The airport code given to the constructor is formatted once into the
 * row text and again into the dialog message.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class TechnicalStopView extends LinearLayout {
    @InjectView(R.id.airport)
    TextView vAirport;

    private Context mContext;
    private String mAirportCode;

    /**
     * With only this constructor the view cannot be inflated from XML and must be built in code.
     * The context must be an ActionBarActivity, because showDetailDialog casts it.
     */
    public TechnicalStopView(Context context, String airportCode) {
        super(context);

        mContext = context;
        mAirportCode = airportCode;

        init();
    }

    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_technical_stop, this);

        Views.inject(this, root);

        vAirport.setText(FormatUtil.formatAirport(mContext, mAirportCode));
    }

    @OnClick(R.id.details)
    void showDetailDialog() {
        final String message = mContext.getString(R.string.technical_stop_warning, FormatUtil.formatAirport(mContext, mAirportCode));

        SimpleDialogFragment.createBuilder(mContext, ((ActionBarActivity) mContext).getSupportFragmentManager())
                .setTitle(R.string.technical_stop).setMessage(message).show();
    }
}
