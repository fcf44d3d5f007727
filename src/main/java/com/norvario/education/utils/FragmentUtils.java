package com.norvario.education.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment 的添加、切换、回退。添加时以类名作 tag 和回退栈名，
 * findFragment / popToFragment 按类名查找。
 */
public class FragmentUtils {

    /**
     * 返回键处理：页面把返回键交给当前可见的 Fragment，由它决定是否拦截。
     */
    public interface OnBackClickListener {
        boolean onBackClick();
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        addFragment(fm, fragment, containerId, false, false);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId, boolean isHide) {
        addFragment(fm, fragment, containerId, isHide, false);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId, boolean isHide, boolean isAddStack) {
        FragmentTransaction ft = fm.beginTransaction();
        add(ft, fragment, containerId, isHide, isAddStack);
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏 hideFragment，添加 addFragment；加入回退栈时返回会重新显示 hideFragment。
     */
    public static void hideAddFragment(FragmentManager fm, Fragment hideFragment, Fragment addFragment, int containerId,
                                       boolean isHide, boolean isAddStack) {
        FragmentTransaction ft = fm.beginTransaction();
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }
        add(ft, addFragment, containerId, isHide, isAddStack);
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加一组 Fragment，只显示第 showIndex 个。
     */
    public static void addFragments(FragmentManager fm, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            add(ft, fragments.get(i), containerId, i != showIndex, false);
        }
        ft.commitAllowingStateLoss();
    }

    private static void add(FragmentTransaction ft, Fragment fragment, int containerId, boolean isHide, boolean isAddStack) {
        String name = fragment.getClass().getName();
        ft.add(containerId, fragment, name);
        if (isHide) {
            ft.hide(fragment);
        }
        if (isAddStack) {
            ft.addToBackStack(name);
        }
    }

    /**
     * 显示 fragment，隐藏同一 FragmentManager 里的其它 Fragment。
     */
    public static void hideAllShowFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other != null) {
                ft.hide(other);
            }
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public static void hideFragments(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static void removeAllFragments(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static Fragment findFragment(FragmentManager fm, Class<? extends Fragment> cls) {
        return fm.findFragmentByTag(cls.getName());
    }

    /**
     * 回退栈出栈一次；栈空时返回 false。
     */
    public static boolean popFragment(FragmentManager fm) {
        if (fm.isStateSaved() || fm.getBackStackEntryCount() == 0) {
            return false;
        }
        return fm.popBackStackImmediate();
    }

    /**
     * 退回到 cls 那一层，isIncludeSelf 时连它一起退掉。
     */
    public static boolean popToFragment(FragmentManager fm, Class<? extends Fragment> cls, boolean isIncludeSelf) {
        if (fm.isStateSaved()) {
            return false;
        }
        return fm.popBackStackImmediate(cls.getName(), isIncludeSelf ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /**
     * 把返回键交给可见的 Fragment（后加的先问）；有一个处理了就返回 true。
     */
    public static boolean dispatchBackPress(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isResumed() && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof OnBackClickListener && ((OnBackClickListener) fragment).onBackClick()) {
                return true;
            }
        }
        return false;
    }
}
