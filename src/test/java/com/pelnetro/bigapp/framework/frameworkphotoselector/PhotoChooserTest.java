/*
 * Registers a content provider under the media store authority, so the chooser reads three fixed
 * images. The chooser is opened through its builder from a plain activity, and the intent
 * Robolectric captured is replayed into a real chooser activity. The test clicks all three grid
 * cells with a limit of two, checks the refusal toast, confirms, and reads the picked paths from
 * the result intent. The images arrive asynchronously, so the grid count is polled while the
 * looper idles.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A caller opens the photo chooser through PhotoChooser, the chooser lists the
 * device's images, refuses a pick over the maximum with its tip and returns the picked paths.
 */
public class PhotoChooserTest extends ServerTestBase {

    /** The device's media store: three images in one album. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow throws unless the row has one value per projected column. The
            // chooser's projection must therefore have exactly seven columns, in the order these
            // values assume.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query gets the same three rows, whatever its uri or selection. Row 2, for
            // example, holds "2", /sdcard/DCIM/p2.jpg, p2, 2048 and 1002, and all three rows share
            // b1 and the same album name.
            for (int i = 1; i <= 3; i++) {
                cursor.addRow(new Object[]{String.valueOf(i), "/sdcard/DCIM/p" + i + ".jpg", "p" + i, 1024L * i, 1000L + i, "b1", "相机"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void choosePhotos_overLimitRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding the provider to MediaStore.AUTHORITY makes queries against media store URIs land
        // here.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The permission is granted before the chooser starts, so its permission check passes when
        // it is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        PhotoChooser.create(caller).setMode(PhotoChooser.Mode.MULTIPLE_PHOTO).setMaxSelectCount(2).showCamera(false).show();
        // show() starts the chooser for a result. The captured intent carries the mode, the limit
        // and the camera option set above.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooserActivity.class.getName(), intent.getComponent().getClassName());

        PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, intent).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        // the albums are read on a thread and shown 80 ms later
        waitFor("the images", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return grid.getAdapter().getCount() == 3;
        });
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < 3; i++) {
            // With a limit of 2, the first two clicks are accepted and the third is refused.
            adapter.getView(i, null, grid).performClick();
        }
        // A short idle lets the toast from the refused click be posted before it is read.
        idleFor(50);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        // The confirm control finishes the chooser and sets a result whose paths are listed under
        // KEY_DATA.
        chooser.findViewById(R.id.right_fit).performClick();
        assertTrue(chooser.isFinishing());
        ArrayList<String> picked = shadowOf(chooser).getResultIntent().getStringArrayListExtra(PhotoChooserActivity.KEY_DATA);
        assertEquals(2, picked.size());
        // Checked by membership, not by position, so the result may list the two paths in any
        // order.
        assertTrue(picked.contains(((ImageItem) adapter.getItem(0)).getImagePath())
                && picked.contains(((ImageItem) adapter.getItem(1)).getImagePath()));
    }
}
