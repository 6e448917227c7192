/*
 * Shows a PIN lock screen whose keypad cells are tiles cut from a background picture, and drives
 * three flows through one keypad: unlocking against the stored password, changing it (old, new,
 * confirm) and creating one on first use. Each digit press appends to password, copies it into
 * mEdtxtPassword and redraws the dots, then routes by isfromchange_pass, oldpass and newpass to
 * reset, selectpass, passconfirm or exitActivity. onCreate must fill the static name,
 * DefaultBitmap, rootLayout and keypad fields before the static splitImage and setImageLinear read
 * them. In preview mode digits are ignored and Apply, reset and gallery manage the background.
 */
package com.apps.lock.pattern.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.ThemeModel;

/**
 * Serves as its own listener for the clear and delete cells only; digit cells go to
 * btnClickListener instead.
 */
public class Theme8 extends Activity implements OnClickListener 
{
	Context context;
	Typeface face;
	
	public static boolean isBlack=true;
	
	/**
	 * Request code tested by the onActivityResult branch that loads a full bitmap and finishes;
	 * the gallery button asks with 1000 instead.
	 */
	private final int RESULT_LOAD_IMAGE=200;
	
	/**
	 * True when the stored password has three or fewer characters, e.g. the fallback "123" when
	 * nothing is stored; exitActivity then sends the first four digits to QuestionActivity instead
	 * of checking them.
	 */
	private boolean wasNotSet;
	/**
	 * Static so the static setImageLinear can re-skin them; each onCreate reassigns them.
	 */
	static TextView keypadButton1, keypadButton2, keypadButton3,
			keypadButton4, keypadButton5, keypadButton6, keypadButton7,
			keypadButton8, keypadButton9, keypadButton10, keypadButton11,
			keypadButton12, keypadButton13, keypadButton14, keypadButton15,
			keypadButton16, keypadButton17, keypadButton18, keypadButton19,
			keypadButton20, keypadButton21;

	/**
	 * Digits typed so far in the current entry; InsertDot reads its length after every press.
	 */
	String password = "";
	Animation shake;

	ToggleButton dotIndicator1, dotIndicator2, dotIndicator3, dotIndicator4;

	View dotsLayout;

	EditText mEdtxtPassword;
	SharedPreferences mSharedPreference;
	SharedPreferences.Editor mEditor;

	/**
	 * One element per typed digit, kept in step with password so the clear and delete keys can
	 * test for an empty entry and drop the last digit.
	 */
	ArrayList<String> tmp = new ArrayList<String>();

	/**
	 * pass is the stored password read from preferences; temp_pass holds the first entry of a new
	 * password until it is confirmed.
	 */
	String pass, temp_pass;
	boolean isAnswered = false;
	boolean doOpenAct;
	boolean confirmpass = false;
	boolean isfromchange_pass = true;
	TextView cancel,title;
	boolean firstTime=false;
	/**
	 * Wrong unlock entries since the last camera launch; exitActivity compares it with 3.
	 */
	int failedAttempts=0;

	private TextView mTextDate, mTextTime,mTextTime_AM_PM;
	private LinearLayout ll_date;
	private ImageButton imgDeletePwd, imgClearPwd;
	
	public static ImageView image;
	Button btnglry;
	/**
	 * Read from the "snapshotss" preference with default 1; only 0 lets repeated failures open
	 * CameraView.
	 */
	int snap;
	SoundPool sp;
	boolean isPhoto;
	boolean loaded;
	
	boolean isnewtheme;
	boolean isfromreset;
	ImageView Apply,reset,gallery;
	
	int screenHeight,screenWidth;
	
	/**
	 * Puts the keypad into creation mode: clears the entry and sets oldpass so the next four
	 * digits go to selectpass. The trailing selectpass call does nothing here because the field
	 * was just emptied.
	 */
	private void firstTimePassword() {
		password="";
		mEdtxtPassword.setText("");
		tmp.clear();
		InsertDot();
		oldpass=true;
		isfromchange_pass=false;
		title.setText("Create a passcode to lock apps");
		selectpass();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme8);

		
		// Flags are read only when the Intent carries extras; without extras they keep their field
		// defaults, so doOpenAct is false rather than the true fallback used here.
		Intent it = getIntent();
		if (it.getExtras() != null) {
			isAnswered = it.getBooleanExtra("isAnswered", false);
			doOpenAct = it.getBooleanExtra("doOpenAct", true);
			isnewtheme=it.getBooleanExtra("isnewtheme",false);
			isfromreset=it.getBooleanExtra("theme_8",false);
			isfromchange_pass=it.getBooleanExtra("isfromchange_pass",false);
		}
		

		AssetManager asset=getAssets();
		
		mSharedPreference=PreferenceManager.getDefaultSharedPreferences(this);
		mEditor=mSharedPreference.edit();
		snap=mSharedPreference.getInt("snapshotss", 1);
		
		face=Typeface.createFromAsset(asset, "fonts/AvenirLTStd-Medium.otf");
		
		Apply = (ImageView) findViewById(R.id.apply);
		reset = (ImageView) findViewById(R.id.reset);
		gallery = (ImageView) findViewById(R.id.gallery);
		ImageView setting = (ImageView) findViewById(R.id.setting);

		ll_date=(LinearLayout) findViewById(R.id.ll_date);

		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title=(TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		title.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		
		// Date and time are formatted once from the current moment; nothing here refreshes them
		// while the screen stays open.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
				Locale.getDefault());
		String formatted = sdf.format(Calendar.getInstance().getTime());

		mTextDate.setText(formatted);
		
		Calendar cTime = Calendar.getInstance();
		 
		      // hh gives a 12-hour clock, with the marker from "aa" shown in its own view.
		      String timeformat = new SimpleDateFormat("hh:mm").format(cTime.getTime());
		      String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());
		      mTextTime.setText(timeformat);
		      mTextTime_AM_PM.setText(timeAM_PM);	

		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();

		mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
		mEdtxtPassword.setEnabled(false);
		
		// In change mode the clock is hidden and the first four digits are checked as the old
		// password by reset().
		if(isfromchange_pass)
		{
			title.setText("Please Enter Old Password");
			mTextTime.setVisibility(View.INVISIBLE);
			mTextTime_AM_PM.setVisibility(View.INVISIBLE);
			mTextDate.setVisibility(View.INVISIBLE);
		}
		
		 setting.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	
	            	Intent i=new Intent(Theme8.this,ForgateAndResetPassword.class);
				startActivity(i);
				finish();
				
    }
        });
		
        // A true change-password extra hides the settings entry, checked apart from the extras
        // block above.
        if (getIntent().hasExtra("isfromchange_pass")) {
            boolean check = getIntent()
                    .getExtras().getBoolean("isfromchange_pass");

            if (check) {
                setting.setVisibility(View.GONE);
            }
        }

		
		rootLayout= (LinearLayout) findViewById(R.id.rel1);

		// Assigning Resources
		keypadButton1 = (TextView) findViewById(R.id.textView1);
		keypadButton2 = (TextView) findViewById(R.id.textView2);
		keypadButton3 = (TextView) findViewById(R.id.textView3);
		keypadButton4 = (TextView) findViewById(R.id.textView4);
		keypadButton5 = (TextView) findViewById(R.id.textView5);
		keypadButton6 = (TextView) findViewById(R.id.textView6);
		keypadButton7 = (TextView) findViewById(R.id.textView7);
		keypadButton8 = (TextView) findViewById(R.id.textView8);
		keypadButton9 = (TextView) findViewById(R.id.textView9);
		keypadButton10 = (TextView) findViewById(R.id.textView10);
		keypadButton11 = (TextView) findViewById(R.id.textView11);
		keypadButton12 = (TextView) findViewById(R.id.textView12);
		keypadButton13 = (TextView) findViewById(R.id.textView13);
		keypadButton14 = (TextView) findViewById(R.id.textView14);
		keypadButton15 = (TextView) findViewById(R.id.textView15);
		keypadButton16 = (TextView) findViewById(R.id.textView16);
		keypadButton17 = (TextView) findViewById(R.id.textView17);
		keypadButton18 = (TextView) findViewById(R.id.textView18);

		// Must run after the keypad lookups above, since it attaches listeners to those views and
		// loads the dots and the shake animation that reset, selectpass and passconfirm use.
		InitViewResources();
		
		// An empty stored password starts creation mode and hides settings; a missing one falls
		// back to "123" and is handled through wasNotSet instead.
		if(pass.equals(""))
		{
			firstTime=true;
			setting.setVisibility(View.GONE);
			firstTimePassword();
		}

		// The task only prepares a Looper on its worker thread when none exists and returns;
		// onPostExecute adds nothing beyond the superclass.
		new AsyncTask<Void, Void, Void>() 
        {
			Bitmap bmp;
			protected Void doInBackground(Void... params) 
            {
               if (Looper.myLooper() == null) 
               {
                  Looper.prepare();
               }
               
               return null;
            }

			protected void onPostExecute(Void result) 
            {
               super.onPostExecute(result);
            }
         }.execute();
		

		Apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// Records theme index 7 in MyAppLockService only when the screen was opened with
				// doOpenAct; the result is RESULT_OK either way.
				if(doOpenAct)
				{
					MyAppLockService.theme_no=7;
					overridePendingTransition(0, 0);
					setResult(RESULT_OK);
				} 
					
				setResult(RESULT_OK);
				finish();
			}
		});

		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// Rebuilds the default background: asks BitmapHelper for a sample size fitting the
				// screen width and the height less 100 pixels, decodes bundled background 7, saves
				// it as lock7_bg.jpg at JPEG quality 70 and re-skins the keypad. An IOException is
				// only printed.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				
				try {
					File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() +"/Background/lock7_bg.jpg");
					
					
					DisplayMetrics displayMetrics = new DisplayMetrics();
	    			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    			
	              	int h = displayMetrics.heightPixels;
	    		   	int w = displayMetrics.widthPixels;
					
					Options opts1 = new Options();
				    opts1.inJustDecodeBounds = false;
				    BitmapHelper.decodeBundledBackground(Theme8.this, 7, opts1);
				    opts1.inSampleSize = BitmapHelper.calculateInSampleSize(opts1, w, h -100);
					opts1.inJustDecodeBounds = false;
					// Takes the eighth entry of the asset "background" listing, matching the 7
					// passed to BitmapHelper above, and decodes it with that sample size.
					InputStream in = getAssets().open("background/" + getAssets().list("background")[7]);
					Bitmap bmp = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opts1);
					in.close();
					
					// The file must be written before setImageLinear, which cuts the tiles from
					// this path rather than from bmp; bmp only feeds the blurred backdrop.
					f.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(f);
					bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
					out.close();
					
					setImageLinear(bmp); //calling a function on button click
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				}

			
		});

		gallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Gallery picks come back to onActivityResult under request code 1000.
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 1000);
				
			}
		});

		// Preview mode: btnClickListener ignores digits, settings is disabled and the Apply, reset
		// and gallery controls are shown.
		if(isnewtheme==true)
		{
			setting.setEnabled(false);
			Apply.setVisibility(View.VISIBLE);
			reset.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			
			}		
		
		// Saved background first, bundled background 7 as fallback; DefaultBitmap must be set
		// before splitImage, and name is reused later by setImageLinear.
		name = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() +"/Background/lock7_bg.jpg";
		DefaultBitmap = BitmapFactory.decodeFile(name);
		if (DefaultBitmap == null) { // lock7_bg.jpg is not copied yet
			DefaultBitmap = BitmapHelper.decodeBundledBackground(this, 7, null);
		}
		
		splitImage();

		// Tiles are in row-major order over 3 rows of 6, so tile k goes to keypadButton(k+1);
		// tiles 5 and 12 are not given to any button here.
		ArrayList<Bitmap> imageChunks = Util.chunkedImages2;

		BitmapDrawable bd1 = new BitmapDrawable(imageChunks.get(0));
		keypadButton1.setBackgroundDrawable(bd1);

		BitmapDrawable bd2 = new BitmapDrawable(imageChunks.get(1));
		keypadButton2.setBackgroundDrawable(bd2);

		BitmapDrawable bd3 = new BitmapDrawable(imageChunks.get(2));
		keypadButton3.setBackgroundDrawable(bd3);

		BitmapDrawable bd4 = new BitmapDrawable(imageChunks.get(3));
		keypadButton4.setBackgroundDrawable(bd4);

		BitmapDrawable bd5 = new BitmapDrawable(imageChunks.get(4));
		keypadButton5.setBackgroundDrawable(bd5);
		keypadButton5.setAlpha(50);

		BitmapDrawable bd7 = new BitmapDrawable(imageChunks.get(6));
		keypadButton7.setBackgroundDrawable(bd7);

		BitmapDrawable bd8 = new BitmapDrawable(imageChunks.get(7));
		keypadButton8.setBackgroundDrawable(bd8);

		BitmapDrawable bd9 = new BitmapDrawable(imageChunks.get(8));
		keypadButton9.setBackgroundDrawable(bd9);

		BitmapDrawable bd10 = new BitmapDrawable(imageChunks.get(9));
		keypadButton10.setBackgroundDrawable(bd10);

		BitmapDrawable bd11 = new BitmapDrawable(imageChunks.get(10));
		keypadButton11.setBackgroundDrawable(bd11);

		BitmapDrawable bd12 = new BitmapDrawable(imageChunks.get(11));
		keypadButton12.setBackgroundDrawable(bd12);

		BitmapDrawable bd14 = new BitmapDrawable(imageChunks.get(13));
		keypadButton14.setBackgroundDrawable(bd14);


		BitmapDrawable bd15 = new BitmapDrawable(imageChunks.get(14));
		keypadButton15.setBackgroundDrawable(bd15);

		BitmapDrawable bd16 = new BitmapDrawable(imageChunks.get(15));
		keypadButton16.setBackgroundDrawable(bd16);

		BitmapDrawable bd17 = new BitmapDrawable(imageChunks.get(16));
		keypadButton17.setBackgroundDrawable(bd17);

		BitmapDrawable bd18 = new BitmapDrawable(imageChunks.get(17));
		keypadButton18.setBackgroundDrawable(bd18);

		
		// The root background is the whole picture blurred, behind the tiled keypad.
		BitmapDrawable bdBackground = new BitmapDrawable(blurImage(DefaultBitmap));
		rootLayout.setBackgroundDrawable(bdBackground);
	}
	
	
	/**
	 * This is for reset password..
	 */
	private void reset()
	{
		// Acts only once four digits are in. A match sets oldpass and clears isfromchange_pass so
		// later presses go to selectpass; a mismatch clears the entry and shakes the dots, and the
		// shake's end listener redraws them empty.
		if(mEdtxtPassword.getText().length() == 4)
		{
			if(mEdtxtPassword.getText().toString().equals(pass))
			{
				password="";
				mEdtxtPassword.setText("");
				tmp.clear();
				InsertDot();
				oldpass=true;
				isfromchange_pass=false;
				title.setText("Please Enter New Password");
			}
			else
			{
				mEdtxtPassword.setText("");
				password="";
				tmp.clear();
				dotsLayout.startAnimation(shake);
			}
		}
	}
	/**
	 * Initialize Views and Animation
	 */
	private void InitViewResources()
	{      	
		// Reloads the stored password and decides wasNotSet; e.g. a missing value yields "123",
		// length 3, so wasNotSet becomes true.
		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();
		
        if(pass.length() <= 3){  wasNotSet = true;  }
		
		// Digit cells go to btnClickListener, while textView16 (clear) and textView18 (delete) go
		// to this activity's onClick; cells 5, 6, 7, 12, 13 and 14 get no listener.
		keypadButton1.setOnClickListener(btnClickListener);
		keypadButton2.setOnClickListener(btnClickListener);
		keypadButton3.setOnClickListener(btnClickListener);
		keypadButton4.setOnClickListener(btnClickListener);
		keypadButton16.setOnClickListener(this);
		keypadButton18.setOnClickListener(this);
		keypadButton8.setOnClickListener(btnClickListener);
		keypadButton9.setOnClickListener(btnClickListener);
		keypadButton10.setOnClickListener(btnClickListener);
		keypadButton11.setOnClickListener(btnClickListener);
		keypadButton15.setOnClickListener(btnClickListener);
		keypadButton17.setOnClickListener(btnClickListener);

		dotIndicator1 = (ToggleButton) findViewById(R.id.tb1);
		dotIndicator2 = (ToggleButton) findViewById(R.id.tb2);
		dotIndicator3 = (ToggleButton) findViewById(R.id.tb3);
		dotIndicator4 = (ToggleButton) findViewById(R.id.tb4);

		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

		shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		// Redrawing in onAnimationEnd keeps the dots filled while the shake plays and empties them
		// once it ends.
		shake.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				InsertDot();
			}
		});
		
	}
	/**
	 * oldpass routes the next four digits to selectpass and newpass to passconfirm; with both
	 * false and no change mode, digits go to exitActivity.
	 */
	boolean oldpass,newpass;
	
	/**
	 * This is for Set New Password..
	 */
	private void selectpass()
	{
		// Stores the first full entry in temp_pass, empties the entry and moves to confirmation by
		// clearing oldpass and setting newpass.
		if(mEdtxtPassword.getText().length() == 4)
		{
			temp_pass=mEdtxtPassword.getText().toString();
			password="";
			mEdtxtPassword.setText("");
			tmp.clear();
			InsertDot();
			oldpass=false;
			newpass=true;
			title.setText("Please Confirm Passowrd");
			newpass=true;
		}
	}
	
	/**
	 * Confirm New Password..
	 */
	private void passconfirm()
	{
		// On a match the password goes to QuestionActivity as the "pwd" extra and this screen
		// finishes; nothing is written to preferences here. On a mismatch the entry is cleared and
		// shaken but temp_pass is kept, so only the confirmation is retried.
		if(mEdtxtPassword.getText().length() == 4)
		{
			if(mEdtxtPassword.getText().toString().equals(temp_pass))
				{
					Intent itQue = new Intent(Theme8.this, QuestionActivity.class);
					itQue.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
					itQue.putExtra("doOpenAct", doOpenAct);
					startActivity(itQue);
					finish();
				}
				else
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Password is Not Match", 2000);
					toast.show();
					mEdtxtPassword.setText("");
					password="";
					tmp.clear();
					dotsLayout.startAnimation(shake);
				}
		}
	}
	
	
	/******
	 * To Insert password dots
	 */
	OnClickListener btnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			// In theme preview every digit press is ignored.
			if (!isnewtheme) 
			{
				// Cell to digit map: textView1 to textView4 give 1 to 4, textView8 to textView11
				// give 5 to 8, textView15 gives 9 and textView17 gives 0. Each appends to password
				// and tmp and copies password into mEdtxtPassword, whose length the handlers below
				// check.
				int id = v.getId();
				if (id == R.id.textView17) {
					password += "0";
					tmp.add("0");
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView1) {
					tmp.add("1");
					password = password + "1";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView2) {
					tmp.add("2");
					password = password + "2";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView3) {
					tmp.add("3");
					password = password + "3";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView4) {
					tmp.add("4");
					password = password + "4";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView8) {
					tmp.add("5");
					password = password + "5";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView9) {
					tmp.add("6");
					password = password + "6";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView10) {
					tmp.add("7");
					password = password + "7";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView11) {
					tmp.add("8");
					password = password + "8";
					mEdtxtPassword.setText(password);
				} else if (id == R.id.textView15) {
					tmp.add("9");
					password = password + "9";
					mEdtxtPassword.setText(password);
				}
				// Routing goes by flags: change mode first, then new-password entry, then
				// confirmation, otherwise unlock. Each handler does nothing until four digits are
				// in.
				InsertDot();
				if(isfromchange_pass)
				{
					reset();
				}else{
					if(oldpass)
					{
						selectpass();
					}else if(newpass)
					{
						passconfirm();
					}
					else
					{
						exitActivity();
					}
				}
			}
		}
	};

	/*****
	 * To show password dots
	 */
	void InsertDot() {
		// Fills as many dots as there are digits; a length above 4 matches no case and leaves the
		// dots as they were.
		switch (password.length()) {
		case 0:
			dotIndicator1.setChecked(false);
			dotIndicator2.setChecked(false);
			dotIndicator3.setChecked(false);
			dotIndicator4.setChecked(false);
			break;
		case 1:
			dotIndicator1.setChecked(true);
			dotIndicator2.setChecked(false);
			dotIndicator3.setChecked(false);
			dotIndicator4.setChecked(false);

			break;
		case 2:
			dotIndicator1.setChecked(true);
			dotIndicator2.setChecked(true);
			dotIndicator3.setChecked(false);
			dotIndicator4.setChecked(false);
			break;
		case 3:
			dotIndicator1.setChecked(true);
			dotIndicator2.setChecked(true);
			dotIndicator3.setChecked(true);
			dotIndicator4.setChecked(false);
			break;
		case 4:
			dotIndicator1.setChecked(true);
			dotIndicator2.setChecked(true);
			dotIndicator3.setChecked(true);
			dotIndicator4.setChecked(true);
			break;
		}
	}
	
	/**
	 * Exit Activity
	 */
	private void exitActivity() {
		// A full entry is handled in order: an unset password sends the digits to
		// QuestionActivity, reset mode saves them as the new password, a match unlocks, and
		// otherwise the failure is counted or CameraView is opened.
		if (mEdtxtPassword.getText().length() == 4)
		{
			if(wasNotSet)
			{
				Intent itQue = new Intent(Theme8.this, QuestionActivity.class);
				itQue.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
				
				itQue.putExtra("doOpenAct", doOpenAct);
				startActivity(itQue);
			}
			
			else
			{
				
				// Reset mode accepts any four digits as the new password, saves it with the
				// "default" and "pin" flags set and returns without comparing.
				if(isfromreset)
				{
					pass=mEdtxtPassword.getText().toString();

					startActivity(
                            new Intent(getApplicationContext(), MainScreenActivity.class));
					overridePendingTransition(0, 0);
					setResult(RESULT_OK);			
			
					mEditor.putString("password",pass);
					mEditor.putBoolean("default", true);
					mEditor.putBoolean("pin", true);
					mEditor.commit();
					Toast toast=Toast.makeText(getApplicationContext(), "Your Password Reset To"+pass, 2000);
					toast.show();
					finish();
					return;
		}
				// A correct entry finishes with RESULT_OK; MainScreenActivity is started only when
				// doOpenAct is set.
				if (mEdtxtPassword.getText().toString().equals(pass))
				{
					
					if (doOpenAct) 
					{	
						startActivity(
                                new Intent(getApplicationContext(), MainScreenActivity.class));
						overridePendingTransition(0, 0);
						setResult(RESULT_OK);
					}
					setResult(RESULT_OK);
					finish();
				} 				
				else if (!mEdtxtPassword.getText().toString().equals(temp_pass) && failedAttempts >= 3 && snap == 0)
				{
					// Reached on a wrong entry once three failures are already counted and snap is
					// 0; temp_pass is unset outside creation and equals on null is false, so that
					// test passes. Example: wrong entries one to three raise failedAttempts to 3,
					// and the fourth resets the counter, sets cameraID to 1 and opens CameraView.
					failedAttempts=0;
				
					cameraID = 1;
					Intent i = new Intent(this, CameraView.class);
					startActivityForResult(i, 999);
					finish();
				}
				else
				{
					// Any other wrong entry clears the field, shakes the dots and counts one
					// failure.
					mEdtxtPassword.setText("");
					password = "";
					tmp.clear();
					dotsLayout.startAnimation(shake);
					failedAttempts++;
				}
			}
        }
    }

    /**
     * Set to 1 just before CameraView is started.
     */
    public static int cameraID = 0;
    
    /*******
     * To handle clear and delete key clicks
     */

    @Override
	public void onClick(View v)
    {
		int i = v.getId();
		// Clear key: empties the whole entry and shakes; the dots are redrawn at once and again
		// when the shake ends.
		if(i == R.id.textView16)
        {
			if (!tmp.isEmpty())
			{
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();	
				dotsLayout.startAnimation(shake);
				InsertDot();
			}

		} else if (i == R.id.textView18)
        {
			// Delete key: drops the last character of password and the last element of tmp.
			// mEdtxtPassword is not rewritten here, so it catches up on the next digit press,
			// which copies password into it.
			if (!tmp.isEmpty())
			{
				password = password.replaceFirst(".$", "");
				tmp.remove(tmp.size() - 1);
				InsertDot();
			}
		}
    }

	/**
	 * Static state shared by onCreate, splitImage and setImageLinear: the current keypad picture,
	 * the path of the saved background and the view that gets the blurred copy.
	 */
	static Bitmap DefaultBitmap;
	static String name;
	static LinearLayout rootLayout;
	
	/** Split Image into pieces...
	 */
	private static void splitImage()
	{

		// Cuts DefaultBitmap into 3 rows of 6 equal tiles, row by row. Example: a 1080x1920
		// picture gives tiles 180 wide and 640 high, 18 in all; pixels left over by the integer
		// division are dropped.
		int rows, cols;
		int chunkHeight, chunkWidth;

		// xCoord and yCoord are the pixel positions of the image chunks
		int yCoord = 0;
		ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();

		// create a scaled version of the bitmap
		BitmapDrawable drawable = new BitmapDrawable(DefaultBitmap);
		Bitmap bitmap = drawable.getBitmap();
		// Scaling to the bitmap's own size gives a same-size bitmap that the tiles are cut from.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

		// rows becomes 3, and cols is then overwritten with 6.
		rows = cols = (int) Math.sqrt(9);
		cols=(int) Math.sqrt(36);
		
		chunkHeight = bitmap.getHeight() / rows;
		chunkWidth = bitmap.getWidth() / cols;

		for (int x = 0; x < rows; ++x)
		{
			int xCoord = 0;
			for (int y = 0; y < cols; ++y)
			{
				chunkedImages.add(Bitmap.createBitmap(scaledBitmap, xCoord, yCoord, chunkWidth, chunkHeight));
				// Util.chunkedImages2 points at the list being filled, so readers see all 18 tiles
				// once the loops end; each call replaces it with a new list.
				Util.chunkedImages2 = chunkedImages;
				xCoord += chunkWidth;
			}
			yCoord += chunkHeight;
		}

	}

	/**
	 * Blur the Image 
	 */
	private static Bitmap blurImage(Bitmap bkg)
	{
		// Draws the picture at one eighth size, blurs that small copy with radius 1 through
		// BlurView.doBlur, then stretches it back. Example: 1080x1920 becomes 135x240 and is
		// scaled by 8 on each axis back to 1080x1920. A side under 8 pixels gives a zero size,
		// which createBitmap rejects.
		float scaleFactor = 8;
		int radius = 1;
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();
		
		Bitmap overlay = Bitmap.createBitmap((int) (inputWidth / scaleFactor), (int) (inputHeight / scaleFactor), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);

		overlay = BlurView.doBlur(overlay, radius, true);


		// Height is passed before width to match getResizedBitmap's parameter order.
		return getResizedBitmap(overlay, inputHeight, inputWidth, true);
	}

	/**
	 * Scales bm on each axis separately to newWidth by newHeight through a matrix; e.g. a width of
	 * 135 stretched to 1080 gives a factor of 8.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, boolean willDelete) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// RECREATE THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	
	/**
	 * Get Image from Gallery and run cropping Activity..
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result from a pick under RESULT_LOAD_IMAGE: the whole bitmap goes into Util.image, the
		// Uri into ThemeModel, and CropImageActivity takes over while this screen finishes. A read
		// failure is only printed.
		if(requestCode==RESULT_LOAD_IMAGE && resultCode==RESULT_OK && data!=null)
		{
			Uri selectedImage = data.getData();
		    try{
		    	
		    Bitmap	bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
		    Util.image=bitmap;
		    ThemeModel.selectedImageUri=selectedImage;
		    Intent intent=new Intent(getApplicationContext(), CropImageActivity.class);
		    startActivity(intent);
		    finish();
		    }catch(IOException e)
		    {
		    e.printStackTrace();
		    }
		    
		}
		
		// Gallery result: stores the Uri and sets the crop and lockTheme8 flags in ThemeModel
		// before opening CropImageActivity; this screen stays open.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			  ThemeModel.selectedImageUri=selectedImage;
			  ThemeModel.cropimg=true;
			  ThemeModel.lockTheme8=true;
			  Intent i=new Intent(Theme8.this,CropImageActivity.class);
			  startActivity(i);
			  
			 
		}
		
	}

	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
	
	/**This function replace image in linear layout...
	 * @param bitmap
	 */
	public static void setImageLinear(Bitmap bitmap)
	{
		// Re-skins the keypad after the saved background changes: tiles come from the file at
		// name, decoded again, while the blurred backdrop comes from the bitmap argument. Relies
		// on onCreate having set name, rootLayout and the keypad buttons.
		DefaultBitmap = BitmapFactory.decodeFile(name);
		splitImage();
	ArrayList<Bitmap> imageChunks = Util.chunkedImages2;
		
		BitmapDrawable bd1=new BitmapDrawable(imageChunks.get(0));
		keypadButton1.setBackgroundDrawable(bd1);
		
		BitmapDrawable bd2=new BitmapDrawable(imageChunks.get(1));
		keypadButton2.setBackgroundDrawable(bd2);
		
		BitmapDrawable bd3=new BitmapDrawable(imageChunks.get(2));
		keypadButton3.setBackgroundDrawable(bd3);
		
		BitmapDrawable bd4=new BitmapDrawable(imageChunks.get(3));
		keypadButton4.setBackgroundDrawable(bd4);
		
		BitmapDrawable bd5=new BitmapDrawable(imageChunks.get(4));
		keypadButton5.setBackgroundDrawable(bd5);
		keypadButton5.setAlpha(50);
		
		
		BitmapDrawable bd7=new BitmapDrawable(imageChunks.get(6));
		keypadButton7.setBackgroundDrawable(bd7);
		
		BitmapDrawable bd8=new BitmapDrawable(imageChunks.get(7));
		keypadButton8.setBackgroundDrawable(bd8);
		
		BitmapDrawable bd9=new BitmapDrawable(imageChunks.get(8));
		keypadButton9.setBackgroundDrawable(bd9);
		
		BitmapDrawable bd10=new BitmapDrawable(imageChunks.get(9));
		keypadButton10.setBackgroundDrawable(bd10);
		
		BitmapDrawable bd11=new BitmapDrawable(imageChunks.get(10));
		keypadButton11.setBackgroundDrawable(bd11);
		
		BitmapDrawable bd12=new BitmapDrawable(imageChunks.get(11));
		keypadButton12.setBackgroundDrawable(bd12);
		
		BitmapDrawable bd14=new BitmapDrawable(imageChunks.get(13));
		keypadButton14.setBackgroundDrawable(bd14);
		
		
		BitmapDrawable bd15=new BitmapDrawable(imageChunks.get(14));
		keypadButton15.setBackgroundDrawable(bd15);
		
		BitmapDrawable bd16=new BitmapDrawable(imageChunks.get(15));
		keypadButton16.setBackgroundDrawable(bd16);
		
		BitmapDrawable bd17=new BitmapDrawable(imageChunks.get(16));
		keypadButton17.setBackgroundDrawable(bd17);
		
		BitmapDrawable bd18=new BitmapDrawable(imageChunks.get(17));
		keypadButton18.setBackgroundDrawable(bd18);
		
		
		BitmapDrawable bdBackground = new BitmapDrawable(blurImage(bitmap));
		rootLayout.setBackgroundDrawable(bdBackground);
	}

}
