/*
 * One withdrawal record with an amount, a status code, a withdrawal channel label, a time and an
 * id.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class WithdrawalRecordList implements Serializable {

    public double Amount;
    public int Status;// 1审核中 2已发放 3审核未通过
    public String WithdrawTypeStr;//微信1 银行卡2 支付宝3
    public String AddTime;
    public String Id;
}
