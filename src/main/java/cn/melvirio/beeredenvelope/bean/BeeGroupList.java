/*
 * Serializable group member row with add time, name, avatar, summed amount and id.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BeeGroupList implements Serializable {

	public String AddTime;
	public String Name;
	public String HeadImg;
	public double SumMoney;
	public String Id;

}
