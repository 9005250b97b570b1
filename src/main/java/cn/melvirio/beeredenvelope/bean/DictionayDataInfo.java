/*
 * Serializable holder of age and hobby dictionary lists. setAge and setHobby stamp every entry in
 * their list with type code 2 or 4, matching the codes documented on DictionayList.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class DictionayDataInfo implements Serializable {

	/**
	 * AgeList (Array[DataDictionary], optional): 年龄 , HobbyList
	 * (Array[DataDictionary], optional): 兴趣爱好
	 */

	public List<DictionayList> AgeList;
	public List<DictionayList> HobbyList;

	/**设置年龄*/
	public void setAge () {
		// A null or empty list is skipped, so calling this before the data arrives does nothing.
		if (this.AgeList != null && this.AgeList.size() > 0) {
			for (int i = 0; i < this.AgeList.size(); i++) {
				this.AgeList.get(i).EnumDictionaryType = 2;
			}
		}
	}

	/**设置兴趣爱好*/
	public void setHobby () {
		// Same guard as setAge: a null or empty HobbyList leaves nothing to stamp.
		if (this.HobbyList != null && this.HobbyList.size() > 0) {
			for (int i = 0; i < this.HobbyList.size(); i++) {
				this.HobbyList.get(i).EnumDictionaryType = 4;
			}
		}
	}

}
