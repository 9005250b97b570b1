/*
 * Event object holding one public int type code, set by its constructor.
 */
package cn.melvirio.beeredenvelope.event;

public class UserAlbumEvent {

    public int type;

    public UserAlbumEvent(int type) {
        this.type = type;
    }
}
