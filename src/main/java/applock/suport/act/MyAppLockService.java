/*
 * Background service that polls the foreground app every 500 ms and shows a lock screen over apps
 * stored as locked. A timer task only posts a message, and the Handler then reads the top app.
 * When a launcher is in front, it reloads the locked list from AppDBHelper. For a locked package,
 * it starts the lock activity chosen by theme_no. Showing the lock removes that package from
 * locked_list, so it stays unlocked until a launcher has been in front again.
 */
package applock.suport.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.apps.lock.pattern.lock.Applock6;
import com.apps.lock.pattern.lock.Heart_Activity;
import com.apps.lock.pattern.lock.LockActivity_Round;
import com.apps.lock.pattern.lock.LockActivity_WithoutRound;
import com.apps.lock.pattern.lock.New_Face_Theme_Activity;
import com.apps.lock.pattern.lock.Round_Round_Activity;
import com.apps.lock.pattern.lock.Them6;
import com.apps.lock.pattern.lock.Theme8;
import com.apps.lock.pattern.lock.VerifyLockPatternDot;
import com.viyu.lockpattern.VerifyLockPatternActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class MyAppLockService extends Service {
    AppDBHelper db;
    /**
     * Packages currently due for locking; filled only by refreshAppLockState and shrunk by one
     * entry each time a lock is shown.
     */
    public static ArrayList<String> locked_list;
    private static final String TAG = "MyAppLockService";

    Boolean flag2;
    ActivityManager manager;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Chooses the lock activity in createIntentForLockerTheme; loaded from the "lock_theme"
     * preference in onCreate.
     */
    public static int theme_no;
    public static boolean isLauncher = false;
    String packName;
    public static String packageExtra = "";
    public static boolean RESET_PASSWORD_BY_PATTERN = false;
    /**
     * Entry of locked_list that last matched in isPackageLocked, removed from the list when the
     * lock is shown.
     */
    public static String pack;
    public static boolean isRunning;
    public static boolean flag;
    Intent it;

    /**
     * Start time of the last lock; with lockCooldown, a new lock needs at least 200 ms since the
     * previous one.
     */
    long latestLockShown;
    final static long lockCooldown = 200L;

    String latestPackageName;
    String style;
    private String tag = "main";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        theme_no = prefs.getInt("lock_theme", 0);
        manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        packName = getApplicationContext().getPackageName();
        startService();
    }

    public boolean run = true;

    /**
     * The timer is static, so it is shared across service instances. Each onCreate schedules one
     * more task on it, and onDestroy cancels that instance's task.
     */
    private static Timer timer = new Timer();
    private TimerTask task;

    private void startService() {
        task = new mainTask();
        // First run is immediate, then every 500 ms at a fixed rate. handleMessage runs on the
        // thread that called onCreate, so it cannot start before onCreate returns, and db is set
        // by then.
        timer.scheduleAtFixedRate(task, 0, 500);
        db = new AppDBHelper(getApplicationContext());
    }

    /**
     * Loose name test: "com.android.launcher3" counts as a launcher, while a name lacking "com."
     * or lowercase "launcher" does not.
     */
    private boolean isLauncherActivity(String packageName) {
        if (packageName.contains("com.") && packageName.contains("launcher")) {
            return true;
        }
        return false;
    }

    private class mainTask extends TimerTask {
        public void run() {
            // Runs on the timer thread; the work is handed to toastHandler.
            toastHandler.sendEmptyMessage(0);
        }
    }


    @SuppressLint("HandlerLeak")
    private final Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String packageName = getTopAppName(getApplicationContext());

            Log.d("MyAppLockService", "packageName: " + packageName);
            boolean isLauncherActivity = isLauncherActivity(packageName);

            // back on the launcher: reload the locked apps so they lock again
            if (isLauncherActivity) {
                refreshAppLockState();
            } else {
                showLockerIfNeeded(packageName);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and schedules a new task.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        task.cancel();
        super.onDestroy();
    }

    void stopBackground() {
        isRunning = false;

        stopForeground(true);
    }


    /**
     * From API 21 the result is a package name from usage statistics. Before that, it is the class
     * name of the first running task's top activity, which still matches via the contains test in
     * isPackageLocked: "com.example.app.MainActivity" contains "com.example.app". Any exception
     * leaves the result empty.
     */
    public String getTopAppName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String strName = "";
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                strName = getActivePackages();
            } else {
                ActivityManager.RunningTaskInfo foregroundTaskInfo = mActivityManager.getRunningTasks(1).get(0);
                strName = foregroundTaskInfo.topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strName;
    }

    public String getActivePackages() {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        // Looks back 10 seconds and returns the package with the latest last-used time; when two
        // entries share a time, the later one in the list wins. A null or empty list gives "".
        final int INTERVAL = 10000;
        long endTime = System.currentTimeMillis();
        final List<UsageStats> events = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, endTime - INTERVAL, endTime);
        if (events != null) {
            final SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (final UsageStats usageStats : events) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                return mySortedMap.get(mySortedMap.lastKey()).getPackageName();
            }
        }
        return "";
    }

    private void refreshAppLockState() {
        Log.d(TAG, "refreshAppLockState");
        try {
            // If the query throws, the previous list stays; flag is cleared either way.
            locked_list = db.getApsHasStateTrue();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        flag = false;
    }

    private void showLockerIfNeeded(String packageName) {
        Log.d(TAG, "showLockerIfNeeded");
        // Any exception here, including one from a locked_list that has not been loaded yet, is
        // swallowed, so that tick shows nothing.
        try {
            boolean isLocked = isPackageLocked(packageName);
            Log.d(TAG, "isPackageLocked:" + String.valueOf(isLocked));

            if (isLocked && hasNoCoolDown(packageName)) {
                it = createIntentForLockerTheme();
                Log.d(TAG, "showLocker:" + String.valueOf(isLocked));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                it.putExtra("lockPattern", true);
                // a right code only finishes, so the locked app is in front again
                it.putExtra("doOpenAct", false);
                latestLockShown = System.currentTimeMillis();
                // Taking the matched entry out of locked_list keeps the next 500 ms tick from showing
                // the lock again. The list is reloaded the next time the launcher is in front.
                boolean removed = locked_list.remove(pack);
                Log.d(TAG, "removed " + removed);
                Log.d(TAG, "packageName " + packageName);
                Log.d(TAG, "pack  " + pack);
                getApplicationContext().startActivity(it);
            }
        } catch (Exception e) {

        }
    }

    private boolean hasNoCoolDown(String packName) {
        // Example: a lock started one tick (500 ms) ago passes, since 500 >= 200.
        long milisSInceLock = System.currentTimeMillis() - latestLockShown;
        Log.d(TAG, "milisSInceLock " + milisSInceLock);
        return milisSInceLock >= lockCooldown;
    }

    private Intent createIntentForLockerTheme() {
        // Maps theme numbers 0 to 9 to lock activities; any other value leaves it unchanged, so
        // the intent from the previous call is returned.
        if (theme_no == 0) {
            it = new Intent(getApplicationContext(), LockActivity_Round.class);
        } else if (theme_no == 1) {
            it = new Intent(getApplicationContext(), LockActivity_WithoutRound.class);
        } else if (theme_no == 2) {
            it = new Intent(getApplicationContext(), New_Face_Theme_Activity.class);
        } else if (theme_no == 3) {
            it = new Intent(getApplicationContext(), Heart_Activity.class);
        } else if (theme_no == 4) {
            it = new Intent(getApplicationContext(), Round_Round_Activity.class);
        } else if (theme_no == 5) {
            it = new Intent(getApplicationContext(), Them6.class);
        } else if (theme_no == 6) {
            it = new Intent(getApplicationContext(), Applock6.class);
        } else if (theme_no == 7) {
            it = new Intent(getApplicationContext(), Theme8.class);
        } else if (theme_no == 8) {
            it = new Intent(getApplicationContext(), VerifyLockPatternActivity.class);
        } else if (theme_no == 9) {
            it = new Intent(getApplicationContext(), VerifyLockPatternDot.class);
        }
        return it;
    }

    private boolean isPackageLocked(String packageName) {
        for (String storedPackage : locked_list) {
            Log.d("MyAppLockService", "storedPackage " + storedPackage);
            // Substring test on the top name that stops at the first stored entry it contains;
            // that entry is recorded in pack.
            if (packageName.contains(storedPackage)) {
                pack=storedPackage;
                return true;
            }
        }

        return false;
    }
}
