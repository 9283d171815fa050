/*
 * Static helpers for Android runtime permissions: checking that all are granted, requesting them
 * with an optional explanation dialog, splitting the system's results, and sending the user to app
 * settings after a "never ask again" denial. Results reach a receiver that implements
 * PermissionCallbacks. When everything asked for is granted, they also reach its zero-argument
 * methods annotated with AfterPermissionGranted. The activity's own result callback must forward
 * to onRequestPermissionsResult for either path to run.
 */
package com.calmenia.health.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先说明理由）、分发申请结果
 */
public class EasyPermissions {

    /**
     * 申请结果的回调，由发起申请的页面实现
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Gets the denied subset, either from a system result or from a cancelled rationale
         * dialog; in the cancel case the list comes from a fresh permission check.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 是否已拥有全部权限
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first missing permission; with no permissions passed, the loop never runs
        // and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限。系统建议说明理由时，先弹出 rationale 对话框，确定后再申请，取消则按被拒绝回调
     */
    public static void requestPermissions(final Activity activity, String rationale,
            final int requestCode, final String... perms) {
        // Ors across all permissions, so one permission needing an explanation makes the dialog
        // show for the whole batch.
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!shouldShowRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
        // below always decides.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling is reported as a denial, but only to an activity implementing
                        // the callbacks; otherwise nothing happens and no request is made.
                        if (activity instanceof PermissionCallbacks) {
                            List<String> denied = new ArrayList<String>();
                            for (String perm : perms) {
                                if (!hasPermissions(activity, perm)) {
                                    denied.add(perm);
                                }
                            }
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
                        }
                    }
                })
                .show();
    }

    /**
     * 把系统的申请结果分给 receiver：通过的与被拒的分别回调；全部通过时，再调用 receiver 自己的类中
     * 声明的、无参数的、注解了同一请求码的 {@link AfterPermissionGranted} 方法
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // Results are paired with permissions by index. An empty result, which the system can
        // return when the request is interrupted, produces no callbacks at all.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receiver instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
        // Annotated methods run only when every permission in this result was granted; a mixed
        // result triggers both callbacks above but no annotated method.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    /**
     * 被拒的权限中有“不再询问”的，弹框说明，确定则打开本应用的系统设置页。弹框时返回 true
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String rationale,
            int positiveButton, int negativeButton,
            DialogInterface.OnClickListener negativeButtonOnClickListener, List<String> deniedPerms) {
        // The first denied permission with no rationale opens the dialog, and the method returns
        // at once, so one call shows at most one dialog; an empty list returns false.
        for (String perm : deniedPerms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's own details page in system settings, found by a
                                // package URI built from the activity's package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(negativeButton, negativeButtonOnClickListener)
                        .show();
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods covers every access level but only the receiver's own class, so
        // annotated methods inherited from a superclass are not found.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            // Skips methods with another request code or any parameters, since they are invoked
            // with no arguments.
            if (ann == null || ann.value() != requestCode || method.getParameterTypes().length != 0) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(receiver);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the invocation wrapper so the caller sees the exception the annotated
                // method itself threw, wrapped once in a RuntimeException.
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
