package com.pridelio.download;

import java.io.File;

/**
 * What a download reports. isPauseDown is asked as it goes; true stops it.
 */
public interface DownCallback {
    void onSuccess(File file, String fileName);

    void onProgress(long total, long currentLenght, String fileName);

    void onError(String err);

    boolean isPauseDown();
}
