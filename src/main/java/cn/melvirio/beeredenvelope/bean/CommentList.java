/*
 * Serializable comment with add time, text, id, author id, name and two image fields.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class CommentList implements Serializable {

	public String AddTime;
	public String Contents;
	public String HeadImg;
	public String Id;
	public String UserId;
	public String UserImg;
	public String UserName;

}
