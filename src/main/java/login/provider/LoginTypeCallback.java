/*
 * Routes the login type picked on the main loading page. Phone and email open their own login
 * views through the provider, and any other type goes to the login processor's adapter login, each
 * with the same result callback. Dismissing closes the main page, reports a logout event and
 * cancels the login.
 */
package login.provider;

import android.content.Context;

import app.crypto.XorDecoder;

import com.common.account.utils.LoginEventReporter;
import com.common.account.utils.LoginFormat;

import velraLin.LoginProcessor;

import callback.CallbackDefaults;
import app.listener.LoginResultCallback;
import callback.LoginTypeListener;

class LoginTypeCallback implements LoginTypeListener
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    LoginTypeCallback(final LoginViewProviderImpl provider, final LoginResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onLoginTypeSelected(final Context context, final String loginType) {
        this.provider.logStep("" + loginType);
        if (LoginFormat.PHONE.getLoginType().equals(loginType)) {
            this.provider.showPhoneLogin(this.callback);
        }
        else if (LoginFormat.EMAIL.getLoginType().equals(loginType)) {
            this.provider.showEmailLogin(this.callback);
        }
        else {
            // Any type other than phone or email, including an unrecognised string, is passed on
            // unchanged.
            LoginProcessor.getInstance().loginWithAdapter(loginType, this.callback);
        }
    }

    @Override
    public void onDisMiss() {
        this.provider.logStep("");
        // Only the main loading tag is closed here. Other open tags are left to their own
        // handlers.
        this.provider.uiController.dismiss("loading_main_tag");
        LoginEventReporter.reportLogout(XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
        this.callback.onLoginCancel(-1);
    }

    @Override
    public void onNoUiMiss() {
        CallbackDefaults.handleNoUi(this);
    }
}
