/*
 * One receiver of a red envelope: id, avatar, name, time and the amount as a string.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class RedEnvelopeUserList implements Serializable {

    public String Id;
    public String HeadImg;
    public String Name;
    public String AddTime;
    public String Money;
}
