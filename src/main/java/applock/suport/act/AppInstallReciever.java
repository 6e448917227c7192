package applock.suport.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.apps.lock.pattern.lock.InstallNewAppDialogActivity;

public class AppInstallReciever extends BroadcastReceiver {
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    String packName;
    Context context;
    boolean newapp;
    @Override
    public void onReceive(Context context, Intent intent) {

        prefs= PreferenceManager.getDefaultSharedPreferences(context);

        // strip the "package:" scheme from the data URI
        packName = intent.getDataString();
        // Removes everything up to and including the last colon, so "package:com.example.app"
        // becomes "com.example.app".
        packName = packName.replace(packName.substring(0, packName.lastIndexOf(":") + 1), "");
        edit = prefs.edit();

        // Install and removal broadcasts are acted on only when the "newapp" preference is true.
        // It defaults to false. An update (replacing) is neither a new app nor a removal.
        newapp=prefs.getBoolean("newapp",false);


        if(newapp) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                if (intent.getExtras() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    Intent it=new Intent(context, InstallNewAppDialogActivity.class);
                    it.putExtra("packName", packName);
                    // NEW_TASK is required because a receiver context is not an activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                if (intent.getExtras() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    // On removal the package's row is dropped from the app database, and the
                    // result is logged.
                    AppDBHelper db=new AppDBHelper(context);
                    Log.d("main","Removed "+db.removeApp(packName));
                }
            }
        }

    }

}
