/*
 * Serializable district entry holding only an id and a full name. CityList stores these in its
 * Children list.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class DistrictList implements Serializable {

	/**
	 * AreaLevel (integer, optional): 地区级别 0:全球,
	 * 1:国家/地区,2:省/州/县,3:市/县级市,4:区/县,5:乡镇,6:街道,7:小区,8:栋号,9:房间/门
	 * ,
	 * DataPermission (integer, optional): 状态 0:启用，1：禁用，2：删除 ,
	 * FullName (string, optional): 全名 ,
	 * Id (string, optional): 主键ID 
	 * Remark (string, optional): 描述 ,
	 * ShortName (string, optional): 简称 ,
	 * SortNum (integer, optional): 排序号
	 */

	/*"AreaLevel": 1, // 地区级别 0:全球, 1:国家/地区,2:省/州/县,3:市/县级市,4:区/县,
		            //5:乡镇,6:街道,7:小区,8:栋号,9:房间/门
	 "FullName": "宁波市", //	 全名
	 "Id": "101190401", //	 主键ID
	 "Remark": "宁波 ", //	 描述
	 "ShortName": "宁波" // 简称*/

	public String Id;
	public String FullName;
	
	public DistrictList() {
		super();
	}

	/**
	 * Fills Id and FullName directly, for example ("101190401", "宁波市") as in the sample response.
	 */
	public DistrictList(String id, String name) {
		super();
		this.Id = id;
		this.FullName = name;
	}

}
