/*
 * Serializable balance ledger entry with id, user id, amount, description text and add time. Two
 * int codes classify it.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * IncomeType gives the coarse income-or-spending split, and RecordType gives the finer category
 * from the numbered list on that field. Read both as raw ints.
 */
public class BalanceRecordList implements Serializable {
    /**
     * Id : 0a490907a108416f8e502cb4196ed104
     * UserId : 7a91c1ae708d44f1a4bb59e542af5742
     * IncomeType : 0
     * Money : 2.0
     * RecordTypeStr : 文件一
     * AddTime : 2018-08-09
     */

    public String Id;
    /**
     * 用户ID
     */
    public String UserId;
    /**
     * 0：收入，1：支出
     */
    public int IncomeType;
    /**
     * 金额
     */
    public double Money;
    /**
     * 类型描述
     */
    public String RecordTypeStr;
    /**
     * 添加时间
     */
    public String AddTime;

    /**
     * 类型
     0：全部流水，
     1：租房画像，
     2：全部房刷单，
     3：充值，
     4：提现，
     5：抢红包，
     6：无效红包，
     7：餐饮红包，
     8：发汽车红包，
     9：发招聘红包，
     10：房产商铺刷单，
     11：房产商铺刷单返点，
     12：余额转入，
     13：余额转出，
     14：查看编导引流 ，15扶持费 ，16：保证金提现 ，17红包提现 ，18普通充值 ，19积分充值 ，20积分提现 ，21：红包转入 ，22：合伙人提成 ，
     23：报名费 ，24：债权转入，25：商品购买， 26：抽奖报名
     */
    public int RecordType;
}
