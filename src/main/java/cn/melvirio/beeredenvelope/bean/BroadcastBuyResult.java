/*
 * Response envelope with code, time and message, whose Data is parsed as a list of AddOrder.
 * Unlike the other beans, it is not Serializable.
 */
package cn.melvirio.beeredenvelope.bean;

import java.util.List;

public class BroadcastBuyResult {
	//{"Code":1,"Time":"22:03:22","Message":"操作成功！","Data":""}
	public int Code;
	public String Time;
	public String Message;
	public List<AddOrder> Data;
}
