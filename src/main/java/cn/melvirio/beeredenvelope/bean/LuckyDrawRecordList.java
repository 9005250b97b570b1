/*
 * One draw record for a user, holding its id, time, content text and whether the prize was
 * awarded.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 中奖记录
 *
 */
public class LuckyDrawRecordList implements Serializable {
    public String Id;
    public String UserId;
    public String AddTime;
    public String DataContent;
    public boolean IsAwardPrize;
}
