package com.pelnetro.bigapp.component.accomponentitemgap;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Issue 9, job 5: the gap component is a spacer of the configured height (20 px).
 */
public class GapTest extends HomeTestBase {

    @Test
    public void spacerOfConfiguredHeight() {
        MainActivity main = openMain();
        waitFor("the gap", () -> main.findViewById(R.id.view_item_gap) != null);
        assertEquals(20, main.findViewById(R.id.view_item_gap).getLayoutParams().height);
    }
}
