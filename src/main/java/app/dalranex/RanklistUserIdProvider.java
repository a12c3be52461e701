/*
 * The country that the player's rank list entries are given: the device's country.
 */
package app.dalranex;

import com.common.common.UserApp;

class RanklistUserIdProvider {
    static String getOsCountryCode() {
        return UserApp.getOsCountryCode(UserApp.curApp());
    }
}
