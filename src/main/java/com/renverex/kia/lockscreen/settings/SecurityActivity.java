/*
 * Settings screen that picks the lock type (none, pattern or PIN) and stores it as "0", "1" or "2"
 * under security_type_key. Each option has a touch row and a checkbox, both routed to onClick.
 * selectSecurityType keeps exactly one box checked, remembers the choice in selectedId and writes
 * the preference. None applies at once, while pattern and PIN first start their input activities
 * with request codes 111 and 222. They are applied only when that activity returns RESULT_OK; any
 * other result re-applies selectedId, undoing the toggle the click caused.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.BaseActivity;
import com.renverex.util.CommonUtils;
import com.renverex.util.Logger;

public class SecurityActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Stored values are strings; the pattern and PIN values are public so other classes can compare
   * against the stored type.
   */
  private static String noneValue = "0";
  public static String patternValue = "1";
  public static String pinValue = "2";
  public static String typeKey = "security_type_key";
  private CheckBox noneCheckBox;
  private CheckBox patternCheckBox;
  private CheckBox pinCheckBox;
  /**
   * View id of the option last applied, used to restore the boxes when a pattern or PIN setup does
   * not return RESULT_OK.
   */
  private int selectedId;

  /**
   * Expects one of the three touch-row ids; any other id unchecks all three boxes and writes
   * nothing, but is still kept in selectedId.
   */
  private void selectSecurityType(int viewId)
  {
    this.selectedId = viewId;
    this.noneCheckBox.setChecked(viewId == R.id.touch_layout_security_none);
    this.patternCheckBox.setChecked(viewId == R.id.touch_layout_security_pattern);
    this.pinCheckBox.setChecked(viewId == R.id.touch_layout_security_pin);
    switch (viewId)
    {
    case R.id.touch_layout_security_none:
      CommonUtils.putPreference(this, typeKey, noneValue, null);
      break;
    case R.id.touch_layout_security_pattern:
      CommonUtils.putPreference(this, typeKey, patternValue, null);
      break;
    case R.id.touch_layout_security_pin:
      CommonUtils.putPreference(this, typeKey, pinValue, null);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Logger.debug("resultCode : " + resultCode);
    // 111 and 222 are the request codes used in onClick for the pattern and PIN activities.
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
      case 111:
        selectSecurityType(R.id.touch_layout_security_pattern);
        break;
      case 222:
        selectSecurityType(R.id.touch_layout_security_pin);
        break;
      default:
        break;
      }
    }
    else
    {
      // restore the previous selection
      selectSecurityType(this.selectedId);
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.touch_layout_security_none:
      // A tap on the row forces the box on and falls into the checkbox case, so both paths end in
      // the same branch.
      if (!this.noneCheckBox.isChecked())
        this.noneCheckBox.setChecked(true);
      // fall through
    case R.id.checkbox_security_none:
      if (this.noneCheckBox.isChecked())
      {
        CommonUtils.putPreference(this, typeKey, noneValue, null);
        selectSecurityType(R.id.touch_layout_security_none);
      }
      else
        this.noneCheckBox.setChecked(true);
      break;
    case R.id.touch_layout_security_pattern:
      // Pattern is not applied here; the box may toggle meanwhile and onActivityResult sets all
      // boxes again.
      startActivityForResult(new Intent(this, SecurityInputPatternActivity.class), 111);
      break;
    case R.id.checkbox_security_pattern:
      startActivityForResult(new Intent(this, SecurityInputPatternActivity.class), 111);
      break;
    case R.id.touch_layout_security_pin:
      // PIN likewise waits for SecurityInputPinActivity to return RESULT_OK under request code
      // 222.
      startActivityForResult(new Intent(this, SecurityInputPinActivity.class), 222);
      break;
    case R.id.checkbox_security_pin:
      startActivityForResult(new Intent(this, SecurityInputPinActivity.class), 222);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.launcher_setting_security);
    findViewById(R.id.touch_layout_security_none).setOnClickListener(this);
    findViewById(R.id.touch_layout_security_pattern).setOnClickListener(this);
    findViewById(R.id.touch_layout_security_pin).setOnClickListener(this);
    this.noneCheckBox = ((CheckBox)findViewById(R.id.checkbox_security_none));
    this.patternCheckBox = ((CheckBox)findViewById(R.id.checkbox_security_pattern));
    this.pinCheckBox = ((CheckBox)findViewById(R.id.checkbox_security_pin));
    this.noneCheckBox.setOnClickListener(this);
    this.patternCheckBox.setOnClickListener(this);
    this.pinCheckBox.setOnClickListener(this);
    // A missing preference (null) or any unknown value falls through to "none", which also writes
    // "0".
    String type = CommonUtils.getPreference(this, typeKey, null);
    if (patternValue.equals(type))
    {
      selectSecurityType(R.id.touch_layout_security_pattern);
      return;
    }
    if (pinValue.equals(type))
    {
      selectSecurityType(R.id.touch_layout_security_pin);
      return;
    }
    selectSecurityType(R.id.touch_layout_security_none);
  }
}
