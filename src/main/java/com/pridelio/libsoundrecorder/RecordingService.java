/*
 * Records the microphone as a started service. The first start command builds a MediaRecorder that
 * writes mono AAC in MPEG-4 to a timestamped file. Destroying the service stops it and saves the
 * file path and the elapsed milliseconds to shared preferences. A non-null mRecorder marks a
 * recording in progress, so repeated start commands don't open a second one.
 */
package com.pridelio.libsoundrecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a new file in the SoundRecorder folder while it runs. When it stops, the
 * file's path and the time recorded are kept under "audio_path" and "elpased" in the "sp_name_audio"
 * preferences.
 */
public class RecordingService extends Service {
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartingTimeMillis;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can't be bound; it is driven by start and stop calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mRecorder == null) {
            startRecording();
        }
        return START_STICKY;
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        folder.mkdirs();
        mFilePath = new File(folder, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format set before
        // the encoder.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e("RecordingService", "recording failed: " + e);
            mRecorder.release();
            // Clearing the field lets a later start command try again and keeps onDestroy from
            // saving a failed file.
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            // Measured before stop, so the time stop itself takes isn't counted.
            long elapsed = System.currentTimeMillis() - mStartingTimeMillis;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("RecordingService", "stop failed: " + e);
            }
            mRecorder.release();
            mRecorder = null;
            getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                    .putString("audio_path", mFilePath).putLong("elpased", elapsed).apply();
        }
        super.onDestroy();
    }
}
