/*
 * Serializable holder pairing a buy time and an hour with a list of minute strings.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class AdBuyBean4Submit implements Serializable {

	public String BuyTime;
	public String Hour;
	public List<String> MinuteList;
	
}
