/*
 * Tests the receipt scanner reached from the reward wallet. MediaStand takes the media store's
 * authority: insert hands back a fixed row uri, and query answers with the path held in the static
 * photo field, or with no row when it is null. The first test grants the permissions, writes a PNG
 * for the camera's output and returns RESULT_OK. It then follows "Add to wallet" to 2 credited
 * points, which a reopened wallet shows. The second test leaves photo null, so the path lookup
 * finds nothing and an error toast appears.
 */
package com.rennolor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.rennolor.activities.ActivityPointsCreated;
import com.rennolor.activities.ActivityRewards;
import com.rennolor.activities.ActivityScannerNew;
import com.rennolor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earning points from the reward wallet: the scanner's photo of a receipt, "Add to wallet", and
 * the points that the wallet then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppTest {

    /**
     * Stands in for the device's media store (authority "media"): the row the app inserts for the
     * camera's photo and its file path (column "_data"), no row while photo is null. The photo's
     * content is registered with the resolver (a provider's file descriptors need java.io opened
     * to Robolectric).
     */
    public static class MediaStand extends ContentProvider {
        /**
         * Static so a test can set the path before the scanner inserts and queries; null makes
         * query return an empty cursor.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the given uri with id 1 appended; nothing is stored.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The only column is the DATA path column, the one the app reads the photo's file path
            // from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (photo != null) {
                cursor.addRow(new Object[]{photo.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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
    public void receiptPhotoAddsPointsToTheWallet() throws Exception {
        // Registered before the scanner opens, so its inserts and queries reach MediaStand.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        MediaStand.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        String mobile = newMobile();
        MainActivity main = home(mobile, "8");
        drawer(main, R.id.drawer_reward_wallet);
        ActivityRewards rewards = next(main, ActivityRewards.class);
        // A new mobile starts with 0 points.
        waitFor(() -> "0 points".equals(text(rewards.getWindow().getDecorView(), R.id.rewards_points)));
        rewards.findViewById(R.id.rewards_scan).performClick();
        ActivityScannerNew scanner = next(rewards, ActivityScannerNew.class);
        View screen = scanner.getWindow().getDecorView();
        // The scanner asks for the camera permission alone; the grant below also covers the
        // storage permissions.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(scanner).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);

        scanner.findViewById(R.id.btnContinue).performClick();
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo to the output it was given, then reports success
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A blank 40×20 image is written to the file whose path the query reports.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", MediaStand.photo);
        // The output uri's content is served from the same file for reads through the resolver.
        shadowOf(scanner.getContentResolver()).registerInputStream(output, new FileInputStream(MediaStand.photo));
        // The camera returns RESULT_OK with no data intent, so the photo is taken from the output
        // uri.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) scanner.findViewById(R.id.capturedImage)).getDrawable());
        // A "findLines" log entry under this tag marks the end of the image processing; the button
        // label is checked only after it.
        waitFor(() -> ShadowLog.getLogsForTag("DanaGraphics").stream().anyMatch(l -> l.msg.startsWith("findLines")));
        assertEquals("Add to wallet", text(screen, R.id.btnContinue));

        scanner.findViewById(R.id.btnContinue).performClick();
        ActivityPointsCreated added = whenStarted(scanner, ActivityPointsCreated.class);
        // A single receipt credits 2 points.
        assertEquals("2 points added to your wallet", text(added.getWindow().getDecorView(), R.id.points_added));
        added.findViewById(R.id.points_close).performClick();
        assertTrue(added.isFinishing());

        // A freshly opened wallet shows the credited points once they load.
        ActivityRewards wallet = open(ActivityRewards.class);
        waitFor(() -> "2 points".equals(text(wallet.getWindow().getDecorView(), R.id.rewards_points)));
    }

    @Test
    public void aPhotoTheMediaStoreHasNoPathForShowsAnError() {
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        // With no photo path, the query yields no row.
        MediaStand.photo = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ActivityScannerNew scanner = open(ActivityScannerNew.class);
        scanner.findViewById(R.id.btnContinue).performClick();
        // The camera intent comes back with RESULT_OK, but the path lookup finds nothing, so an
        // error toast shows and no image is set.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("Something Wents Wrong!", lastToast());
        assertNull(((ImageView) scanner.findViewById(R.id.capturedImage)).getDrawable());
    }
}
