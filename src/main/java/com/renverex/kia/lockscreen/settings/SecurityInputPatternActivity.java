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
  private int step;
  private String firstPattern;
  boolean patternValid;

  private void setStep(int paramInt)
  {
    this.step = paramInt;
    switch (this.step)
    {
    default:
      return;
    case 0:
      this.titleText.setText(R.string.private_patt_input_menu1);
      this.hintText.setText(R.string.private_patt_input_menu2);
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(4);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 1:
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(4);
      this.cancelButton.setEnabled(false);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 2:
      this.nextButton.setEnabled(true);
      this.nextButton.setVisibility(0);
      this.cancelButton.setEnabled(true);
      this.cancelButton.setText(getString(R.string.btn_retry));
      this.nextButton.setText(getString(R.string.btn_continue));
      return;
    case 3:
      this.titleText.setText(R.string.private_patt_input_menu1_step2);
      this.hintText.setText(R.string.private_patt_input_menu2);
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(4);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_complete));
      return;
    case 4:
      this.nextButton.setEnabled(false);
      this.nextButton.setVisibility(4);
      this.cancelButton.setEnabled(true);
      this.cancelButton.setText(getString(R.string.btn_cancel));
      this.nextButton.setText(getString(R.string.btn_complete));
      return;
    case 5:
    }
    this.nextButton.setEnabled(true);
    this.nextButton.setVisibility(0);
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
  public final void onPatternComplete(List paramList)
  {
    this.patternValid = false;
    if (paramList.size() < 4)
    {
      this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
      this.hintText.setText(R.string.private_patt_input_4over);
      new PatternInputResetHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 1000L);
      return;
    }
    String str1;
    switch (this.step)
    {
    default:
      return;
    case 1:
      this.firstPattern = LockPatternView.patternToString(paramList);
      this.hintText.setText(R.string.private_patt_input_menu2_complete);
      setStep(2);
      return;
    case 4:
    }
    // the second drawing must match the first one
    str1 = LockPatternView.patternToString(paramList);
    if (this.firstPattern.equals(str1))
    {
      this.hintText.setText(R.string.private_patt_input_menu2_complete);
      setStep(5);
      return;
    }
    this.hintText.setText(R.string.private_patt_input_menu2_wrong);
    this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
    new PatternInputRetryHandler(this, getMainLooper()).sendEmptyMessageDelayed(0, 1000L);
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt2 != 1)
    {
      setResult(-1);
      finish();
    }
  }

  @Override
  public void onBackPressed()
  {
    setResult(0);
    super.onBackPressed();
  }

  @Override
  public void onClick(View paramView)
  {
    switch (this.step)
    {
    case 0:
    case 3:
      if (paramView.getId() == R.id.btn_cancel)
      {
        setResult(0);
        finish();
      }
      break;
    case 2:
      switch (paramView.getId())
      {
      case R.id.btn_cancel:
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
      if (paramView.getId() == R.id.btn_cancel)
      {
        setResult(0);
        finish();
      }
      break;
    case 5:
      switch (paramView.getId())
      {
      case R.id.btn_cancel:
        setStep(3);
        this.patternView.clearPattern();
        break;
      case R.id.btn_next:
      {
        CommonUtils.putPreference(this, "sav_pattern_key", this.firstPattern, null);
        List localList = LockPatternView.stringToPattern(this.firstPattern);
        // cells are written as 1 to 9, row by row, separated by commas
        String str = "";
        for (int i = 0; i < localList.size(); i++)
        {
          LockPatternView.Cell localCell = (LockPatternView.Cell)localList.get(i);
          StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str));
          int k = localCell.getRow() * 3;
          str = localStringBuilder.append(localCell.getColumn() + k + 1).toString();
          if (i < -1 + localList.size())
            str = new StringBuilder(String.valueOf(str)).append(",").toString();
        }
        Intent localIntent = new Intent(this, SecurityEmailActivity.class);
        localIntent.putExtra(SecurityEmailActivity.passwordKey, str);
        startActivityForResult(localIntent, 0);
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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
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
