/*
 * Fetches images for the Fresco pipeline over HttpURLConnection, adding a fixed referer header and
 * following by hand any redirect that changes the URL scheme. Each fetch runs on one of three
 * executor threads, walks the Location chain and passes the final response stream to the pipeline
 * callback. A cancellation request from the producer context cancels the task only if it has not
 * started yet.
 */
package app.core;

import android.net.Uri;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RedirectingHttpFetcher extends HttpUrlConnectionNetworkFetcher {

    private final String referer;

    /**
     * Each fetcher instance owns its own three threads, so at most three downloads run at once per
     * instance.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public RedirectingHttpFetcher(String referer) {
        super();
        this.referer = referer;
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = executor.submit(new Runnable() {

            @Override
            public void run() {
                String lastScheme = fetchState.getUri().getScheme();
                String location = fetchState.getUri().toString();
                HttpURLConnection conn = null;
                try {
                    do {
                        try {
                            // Each pass opens the current location; the connection from the
                            // previous pass was disconnected before continue.
                            conn = openConnection2(location);
                            location = conn
                                    .getHeaderField("Location");
                            String scheme = null;
                            if (location != null) {
                                scheme = Uri.parse(location)
                                        .getScheme();
                            }
                            // Redirects that switch the scheme are followed by hand
                            if (location != null && !scheme.equals(lastScheme)) {
                                conn.disconnect();
                                lastScheme = scheme;
                                // In a do-while(true), continue goes back round with the redirect
                                // target; every other path reaches the break.
                                continue;
                            } else {
                                InputStream srcInputStream = conn
                                        .getInputStream();
                                // Length -1 reports an unknown size. The finally block disconnects
                                // once onResponse returns, so the stream can be read only during
                                // that call.
                                callback.onResponse(srcInputStream, -1);
                            }
                        } catch (Exception e) {
                            callback.onFailure(e);
                        }
                        break;
                    } while (true);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) never interrupts a fetch that is already running. onCancellation() is called
                // whenever cancel returns true.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });
    }

    protected HttpURLConnection openConnection2(String location) throws IOException {
        // Percent-encodes characters outside the allowed set, such as a space becoming %20, while
        // keeping URL delimiters and existing % escapes as they are.
        location = Uri.encode(location, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(location)
                .openConnection();
        // 5 s to connect and 20 s between reads; a timeout throws and ends in callback.onFailure.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("referer", referer);
        return conn;
    }
}
