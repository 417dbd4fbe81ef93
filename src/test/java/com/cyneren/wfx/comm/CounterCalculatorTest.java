/*
 * With a maximum of 3 and five autoUpdate calls, the callback fires once, on the third call,
 * seeing count 3 and id 7. The last two calls count again from the start, ending at 2.
 */
package com.cyneren.wfx.comm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CounterCalculatorTest {

    @Test
    public void firesOnceAtTheMaximumWithItsIdAndStartsAgain() {
        final List<Integer> fired = new ArrayList<>();
        // A one-element array lets the lambda record a value, since captured locals must be
        // effectively final.
        final int[] countSeen = new int[1];
        final CounterCalculator counter = new CounterCalculator(3);
        counter.setCountChangeCallBack(id -> {
            fired.add(id);
            countSeen[0] = counter.getCurrentCount();
        }, 7);
        for (int i = 0; i < 5; i++) counter.autoUpdate();
        assertEquals(1, fired.size());
        assertEquals(7, (int) fired.get(0));
        assertEquals(3, countSeen[0]);
        assertEquals(2, counter.getCurrentCount());
    }
}
