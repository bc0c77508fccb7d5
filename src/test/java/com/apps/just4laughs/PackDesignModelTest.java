/*
 * Checks that PackDesignModel parses its third argument as a colour. A six-digit code gets alpha
 * 0xFF, an eight-digit code keeps its leading alpha byte, and a colour name throws
 * IllegalArgumentException.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.apps.just4laughs.models.PackDesignModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackDesignModelTest {

    @Test
    public void colourCodesParseWithOrWithoutAlphaAndABadOneFails() {
        // "#E65100" becomes 0xFFE65100 and "#80E65100" stays 0x80E65100 at half alpha.
        assertEquals(0xFFE65100, new PackDesignModel(0, 0, "#E65100").getColorCode());
        assertEquals(0x80E65100, new PackDesignModel(0, 0, "#80E65100").getColorCode());
        assertThrows(IllegalArgumentException.class, () -> new PackDesignModel(0, 0, "orange"));
    }
}
