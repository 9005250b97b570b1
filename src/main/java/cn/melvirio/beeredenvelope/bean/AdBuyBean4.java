/*
 * Serializable holder for one minute slot, with bought, disabled and selected flags.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class AdBuyBean4 implements Serializable {

	public boolean IsBuy;
	public boolean IsDisable;
	public boolean IsSelected;
	public int MinuteNum;
	
}
