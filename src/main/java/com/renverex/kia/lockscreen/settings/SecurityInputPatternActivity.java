/*
 * Two-round pattern setup driven by step: 0 waits for the first drawing, 1 is drawing, 2 offers
 * continue or retry, 3 waits for the confirmation, 4 is drawing it, and 5 is confirmed.
 * LockPatternView calls onPatternDetected when drawing starts and onPatternComplete when it ends,
 * and these move step forward; setStep only updates the texts and buttons. Drawings under four
 * cells are rejected, and a confirmation that differs from firstPattern is shown as wrong. On
 * confirmed Next the pattern is stored under "sav_pattern_key" and SecurityEmailActivity is opened
 * with the cells as numbers. Its result then ends this screen.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternListener;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternView;
import com.renverex.kia.lockscreen.lockpattern.widget.PatternDisplayMode;
import com.renverex.util.BaseActivity;
import com.renverex.util.CommonUtils;

import java.util.List;

public class SecurityInputPatternActivity extends BaseActivity
  implements View.OnClickListener, LockPatternListener
{
  private Button cancelButton;
  private Button nextButton;
  TextView hintText;
  LockPatternView patternView;
  private TextView titleText;
  /**
   * Current wizard step, 0 to 5 as listed in the overview; onClick and both pattern callbacks
   * branch on it.
   */
  private int step;
  /**
   * String form of the first drawing from patternToString, kept through steps 2 to 5 as the value
   * the confirmation must equal.
   */
  private String firstPattern;
  boolean patternValid;

  /**
   * Steps 0 and 3 leave the cancel button's enabled state as it was, while step 1 disables it
   * during the first drawing.
   */
  private void setStep(int step)
  {
    this.step = step;
    switch (this.step)
    {
    default:
      return;
    case 0:
      this.titleText.setText(R.string.private_patt_input_menu1);
      this.hintText.setText(R.string.private_patt_input_menu2);
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(View.INVISIBLE);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 1:
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(View.INVISIBLE);
      this.cancelButton.setEnabled(false);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 2:
      this.nextButton.setEnabled(true);
      this.nextButton.setVisibility(View.VISIBLE);
      this.cancelButton.setEnabled(true);
      this.cancelButton.setText(getString(R.string.btn_retry));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 3:
      this.titleText.setText(R.string.private_patt_input_menu1_step2);
      this.hintText.setText(R.string.private_patt_input_menu2);
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(View.INVISIBLE);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_complete));
      return;
    case 4:
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(View.INVISIBLE);
      this.cancelButton.setEnabled(true);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_complete));
      return;
    // Step 5 leaves the switch and runs the lines below, which show Next as "complete".
    case 5:
    }
    this.nextButton.setEnabled(true);
    this.nextButton.setVisibility(View.VISIBLE);
    this.cancelButton.setEnabled(true);
    this.cancelButton.setText(getString(R.string.btn_cancel));
    this.nextButton.setText(getString(R.string.btn_complete));
  }

  @Override
  public final void onPatternDetected()
  {
    this.patternView.setDisplayMode(PatternDisplayMode.Correct);
    this.hintText.setText(R.string.private_patt_input_menu2);
    this.patternValid = true;
    switch (this.step)
    {
    default:
      return;
    case 0:
      setStep(1);
      return;
    case 3:
      setStep(4);
      return;
    case 5:
    }
    setStep(4);
  }

  @Override
  public final void onPatternComplete(List pattern)
  {
    this.patternValid = false;
    // A three-cell drawing, for instance, is marked wrong and the reset handler is posted after
    // 1000 ms; step stays 1 or 4.
    if (pattern.size() < 4)
    {
      this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
      this.hintText.setText(R.string.private_patt_input_4over);
      new PatternInputResetHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 1000L);
      return;
    }
    switch (this.step)
    {
    default:
      return;
    case 1:
      this.firstPattern = LockPatternView.patternToString(pattern);
      this.hintText.setText(R.string.private_patt_input_menu2_complete);
      setStep(2);
      return;
    // Step 4 leaves the switch and goes on to the comparison below.
    case 4:
    }
    // the second drawing must match the first one
    String secondPattern = LockPatternView.patternToString(pattern);
    if (this.firstPattern.equals(secondPattern))
    {
      this.hintText.setText(R.string.private_patt_input_menu2_complete);
      setStep(5);
      return;
    }
    this.hintText.setText(R.string.private_patt_input_menu2_wrong);
    this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
    // On a mismatch step stays 4, so the next drawing is checked against the same first pattern.
    new PatternInputRetryHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 1000L);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request 0, the email dialog, is started here; anything but RESULT_FIRST_USER counts as
    // done and reports RESULT_OK to SecurityActivity.
    if (resultCode != RESULT_FIRST_USER)
    {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onBackPressed()
  {
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  public void onClick(View view)
  {
    // Clicks during steps 1 and 4 are mostly ignored; in step 4 only cancel works.
    switch (this.step)
    {
    case 0:
    case 3:
      if (view.getId() == R.id.btn_cancel)
      {
        setResult(RESULT_CANCELED);
        finish();
      }
      break;
    case 2:
      switch (view.getId())
      {
      case R.id.btn_cancel:
        // In step 2 cancel is labelled "retry" and starts the first drawing over.
        setStep(0);
        this.patternView.clearPattern();
        break;
      case R.id.btn_next:
        setStep(3);
        this.patternView.clearPattern();
        break;
      default:
        break;
      }
      break;
    case 4:
      if (view.getId() == R.id.btn_cancel)
      {
        setResult(RESULT_CANCELED);
        finish();
      }
      break;
    case 5:
      switch (view.getId())
      {
      case R.id.btn_cancel:
        // Cancel in step 5 keeps firstPattern and asks for the confirmation again.
        setStep(3);
        this.patternView.clearPattern();
        break;
      case R.id.btn_next:
      {
        // The pattern is saved before the email dialog opens, so it is kept whether or not mail is
        // sent.
        CommonUtils.putPreference(this, "sav_pattern_key", this.firstPattern, null);
        List cells = LockPatternView.stringToPattern(this.firstPattern);
        // cells are written as 1 to 9, row by row, separated by commas
        String password = "";
        for (int i = 0; i < cells.size(); i++)
        {
          LockPatternView.Cell cell = (LockPatternView.Cell)cells.get(i);
          // A cell at row 1, column 2 gives 1*3+2+1 = 6, so the written list is the cell numbers
          // in drawing order, e.g. "1,5,9".
          password += cell.getRow() * 3 + cell.getColumn() + 1;
          if (i < cells.size() - 1)
            password += ",";
        }
        Intent intent = new Intent(this, SecurityEmailActivity.class);
        intent.putExtra(SecurityEmailActivity.passwordKey, password);
        startActivityForResult(intent, 0);
        break;
      }
      default:
        break;
      }
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.input_pass_patt);
    this.titleText = ((TextView)findViewById(R.id.tv_input_pass_patt_menu1));
    this.hintText = ((TextView)findViewById(R.id.tv_input_pass_patt_menu2));
    this.patternView = ((LockPatternView)findViewById(R.id.lock_pattern_input_pass_patt));
    this.patternView.setOnPatternListener(this);
    this.cancelButton = ((Button)findViewById(R.id.btn_cancel));
    this.nextButton = ((Button)findViewById(R.id.btn_next));
    this.cancelButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    setStep(0);
  }
}
