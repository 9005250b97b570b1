/*
 * Serializable broadcast ad option with id, title, price, a selection flag and its AdBuyBean4
 * minute slots.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class BuyBroadcastAd implements Serializable {

	public String Id;
	public boolean IsSelected;
	public double Price;
	public String Title;
	public List<AdBuyBean4> MinuList;
	
}
