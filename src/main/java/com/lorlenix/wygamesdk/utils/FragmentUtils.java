package com.lorlenix.wygamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 页面切换: 都加入返回栈, 关闭页面时用 popBackStack() 回到上一页.
 * 这些方法会在 onCreateView 里被调用, 所以只用 commit(), 不立即执行.
 */
public class FragmentUtils {

    /**
     * 叠加到当前页面之上, 下面的页面保留
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 替换当前页面
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 显示新页面(替换当前页面)
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        replaceFragment(fragmentManager, fragment, containerId);
    }
}
