/*
 * Event object holding one public int type code, set by its constructor.
 */
package cn.melvirio.beeredenvelope.event;

public class UserEvent {

    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
