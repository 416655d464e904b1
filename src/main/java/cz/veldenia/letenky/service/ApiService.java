/*
 * Sends requests to the flight API, either asynchronously through a Volley queue or synchronously
 * over HTTP, and consults CacheService first in both cases. The asynchronous callApi returns the
 * request's cache key as a tag for cancelRequest. Depending on the cache state, it answers from
 * the cache, answers from the cache and then refreshes from the server, or goes straight to the
 * server. performServerRequest picks a retry policy by request type. It sends API-level errors to
 * the caller's listener and then to the default listener, and sends transport failures to the
 * registered ErrorListener with a localized message.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.github.kevinsawicki.http.HttpRequest;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.annotation.NoRepeat;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.GolApiVolleyRequest;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.CheckSpecialOffersRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.request.SearchSpecialOffersRequest;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.util.CustomToast;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.services.NetworkService;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ApiService implements IService {

    /**
     * Created and started in newRequestQueue; every asynchronous server call is added here and
     * cancelled by tag.
     */
    private final RequestQueue mVolleQueue;
	private final DefaultRetryPolicy mSearchRetryPolicy;
	private final DefaultRetryPolicy mRetryPolicy;
    private final DefaultRetryPolicy mNoRepeatRetryPolicy;
	/**
	 * Fallback for API errors that the caller's listener left unhandled; setGolApiDefaulListener
	 * must have been called before such an error arrives.
	 */
	private CallApiListener mGolApiDefaultListener;
	/**
	 * Optional; when it is null, transport failures are only logged.
	 */
	private ErrorListener mNetworkErrorListener;
	private Context mContext;

    public ApiService(Context context) {
        mContext = context;
        mVolleQueue = newRequestQueue();
        mVolleQueue.start();

	    // DefaultRetryPolicy takes the initial timeout in ms, the retry count and a backoff
	    // multiplier. Each retry adds the current timeout times the multiplier, so 8000 ms grows
	    // to 24000, 72000, 216000 and 648000 over the four retries.
	    mRetryPolicy = new DefaultRetryPolicy(8000, 4, 2);
	    // Searches start at 80000 ms and allow three retries with the same doubling backoff.
	    mSearchRetryPolicy = new DefaultRetryPolicy(80000, 3, 2);
        mNoRepeatRetryPolicy = new DefaultRetryPolicy(20000, 0, 1f);  //for requests that must not be repeated

        // Runs only when AppConfigService reports a devel or test API URL.
        if (SL.get(AppConfigService.class).isDevelOrtestAPI()) {
            trustAllHosts();
        }
    }

    /**
     * Builds the GolApiRequest for this context and delegates; forceLoad skips the cache check so
     * the server is always asked.
     */
    public <T> String callApi(final IRequestBody xmlRequest, boolean forceLoad, boolean keepAlive, final CallApiListener<? extends T> resultListener) {
		GolApiRequest request = GolApiRequestBuilder.build(mContext, xmlRequest);
        return callApi(request, forceLoad, keepAlive, resultListener);
    }

    /**
     * Returns the cache key at once, before any response arrives. The same key tags the Volley
     * request, so passing it to cancelRequest cancels a pending server call.
     */
    public <T> String callApi(final GolApiRequest request, boolean forceLoad, boolean keepAlive, final CallApiListener<? extends T> resultListener) {
		DebugLog.d("ApiService.callApi(" + request.getClass().getSimpleName() + "-" + request.getCacheKey() + ") - CALL");
        final String tag = request.getCacheKey();
        CacheService.State cacheState = CacheService.State.NOEXISTS;
        CacheService cache = SL.get(mContext, CacheService.class);

        //test if exist in cache
	    cache.logRequest(request);
        // With forceLoad the state stays NOEXISTS, so the cache is never read and the request goes
        // to the server.
        if (!forceLoad) {
            cacheState = cache.checkCache(request);
        }

        //load from cache
        if(cacheState == CacheService.State.AVAILABLE) {
            // no need to perform cache operations if we have all data in cache...
            cache.loadFromCache(request, resultListener);
        }

        //load from cache, return data immediately and then load an update from server
        if(cacheState == CacheService.State.OUTDATED) {
            // For an OUTDATED entry, the server call is issued only from inside this cache
            // callback, after the stale data has been delivered. The listener can therefore
            // receive two responses: cached first, then fresh.
            cache.loadFromCache(request, new DefaultApiListener() {
                @Override
                public void onApiCallResponse(GolApiResponse responseObject) {
                    if(resultListener != null) {
                        resultListener.onApiCallResponse(responseObject);
                    }

                    DebugLog.d("ApiService.callApi() - data loaded from cache, now try to load update from server");
                    performServerRequest(request, resultListener, tag);
                }
            });
        }

	    // nothing in cache, load from server
        if(cacheState == CacheService.State.NOEXISTS) {
	        performServerRequest(request, resultListener, tag);
        }

        return tag;
    }

	/**
	 * The response listener separates API-level errors (isOk false) from success. The error
	 * listener covers failures where no usable envelope arrived. The request then gets a retry
	 * policy and the tag, and is queued.
	 */
	private <T> void performServerRequest(final GolApiRequest request, final CallApiListener<? extends T> resultListener, final String tag) {
		// preparing request to api
	    GolApiVolleyRequest vRequest = new GolApiVolleyRequest(mContext,
	            request,
	            new Response.Listener<GolApiResponse>() {
		            @Override
		            public void onResponse(GolApiResponse responseEnvelope) {
			            try {

				            // check server response for errors
				            if(responseEnvelope.isOk())  {
					            //if there was no error, just inform the callback
					            if(resultListener != null) {
						            resultListener.onApiCallResponse(responseEnvelope);
					            }
			            } else {
				            // A non-OK envelope is expected to carry a GolApiRequestError as its
				            // detail. Any exception in this block, including a failed cast, is
				            // caught and logged below and does not reach Volley.
				            GolApiRequestError error = (GolApiRequestError) responseEnvelope.getResponseDetail();

				            // now handle some internal apps level errors
				            boolean handled = handleInternalErrors(error);
				            if(!handled) {

					            // inform callback that there was an error
					            if(resultListener != null) {
						            resultListener.onApiCallRequestError(error);
					            }

					            // The caller's listener can mark the error handled to keep the
					            // default listener from reporting it too.
					            if(!error.isHandled()) {
						            mGolApiDefaultListener.onApiCallRequestError(error);
					            }
				            }
			            }
		            } catch (Exception e) {
			            DebugLog.e("Process response failed", e);
		            }

		            }
	            }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {

		            	//log error details + app specific info
			            if (error instanceof ParseError) {
				            // A present networkResponse means the server answered with an HTTP
				            // error status. Without one, no response arrived, and timeouts are
				            // included in that case.
				            DebugLog.wtf("ApiService - " + request.getCacheKey() + " - response parse failed:" + error.getMessage(), error);
			            } else if (error.networkResponse != null) {
				            DebugLog.e("ApiService - " + request.getCacheKey() + " - Download failed, server error: " + error.networkResponse.statusCode, error.getCause());
			            } else {
				            // including timeout
				            DebugLog.e("ApiService - " + request.getCacheKey() + " - Download failed, network error: " + error.getCause(), error.getCause());
			            }

		            //if implemented, call the error listener
		            if(mNetworkErrorListener != null) {
						// The message comes from getLocalisedErrorMessage, which uses the same
						// three-way split as the logging above.
						String erroMessage = getLocalisedErrorMessage(error);
		                mNetworkErrorListener.onErrorResponse(error, request, erroMessage);
		            }

		            }
	            }
	    );

	    vRequest.setShouldCache(true);

	    //set retry on timeout/backoff policy
	    if (request.getRequestBody() instanceof SearchFlightsRequest
			    || request.getRequestBody() instanceof CheckSpecialOffersRequest
			    || request.getRequestBody() instanceof SearchSpecialOffersRequest)
	    {
		    // Search request types are tested first, so they get the long search policy even if
		    // annotated NoRepeat. NoRepeat types get a single 20000 ms attempt, and all other
		    // types get the default policy.
		    vRequest.setRetryPolicy(mSearchRetryPolicy);
	    }
	    else if(request.getRequestBody().getClass().getAnnotation(NoRepeat.class) != null) {
            vRequest.setRetryPolicy(mNoRepeatRetryPolicy);
        }
	    else {
		    vRequest.setRetryPolicy(mRetryPolicy);
	    }

	    //set tag for cancel possibility
	    vRequest.setTag(tag);

	    DebugLog.d("CacheService.performServerRequest(" + request.getCacheKey() + ") - added to queue");
		// add request to queue
        mVolleQueue.add(vRequest);
	}

	/**
	 * Shortcut with the cache check enabled and keepAlive false.
	 */
	public <T> String callApi(final IRequestBody xmlRequest, final CallApiListener<? extends T> golApiCallListener) {
        return callApi(xmlRequest, false, false, golApiCallListener);
    }

    /**
     * Cancels every Volley request in the queue carrying this tag, that is, the cache key returned
     * by callApi.
     */
    public void cancelRequest(String tag) {
        DebugLog.d("ApiService.cancelRequest(" + tag + ") was requested");
        mVolleQueue.cancelAll(tag);
    }

	/**
	 * Blocking variant that uses the cache only when it is fully AVAILABLE; otherwise it posts the
	 * serialized request to the API URL and parses the body. It returns null when the status is
	 * not OK, the body is empty or an exception occurs. Only OK responses are stored in the cache.
	 * It performs network I/O on the calling thread.
	 */
	public <T extends  IResponseBody> GolApiResponse<T> callApi(final IRequestBody xmlRequest) {
		ParserService parser = SL.get(mContext, ParserService.class);

        String url = SL.get(mContext, AppConfigService.class).getApiUrl();
		GolApiRequest request = GolApiRequestBuilder.build(mContext, xmlRequest);
	    request.getCacheKey();

	    //get cache (through volley)
        CacheService cache = SL.get(mContext, CacheService.class);
        GolApiResponse<T> data = null;
        // Unlike the asynchronous path, an OUTDATED entry is not returned here and leads to a
        // server call.
        CacheService.State cacheState = cache.checkCache(request);
        //load from cache
        if(cacheState == CacheService.State.AVAILABLE) {
            data = cache.loadFromCache(request);
        } else {
            try {
	            // Asks for gzip and decompresses the reply before it reaches the parser.
	            HttpRequest httpRequest = HttpRequest.post(url)
			            .acceptGzipEncoding()
			            .uncompress(true)
			            .send(parser.writeToByteArray(request));
	            if (httpRequest.ok() && !httpRequest.isBodyEmpty()) {


                    data = SL.get(mContext, ParserService.class).read(httpRequest.body());

                    if(data.isOk()) {
                        //put response to cache
                        SL.get(mContext, CacheService.class).storeResponseToCache(request, data);
                    }
            }
            } catch(HttpRequest.HttpRequestException e) {
                // HttpRequestException covers transport failures; any other exception, such as a
                // parse failure, is logged as wtf. In both cases data stays null.
                DebugLog.e("ApiService.call() synchronous call failed", e);
            } catch(Exception e) {
                DebugLog.wtf("ApiService.call() synchronous call failed", e);
            }
        }

        return data;
    }

    @Override
    public void stop() {

    }

	public void setErrorListener(ErrorListener errorListener) {
		this.mNetworkErrorListener = errorListener;
	}

	public void setGolApiDefaulListener(CallApiListener apiCallListener) {
		this.mGolApiDefaultListener = apiCallListener;
	}

	/* PRIVATE METHODS */

	private boolean handleInternalErrors(GolApiRequestError errorObject) {
		// Only logs each error's type, code and text. Returning false leaves all handling to the
		// listeners, so every API error reaches the caller's listener.
		List<cz.veldenia.letenky.api.model.common.Error> errors = errorObject.getErrors();

		for (cz.veldenia.letenky.api.model.common.Error error : errors) {
			DebugLog.e("ApiService call request error: type=" + error.getType() + ", code=" + error.getCode() + ", text=" + error.getText());
		}

		return false;
	}

	/**
	 * Maps a Volley failure to a user string. A parse error gives the unknown-response text, HTTP
	 * 503 the maintenance text and any other status the server-error text. With no response, the
	 * text is network error or offline, depending on NetworkService.
	 */
	private String getLocalisedErrorMessage(VolleyError error) {
		String erroMessage;
		if(error instanceof ParseError) {
			erroMessage = mContext.getString(R.string.error_server_unknown_response);
		} else if (error.networkResponse != null) {
			if (error.networkResponse.statusCode == 503) {
				//application maintenance
				erroMessage = mContext.getString(R.string.error_server_maintenance);
			} else {
				erroMessage = mContext.getString(R.string.error_server_error);
			}
		} else {
			// including timeout
			NetworkService ns = SL.get(mContext, NetworkService.class);
			if (ns.isConnectionAvailable()) {
				erroMessage = mContext.getString(R.string.error_network_error);
			} else {
				erroMessage = mContext.getString(R.string.error_network_offline);
			}
		}
		return erroMessage;
	}

	/* PRIVATE / SUPPORT CLASSES */

    public abstract static  class CallApiListener<T extends  IResponseBody> {
        /**
         * Receives the envelope on success; for an OUTDATED cache hit it can be called twice.
         */
        public abstract void onApiCallResponse(GolApiResponse<T> responseObject);

        /**
         * Empty by default, so subclasses override it only when they react to API errors.
         */
        public void onApiCallRequestError(GolApiRequestError errorObject) {
        }
    }

    /**
     * Ignores successes. For errors not marked handled, it shows one long toast with each error's
     * text on its own line, so errors A and B give the text A, newline, B, newline.
     */
    public static class DefaultApiListener<T extends  IResponseBody> extends CallApiListener {
        @Override
        public void onApiCallResponse(GolApiResponse responseObject){
        }

        @Override
        public void onApiCallRequestError(GolApiRequestError errorObject)
        {
            //errors already handled elsewhere show no app error message
            if (!errorObject.isHandled()) {
                ProjectApp.getInstance().getApplicationContext();
                errorObject.getFirstErrroCode();

	            List<cz.veldenia.letenky.api.model.common.Error> errors = errorObject.getErrors();

	            StringBuilder errorString = new StringBuilder();
	            for (cz.veldenia.letenky.api.model.common.Error error : errors) {
		            errorString.append(error.getText() + "\n");
	            }
	            CustomToast.show(errorString.toString(), Toast.LENGTH_LONG);
            }
        }
    }

	/**
	 * Receives transport failures together with the failed request and a localized message ready
	 * for display.
	 */
	public interface ErrorListener {
        void onErrorResponse(VolleyError error, GolApiRequest request, String errorMessage);
    }

	/**
	 * Produces the form package/version (Device/"maker" Model/"model" OS/"Android release"), with
	 * the quotes included; IDE builds report version 999.0.0 instead of the real one.
	 */
	public String getUserAgent()
	{
		String appversion = App.getAppVersionName();
		String device = Build.MANUFACTURER;
		String model = Build.MODEL;
		String OS = "Android " + Build.VERSION.RELEASE;

		if(App.isIDEBuild()) {
			appversion = "999.0.0";
		}

		String userAgent = mContext.getPackageName() + "/" + appversion + " ("
				+ "Device/\"" + device + "\" "
				+ "Model/\"" + model + "\" "
				+ "OS/\"" + OS + "\")";

		return userAgent;
	}

	/**
	 * Chooses HurlStack from Gingerbread on and an AndroidHttpClient stack before it, and backs
	 * the queue with the Volley cache from CacheService.
	 */
	private RequestQueue newRequestQueue() {
		new File(mContext.getCacheDir(), "volley");

		String userAgent = "volley/0";

		HttpStack stack;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			stack = new HurlStack();
		} else {
			// Prior to Gingerbread, HttpUrlConnection was unreliable.
			stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
		}

	    Network network = new BasicNetwork(stack);

		RequestQueue queue = new RequestQueue(SL.get(mContext, CacheService.class).getVolleyCache(), network);
		queue.start();

		return queue;
	}

	//work-around for HTTPS and self-signed certs
    public static void trustAllHosts() {
	    TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		    @Override
		    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			    return new java.security.cert.X509Certificate[] {};
		    }

		    @Override
		    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		    }

		    @Override
		    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		    }
	    } };

	    try {
		    HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());

		    SSLContext sc = SSLContext.getInstance("TLS");
		    sc.init(null, trustAllCerts, new java.security.SecureRandom());
		    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

	    } catch (Exception e) {

		    DebugLog.e("SimpleHTTP.trustAllHosts() failed",e);
	    }
    }

    static class NullHostNameVerifier implements HostnameVerifier {

	    @Override
	    public boolean verify(String hostname, SSLSession session) {
		    return true;
	    }

    }
}
