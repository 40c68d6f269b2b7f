/* Stand-in for PRDownloader (com.downloader.PRDownloaderConfig): the downloader's settings; the app uses the defaults. */
package com.downloader;

public class PRDownloaderConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
