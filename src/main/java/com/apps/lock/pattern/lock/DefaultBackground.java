/*
 * Lists every image in the "background" asset folder in a grid, with the position chosen last time
 * passed to the adapter. A tap saves that position to preferences, decodes the matching asset and
 * writes it as a JPEG to ten files in one external storage folder, then returns to
 * MainScreenActivity. The static files array and listPath are built in the same order, so one grid
 * position indexes both. The back image returns to MainScreenActivity without changing anything.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import utils.ThemeModel;

public class DefaultBackground extends Activity {

	String[] names;
	AssetManager assetManager;
	Context c;
	GridView gridView;
	GridViewAdapter adp;
	LockThemeAdapter customGridAdapter;
	ImageView db_back;
	int appliedNumber;
	/**
	 * allThemeApply writes the same bitmap under each of these ten names, so after a tap all ten
	 * files hold identical images.
	 */
	public static final String TEMP_FILE_NAME ="/lock_bg.jpg" ;
	public static final String TEMP_FILE_NAME1 ="/lock1_bg.jpg" ;
	public static final String TEMP_FILE_NAME2 ="/lock2_bg.jpg" ;
	public static final String TEMP_FILE_NAME3 ="/lock3_bg.jpg" ;
	public static final String TEMP_FILE_NAME4 ="/lock4_bg.jpg" ;
	public static final String TEMP_FILE_NAME5 ="/lock5_bg.jpg" ;
	public static final String TEMP_FILE_NAME6 ="/lock6_bg.jpg" ;
	public static final String TEMP_FILE_NAME7 ="/lock7_bg.jpg" ;
	public static final String TEMP_FILE_NAME8 ="/lock8_bg.jpg" ;
	public static final String TEMP_FILE_NAME9 ="/lock9_bg.jpg" ;
	Bitmap bmp;
	ArrayList<ThemeModel> gridArray = new ArrayList<ThemeModel>();
	/**
	 * Holds "background/<name>" for each entry of files, in the same order, so grid position n
	 * refers to files[n].
	 */
	static ArrayList<String> listPath;
	AssetManager asset;
	int theme;
	static String packageName;
	private DisplayMetrics metrics;
	int screenWidth;
	int screenHeight;
	static String[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default_background);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		this.theme = prefs.getInt("lock_theme", 0);
		// The grid position stored by the last tap; it defaults to 0, the first asset, when
		// nothing has been saved yet.
		this.appliedNumber = prefs.getInt("default_background_number", 0);
		metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		ThemeModel.backgrounf = true;
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		assetManager = getResources().getAssets();
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		textView1.setTypeface(face);
		// Kept static because allThemeApply builds its output folder path from it.
		packageName = getPackageName();
		asset = getAssets();
		gridView = (GridView) findViewById(R.id.dbPic);

		try {
			// If listing throws, the empty catch leaves listPath as it was: null on a first run,
			// so the null check below then skips setting an adapter.
			files=assetManager.list("background");

			 listPath = new ArrayList<String>();
		      for(String strImageName:files)
      		{
      		String	pathAssets =  "background"  + File.separator
      				+ strImageName;
      		listPath.add(pathAssets);
      		}
		}catch(Exception e){}

		try {
			if (listPath != null) {
				// The adapter gets the asset paths and the saved position; the order of listPath
				// fixes what each grid cell shows.
				adp = new GridViewAdapter(getApplicationContext(),R.layout.activity_img, listPath, appliedNumber);
				gridView.setAdapter(adp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Intent mInDisplay = new Intent(DefaultBackground.this,	MainScreenActivity.class);
				if (prefs != null) {
					// commit() writes synchronously, so the new position is stored before
					// MainScreenActivity starts.
					prefs.edit().putInt("default_background_number",position).commit();
				}
				Toast.makeText(DefaultBackground.this, "Background applied succesfuly", Toast.LENGTH_SHORT).show();
				InputStream is = null;

				// Indexing files directly works only because listPath was built from files in the
				// same order, e.g. tapping the third cell opens files[2].
				String st=files[position];
				try {
					is = assetManager.open("background/" + st);

					// decodeStream returns null for data it cannot decode; that null is still
					// passed on to allThemeApply, whose catch absorbs the resulting exception.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					allThemeApply(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Runs whether or not the read and write succeeded, so the screen always closes
				// after a tap.
				DefaultBackground.this.startActivity(mInDisplay);
				DefaultBackground.this.finish();
			}
		});

		db_back = (ImageView) findViewById(R.id.db_back);
		db_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),MainScreenActivity.class);
				startActivity(i);
				DefaultBackground.this.finish();
			}
		});
	}

	private String[] getImage() throws IOException {
		return getAssets().list("background");
	}

	public void allThemeApply(Bitmap bm) {
		try {
			// For package p this is <external storage>/Android/data/p/Background; the slashes
			// inside each file name join onto it.
			File dir = new File(Environment.getExternalStorageDirectory() + "/Android" + "/data" + "/" + packageName + "/" + "Background");

			if (!dir.exists()) {
				// The result of mkdirs is not checked; if the folder is missing, the first
				// FileOutputStream throws and the catch ends the method.
				dir.mkdirs();
			}
			File file1 = new File(dir, TEMP_FILE_NAME);
			File file2 = new File(dir, TEMP_FILE_NAME1);
			File file3 = new File(dir, TEMP_FILE_NAME2);
			File file4 = new File(dir, TEMP_FILE_NAME3);
			File file5 = new File(dir, TEMP_FILE_NAME4);
			File file6 = new File(dir, TEMP_FILE_NAME5);
			File file7 = new File(dir, TEMP_FILE_NAME6);
			File file8 = new File(dir, TEMP_FILE_NAME7);
			File file9 = new File(dir, TEMP_FILE_NAME8);
			File file10 = new File(dir, TEMP_FILE_NAME9);

			// Each block compresses at JPEG quality 70 and closes its stream before the next one
			// opens; an exception in any block skips every later file.
			FileOutputStream out1 = new FileOutputStream(file1);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out1);
			out1.flush();
			out1.close();

			FileOutputStream out2 = new FileOutputStream(file2);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out2);
			out2.flush();
			out2.close();

			FileOutputStream out3 = new FileOutputStream(file3);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out3);
			out3.flush();
			out3.close();

			FileOutputStream out4 = new FileOutputStream(file4);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out4);
			out4.flush();
			out4.close();

			FileOutputStream out5 = new FileOutputStream(file5);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out5);
			out5.flush();
			out5.close();

			FileOutputStream out6 = new FileOutputStream(file6);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out6);
			out6.flush();
			out6.close();

			FileOutputStream out7 = new FileOutputStream(file7);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out7);
			out7.flush();
			out7.close();

			FileOutputStream out8 = new FileOutputStream(file8);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out8);
			out8.flush();
			out8.close();

			FileOutputStream out9 = new FileOutputStream(file9);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out9);
			out9.flush();
			out9.close();

			FileOutputStream out10 = new FileOutputStream(file10);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out10);
			out10.flush();
			out10.close();
		} catch (Exception e) {
		}
	}

}
