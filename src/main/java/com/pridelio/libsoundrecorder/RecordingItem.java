package com.pridelio.libsoundrecorder;

/**
 * A recording: its file and its length in milliseconds.
 */
public class RecordingItem {
    private String filePath;
    private int length;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
