/*
 * Singleton that drives picking an image from the gallery or the camera and then cropping it.
 * startAlbum and startCapture launch activities for result with their own request codes. The host
 * activity passes its results to onActivityResult, which sends a picked or captured image on to
 * ClipImageActivity and hands the crop's path to the ImgBack callback. getActivity returns null if
 * init was never called or the activity has been collected.
 */
package com.pridelio.imageselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class ImgSelectorApi {
    /**
     * The camera writes to this name in the external storage root, and the camera branch of
     * onActivityResult reads it back from the same place.
     */
    public static final String TMP_PATH = "clip_temp.jpg";
    /**
     * Request codes for the three launched activities; only a RESULT_OK result with one of these
     * codes is acted on.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;

    private static ImgSelectorApi instance;

    /**
     * Weak, so this long-lived singleton does not keep the activity alive after it is destroyed.
     */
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

    /**
     * Lazily creates an instance with no activity bound; init replaces it with a fresh one bound
     * to the activity.
     */
    public static ImgSelectorApi getInstance() {
        if (instance == null) {
            synchronized (ImgSelectorApi.class) {
                if (instance == null) {
                    instance = new ImgSelectorApi();
                }
            }
        }
        return instance;
    }

    public ImgSelectorApi() {
    }

    public static void init(Activity activity) {
        instance = new ImgSelectorApi();
        getInstance().setActivity(activity);
    }


    public void onActivityResult(final int requestCode, int resultCode, final Intent data, ImgBack callback) {

        // Cancelled or failed results are dropped, so the callback is never invoked for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case START_ALBUM_REQUESTCODE:
                // Gallery picks return a URI that is turned into a file path; a null from
                // getFilePath is passed on to the cropper as is.
                String path = getFilePath(data.getData()); //转换为路径
                startCropImageActivity(path);
                break;

            case CAMERA_WITH_DATA:
                // The camera returns no data here; the image is read from the file that
                // startCapture told the camera to write.
                final String path2 = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                startCropImageActivity(path2);
                break;

            case CROP_RESULT_CODE:
                // The crop activity returns the cropped file's path in the crop_image extra.
                callback.imgResult(data.getStringExtra("crop_image"));
                break;
        }
    }


    private void startCropImageActivity(String path) {
        ClipImageActivity.startActivity(getInstance().getActivity(), path, CROP_RESULT_CODE);
    }


    public void startAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getInstance().getActivity().startActivityForResult(i, START_ALBUM_REQUESTCODE);
    }

    public void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), TMP_PATH);
        Uri uri;
        // On N and later the camera gets a FileProvider content URI with write permission, since
        // file URIs may not be shared with other apps; earlier versions use the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getInstance().getActivity(), "com.pridelio.thesameworldol.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getInstance().getActivity().startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    public String getFilePath(Uri uri) {
        try {
            // A file URI already carries the path; any other scheme is looked up through the media
            // provider's DATA column.
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            } else {
                return getFilePathByUri(uri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = getInstance().getActivity().getContentResolver().query(uri, proj, null, null, null);
        // No cursor, no data column or no row gives no path, as a missing file does.
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
        String img_path = null;
        if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        actualimagecursor.close();
        return img_path;
    }
}
