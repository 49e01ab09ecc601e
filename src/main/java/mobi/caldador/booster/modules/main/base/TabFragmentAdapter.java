/*
 * Supplies pager pages by reflectively instantiating a Fragment from the class array given at
 * construction, so getCount is that array's length. It also remembers which page the pager last
 * made primary. Titles come separately through setTitles, and they must be set with at least
 * getCount entries before the pager asks for a title.
 */
package mobi.caldador.booster.modules.main.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private Class<?>[] fragmentClasses;
    private String[] titles;
    private Fragment currentFragment;

    public TabFragmentAdapter(FragmentManager fm, Class<?>[] fragmentClasses) {
        super(fm);

        this.fragmentClasses = fragmentClasses;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }

    public void setTitles(String[] items) {
        this.titles = items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    private Fragment createFragment(int index) {
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. On any failure the stack
            // trace is printed and null is returned to the pager.
            fragment = (Fragment) fragmentClasses[index].newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this with the page it treats as current. currentFragment keeps the last
        // Fragment reported and stays null until the first call.
        if (object != null && object instanceof Fragment) {
            this.currentFragment = (Fragment) object;
        }
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

}
