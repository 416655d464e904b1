/*
 * Reads API settings from string resources: the API URL with a trailing slash, the client id and
 * password, and whether the URL points to a devel or test server.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.content.res.Resources;

import cz.veldenia.letenky.R;

import eu.inmite.android.fw.interfaces.IService;

public class AppConfigService implements IService {

    private final Context mContext;
    private final Resources mResources;

    public AppConfigService(Context context) {
        mContext = context;
        mResources = mContext.getResources();
    }

    public String getApiUrl() {
        String url = mResources.getString(R.string.app_api_url);
        // A URL ending in /api becomes /api/, and one already ending in a slash is returned
        // unchanged.
        if(!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public boolean isDevelOrtestAPI() {
        return getApiUrl().contains("-devel") || getApiUrl().contains("-test");
    }

    public String getClientId() {
        return mResources.getString(R.string.app_clientId);
    }

    public String getClientPassword() {
        return mResources.getString(R.string.app_clientPassword);
    }
}
