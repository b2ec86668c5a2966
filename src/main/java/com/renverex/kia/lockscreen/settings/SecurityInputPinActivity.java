/*
 * Keypad that sets a four-digit PIN entered twice. onClick stores digits in inputDigits through
 * addDigit and redraws the four circles, and on the fourth digit it calls checkPin. step is 0 for
 * the first entry and 1 while PinConfirmHandler is pending, during which clicks are dropped. In
 * step 2 the entry is compared with firstPin, and 3 marks a match. On a match the PIN is stored
 * under "sav_pin_key" and passed to SecurityEmailActivity, whose result ends this screen as in the
 * pattern screen. A mismatch shows the circles as disabled and posts PinInputResetHandler after
 * one second.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.BaseActivity;
import com.renverex.util.CommonUtils;
import com.renverex.util.Logger;

public class SecurityInputPinActivity extends BaseActivity
  implements View.OnClickListener
{
  private ImageView[] pinCircles;
  TextView titleText;
  TextView messageText;
  /**
   * Number of digits entered, 0 to 4; it is also the index of the next free slot in inputDigits.
   */
  int digitCount;
  int[] inputDigits;
  int step;
  /**
   * Reference entry that step 2 compares against, digit by digit.
   */
  int[] firstPin;
  boolean hasInput;

  private void checkPin()
  {
    switch (this.step)
    {
    case 0:
    {
      // Step is set to 1 before posting, so key presses during the 200 ms delay are ignored by
      // onClick.
      this.step = 1;
      new PinConfirmHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 200L);
      break;
    }
    case 2:
    {
      // compare the confirmation with the first entry
      boolean mismatch = false;
      // Four matches the fixed length of inputDigits and of a PIN.
      for (int i = 0; i < 4; i++)
      {
        if (this.inputDigits[i] != this.firstPin[i])
        {
          mismatch = true;
          break;
        }
      }
      if (!mismatch)
      {
        this.step = 3;
        // Starting from "" makes this string concatenation, so digits 0, 4, 2, 7 give "0427" with
        // the leading zero kept.
        String pin = "" + this.inputDigits[0] + this.inputDigits[1] + this.inputDigits[2] + this.inputDigits[3];
        CommonUtils.putPreference(this, "sav_pin_key", pin, null);
        Intent intent = new Intent(this, SecurityEmailActivity.class);
        intent.putExtra(SecurityEmailActivity.passwordKey, pin);
        startActivityForResult(intent, 0);
        break;
      }
      this.titleText.setText(R.string.private_pin_input_menu1_retry);
      this.messageText.setText(R.string.private_pin_input_menu2_wrong);
      new PinInputResetHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 1000L);
      showDisabledIndicators();
      this.hasInput = false;
      break;
    }
    default:
      break;
    }
  }

  private void addDigit(int digit)
  {
    // Digits past the fourth are dropped, and a negative count never indexes the array.
    if ((this.digitCount >= 0) && (this.digitCount < 4))
      this.inputDigits[this.digitCount++] = digit;
  }

  final void updateIndicators()
  {
    // Circles below digitCount are on and the rest off, e.g. digitCount 2 gives on, on, off, off.
    for (int i = 0; ; i++)
    {
      if (i >= this.pinCircles.length)
        return;
      if (i < this.digitCount)
      {
        this.pinCircles[i].setBackgroundResource(R.drawable.icon_pass_on);
        continue;
      }
      this.pinCircles[i].setBackgroundResource(R.drawable.icon_pass_off);
    }
  }

  /**
   * Same split as updateIndicators, but entered digits use the disabled drawable to show a
   * rejected confirmation.
   */
  private void showDisabledIndicators()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.pinCircles.length)
        return;
      if (i < this.digitCount)
      {
        this.pinCircles[i].setBackgroundResource(R.drawable.icon_pass_disable);
        continue;
      }
      this.pinCircles[i].setBackgroundResource(R.drawable.icon_pass_off);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // RESULT_FIRST_USER, from the email dialog's back press with an empty field, keeps this screen
    // open; anything else reports RESULT_OK.
    if (resultCode != RESULT_FIRST_USER)
    {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onClick(View view)
  {
    // input is ignored while the first entry is being taken over
    if (this.step == 1)
      return;
    Logger.debug("onClick");
    switch (view.getId())
    {
    case R.id.dial_btn_num1:
      addDigit(1);
      break;
    case R.id.dial_btn_num2:
      addDigit(2);
      break;
    case R.id.dial_btn_num3:
      addDigit(3);
      break;
    case R.id.dial_btn_num4:
      addDigit(4);
      break;
    case R.id.dial_btn_num5:
      addDigit(5);
      break;
    case R.id.dial_btn_num6:
      addDigit(6);
      break;
    case R.id.dial_btn_num7:
      addDigit(7);
      break;
    case R.id.dial_btn_num8:
      addDigit(8);
      break;
    case R.id.dial_btn_num9:
      addDigit(9);
      break;
    case R.id.dial_btn_cancel:
      finish();
      break;
    case R.id.dial_btn_num0:
      addDigit(0);
      break;
    case R.id.dial_btn_del:
      // Delete only lowers the count, clamped at 0; the old digit stays in the array until the
      // next addDigit overwrites it.
      if (--this.digitCount < 0)
        this.digitCount = 0;
      break;
    default:
      // Unknown ids return before hasInput, the circles or the length check are touched.
      return;
    }
    this.hasInput = true;
    updateIndicators();
    // The circles are redrawn first, so the fourth one shows before the entry is checked.
    if (this.digitCount == 4)
      checkPin();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.input_pass_pin);
    findViewById(R.id.dial_btn_num0).setOnClickListener(this);
    findViewById(R.id.dial_btn_num1).setOnClickListener(this);
    findViewById(R.id.dial_btn_num2).setOnClickListener(this);
    findViewById(R.id.dial_btn_num3).setOnClickListener(this);
    findViewById(R.id.dial_btn_num4).setOnClickListener(this);
    findViewById(R.id.dial_btn_num5).setOnClickListener(this);
    findViewById(R.id.dial_btn_num6).setOnClickListener(this);
    findViewById(R.id.dial_btn_num7).setOnClickListener(this);
    findViewById(R.id.dial_btn_num8).setOnClickListener(this);
    findViewById(R.id.dial_btn_num9).setOnClickListener(this);
    findViewById(R.id.dial_btn_del).setOnClickListener(this);
    findViewById(R.id.dial_btn_cancel).setOnClickListener(this);
    // Four circles, one per PIN digit, indexed the same way as inputDigits.
    this.pinCircles = new ImageView[4];
    this.pinCircles[0] = ((ImageView)findViewById(R.id.iv_pin_circle1));
    this.pinCircles[1] = ((ImageView)findViewById(R.id.iv_pin_circle2));
    this.pinCircles[2] = ((ImageView)findViewById(R.id.iv_pin_circle3));
    this.pinCircles[3] = ((ImageView)findViewById(R.id.iv_pin_circle4));
    this.digitCount = 0;
    this.step = 0;
    this.inputDigits = new int[4];
    this.titleText = ((TextView)findViewById(R.id.tv_input_pass_pin_menu1));
    this.messageText = ((TextView)findViewById(R.id.tv_input_pass_pin_menu2));
  }
}
