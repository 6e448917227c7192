/*
 * Offers one "forgot password" entry that sets the resetPasscode preference and opens
 * ByQuestionAnswerActivity. It passes one boolean extra chosen by the stored lock theme number so
 * the next screen knows which theme started the reset. Pressing back goes to the home screen and
 * finishes this task's activities.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ForgateAndResetPassword extends Activity {
	SharedPreferences prefs,myPrefs2;
	SharedPreferences.Editor edit ;
	/**
	 * The default of 2 is replaced in onCreate by "lock_theme", which itself defaults to 0.
	 */
	static int theme_no = 2;
	RelativeLayout forget;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgate_and_reset_password);	
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        theme_no=prefs.getInt("lock_theme", 0);
        TextView tv = (TextView) findViewById(R.id.textView1);		
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		tv.setTypeface(face);		
		forget = (RelativeLayout) findViewById(R.id.forgot_password);
		
		forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// commit() stores the flag synchronously before the next activity starts.
				edit.putBoolean("resetPasscode", true);
				edit.commit();
				Intent it = new Intent(ForgateAndResetPassword.this,
						 ByQuestionAnswerActivity.class);
				// Each theme number 0 to 7 adds one extra key, e.g. theme_no 5 adds
				// "tile_activity"; any other number starts the activity with no extra.
				if(theme_no==0){
					it.putExtra("isFromReset_round", true);
				}
				if(theme_no==1){
					it.putExtra("isFromReset_without_round", true);
				}
				if(theme_no==2){
					 it.putExtra("new_face", true);
				}
				if(theme_no==3){
					 it.putExtra("hert_activity", true);
				}
				if(theme_no==4){
					 it.putExtra("round_round", true);
				}
				if(theme_no==5){
					it.putExtra("tile_activity", true);
				}
				if(theme_no==6){
					it.putExtra("theme_7", true);
				}
				if(theme_no==7){
					it.putExtra("theme_8", true);
				}
				ForgateAndResetPassword.this.startActivity(it);
				ForgateAndResetPassword.this.finish();		
				}
		});

	}
	
	@Override
	public void onBackPressed() {
		// Launches the home screen first, then finishAffinity closes this activity and those below
		// it with the same affinity, so back does not reveal them.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finishAffinity();
		super.onBackPressed();
	}

	
}
