/*
 * Runs GameTest's launch, then sends each semicolon-separated "method json" pair from -Dlua with
 * handles 1, 2, ..., settling after each; the split is at the first space, so json may contain
 * spaces.
 */
package com.lansabex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game and sends it the Lua calls of -Dlua. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        new GameTest().launch();
        String[] calls = System.getProperty("lua", "platform []").split(";");
        for (int i = 0; i < calls.length; i++) {
            String[] call = calls[i].trim().split(" ", 2);
            SDK.call(call[0], call[1], i + 1);
            GameTest.settle();
        }
    }
}
