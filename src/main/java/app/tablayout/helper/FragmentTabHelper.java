/*
 * Shows one fragment at a time in a single container. The constructor adds every fragment hidden,
 * then shows index 0. setCurrentTab shows the chosen fragment and hides the rest. Fragments stay
 * added and are only hidden, so switching tabs keeps them instead of recreating them.
 * getCurrentFragment reads from currentIndex.
 */
package app.tablayout.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentTabHelper {
    public FragmentManager fragmentManager;
    public int containerId;
    public ArrayList<Fragment> fragments; // 保存所有Fragment的列表
    public int currentIndex; // 当前显示的Fragment的索引

    public FragmentTabHelper(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // This must follow the field assignments, since it reads fragments and containerId.
        setupFragments();
    }

    private void setupFragments() {
        FragmentTransaction transaction;
        // 添加所有Fragment到容器并先隐藏
        for (Fragment fragment : fragments) {
            transaction = fragmentManager.beginTransaction();
            // Each fragment is added and hidden in its own committed transaction before the first
            // one is shown.
            transaction.add(containerId, fragment).hide(fragment).commit();
        }
        setCurrentTab(0); // 默认显示第一个Tab
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    // 根据索引显示对应的Fragment
    public void setCurrentTab(int index) {
        FragmentTransaction transaction;
        // 显示选中的Fragment，隐藏其余Fragment
        for (int i = 0; i < fragments.size(); i++) {
            transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        // currentIndex is stored even when index matches no fragment; in that case every fragment
        // has just been hidden.
        currentIndex = index;
    }
}
