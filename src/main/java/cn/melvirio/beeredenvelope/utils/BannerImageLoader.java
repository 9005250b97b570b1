/*
 * Banner image loader whose page views are inflated from a layout the caller provides. Each page
 * is filled with the image at the item's ImageSrc, joined to a fixed host prefix.
 */
package cn.melvirio.beeredenvelope.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BannerList;

import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 轮播图加载：每页由 layoutResId 布局（根为 ImageView）生成，显示 BannerList 的 ImageSrc
 */
public class BannerImageLoader implements ImageLoaderInterface<ImageView> {

	private int layoutResId;

	public BannerImageLoader(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		// Each banner item must be a BannerList; any other object throws ClassCastException here.
		MyApplication.imageLoader.loadImage("http://www.app-server.example" + ((BannerList) path).ImageSrc, imageView);
	}

	@Override
	public ImageView createImageView(Context context) {
		// The layout's root must be an ImageView, or this cast fails.
		return (ImageView) View.inflate(context, layoutResId, null);
	}
}
