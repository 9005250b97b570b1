/*
 * Serializable partner row with amount, avatar, days, nickname and sex. Its field names are
 * lower-case, unlike the other beans.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class DistrictPartner implements Serializable {

	public String amount;
	public String avatar;
	public int days;
	public String nick_name;
	public int sex;
	
}
