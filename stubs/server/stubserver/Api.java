// Stand-in for the app's server (its /<Service>.asmx/<Method> handlers): one handler per path.
package stubserver;

/** A server path: computes its answer from the request and the state. */
public interface Api {
	Object handle(Req r);
}
