/*
 * Announcement texts grouped into three separate string lists by scope: nationwide, province and
 * county.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表
 *
 */
public class NoticeList implements Serializable {

    public List<String> NationwideList;
    public List<String> ProvinceList;
    public List<String> CountyList;
}
