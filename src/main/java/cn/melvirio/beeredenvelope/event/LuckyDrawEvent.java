/*
 * Event object with a type code and an optional count, which the one-argument constructor leaves
 * at zero.
 */
package cn.melvirio.beeredenvelope.event;

public class LuckyDrawEvent {

    public int type;
    public int count;

    public LuckyDrawEvent(int type) {
        this.type = type;
    }

    public LuckyDrawEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
