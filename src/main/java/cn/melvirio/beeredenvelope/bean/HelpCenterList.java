/*
 * Serializable help center entry holding a title and an id.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class HelpCenterList implements Serializable {

	public String Title;
	public String Id;

}
