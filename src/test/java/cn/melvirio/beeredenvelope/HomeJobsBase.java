/*
 * Places every home-tab test at the envelope tests' coordinates and district, this time passing
 * the province too.
 */
package cn.melvirio.beeredenvelope;

import org.junit.Before;

/** Jobs reached from the Home tab's icons: the user stands in 深圳市南山区 with MainActivity open. */
public abstract class HomeJobsBase extends AppTestBase {

	@Before
	public void locate() {
		locate("22.5333,113.9305", "广东省", "深圳市", "南山区");
	}
}
