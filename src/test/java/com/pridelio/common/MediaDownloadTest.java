/*
 * Drives the app's recording, avatar and download helpers under Robolectric and checks the
 * permission requests, intents, window flags, files and bridge messages they leave behind. A
 * static block starts a loopback HTTP server on a free port that serves a fixed 300 KiB body,
 * answers 404 for one path and throttles another, so downloads never need the network. Before each
 * test the launcher activity is started through AppRun and the static pause flag of DownloadManger
 * is cleared. Downloads finish on background threads, so the await helpers poll the main looper
 * and the bridge log in 50 ms steps for 200 rounds, about ten seconds.
 */
package com.pridelio.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pridelio.download.DownloadManger;
import com.pridelio.imageselectorlib.ClipImageActivity;
import com.pridelio.libsoundrecorder.RecordingService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Voice recording, the avatar from the album or camera, and apk downloads from a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest {
    /**
     * 300 * 1024 = 307200 bytes, sent in 8192-byte chunks: 37 full chunks and a final one of 4096
     * bytes, 38 writes in all.
     */
    private static final byte[] APK = new byte[300 * 1024];
    /**
     * The download file names and the file provider authority that the asserts expect are all
     * built from this package name.
     */
    private static final String PKG = "com.pridelio.thesameworldol";
    private static final String BASE;

    static {
        // Every byte is 7, so assertArrayEquals on what comes back through the content provider
        // checks the length and that no byte was altered.
        Arrays.fill(APK, (byte) 7);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    if (path.equals("/missing.apk")) {
                        // A length of -1 sends the 404 with no body; failedDownloadClosesTheDialog
                        // relies on this answer.
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    // The full length is declared before any body is written, so the client knows
                    // the total size from the headers.
                    exchange.sendResponseHeaders(200, APK.length);
                    OutputStream out = exchange.getResponseBody();
                    try {
                        for (int off = 0; off < APK.length; off += 8192) {
                            out.write(APK, off, Math.min(8192, APK.length - off));
                            out.flush();
                            // On /slow.apk each of the 38 chunks is followed by 100 ms, about 3.8
                            // s in all, which leaves the cancel test time to act mid-transfer.
                            if (path.equals("/slow.apk")) {
                                Thread.sleep(100);
                            }
                        }
                        out.close();
                    } catch (Exception e) {
                        // A client that drops the connection, as a cancelled download does, makes
                        // the write throw; the exchange is just closed and nothing is rethrown.
                        exchange.close();
                    }
                }
            });
            server.start();
            BASE = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so a failed bind is wrapped
            // and the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    private AppActivity activity;
    private ShadowActivity shadow;
    private Application app;

    @Before
    public void start() {
        activity = AppRun.start();
        shadow = shadowOf(activity);
        app = activity.getApplication();
        // isPause is static and survives from one test to the next, so each test starts from
        // false.
        DownloadManger.isPause = false;
    }

    /** The script side's last message, waiting for a background thread to send it. */
    private static List<String> awaitScript(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<String> scripts = AppRun.scripts();
            // Only the newest message counts: an earlier match followed by another message does
            // not end the wait.
            if (!scripts.isEmpty() && scripts.get(scripts.size() - 1).startsWith(prefix)) {
                return scripts;
            }
            Thread.sleep(50);
        }
        // The message lists every script received, so a failure shows what did arrive.
        throw new AssertionError("no script " + prefix + " in " + AppRun.scripts());
    }

    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // The main looper is run before each look, so a start posted from a background thread
            // is carried out before getNextStartedActivity is asked.
            AppRun.idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // No intent after about ten seconds gives null, so a caller that reads the intent then
        // fails with a NullPointerException.
        return null;
    }

    /**
     * Drains the stream to its end and closes it; used to compare the installed apk's bytes with
     * APK.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void recordingAsksPermissionsRecordsAndPlays() {
        SoundRecorderUtil.startRecord();
        // startRecord must ask for both microphone and storage permissions in one request;
        // containsAll allows other permissions in it as well.
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService, so the test creates the service itself and calls
        // onStartCommand with flags 0 and start id 1.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1);
        SoundRecorderUtil.endRecord();
        assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        String path = SoundRecorderUtil.getRecorderPath();
        // The recording file must lie directly in the SoundRecorder folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SoundRecorder").getPath(), new File(path).getParent());

        // ShadowMediaPlayer only prepares data sources that were registered; this one lasts 1000
        // ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundRecorderUtil.startPlaying();
        // Runs the posted player steps so that the keep-screen-on flag is set before it is read.
        AppRun.idle();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SoundRecorderUtil.stopPlaying();
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // played to its end, the player is let go as a stop does
        SoundRecorderUtil.startPlaying();
        // 1500 ms is more than the 1000 ms duration, so the completion callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The crop screen, started as ImgSelectorApi asked, crops; its result goes back to the app. */
    private String cropAndReturn() {
        // Takes the crop request the main activity started for a result and runs ClipImageActivity
        // with that exact intent.
        ShadowActivity.IntentForResult clip = shadow.getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());
        ActivityController<ClipImageActivity> crop = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup();
        ViewGroup content = crop.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity shadowCrop = shadowOf(crop.get());
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());
        // The crop's own result intent is handed back to the main activity's onActivityResult, as
        // Android would do.
        shadow.receiveResult(clip.intent, Activity.RESULT_OK, shadowCrop.getResultIntent());
        return shadowCrop.getResultIntent().getStringExtra("crop_image");
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedAndReported() throws Exception {
        // An empty file is enough: the album result only needs a file Uri with a real path.
        File picked = new File(activity.getExternalCacheDir(), "picked.png");
        new FileOutputStream(picked).close();
        UserImgUtil.openAlbum();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String album = cropAndReturn();
        // The callback script carries the cropped file's path inside quotes, and it is the only
        // message so far.
        assertEquals(Arrays.asList("OtherCallbackJSMgr.selectImageWithPhotoComplete('" + album + "')"), AppRun.scripts());
        assertEquals(album, UserImgUtil.getImagePath());
        // The cropped output is written non-empty even though the picked file is empty.
        assertTrue(new File(album).length() > 0);

        StrictMode.enableDeathOnFileUriExposure();
        try {
            UserImgUtil.openCapture();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Plays the camera: it writes to the EXTRA_OUTPUT Uri through the content resolver, which
        // goes through FileProvider.openFile.
        activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).close();
        // The camera returns no data intent; the app has to find the photo at the output Uri it
        // chose.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        String camera = cropAndReturn();
        // Index 1: the camera's message follows the album's message.
        assertEquals("OtherCallbackJSMgr.selectImageWithPhotoComplete('" + camera + "')", AppRun.scripts().get(1));

        UserImgUtil.openAlbum();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick must not start the crop screen.
        assertNull(shadow.getNextStartedActivityForResult());
        // an album entry that gives no file path reaches the crop screen without one, which cancels
        UserImgUtil.openAlbum();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNull(shadow.getNextStartedActivityForResult().intent.getStringExtra("path"));
        // Still two messages: neither the cancelled pick nor the crop without a path sends one.
        assertEquals(2, AppRun.scripts().size());
    }

    @Test
    public void apkDownloadsWithTheDialogThenInstallsThroughTheFileProvider() throws Exception {
        // The second argument, 7, becomes part of the file name, PKG_7.apk.
        DownloadManger.downloadApk(BASE + "/game.apk", 7);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Authority PKG.fileprovider, root name download, file name PKG_7.apk.
        assertEquals("content://" + PKG + ".fileprovider/download/" + PKG + "_7.apk", install.getData().toString());
        // Reading the content Uri back through the provider must give all 307200 bytes unchanged.
        assertArrayEquals(APK, read(activity.getContentResolver().openInputStream(install.getData())));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gameApkDownloadReportsProgressToTheScript() throws Exception {
        DownloadManger.downloadPridelioGameApk(BASE + "/game.apk");
        // Progress is written with six decimals; the final message carries 1.000000, then '0',
        // then the package name.
        List<String> scripts = awaitScript("OtherCallbackJSMgr.refreshDownApkProgress('1.000000'");
        assertEquals("OtherCallbackJSMgr.refreshDownApkProgress('1.000000', '0', '" + PKG + "')", scripts.get(scripts.size() - 1));
        // More than two messages means at least two arrived before the final one.
        assertTrue(scripts.size() > 2);
        // The game apk is saved under the bare package name, with no .apk extension.
        assertEquals("content://" + PKG + ".fileprovider/download/" + PKG, awaitStarted().getData().toString());
    }

    @Test
    public void cancelStopsTheDownloadAndRemovesTheFile() throws Exception {
        DownloadManger.downloadPridelioGameApk(BASE + "/slow.apk");
        // Waiting for the first progress message makes the cancel arrive while /slow.apk is still
        // sending.
        awaitScript("OtherCallbackJSMgr.refreshDownApkProgress(");
        DownloadManger.cancelDownloadApk();
        // Polls for up to about ten seconds until isPause reads false again.
        for (int i = 0; i < 200 && DownloadManger.isPause; i++) {
            Thread.sleep(50);
        }
        assertFalse(DownloadManger.isPause);
        // The partly written file must be gone after the cancel.
        assertFalse(new File(DownloadManger.getDownloadPathString(), PKG).exists());
        AppRun.idle();
        // A cancelled download must start no install.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        DownloadManger.downloadApk(BASE + "/missing.apk", 8);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 404 is seen on a background thread, so the loop keeps running the main looper until
        // the dialog closes.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
        assertFalse(dialog.isShowing());
        // No file PKG_8.apk may be left behind by a failed download.
        assertFalse(new File(DownloadManger.getDownloadPathString(), PKG + "_8.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
