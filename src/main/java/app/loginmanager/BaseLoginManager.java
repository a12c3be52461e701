/*
 * Base for login managers: it holds the LoginProcessor singleton as session and a log helper that
 * prefixes "LoginManager ---".
 */
package app.loginmanager;

import velraLin.LoginProcessor;

import com.common.account.utils.AccountUtils;

public abstract class  BaseLoginManager {
    protected LoginProcessor session = LoginProcessor.getInstance();

    protected void log(String m) {
        AccountUtils.logDebug("LoginManager ---" + m);
    }

}
