/*
 * Finds the first front-facing camera on create, starts a preview on an offscreen SurfaceTexture
 * and asks for a JPEG. onPictureTaken writes the bytes to a timestamp-named file, releases the
 * camera and finishes. When no front camera exists, the activity finishes at once without a
 * picture. The camera field is held only between these two callbacks.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Intruder snapshot: takes one picture with the front camera, saves it as a JPEG under
 * <ext>/Android/data/<package>/Snaps/ named by the time it was taken, then finishes.
 */
public class CameraView extends Activity implements Camera.PictureCallback {

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The search stops at the first camera reporting CAMERA_FACING_FRONT; front stays -1 if
        // none does.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
                break;
            }
        }
        if (front < 0) {
            finish();
            return;
        }

        camera = Camera.open(front);
        try {
            // the camera needs a preview running before it takes a picture; nothing shows it
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        // Only the JPEG callback is given, so onPictureTaken receives compressed JPEG bytes.
        camera.takePicture(null, null, this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + getPackageName() + "/Snaps");
        // The mkdirs result is ignored; it is false when the folder already exists.
        dir.mkdirs();
        // Milliseconds in the name keep two shots taken in the same second from overwriting each
        // other.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera is released after the write whether or not the write succeeded.
        camera.release();
        camera = null;
        finish();
    }
}
