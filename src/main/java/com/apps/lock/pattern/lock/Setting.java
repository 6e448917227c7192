/*
 * Settings screen for the app lock. It loads stored preferences into four switches. Three of those
 * switches, and their rows, act only when AppLockConfig.isFullVersion is set and show ProDialog
 * otherwise. Each toggle flips an in-memory field and writes the matching preference, so the field
 * and the stored value change together. The home-lock switch also starts or stops HomeLockService.
 * Other rows open related screens: photos, lock themes, snapshot gallery, or the lock screen of
 * the stored theme, which is opened to change the password.
 */
package com.apps.lock.pattern.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.suport.act.AppLockConfig;
import applock.suport.act.ProDialog;

import photostudio.galmerix.PhotoDisplayActivity;
import photostudio.galmerix.media.MediaGalleryController;

public class Setting extends AppCompatActivity {
    TextView textView1, textView2, txtDB, txtsnapP, Cpass, UserPT, NewApp;
    RelativeLayout lnInvisiblePattern, lncb, lndb, lncp, lnhl, lnSp, lnnewApp, lnsnap;
    SwitchCompat tbnewApp, tbHomeLock, tbsnapPt, invisiblePatt;
    ImageView bach_se;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    /**
     * snapshot mirrors "snapshotss" with inverted meaning: 0 means the snapshot switch is on, and
     * 1 means it is off.
     */
    int theme_no, snapshot;

    TextView HomeLock;
    /**
     * In-memory copies of the stored settings; the click handlers decide the new value from these
     * fields, not from the switches' checked state.
     */
    boolean tbsnapPt_check, tbHomeLock_check, newapp, invisiblePatter;

    SharedPreferences myPrefs2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        theme_no = 2;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();

        // The default of 1 means a fresh install shows the snapshot switch as off.
        snapshot = prefs.getInt("snapshotss", 1);
        newapp = prefs.getBoolean("newapp", false);
        tbHomeLock_check = prefs.getBoolean("tbHomeLock_check", false);
        invisiblePatter = prefs.getBoolean("invisiblePattern", false);
        // Must run before any switch is touched below, because it assigns the view fields.
        FindViewByid();

        // For example, a stored 0 gives tbsnapPt_check true and a checked switch, and a stored 1
        // gives an unchecked one.
        if (snapshot == 0) {
            tbsnapPt_check = true;
        } else {
            tbsnapPt_check = false;
        }
        tbsnapPt.setChecked(tbsnapPt_check);
        tbnewApp.setChecked(newapp);
        invisiblePatt.setChecked(invisiblePatter);
        tbHomeLock.setChecked(tbHomeLock_check);

        // Starts MediaGalleryController's album loading each time the screen is created; nothing
        // from it is kept here.
        loadMedia();

        invisiblePatt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Without the full version only the dialog appears, and neither the field nor the
                // "invisiblePattern" preference changes.
                if (!AppLockConfig.isFullVersion) {
                    ProDialog.buildDialog(Setting.this);
                } else {
                    // Writes the opposite of the current field and commits before updating the
                    // field, so the stored value and the field agree after each click.
                    if (invisiblePatter) {
                        edit.putBoolean("invisiblePattern", false);
                        edit.commit();
                        invisiblePatter = false;
                    } else {
                        edit.putBoolean("invisiblePattern", true);
                        edit.commit();
                        invisiblePatter = true;
                    }
                }
            }
        });

        tbnewApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!AppLockConfig.isFullVersion) {
                    ProDialog.buildDialog(Setting.this);
                } else {

                    if (newapp) {
                        edit.putBoolean("newapp", false);
                        edit.commit();
                        newapp = false;
                    } else {
                        edit.putBoolean("newapp", true);
                        edit.commit();
                        newapp = true;
                    }
                }
            }
        });

        tbsnapPt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!AppLockConfig.isFullVersion) {
                    ProDialog.buildDialog(Setting.this);
                } else {

                    // Flips between 0 and 1 in the inverted sense: 0 becomes 1, which turns
                    // snapshots off, and 1 becomes 0.
                    if (snapshot == 0) {
                        edit.putInt("snapshotss", 1);
                        edit.commit();
                        snapshot = 1;
                    } else {
                        edit.putInt("snapshotss", 0);
                        edit.commit();
                        snapshot = 0;
                    }
                }
            }
        });

        // The home lock overlay (HomeLockService) runs while the switch is on.
        tbHomeLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Not gated by the full version. The same new value goes to both
                // "tbHomeLock_check" and "homelock", and then the service is started or stopped to
                // match.
                tbHomeLock_check = !tbHomeLock_check;
                edit.putBoolean("tbHomeLock_check", tbHomeLock_check);
                edit.putBoolean("homelock", tbHomeLock_check);
                edit.commit();
                Intent i = new Intent(getApplicationContext(), HomeLockService.class);
                if (tbHomeLock_check) {
                    startService(i);
                } else {
                    stopService(i);
                }
            }
        });

        // Tapping the row opens a dialog rather than toggling at once; its confirm button then
        // forwards to the switch.
        lnhl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPermissionDialog();
            }
        });

        // Overwrites the earlier value of 2. The change-password listener reads this field when
        // clicked, so it uses the stored theme, or 0 when none is saved.
        theme_no = prefs.getInt("lock_theme", 0);

        lncb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PhotoDisplayActivity.class);
                startActivity(i);
                finish();
            }
        });

        lndb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LockThemesActivity.class);
                startActivity(i);
                finish();
            }
        });

        bach_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainScreenActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Opens the lock screen for the stored theme with isfromchange_pass set and the sound,
        // vibration and hide flags read from preferences. Themes 0 to 7 each map to one activity.
        // For any other value, such as the 9 that PatternLockWithBlackDot stores, no branch
        // matches and the click does nothing.
        lncp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (theme_no == 0) {
                    Intent it = new Intent(getApplicationContext(), LockActivity_Round.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);

                    edit.commit();
                    startActivity(it);
                    finish();
                }

                if (theme_no == 1) {
                    Intent it = new Intent(getApplicationContext(), LockActivity_WithoutRound.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);

                    startActivity(it);
                    finish();
                }

                if (theme_no == 2) {
                    Intent it = new Intent(getApplicationContext(), New_Face_Theme_Activity.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 3) {
                    Intent it = new Intent(getApplicationContext(), Heart_Activity.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 4) {
                    Intent it = new Intent(getApplicationContext(), Round_Round_Activity.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
                if (theme_no == 5) {
                    Intent it = new Intent(getApplicationContext(), Them6.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }

                if (theme_no == 6) {
                    Intent it = new Intent(getApplicationContext(), Theme7.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }

                if (theme_no == 7) {
                    Intent it = new Intent(getApplicationContext(), Theme8.class);
                    it.putExtra("isAnswered", false);
                    it.putExtra("doOpenAct", false);

                    it.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
                    it.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
                    it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
                    it.putExtra("isfromchange_pass", true);
                    startActivity(it);
                    finish();
                }
            }
        });

        lnSp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // The row forwards to the switch's own click so the switch handler runs. Without
                // the full version it shows the dialog directly instead, so the switch is never
                // clicked.
                if (AppLockConfig.isFullVersion) {
                    tbsnapPt.performClick();
                } else {
                    ProDialog.buildDialog(Setting.this);
                }
            }
        });

        lnnewApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (AppLockConfig.isFullVersion) {
                    tbnewApp.performClick();
                } else {
                    ProDialog.buildDialog(Setting.this);
                }
            }
        });

        lnInvisiblePattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (AppLockConfig.isFullVersion) {
                    invisiblePatt.performClick();
                } else {
                    ProDialog.buildDialog(Setting.this);
                }
            }
        });

        // Opens the snapshot gallery only in the full version.
        lnsnap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (!AppLockConfig.isFullVersion) {
                    ProDialog.buildDialog(Setting.this);
                } else {
                    Intent i = new Intent(getApplicationContext(),
                            SnapGallary.class);
                    startActivity(i);
                }
            }
        });

        // Loads the Roboto font from assets and applies it to the label views bound in
        // FindViewByid.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/RobotoRegular.ttf");
        textView2.setTypeface(face);
        txtDB.setTypeface(face);
        Cpass.setTypeface(face);
        UserPT.setTypeface(face);
        NewApp.setTypeface(face);
        textView1.setTypeface(face);
        HomeLock.setTypeface(face);
    }

    /**
     * Binds every view field; some names differ from their ids, for example lndb is the
     * locking_style row and textView2 is txtCB.
     */
    public void FindViewByid() {
        textView2 = (TextView) findViewById(R.id.txtCB);
        txtDB = (TextView) findViewById(R.id.txtDB);
        Cpass = (TextView) findViewById(R.id.Cpass);
        UserPT = (TextView) findViewById(R.id.UserPT);
        NewApp = (TextView) findViewById(R.id.NewApp);
        textView1 = (TextView) findViewById(R.id.textView1);

        lncb = (RelativeLayout) findViewById(R.id.lncb);
        lndb = (RelativeLayout) findViewById(R.id.locking_style);
        lncp = (RelativeLayout) findViewById(R.id.lncp);
        lnSp = (RelativeLayout) findViewById(R.id.lnSp);
        lnInvisiblePattern = (RelativeLayout) findViewById(R.id.invisibleln);
        lnnewApp = (RelativeLayout) findViewById(R.id.lnnewApp);
        lnsnap = (RelativeLayout) findViewById(R.id.lnsnap);
        tbnewApp = (SwitchCompat) findViewById(R.id.tbnewApp);
        tbsnapPt = (SwitchCompat) findViewById(R.id.tbsnapPt);
        invisiblePatt = (SwitchCompat) findViewById(R.id.invisiblePatt);
        bach_se = (ImageView) findViewById(R.id.bach_se);
        lnhl = (RelativeLayout) findViewById(R.id.lnhl);
        tbHomeLock = (SwitchCompat) findViewById(R.id.tbHomeLock);
        HomeLock = (TextView) findViewById(R.id.HomeLock);

    }

    void loadMedia() {
        MediaGalleryController mediaController = new MediaGalleryController();
        mediaController.loadGalleryPhotosAlbums(getBaseContext());
    }

    /**
     * Builds a title-less dialog from edt_custome_dilog. button3 toggles home lock by clicking the
     * switch, which also updates how the switch looks. button1 opens the system screen for setting
     * a new device password.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(Setting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inf.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(v);
        dialog.show();
        (v.findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through performClick runs the same handler as a direct tap, so the
                // preferences and service state change together.
                tbHomeLock.performClick();
                dialog.dismiss();
            }
        });

        (v.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This action string is DevicePolicyManager.ACTION_SET_NEW_PASSWORD, which asks
                // the system to let the user set a device screen lock.
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
