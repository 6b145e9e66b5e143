/*
 * Opens gallery pickers and camera captures for images and videos from an Activity, then turns the
 * picked or captured uri into a file path and either a bitmap scaled to 512 px wide or a small
 * video thumbnail. Each ...Ready method sets mode flags and then either asks for storage (and
 * camera) permission or launches an intent under a Cons request code. The permission answer and
 * the intent result both arrive at the Activity; requestForPermissionRequestCode and the result
 * methods are where they are handed back. Camera captures go to uriSavedImage, and every result
 * method records uri and filePath for checkImageUploaded, getFilePath and getURI.
 */
package com.rennolor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.rennolor.httpConnect.Cons;

import java.io.File;
import java.util.Objects;

public class ImagesFromFetching {

    /**
     * Full-size decode from the last image result; it stays referenced after the scaled copy is
     * returned, until the next decode replaces it.
     */
    private Bitmap bitmap;
    private Activity activity;
    private SystemPermission systemPermission;
    /**
     * Read by requestForPermissionRequestCode to resume after a permission prompt: both true
     * reopens the photo camera, isUpload alone reopens the single-image gallery, anything else
     * does nothing.
     */
    public boolean isUpload = false;
    public boolean isCameraPic = false;

    private boolean videoFromCamera = false;
    private boolean videoFromGallery = false;

    /**
     * Target chosen before a camera capture; the capture intent writes there instead of returning
     * a uri, so the camera result methods read this field back.
     */
    private Uri uriSavedImage = null;
    private Uri uri = null;
    /**
     * Empty until a result method runs; becomes null when getPath cannot resolve the uri.
     */
    private String filePath = "";

    /**
     * The SystemPermission built here wraps the same Activity, so permission prompts and their
     * results go to that Activity.
     */
    public ImagesFromFetching(Activity activity) {

        this.activity = activity;
        this.systemPermission = new SystemPermission(activity);
    }

    public void getGalleryReady() {
        isCameraPic = false;
        isUpload = true;
        videoFromCamera = false;
        videoFromGallery = false;

        // Without both storage permissions the picker is not opened now; the prompt's answer has
        // to come back through requestForPermissionRequestCode for it to open.
        if (!systemPermission.checkExternalReadWritePermission()) {
            systemPermission.requestExternalReadWritePermission();
        } else {
            imageupload(false);
        }
    }

    public void getMultipleGalleryReady() {
        isCameraPic = false;
        isUpload = true;
        videoFromCamera = false;
        videoFromGallery = false;
        if (!systemPermission.checkExternalReadWritePermission()) {
            systemPermission.requestExternalReadWritePermission();
        } else {
            imageupload(true);
        }
    }

    public void getVideoGalleryReady() {
        isCameraPic = false;
        isUpload = false;
        videoFromCamera = false;
        videoFromGallery = true;

        if (!systemPermission.checkExternalReadWritePermission()) {
            systemPermission.requestExternalReadWritePermission();
        } else {
            getVideoGallery();
        }
    }

    private void getVideoGallery() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // Multiple selection is allowed, so a result with several videos carries them in ClipData
        // rather than getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Shares VIDEO_GALLERY_REQUEST_CODE with selectProfileVideoReady, so results from the
            // two pickers cannot be told apart by request code.
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    Cons.VIDEO_GALLERY_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void selectProfileVideoReady() {
        isCameraPic = false;
        isUpload = false;
        videoFromCamera = false;
        videoFromGallery = true;

        if (!systemPermission.checkExternalReadWritePermission()) {
            systemPermission.requestExternalReadWritePermission();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Single selection here, unlike getVideoGallery, so the picked video comes back as the
            // result's getData uri.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(
                        Intent.createChooser(intent, "Select short video for your profile"),
                        Cons.VIDEO_GALLERY_REQUEST_CODE);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "Please install a File Manager.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * called for take a photo from camera
     */
    public void getCameraReady() {
        isCameraPic = true;
        isUpload = true;
        videoFromCamera = false;
        videoFromGallery = true;
        // Photo capture needs camera access as well as both storage permissions; any missing one
        // triggers a request for all three.
        if (!systemPermission.checkExternalReadWriteAndCameraPermission()) {
            systemPermission.requestExternalReadWriteAndCameraPermission();
        } else {
            pickImageFromCamera();
        }

    }

    /**
     * Called for record a video and take from camera
     */
    public void getVideoFromCameraReady() {
        isCameraPic = true;
        isUpload = true;
        videoFromCamera = true;
        videoFromGallery = false;

        if (!systemPermission.checkExternalReadWriteAndCameraPermission()) {
            systemPermission.requestExternalReadWriteAndCameraPermission();
        } else {
            pickVideoFromCamera();
        }
    }

    private void pickVideoFromCamera() {
        String path = "SweetScience" + System.currentTimeMillis() + ".mp4";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, path);
        uriSavedImage = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "SweetScience"
                + String.valueOf(System.currentTimeMillis()) + ".mp4"));

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45); // 45 seconds
        // EXTRA_VIDEO_QUALITY 1 selects high quality, as opposed to 0 for low.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        try {
            activity.startActivityForResult(videoIntent, Cons.VIDEO_CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImageFromCamera() {
        String path = "WhoLitt"
                + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, path);
        uriSavedImage = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set the camera writes the full-size photo to that uri, which is why
        // requestForImageRequestCode reads uriSavedImage rather than the result intent.
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

        try {
            activity.startActivityForResult(imageIntent, Cons.IMAGE_CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void imageupload(Boolean aBoolean) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // aBoolean picks single or multiple selection; both modes share IMAGE_REQUEST_CODE.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, aBoolean);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    Cons.IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for the get request code for permission
     */
    public void requestForPermissionRequestCode() {

        // Resumes only the image flows: the camera branch rechecks permission before launching,
        // while the gallery branch goes back through getGalleryReady, which rechecks storage and
        // may prompt again.
        if (isUpload && isCameraPic) {
            if (systemPermission.checkExternalReadWriteAndCameraPermission()) {
                pickImageFromCamera();
            }
        } else if (isUpload) {
            getGalleryReady();
        }
    }

    /**
     * Used for the take request code
     *
     * @return scaled bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap requestForImageRequestCode() {

        // Needs pickImageFromCamera to have run in this same instance, since uriSavedImage is
        // otherwise null.
        uri = uriSavedImage;
        filePath = ImagesFromFetching.getPath(activity, uri);

        if (filePath != null && !Objects.equals(filePath, "")) {
            bitmap = BitmapFactory.decodeFile(filePath);

            // Height follows the width ratio: a 4000x3000 photo gives 3000 * (512 / 4000) = 384,
            // so the result is 512x384.
            double height = bitmap.getHeight();
            double width = bitmap.getWidth();

            // scale to a width of 512 px, keeping the aspect ratio
            return Bitmap.createScaledBitmap(bitmap, 512, (int) (height * (512.0 / width)), true);
        } else {
            Toast.makeText(activity, "Something Wents Wrong!",
                    Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Used for get Video Thumbnail
     *
     * @return thumbnails
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap requestForVideoCamera() {

        uri = uriSavedImage;
        filePath = ImagesFromFetching.getPath(activity, uri);
        Log.w("SocialApp", "file path of video from camera===" + filePath + "==uri==" + uri);
        ContentResolver cr = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // MICRO_KIND requests the small square thumbnail; ThumbnailUtils returns null when the
        // file cannot be read as video.
        Bitmap bitmapThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Video.Thumbnails.MICRO_KIND);
        return bitmapThumbnail;
    }

    /**
     * Used for get Video from Gallery
     *
     * @return thumbnails
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap requestForVideoFromGallery(Uri dataUri) {

        // Takes the uri from the caller instead of the camera field, so it serves gallery results.
        uri = dataUri;
        filePath = ImagesFromFetching.getPath(activity, uri);
        Log.w("SocialApp", "file path of video from gallery===" + filePath + "==uri==" + uri);
        Bitmap bitmapThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Video.Thumbnails.MICRO_KIND);
        return bitmapThumbnail;
    }

    /**
     * Used for get gallery request code and take a scaled bitmap
     *
     * @param data result intent holding the picked image uri
     * @return scaled bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap requestForGalleryRequestCode(Intent data) {

        // getData can be null when the picker returned its items only in ClipData; this method
        // reads just that single uri.
        uri = data.getData();
        filePath = ImagesFromFetching.getPath(activity, uri);

        if (filePath != null && !Objects.equals(filePath, "")) {

            bitmap = BitmapFactory.decodeFile(filePath);

            double height = bitmap.getHeight();
            double width = bitmap.getWidth();

            // scale to a width of 512 px, keeping the aspect ratio
            return Bitmap.createScaledBitmap(bitmap, 512, (int) (height * (512.0 / width)), true);
        } else {
            Toast.makeText(activity, "Something Wents Wrong!", Toast.LENGTH_SHORT).show();
            return null;
        }

    }

    /**
     * Used for multiple selection of image.
     *
     * @param dataUri uri of the picked image
     * @return scaled bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap getMulitpleImagePathFromGallery(Uri dataUri) {
        // Handles one item per call; after a loop over a selection, uri and filePath hold the last
        // item processed.
        uri = dataUri;
        filePath = ImagesFromFetching.getPath(activity, uri);
        if (filePath != null && !Objects.equals(filePath, "")) {
            bitmap = BitmapFactory.decodeFile(filePath);
            double height = bitmap.getHeight();
            double width = bitmap.getWidth();
            // scale to a width of 512 px, keeping the aspect ratio
            return Bitmap.createScaledBitmap(bitmap, 512, (int) (height * (512.0 / width)), true);
        } else {
            Toast.makeText(activity, "Something Wents Wrong!", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * @param authority The Uri authority to check.
     */
    private static boolean isExternalStoreDoc(String authority) {
        // Matches the Storage Access Framework provider for device and removable storage
        // documents.
        return "com.android.externalstorage.documents".equals(authority);
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the MediaStore.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPath(final Context context, final Uri uri) {

        // Returns an empty string for a malformed external storage id and null for an unknown
        // scheme. Otherwise it returns the path that a download's raw id or the provider's _data
        // column holds (null when the provider has no row).
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.i("URI", uri + "");
        // String form of the uri, used for the substring tests below on media documents and
        // downloads.
        String result = uri + "";

        if (isExternalStoreDoc(uri.getAuthority())) {

            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like "primary:DCIM/a.jpg", which maps to <external
            // storage>/DCIM/a.jpg; any other volume, e.g. "1234-ABCD:x.jpg", maps to
            // /storage/1234-ABCD/x.jpg. A path containing another colon splits into more than two
            // parts and is treated as malformed.
            String[] split = docId.split(":");
            String type = split[0];
            String fullPath = "";

            if (split.length != 2) {
                return fullPath;
            }

            String id = split[1];

            if ("primary".equalsIgnoreCase(type)) {
                fullPath = Environment.getExternalStorageDirectory() + "/" + id;
            } else {

                fullPath = "/storage/" + type + "/" + split[1];
            }
            return fullPath;
        }
        // The id is taken from the encoded last path segment: ".../document/image%3A42" splits
        // into type "image" and id "42", which is looked up as _id=42 in the image table.
        if (isKitKat && result.contains("media.documents")) {
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");
            final String docId = dat[1];
            final String type = dat[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                // audio documents get no content uri
            }
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    dat[1]
            };

            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if (uri.toString().contains("content://com.android.providers.downloads")) {
            final String id = DocumentsContract.getDocumentId(uri);
            // Newer Android gives "raw:" followed by the file path, or "msf:" followed by a media
            // store id, instead of a plain download id.
            if (id.startsWith("raw:")) {
                return id.substring(4);
            }

            // msf ids are looked up in the external Files table and plain ids in public_downloads;
            // Long.valueOf throws NumberFormatException for any other form.
            final Uri contentUri = id.startsWith("msf:")
                    ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),
                    Long.valueOf(id.substring(4)))
                    : ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            // DATA is the same "_data" column that column names below.
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            final String column = "_data";
            // The finally block closes the cursor whether a value is returned or the query throws.
            try {
                cursor = context.getContentResolver().query(contentUri, projection, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(column);
                    return cursor.getString(column_index);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Uris with any other scheme resolve to null, which the image result methods report with a
        // Toast.
        return null;
    }

    /**
     * Get the value of the data column for this Uri.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        // Only the first matching row is read; no cursor or no rows gives null, and a provider
        // without a _data column makes getColumnIndexOrThrow throw.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * False both before any result is processed, while filePath is still empty, and when the last
     * uri resolved to null.
     */
    public boolean checkImageUploaded() {
        if (filePath != null) {
            return !filePath.equalsIgnoreCase("");
        } else {
            return false;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getURI() {
        return uri;
    }

    /**
     * Null until a camera intent is built; set before the capture finishes, so it does not prove a
     * file was written.
     */
    public Uri getCameraUri() {
        return uriSavedImage;
    }

    /**
     * Same decode and 512-px scaling as the gallery path, but for a uri the caller supplies; the
     * uri replaces the stored one even when it cannot be resolved.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap getCroppedBitmap(Uri uri) {
        this.uri = uri;
        filePath = ImagesFromFetching.getPath(activity, uri);
        if (filePath != null && !Objects.equals(filePath, "")) {
            bitmap = BitmapFactory.decodeFile(filePath);
            double height = bitmap.getHeight();
            double width = bitmap.getWidth();
            // scale to a width of 512 px, keeping the aspect ratio
            return Bitmap.createScaledBitmap(bitmap, 512, (int) (height * (512.0 / width)), true);
        } else {
            Toast.makeText(activity, "Something Wents Wrong!",
                    Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
