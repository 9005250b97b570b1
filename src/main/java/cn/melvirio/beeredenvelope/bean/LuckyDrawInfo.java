/*
 * Draw screen payload combining the draw count, the rules text and the LuckyDrawPrize list.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页三个导航 抽奖列表
 */
public class LuckyDrawInfo implements Serializable{

    public int LuckDrawCount;
    public String ActivityRules;
    public List<LuckyDrawPrize> PrizeList;
}
