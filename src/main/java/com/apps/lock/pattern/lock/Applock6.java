/*
 * Shows a four-digit PIN lock screen for theme 6, using a background image cut into an 18-tile
 * grid that doubles as the keypad, with a blurred copy of the same image behind it. onCreate reads
 * launch flags and preferences and loads the background from external storage or a bundled
 * fallback. It then calls splitImage, which must run before the tiles are painted because it
 * publishes the chunks through Util.chunkedImages2. Digit taps append to password and tmp,
 * InsertDot mirrors the entry length on four toggle dots, and exitActivity checks each four-digit
 * entry against the stored "password" preference. A match removes the current package from
 * MyAppLockService.locked_list; after repeated misses the screen may hand off to CameraView, and
 * otherwise the entry is cleared with a shake.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.ThemeModel;

public class Applock6 extends Activity implements View.OnClickListener {
    LinearLayout rl;
    ImageView Apply;
    TextView cancel;
    /**
     * Set by InitViewResources when the stored PIN has three characters or fewer, as with the
     * "123" default used when no PIN has been saved.
     */
    private boolean wasNotSet;
    Bitmap DefaultBitmap;
    Button btnglry;
    /**
     * Request code that onActivityResult matches before treating the returned Intent as a picked
     * gallery image.
     */
    private final int RESULT_LOAD_IMAGE = 200;
    TextView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13, iv14, iv15, iv16, iv17, iv18;
    public static ImageView image;
    public static int cameraID = 0;
    public static boolean isBlack = true;
    boolean doOpenAct;
    EditText mEdtxtPassword;
    private LinearLayout ll_date;
    private TextView mTextTime;
    private TextView mTextDate;
    private TextView mTextTime_AM_PM;
    private Button imgForgetPwd;
    /**
     * pass holds the stored PIN that entries are compared with; it is read in onCreate and read
     * again in InitViewResources.
     */
    String pass, temp_pass;
    private ImageButton imgDeletePwd, imgClearPwd;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    SoundPool sp;
    Context context;
    TextView title;
    TextView txtAppName;
    boolean loaded, isAnswered, isfromreset, isnewtheme, isPhoto;
    View ll;
    ToggleButton tb1, tb2, tb3, tb4;
    /**
     * Read from the "snapshotss" preference with a default of 1; exitActivity opens CameraView
     * only when this is 0.
     */
    int snap;
    /**
     * Counts wrong four-digit entries since the last CameraView hand-off. It is reset to 0 only on
     * that path, so with snap == 0 the fourth consecutive miss opens the camera.
     */
    int failedAttempts = 0;
    /**
     * password and tmp change together: each digit is appended to the string and added as one
     * element of the list. Backspace trims both, so tmp.isEmpty() is used as the test for an empty
     * entry.
     */
    String password = "";
    ArrayList<String> tmp = new ArrayList<>();
    Animation shake;
    boolean isfromchange_pass = true;
    int screenWidth, screenHeight;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme7);

        // The flags are read only when extras exist. Without extras doOpenAct stays false, and
        // isfromchange_pass keeps its field initializer of true; with extras, any missing key
        // falls back to the default given here.
        Intent it = getIntent();
        if (it.getExtras() != null) {
            isAnswered = it.getBooleanExtra("isAnswered", false);
            doOpenAct = it.getBooleanExtra("doOpenAct", true);
            isnewtheme = it.getBooleanExtra("isnewtheme", false);
            isfromreset = it.getBooleanExtra("isFromReset_without_round_reset", false);
            isfromchange_pass = it.getBooleanExtra("isfromchange_pass", false);
        }
        ImageView setting = (ImageView) findViewById(R.id.setting);
        setting.setVisibility(View.VISIBLE);

        // The settings icon replaces this screen with ForgateAndResetPassword instead of stacking
        // on top of it.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Applock6.this, ForgateAndResetPassword.class);
                startActivity(i);
                finish();
            }
        });

        AssetManager asset = getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();
        snap = mSharedPreference.getInt("snapshotss", 1);
        face = Typeface.createFromAsset(asset, "fonts/AvenirLTStd-Medium.otf");
        Apply = (ImageView) findViewById(R.id.apply);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        String formatted = simpleDateFormat.format(Calendar.getInstance().getTime());
        mTextDate.setText(formatted);

        // The clock and date are formatted once at creation with the default-locale 12-hour
        // pattern and AM/PM marker, and nothing in this class refreshes them later.
        Calendar cTime = Calendar.getInstance();
        String timeformat = new SimpleDateFormat("hh:mm").format(cTime.getTime());
        String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());

        mTextTime.setText(timeformat);
        mTextTime_AM_PM.setText(timeAM_PM);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);
        rl = (LinearLayout) findViewById(R.id.rl);
        iv1 = (TextView) findViewById(R.id.textView1);
        iv2 = (TextView) findViewById(R.id.textView2);
        iv3 = (TextView) findViewById(R.id.textView3);
        iv4 = (TextView) findViewById(R.id.textView4);
        iv5 = (TextView) findViewById(R.id.textView5);
        iv6 = (TextView) findViewById(R.id.textView6);
        iv7 = (TextView) findViewById(R.id.textView7);
        iv8 = (TextView) findViewById(R.id.textView8);
        iv9 = (TextView) findViewById(R.id.textView9);
        iv10 = (TextView) findViewById(R.id.textView10);
        iv11 = (TextView) findViewById(R.id.textView11);
        iv12 = (TextView) findViewById(R.id.textView12);
        iv13 = (TextView) findViewById(R.id.textView13);
        iv14 = (TextView) findViewById(R.id.textView14);
        iv15 = (TextView) findViewById(R.id.textView15);
        iv16 = (TextView) findViewById(R.id.textView16);
        iv17 = (TextView) findViewById(R.id.textView17);
        iv18 = (TextView) findViewById(R.id.textView18);
        InitViewResources();
        class loadPassword extends AsyncTask<Void, Void, Void> {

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

        }
        new loadPassword().execute();

        // Prefers a background saved under the app's external data folder. If decodeFile returns
        // null because the file is absent or unreadable, the bundled theme-6 image is used, so
        // DefaultBitmap is non-null before splitImage and blurImage read it.
        DefaultBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock6_bg.jpg");
        if (DefaultBitmap == null) { // lock6_bg.jpg is not copied yet
            DefaultBitmap = BitmapHelper.decodeBundledBackground(this, 6, null);
        }
        // Apply records theme 6 on the service only when the screen was opened with doOpenAct.
        // Both branches return RESULT_OK and close the screen.
        Apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (doOpenAct) {
                    MyAppLockService.theme_no = 6;
                    overridePendingTransition(0, 0);
                    setResult(Activity.RESULT_OK);
                }
                setResult(Activity.RESULT_OK);
                finish();

            }
        });


        // splitImage fills Util.chunkedImages2 in row-major order, index = row * 3 + column.
        // iv1–iv3 therefore receive the top row and iv16–iv18 the bottom row, and each tile shows
        // the part of the background that lies behind its grid position.
        splitImage();
        ArrayList<Bitmap> imageChunks = Util.chunkedImages2;
        BitmapDrawable bd1 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(0)));
        iv1.setBackgroundDrawable(bd1);
        BitmapDrawable bd2 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(1)));
        iv2.setBackgroundDrawable(bd2);

        BitmapDrawable bd3 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(2)));
        iv3.setBackgroundDrawable(bd3);

        BitmapDrawable bd4 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(3)));
        iv4.setBackgroundDrawable(bd4);

        BitmapDrawable bd5 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(4)));
        iv5.setBackgroundDrawable(bd5);

        BitmapDrawable bd6 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(5)));
        iv6.setBackgroundDrawable(bd6);

        BitmapDrawable bd7 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(6)));
        iv7.setBackgroundDrawable(bd7);

        BitmapDrawable bd8 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(7)));
        iv8.setBackgroundDrawable(bd8);

        BitmapDrawable bd9 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(8)));
        iv9.setBackgroundDrawable(bd9);

        BitmapDrawable bd10 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(9)));
        iv10.setBackgroundDrawable(bd10);

        BitmapDrawable bd11 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(10)));
        iv11.setBackgroundDrawable(bd11);

        BitmapDrawable bd12 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(11)));
        iv12.setBackgroundDrawable(bd12);

        BitmapDrawable bd13 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(12)));
        iv13.setBackgroundDrawable(bd13);

        BitmapDrawable bd14 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(13)));
        iv14.setBackgroundDrawable(bd14);

        BitmapDrawable bd15 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(14)));
        iv15.setBackgroundDrawable(bd15);

        BitmapDrawable bd16 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(15)));
        iv16.setBackgroundDrawable(bd16);

        BitmapDrawable bd17 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(16)));
        iv17.setBackgroundDrawable(bd17);

        BitmapDrawable bd18 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(17)));
        iv18.setBackgroundDrawable(bd18);


        // The full-size blurred background is set on the root layout, so the tiles appear as sharp
        // cut-outs over a softened copy of the same image.
        BitmapDrawable bdBackground = new BitmapDrawable(blurImage(DefaultBitmap));
        rl.setBackgroundDrawable(bdBackground);

    }

    /**
     * Wires the keypad and the dot indicator. Must run after the iv fields are bound in onCreate,
     * since it attaches listeners to them.
     */
    private void InitViewResources() {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        if (pass.length() <= 3) {
            wasNotSet = true;
        }
        // iv12 and iv16 go to this activity's onClick as backspace and clear. The ten digit tiles
        // share btnClickListener, and the other six tiles get no listener, so they only display
        // image chunks.
        iv12.setOnClickListener(this);
        iv16.setOnClickListener(this);
        iv3.setOnClickListener(btnClickListener);
        iv5.setOnClickListener(btnClickListener);
        iv6.setOnClickListener(btnClickListener);
        iv7.setOnClickListener(btnClickListener);
        iv8.setOnClickListener(btnClickListener);
        iv9.setOnClickListener(btnClickListener);
        iv10.setOnClickListener(btnClickListener);
        iv14.setOnClickListener(btnClickListener);
        iv13.setOnClickListener(btnClickListener);
        iv11.setOnClickListener(btnClickListener);
        // The four toggles are the entry dots that InsertDot checks and unchecks.
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);
        ll = (LinearLayout) findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Redraws the dots only when the shake finishes. After a wrong entry, password is
            // already empty, but the four filled dots stay visible until this callback clears
            // them.
            @Override
            public void onAnimationEnd(Animation animation) {

                InsertDot();

            }
        });
    }

    /**
     * Maps the ten digit tiles to digits in a layout-specific order, for example textView14 to 0
     * and textView7 to 1. A click whose id matches no case adds nothing but still refreshes the
     * dots and runs the length check.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textView14: {
                    password += "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView7: {
                    tmp.add("1");
                    password += "1";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView5: {
                    tmp.add("2");
                    password += "2";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView3: {
                    tmp.add("3");
                    password += "3";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView10: {
                    tmp.add("4");
                    password += "4";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView8: {
                    tmp.add("5");
                    password += "5";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView6: {
                    tmp.add("6");
                    password += "6";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView13: {
                    tmp.add("7");
                    password += "7";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView11: {
                    tmp.add("8");
                    password += "8";
                    mEdtxtPassword.setText(password);
                    break;
                }
                case R.id.textView9: {
                    tmp.add("9");
                    password += "9";
                    mEdtxtPassword.setText(password);
                    break;
                }
            }

            // The dots are updated before exitActivity so the fourth dot shows briefly even when
            // the entry is then rejected and cleared.
            InsertDot();
            exitActivity();

        }

    };

    /**
     * Checks the first N toggles for an entry of N characters, 0 to 4. Lengths above 4 fall to
     * default and leave the dots unchanged.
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
     * Acts only once the entry field holds exactly four characters; shorter entries return without
     * changes.
     */
    private void exitActivity() {

        if (mEdtxtPassword.getText().length() == 4) {
            // On a match, the current package is removed from the service's locked list and the
            // screen closes. If any of those static fields is null, nothing happens and the entry
            // stays in place. A miss with at least three earlier misses and snap == 0 resets the
            // counter and opens CameraView with request code 999.
            if (mEdtxtPassword.getText().toString().equals(pass)) {

                if (MyAppLockService.class != null && MyAppLockService.pack != null && MyAppLockService.locked_list != null) {
                    MyAppLockService.locked_list.remove(MyAppLockService.pack);
                    finish();
                }
            } else if (!mEdtxtPassword.getText().toString().equals(pass) && failedAttempts >= 3 && snap == 0) {
                failedAttempts = 0;

                Intent i = new Intent(this, CameraView.class);
                startActivityForResult(i, 999);
                finish();

            } else {

                // Ordinary miss: clear the field, both entry buffers and the count shown by the
                // dots (after the shake), then count the failure. With failedAttempts at 0, 1, 2
                // and 3, the first three misses land here when snap is 0.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();

                ll.startAnimation(shake);
                failedAttempts++;
            }
        }

    }

    /**
     * Splits DefaultBitmap into a 6-row by 3-column grid, 18 chunks, one per tile. For a 1080×1920
     * image, chunkWidth is 360 and chunkHeight is 320. Integer division drops any leftover pixels
     * at the right and bottom edges.
     */
    private void splitImage() {

        ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();
        BitmapDrawable drawable = new BitmapDrawable(DefaultBitmap);
        Bitmap bitmap = drawable.getBitmap();
        Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        int rows, cols;
        int chunkHeight, chunkWidth;
        // rows evaluates to 6 and cols to 3.
        rows = (int) Math.sqrt(36f);
        cols = (int) Math.sqrt(9f);


        chunkHeight = bitmap.getHeight() / rows;
        chunkWidth = bitmap.getWidth() / cols;

        int yCoord = 0;
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < cols; y++) {
                // x walks rows and y walks columns, so xCoord advances by chunkWidth inside a row
                // and yCoord by chunkHeight between rows. Every crop therefore stays inside the
                // scaled copy, which has the source's own size.
                chunkedImages.add(Bitmap.createBitmap(bMapScaled, xCoord, yCoord, chunkWidth, chunkHeight));
                // The same list object is published on every pass, so readers see all 18 chunks
                // once the loops end.
                Util.chunkedImages2 = chunkedImages;
                xCoord += chunkWidth;
            }
            yCoord += chunkHeight;
        }


    }

    /**
     * Masks a chunk onto a transparent canvas of the same size. A grey rectangle marks the visible
     * area, and SRC_IN keeps the chunk's pixels only where that rectangle was drawn.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        // The mask starts at one-eighth of the width, so the left strip stays transparent. For a
        // 360-pixel chunk, columns 0–44 are empty and columns 45–359 show the image.
        final Rect rect = new Rect(bitmap.getWidth() / 8, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 0;

        paint.setAntiAlias(true);
        // Clears the output to fully transparent so that pixels outside the mask stay see-through
        // after the SRC_IN pass.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Blurs by shrinking to one-eighth size, blurring, and scaling back up. For 1080×1920, the
     * overlay is 135×240. The upscale spreads each small pixel over about an 8×8 block, adding
     * softness beyond the radius-1 pass.
     */
    private Bitmap blurImage(Bitmap DefaultBitmap) {
        float BITMAP_SCALE = 0.125f;
        int BLUR_RADIUS = 1;
        int width = DefaultBitmap.getWidth();
        int height = DefaultBitmap.getHeight();
        Bitmap overlay = Bitmap.createBitmap((int) (width * BITMAP_SCALE), (int) (height * BITMAP_SCALE), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas lets drawBitmap at 0,0 render the whole source into the smaller
        // overlay. FILTER_BITMAP_FLAG smooths the downsample instead of picking single pixels.
        canvas.scale(BITMAP_SCALE, BITMAP_SCALE);
        Paint paint = new Paint();

        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(DefaultBitmap, 0, 0, paint);

        // The reduced image goes to BlurView.doBlur with radius 1 and true, and its returned
        // bitmap replaces overlay.
        overlay = BlurView.doBlur(overlay, BLUR_RADIUS, true);

        // Restores the source dimensions. Height is passed before width to match
        // getResizedBitmap's parameter order.
        return getResizedBitmap(overlay, height, width, true);
    }

    /**
     * Scales bm to the requested size through a Matrix. Each axis factor is the target size over
     * the current size, for example 1080 / 135 = 8.0, and filtering is on for a smooth upscale.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, boolean willDelete) {
        // Function to resize Bitmap
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Handles only results tagged RESULT_LOAD_IMAGE with RESULT_OK and a non-null Intent; all
     * other results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            try {
                // The decoded picture and its Uri are left in static holders, Util.image and
                // ThemeModel.selectedImageUri, for CropImageActivity to use. That activity is
                // started without extras.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                Util.image = bitmap;

                ThemeModel.selectedImageUri = (selectedImage);

                Intent intent = new Intent(getApplicationContext(),CropImageActivity.class);
                startActivity(intent);
            } catch (IOException e) {
                // A decode failure is only logged, and cropping does not start.
                e.printStackTrace();
            }

        }

    }

    /**
     * Handles the two editing tiles wired in InitViewResources. Both do nothing when no digit has
     * been entered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView16: {

                if (!tmp.isEmpty()) {

                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    // Clear also plays the shake, so the dots reset through the animation's end
                    // callback as well as the direct InsertDot call.
                    ll.startAnimation(shake);
                    InsertDot();

                }
                break;
            }
            case R.id.textView12: {
                if (!tmp.isEmpty()) {


                    // Backspace drops the last character of password and the last element of tmp,
                    // keeping the two in step. For example, "472" becomes "47" and the dots go
                    // from three to two.
                    password = password.replaceFirst(".$", "");

                    tmp.remove(tmp.size() - 1);
                    InsertDot();


                }
                break;
            }
            default: {

                break;
            }

        }
    }


}
