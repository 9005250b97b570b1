/*
 * Serializable totals for a user's partner group: direct and indirect partner counts as ints, and
 * the matching commission sums, the overall total and the current total as doubles.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BeeGroupData implements Serializable {

	/**
	 "GrandSumCount": 15, // 间接总数
     "GrandSumMoney": 0, // 间接伙伴提成总共
     "ParentSumCount": 3, // 直接总数(个)
     "ParentSumMoney": 0, // 直接伙伴提成总共
     "TotalSumMoney": 0, // 总共提成数目
     "NowTotalSumMoney": 0, // 当前提成
	 */

	public int GrandSumCount;
	public double GrandSumMoney;
	public int ParentSumCount;
	public double ParentSumMoney;
	public double TotalSumMoney;
	public double NowTotalSumMoney;

}
