/*
 * One notice message with a NoticeType code, a title, links to related data and sender details. It
 * is also the element type of UnReadMessage.NoticeList.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 红包消息(通知，识金)
 */
public class MessageRedEnvelopeList implements Serializable {

    public String Id;
    public String UserId;
    public int NoticeType;
    public String Title;
    public String DataId;
    public String SendUserId;
    public String DataTitle;
    public String DataAddTime;
    public String AddTime;


    public String ImgUrl;
    public String UserName;
    public String HeadImg;

}
