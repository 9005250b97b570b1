/*
 * Serializable payment order. BasePayActivity.getPayType reads all four fields: the amount, the
 * bill number and the two notify paths.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class AddOrder implements Serializable {

	public double PayAmount;
	
	public String BillNumber;
	
	public String AlipayNotify;
	
	public String WxpayNotify;
	
}
