/*
 * Sends an API envelope as a UTF-8 XML POST through Volley and turns the XML reply into a typed
 * response. The body is serialized lazily when Volley asks for it, and the reply is parsed on
 * Volley's network thread. A successful parse is stored in the app's response cache before success
 * is reported, and a failed parse logs the raw text and becomes a ParseError. The Volley cache key
 * is taken from the wrapped request, so identical requests share one cache entry.
 */
package cz.veldenia.letenky.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppConfigService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.service.ParserService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * API HTTP request - Volley POST request that handles XML body.
 */
public class GolApiVolleyRequest extends Request<GolApiResponse> {

	/** Charset for request. */
	private static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE =
			String.format("application/xml; charset=%s", PROTOCOL_CHARSET);

	/** Default success response listener. */
	private final Response.Listener<GolApiResponse> mListener;

	/** Request data. */
	private final GolApiRequest mRequest;

	/** Application context. */
	private final Context mContext;

	public GolApiVolleyRequest(Context ctx, GolApiRequest request,
	                           Response.Listener<GolApiResponse> listener,
	                           Response.ErrorListener errorListener) {
		// The endpoint is read from configuration once, here, so a URL change only affects
		// requests created afterwards.
		super(Method.POST, SL.get(ctx, AppConfigService.class).getApiUrl(), errorListener);
		// Only the application context is kept, so a queued request does not hold on to an
		// activity that may be destroyed before the reply arrives.
		mContext = ctx.getApplicationContext();

		// listener
		mListener = listener;

		// request data
		mRequest = request;
	}

	@Override
	protected Response<GolApiResponse> parseNetworkResponse(NetworkResponse response) {
		// If decoding fails, xmlString stays null and is still passed to the parser and the
		// failure logger below.
		String xmlString = null;
		try {
			xmlString = new String(response.data, PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			DebugLog.wtf("GolApiRequest.parseNetworkResponse() encoding problem", e);
		}

		Response<GolApiResponse> result;
		// Any exception in this block, including one from the debug log line or the cache write,
		// turns the whole reply into a ParseError, so nothing is cached unless parsing, logging
		// and storing all succeed.
		try {
			GolApiResponse responseEnvelope = SL.get(mContext, ParserService.class).read(xmlString);
			DebugLog.d("GolApiRequest.parseNetworkResponse() - "
					+ responseEnvelope.getResponseDetail().getClass().getSimpleName()
					+ ", request key:" + mRequest.getCacheKey());
			// Caching happens here, before delivery, so the stored copy exists by the time the
			// listener runs.
			SL.get(mContext, CacheService.class).storeResponseToCache(mRequest, responseEnvelope);
			result = Response.success(responseEnvelope, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			DebugLog.wtf("GolApiRequest.parseNetworkResponse(), parse failed", e);
			// Keeps the unparseable reply text for later inspection.
			SL.get(mContext, CacheService.class).logResponse(xmlString);
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	protected void deliverResponse(GolApiResponse response) {
		mListener.onResponse(response);
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public String getCacheKey() {
		// Delegates to the request envelope instead of Volley's URL-based default, because every
		// call POSTs to the same URL and would otherwise collide.
		return mRequest.getCacheKey();
	}

	@Override
	public byte[] getBody() {
		ParserService parser = SL.get(mContext, ParserService.class);
		// Stays null when serialization fails; the error is only logged and the request is still
		// sent.
		byte[] body = null;
		try {
			DebugLog.v("GolApiVolleyRequest.getBody() - " +
					mRequest.getClass().getSimpleName() + "-" +
					mRequest.getCacheKey());
			body = parser.writeToByteArray(mRequest);
		} catch (Exception e) {
			DebugLog.e("GolApiVolleyRequest.getBody() failed", e);
		}

		return body;
	}

	/**
	 * Custom headers for requests.
	 */
	@Override
	public Map<String, String> getHeaders() {
		// A new map is built on each call and replaces Volley's default headers, so User-Agent is
		// the only custom header sent.
		Map<String, String> headers = new HashMap<String, String>();
		// user agent header for server identification
		headers.put("User-Agent", SL.get(ApiService.class).getUserAgent());
		return headers;
	}
}
