/*
 * The data that app.login.LoginView.showLoginData receives; no member of it is read anywhere.
 */
package region;

public class RegionHelper {
}
