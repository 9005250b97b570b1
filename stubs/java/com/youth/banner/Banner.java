// Stand-in for com.youth.banner 1.4.x (youth5201314/banner): pictures in a ViewPager that turns by itself.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per element of setImages, made and filled by the image loader; a click on page i calls
 * OnBannerClick(i). Style 0: no indicator, 2: "i/n" text, other: dots. Pages turn every 2 s.
 */
public class Banner extends FrameLayout {

	/**
	 * There is no setDelayTime or isAutoPlay here, so every banner turns every 2 s, while the
	 * library lets both be set.
	 */
	private static final int DELAY = 2000;

	private final ViewPager mViewPager;
	private final LinearLayout mDots;
	private final TextView mNumIndicator;
	private final List<View> mPages = new ArrayList<>();
	private int mBannerStyle = 1;
	private List<?> mImages = new ArrayList<>();
	private ImageLoaderInterface mImageLoader;
	private OnBannerListener mListener;

	private final Runnable mTurnTask = new Runnable() {
		@Override
		public void run() {
			if (mPages.size() > 1) {
				// From the last page this jumps back to the first, while the library pads the
				// pages so that the loop scrolls on without a jump.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
				postDelayed(this, DELAY);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setPadding(pad, pad, pad, pad);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mNumIndicator = new TextView(context);
		mNumIndicator.setTextColor(Color.WHITE);
		mNumIndicator.setPadding(pad, pad, pad, pad);
		addView(mNumIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public Banner setBannerStyle(int style) {
		mBannerStyle = style;
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		mImages = imageUrls == null ? new ArrayList<>() : imageUrls;
		return this;
	}

	public Banner setImageLoader(ImageLoaderInterface imageLoader) {
		mImageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		mListener = listener;
		return this;
	}

	/** Builds the pages from the images and starts turning them */
	@SuppressWarnings("unchecked")
	public Banner start() {
		mPages.clear();
		mDots.removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mImages.size(); i++) {
			View page = mImageLoader == null ? null : mImageLoader.createImageView(getContext());
			if (page == null) {
				page = new ImageView(getContext());
				((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if (mImageLoader != null) {
				mImageLoader.displayImage(getContext(), mImages.get(i), page);
			}
			final int position = i;
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnBannerClick(position);
					}
				}
			});
			mPages.add(page);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			View dotView = new View(getContext());
			dotView.setBackground(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			mDots.addView(dotView, params);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Styles 3 to 5 get plain dots here and no title, while in the library they also show the
		// titles from setBannerTitles.
		mDots.setVisibility(mBannerStyle != 0 && mBannerStyle != 2 && mPages.size() > 1 ? VISIBLE : GONE);
		mNumIndicator.setVisibility(mBannerStyle == 2 && mPages.size() > 0 ? VISIBLE : GONE);
		showIndicator(0);
		removeCallbacks(mTurnTask);
		// Turning goes on while the user drags here, while the library stops it on touch down and
		// restarts it on release.
		postDelayed(mTurnTask, DELAY);
		return this;
	}

	private void showIndicator(int position) {
		mNumIndicator.setText((position + 1) + "/" + mPages.size());
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x88FFFFFF);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(mTurnTask);
		postDelayed(mTurnTask, DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTurnTask);
		super.onDetachedFromWindow();
	}
}
