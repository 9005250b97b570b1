// Stand-in for the app's server (error answers): thrown by a handler, sent as {"Code":code,"Message":message,"Data":[]}.
package stubserver;

/** A failed request with the server's code and message. */
public class Fail extends RuntimeException {
	public final int code;

	public Fail(int code, String message) {
		super(message);
		this.code = code;
	}
}
