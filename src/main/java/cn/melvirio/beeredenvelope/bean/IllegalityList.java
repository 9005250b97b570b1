/*
 * Serializable violation dictionary entry with id, content, cover image, description, type name,
 * type code, status flag and sort order.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class IllegalityList implements Serializable {

	/*"Id": "dd5def52e3d94ffd8f20bd9da4b969f4",
	"DataContent": "未知违章", // 内容
	"ImgUrl": "", // 封面
	"EnumDictType": 0, // 类型 0 城市名称，1 全国名称。
	"Remark": "", // 违章描述*/
	public String Id, DataContent, ImgUrl, Remark;
	public String TypeName;
	public int EnumDictType;
	public boolean Status;
	public int SortNum;

}
