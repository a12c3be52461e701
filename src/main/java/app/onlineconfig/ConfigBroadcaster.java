/*
 * Hands each new set of online parameters on: the values of the extra files that the config server
 * pointed to (OSS) join the parameters.
 */
package app.onlineconfig;

import java.util.concurrent.ConcurrentHashMap;

class ConfigBroadcaster {

    static void dispatch(ConcurrentHashMap<String, String> params) {
        OssConfigLoader.loadOssConfig(params);
    }
}
