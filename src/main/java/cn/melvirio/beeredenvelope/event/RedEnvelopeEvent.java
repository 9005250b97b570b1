/*
 * Event object with a type code and an optional id, which the one-argument constructor leaves
 * null.
 */
package cn.melvirio.beeredenvelope.event;

public class RedEnvelopeEvent {

    public int type;
    public String id;

    public RedEnvelopeEvent(int type) {
        this.type = type;
    }

    public RedEnvelopeEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
