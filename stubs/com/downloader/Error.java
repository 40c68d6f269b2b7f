/* Stand-in for PRDownloader (com.downloader.Error): why a download failed, the connection or the server's answer. */
package com.downloader;

public class Error {
    private final boolean connectionError, serverError;

    Error(boolean connectionError, boolean serverError) {
        this.connectionError = connectionError;
        this.serverError = serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }
}
