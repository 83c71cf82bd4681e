/*
 * Plain JUnit tests check how ParamCollection parses a comma-separated list of name:value pairs
 * and how its typed reads handle values that are present, empty or missing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ParamCollectionTest {

    @Test
    public void parsesNamesAndValues() {
        ParamCollection params = new ParamCollection();
        params.fromString("gold:1500,speed:2.5,name:oak,tutorial");

        assertEquals(1500, params.Int("gold"));
        assertEquals(2.5f, params.Float("speed"), 0f);
        assertEquals("oak", params.value("name"));
        // A name with no colon, such as tutorial, maps to an empty value.
        assertEquals(Map.of("gold", "1500", "speed", "2.5", "name", "oak", "tutorial", ""), params.Map());
    }

    @Test
    public void missingOrEmptyValueReadsAsZero() {
        ParamCollection params = new ParamCollection();
        params.fromString("tutorial,boost:");

        // tutorial has no colon, boost has nothing after its colon, and absent has no entry at
        // all; each of them reads as 0.
        assertEquals(0, params.Int("tutorial"));
        assertEquals(0f, params.Float("boost"), 0f);
        assertEquals(0, params.Int("absent"));
        assertEquals(0f, params.Float("absent"), 0f);
    }
}
