/*
 * chat() returns false for text that is not one of its commands. It returns true for its commands
 * even when an argument is wrong; in that case it logs "Sai lệnh: " followed by the text and
 * leaves the job off.
 */
package melsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import i.GameState;

import java.util.List;

import melsarel.Auto.AutoBikiep;

import org.junit.Test;

public class UglyBoyTest {

    @Test
    public void onlyItsCommandsAreTakenAndAWrongArgumentIsAnswered() {
        Host.reset();
        assertFalse(UglyBoy.gI().chat("abc"));
        assertTrue(UglyBoy.gI().chat("bikiep x"));
        assertTrue(UglyBoy.gI().chat("sell 1000"));
        assertEquals(List.of("Sai lệnh: bikiep x", "Sai lệnh: sell 1000"), GameState.infos);
        assertFalse(AutoBikiep.isautobikiep);
        assertFalse(UglyBoy.autosell);
    }
}
