/*
 * Result returned after drawing, made of an id and a draw count.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 抽奖
 *
 */
public class LuckDrawResult implements Serializable {

    public String Id;
    public int LuckDrawCount;
}
