/*
 * Opens a GET connection to a URL, using the same value in milliseconds for the connect and read
 * timeouts. It connects straight away and logs the reported content length, which is -1 when the
 * length is unknown.
 */
package com.normerix.power.server;

import com.brinotia.base.util.common.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionProbe {
    private static final String TAG = "c";

    public static HttpURLConnection openUrlConnection(String url, int connectTimeout) {
        URL serverUrl = null;
        HttpURLConnection httpUrlConnection = null;
        try {
            serverUrl = new URL(url);
            httpUrlConnection =  (HttpURLConnection) serverUrl.openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setConnectTimeout(connectTimeout);
            httpUrlConnection.setReadTimeout(connectTimeout);
            httpUrlConnection.connect();
            long contentLength = httpUrlConnection.getContentLength();
            Logger.debug(TAG+" getContentLength "+contentLength+" "+url);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG+" getContentLength "+url+" e="+e);
        }
        // On any exception the error is logged and whatever object exists is still returned. That
        // is null if the URL could not be parsed or opened, and otherwise a connection that may
        // have failed, so callers must handle both cases.
        return httpUrlConnection;
    }
}
