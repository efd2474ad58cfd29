/*
 * Resolution tries the Uri scheme and provider in turn: file Uris give their path directly,
 * document Uris are mapped by authority to a storage path or a MediaStore query, and other content
 * Uris are queried for their data column. When none of these yields a readable file, the content
 * is streamed into the cache folder instead. Failures are caught and printed, so callers see only
 * a path or null.
 */
package ir.renmezo.library;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri (file, media, document or other content Uri) into a path on the
 * device that can be read as a File.
 */
public class FilePath {

    /**
     * The file path of uri, or null when it cannot be read. Content that has no path of its own
     * is copied into the app's cache folder and that copy's path is returned.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;
        String path = null;
        try {
            // A file Uri, like one with no scheme at all, already carries the file path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            } else if (uri.getScheme() == null) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path can come back yet not be readable, so readability is tested as well as null; only
        // content Uris can be opened as a stream for the copy.
        if ((path == null || !new File(path).canRead()) && "content".equalsIgnoreCase(uri.getScheme()))
            path = copyToCache(context, uri);
        return path;
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String document_id = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // External storage ids look like "primary:DCIM/a.jpg", giving <storage>/DCIM/a.jpg;
            // ids of other volumes fall through to null.
            String[] split = document_id.split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // An id such as "raw:/storage/emulated/0/Download/a.pdf" carries the path after the
            // 4-character prefix.
            if (document_id.startsWith("raw:"))
                return document_id.substring(4);
            try {
                // Other download ids are numeric row ids; a non-numeric id makes parseLong throw
                // and the method gives null.
                Uri content_uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(document_id));
                return getDataColumn(context, content_uri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids look like "image:42": the type picks the MediaStore table and the number
            // is matched against _id.
            String[] split = document_id.split(":");
            Uri content_uri = null;
            if ("image".equals(split[0]))
                content_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            else if ("video".equals(split[0]))
                content_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else if ("audio".equals(split[0]))
                content_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            if (content_uri != null && split.length > 1)
                return getDataColumn(context, content_uri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selection_args) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor; a null cursor, no rows or no data column all give
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selection_args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Time-based fallback name, used when the provider gives no usable display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName drops any folder part of the display name, and "." or ".." are refused
                // since they name a folder rather than a file.
                String display_name = new File(cursor.getString(0)).getName();
                if (!display_name.isEmpty() && !display_name.equals(".") && !display_name.equals(".."))
                    name = display_name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null)
                return null;
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4 KB chunks until read reports the end of the stream.
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
