/*
 * One system message title with its id, as shown in a list.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 系统消息列表
 *
 */
public class SystemNoticeList implements Serializable {

    public String Id;
    public String Title;
}
