/*
 * Shrinks an image file in place: it decodes the file, scales it so neither side exceeds the
 * image-height limit stored in UserSharedPrefManager while keeping the aspect ratio, and
 * overwrites the same path with a PNG encoding of the result.
 */
package ir.renmezo.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResizeImg {
    private final UserSharedPrefManager prefManager;
    public ResizeImg(Activity activity){
        prefManager = new UserSharedPrefManager(activity);
    }
    public void resizeImage(String img_url) {
        int width = 0;
        int height = 0;
        prefManager.getAppId();
        File file = new File(img_url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
        // A missing or non-image file decodes to null, and the method then returns without
        // touching the file.
        if (bmp == null) {
            return;
        }
        height = bmp.getHeight();
        width = bmp.getWidth();
        // Both sides are compared with the height limit, so it caps the longer side. Example: with
        // a limit of 1000, a 3000 wide by 2000 high image becomes 1000 wide and 1000*2000/3000 =
        // 666 high, rounded down by integer division.
        if(height>prefManager.getImgHeight()||width>prefManager.getImgHeight()){
            if(height>width){
                int h = height;
                height = prefManager.getImgHeight();
                width = prefManager.getImgHeight()*width/h;
            }else{
                int w = width;
                width = prefManager.getImgHeight();
                height = prefManager.getImgHeight()*height/w;
            }
        }
        // When no scaling was needed, width and height still hold the original size, so the image
        // is only re-encoded.
        Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, width, height, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp2.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        File nf = new File(img_url);
        try {
            nf.createNewFile();
            FileOutputStream fo = new FileOutputStream(nf);
            fo.write(byteArray);
            fo.flush();
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
