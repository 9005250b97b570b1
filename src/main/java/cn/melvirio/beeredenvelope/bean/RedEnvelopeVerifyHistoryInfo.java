/*
 * One review record for a red envelope, with status text, reviewer id, content, remark and the
 * submitting user.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class RedEnvelopeVerifyHistoryInfo implements Serializable {
    public String AddTime;
    public String CheckStatus;
    public String CheckUserId;
    public String Contents;
    public String HeadImg;
    public String Id;
    public String RedId;
    public String Remark;
    public String UserId;
    public String UserName;

    public int type; // 0等待中 1审核通过 2审核失败
    /**
     * These two local fields start as 0 and false until code sets them.
     */
    public boolean isCheck = false;
}
