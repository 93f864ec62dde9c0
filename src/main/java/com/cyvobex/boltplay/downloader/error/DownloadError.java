package com.cyvobex.boltplay.downloader.error;

/**
 * Extends Throwable directly, so a catch (Exception) block does not catch it; catch it as
 * DownloadError or Throwable.
 */
public class DownloadError extends Throwable {
    public DownloadError(String message) {
        super(message);
    }
}
