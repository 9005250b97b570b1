/*
 * Money and user-count totals together with the RedEnvelopeHistoryList rows shown beneath them.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红包中心
 *
 */
public class RedEnvelopeHistoryLists implements Serializable {

    public double SumMoney;//总回收
    public double SumGrabMoney;//昨日回收
    public int SumUserCount;//总识金目标
    public double DaySumGrabMoney;//今日红包总额
    public List<RedEnvelopeHistoryList> RedEnvelopeList;
}
