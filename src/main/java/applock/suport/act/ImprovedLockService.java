/*
 * Service that, when created, logs the application label of each running app process and does
 * nothing else; binding returns null.
 */
package applock.suport.act;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class ImprovedLockService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate(){
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();
        if (processInfo == null) {
            return;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i =  processInfo.iterator();
        PackageManager pm = getPackageManager();
        while(i.hasNext())
        {
            ActivityManager.RunningAppProcessInfo pi = i.next();
            // The process name is used as a package name; a name that is not an installed package
            // throws, and that process is skipped silently.
            try {
                Log.w("ImprovedLockService", pm.getApplicationLabel(pm.getApplicationInfo(pi.processName, PackageManager.GET_META_DATA)).toString());
            } catch(Exception e) {
            }
        }
    }
}
