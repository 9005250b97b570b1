/*
 * Supplies fragments and their tab titles by position. The page count comes from fragments, so
 * titles needs at least as many entries.
 */
package cn.melvirio.aframework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器，页标题取自 titles（供 TabLayout.setupWithViewPager 使用）
 */
public class ZmPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments;
	private final List<String> mTitles;

	public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
		// the list should hold a distinct instance per page.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
