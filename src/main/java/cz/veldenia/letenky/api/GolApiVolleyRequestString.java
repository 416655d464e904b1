/*
 * Sends the same kind of XML POST envelope as the typed request, but hands the reply to the
 * listener as plain text without parsing, caching or logging it. The Volley cache key is left at
 * Volley's own default, and no custom headers are added. The reply is decoded with the charset
 * named in the response headers, not the fixed UTF-8 used for the outgoing body.
 */
package cz.veldenia.letenky.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.service.AppConfigService;
import cz.veldenia.letenky.service.ParserService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

import java.io.UnsupportedEncodingException;

public class GolApiVolleyRequestString extends Request<String> {

	/** Charset for request. */
	private static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE =
			String.format("application/xml; charset=%s", PROTOCOL_CHARSET);

	/** Default success response listener. */
	private final Response.Listener<String> mListener;

	/** Request data. */
	private final GolApiRequest mRequest;

	/** Application context. */
	private final Context mContext;

	public GolApiVolleyRequestString(Context ctx, GolApiRequest request,
	                                 Response.Listener<String> listener,
	                                 Response.ErrorListener errorListener) {
		super(Method.POST, SL.get(ctx, AppConfigService.class).getApiUrl(), errorListener);
		mContext = ctx.getApplicationContext();

		// listener
		mListener = listener;

		// request data
		mRequest = request;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result;
		try {
			// The charset comes from the reply's Content-Type header, so a server that labels its
			// reply differently from UTF-8 is decoded as it declares.
			String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			result = Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset name reaches this branch and becomes a ParseError.
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		ParserService parser = SL.get(mContext, ParserService.class);
		byte[] body = null;
		try {
			// Serialization failures are logged, and the request then goes out with a null body.
			body = parser.writeToByteArray(mRequest);
		} catch (Exception e) {
			DebugLog.e("GolApiVolleyRequest.getBody() failed", e);
		}

		return body;
	}
}
