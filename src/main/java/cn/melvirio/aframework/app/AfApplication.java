/*
 * Sets up the shared application context, the network layer and the image loader before the
 * subclass's own setup, so initApplication and anything started later can use them.
 */
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.http.volley.ZmVolley;
import zm.imageloader.ImageLoader;

/**
 * 应用基类：初始化网络请求和图片加载，再调用子类的initApplication()
 */
public abstract class AfApplication extends Application {

	/** 应用的Context */
	public static Context appContext;
	/** 图片加载 */
	public static ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because ZmVolley.init and ImageLoader take it, and the request listeners
		// read it for toasts.
		appContext = getApplicationContext();
		ZmVolley.init(appContext);
		imageLoader = new ImageLoader(appContext);
		initApplication();
	}

	/** 应用自己的初始化 */
	public abstract void initApplication();
}
