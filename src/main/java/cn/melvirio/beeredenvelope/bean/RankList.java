/*
 * One ranking row where type selects the board and both totals are kept as strings.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 排行
 *
 */
public class RankList implements Serializable {
    public int type;//0财富榜1粉丝榜
    public String HeadImg;
    public String Name;
    public String Id;
    public String IncomeMoney;//我的战神 识金 排行榜
    public String FansCount;//我的战神 转发量 排行榜
}
