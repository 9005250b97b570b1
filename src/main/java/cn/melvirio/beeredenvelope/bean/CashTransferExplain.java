/*
 * Serializable transfer terms: the minimum amount and an explanation text.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class CashTransferExplain implements Serializable {
    /**
     * 最低提款金额
     */
    public double Money;

    public String Explain;
}
