/*
 * Started service that downloads the current reservations, the detail of each, then requestor,
 * customer and transport company details, all on a background AsyncTask. It does this only when no
 * run is in progress, the device is online and a user is logged in. A partial wake lock keeps the
 * CPU awake for the run, and started and stopped messages go to the global handler around it. The
 * mRunning flag, read on the main thread and set by the task, keeps a second start from launching
 * another run.
 */
package cz.veldenia.letenky.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.ReservationItem;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.request.DetailReservationsRequest;
import cz.veldenia.letenky.api.model.request.ExportTransportCompanyRequest;
import cz.veldenia.letenky.api.model.request.ListReservationsRequest;
import cz.veldenia.letenky.api.model.response.ListReservationsResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.services.NetworkService;

import java.util.ArrayList;

/**
 * This service calls list and detail requests.
 */
public class UpdateService extends Service {

    /**
     * True while a background run is underway; handleCommand checks it before starting another.
     */
    private boolean mRunning;

    /**
     * Starts the service with a plain intent that carries no action, so the logged action reads
     * null.
     */
    public static void call(Context context) {
        Intent i = new Intent(context, UpdateService.class);
        context.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        DebugLog.d("UpdateService: onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d("UpdateService: onStartCommand()");
        handleCommand(intent, flags, startId);
        // START_NOT_STICKY: if the process is killed, the service is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    public void handleCommand(Intent intent, int flags, int startId) {
        DebugLog.d("UpdateService.handleCommand() - START - " + intent.getAction());
        Context context = getApplication();

        // A run already in progress drops the command without stopSelf, because the running task
        // stops the service when it finishes.
        if (mRunning) {
            DebugLog.d("UpdateService.handleCommand() stopped because running already");
        } else if (!SL.get(context, NetworkService.class).isConnectionAvailable()) {
            DebugLog.d("UpdateService.handleCommand() stopped because device is offline");
            stopSelf();
        } else if (!SL.get(AppSettingsService.class).isUserLoggedIn()) {
            DebugLog.d("UpdateService.handleCommand() stopped because user is logged off");
            stopSelf();
        } else {
            try {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The flag is set on the worker thread, so it only turns true once the
                        // task has begun.
                        mRunning = true;

                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        // The partial wake lock, tagged with the package name, keeps the CPU
                        // running with the screen off during the network calls.
                        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, App.getInstance().getPackageName());
                        wl.acquire();
                        SL.get(GlobalHandlerService.class).sendEmptyMessage(R.id.update_service_progress_started);

                        try {

                            // run API calls
                            ApiService api = SL.get(ApiService.class);

                            // current reservations
                            GolApiResponse<ListReservationsResponse> reservations = api.callApi(new ListReservationsRequest(ListReservationsRequest.ListType.CURRENT));
                            // A null or failed list response skips the detail downloads but still
                            // goes on to the requestor, customer and company calls.
                            if (reservations != null && reservations.isOk()) {
                                ArrayList<ReservationItem> r = reservations.getResponseDetail().getListReservations();
                                DebugLog.d("UpdateService - download reservations count: " + r.size());
                                for (ReservationItem reservationItem : r) {
                                    // One detail request per listed reservation; the responses are
                                    // not inspected here.
                                    api.callApi(new DetailReservationsRequest(reservationItem));
                                }
                            }
                            DebugLog.d("UpdateService - download reservations DONE");

                            // detail of requestor, customer or transport company
                            api.callApi(new DetailRequestorRequest());
                            api.callApi(new DetailCustomerRequest());
                            api.callApi(new ExportTransportCompanyRequest());
                            DebugLog.d("UpdateService - download customer/requestor detail DONE");

                            mRunning = false;
                            // The service stops itself only after every call has returned
                            // normally.
                            UpdateService.this.stopSelf();

                        } finally {
                            // The finally block posts the stopped message and releases the wake
                            // lock even when an API call throws.
                            SL.get(GlobalHandlerService.class).sendEmptyMessage(R.id.update_service_progress_stoped);
                            wl.release();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                };
                task.execute();
            } catch (Exception e) {
                // Only failures in creating or starting the task land here; exceptions inside
                // doInBackground are not caught by this block.
                DebugLog.wtf("UpdateService failed", e);
            }
        }


    }

    @Override
    public void onDestroy() {
        DebugLog.d("UpdateService: onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        DebugLog.d("UpdateService: onLowMemory()");
        super.onLowMemory();
    }
}
