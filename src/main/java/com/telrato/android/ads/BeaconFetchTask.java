/*
 * Fires an HTTP GET for an ad beacon on an AsyncTask worker thread and decodes a 200 response body
 * into a bitmap. The URL fetched is the first execute argument; the url field is used only in the
 * debug log written afterwards, and onPostExecute does nothing with the bitmap.
 */
package com.telrato.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.telrato.android.TelratoApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class BeaconFetchTask extends AsyncTask {

    final String url;
    final AdView view;

    BeaconFetchTask(AdView view, String url) {
        this.view = view;
        this.url = url;
    }

    /**
     * Returns null when the URL is null or empty, the status is not 200, there is no entity, the
     * bytes are not a decodable image, or any exception is thrown (logged as a warning).
     */
    private static Bitmap fetchBitmap(String... urls) {
        Bitmap res = null;
        String url = urls[0];
        if (!TextUtils.isEmpty(url)) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet(url);
                HttpResponse resp = client.execute(getRequest);
                HttpEntity entity = resp.getEntity();
                StatusLine statusLine = resp.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK && entity != null) {
                    byte[] ba = EntityUtils.toByteArray(entity);
                    res = BitmapFactory.decodeByteArray(ba, 0, ba.length, null);
                }
            } catch (Exception e) {
                Log.w("telrato", "Problem fetching beacon: " + e.toString(), e);
            }
        }
        return res;
    }

    @Override
    protected final Object doInBackground(Object... strings) {
        // Only the first execute argument is used, cast to String.
        return fetchBitmap((String) strings[0]);
    }

    @Override
    protected final void onPostExecute(Object o) {
        if (TelratoApplication.debugLogging) {
            Log.d("telrato", "Beacon url fetched: " + url);
        }
    }
}
