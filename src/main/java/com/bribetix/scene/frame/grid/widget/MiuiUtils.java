/*
 * Static helpers that identify the system build from system properties and Build fields, read
 * install flags of a fixed package, and open system settings screens. Both flag checks return
 * false unless isMiuiV5 passes. Every method catches its own exceptions, so a failure becomes
 * false or a silent no-op.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

/**
 * 小米系统工具类
 */
public class MiuiUtils {

    /**
     * 检查预装应用是否是预装模式
     */
    public static boolean hasPreinstalledFlag(Context context) {

        if (!MiuiUtils.isMiuiV5()) {
            return false;
        }

        try {
            // The package name is hard-coded and is the one the app's R class lives in. If the
            // package is missing, the lookup throws and the catch returns false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.bribetix.scene.frame.lovephotobt", 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Packages with FLAG_SYSTEM are excluded before the mask test below.
            if (isSystemApp(applicationInfo)) {
                return false;
            }
            return (applicationInfo.flags & 0x40000000) != 0;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查预装应用是否可删除
     */
    public static boolean hasRemovableFlag(Context context) {

        if (!MiuiUtils.isMiuiV5()) {
            return false;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.bribetix.scene.frame.lovephotobt", 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Two exact flag values are rejected first. Any other value returns true only when bit
            // 0x8000000 is clear.
            if (109624900 == applicationInfo.flags
                    || 109624902 == applicationInfo.flags) {
                return false;
            }
            return (applicationInfo.flags & 0x8000000) == 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断当然系统是否miui v5
     */
    public static boolean isMiuiV5() {
        // A missing property yields the fallback string, which never equals V5, so that case fails
        // before the build check runs.
        return "V5".equals(SystemProperties.get("ro.miui.ui.version.name", "unkonw"))
                && isMiuiV5Build();
    }

    /**
     * 是否为miui v6
     */
    public static boolean isMiuiV6() {
        return "V6".equals(SystemProperties.get("ro.miui.ui.version.name", "unkonw"));
    }

    public static boolean isMiui() {
        boolean result = false;
        try {
            // A match in any one of the Build fields or in the version-name property is enough. A
            // null field just skips its clause, and an exception leaves result false.
            result = Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")
                    || Build.MODEL != null && Build.MODEL.contains("MI-ONE")
                    || Build.DEVICE != null && Build.DEVICE.contains("mione")
                    || Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
                    || Build.PRODUCT != null && Build.PRODUCT.contains("mione")
                    || "V5".equals(SystemProperties.get("ro.miui.ui.version.name", "unkonw"));
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 判断Miui的版本号是否为v5及以上
     */
    public static boolean isMiuiV5Build() {
        try {
            String miVersion = SystemProperties.get(
                    "ro.build.version.incremental", "unkonw");
            // JLB21.5 parses 21.5, which is below 22, so it returns false. JLB22 falls through to
            // the final return true. A non-numeric tail throws, and the catch returns false.
            if (miVersion.startsWith("JLB")) {
                String ver = miVersion.substring(3, miVersion.length());
                if (Float.valueOf(ver) < 22.0f) {
                    return false;
                }
            } else if (miVersion.startsWith("JX")) {
                return true;
            } else if (miVersion.startsWith("JH")) {
                return true;
            } else if (miVersion.startsWith("KH")) {
                return true;
            } else if (miVersion.startsWith("JMA")) {
                // Parses everything after the first seven characters. A value of seven characters
                // or fewer throws, and the catch returns false.
                String ver = miVersion.substring(7, miVersion.length());
                if (Float.valueOf(ver) < 1.0f)
                    return false;
            } else if (miVersion.startsWith("HBJ")) {
                return true;
            } else if (miVersion.startsWith("KX")) {
                return true;
            } else if (miVersion.equals("3.3.29")) {
                return true;
            } else {
                String[] versions = miVersion.split("\\.");
                String[] compareVersions = "3.3.29".split("\\.");
                if (versions.length > compareVersions.length) {
                    return true;
                } else if (versions.length <= compareVersions.length) {
                    for (int i = 0; i < versions.length; i++) {
                        int mi = Integer.valueOf(versions[i]);
                        int compare = Integer.valueOf(compareVersions[i]);
                        if (mi > compare) {
                            return true;
                        } else if (mi < compare) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * 进入权限中心。
     */
    public static void openPermissionCenter(Context context) {
        try {
            //跳转到权限设置页
            Intent intent = new Intent();
            // Targets an explicit package and class. If that activity cannot be started, the catch
            // logs the exception's message under a fixed tag.
            ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("MIUIV5Helper", e.getMessage());
        }
    }

    /**
     * 打开应用详情
     */
    public static void openAppDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details screen reads the target from a package: scheme URI built from the given
            // name. A failed start is ignored.
            Uri pkg = Uri.fromParts("package", packageName, null);
            intent.setData(pkg);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开开发者选项
     */
    public static void openDeveloperSettings(Context context) {
        try {
            // A failure to start this screen is caught and ignored, so callers get no signal.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
