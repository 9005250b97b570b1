/*
 * One comment on a post, with the author's name and avatar, the text, the time, a DataType code
 * and an IsOptimum flag.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 评论列表
 *
 */
public class TalkList implements Serializable {

    public int DataType;
    public boolean IsOptimum;
    public String Id;
    public String UserId;
    public String ReceivedId;
    public String Contents;
    public String AddTime;
    public String HeadImg;
    public String UserName;
}
