/*
 * Shows a full-screen lock overlay from a Service and removes it once the user enters the right
 * PIN or pattern. onCreate reads the stored theme number, inflates the matching layout, fills in
 * the date and time, wires the input views and adds the layout to the WindowManager. PIN themes
 * route digit taps into the shared fields password and tmp. Each tap then runs InsertDot, which
 * mirrors the entry length onto four toggle buttons, and exitActivity, which compares a
 * four-character entry with the stored PIN. Pattern themes register this service as listener and
 * compare the drawn sequence with the saved one. A match opens the home screen and calls stopSelf,
 * whose onDestroy removes the overlay.
 */
package com.apps.lock.pattern.lock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.ToggleButton;

import com.viyu.lockpattern.LockPatternUtils;
import com.viyu.lockpattern.LockPatternView;
import com.viyu.lockpattern.LockpatternDotView;
import com.viyu.lockpattern.VerifyLockPatternActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeLockService extends Service implements View.OnClickListener,
        LockPatternView.OnPatternListener, LockpatternDotView.OnPatternListener {

    private String tag = "main";
    /**
     * Theme selector read from the "lock_theme" preference at the start of onCreate. Being static,
     * it keeps the value loaded by the most recent onCreate.
     */
    public static int theme_no;
    LayoutInflater inflate;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    EditText mEdtxtPassword;
    ImageButton imgDeletePwd, imgClearPwd;
    /**
     * Digits entered so far, one character per keypad tap. It is emptied by the clear button and
     * after a mismatch, and its length alone decides how many indicator toggles InsertDot checks.
     */
    String password = "";
    /**
     * One entry per typed digit, kept in step with password. The backspace branch of onClick
     * checks it for emptiness before trimming, so backspace on an empty entry does nothing.
     */
    ArrayList<String> tmp = new ArrayList<String>();
    int counter = 0;
    /**
     * Stored PIN that exitActivity compares against. onCreate loads it, and each InitViewResources
     * variant loads it again from the same preference key.
     */
    String pass;
    public static boolean RESET_PASSWORD_BY_PATTERN = false;
    Button button;
    boolean homeloc;
    SharedPreferences.Editor edit;
    /**
     * Set only in the theme 8 branch, and clearPattern dereferences it. That method is therefore
     * only reachable through callbacks from this view.
     */
    private LockPatternView mLockPatternView = null;
    /**
     * Set only in the theme 9 branch and used by clearPattern1 after a wrong pattern from the dot
     * view.
     */
    private LockpatternDotView maLockpatternDotView = null;
    public static boolean flag = false;
    /**
     * The ten digit views of the picture keypad (theme 2). InitViewResources1 looks them up, gives
     * each the same mask, and then setimage supplies a picture for each.
     */
    PanZoomViewDraw zero = null;
    PanZoomViewDraw one = null;
    PanZoomViewDraw two = null;
    PanZoomViewDraw three = null;
    PanZoomViewDraw four = null;
    PanZoomViewDraw five = null;
    PanZoomViewDraw six = null;
    PanZoomViewDraw seven = null;
    PanZoomViewDraw eight = null;
    PanZoomViewDraw nine = null;
    VerifyLockPatternActivity mActivity1 = new VerifyLockPatternActivity();

    public static final int VERIFY_STATUS_READY = 1001;
    public static final int VERIFY_STATUS_ERROR = 1002;
    /**
     * Becomes VERIFY_STATUS_ERROR after any wrong pattern and is never set back to READY in this
     * class.
     */
    private int mCurrentStatus = VERIFY_STATUS_READY;
    /**
     * Lowered by one on every wrong pattern from either pattern view. Starting at 10, the tenth
     * wrong attempt brings it to 0.
     */
    private int mLeftTimes = 10;
    private ImageView process_btn = null;
    private ImageView cancel_btn = null;
    /**
     * Assigned in the theme 8 and theme 9 branches. onPatternDetected writes its error text here.
     */
    private TextView tip_textview = null;

    private static final String TAG = "VerifyLockPatternActivity";
    /**
     * Assigned on the worker thread of the theme 2 background task and read again in that task's
     * onPostExecute. Because onPostExecute always runs after doInBackground, the field is set by
     * the time it is read.
     */
    File bg;
    /**
     * Clock and date labels. Their text is set once in onCreate, so they show the time at which
     * the overlay was created.
     */
    TextView mTextDate, mTextTime, mTextTime_AM_PM;
    TextView textView;
    TextView title;
    SharedPreferences prefs;
    LinearLayout ll, ll_date;
    Boolean flag2;
    /**
     * WindowManager that holds the overlay. onCreate adds pagerview to it, and onDestroy removes
     * the same view.
     */
    WindowManager wm;
    public boolean run = true;
    /**
     * Collects keypad buttons; each call to InitViewResources or InitViewResources2 appends ten
     * more, so its size is ten times the number of such calls.
     */
    ArrayList<ImageButton> list = new ArrayList<ImageButton>();
    /**
     * Holds the most recently decoded digit picture; setimage overwrites it for every digit file
     * that exists.
     */
    Bitmap newsigle;
    /**
     * Four indicator toggles, one per PIN position. InsertDot checks the first N of them, where N
     * is the entry length.
     */
    ToggleButton tb1, tb2, tb3, tb4;
    ListenToPhoneState listener;
    RelativeLayout rel;
    /**
     * Fallback bitmap handed to a picture-keypad digit whose image file is missing; loaded in
     * InitViewResources1 before setimage reads it.
     */
    Bitmap mask1;
    public static boolean isRunning = false;
    private BroadcastReceiver mReceiver;
    IntentFilter filter;
    TelephonyManager tManager;
    Intent it;
    public static boolean isLauncher = false;
    public static ArrayList<String> locked_list;
    String zeroPath, onePath, twoPath, threePath, fourPath, fivePath, sixPath,
            sevenPath, eightPath, ninePath;
    File zeroFile, oneFile, twoFile, threeFile, fourFile, fiveFile, sixFile,
            sevenFile, eightFile, nineFile;
    TextView textZero, textOne, textTwo, textThree, textFour, textFive,
            textSix, textSeven, textEight, textNine;
    Typeface face;
    String style;
    /**
     * Set to true when theme 2 is shown.
     */
    public static boolean check = false;
    ActivityManager manager;
    int snap;
    public static String pack;
    TextView apply;
    /**
     * Root of the overlay: inflated per theme, added to wm in onCreate, removed in onDestroy, and
     * written to by the background tasks' onPostExecute.
     */
    View pagerview;
    String packName;
    /**
     * Shake played on the dot row after a wrong PIN. Its end listener calls InsertDot, so the dots
     * clear when the shake finishes rather than when the entry is reset.
     */
    Animation shake;

    /**
     * Returning null means clients can start this service but cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds and shows the overlay for the stored theme. Theme 0 and any unlisted number use the
     * round PIN layout with InitViewResources; 1 and 5 use InitViewResources2; 2 uses the picture
     * keypad; 8 and 9 use pattern views. Every branch ends with wm.addView, so the view is
     * attached before any onPostExecute from that branch runs, because those callbacks are posted
     * to the main thread after onCreate returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        theme_no = prefs.getInt("lock_theme", 0);
        tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        listener = new ListenToPhoneState(getApplicationContext());
        // Registers ListenToPhoneState for call-state changes using the application context, so it
        // stays registered for the life of the process rather than for one view.
        tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Window parameters shared by all themes: both dimensions MATCH_PARENT to cover the whole
        // display. TYPE_SYSTEM_ERROR places the window above ordinary application windows, and
        // FLAG_FULLSCREEN hides the status bar while it is shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Inflater taken from the base context. Views are created with a null parent because the
        // WindowManager, not a view hierarchy, becomes their parent.
        inflate = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Round PIN theme, which also has a title font and a settings button that the fallback
        // branch lacks.
        if (theme_no == 0) {
            pagerview = inflate.inflate(R.layout.activity_lockactivity_round2,
                    null);
            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");
            TextView rnd_theme_textview_titlelock = (TextView)
                    pagerview.findViewById(R.id.rnd_theme_textview_titlelock);
            rnd_theme_textview_titlelock.setTypeface(face);
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            ImageView setting = (ImageView) pagerview.findViewById(R.id.setting);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);
            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            // Opens ForgateAndResetPassword from the lock screen. FLAG_ACTIVITY_NEW_TASK is needed
            // because a Service context has no task to start an activity into.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            ForgateAndResetPassword.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            });

            homeloc = prefs.getBoolean("homelock", false);

            // Date label follows the device locale. The time formats below use the 12-hour "hh"
            // pattern, so 14:05 is shown as "02:05" with "PM" from the "aa" pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();
            String timeformat = new SimpleDateFormat("hh:mm").format(cTime
                    .getTime());
            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());
            mTextTime.setText(timeformat);
            mTextTime_AM_PM.setText(timeAM_PM);

            ll = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            pass = mSharedPreference.getString("password", "");
            mEditor = mSharedPreference.edit();
            // The entry field is disabled so the system keyboard cannot edit it; only the keypad
            // listeners change its text.
            mEdtxtPassword = (EditText) pagerview
                    .findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            // This task does no background work. Its only effect is to run InitViewResources in
            // onPostExecute on the main thread, which happens after onCreate has finished and the
            // overlay has been added. Until then the keypad has no listeners, so early taps are
            // ignored.
            new AsyncTask<Void, Void, Void>() {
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
                    // the views are wired on the main thread, which attaches them
                    InitViewResources(pagerview);
                }
            }.execute();

            // Decodes the user background off the main thread, then applies it to rll_main_rnd in
            // onPostExecute, because views may only be changed on the main thread. If the file is
            // missing, decodeFile returns null instead of a bitmap.
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    bmp = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(
                            new BitmapDrawable(bmp));

                }
            }.execute();

            // Makes the overlay visible; from here until onDestroy it covers the screen.
            wm.addView(pagerview, params);

        } else if (theme_no == 1) {
            pagerview = inflate.inflate(
                    R.layout.activity_lockactivity_without_round, null);

            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");
            TextView rnd_theme_textview_titlelock = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);
            rnd_theme_textview_titlelock.setTypeface(face);

            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);
            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            homeloc = prefs.getBoolean("homelock", false);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();
            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());
            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());

            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            ll = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            pass = mSharedPreference.getString("password", "123");
            System.out.println("sdfdsfsdfdsfsdfdsff11111111112222");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview
                    .findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);

            // As in theme 0, this empty task delays keypad wiring until onPostExecute, after the
            // view has been added.
            new AsyncTask<Void, Void, Void>() {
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
                    // the views are wired on the main thread, which attaches them
                    InitViewResources2(pagerview);
                }
            }.execute();

            // Background for theme 1 is decoded on the worker thread and applied on the main
            // thread.
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    bmp = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock1_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(
                            new BitmapDrawable(bmp));

                }
            }.execute();

            wm.addView(pagerview, params);

        } else if (theme_no == 2) {
            check = true;
            edit = prefs.edit();
            pagerview = inflate.inflate(R.layout.new_face_theme_layout, null);

            textZero = (TextView) pagerview.findViewById(R.id.tzero);
            textOne = (TextView) pagerview.findViewById(R.id.tone);
            textTwo = (TextView) pagerview.findViewById(R.id.ttwo);
            textThree = (TextView) pagerview.findViewById(R.id.tthree);
            textFour = (TextView) pagerview.findViewById(R.id.tfour);
            textFive = (TextView) pagerview.findViewById(R.id.tfive);
            textSix = (TextView) pagerview.findViewById(R.id.tsix);
            textSeven = (TextView) pagerview.findViewById(R.id.tseven);
            textEight = (TextView) pagerview.findViewById(R.id.teight);
            textNine = (TextView) pagerview.findViewById(R.id.tnine);

            getAssets();
            // InitViewResources1 reads the PIN from mSharedPreference without fetching the
            // preferences itself, so this assignment must come before that call.
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(this);

            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");
            TextView rnd_theme_textview_titlelock = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);
            rnd_theme_textview_titlelock.setTypeface(face);

            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);

            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            mEditor = mSharedPreference.edit();
            snap = mSharedPreference.getInt("snapshotss", 0);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();

            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());

            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());
            // Forces the AM/PM marker to upper case, so a locale that formats it as "pm" still
            // shows "PM".
            timeAM_PM = timeAM_PM.toUpperCase();
            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            pass = mSharedPreference.getString("password", "123");

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview
                    .findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);
            // Backspace and clear are attached to this service's onClick here, because
            // InitViewResources1 does not wire them.
            imgDeletePwd = (ImageButton) pagerview
                    .findViewById(R.id.ib_backspace);
            imgClearPwd = (ImageButton) pagerview.findViewById(R.id.ib_clear);
            imgDeletePwd.setOnClickListener(HomeLockService.this);
            imgClearPwd.setOnClickListener(HomeLockService.this);

            InitViewResources1(pagerview);

            // Applies the theme 2 background only when the file exists; otherwise the layout's own
            // background stays. The same File object is checked again in onPostExecute on the main
            // thread.
            new AsyncTask<Void, Void, Void>() {
                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    bg = new File(Environment.getExternalStorageDirectory()
                            + "/Android/data/"
                            + getApplicationContext().getPackageName()
                            + "/Background/lock2_bg.jpg");
                    if (bg.exists()) {
                        bmp = BitmapFactory.decodeFile(Environment
                                .getExternalStorageDirectory()
                                + "/Android/data/"
                                + getPackageName() + "/Background/lock2_bg.jpg");
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    if (bg.exists()) {
                        pagerview.findViewById(R.id.rll_main_rnd)
                                .setBackground(new BitmapDrawable(bmp));
                    }

                }
            }.execute();

            wm.addView(pagerview, params);

        } else if (theme_no == 5) {

            pagerview = inflate.inflate(R.layout.activity_them6, null);

            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");
            TextView rnd_theme_textview_titlelock = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);
            rnd_theme_textview_titlelock.setTypeface(face);
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);

            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            textOne = (TextView) pagerview.findViewById(R.id.imageView1);
            textTwo = (TextView) pagerview.findViewById(R.id.imageView2);
            textThree = (TextView) pagerview.findViewById(R.id.imageView3);
            textFour = (TextView) pagerview.findViewById(R.id.imageView4);
            textFive = (TextView) pagerview.findViewById(R.id.imageView5);
            textSix = (TextView) pagerview.findViewById(R.id.imageView6);
            textSeven = (TextView) pagerview.findViewById(R.id.ImageView7);
            textEight = (TextView) pagerview.findViewById(R.id.ImageView8);
            textNine = (TextView) pagerview.findViewById(R.id.ImageView9);

            homeloc = prefs.getBoolean("homelock", false);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();
            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());
            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());

            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            ll = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            pass = mSharedPreference.getString("password", "123");
            System.out.println("sdfdsfsdfdsfsdfdsff11111111112222");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview
                    .findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);

            new AsyncTask<Void, Void, Void>() {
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
                    // the views are wired on the main thread, which attaches them
                    InitViewResources2(pagerview);
                }
            }.execute();

            // Background for theme 5, decoded on the worker thread and applied on the main thread.
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    bmp = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock5_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(
                            new BitmapDrawable(bmp));

                }
            }.execute();

            wm.addView(pagerview, params);

        }  else if (theme_no == 8) {

            pagerview = inflate.inflate(R.layout.activity_set_lockpattern, null);

            mLockPatternView = (LockPatternView) pagerview.findViewById(R.id.lock_pattern_view);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");

            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);

            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();

            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());

            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());
            timeAM_PM = timeAM_PM.toUpperCase();
            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            // Without this registration, onPatternDetected would never run and the overlay could
            // not be dismissed by a pattern.
            mLockPatternView.setOnPatternListener(this);
            process_btn = (ImageView) pagerview.findViewById(R.id.process_btn);
            process_btn.setVisibility(View.GONE);
            cancel_btn = (ImageView) pagerview.findViewById(R.id.cancel_btn);
            cancel_btn.setVisibility(View.GONE);
            tip_textview = (TextView) pagerview.findViewById(R.id.tip_textview);
            ImageView reset = (ImageView) pagerview.findViewById(R.id.reset);
            ImageView next = (ImageView) pagerview.findViewById(R.id.next);
            next.setVisibility(View.GONE);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            ImageView gallery = (ImageView) pagerview.findViewById(R.id.gallery);
            reset.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);

            LinearLayout loBackground = (LinearLayout) pagerview.findViewById(R.id.rl);

            // Unlike the PIN themes, this branch decodes the background synchronously on the main
            // thread before addView.
            Bitmap DefaultBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock8_bg.jpg");
            BitmapDrawable bdBackground = new BitmapDrawable(DefaultBitmap);
            loBackground.setBackgroundDrawable(bdBackground);

            wm.addView(pagerview, params);


        } else if (theme_no == 9) {

            pagerview = inflate.inflate(R.layout.activity_pattern_lock_with_black_dot, null);
            edit = prefs.edit();
            edit.putBoolean("checkPattern" , true);
            edit.commit();

            maLockpatternDotView = (LockpatternDotView) pagerview.findViewById(R.id.lock_pattern_view);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");

            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_textview_titlelock);

            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();

            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());

            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());
            timeAM_PM = timeAM_PM.toUpperCase();
            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            // Registers the dot view's callbacks; a completed pattern is delivered to
            // onPatternDetected1.
            maLockpatternDotView.setOnPatternListener(this);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            ImageView reset = (ImageView) pagerview.findViewById(R.id.reset);
            reset.setVisibility(View.GONE);

            ImageView gallery = (ImageView) pagerview.findViewById(R.id.gallery);
            gallery.setVisibility(View.GONE);

            ImageView cancel = (ImageView) pagerview.findViewById(R.id.cancel_btn);
            cancel.setVisibility(View.GONE);

            ImageView next = (ImageView) pagerview.findViewById(R.id.next);
            next.setVisibility(View.GONE);

            tip_textview = (TextView) pagerview.findViewById(R.id.tip_textview);

            LinearLayout loBackground = (LinearLayout) pagerview.findViewById(R.id.rl);

            Bitmap DefaultBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock9_bg.jpg");
            BitmapDrawable bdBackground = new BitmapDrawable(DefaultBitmap);
            loBackground.setBackgroundDrawable(bdBackground);

            wm.addView(pagerview, params);


        } else {
            pagerview = inflate.inflate(R.layout.activity_lockactivity_round2,
                    null);
            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/AvenirLTStd-Medium.otf");
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview
                    .findViewById(R.id.rnd_theme_txt_date);

            mTextTime.setTypeface(face);
            mTextDate.setTypeface(face);
            mTextTime_AM_PM.setTypeface(face);

            homeloc = prefs.getBoolean("homelock", false);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",
                    Locale.getDefault());

            String date = sdf.format(Calendar.getInstance().getTime());
            mTextDate.setText(date);
            Calendar cTime = Calendar.getInstance();

            String timeformatnews = new SimpleDateFormat("hh:mm")
                    .format(cTime.getTime());
            String timeAM_PM = new SimpleDateFormat("aa").format(cTime
                    .getTime());

            mTextTime.setText(timeformatnews);
            mTextTime_AM_PM.setText(timeAM_PM);

            ll = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(this);

            mTextDate.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);

            pass = mSharedPreference.getString("password", "");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview
                    .findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);

            // Delays InitViewResources until onPostExecute, as in the theme 0 branch.
            new AsyncTask<Void, Void, Void>() {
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
                    // the views are wired on the main thread, which attaches them
                    InitViewResources(pagerview);
                }
            }.execute();

            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    bmp = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(
                            new BitmapDrawable(bmp));

                }
            }.execute();

            wm.addView(pagerview, params);
        }
    }

    /**
     * Removes the overlay that onCreate added. stopSelf after a correct PIN or pattern leads here,
     * and this is what actually uncovers the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wm != null)
            wm.removeView(pagerview);
    }

    /**
     * Clears the static running flag and leaves the foreground state, passing true so any
     * foreground notification is removed.
     */
    void stopBackground() {
        isRunning = false;
        stopForeground(true);
    }

    /**
     * Keypad handler for the ib_* buttons of themes 0, 1, 5 and the fallback. Each digit tap
     * appends the digit to password and tmp and mirrors it into the entry field. For example,
     * tapping 1 then 2 gives password "12" and tmp ["1","2"], with tb1 and tb2 checked.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.ib_zero) {

                password = password + "0";
                tmp.add("0");
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_one) {

                tmp.add("1");
                password = password + "1";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_two) {

                tmp.add("2");
                password = password + "2";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_three) {

                tmp.add("3");
                password = password + "3";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_four) {

                tmp.add("4");
                password = password + "4";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_five) {

                tmp.add("5");
                password = password + "5";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_six) {

                tmp.add("6");
                password = password + "6";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_seven) {

                tmp.add("7");
                password = password + "7";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_eight) {

                tmp.add("8");
                password = password + "8";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.ib_nine) {

                tmp.add("9");
                password = password + "9";
                mEdtxtPassword.setText(password);
            }

            // InsertDot runs before exitActivity, so the fourth dot lights before the check. After
            // a mismatch the dots stay lit during the shake and clear when it ends.
            InsertDot();
            exitActivity();
        }
    };

    /**
     * The same digit handling for the picture keypad of theme 2. It maps img_* ids to digits, with
     * the three key on img_three_new.
     */
    View.OnClickListener btnClickListener1 = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.img_zero) {

                password = password + "0";
                tmp.add("0");
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_one) {

                tmp.add("1");
                password = password + "1";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_two) {

                tmp.add("2");
                password = password + "2";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_three_new) {

                tmp.add("3");
                password = password + "3";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_four) {

                tmp.add("4");
                password = password + "4";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_five) {

                tmp.add("5");
                password = password + "5";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_six) {

                tmp.add("6");
                password = password + "6";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_seven) {

                tmp.add("7");
                password = password + "7";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_eight) {

                tmp.add("8");
                password = password + "8";
                mEdtxtPassword.setText(password);

            } else if (id == R.id.img_nine) {

                tmp.add("9");
                password = password + "9";
                mEdtxtPassword.setText(password);
            }

            InsertDot();
            exitActivity();
        }
    };

    /**
     * Acts only when the entry field holds exactly four characters; shorter entries wait for more
     * taps. A stored PIN of any other length can therefore never match. For example, with a stored
     * PIN of "2580", entering 2, 5, 8, 1 reaches length 4 and fails, which resets the entry.
     */
    private void exitActivity() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {

                // Correct PIN: go to the home screen and remove the lock overlay
                final Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();

            } else {
                // The field, password and tmp are all reset together so they stay in step. The
                // shake then plays on the dot row and ends by clearing the dots.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
            }
        }
    }

    /**
     * Wires the round PIN layout: it reloads the PIN, attaches the digit buttons and
     * clear/backspace, and binds the indicators, the dot row and the shake animation. tb1 to tb4,
     * ll and shake must be set before the first tap, because InsertDot and exitActivity use them.
     */
    void InitViewResources(View v) {
        mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) v.findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        ImageButton imgBtnOne = (ImageButton) v.findViewById(R.id.ib_one);
        ImageButton imgBtnTwo = (ImageButton) v.findViewById(R.id.ib_two);
        ImageButton imgBtnThree = (ImageButton) v.findViewById(R.id.ib_three);

        ImageButton imgBtnFour = (ImageButton) v.findViewById(R.id.ib_four);
        ImageButton imgBtnFive = (ImageButton) v.findViewById(R.id.ib_five);
        ImageButton imgBtnSix = (ImageButton) v.findViewById(R.id.ib_six);

        ImageButton imgBtnSeven = (ImageButton) v.findViewById(R.id.ib_seven);
        ImageButton imgBtnEight = (ImageButton) v.findViewById(R.id.ib_eight);
        ImageButton imgBtnNine = (ImageButton) v.findViewById(R.id.ib_nine);

        ImageButton imgBtnZero = (ImageButton) v.findViewById(R.id.ib_zero);

        // add all ImageButtons to ArrayList
        list.add(imgBtnZero);
        list.add(imgBtnOne);
        list.add(imgBtnTwo);
        list.add(imgBtnThree);
        list.add(imgBtnFour);
        list.add(imgBtnFive);
        list.add(imgBtnSix);
        list.add(imgBtnSeven);
        list.add(imgBtnEight);
        list.add(imgBtnNine);

        // Backspace and clear go to this service's onClick, while the digit buttons go to
        // btnClickListener.
        imgDeletePwd = (ImageButton) v.findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) v.findViewById(R.id.ib_clear);

        imgDeletePwd.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);

        v.findViewById(R.id.ib_zero).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_one).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_two).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_three).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_four).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_five).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_six).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_seven).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_eight).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_nine).setOnClickListener(btnClickListener);

        tb1 = (ToggleButton) v.findViewById(R.id.tb1);
        tb2 = (ToggleButton) v.findViewById(R.id.tb2);
        tb3 = (ToggleButton) v.findViewById(R.id.tb3);
        tb4 = (ToggleButton) v.findViewById(R.id.tb4);

        ll = (LinearLayout) v.findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);

        // When the shake ends, the dots are redrawn from password, which exitActivity has already
        // emptied, so all four toggles clear.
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

    /**
     * Checks the first N indicators for an entry of length N, from 0 to 4. For example, length 3
     * checks tb1 to tb3 and clears tb4. Lengths above 4 match no case and leave the toggles as
     * they are.
     */
    void InsertDot() {
        switch (password.length()) {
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
     * Wires the picture keypad of theme 2. The caller must set mSharedPreference first, because
     * this method reads the PIN from it directly.
     */
    private void InitViewResources1(View v) {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        if (pass.length() > 3) {
        }

        ImageButton button = (ImageButton) v.findViewById(R.id.th_one);

        zero = (PanZoomViewDraw) v.findViewById(R.id.img_zero);
        one = (PanZoomViewDraw) v.findViewById(R.id.img_one);
        two = (PanZoomViewDraw) v.findViewById(R.id.img_two);
        three = (PanZoomViewDraw) v.findViewById(R.id.img_three_new);

        four = (PanZoomViewDraw) v.findViewById(R.id.img_four);
        five = (PanZoomViewDraw) v.findViewById(R.id.img_five);
        six = (PanZoomViewDraw) v.findViewById(R.id.img_six);

        seven = (PanZoomViewDraw) v.findViewById(R.id.img_seven);
        eight = (PanZoomViewDraw) v.findViewById(R.id.img_eight);
        nine = (PanZoomViewDraw) v.findViewById(R.id.img_nine);

        rel = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
        // Every digit view gets the same mask bitmap. mask1 is loaded here because setimage uses
        // it as the picture for any digit whose file is missing.
        Bitmap mask = BitmapFactory
                .decodeResource(getResources(), R.drawable.mask_2);

        mask1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.hex_image);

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

        // Builds the per-digit picture paths under the package folder in external storage.
        // setimage reads these path and File fields, so they must be assigned before it runs.
        zeroPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_zero.png";
        zeroFile = new File(zeroPath);

        onePath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_one.png";
        oneFile = new File(onePath);

        twoPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_two.png";
        twoFile = new File(twoPath);
        threePath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_three.png";
        threeFile = new File(threePath);

        fourPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_four.png";
        fourFile = new File(fourPath);

        fivePath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_five.png";
        fiveFile = new File(fivePath);

        sixPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_six.png";
        sixFile = new File(sixPath);
        sevenPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_seven.png";
        sevenFile = new File(sevenPath);
        eightPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_eight.png";
        eightFile = new File(eightPath);
        ninePath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_nine.png";
        nineFile = new File(ninePath);

        // Must follow the path setup above, and the digit views must already have their masks.
        setimage();

        v.findViewById(R.id.img_zero).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_one).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_two).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_three_new).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_four).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_five).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_six).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_seven).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_eight).setOnClickListener(btnClickListener1);
        v.findViewById(R.id.img_nine).setOnClickListener(btnClickListener1);

        tb1 = (ToggleButton) v.findViewById(R.id.tb1);
        tb2 = (ToggleButton) v.findViewById(R.id.tb2);
        tb3 = (ToggleButton) v.findViewById(R.id.tb3);
        tb4 = (ToggleButton) v.findViewById(R.id.tb4);

        // Indicator toggles, dot row and shake animation are bound here too, since theme 2 does
        // not call the other InitViewResources methods.
        ll = (LinearLayout) v.findViewById(R.id.ll_dots);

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

    /**
     * For each of the ten digits, it decodes the picture file if it exists, requesting ARGB_8888
     * so the bitmap keeps an alpha channel, and hands it to setImageBitmap. Otherwise it gives
     * that digit mask1 through setBitmap. Each digit is checked on its own, so some digits can
     * show pictures while others show the fallback.
     */
    public void setimage() {
        if (zeroFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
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
     * Handles the clear and backspace buttons. Clear empties the field, password and tmp, then
     * redraws the dots.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ib_clear) {
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            InsertDot();

        } else if (id == R.id.ib_backspace && !tmp.isEmpty()) {
            password = password.replaceFirst(".$", "");
            tmp.remove(tmp.size() - 1);
            InsertDot();
        }

    }

    /**
     * The same wiring as InitViewResources, used by themes 1 and 5: it reloads the PIN, attaches
     * the ib_* keypad and clear/backspace, and binds the indicators, the dot row and the shake
     * animation.
     */
    void InitViewResources2(View v) {
        mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) v.findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        ImageButton imgBtnOne = (ImageButton) v.findViewById(R.id.ib_one);
        ImageButton imgBtnTwo = (ImageButton) v.findViewById(R.id.ib_two);
        ImageButton imgBtnThree = (ImageButton) v.findViewById(R.id.ib_three);

        ImageButton imgBtnFour = (ImageButton) v.findViewById(R.id.ib_four);
        ImageButton imgBtnFive = (ImageButton) v.findViewById(R.id.ib_five);
        ImageButton imgBtnSix = (ImageButton) v.findViewById(R.id.ib_six);

        ImageButton imgBtnSeven = (ImageButton) v.findViewById(R.id.ib_seven);
        ImageButton imgBtnEight = (ImageButton) v.findViewById(R.id.ib_eight);
        ImageButton imgBtnNine = (ImageButton) v.findViewById(R.id.ib_nine);

        ImageButton imgBtnZero = (ImageButton) v.findViewById(R.id.ib_zero);

        // add all ImageButtons to ArrayList
        list.add(imgBtnZero);
        list.add(imgBtnOne);
        list.add(imgBtnTwo);
        list.add(imgBtnThree);
        list.add(imgBtnFour);
        list.add(imgBtnFive);
        list.add(imgBtnSix);
        list.add(imgBtnSeven);
        list.add(imgBtnEight);
        list.add(imgBtnNine);

        imgDeletePwd = (ImageButton) v.findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) v.findViewById(R.id.ib_clear);

        imgDeletePwd.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);

        v.findViewById(R.id.ib_zero).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_one).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_two).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_three).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_four).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_five).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_six).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_seven).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_eight).setOnClickListener(btnClickListener);
        v.findViewById(R.id.ib_nine).setOnClickListener(btnClickListener);

        tb1 = (ToggleButton) v.findViewById(R.id.tb1);
        tb2 = (ToggleButton) v.findViewById(R.id.tb2);
        tb3 = (ToggleButton) v.findViewById(R.id.tb3);
        tb4 = (ToggleButton) v.findViewById(R.id.tb4);

        ll = (LinearLayout) v.findViewById(R.id.ll_dots);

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

    /**
     * Empty callbacks required by LockPatternView.OnPatternListener; only the finished pattern is
     * acted on.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * Converts the drawn cells to a sequence string with LockPatternUtils and compares it with the
     * saved sequence. A null saved value never matches. On a match it opens the home screen and
     * stops the service, which removes the overlay. Otherwise it sets the error status, counts the
     * attempt, shows the error text and clears the drawing.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String data = LockPatternUtils.convertToSequence(pattern);
        String savedData = LockPatternUtils.loadFromPreferences(this);
        if (savedData != null && savedData.equals(data)) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            stopSelf();
        } else {
            mCurrentStatus = VERIFY_STATUS_ERROR;
            mLeftTimes--;
            tip_textview.setText("Wrong Pattern!!!!");
            // Clears mLockPatternView, the view that delivers this callback in theme 8.
            clearPattern();
            if (mLeftTimes <= 0) {
            }
        }
    }

    /**
     * Clears the theme 8 pattern view so the user can draw again.
     */
    private void clearPattern() {
        mLockPatternView.clearPattern();
    }

    /**
     * Clears the theme 9 dot view after a wrong pattern.
     */
    private void clearPattern1() {
        maLockpatternDotView.clearPattern();
    }

    /**
     * Empty callback required by LockpatternDotView.OnPatternListener.
     */
    @Override
    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {
    }

    /**
     * Dot-view counterpart of onPatternDetected. It converts with convertToSequence1 and loads the
     * saved sequence the same way, so both pattern themes check against the one stored value. A
     * wrong attempt counts down the same counter and clears the dot view, but it sets no tip text.
     */
    @Override
    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        String data = LockPatternUtils.convertToSequence1(pattern);
        String savedData = LockPatternUtils.loadFromPreferences(this);
        if (savedData != null && savedData.equals(data)) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            stopSelf();
        } else {
            mCurrentStatus = VERIFY_STATUS_ERROR;
            mLeftTimes--;
            clearPattern1();
            if (mLeftTimes <= 0) {
            }
        }
    }
}
