// Stand-in for the private zm event-bus holder (zm.bus.event) around Square's otto Bus.
package zm.bus.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single otto Bus.
 */
public class BusProvider {

	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	public static Bus getInstance() {
		return BUS;
	}
}
