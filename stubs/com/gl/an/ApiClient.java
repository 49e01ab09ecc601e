/* Stand-in for com.gl.an.ApiClient (leritas Retrofit/Rx-like HTTP client). */
package com.gl.an;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads over HttpURLConnection; like an Rx call without a scheduler, subscribe runs on the caller's thread. */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public DownloadApi getDownloadApi() {
        return new DownloadApi();
    }

    /** The download endpoint. */
    public static class DownloadApi {
        public Download download(String url) {
            return new Download(url);
        }
    }

    /** One download; subscribe fetches it and tells the callback the body or the error. */
    public static class Download {
        private final String url;

        Download(String url) {
            this.url = url;
        }

        public void subscribe(BiCallback<DownloadBody, Throwable> callback) {
            HttpURLConnection connection = null;
            try {
                DownloadBody body = null;
                Throwable error = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = new DownloadBody(connection.getInputStream());
                    } else {
                        error = new IOException("HTTP " + connection.getResponseCode() + " " + url);
                    }
                } catch (IOException e) {
                    error = e;
                }
                callback.call(body, error);
            } catch (Exception e) {
                LogUtils.e("ApiClient", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
