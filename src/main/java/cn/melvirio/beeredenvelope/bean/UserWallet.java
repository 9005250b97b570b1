/*
 * The wallet's two balances, Money and FansMoney, held as doubles.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 个人钱包
 *
 */
public class UserWallet implements Serializable {

    public double Money;
    public double FansMoney;
}
