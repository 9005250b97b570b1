/*
 * Banner image loader that builds plain center-cropped ImageViews in code and loads each
 * BannerList item's ImageSrc after a fixed host prefix. It differs from BannerImageLoader in its
 * prefix and in not inflating a layout.
 */
package cn.melvirio.beeredenvelope.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BannerList;

import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 轮播图加载：默认的 ImageView，显示 BannerList 的 ImageSrc
 */
public class BannerListImageLoader implements ImageLoaderInterface<ImageView> {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		MyApplication.imageLoader.loadImage("http://www.app.example" + ((BannerList) path).ImageSrc, imageView);
	}

	@Override
	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		// CENTER_CROP fills the whole page and cuts off what does not fit, leaving no gaps.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
