/*
 * One year group of RedEnvelopeList posts, read by UserDetails.getRedEnvelopeList.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人足迹 文章操作记录
 *
 */
public class UserReleaseList implements Serializable {

    public String YearName;
    public List<RedEnvelopeList> RedList;
}
