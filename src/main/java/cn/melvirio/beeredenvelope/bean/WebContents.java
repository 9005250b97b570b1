/*
 * Full content of one system message: title, summary, body Contents, type code, read flag and
 * time.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 系统消息 内容
 *
 */
public class WebContents implements Serializable {

    public String Id;
    public String Title;
    public String Summary;
    public int EnumMessageType;
    public boolean IsRead;
    public String AddTime;
    public String Contents;

}
