/*
 * Checks that a fare request's parameters become a string map keyed by their JSON names, with the
 * amount as decimal text and null fields left out.
 */
package com.quaralix.axcx.base.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quaralix.axcx.traver.params.TraverAmountParams;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;

public class BaseParamsTest {

    @Test
    public void fareParamsGoOutUnderTheirJsonNamesAndSkipNulls() {
        Map<String, String> map = new TraverAmountParams("340100", new BigDecimal("12.5"), null).getMapParams();
        assertEquals("340100", map.get("cityCode"));
        assertEquals("12.5", map.get("distance"));
        // No value was given for either of these keys, so both must be absent rather than sent
        // empty.
        assertFalse(map.containsKey("people"));
        assertFalse(map.containsKey("startCityAdcode"));
    }
}
