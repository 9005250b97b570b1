/*
 * One comment message with a read flag, the commenter's name and avatar, the comment Contents, the
 * commented item's title and id, two times and image addresses.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论消息
 */
public class MessageTalkList implements Serializable {

    public boolean IsRead;
    public String Id;
    public String UserId;
    public String UserName;
    public String HeadImg;
    public String Title;
    public String Contents;
    public String DataId;
    public String AddTime;
    public String RedAddTime;
    public List<String> RedImgList1;
}
