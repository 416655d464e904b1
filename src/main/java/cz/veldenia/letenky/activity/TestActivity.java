/*
 * Developer screen that empties the cache service before the base setup in super.onCreate runs,
 * and shows the payment and delivery fragment only in IDE builds, with no pane otherwise.
 */
package cz.veldenia.letenky.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.fragment.ReservationPaymentDeliveryFragment;
import cz.veldenia.letenky.service.CacheService;

import eu.inmite.android.fw.SL;

public class TestActivity extends ProjectBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SL.get(this, CacheService.class).clear();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onCreatePane()
    {

        return ProjectApp.isIDEBuild() ? new ReservationPaymentDeliveryFragment() : null;
    }
}
