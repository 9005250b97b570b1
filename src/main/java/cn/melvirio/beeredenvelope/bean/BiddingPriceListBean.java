/*
 * Serializable bid list entry with time, shop id, bidder name, avatar, user id and amount. Money
 * is a String, so callers must parse it before doing any arithmetic or comparison.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/*AddTime
(string, optional): 发布时间 ,
HeadImg
(string, optional): 头像 ,
Money
(number, optional): 金额 ,
ShopId
(string, optional): 商铺ID ,
UserId
(string, optional): 发布人用户id ,
UserName
(string, optional): 姓名 */

public class BiddingPriceListBean implements Serializable {
    /**
     * AddTime : 2018-09-3
     * ShopId : da7d250ea99344fd45ca8fe
     * UserName : 张三
     * HeadImg : 反倒是送给钩
     * Money : 280
     */
    public String AddTime;

    public String ShopId;

    public String UserName;

    public String HeadImg;

    public String Money;

    public String UserId;
}
