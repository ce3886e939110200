package com.dorromex.gamesforkids.coloring.princess.apicall;

import com.dorromex.gamesforkids.coloring.princess.PrincessPaintingApplication;
import com.sybelia.babydrawing.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * HTTP GET of the maker's list of other apps. The address is the string setting
 * cross_marketing_url (res/values/settings.xml); as the request is made with no arguments, it is
 * read through the running PrincessPaintingApplication when the request is created.
 */
public class CrossMarketingRequest implements Callable<CrossMarketingResponse> {

    private static final int TIMEOUT = 15000;

    private String mUrl;

    public CrossMarketingRequest() {
        mUrl = PrincessPaintingApplication.getInstance().getString(R.string.cross_marketing_url);
    }

    /**
     * Throws on a network failure; an HTTP error status gives an error response.
     */
    @Override
    public CrossMarketingResponse call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return new CrossMarketingResponse(null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return new CrossMarketingResponse(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
