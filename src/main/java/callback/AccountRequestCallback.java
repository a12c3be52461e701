/*
 * Account request callback that reads the reply as a LoginResultBean: onSuccess with the bean,
 * onFail with the server's code and message, offLine when the token has expired.
 */
package callback;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class AccountRequestCallback implements LoginCallback {

    public abstract void onSuccess(LoginResultBean loginResultBean);

    public abstract void onFail(String code, String message);

    public abstract void offLine();

    @Override
    public void serverSuccess(JSONObject result, String key) {
        onSuccess(new Gson().fromJson(result.toString(), LoginResultBean.class));
    }

    @Override
    public void serverFail(String msg, String code, String key) {
        onFail(code, msg);
    }

    @Override
    public void userOffLine(String key) {
        offLine();
    }
}
