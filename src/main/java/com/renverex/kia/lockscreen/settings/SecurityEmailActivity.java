package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.BaseActivity;

import java.util.regex.Pattern;

public class SecurityEmailActivity extends BaseActivity
  implements View.OnClickListener
{
  public static String passwordKey = "password_key";
  private EditText emailEdit;
  private String password;

  @Override
  public void onBackPressed()
  {
    String str = this.emailEdit.getText().toString();
    if ((str == null) || ("".equals(str)))
      setResult(1);
    super.onBackPressed();
  }

  @Override
  public void onClick(View paramView)
  {
    int i = 0;
    switch (paramView.getId())
    {
    case R.id.security_send_no:
      setResult(0);
      finish();
      break;
    case R.id.security_send_yes:
    {
      String str1 = this.emailEdit.getText().toString();
      if ((str1 == null) || (!Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", str1.trim())))
      {
        Toast.makeText(this, R.string.security_this_is_not_email, 0).show();
      }
      else
      {
        Intent localIntent1 = new Intent("android.intent.action.SEND");
        localIntent1.setType("plain/text");
        localIntent1.putExtra("android.intent.extra.EMAIL", new String[] { str1.trim() });
        localIntent1.putExtra("android.intent.extra.SUBJECT", getString(R.string.security_mail_subject));
        String str2 = getString(R.string.security_mail_text1);
        String str3 = new StringBuilder(String.valueOf(str2)).append(this.password).toString();
        localIntent1.putExtra("android.intent.extra.TEXT", new StringBuilder(String.valueOf(str3)).append(getString(R.string.security_mail_text2)).toString());
        startActivity(Intent.createChooser(localIntent1, "Choose an Email client :"));
        i = 1;
      }
      if (i != 0)
        finish();
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
    localLayoutParams.flags = 2;
    localLayoutParams.dimAmount = 0.5F;
    getWindow().setAttributes(localLayoutParams);
    setContentView(R.layout.send_email_dlg_view);
    this.password = getIntent().getStringExtra(passwordKey);
    this.emailEdit = ((EditText)findViewById(R.id.email));
    findViewById(R.id.security_send_no).setOnClickListener(this);
    findViewById(R.id.security_send_yes).setOnClickListener(this);
  }
}
