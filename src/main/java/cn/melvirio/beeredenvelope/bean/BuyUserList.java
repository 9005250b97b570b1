/*
 * Serializable buyer row with id, user id, name, add time and avatar. The buyer's profit is in
 * Money, kept as a String.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BuyUserList implements Serializable {

	/**"Id": "5f08905566fc4b6f9ace6b627a7fe309",
	 "UserId": "652d61480ec041729083d4a22c5a2870",
	 "Money": "29.5",
	 "Name": "总经理",
	 "AddTime": "2017-07-04",
	 "HeadImg": "。。。",*/
	public String Id;
	public String UserId;
	public String Money;// 他的获利
	public String Name;
	public String AddTime;
	public String HeadImg;
}
