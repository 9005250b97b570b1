/*
 * One like-style message item with a read flag, the related data id, the sender's name and avatar,
 * a time and image addresses in RedImgList1.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红包消息（零钱抽奖，同城）
 */
public class MessagePraiseList implements Serializable {

    public boolean IsRead;
    public String Id;
    public String DataId;
    public String UserId;
    public String UserName;
    public String HeadImg;
    public String AddTime;
    public List<String> RedImgList1;

}
