/*
 * Maps Android permission names to Chinese display labels, filled once by an instance initializer
 * in an anonymous HashMap subclass when the class loads.
 */
package com.calmenia.health.permissions;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class PermissionsHint {
    public static final Map<String, String> PERMISSIONS_HINT = new HashMap<String, String>() {{
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        put(Manifest.permission.READ_PHONE_STATE, "手机状态权限");
        put(Manifest.permission.ACCESS_FINE_LOCATION,"位置权限");
    }};
}
