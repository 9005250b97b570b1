/*
 * Full-screen image pager built in code: a black FrameLayout holding a ViewPager, with an
 * "n/total" label centered along the bottom. Each page is an ImageView filled by
 * AfApplication.imageLoader from the "images" extra, and tapping any page finishes the activity.
 * The label follows the pager's page-change callback, and is also set once at start for the "page"
 * extra.
 */
package cn.melvirio.wximageselector;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;

import java.util.ArrayList;

/**
 * 全屏查看大图：extra "images" 为图片地址列表，"page" 为首先显示的位置；点击图片关闭
 */
public class ShowBigImageListActivity extends Activity {

	private ArrayList<String> images;
	private TextView tv_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The "images" extra must be present. getCount and the label read its size without a null
		// check.
		images = getIntent().getStringArrayListExtra("images");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager viewPager = new ViewPager(this);
		root.addView(viewPager);
		tv_page = new TextView(this);
		tv_page.setTextColor(Color.WHITE);
		// 24 dp of bottom padding lifts the label off the screen edge, converted to pixels with
		// the display density.
		tv_page.setPadding(0, 0, 0, (int) (24 * getResources().getDisplayMetrics().density));
		root.addView(tv_page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int page = getIntent().getIntExtra("page", 0);
		viewPager.setCurrentItem(page);
		// The label is also set directly here, so it is correct even when no page change is
		// reported, as when the start page is 0.
		showPage(page);
	}

	private void showPage(int position) {
		// Positions are 0-based, so position 0 of 5 images shows "1/5".
		tv_page.setText((position + 1) + "/" + images.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			AfApplication.imageLoader.loadImage(images.get(position), iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager drops pages that are far from the current one. Removing their views keeps
			// the container holding only live pages.
			container.removeView((View) object);
		}
	}
}
