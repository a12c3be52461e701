/*
 * The Google Play group the app's purchases are verified under: the channel group of the app's
 * settings.
 */
package billing;

import com.common.common.utils.ChannelUtil;

public class GoogleGroupProvider {
    private static final GoogleGroupProvider instance = new GoogleGroupProvider();

    public static GoogleGroupProvider getInstance() {
        return instance;
    }

    public String getGroup() {
        return ChannelUtil.getInstance().getChannelGroupMeta();
    }
}
