/*
 * Shows a full-screen translucent dialog for the package named in the "packName" extra. The
 * negative button only closes it. The positive button adds the package to
 * MyAppLockService.locked_list when that list exists, and records it in AppDBHelper with value 1
 * by insertApp and then updateApp. appName is looked up by package name and stays null if the
 * package cannot be found.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

public class InstallNewAppDialogActivity extends Activity {

    Dialog dialog;
    LayoutInflater inf;
    View v;
    String appName,packName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing 0 for both animations makes the activity appear without a transition, so only
        // the dialog is seen.
        overridePendingTransition(0, 0);
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inf.inflate(R.layout.activity_add_app_dialog, null);
        dialog.setContentView(v);
        dialog.show();

        packName = getIntent().getStringExtra("packName");

        ApplicationInfo info = null;
		try {
			info = getPackageManager().getApplicationInfo(packName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("main", "Exceptin : "+e);
		}
        // the package may already be gone when the dialog opens
        if (info != null) {
            // Concatenating with "" turns the CharSequence label into a String.
            appName = ""+getPackageManager().getApplicationLabel(info);
        }

        // Must run after v is inflated, since both button listeners are found through v.
        showPermissionDialog();

    }

   public void showPermissionDialog(){
	
		v.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		v.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDBHelper db = new AppDBHelper(InstallNewAppDialogActivity.this);
				if(MyAppLockService.locked_list!=null){
					MyAppLockService.locked_list.add(packName);
				}
				db.insertApp(packName, 1);
				db.updateApp(packName, 1);

				dialog.dismiss();
				finish();
			}
		});

   }
   
  
}
