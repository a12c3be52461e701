/*
 * Operations a login screen exposes: finishing, loading and error states, showing RegionHelper
 * data, taking a login adapter, and reporting whether it is active.
 */
package app.login;

import com.common.account.adapter.AbstractLoginAdapter;

import region.RegionHelper;

public interface LoginView {

    void finish();

    void showLoading();

    void showError(String message);

    void showLoginData(RegionHelper data);

    void setLoginAdapter(AbstractLoginAdapter adapter);

    boolean isActive();
}
