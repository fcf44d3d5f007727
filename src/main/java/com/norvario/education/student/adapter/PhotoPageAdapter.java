/*
 * Pages through a list of images with one fragment per image, built from its big-image URL and
 * name. Fragments are cached by position so that each position is built once and then reused.
 */
package com.norvario.education.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.student.course.ListeningPicPreviewFragment;

import java.util.HashMap;
import java.util.List;

public class PhotoPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Cache of built fragments, keyed by page position; it is never cleared, so a position keeps
     * its first fragment even if the list changes.
     */
    HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
    private List<ImageInfo> allImageInfo;

    public PhotoPageAdapter(FragmentManager fragmentManager, List<ImageInfo> arrayList) {
        super(fragmentManager);
        allImageInfo = arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentHashMap.get(position) == null) {
            // The fragment gets the image's bigImageUrl field and its name; a position past the
            // end of the list throws from get.
            Fragment fragment = ListeningPicPreviewFragment.newInstance(allImageInfo.get(position).bigImageUrl,allImageInfo.get(position).getName());
            fragmentHashMap.put(position, fragment);
        }
        return fragmentHashMap.get(position);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor, which is held by reference, so its size at
        // call time is used.
        return allImageInfo.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged; re-instantiation calls getItem, which hands back the cached
        // fragment.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
