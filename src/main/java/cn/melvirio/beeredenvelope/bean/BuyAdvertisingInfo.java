/*
 * Serializable purchase limits: the maximum number of days and the price per day.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BuyAdvertisingInfo implements Serializable {

	/**
	 * "MaxBuyDays": 5, // 购买的最大天数，正整数
     "Price": 30.0 // 价格/天
	 */
	
	public int MaxBuyDays;
	public double Price;
	
}
