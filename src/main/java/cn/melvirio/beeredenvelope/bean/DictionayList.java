/*
 * Serializable dictionary entry with id, type code and content. The three-argument constructor
 * fills exactly these fields, and the no-argument one leaves them for direct assignment.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class DictionayList implements Serializable {

	/**
	 * AddTime (string, optional): 添加时间 , CountyId (integer, optional): 区县号码 ,
	 * DataContent (string, optional): 数据内容 , EnumDictionaryType (integer,
	 * optional): 0：广播时段，1：软件提示，2：年龄，3：星座，4:兴趣爱好 , Id (string, optional):
	 * 主键ID , Remark (string, optional): 描述 , SortNum (integer, optional): 排序号
	 */
	
	public String Id;
	public int EnumDictionaryType;
	public String DataContent;
	
	/**
	 * Not among the documented server fields. It starts false under either constructor.
	 */
	public boolean isSelected;

	public DictionayList(String Id, int EnumDictionaryType, String DataContent) {
		super();
		this.Id = Id;
		this.EnumDictionaryType = EnumDictionaryType;
		this.DataContent = DataContent;
	}

	public DictionayList() {
		super();
	}



}
