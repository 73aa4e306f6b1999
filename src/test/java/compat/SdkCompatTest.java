/*
 * Checks that SdkCompat's createDefault gives a NewTool rather than the plain Tool under the
 * runner's SDK.
 */
package compat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import newtools.NewTool;

@RunWith(RobolectricTestRunner.class)
public class SdkCompatTest {
    @Test
    public void givesANewToolOnSdk35() {
        assertTrue(new SdkCompat().createDefault() instanceof NewTool);
    }
}
