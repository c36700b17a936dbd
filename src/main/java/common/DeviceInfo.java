/*
 * Builds a fresh map of request parameters on each call: the app name from AppIdentity, the device
 * model and the SDK level as decimal text, such as "33".
 */
package common;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import appsetup.AppIdentity;

public class DeviceInfo {
    public static Map<String, String> collect() {
        Map<String, String> params = new HashMap<>();
        params.put("app", AppIdentity.getInstance().getName());
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
