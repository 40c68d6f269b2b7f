/* Stand-in for PRDownloader (com.downloader.OnDownloadListener): told, on the main thread, how a download ended. */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
