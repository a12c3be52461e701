/*
 * The SDK's side of the game's start: told when the game's first scene has loaded.
 */
package gamekit;

import com.common.common.utils.LogUtils;

public class GameSdkHelper {

    public static void onFirstSceneLoadEnd() {
        LogUtils.d("GameSdkHelper", "the game's first scene is loaded");
    }
}
