/*
 * Checks two input rules. Utils.checkSpecialCharacter returns false for names it accepts and true
 * when a listed symbol appears. CheckSIM.checkPrefix accepts a number only when its prefix and its
 * length match.
 */
package com.alnerix.minfo.utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CheckSIM logs what it refuses, so these run on Robolectric too. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void namesMayHoldLettersOfAnyScriptDigitsSpacesDotsAndDashes() {
        Utils utils = new Utils();
        assertFalse(utils.checkSpecialCharacter("សុខ ដារា"));
        assertFalse(utils.checkSpecialCharacter("Sok-Dara Jr. 2"));
        assertFalse(utils.checkSpecialCharacter("N0123-45"));
        for (String symbol : new String[]{"@", "#", "$", "%", "&", "*", "!", "?", "<", ">", ";"}) {
            // The symbol is passed as the assertion message, so a failure names the character that
            // got through.
            assertTrue(symbol, utils.checkSpecialCharacter("Sok" + symbol));
        }
    }

    @Test
    public void phoneNumbersNeedAKnownPrefixAndItsLength() {
        assertTrue(CheckSIM.checkPrefix("0971234567"));
        assertTrue(CheckSIM.checkPrefix("855971234567"));
        assertTrue(CheckSIM.checkPrefix("066123456"));
        // The prefix 066 passes with nine digits but fails with ten, while 097 fails with nine, so
        // each prefix carries its own length.
        assertFalse(CheckSIM.checkPrefix("0661234567"));
        assertFalse(CheckSIM.checkPrefix("097123456"));
        assertFalse(CheckSIM.checkPrefix("0121234567"));
        // Null must give false rather than an exception, since an exception would fail the test.
        assertFalse(CheckSIM.checkPrefix(null));
    }
}
