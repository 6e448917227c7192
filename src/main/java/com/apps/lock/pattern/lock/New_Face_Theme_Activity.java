/*
 * Shows a four-digit passcode pad whose ten keys are PanZoomViewDraw views clipped by one shared
 * mask, over a background and per-key pictures read from files under the app's external data
 * directory. Each key press appends a digit to `password`, mirrors it into the disabled EditText
 * and four toggle dots, and then goes to one handler chosen by the stage flags: reset() for an old
 * passcode, selectpass() for a new one, passconfirm() for the confirmation, and otherwise
 * exitActivity() to check against the stored "password" preference. When launched with
 * "isnewtheme", the keys instead open an image picker, and the result is passed to
 * CropImageActivity through static fields on ThemeModel. onResume then reloads any th_*.png files
 * that were written in the meantime. The flags come from the launching Intent in onCreate, and the
 * handlers change them as the user moves from stage to stage.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Listens for clicks on the clear and backspace buttons. The digit keys use the separate
 * btnClickListener field instead.
 */
public class New_Face_Theme_Activity extends Activity implements View.OnClickListener {
    SharedPreferences mSharedPreference;
    EditText mEdtxtPassword;

    /**
     * Holds the first entry of a new passcode until passconfirm compares the second entry with it.
     * It stays null unless selectpass has run.
     */
    String temp_pass;

    private ImageButton imgClearPwd;
    private ImageButton imgDeletePwd;

    private TextView mTextTime;
    private TextView mTextTime_AM_PM;
    private TextView mTextDate;
    private LinearLayout ll_date;
    TextView title;
    /**
     * Read from the "snapshotss" preference with a default of 1. exitActivity opens CameraView
     * after repeated failures only when this is 0.
     */
    int snap;
    /**
     * True when the stored passcode has at most three characters, which includes the default
     * "123". exitActivity then forwards the entry to QuestionActivity without checking it.
     */
    private boolean wasNotSet;
    SharedPreferences.Editor mEditor;
    /**
     * Counts wrong entries in exitActivity. It is set back to 0 only when the CameraView branch
     * fires.
     */
    int failedAttempts = 0;
    /**
     * Static, so it is visible without an instance. exitActivity sets it to 1 just before starting
     * CameraView.
     */
    public static int cameraID = 0;
    /**
     * Digits typed so far. Its length drives InsertDot, and the key listener copies it into
     * mEdtxtPassword after each press.
     */
    String password = "";
    Animation shake;
    boolean confirmpass = false;
    /**
     * Read from the launching Intent only when it has extras; otherwise the field defaults remain.
     * isfromreset makes exitActivity store the entry as the new passcode, and isnewtheme switches
     * the keys to picture selection.
     */
    boolean isAnswered, doOpenAct, isfromreset, isnewtheme;

    TextView txtAppName;

    View ll;
    /**
     * Stage flags. oldpass routes key presses to selectpass, and newpass routes them to
     * passconfirm, but only once isfromchange_pass is false.
     */
    boolean oldpass, newpass;
    ImageView Apply, reset, gallery, setting;
    Bitmap newsigle, mask1;
    /**
     * Paths of the ten per-key pictures th_zero.png through th_nine.png. They are built in
     * InitViewResources, read by setimage, and deleted by the reset button.
     */
    String zeroPath, onePath, twoPath, threePath, fourPath, fivePath, sixPath, sevenPath, eightPath, ninePath;
    public static ImageView image;
    File zeroFile, oneFile, twoFile, threeFile, fourFile, fiveFile, sixFile, sevenFile, eightFile, nineFile;
    /**
     * Request code for choosing one key's picture. Request code 1000 is used for the background
     * picker, and onActivityResult tells the two apart.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    TextView t0, t1, t2, t3, t4, t5, t6, t7, t8, t9;
    File bg;
    PanZoomViewDraw zero = null, one = null, two = null, three = null, four = null, five = null, six = null, seven = null,
            eight = null, nine = null;
    /**
     * Static so that setImageLinear can reach it without an instance. It holds the layout of
     * whichever instance ran onCreate most recently.
     */
    static LinearLayout rll_main_rnd;
    RelativeLayout rel;

    /**
     * Keeps one string per typed digit, in step with `password`. Backspace acts only while this
     * list is non-empty.
     */
    ArrayList<String> tmp = new ArrayList<String>();

    String pass, pathtocopy, imagename, selectedpath;
    boolean isPhoto, loaded;
    public static boolean check, isBlack = true;
    Typeface face;
    ImageView imgzero, imgone, imgtwo, imgthree, imgfour, imgfive, imgsix, imageseven, imgnine,
            imageigt;
    private Button imgForgetPwd;
    SoundPool sp;
    /**
     * Starts true and stays true when the launching Intent has no extras. In that case key presses
     * go to reset() until a correct old passcode clears it.
     */
    boolean isfromchange_pass = true;
    String tag = "main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is showing.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.new_face_theme_layout);


        // The saved background file. The reset button overwrites it, and the next onCreate decodes
        // it below.
        bg = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/Background/lock2_bg.jpg");
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName()
                + "/Background/lock2_bg.jpg");

        findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

        Intent intent = getIntent();

        check = true;
        Apply = (ImageView) findViewById(R.id.apply);
        reset = (ImageView) findViewById(R.id.reset);
        gallery = (ImageView) findViewById(R.id.gallery);
        setting = (ImageView) findViewById(R.id.setting);
        rll_main_rnd = (LinearLayout) findViewById(R.id.rll_main_rnd);
        t0 = (TextView) findViewById(R.id.tzero);
        t1 = (TextView) findViewById(R.id.tone);
        t2 = (TextView) findViewById(R.id.ttwo);
        t3 = (TextView) findViewById(R.id.tthree);
        t4 = (TextView) findViewById(R.id.tfour);
        t5 = (TextView) findViewById(R.id.tfive);
        t6 = (TextView) findViewById(R.id.tsix);
        t7 = (TextView) findViewById(R.id.tseven);
        t8 = (TextView) findViewById(R.id.teight);
        t9 = (TextView) findViewById(R.id.tnine);
        // Each extra has its own default. For example, doOpenAct defaults to true, so a successful
        // check opens MainScreenActivity unless the caller turns it off.
        if (intent.getExtras() != null) {
            isAnswered = intent.getBooleanExtra("isAnswered", false);
            doOpenAct = intent.getBooleanExtra("doOpenAct", true);
            isfromreset = intent.getBooleanExtra("isfromreset_newface", false);
            isnewtheme = intent.getBooleanExtra("isnewtheme", false);
            isfromchange_pass = intent.getBooleanExtra("isfromchange_pass", false);
        }
        // Theme mode. Settings is disabled, the apply, reset and gallery controls appear, and
        // every digit label becomes "+" because the keys now choose pictures.
        if (isnewtheme) {
            setting.setEnabled(false);
            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);
            t0.setText("+");
            t1.setText("+");
            t2.setText("+");
            t3.setText("+");
            t4.setText("+");
            t5.setText("+");
            t6.setText("+");
            t7.setText("+");
            t8.setText("+");
            t9.setText("+");
        }
        // Opens ForgateAndResetPassword and finishes this screen, so back does not return here.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(New_Face_Theme_Activity.this, ForgateAndResetPassword.class);
                startActivity(i);
                finish();
            }
        });
        // SoundPool with up to 10 streams on the music stream. `loaded` becomes true once a sample
        // finishes loading.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });
        final AssetManager asset = getAssets();

        mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);

        face = Typeface.createFromAsset(asset,
                "fonts/AvenirLTStd-Medium.otf");

        // Checks the extra again directly and hides the settings button when it is true, even if
        // other extras were present.
        if ((getIntent().hasExtra("isfromchange_pass"))
                && (getIntent().getExtras().getBoolean("isfromchange_pass"))) {
            setting.setVisibility(View.GONE);
        }

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);

        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        title.setTypeface(face);

        mEditor = mSharedPreference.edit();
        // A default of 1 means the camera branch in exitActivity stays off until the preference is
        // set to 0.
        snap = mSharedPreference.getInt("snapshotss", 1);

        // Set date Format
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "EEE, MMMM dd", Locale.getDefault());
        String formatted = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        mTextDate.setText(formatted);

        // Set Time Format
        Calendar cTime = Calendar.getInstance();
        // "hh" is the 12-hour clock, so the AM/PM marker is formatted on its own and upper-cased
        // for the separate view.
        String timeformat = new SimpleDateFormat("hh:mm").format(cTime
                .getTime());
        String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());
        timeAM_PM = timeAM_PM.toUpperCase();
        mTextTime.setText(timeformat);
        mTextTime_AM_PM.setText(timeAM_PM);

        // When nothing is stored, the default "123" is used. That makes wasNotSet true in
        // InitViewResources, because its length of 3 is at most 3.
        pass = mSharedPreference.getString("password", "123");

        // In change-passcode mode the clock and date are hidden and the title asks for the old
        // passcode, which reset() verifies.
        if (isfromchange_pass) {
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);
        }
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so that only the keypad and the clear/backspace buttons change the entry.
        mEdtxtPassword.setEnabled(false);
        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);

        imgClearPwd.setOnClickListener(this);
        imgDeletePwd.setOnClickListener(this);

        // Must run before firstTimePassword. That method calls InsertDot, which needs the tb1–tb4
        // toggles that InitViewResources looks up.
        InitViewResources();

        // An explicitly empty stored passcode starts first-time setup. firstTimePassword sets
        // oldpass, so the next four digits go to selectpass.
        if (pass.equals("")) {
            firstTime = true;
            setting.setVisibility(View.GONE);
            firstTimePassword();

        }

        // The background step only prepares a Looper on the worker thread when it has none and
        // returns null. onPostExecute only calls the superclass.
        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {

                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

            }

        }.execute();
    }

    /**
     * Set when the stored passcode is empty. It does not take part in key routing.
     */
    boolean firstTime = false;

    /**
     * Clears any partial entry and sets up the first stage. Clearing isfromchange_pass makes
     * btnClickListener send the next presses to selectpass. The final selectpass call does nothing
     * here, because the entry was just emptied and is not four characters long.
     */
    private void firstTimePassword() {
        password = "";
        mEdtxtPassword.setText("");
        tmp.clear();
        InsertDot();
        oldpass = true;
        isfromchange_pass = false;
        title.setText("Create a passcode to lock apps");
        selectpass();

    }

    /**
     * Looks up the keys and toggles, applies the mask, builds the file paths, loads the pictures
     * and wires every listener. It must run after setContentView and before anything that calls
     * InsertDot.
     */
    private void InitViewResources() {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        // For example, the default "123" has length 3 and sets the flag, while a stored "4821" has
        // length 4 and leaves it false.
        if (pass.length() <= 3) {
            wasNotSet = true;
        }

        ImageButton themeButton = (ImageButton) findViewById(R.id.th_one);

        zero = (PanZoomViewDraw) findViewById(R.id.img_zero);
        one = (PanZoomViewDraw) findViewById(R.id.img_one);
        two = (PanZoomViewDraw) findViewById(R.id.img_two);
        three = (PanZoomViewDraw) findViewById(R.id.img_three_new);
        four = (PanZoomViewDraw) findViewById(R.id.img_four);
        five = (PanZoomViewDraw) findViewById(R.id.img_five);
        six = (PanZoomViewDraw) findViewById(R.id.img_six);
        seven = (PanZoomViewDraw) findViewById(R.id.img_seven);
        eight = (PanZoomViewDraw) findViewById(R.id.img_eight);
        nine = (PanZoomViewDraw) findViewById(R.id.img_nine);

        rel = (RelativeLayout) findViewById(R.id.relativeLayout1);

        // `mask` is the clip shape shared by all ten keys. `mask1` is the placeholder picture
        // shown on any key that has no saved file.
        Bitmap mask = BitmapFactory.decodeResource(getResources(),
                R.drawable.mask_2);

        mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.hex_image);

        zero.setMask(mask);
        one.setMask(mask);
        two.setMask(mask);
        three.setMask(mask);
        four.setMask(mask);
        five.setMask(mask);
        six.setMask(mask);
        seven.setMask(mask);
        eight.setMask(mask);
        nine.setMask(mask);

        // All ten files sit directly in the app's external data folder, while the background is in
        // its Background subfolder.
        zeroPath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_zero.png";
        zeroFile = new File(zeroPath);

        onePath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_one.png";
        oneFile = new File(onePath);

        twoPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_two.png";
        twoFile = new File(twoPath);

        threePath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_three.png";
        threeFile = new File(threePath);

        fourPath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_four.png";
        fourFile = new File(fourPath);

        fivePath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_five.png";
        fiveFile = new File(fivePath);

        sixPath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_six.png";
        sixFile = new File(sixPath);

        sevenPath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_seven.png";
        sevenFile = new File(sevenPath);

        eightPath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_eight.png";
        eightFile = new File(eightPath);

        ninePath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_nine.png";
        nineFile = new File(ninePath);
        // Needs the ten File fields and mask1 set above, so it cannot move earlier.
        setimage();

        // The apply button only gets a listener in theme mode.
        if (isnewtheme) {
            Apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With doOpenAct set, it records theme 2 in MyAppLockService.theme_no. In both
                    // cases the result is RESULT_OK and the screen finishes.
                    if (doOpenAct) {
                        MyAppLockService.theme_no = 2;
                        overridePendingTransition(0, 0);
                        setResult(RESULT_OK);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        // Restores the default look. It rebuilds the background from a bundled asset scaled to the
        // screen, saves it as lock2_bg.jpg, shows the placeholder picture on every key, and
        // deletes any per-key picture files.
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final BitmapFactory.Options opts1 = new BitmapFactory.Options();
                opts1.inJustDecodeBounds = false;

                try {
                    File f = new File(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock2_bg.jpg");

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int h = metrics.heightPixels;
                    int w = metrics.widthPixels;
                    // First decode fills in the source size used for the sample size
                    BitmapHelper.decodeBundledBackground(New_Face_Theme_Activity.this, 2, opts1);

                    // The target size is the screen width by the screen height minus 100 pixels,
                    // which leaves room below the keypad area.
                    opts1.inSampleSize = BitmapHelper.calculateInSampleSize(
                            opts1, w, h - 100);
                    opts1.inJustDecodeBounds = false;
                    // Takes the third name returned by listing the "background" asset folder. A
                    // folder with fewer than three entries throws ArrayIndexOutOfBoundsException,
                    // which this IOException catch does not handle.
                    InputStream in = getAssets()
                            .open("background/" + getAssets().list("background")[2]);
                    // The Rect receives the image's padding and is not used afterwards.
                    final Bitmap bmp = BitmapFactory.decodeStream(in,
                            new Rect(0, 0, 0, 0), opts1);
                    in.close();
                    // Creates the Background folder if it is missing, so the FileOutputStream
                    // below can open the file.
                    f.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(f);
                    // Saves the decoded bitmap as JPEG at quality 70. The next onCreate loads this
                    // file.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.mask_2);
                    mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.hex_image);

                    zero.setImageBitmap(mask1);
                    one.setImageBitmap(mask1);
                    two.setImageBitmap(mask1);
                    three.setImageBitmap(mask1);
                    four.setImageBitmap(mask1);
                    five.setImageBitmap(mask1);
                    six.setImageBitmap(mask1);
                    seven.setImageBitmap(mask1);
                    eight.setImageBitmap(mask1);
                    nine.setImageBitmap(mask1);
                    // If any one of the files exists, all ten are deleted. File.delete on a
                    // missing file just returns false.
                    if (zeroFile.exists() || oneFile.exists()
                            || twoFile.exists() || threeFile.exists()
                            || fourFile.exists() || fiveFile.exists()
                            || sixFile.exists() || sevenFile.exists()
                            || eightFile.exists() || nineFile.exists()) {
                        zeroFile.delete();
                        oneFile.delete();
                        twoFile.delete();
                        threeFile.delete();
                        fourFile.delete();
                        fiveFile.delete();
                        sixFile.delete();
                        sevenFile.delete();
                        eightFile.delete();
                        nineFile.delete();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // Picks a new background. The result comes back in onActivityResult under request code
        // 1000.
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1000);
            }
        });

        // All ten keys share one listener, which tells them apart by view id.
        zero.setOnClickListener(btnClickListener);
        one.setOnClickListener(btnClickListener);
        two.setOnClickListener(btnClickListener);
        three.setOnClickListener(btnClickListener);
        four.setOnClickListener(btnClickListener);
        five.setOnClickListener(btnClickListener);
        six.setOnClickListener(btnClickListener);
        seven.setOnClickListener(btnClickListener);
        eight.setOnClickListener(btnClickListener);
        nine.setOnClickListener(btnClickListener);

        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);

        ll = (LinearLayout) findViewById(R.id.ll_dots);

        // When the shake animation ends, InsertDot redraws the dots. A rejected entry therefore
        // shows as empty only after the shake finishes.
        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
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

    ToggleButton tb1, tb2, tb3, tb4;

    /**
     * Turns on the first n of the four toggles, where n is the number of typed digits. For
     * example, "47" turns on tb1 and tb2 and turns off tb3 and tb4. Lengths above 4 hit the
     * default case and leave the toggles unchanged.
     */
    void InsertDot() {
        int length = password.length();
        switch (length) {
            case 0:
                tb1.setChecked(false);
                tb2.setChecked(false);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 1:
                tb1.setChecked(true);
                tb2.setChecked(false);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 2:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 3:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(true);
                tb4.setChecked(false);
                break;
            case 4:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(true);
                tb4.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * For each key, decodes its saved file as ARGB_8888 when it exists and otherwise sets the
     * placeholder mask1. Unlike onResume, this also sets a picture on keys that have no file.
     */
    public void setimage() {
        if (zeroFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // newsigle is reused for each key, so afterwards it holds only the last decoded
            // picture.
            newsigle = BitmapFactory.decodeFile(zeroPath, options);

            zero.setImageBitmap(newsigle);
        } else {
            zero.setBitmap(mask1);
        }

        if (oneFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(onePath, options);

            one.setImageBitmap(newsigle);
        } else {
            one.setBitmap(mask1);
        }

        if (twoFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(twoPath, options);

            two.setImageBitmap(newsigle);
        } else {
            two.setBitmap(mask1);
        }

        if (threeFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(threePath, options);

            three.setImageBitmap(newsigle);
        } else {
            three.setBitmap(mask1);
        }

        if (fourFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(fourPath, options);

            four.setImageBitmap(newsigle);
        } else {
            four.setBitmap(mask1);
        }

        if (fiveFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(fivePath, options);

            five.setImageBitmap(newsigle);
        } else {
            five.setBitmap(mask1);
        }

        if (sixFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(sixPath, options);

            six.setImageBitmap(newsigle);
        } else {
            six.setBitmap(mask1);
        }

        if (sevenFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(sevenPath, options);

            seven.setImageBitmap(newsigle);
        } else {
            seven.setBitmap(mask1);
        }

        if (eightFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(eightPath, options);

            eight.setImageBitmap(newsigle);
        } else {
            eight.setBitmap(mask1);
        }

        if (nineFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newsigle = BitmapFactory.decodeFile(ninePath, options);

            nine.setImageBitmap(newsigle);
        } else {
            nine.setBitmap(mask1);
        }

    }

    /**
     * Verifies the old passcode, but only once exactly four digits are in the box. A match clears
     * the entry, sets oldpass and clears isfromchange_pass, so the next presses go to selectpass.
     * A mismatch clears the entry and shakes the dots, and the mode stays the same.
     */
    private void reset() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                password = "";
                mEdtxtPassword.setText("");
                tmp.clear();
                InsertDot();
                oldpass = true;
                isfromchange_pass = false;
                title.setText("Please Enter New Password");

            } else {
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
            }
        }
    }

    /**
     * Stores the four-digit first entry in temp_pass and clears the box. Setting oldpass false and
     * newpass true sends the next four digits to passconfirm.
     */
    private void selectpass() {
        if (mEdtxtPassword.getText().length() == 4) {
            temp_pass = mEdtxtPassword.getText().toString();
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();
            oldpass = false;
            newpass = true;
            title.setText("Please Confirm Passowrd");

            newpass = true;
        }
    }

    /**
     * Compares the second entry with temp_pass. A match hands the passcode to QuestionActivity
     * under "pwd", together with doOpenAct, without writing it to preferences here. A mismatch
     * clears and shakes, and newpass stays true, so the user re-enters the confirmation against
     * the same temp_pass.
     */
    private void passconfirm() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
                Intent itQue = new Intent(this, QuestionActivity.class);
                itQue.putExtra("pwd", mEdtxtPassword.getText().toString()
                        .trim());
                itQue.putExtra("doOpenAct", doOpenAct);
                startActivity(itQue);
                finish();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Password is Not Match", 2000).show();
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
            }
        }
    }

    // In theme mode a key picks its image; otherwise it enters a digit
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In theme mode no digit is added, so the entry stays empty and the routing below
            // finds fewer than four characters and does nothing.
            int id = v.getId();
            if (id == R.id.img_zero) {
                // Stores this key's file base name in ThemeModel.imagename before opening the
                // picker, so the later crop step can tell which key was chosen.
                if (isnewtheme) {
                    ThemeModel.imagename = "th_zero";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
                if (!isnewtheme) {
                    password = password + "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_one) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_one";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("1");
                    password = password + "1";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_two) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_two";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("2");
                    password = password + "2";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_three_new) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_three";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("3");
                    password = password + "3";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_four) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_four";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("4");
                    password = password + "4";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_five) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_five";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("5");
                    password = password + "5";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_six) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_six";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("6");
                    password = password + "6";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_seven) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_seven";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("7");
                    password = password + "7";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_eight) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_eight";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("8");
                    password = password + "8";
                    mEdtxtPassword.setText(password);
                }
            } else if (id == R.id.img_nine) {
                if (isnewtheme) {
                    ThemeModel.imagename = "th_nine";
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else {
                    tmp.add("9");
                    password = password + "9";
                    mEdtxtPassword.setText(password);
                }
            }
            // The dots are redrawn before routing, so the fourth dot lights up even when the
            // handler then clears a rejected entry.
            InsertDot();
            // The checks run in order: change-passcode first, then new passcode, then
            // confirmation, then unlock. For example, in change mode a correct old entry clears
            // isfromchange_pass and sets oldpass, so the next four digits reach selectpass and
            // then passconfirm.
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

    /**
     * Checks a full four-digit entry. wasNotSet sends it to QuestionActivity; isfromreset saves it
     * as the new passcode; a match with the stored passcode unlocks; and otherwise the entry is
     * rejected.
     */
    private void exitActivity() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (wasNotSet) {
                Intent itQue = new Intent(this, QuestionActivity.class);
                itQue.putExtra("pwd", mEdtxtPassword.getText().toString()
                        .trim());
                itQue.putExtra("doOpenAct", doOpenAct);
                startActivity(itQue);
                finish();
            } else {
                if (isfromreset) {
                    // The entry replaces pass and is committed along with the "default" and "pin"
                    // flags. The return keeps the comparison below from running.
                    pass = mEdtxtPassword.getText().toString();
                    startActivity(new Intent(getApplicationContext(),
                            MainScreenActivity.class));
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);
                    mEditor.putString("password", pass);
                    mEditor.putBoolean("default", true);
                    mEditor.putBoolean("pin", true);
                    // commit writes synchronously, so the new passcode is stored before finish.
                    mEditor.commit();
                    Toast.makeText(getApplicationContext(),
                            "Your Password Reset To" + pass, 2000).show();
                    finish();
                    return;
                }
                // A match finishes with RESULT_OK. MainScreenActivity is started only when
                // doOpenAct is set.
                if (mEdtxtPassword.getText().toString().equals(pass)) {
                    if (doOpenAct) {
                        startActivity(new Intent(getApplicationContext(),
                                MainScreenActivity.class));
                        overridePendingTransition(0, 0);
                        setResult(RESULT_OK);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (!mEdtxtPassword.getText().toString().equals(temp_pass)
                        && failedAttempts >= 3 && snap == 0) {
                    failedAttempts = 0;
                    cameraID = 1;
                    Intent i = new Intent(this, CameraView.class);
                    startActivityForResult(i, 999);
                    finish();
                } else {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    // Counted only in this branch. When snap is not 0, the count keeps rising and
                    // the camera branch never fires.
                    failedAttempts++;
                }
            }
        }

    }

    /**
     * finish is called before super.onBackPressed, so this screen closes whatever the default back
     * handling does.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Handles the clear and backspace buttons. Both keep `password` and `tmp` in step and redraw
     * the dots.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_clear:
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                InsertDot();
                break;
            case R.id.ib_backspace:
                if (!tmp.isEmpty()) {
                    // The regex removes the last character; for example, "472" becomes "47". The
                    // EditText is not changed here, and the next digit press rewrites it from
                    // `password`.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);

                    InsertDot();

                }

        }
    }

    /**
     * Reads the package of the base activity of the top running task and logs it when it is not
     * this app. It always calls super.onPause afterwards.
     */
    @Override
    protected void onPause() {

        String mPackageName = "";

        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);

        mPackageName = am.getRunningTasks(1).get(0).baseActivity
                .getPackageName();

        if (!mPackageName.contains(getPackageName())) {
            Log.d("asd", "ppp " + mPackageName);
        }
        super.onPause();
    }

    /**
     * Releases the SoundPool's native resources before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        sp.release();
        System.gc();
        super.onDestroy();
    }

    /**
     * Request 1 looks up the picked image's file path from the media DATA column, stores its Uri
     * in ThemeModel, and opens CropImageActivity in gallery mode. Request 1000 stores the Uri and
     * sets ThemeModel's cropimg and locknewface flags before cropping. Cancelled picks or a null
     * Intent are ignored.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultcode, Intent data) {
        super.onActivityResult(reqCode, resultcode, data);
        if (reqCode == RESULT_LOAD_IMAGE && resultcode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Assumes the query returned a cursor with at least one row. The path is read from
            // that first row.
            cursor.moveToFirst();
            ThemeModel.selectedImageUri = selectedImage;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            selectedpath = cursor.getString(columnIndex);
            cursor.close();
            Intent intent = new Intent(New_Face_Theme_Activity.this, CropImageActivity.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            startActivity(intent);
        }
        if (reqCode == 1000 && resultcode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            cursor.getString(columnIndex);
            cursor.close();
            ThemeModel.selectedImageUri = selectedImage;

            ThemeModel.cropimg = true;
            ThemeModel.locknewface = true;
            Intent i = new Intent(New_Face_Theme_Activity.this, CropImageActivity.class);
            startActivity(i);
        }

    }

    /**
     * Static, so it can be called without an instance. It replaces the background of the layout
     * held in rll_main_rnd.
     */
    public static void setImageLinear(Bitmap bm) {
        BitmapDrawable background = new BitmapDrawable(bm);
        rll_main_rnd.setBackgroundDrawable(background);
    }

    /**
     * Runs again after the crop screen returns, so newly written per-key files show up
     * immediately. A missing file leaves that key's current picture unchanged, and a key is never
     * reset to the placeholder here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        String pathzero = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_zero.png";

        File filezero = new File(pathzero);
        if (filezero.exists()) {
            newsigle = BitmapFactory.decodeFile(pathzero, options);

            zero.setImageBitmap(newsigle);
        }

        String pathone = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_one.png";

        File fileone = new File(pathone);
        if (fileone.exists()) {
            newsigle = BitmapFactory.decodeFile(pathone, options);

            one.setImageBitmap(newsigle);
        }

        String pathtwo = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_two.png";

        File filtwo = new File(pathtwo);
        if (filtwo.exists()) {
            newsigle = BitmapFactory.decodeFile(pathtwo, options);

            two.setImageBitmap(newsigle);
        }

        String paththree = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_three.png";

        File filthree = new File(paththree);
        if (filthree.exists()) {
            newsigle = BitmapFactory.decodeFile(paththree, options);

            three.setImageBitmap(newsigle);
        }

        String pathfour = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_four.png";

        File filtfour = new File(pathfour);
        if (filtfour.exists()) {
            newsigle = BitmapFactory.decodeFile(pathfour, options);

            four.setImageBitmap(newsigle);
        }

        String pathfive = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_five.png";

        File filtfive = new File(pathfive);
        if (filtfive.exists()) {
            newsigle = BitmapFactory.decodeFile(pathfive, options);

            five.setImageBitmap(newsigle);
        }

        String pathsix = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_six.png";

        File filtsix = new File(pathsix);
        if (filtsix.exists()) {
            newsigle = BitmapFactory.decodeFile(pathsix, options);

            six.setImageBitmap(newsigle);
        }

        String pathseven = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_seven.png";

        File filtseven = new File(pathseven);
        if (filtseven.exists()) {
            newsigle = BitmapFactory.decodeFile(pathseven, options);

            seven.setImageBitmap(newsigle);
        }

        String patheight = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_eight.png";

        File filteight = new File(patheight);
        if (filteight.exists()) {
            newsigle = BitmapFactory.decodeFile(patheight, options);

            eight.setImageBitmap(newsigle);
        }

        String pathnine = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getApplicationContext().getPackageName()
                + "/th_nine.png";

        File filtnine = new File(pathnine);
        if (filtnine.exists()) {
            newsigle = BitmapFactory.decodeFile(pathnine, options);

            nine.setImageBitmap(newsigle);
        }

    }

}
