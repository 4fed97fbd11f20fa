/*
 * Singleton that wraps audio recording and playback for a weakly held host activity. Recording is
 * delegated to RecordingService, which is started and stopped with an Intent built in init, so
 * init must run before startRecord or endRecord. Playback and getRecorderPath read the last
 * recording's path from the sp_name_audio preferences under audio_path; nothing in this class
 * writes that key. checkPermission asks for microphone and storage access,
 * onRequestPermissionsResult handles the answer when the activity forwards it, and onPause and
 * onDestroy release any player.
 */
package com.pridelio.libsoundrecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecorderApi {

    /**
     * Ties requestPermissions to its onRequestPermissionsResult call; results with other codes are
     * ignored there.
     */
    private static final int REQUEST_CODE_ASK_MUTI_PERMISSIONS = 100;

    private static RecorderApi instance;

    private WeakReference<Activity> contextWeakReference;

    private Activity getActivity() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        this.contextWeakReference = new WeakReference<Activity>(activity);
    }

    public static RecorderApi getInstance() {
        if (instance == null) {
            synchronized (RecorderApi.class) {
                if (instance == null) {
                    instance = new RecorderApi();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a fresh instance bound to the activity and builds the RecordingService intent reused
     * by startRecord and endRecord; getInstance alone leaves that intent null.
     */
    public static void init(Activity activity) {
        instance = new RecorderApi();
        getInstance().setActivity(activity);
        getInstance().intent=new Intent(activity, RecordingService.class);
    }

    private MediaPlayer mMediaPlayer;

    private Intent intent;

    public void startRecord() {
        // Toast.makeText needs a Looper on its thread, so this worker prepares one and then loops
        // to process the toast.
        new Thread(new Runnable() {//开启线程
            @Override
            public void run() {
                Looper.prepare();//开启消息队列
                Toast.makeText(getInstance().getActivity(), "开始录音...",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();//进入轮询
            }
        }).start();

        // The SoundRecorder folder in external storage is created if missing before the service
        // starts.
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            //folder /SoundRecorder doesn't exist, create the folder
            folder.mkdir();

        }


        // Recording itself runs in RecordingService, started with the intent built in init.
        getInstance().getActivity().startService(intent);


    }

    public void endRecord() {
        new Thread(new Runnable() {//开启线程
            @Override
            public void run() {
                Looper.prepare();//开启消息队列
                Toast.makeText(getInstance().getActivity(), "录音结束...",
                        Toast.LENGTH_SHORT).show();

                Looper.loop();//进入轮询
            }
        }).start();

        getActivity().stopService(intent);


    }

    /**
     * Rebuilds a RecordingItem from the stored path and elapsed time but returns only the path, or
     * an empty string when nothing has been stored.
     */
    public String getRecorderPath() {
        RecordingItem item = new RecordingItem();
        SharedPreferences sp = getInstance().getActivity().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);

        String audio_path = sp.getString("audio_path", "");
        // Stored as a long and narrowed to int for the item's length.
        long elpased = sp.getLong("elpased", 0);

        item.setFilePath(audio_path);
        item.setLength((int) elpased);

        return item.getFilePath();
    }

    public void startPlaying()//播放录音回顾
    {
        // Any previous player is stopped and released first, so at most one player exists at a
        // time.
        stopPlaying();
        getInstance().mMediaPlayer = new MediaPlayer();
        RecordingItem item = new RecordingItem();
        SharedPreferences sp = getInstance().getActivity().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);

        String audio_path = sp.getString("audio_path", "");
        long elpased = sp.getLong("elpased", 0);

        item.setFilePath(audio_path);
        item.setLength((int) elpased);
        try {
            getInstance().mMediaPlayer.setDataSource(item.getFilePath());
            getInstance().mMediaPlayer.prepare();
            getInstance().mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    getInstance().mMediaPlayer.start();

                }
            });
        } catch (IOException e) {
            Log.e("RecorderApi", "prepare() failed");
            getInstance().mMediaPlayer.release();
            getInstance().mMediaPlayer = null;
            return;
        }

        // When playback ends, the player is torn down the same way as a manual stop.
        getInstance().mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });

        // Keeps the screen on during playback; stopPlaying clears the flag again.
        getInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void stopPlaying()//停止播放
    {
        // The player is released whether it is playing or has played to its end.
        if (getInstance().mMediaPlayer == null) {
            return;
        }
        if (getInstance().mMediaPlayer.isPlaying()) {
            getInstance().mMediaPlayer.stop();
        }

        getInstance().mMediaPlayer.reset();
        getInstance().mMediaPlayer.release();
        // a released player must not be queried again
        getInstance().mMediaPlayer = null;

        // Pairs with the addFlags call in startPlaying.
        getInstance().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Rebuilt on each checkPermission call to hold only the permissions still missing.
     */
    private ArrayList<String> needRequest = new ArrayList<>();

    private String[] mutiPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public void checkPermission() {
        needRequest.clear();
        for (String permission : mutiPermissions) {
            // Below Android M permissions are granted at install, so the granted default means
            // nothing is requested there.
            int checkSelfPermission = PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkSelfPermission = getInstance().getActivity().checkSelfPermission(permission);
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
                Log.d("RuntimePermissionDemo", "needCheck: " + permission);
            }
        }

        // The request is asynchronous; its outcome arrives later in onRequestPermissionsResult.
        if (needRequest.size() > 0) {
            //Request the permission now.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getInstance().getActivity().requestPermissions(needRequest.toArray(new String[needRequest.size()]), REQUEST_CODE_ASK_MUTI_PERMISSIONS);
            }

        }
    }


    public void onPause() {
        if (getInstance().mMediaPlayer != null) {
            stopPlaying();
        }
    }


    public void onDestroy() {
        if (getInstance().mMediaPlayer != null) {
            stopPlaying();
        }
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, is ignored.
        if (requestCode == REQUEST_CODE_ASK_MUTI_PERMISSIONS && grantResults.length > 0) {

            List<String> deniedPermissions = new ArrayList<>();
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its result.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                    Log.d("RuntimePermissionDemo", "Denied Permission: " + permission);
                }
            }

            if (deniedPermissions.size() > 0) {//At least one permission is denied by the user.
                Toast.makeText(getInstance().getActivity(), "缺少部分权限",
                        Toast.LENGTH_SHORT).show();

                // shouldShowRequestPermissionRationale is true for a denied permission the user
                // may still be asked for again; if any such permission remains, a second toast is
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0 is 23
                    List<String> needShowList = new ArrayList<>();
                    for (int i = 0; i < deniedPermissions.size(); i++) {
                        String permission = deniedPermissions.get(i);
                        if (getInstance().getActivity().shouldShowRequestPermissionRationale(permission)) {
                            needShowList.add(permission);
                            Log.d("RuntimePermissionDemo", "needShow: " + permission);
                        }
                    }

                    if (needShowList.size() > 0) {
                        Toast.makeText(getInstance().getActivity(), "去开权限",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }
    }
}
