/*
 * Event object holding one public int type code, set by its constructor.
 */
package cn.melvirio.beeredenvelope.event;

public class LoginEvent {

    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }

}
