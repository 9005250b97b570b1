/*
 * Serializable task status holding a first-review flag and a count of indirect partners who were
 * upgraded.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BeeNestTaskInfo implements Serializable {

	/**
	 * "IsFirst": false, // 是否审核第一个 "RecommendCount": 5 // 间接伙伴升级为代推广的数量
	 */
	public boolean IsFirst;
	public int RecommendCount;

}
