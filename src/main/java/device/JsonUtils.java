/*
 * Serializes a String-keyed HashMap to JSON through one shared Gson instance.
 */
package device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Json工具类
 */
public class JsonUtils {
    // 创建一次，重复使用（线程安全）
    public static final Gson gson = new Gson();

    // 创建一次，重复使用
    public static final Type mapType = new TypeToken<HashMap<String, Object>>(){}.getType();

    /**
     * 将HashMap对象转换为json字符串
     */
    public static String toJson(HashMap<String, Object> hashmap) {
        // Passing the prebuilt map type makes Gson serialize by the declared generic type rather
        // than the argument's runtime class.
        return gson.toJson(hashmap, mapType);
    }
}
