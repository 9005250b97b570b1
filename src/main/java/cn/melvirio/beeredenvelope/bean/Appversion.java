/*
 * Serializable update info with one field set per platform. The Android version is a String while
 * the iOS version is a double, so each has to be handled by its own type.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class Appversion implements Serializable {

	public int Id;

	public boolean AndroidIsUpdate;// 是否更新
	public String AndroidTitle;// 版本更新标题
	public String AndroidFilePath;// 路径
	public String AndroidVersion;// 版本
	public String AndroidContents;// 内容
	public String AndroidUpdTime;// 添加时间

	public double iOSVersion;// 版本
	public boolean iOSIsUpdate;// 是否更新
	public String iOSTitle;// 版本更新标题
	public String iOSFilePath;// URL地址
	public String iOSContents;// 更新内容
	public String iOSUpdTime;// 添加时间

}
