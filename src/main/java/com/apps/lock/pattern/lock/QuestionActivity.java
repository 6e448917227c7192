/*
 * Saves a security question, its answer and the passcode handed in by the caller, all in one write
 * to the default shared preferences. The question field starts with a default question that the
 * user may edit. Saving is refused while the answer is blank, and after saving the screen always
 * closes.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Security question after a new passcode: stores "password" (extra pwd), "question" and "answer",
 * which ByQuestionAnswerActivity reads to reset a forgotten passcode. Opens the main screen when
 * extra doOpenAct is true (the default).
 */
public class QuestionActivity extends Activity {

	EditText question, answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		question = (EditText) findViewById(R.id.question);
		answer = (EditText) findViewById(R.id.answer);
		question.setText("What is your best friends name?");

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank means empty after trimming, so an answer of only spaces is refused, but a
				// saved answer is stored untrimmed.
				if (answer.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "Please Enter Answer", Toast.LENGTH_LONG).show();
					return;
				}
				// commit writes synchronously, so the three values are stored before the next
				// screen starts.
				PreferenceManager.getDefaultSharedPreferences(QuestionActivity.this).edit()
						.putString("password", getIntent().getStringExtra("pwd"))
						.putString("question", question.getText().toString())
						.putString("answer", answer.getText().toString())
						.commit();
				// The extra defaults to true, so a caller that passes nothing is sent to the main
				// screen.
				if (getIntent().getBooleanExtra("doOpenAct", true)) {
					startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
				}
				finish();
			}
		});
	}
}
