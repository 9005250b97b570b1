/*
 * Serializable saved-item row: ids, image and title, an image list string, a type code, comment
 * and like counts, and whether the user liked it.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class CollectDataList implements Serializable {
    public String Id;
    public String DataId; //数据ID
    public String ImgUrl;
    public String Title;// 标题
    public String ImgList;
    public int type;//类型 0：文件，1：兼职 2：房刷单
    public int CommentCount;//评论数量
    public int GoodCount; //点赞数量
    public boolean IsGood; // 是否点赞
}
