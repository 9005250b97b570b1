/*
 * Serializable hall details: a partner flag, an amount, an avatar, an expiry date string and a
 * list of BrHallListBean items.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class BRHallDeatils implements Serializable {
	/**
	 * "Money": 2.0, // 发红包
	 "HeadImg": "。。。", // 头像
	 "ExpireTime": "2018-08-08", // 过期时间
	 "AdvertList"
	 */
	public boolean IsPanrtner;

	public double Money;

	public String HeadImg;

	public String ExpireTime;

	public List<BrHallListBean> AdvertList;    // 列表
}
