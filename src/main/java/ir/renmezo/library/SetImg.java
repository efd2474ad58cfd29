/*
 * Resolves image locations and loads them into ImageViews with Glide. Local paths are built under
 * a folder on external storage named by the app_name2 string resource. setImg turns a relative,
 * storage or http url into a local file path or a full server url before loading it. setImgVideo
 * loads a stored media file as a bitmap, and setImgMusic loads a file's embedded cover art, which
 * coverPicture extracts with MediaMetadataRetriever.
 */
package ir.renmezo.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import ir.renmezo.R;
import lombok.SneakyThrows;

public class SetImg {
    private Context context;

    public SetImg(Context context) {
        this.context = context;
    }
    /**
     * Returns the text after the last "/", or the whole string when there is none, because
     * lastIndexOf gives -1 and substring(0) keeps everything. Null or empty input gives "".
     * Example: "a/b/c.png" gives "c.png".
     */
    public static String getNameImage(final String img_url) {
        String file = "";
        if(img_url!=null && img_url.length()>0){
            file = img_url.substring(img_url.lastIndexOf("/") + 1);
        }
        return file;
    }
    /**
     * Builds the same path as getImagePath(String) and parses it. The result is a bare path with
     * no file scheme.
     */
    public Uri getImageUrl(String name_image) {
        return Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getResources().getString(R.string.app_name2) + "/" + name_image);
    }
    public String getImagePath(String name_image) {
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getResources().getString(R.string.app_name2) + "/" + name_image;
    }
    /**
     * Keeps only the file name from img_url and places it inside folderFile under the app folder.
     */
    public String getImagePath(String img_url, String folderFile) {
        final String file = img_url.substring(img_url.lastIndexOf("/") + 1);
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getResources().getString(R.string.app_name2) + "/" + folderFile + "/" + file;
    }
    /**
     * Lombok's SneakyThrows lets checked exceptions leave the method without a throws clause.
     */
    @SneakyThrows
    public Bitmap coverPicture(String path){
        byte[] data = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        data = retriever.getEmbeddedPicture();
        retriever.release();
        // Returns null when the file has no embedded picture.
        if (data != null)
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        else
            return null;
    }

    public boolean setImg(final ImageView img, String url, Drawable ic_drawable_pl, Drawable ic_drawable1_error){
        if(url==null)url="";
        // Adds a leading "/" to a relative url, so "img/a.png" becomes "/img/a.png". url2 then
        // swaps a /themes/ segment for /files/ for the local lookups.
        if(url.length()>1&&!url.startsWith("/")&&!url.startsWith("http"))url="/"+url;
        String url2 = url.replace("/themes/","/files/");

        // The flag is a one-element array so the Glide listener, an anonymous inner class, can
        // still write to it.
        final boolean[] flag= {true};
        if(!url.startsWith("http")){
            // Non-http urls take one of three routes. A /storage/ path is used as mapped. A file
            // that DownloadTask reports as present is read from the app folder. Anything else is
            // prefixed with the value Function.byIdName returns for "Url", and the flag becomes
            // false.
            if(url.startsWith("/storage/")){
                url=url2;
            }else if(DownloadTask.fileExist(url2,context)){
                url=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getResources().getString(R.string.app_name2)+""+url2;
            }else {
                flag[0] =false;
                url= Function.byIdName("Url",context)+""+url;
            }
        }
        // The placeholder and failure listener are attached only when an error drawable is given.
        // The error drawable itself is not handed to Glide in either branch.
        if(ic_drawable1_error!=null)
        GlideApp
                .with(context)
                .load(url)
                .placeholder(ic_drawable_pl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure, the listener deletes any file whose path equals the model's
                        // text. Returning false leaves the failure display to Glide's default
                        // handling.
                        flag[0] =false;
                        new File(model.toString()).delete();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(img);
        else GlideApp
                    .with(context)
                    .load(url)
                    .into(img);

        // Glide usually finishes after this returns, so the result mainly reflects the url
        // resolution above. It is true for http and local urls and false when the server prefix
        // was added.
        return flag[0];
    }
    public void setImgVideo(final ImageView img, String url, Drawable ic_drawable_pl, Drawable ic_drawable1_error,int w,int h){
        // When w is positive, the image is decoded at w by h through override. Otherwise Glide
        // sizes it to the view.
        if(w>0){
            GlideApp
                    .with(context)
                    .asBitmap()
                    .load(Uri.fromFile(new File(getImagePath(url))))
                    .placeholder(ic_drawable_pl)
                    .apply(new RequestOptions().override(w,h))
                    .error(ic_drawable1_error)
                    .into(img);
        }else{
            GlideApp
                    .with(context)
                    .asBitmap()
                    .load(Uri.fromFile(new File(getImagePath(url))))
                    .placeholder(ic_drawable_pl)
                    .error(ic_drawable1_error)
                    .into(img);
        }
    }
    public void setImgMusic(final ImageView img, String url, Drawable ic_drawable_pl, Drawable ic_drawable1_error,int w,int h){
        // coverPicture extracts the art on the calling thread before Glide starts, and a file with
        // no embedded art passes null to load.
        if(w>0){
            GlideApp
                    .with(context)
                    .load(coverPicture(getImagePath(url)))
                    .placeholder(ic_drawable_pl)
                    .apply(new RequestOptions().override(w,h))
                    .error(ic_drawable1_error)
                    .into(img);
        }else{
            GlideApp
                    .with(context)
                    .load(coverPicture(getImagePath(url)))
                    .placeholder(ic_drawable_pl)
                    .error(ic_drawable1_error)
                    .into(img);
        }
    }
}
