/*
 * Whether the ad networks must treat the user as a child (COPPA, under 13): the game's age rating
 * (compliance.UnderAgeHelper, the youngest age it suits; 0 when it has none) admits players under 13.
 */
package adutils;

import compliance.UnderAgeHelper;

public class AgeRestrictionUtil {

    public static boolean isAgeRestrictedUser() {
        int level = UnderAgeHelper.getUnderAgeLimitLevel();
        return level > 0 && level < 13;
    }
}
