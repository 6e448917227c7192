/*
 * Lists the files in the app's Snaps folder on external storage, sorts them newest first by
 * modification time and shows each one as a downsampled thumbnail in a GridView. The GridView
 * shows its empty view whenever the list is empty, which includes the case where the folder is
 * missing. Each thumbnail is decoded on the UI thread every time a cell is bound.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the intruder snapshots CameraView saved, newest first; "No snapshots" when there are none.
 */
public class SnapGallary extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_gallary);

        File[] found = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + getPackageName() + "/Snaps").listFiles();
        ArrayList<File> snaps = new ArrayList<File>();
        // listFiles returns null when the folder is missing or cannot be read, and the list then
        // stays empty.
        if (found != null) {
            snaps.addAll(Arrays.asList(found));
        }
        Collections.sort(snaps, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, so larger timestamps (newer files) come first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView grid = (GridView) findViewById(R.id.snap_grid);
        grid.setEmptyView(findViewById(R.id.no_snaps));
        grid.setAdapter(new ArrayAdapter<File>(this, R.layout.snap_gallary_item, snaps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when one is given; the cast requires the item layout's
                // root to be an ImageView.
                ImageView img = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.snap_gallary_item, parent, false));
                String path = getItem(position).getAbsolutePath();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the image size and allocates no pixels, so the sample
                // size can be chosen before the real decode.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // BitmapHelper picks the sample size from the bounds just read, aiming at 200 by
                // 200.
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, 200, 200);
                opts.inJustDecodeBounds = false;
                // decodeFile returns null for a file that is not an image, which leaves the cell
                // blank.
                img.setImageBitmap(BitmapFactory.decodeFile(path, opts));
                return img;
            }
        });
    }
}
