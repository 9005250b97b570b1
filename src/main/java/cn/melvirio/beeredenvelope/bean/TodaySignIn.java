/*
 * Today's sign-in state with its message text, past sign-in records as strings and two draw
 * counters.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 今天签到
 *
 */
public class TodaySignIn implements Serializable {

    public boolean TodayIsSignIn;
    public String SignInContent;
    public List<String> SignInRecord;
    public int LuckDrawCount;
    public int DrawCount;
}
