/*
 * The application is created before the test runs, so the test only searches ShadowLog's Fabric
 * tag for the message saying the Crashlytics kit started.
 */
package com.privolor.applocker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The host creates the application, which starts crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class AppLockerApplicationTest {

	@Test
	public void crashReportingStartsWithTheProcess() {
		assertTrue(ShadowLog.getLogsForTag("Fabric").stream()
				.anyMatch(log -> log.msg.startsWith("started Crashlytics")));
	}
}
