package ir.renmezo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): starts the server stand-in, launches the manifest's launcher activity as Android would,
 * lets it reach its first screen, prints the texts that the screen shows and writes a picture of it to target/start.png.
 * It is no test: surefire runs it only when asked for by name.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("ir.renmezo");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> launcherClass = (Class<? extends AppCompatActivity>) Class.forName(name);
        AppCompatActivity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        waitUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            return fragment != null && fragment.getView() != null && !shown(activity, R.id.gif_loading);
        });
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass().getName());
        for (String text : texts(screen)) System.out.println("  " + text);
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
