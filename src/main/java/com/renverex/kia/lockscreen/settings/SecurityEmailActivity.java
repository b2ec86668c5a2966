/*
 * Dimmed dialog that offers to mail the newly set password, received in the password_key extra, to
 * an address the user types. "No" returns RESULT_CANCELED. "Yes" checks the address, then opens a
 * chooser for an ACTION_SEND built from string resources around the password and closes without
 * setting a result. Back with an empty field returns RESULT_FIRST_USER, the one result the pattern
 * and PIN screens treat as "stay open". Every other result makes them finish with RESULT_OK.
 */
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
    String email = this.emailEdit.getText().toString();
    if ((email == null) || ("".equals(email)))
      setResult(RESULT_FIRST_USER);
    super.onBackPressed();
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.security_send_no:
      setResult(RESULT_CANCELED);
      finish();
      break;
    case R.id.security_send_yes:
    {
      String email = this.emailEdit.getText().toString();
      if ((email == null) || (!Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", email.trim())))
      {
        Toast.makeText(this, R.string.security_this_is_not_email, Toast.LENGTH_SHORT).show();
      }
      else
      {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email.trim() });
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.security_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.security_mail_text1) + this.password + getString(R.string.security_mail_text2));
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        // No result is set, so the caller sees RESULT_CANCELED and treats setup as finished.
        finish();
      }
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    params.dimAmount = 0.5F;
    getWindow().setAttributes(params);
    setContentView(R.layout.send_email_dlg_view);
    this.password = getIntent().getStringExtra(passwordKey);
    this.emailEdit = ((EditText)findViewById(R.id.email));
    findViewById(R.id.security_send_no).setOnClickListener(this);
    findViewById(R.id.security_send_yes).setOnClickListener(this);
  }
}
