/*
 * One history row for a post with images, title, counters and a like flag.
 * UserDetails.getRedEnvelopeList fills Id and RedEnvelopesId with the same value.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红包历史记录
 *
 */
public class RedEnvelopeHistoryList implements Serializable {

    public String Id;
    public List<String> ImgUrlList;
    public String RedEnvelopesId;
    public String AddTime;
    public String Title;
    public int LookCount;
    public int CommentCount;
    public int GoodCount;
    public boolean IsGood;
}
