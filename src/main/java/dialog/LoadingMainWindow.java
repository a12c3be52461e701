/*
 * loading_main_tag, the login-type choice: one button for each login type that the app supports
 * (LoginAdapterManager's support list), named by the string com_login_type_<login format>. A tap
 * hands the type to the LoginTypeListener. The provider closes the window once the login has
 * succeeded.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import callback.LoginTypeListener;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.game.R;

import java.util.Locale;

import resources.AppNameProvider;

public class LoadingMainWindow extends CallbackWindow {

    public LoadingMainWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_main);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        ViewGroup typeList = viewGroup.findViewById(R.id.com_login_type_list);
        for (LoginSupportItemInfo item : LoginAdapterManager.getInstance().getAppSupportLoginType()) {
            String loginType = item.getLoginType();
            Button button = new Button(getContext());
            button.setText(typeName(loginType));
            button.setOnClickListener(v -> ((LoginTypeListener) callback).onLoginTypeSelected(getContext(), loginType));
            typeList.addView(button);
        }
    }

    private String typeName(String loginType) {
        for (LoginFormat format : LoginFormat.values()) {
            if (format.getLoginType().equals(loginType)) {
                return AppNameProvider.getString(getContext(), "com_login_type_" + format.name().toLowerCase(Locale.ROOT));
            }
        }
        return loginType;
    }
}
