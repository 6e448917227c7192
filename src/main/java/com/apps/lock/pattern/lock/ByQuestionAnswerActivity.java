/*
 * Shows the stored security question, checks the typed answer against the stored one and, on a
 * match, opens a password reset on the lock screen that sent the user here. onCreate records which
 * lock screen that was from boolean intent extras. onClick compares the answer ignoring case,
 * clears the "password" preference, starts that lock screen with its own reset extra plus
 * isAnswered, and then finishes. The question and answer are both read from the default
 * SharedPreferences, so another screen must have saved them there first.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ByQuestionAnswerActivity extends Activity implements View.OnClickListener {

	EditText ans;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	boolean isFromReset,isFromPattern3, isFromPattern2, isFromPattern1, isFromReset_round;
	private boolean isFromReset_without_round;
	private boolean Hert_activity;
	private boolean round_round;
	/**
	 * Request codes compared in onActivityResult, which finishes this screen whatever result
	 * arrives.
	 */
	public static int CREATE_PATTERN = 456789;
	public static int CREATE_PATTERN_HEART = 454545;
	public static int CREATE_PATTERN_BW_ROUND = 494949;
	private boolean tile_activity;
	private boolean new_face;
	private boolean theme7;
	private boolean theme8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_by_question_answer);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		TextView question = (TextView) findViewById(R.id.question);
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Medium.otf");
		textView2.setTypeface(face);
		question.setTypeface(face);

		// Extras are read only when the intent carries a bundle. Without one every flag stays
		// false, so a correct answer clears the password without opening any screen.
		if (getIntent().getExtras() != null) {
			isFromReset_round = getIntent().getBooleanExtra("isFromReset_round", false);
			isFromReset_without_round= getIntent().getBooleanExtra("isFromReset_without_round", false);
			new_face=getIntent().getBooleanExtra("new_face", false);
			Hert_activity=getIntent().getBooleanExtra("hert_activity", false);
			round_round=getIntent().getBooleanExtra("round_round", false);
			tile_activity = getIntent().getBooleanExtra("tile_activity",false);
			theme7=getIntent().getBooleanExtra("theme_7",false);
			theme8=getIntent().getBooleanExtra("theme_8",false);
		}

		ButtonRobotoCustom btnReset = (ButtonRobotoCustom) findViewById(R.id.reset);
		btnReset.setOnClickListener(this);

		ans = (EditText) findViewById(R.id.answer);
		ans.requestFocus();

		// A missing answer reads back as "def", and so does a stored "def" in any case. The field
		// then gets a notice and is made unfocusable so nothing can be typed. Pressing reset
		// compares that notice with the stored value, finds no match and shows "Wrong Answer!".
		if (prefs.getString("answer", "def").equalsIgnoreCase("def")) {
			ans.setText("Que-Ans Has not been set.");
			ans.setFocusableInTouchMode(false);
			ans.setClickable(false);
			ans.setCursorVisible(false);
			ans.setFocusable(false);
		}

		TextView que = (TextView) findViewById(R.id.question);
		// Falls back to a fixed sample question when none is stored.
		que.setText(prefs.getString("question", "What is your best friends name?"));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reset:
			ans.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ans.getWindowToken(), 0);

			String answer = ans.getText().toString();
			String storedAnswer = prefs.getString("answer", null);
			// An empty field gets its own prompt. Only non-empty input is compared, ignoring case,
			// so "Alex" matches a stored "alex".
			if (!answer.equalsIgnoreCase("")) {
				if (storedAnswer != null && answer.equalsIgnoreCase(storedAnswer)) {
					// The password is blanked before a target is chosen, so it is cleared on any
					// match even if no flag below is set. commit writes synchronously, so the
					// blank value is stored before the next screen starts.
					prefs.edit().putString("password", "").commit();
					
					// Flags are tested in this fixed order and only the first true one is acted
					// on. Each target gets a differently named reset extra together with
					// isAnswered.
					if(isFromReset_round)
					{
						Intent it=new Intent(getApplicationContext(),LockActivity_Round.class);
						it.putExtra("isFromReset_round_reset", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					} else if(isFromReset_without_round){
						Intent it=new Intent(getApplicationContext(),LockActivity_WithoutRound.class);
						it.putExtra("isFromReset_without_round_reset", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					}else if(new_face){
						Intent it=new Intent(getApplicationContext(),New_Face_Theme_Activity.class);
						it.putExtra("isfromreset_newface", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					} else if(Hert_activity){
						Intent it=new Intent(getApplicationContext(),Heart_Activity.class);
						it.putExtra("isfromreset_heart", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					}else if(round_round){
						Intent it=new Intent(getApplicationContext(),Round_Round_Activity.class);
						it.putExtra("isfromreset_round_round", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					}else if (tile_activity){
						Intent it=new Intent(getApplicationContext(), Them6.class);
						it.putExtra("tile_from_reset", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					} else if (theme7){
						Intent it=new Intent(getApplicationContext(), Theme7.class);
						// Sends back the same theme_7 key this screen read from its own intent.
						it.putExtra("theme_7", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					} else if (theme8){
						Intent it=new Intent(getApplicationContext(), Theme8.class);
						it.putExtra("theme_8", true);
						it.putExtra("isAnswered", true);
						startActivity(it);
						finish();
					}

				} else {
					Toast.makeText(getApplicationContext(), "Wrong Answer!", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Please Enter Answer First", Toast.LENGTH_LONG).show();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result finishes this screen, and super is called after finish().
		if (requestCode == CREATE_PATTERN && requestCode == CREATE_PATTERN_HEART && requestCode == CREATE_PATTERN_BW_ROUND && resultCode == Activity.RESULT_OK) {
			finish();
		}else {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
