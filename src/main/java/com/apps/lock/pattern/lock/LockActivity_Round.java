/*
 * A keypad lock screen driven by flags that are read from the Intent and advanced as the user
 * types. Each digit press appends to password, mirrors it into the disabled EditText and the four
 * dots, then goes to reset, selectpass, passconfirm or exitActivity, by the first flag that is
 * set. Each of those waits until four digits exist, then clears the code or moves the flags on; a
 * finished setup hands the code to QuestionActivity. The background is a JPEG under external
 * storage, and static setters reach a live screen's root view through rootLayouts, keyed by class.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import utils.ThemeModel;

/**
 * Lock theme 0: a round keypad over Background/lock_bg.jpg. It runs the flow that
 * New_Face_Theme_Activity, Theme7 and Theme8 share: unlock, first passcode (create + confirm when
 * the stored password is ""), change passcode (isfromchange_pass), reset (its reset extra) and the
 * theme preview (isnewtheme: apply, reset and gallery). Themes 1, 3, 4 and 5 extend this class and
 * differ only in layout, background file, theme number, reset extra, crop flag and static setter.
 */
public class LockActivity_Round extends Activity implements View.OnClickListener {

	/** Keys 0 to 9, in digit order. */
	static final int[] KEYS = {R.id.ib_zero, R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four,
			R.id.ib_five, R.id.ib_six, R.id.ib_seven, R.id.ib_eight, R.id.ib_nine};

	/** Root view of the last-created screen of each theme class, for the static setters. */
	static final HashMap<Class<?>, View> rootLayouts = new HashMap<Class<?>, View>();

	/**
	 * Set to 1 just before CameraView is started from the snapshot branch.
	 */
	public static int cameraID = 0;

	/**
	 * Fixed per subclass through the constructor. themeNo is both the bundled background index and
	 * the value Apply writes to MyAppLockService.theme_no.
	 */
	private final int layout, themeNo;
	private final String fileName, resetExtra;

	SharedPreferences mSharedPreference;
	SharedPreferences.Editor mEditor;
	EditText mEdtxtPassword;
	TextView title, mTextTime, mTextTime_AM_PM, mTextDate;
	ImageView Apply, reset, gallery, setting;
	ToggleButton tb1, tb2, tb3, tb4;
	View ll;
	Animation shake;
	/**
	 * password holds the digits typed so far, pass the stored code, and temp_pass the first entry
	 * of a new code that still awaits confirmation.
	 */
	String password = "", pass, temp_pass;
	/**
	 * Gets one entry per digit alongside password; its emptiness decides whether clear and
	 * backspace do anything.
	 */
	ArrayList<String> tmp = new ArrayList<String>();
	boolean isAnswered, doOpenAct, isnewtheme, isfromreset, isfromchange_pass;
	/**
	 * oldpass means the next four digits are a new code; newpass means they must confirm
	 * temp_pass.
	 */
	boolean oldpass, newpass, wasNotSet;
	/**
	 * Counts wrong codes in this activity instance only, so it starts again at 0 whenever the
	 * screen is recreated.
	 */
	int snap, failedAttempts = 0;

	public LockActivity_Round() {
		// Theme 0's values; subclasses call the package-private constructor with their own.
		this(R.layout.activity_lockactivity_round2, "lock_bg.jpg", 0, "isFromReset_round_reset");
	}

	LockActivity_Round(int layout, String fileName, int themeNo, String resetExtra) {
		this.layout = layout;
		this.fileName = fileName;
		this.themeNo = themeNo;
		this.resetExtra = resetExtra;
	}

	/** Marks for CropImageActivity which theme a picked background is for. */
	protected void markCrop() {
		ThemeModel.lockRound = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		Intent it = getIntent();
		isAnswered = it.getBooleanExtra("isAnswered", false);
		// Defaults to true, so a correct code opens MainScreenActivity unless the caller passes
		// false.
		doOpenAct = it.getBooleanExtra("doOpenAct", true);
		isnewtheme = it.getBooleanExtra("isnewtheme", false);
		isfromreset = it.getBooleanExtra(resetExtra, false);
		isfromchange_pass = it.getBooleanExtra("isfromchange_pass", false);

		mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mSharedPreference.edit();
		snap = mSharedPreference.getInt("snapshotss", 1);
		// Falls back to "123" when no code has been saved.
		pass = mSharedPreference.getString("password", "123");
		// Any stored code of three characters or fewer, including the "123" fallback, sets
		// wasNotSet, so the next four digits go to QuestionActivity instead of being checked.
		if (pass.length() <= 3) {
			wasNotSet = true;
		}

		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
		title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title.setTypeface(face);
		mTextTime.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		mTextDate.setTypeface(face);
		Date now = Calendar.getInstance().getTime();
		mTextDate.setText(new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault()).format(now));
		// 12-hour time; the AM/PM marker goes to its own view.
		mTextTime.setText(new SimpleDateFormat("hh:mm").format(now));
		mTextTime_AM_PM.setText(new SimpleDateFormat("aa").format(now));

		mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
		// Disabled so only the keypad changes it; its text is still what every four-digit check
		// reads.
		mEdtxtPassword.setEnabled(false);
		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		tb4 = (ToggleButton) findViewById(R.id.tb4);
		ll = findViewById(R.id.ll_dots);
		shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		shake.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// refuse has already cleared password, so redrawing here turns all the dots off
				// once the shake finishes.
				InsertDot();
			}
		});

		// The digit keys share btnClickListener, while backspace, clear and the preview buttons go
		// to onClick.
		for (int key : KEYS) {
			findViewById(key).setOnClickListener(btnClickListener);
		}
		findViewById(R.id.ib_backspace).setOnClickListener(this);
		findViewById(R.id.ib_clear).setOnClickListener(this);

		setting = (ImageView) findViewById(R.id.setting);
		Apply = (ImageView) findViewById(R.id.apply);
		reset = (ImageView) findViewById(R.id.reset);
		gallery = (ImageView) findViewById(R.id.gallery);
		setting.setOnClickListener(this);
		Apply.setOnClickListener(this);
		reset.setOnClickListener(this);
		gallery.setOnClickListener(this);

		if (isfromchange_pass) {
			title.setText("Please Enter Old Password");
			mTextTime.setVisibility(View.INVISIBLE);
			mTextTime_AM_PM.setVisibility(View.INVISIBLE);
			mTextDate.setVisibility(View.INVISIBLE);
			setting.setVisibility(View.GONE);
		}
		// In preview, digit presses are ignored and the Apply, reset and gallery buttons appear.
		if (isnewtheme) {
			setting.setEnabled(false);
			Apply.setVisibility(View.VISIBLE);
			reset.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
		}
		// firstTimePassword clears isfromchange_pass, so the create flow takes precedence over a
		// change request.
		if (pass.equals("")) {
			setting.setVisibility(View.GONE);
			firstTimePassword();
		}

		View root = findViewById(R.id.rll_main_rnd);
		// Keyed by the runtime class, so each theme has its own entry and a newer screen of the
		// same theme replaces the older one.
		rootLayouts.put(getClass(), root);
		// The saved file is decoded at full size, without sampling.
		root.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(backgroundPath())));
	}

	String backgroundPath() {
		// For theme 3 this gives <external
		// storage>/Android/data/<package>/Background/lock3_bg.jpg.
		return Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()
				+ "/Background/" + fileName;
	}

	private void firstTimePassword() {
		clearCode();
		InsertDot();
		// Setting oldpass routes the next four digits into selectpass.
		oldpass = true;
		isfromchange_pass = false;
		title.setText("Create a passcode to lock apps");
	}

	private void clearCode() {
		password = "";
		mEdtxtPassword.setText("");
		tmp.clear();
	}

	/** Clears the code and shakes the dots; the dots empty when the shake ends. */
	private void refuse() {
		clearCode();
		ll.startAnimation(shake);
	}

	/** Change passcode: the old code first. */
	private void reset() {
		if (mEdtxtPassword.getText().length() == 4) {
			// On a wrong old code refuse clears and shakes, and the flags stay the same so the
			// user can retry.
			if (mEdtxtPassword.getText().toString().equals(pass)) {
				clearCode();
				InsertDot();
				oldpass = true;
				isfromchange_pass = false;
				title.setText("Please Enter New Password");
			} else {
				refuse();
			}
		}
	}

	/** New passcode, then its confirmation. */
	private void selectpass() {
		if (mEdtxtPassword.getText().length() == 4) {
			// The first four digits are kept in temp_pass and the dots are cleared for the
			// confirmation entry.
			temp_pass = mEdtxtPassword.getText().toString();
			clearCode();
			InsertDot();
			oldpass = false;
			newpass = true;
			title.setText("Please Confirm Passowrd");
		}
	}

	private void passconfirm() {
		if (mEdtxtPassword.getText().length() == 4) {
			if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
				// Nothing is stored here; the matching code is passed on to QuestionActivity.
				openQuestion();
			} else {
				Toast.makeText(getApplicationContext(), "Password is Not Match", Toast.LENGTH_LONG).show();
				refuse();
			}
		}
	}

	private void openQuestion() {
		Intent itQue = new Intent(this, QuestionActivity.class);
		// Reads the EditText, so it has to run before any clearCode.
		itQue.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
		itQue.putExtra("doOpenAct", doOpenAct);
		startActivity(itQue);
		// Finishing keeps Back from returning to this keypad.
		finish();
	}

	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isnewtheme) {
				return;
			}
			// The loop index is the digit because KEYS is in digit order; an id not in KEYS adds
			// nothing.
			for (int digit = 0; digit < KEYS.length; digit++) {
				if (v.getId() == KEYS[digit]) {
					tmp.add(String.valueOf(digit));
					password = password + digit;
				}
			}
			mEdtxtPassword.setText(password);
			InsertDot();
			// The first set flag wins: change passcode, then a new code, then confirmation, and
			// otherwise unlock.
			if (isfromchange_pass) {
				reset();
			} else if (oldpass) {
				selectpass();
			} else if (newpass) {
				passconfirm();
			} else {
				exitActivity();
			}
		}
	};

	void InsertDot() {
		int length = password.length();
		// Dots light by length; two digits light tb1 and tb2.
		tb1.setChecked(length >= 1);
		tb2.setChecked(length >= 2);
		tb3.setChecked(length >= 3);
		tb4.setChecked(length >= 4);
	}

	private void exitActivity() {
		// Reached only when no setup flag is set, and it waits for exactly four digits.
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		}
		String code = mEdtxtPassword.getText().toString();
		if (wasNotSet) {
			openQuestion();
		} else if (isfromreset) {
			mEditor.putString("password", code);
			mEditor.putBoolean("default", true);
			mEditor.putBoolean("pin", true);
			mEditor.commit();
			startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
			overridePendingTransition(0, 0);
			setResult(RESULT_OK);
			Toast.makeText(getApplicationContext(), "Your Password Reset To " + code, Toast.LENGTH_LONG).show();
			finish();
		} else if (code.equals(pass)) {
			// A correct code returns RESULT_OK and opens MainScreenActivity only when doOpenAct is
			// set.
			if (doOpenAct) {
				startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
				overridePendingTransition(0, 0);
			}
			setResult(RESULT_OK);
			finish();
		} else if (failedAttempts >= 3 && snap == 0) {
			// too many wrong attempts: take a snapshot
			failedAttempts = 0;
			cameraID = 1;
			startActivityForResult(new Intent(this, CameraView.class), 999);
			finish();
		} else {
			// With snapshotss at 0, wrong codes one to three land here and raise failedAttempts to
			// 3, so the fourth wrong code takes the snapshot branch; with any other snapshotss
			// value every wrong code lands here.
			refuse();
			failedAttempts++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_clear:
				if (!tmp.isEmpty()) {
					refuse();
					// Redraws the dots at once instead of waiting for the shake to end.
					InsertDot();
				}
				break;
			case R.id.ib_backspace:
				if (!tmp.isEmpty()) {
					// The regex ".$" removes the last character, and tmp drops its last entry to
					// stay in step.
					password = password.replaceFirst(".$", "");
					tmp.remove(tmp.size() - 1);
					mEdtxtPassword.setText(password);
					InsertDot();
				}
				break;
			case R.id.setting:
				startActivity(new Intent(this, ForgateAndResetPassword.class));
				finish();
				break;
			case R.id.apply:
				// The theme goes to MyAppLockService only when doOpenAct is set; RESULT_OK is what
				// lets LockThemesActivity store lock_theme.
				if (doOpenAct) {
					MyAppLockService.theme_no = themeNo;
					overridePendingTransition(0, 0);
				}
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.reset:
				resetBackground();
				break;
			case R.id.gallery:
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
				break;
			default:
				break;
		}
	}

	/** Copies bundled background number themeNo to this theme's file again and shows it. */
	private void resetBackground() {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Picks the bundled image by its position, so the listing order of the folder decides
			// which image each theme number gets.
			String asset = "background/" + getAssets().list("background")[themeNo];
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// A bounds-only decode that just fills opts.outWidth and opts.outHeight.
			BitmapHelper.decodeBundledBackground(this, themeNo, opts);
			opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, metrics.widthPixels,
					metrics.heightPixels - 100);
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeStream(getAssets().open(asset), null, opts);
			// Creates the Background folder the first time a background is written.
			new File(backgroundPath()).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(backgroundPath());
			// Overwrites the theme's file at JPEG quality 70, so the next onCreate loads this
			// image too.
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.close();
			// Shows the sampled bitmap that is in memory, not the file that was just written.
			showBackground(getClass(), bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the gallery pick request sent from onClick.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			ThemeModel.selectedImageUri = data.getData();
			ThemeModel.cropimg = true;
			// Each theme overrides markCrop, so the crop result is routed to the right theme.
			markCrop();
			startActivity(new Intent(this, CropImageActivity.class));
		}
	}

	static void showBackground(Class<?> theme, Bitmap bitmap) {
		// The entry exists only after a screen of that class has been created.
		View root = rootLayouts.get(theme);
		root.setBackground(new BitmapDrawable(root.getResources(), bitmap));
	}

	/** Called by CropImageActivity with the cropped background of theme 0. */
	public static void setImageLinear(Bitmap bitmap) {
		showBackground(LockActivity_Round.class, bitmap);
	}
}
