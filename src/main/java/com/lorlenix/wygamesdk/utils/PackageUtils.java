/*
 * Reports whether a package name appears among the installed packages that PackageManager returns
 * to this app, by collecting their names and testing membership.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * 查询包是否存在
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        // A null list leaves the name list empty, so the result is false. The check is
        // case-sensitive and uses exact equality.
        List<PackageInfo> pInfo = pManager.getInstalledPackages(0);
        List<String> list = new ArrayList<>();
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                list.add(pInfo.get(i).packageName);
            }
        }
        return list.contains(packageName);
    }
}
