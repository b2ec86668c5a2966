/*
 * Drives the lock security setup screens with synthetic input: touches on the pattern grid and
 * clicks on PIN keypad buttons looked up by name. It reads back prompts, drawable resources and
 * drawn pixel colours. The tests cover choosing a security type, entering and confirming a pattern
 * or PIN, the timed resets after a wrong entry, and the screen that mails the code. Timed resets
 * are triggered by advancing the main looper with idleFor.
 */
package com.renverex.kia.lockscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecuritySetupTest {

	/** Touches cell n (row n / 3, column n % 3), moves over the rest and lifts. */
	static void draw(LockPatternView view, int... cells) {
		// The first cell gets ACTION_DOWN and every later cell ACTION_MOVE. An empty cells array
		// fails at the UP below, on index -1.
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(view, action, cells[i]);
		}
		// Lifts at the last cell, so a one-cell call is just a down followed by an up.
		touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
	}

	static void touch(LockPatternView view, int action, int cell) {
		// Takes the centre of the cell in a 3 by 3 split of the view. For example, cell 5 is
		// column 2, row 1, giving x = 2.5 * width / 3 and y = 1.5 * height / 3.
		float x = (cell % 3 + 0.5f) * view.getWidth() / 3, y = (cell / 3 + 0.5f) * view.getHeight() / 3;
		// Down time and event time are both the current uptime, and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Clicks keypad buttons by the resource name "dial_btn_" + key, so keys such as "num1", "del"
	 * and "cancel" must match ids in the layout.
	 */
	static void press(Activity activity, String... keys) {
		for (String key : keys)
			activity.findViewById(activity.getResources().getIdentifier("dial_btn_" + key, "id", activity.getPackageName())).performClick();
	}

	static int circle(Activity activity, int n) {
		// Finds "iv_pin_circle" + n by name and returns the drawable resource its background was
		// created from, which tells the on, off and disabled states apart.
		View view = activity.findViewById(activity.getResources().getIdentifier("iv_pin_circle" + n, "id", activity.getPackageName()));
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The colour drawn at the centre of cell n's dot. */
	static int dot(LockPatternView view, int cell) {
		// Renders the whole view into a bitmap and samples the same cell centre that touch uses.
		// Real pixels come only under native graphics mode, which the test using this helper
		// enables.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel((int) ((cell % 3 + 0.5f) * view.getWidth() / 3), (int) ((cell / 3 + 0.5f) * view.getHeight() / 3));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void securityTypeChangesOnlyWhenItsSetupSucceeds() {
		// The screen starts with none checked.
		SecurityActivity activity = Robolectric.setupActivity(SecurityActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		CheckBox none = activity.findViewById(R.id.checkbox_security_none);
		CheckBox pattern = activity.findViewById(R.id.checkbox_security_pattern);
		CheckBox pin = activity.findViewById(R.id.checkbox_security_pin);
		assertTrue(none.isChecked());

		activity.findViewById(R.id.touch_layout_security_pattern).performClick();
		// Choosing a type starts its setup screen for a result. The stored type changes to "1"
		// only when that screen returns RESULT_OK.
		ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
		assertEquals(SecurityInputPatternActivity.class.getName(), setup.intent.getComponent().getClassName());
		shadow.receiveResult(setup.intent, Activity.RESULT_OK, null);
		assertEquals("1", PreferenceUtil.getString(activity, SecurityActivity.typeKey, null));
		assertTrue(pattern.isChecked());
		assertFalse(none.isChecked());

		pin.performClick();
		setup = shadow.getNextStartedActivityForResult();
		assertEquals(SecurityInputPinActivity.class.getName(), setup.intent.getComponent().getClassName());
		// A cancelled PIN setup keeps type "1" and leaves the PIN box unchecked.
		shadow.receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
		assertEquals("1", PreferenceUtil.getString(activity, SecurityActivity.typeKey, null));
		assertTrue(pattern.isChecked());
		assertFalse(pin.isChecked());

		// None needs no setup and stores "0" at once.
		activity.findViewById(R.id.touch_layout_security_none).performClick();
		assertEquals("0", PreferenceUtil.getString(activity, SecurityActivity.typeKey, null));
		assertTrue(none.isChecked());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void patternSetupStoresAConfirmedPatternAndMailsItsNumbers() {
		SecurityInputPatternActivity activity = Robolectric.setupActivity(SecurityInputPatternActivity.class);
		// Runs posted work before any touch, because touch coordinates come from the view's
		// current size.
		shadowOf(Looper.getMainLooper()).idle();
		LockPatternView view = activity.findViewById(R.id.lock_pattern_input_pass_patt);
		Button cancel = activity.findViewById(R.id.btn_cancel);
		Button next = activity.findViewById(R.id.btn_next);

		// Three cells are too short: the prompt asks for four or more and the first dot turns red.
		// Both revert after one second.
		draw(view, 0, 1, 2);
		assertEquals(activity.getString(R.string.private_patt_input_4over), text(activity, R.id.tv_input_pass_patt_menu2));
		assertEquals(Color.RED, dot(view, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.private_patt_input_menu2), text(activity, R.id.tv_input_pass_patt_menu2));
		assertEquals(Color.LTGRAY, dot(view, 0));

		// A press alone disables cancel while a pattern is being drawn.
		touch(view, MotionEvent.ACTION_DOWN, 0);
		assertFalse(cancel.isEnabled());
		// Four cells complete the first step: next appears and cancel becomes retry, which clears
		// the entry and hides next.
		draw(view, 0, 1, 2, 5);
		assertEquals(activity.getString(R.string.private_patt_input_menu2_complete), text(activity, R.id.tv_input_pass_patt_menu2));
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(activity.getString(R.string.btn_retry), cancel.getText().toString());
		cancel.performClick();
		assertEquals(View.INVISIBLE, next.getVisibility());

		draw(view, 0, 1, 2, 5);
		// Next moves to the confirm step.
		next.performClick();
		assertEquals(activity.getString(R.string.private_patt_input_menu1_step2), text(activity, R.id.tv_input_pass_patt_menu1));
		// A different fourth cell is rejected with the wrong prompt, which resets after one
		// second.
		draw(view, 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.private_patt_input_menu2_wrong), text(activity, R.id.tv_input_pass_patt_menu2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.private_patt_input_menu2), text(activity, R.id.tv_input_pass_patt_menu2));
		// Revisited cells are not added again, so 0,1,0,1,2,5 matches the stored 0,1,2,5.
		draw(view, 0, 1, 0, 1, 2, 5);
		assertTrue(next.isEnabled());
		assertEquals(activity.getString(R.string.btn_complete), next.getText().toString());

		next.performClick();
		// The stored value is the 0-based cell indices joined together. The mail gets each index
		// plus one, joined by commas, so 0,1,2,5 becomes 1,2,3,6.
		assertEquals("0125", PreferenceUtil.getString(activity, "sav_pattern_key", null));
		ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("1,2,3,6", mail.intent.getStringExtra(SecurityEmailActivity.passwordKey));
		// Cancelling the mail still ends setup with RESULT_OK.
		shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pinSetupStoresARepeatedPinAndMailsIt() {
		SecurityInputPinActivity activity = Robolectric.setupActivity(SecurityInputPinActivity.class);
		// A four-digit entry moves to re-entry after a short delay, clearing the circles.
		press(activity, "num1", "num2", "num3", "num4");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(activity.getString(R.string.private_pin_input_menu1_retry), text(activity, R.id.tv_input_pass_pin_menu1));
		assertEquals(activity.getString(R.string.private_pin_input_menu2_re), text(activity, R.id.tv_input_pass_pin_menu2));
		assertEquals(R.drawable.icon_pass_off, circle(activity, 1));

		// A mismatch shows the wrong prompt and disabled circles until a second passes.
		press(activity, "num1", "num2", "num3", "num5");
		assertEquals(activity.getString(R.string.private_pin_input_menu2_wrong), text(activity, R.id.tv_input_pass_pin_menu2));
		assertEquals(R.drawable.icon_pass_disable, circle(activity, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.icon_pass_off, circle(activity, 1));
		// a key pressed before the second passes keeps the entry
		press(activity, "num1", "num2", "num3", "num5", "del");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After del, the three kept digits show as on circles and the fourth as off.
		assertEquals(R.drawable.icon_pass_on, circle(activity, 3));
		assertEquals(R.drawable.icon_pass_off, circle(activity, 4));

		// Completing the match stores the PIN and starts the mail screen with it.
		press(activity, "num4");
		assertEquals("1234", PreferenceUtil.getString(activity, "sav_pin_key", null));
		assertEquals("1234", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(SecurityEmailActivity.passwordKey));
		// The cancel key finishes the screen.
		press(activity, "cancel");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passwordMailGoesOnlyToAValidAddress() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SecurityEmailActivity.class).putExtra(SecurityEmailActivity.passwordKey, "1234");
		SecurityEmailActivity activity = Robolectric.buildActivity(SecurityEmailActivity.class, start).setup().get();
		EditText email = activity.findViewById(R.id.email);
		// An invalid address shows a toast and keeps the screen open.
		email.setText("not an address");
		activity.findViewById(R.id.security_send_yes).performClick();
		assertEquals(activity.getString(R.string.security_this_is_not_email), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		email.setText("me@mail.example");
		activity.findViewById(R.id.security_send_yes).performClick();
		// The mail goes out through a chooser. Its inner intent carries the address, the subject,
		// and the PIN between the two text parts.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("me@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.security_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.security_mail_text1) + "1234" + activity.getString(R.string.security_mail_text2),
				mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(SecurityEmailActivity.class, start).setup().get();
		activity.findViewById(R.id.security_send_no).performClick();
		// The no button leaves result 0, which is RESULT_CANCELED.
		assertEquals(0, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		activity = Robolectric.buildActivity(SecurityEmailActivity.class, start).setup().get();
		activity.onBackPressed();
		// Back sets result 1, which differs from both RESULT_CANCELED and RESULT_OK.
		assertEquals(1, shadowOf(activity).getResultCode());
	}
}
