/*
 * phone_login_tag and email_login_tag: an account (phone number or email address) and the verify
 * code sent to it. "Get code" asks the login adapter to send a code, "Log in" logs in with the
 * account and the code; the provider sets the adapter right after the window shows. The window is
 * also the app.login.LoginView that UiController.showLoginView returns.
 */
package dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.login.LoginDialogBase;
import app.login.LoginView;
import com.common.account.adapter.AbstractLoginAdapter;
import com.common.game.R;

import region.RegionHelper;

public class CodeLoginWindow extends LoginDialogBase implements LoginView {
    private AbstractLoginAdapter loginAdapter;
    private EditText accountInput;
    private EditText codeInput;
    private TextView messageText;

    public CodeLoginWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_code);
        boolean phone = "phone_login_tag".equals(tag);
        ((TextView) findViewById(R.id.com_login_code_title)).setText(phone ? R.string.com_login_phone_title : R.string.com_login_email_title);
        accountInput.setHint(phone ? R.string.com_login_phone_hint : R.string.com_login_email_hint);
        accountInput.setInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        accountInput = viewGroup.findViewById(R.id.com_login_code_account);
        codeInput = viewGroup.findViewById(R.id.com_login_code_input);
        messageText = viewGroup.findViewById(R.id.com_login_code_message);
        viewGroup.findViewById(R.id.com_login_code_send).setOnClickListener(v -> loginAdapter.getVerifyCode(accountInput.getText().toString().trim()));
        viewGroup.findViewById(R.id.com_login_code_login).setOnClickListener(v ->
                loginAdapter.login(accountInput.getText().toString().trim(), codeInput.getText().toString().trim()));
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        this.loginAdapter = adapter;
    }

    @Override
    public void showLoading() {
        messageText.setText(R.string.com_login_loading);
    }

    @Override
    public void showError(String message) {
        messageText.setText(message);
    }

    @Override
    public void showLoginData(RegionHelper data) {
    }

    @Override
    public boolean isActive() {
        return isAttachedToWindow();
    }
}
