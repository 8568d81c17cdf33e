/*
 * setKeypadView must run before any click, since it sets up the boxes the keys write into. input
 * holds the typed digits and passViews shows them one per box. Subclasses react in onPassTyped,
 * call clearInput to start over, and can use errorText and handler.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * The keypad of the four digit passcode screens (SetPassActivity, ShowPassAliasActivity): each
 * digit fills the next box, btnClear empties the last one, and onPassTyped runs once all are full.
 */
public abstract class PassKeypadActivity extends Activity implements View.OnClickListener {

	/**
	 * The digit a key types is its index here, so the order must stay zero to nine.
	 */
	private static final int[] DIGIT_IDS = { R.id.btnZero, R.id.btnOne,
			R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
			R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine };

	final StringBuilder input = new StringBuilder();

	private EditText[] passViews;

	TextView errorText;

	final Handler handler = new Handler();

	/** Shows the layout and wires its boxes and keys. */
	void setKeypadView(int layoutId) {
		setContentView(layoutId);
		passViews = new EditText[] { (EditText) findViewById(R.id.etPassO),
				(EditText) findViewById(R.id.etPassS),
				(EditText) findViewById(R.id.etPassT),
				(EditText) findViewById(R.id.etPassF) };
		errorText = (TextView) findViewById(R.id.tvError);
		for (int id : DIGIT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.btnClear).setOnClickListener(this);
	}

	/** All four digits are in input. */
	abstract void onPassTyped();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClear) {
			if (input.length() > 0) {
				// Deleting first and then blanking passViews[input.length()] clears the box of the
				// removed digit: with "12" typed, box 1 is emptied.
				input.deleteCharAt(input.length() - 1);
				passViews[input.length()].setText("");
			}
			return;
		}
		// Once four digits are in, further key taps are ignored until clearInput or btnClear.
		if (input.length() >= passViews.length) {
			return;
		}
		for (int i = 0; i < DIGIT_IDS.length; i++) {
			if (v.getId() == DIGIT_IDS[i]) {
				passViews[input.length()].setText(String.valueOf(i));
				input.append(i);
			}
		}
		// onPassTyped runs only on the tap that fills the last box, such as the fourth digit after
		// "123".
		if (input.length() == passViews.length) {
			onPassTyped();
		}
	}

	void clearInput() {
		input.setLength(0);
		for (EditText view : passViews) {
			view.setText("");
		}
	}
}
