/*
 * Serializable exchange center page data: a banner carousel list and a goods list.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsExchangeCenterList implements Serializable {

	//商品轮播图
	public List<BannerList> BannerList;
	//商品列表图
	public List<GoodsList> GoodsList;
}
