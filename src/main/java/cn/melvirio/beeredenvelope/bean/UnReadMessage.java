/*
 * Unread counts for system, like and comment messages, plus pending notices as
 * MessageRedEnvelopeList items.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 未读消息
 */
public class UnReadMessage implements Serializable {
    public int SysCount;
    public int GoodCount;
    public int CommentCount;

    public List<MessageRedEnvelopeList> NoticeList;
}
