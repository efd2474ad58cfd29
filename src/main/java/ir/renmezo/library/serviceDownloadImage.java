/*
 * Started service that builds one DownloadTask for each start from the "service_type" extra and
 * executes it. "splash" and "profile" download a single URL stored in UserSharedPrefManager and
 * pass this service as the finish callback. "menu" and "default" download the string list passed
 * in the "list" extra. Any other type creates no task.
 */
package ir.renmezo.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class serviceDownloadImage extends Service implements DownloadTask.InterfaceFinishDownload {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(this);
        DownloadTask downloadTask = null;
        String service_type = intent.getStringExtra("service_type");
        switch (service_type) {
            case "splash":
                downloadTask = new DownloadTask(this, userSharedPrefManager.getImageUrlSplash(), false, this, 0);
                break;
            case "menu":
            case "default":
                ArrayList<String> stringArrayList = intent.getStringArrayListExtra("list");
                downloadTask = new DownloadTask(this, stringArrayList, false);
                break;
            case "profile":
                downloadTask = new DownloadTask(this, userSharedPrefManager.getImageURLProfile(), false, this, 0);
                break;
        }

//      اقدام به دانلود و ذخیره سازی عکس ها
        if (downloadTask != null) {
            downloadTask.execute();
        }
        // If the process is killed, the system does not recreate the service to repeat the
        // download.
        return START_NOT_STICKY;
    }

    @Override
    public void interfaceFinishDownload(int cod) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
