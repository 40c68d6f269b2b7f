/*
 * Stand-in for PRDownloader (com.downloader.PRDownloader): downloads with OkHttp on its background
 * threads, writes the body to dirPath/fileName, and tells the listener on the main thread.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class PRDownloader {
    private static OkHttpClient client;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger ids = new AtomicInteger();

    /**
     * Context and config are both ignored here, while the library applies the config's settings;
     * only the first call creates the shared client.
     */
    public static synchronized void initialize(Context context, PRDownloaderConfig config) {
        if (client == null) client = new OkHttpClient();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, new File(dirPath, fileName));
    }

    public static class DownloadRequestBuilder {
        private final String url;
        private final File file;

        DownloadRequestBuilder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return new DownloadRequest();
        }

        public class DownloadRequest {
            /** Starts the download and returns its id. */
            public int start(OnDownloadListener listener) {
                client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        main.post(() -> listener.onError(new Error(true, false)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try (response) {
                            if (!response.isSuccessful()) {
                                main.post(() -> listener.onError(new Error(false, true)));
                                return;
                            }
                            file.getParentFile().mkdirs();
                            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                                sink.writeAll(response.body().source());
                            }
                            main.post(listener::onDownloadComplete);
                        } catch (IOException e) {
                            file.delete();
                            main.post(() -> listener.onError(new Error(true, false)));
                        }
                    }
                });
                // The id comes from a per-process counter, unlike the library, which derives it
                // from the URL, folder and file name.
                return ids.incrementAndGet();
            }
        }
    }
}
