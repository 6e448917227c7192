/*
 * Holds the app's single shared configuration object. It decides whether this build is the full
 * version by comparing its own package name, and reports whether a password has been set. When a
 * separate keyboard package is installed, it copies a password and lock theme from that package's
 * preferences provider into the local default preferences. Provider reads go through getString and
 * getInt, which build an authority/name/type URI and read the first column of the first row.
 * openAppLockerDependingOnMotherApp starts the starter screen either in this package or in the
 * full-version package.
 */
package applock.suport.act;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.apps.lock.pattern.lock.StarterActivity;

public class AppLockConfig {
    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to obtain it.
     */
    private static AppLockConfig ourInstance = new AppLockConfig();

    private static final String INT_TYPE = "integer";
    private static final String BOOLEAN_TYPE = "boolean";
    private static final String STRING_TYPE = "string";
    private static final String FLOAT_TYPE = "float";
    private static final String LONG_TYPE = "long";

    /**
     * Compared against the running package in isFullVersion; the same value appears as a literal
     * for the explicit component and the install probe below.
     */
    public static final String FULL_PACKAGE_NAME="com.privolor.applocker";
    String packageName;

    /**
     * Static flag, separate from the isFullVersion(Context) method; within this class it is only
     * ever set to true.
     */
    public static boolean isFullVersion=true;

    public static final String WAVE_KEYBOARD_PREFERENCES_AUTHORITY = "content://com.privolor.keyboard.provider.preferences";

    public static final String WAVE_KEYBOARD_DATABASE_AUTHORITY = "content://com.privolor.keyboard.provider.database";

    public static AppLockConfig getInstance() {
        return ourInstance;
    }

    public boolean isFullVersion(Context c){
        packageName=c.getPackageName();
        return packageName.equals(FULL_PACKAGE_NAME) ? true:false;
    }

    public boolean isFirstTime(Context context){
       SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);

        // A stored password of four or more characters counts as set: "1234" gives false, while
        // "123" or a missing key (read as "") gives true.
        String pass_wd=prefs.getString("password","");
        Boolean isFirstTime=true;

        if(pass_wd.length()>3){
            isFirstTime=false;
        }

        return isFirstTime;
    }


    /**
     * Probes for the keyboard package with getPackageInfo; a NameNotFoundException means it is
     * absent and nothing is imported.
     */
    public void getSettings(Context context){
        PackageManager packageManager=context.getPackageManager();
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo("com.privolor.keyboard", PackageManager.GET_ACTIVITIES);
            isAppInstalled=true;

        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled=false;
        }

        if(isAppInstalled){
            getData(context);
        }
    }


    private void getData(Context context) {
        ContentResolver resolver=context.getContentResolver();
        resolver.acquireContentProviderClient("");

        // The "no_data" default doubles as a sentinel: it comes back when the provider gives no
        // cursor or no rows, and then neither value is saved, so the theme is only kept together
        // with a real password.
        String password = getString(context,"password", "no_data");
        int theme_nr=getInt(context,"lock_theme",0);

        if (!password.equals("no_data")){
            saveDataLocally(password,theme_nr,context);
        }
    }

    private void saveDataLocally(String password,int theme_no, Context context) {
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        // Overwrites any local password and theme; commit writes synchronously before returning.
        editor.putString("password", password);
        editor.putInt("lock_theme",theme_no);
        editor.commit();
    }

    public String getString(Context context,String name, String defaultValue) {
        // For name "password" this builds the preferences authority followed by /password/string;
        // the last path segment tells the provider which value type to return.
        Uri uri = Uri.parse(WAVE_KEYBOARD_PREFERENCES_AUTHORITY)
                .buildUpon()
                .appendPath(name)
                .appendPath(STRING_TYPE)
                .build();

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        return getStringValue(cursor, defaultValue);
    }
    public  int getInt(Context context, String name, int defaultValue) {
        Uri uri = Uri.parse(WAVE_KEYBOARD_PREFERENCES_AUTHORITY)
                .buildUpon()
                .appendPath(name)
                .appendPath(INT_TYPE)
                .build();

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        return getIntValue(cursor, defaultValue);
    }

    /**
     * Returns defaultValue when the cursor is null or has no rows, otherwise column 0 of the first
     * row; a non-null cursor is closed on both paths, and getIntValue follows the same rule.
     */
    private static String getStringValue(Cursor cursor, String defaultValue) {
        if (cursor != null) {
            String value = defaultValue;
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
            return value;
        }
        return defaultValue;
    }

    private static int getIntValue(Cursor cursor, int defaultValue) {
        if (cursor != null) {
            int value = defaultValue;
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            cursor.close();
            return value;
        }
        return defaultValue;
    }

    private AppLockConfig() {
    }


    /**
     * Three cases: in the full-version package, start this package's StarterActivity; otherwise,
     * if the full-version package is installed, start its StarterActivity by explicit component;
     * otherwise fall back to this package's StarterActivity. Each carries "fromqob" only when
     * returnValue is non-null, and FLAG_ACTIVITY_NEW_TASK is set because context need not be an
     * activity.
     */
    public void openAppLockerDependingOnMotherApp(Context context,String returnValue) {
        if (isFullVersion(context)) {
            Intent intent = new Intent(context, StarterActivity.class);
            if(returnValue!=null)
            intent.putExtra("fromqob", returnValue);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            isFullVersion=true;

        } else {
            //cauta aplicationea si deschide o
            Intent intent;
            if (isIsFullVersionInstalled(context)) {

               intent = new Intent();
                if(returnValue!=null)
                intent.putExtra("fromqob", returnValue);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.setComponent(new ComponentName("com.privolor.applocker", "com.apps.lock.pattern.lock.StarterActivity"));
               context.startActivity(intent);
            } else {
                //am dat fallback in caz ca nu e instalat;
                intent = new Intent(context, StarterActivity.class);
                if(returnValue!=null)
                intent.putExtra("fromqob", returnValue);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Same getPackageInfo probe as getSettings, against the full-version package name.
     */
    public boolean isIsFullVersionInstalled(Context context) {
        PackageManager packageManager=context.getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo("com.privolor.applocker", PackageManager.GET_ACTIVITIES);
            isInstalled=true;

        } catch (PackageManager.NameNotFoundException e) {
            isInstalled=false;
        }
        return isInstalled;
    }


}
