/*
 * Event with no fields, so only its class carries meaning.
 */
package cn.melvirio.beeredenvelope.event;

public class OrderEvent {

    public OrderEvent() {
    }
}
