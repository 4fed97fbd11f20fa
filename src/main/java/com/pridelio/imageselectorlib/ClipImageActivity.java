/*
 * Shows the image at a given path full-screen above a confirm button, and on confirm saves the
 * image's centred square as a JPEG in a cache folder. startActivity launches the screen for a
 * result. The bitmap decoded in onCreate is the one crop later cuts, and the result intent carries
 * either the saved path or a cancel.
 */
package com.pridelio.imageselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the image at the path it is given; on "确定" it crops the centre square, saves it and returns
 * the crop's path in the extra "crop_image".
 */
public class ClipImageActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    private Bitmap bitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or undecodable file gives null, which ends the screen at once with
        // RESULT_CANCELED.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        // Width -1 matches the parent; height 0 with weight 1 gives the image all the height the
        // button leaves.
        layout.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(ok, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    private void crop() {
        // The side is the shorter edge and the offsets centre the square: a 1200×800 image gives
        // side 800, x offset 200, y offset 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Falls back to the internal cache when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            setResult(RESULT_OK, new Intent().putExtra("crop_image", out.getAbsolutePath()));
        } catch (Exception e) {
            // A failed write still finishes the screen, reporting a cancel.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
