// Stand-in for com.mikelau.croperino.Croperino (Croperino, not served by any registry).
// Only the members the app calls.
package com.mikelau.croperino;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the camera (request code 1), the gallery (request code 2) and the crop step (request
 * code 3) for CroperinoFileUtil's picture file. The answers arrive in the activity's
 * onActivityResult; the camera and the crop write straight into the picture file.
 * <p>
 * The file is handed to other apps through a FileProvider with the authority
 * "&lt;package&gt;.croperino" when the manifest declares one, otherwise as a file Uri.
 */
public class Croperino {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Asks a camera app to take a picture into the picture file.
     */
    public static void prepareCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(activity, CroperinoFileUtil.getmFileTemp()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Asks a gallery app for a picture. The answer's data Uri is read by
     * CroperinoFileUtil.newGalleryFile.
     */
    public static void prepareGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * Asks a crop app to crop file in place, at aspectX:aspectY and scaled to outputX by outputY
     * (a value of 0 leaves that setting to the crop app).
     * <p>
     * When no crop app can take the file, the picture is cropped here instead: the largest
     * centred part of the given aspect is kept, scaled to outputX by outputY when both are set
     * and scale is true. The result then still reaches onActivityResult with request code 3.
     */
    public static void runCropImage(File file, Activity activity, boolean scale, int aspectX, int aspectY,
                                    int outputX, int outputY) {
        Uri uri = uriFor(activity, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", scale);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (RuntimeException e) {
            // No crop app is installed, or a file Uri may not leave the app.
            boolean cropped = cropHere(file, scale, aspectX, aspectY, outputX, outputY);
            PendingIntent result = activity.createPendingResult(REQUEST_CROP, new Intent(),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            try {
                result.send(cropped ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            } catch (PendingIntent.CanceledException canceled) {
                canceled.printStackTrace();
            }
        }
    }

    private static Uri uriFor(Context context, File file) {
        String authority = context.getPackageName() + ".croperino";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    private static boolean cropHere(File file, boolean scale, int aspectX, int aspectY, int outputX, int outputY) {
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
