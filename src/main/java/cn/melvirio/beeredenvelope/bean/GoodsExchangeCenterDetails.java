/*
 * Serializable goods record shared by list and detail views. The first group of fields serves list
 * rows; the rest serves the detail page, with contact, cash and coupon terms, images and the
 * publisher's profile. Apart from Sex, IsCollection and ImgList, every value is a String.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsExchangeCenterDetails implements Serializable {

	//列表
	public String Id, Name, NowPrice, OldPrice, ConvertCount, LookCount, ReleaseTime, HeadImg;
	public int Sex;

	//详情
	public String AddTime, Longitude, Latitude, UserId, ProvinceId, CityId, CountyId, Address;//地址
	public String Phone;//联系人的电话
	public String ContactsName;//联系人
	public String IsHaveCash;//是否有现金
	public String CashPrice;//现金价格
	public String CashTime;
	public String CouponName;//代金券名称
	public String CouponExplain;//代金券说明
	public String Days;//使用期限
	public boolean IsCollection;//是否收藏(used)
	public String ConvertExplain;//其他类，积分兑换
	public List<String> ImgList;//图片列表
	public String UserName;
	public String VisualUser;//浏览用户
	public String IsRecommend;//他人关系：1：被他人，0：向他人
	public String Autograph;//他人签名
}
