/*
 * Checks two failure paths of the brick framework. BrickFactory.init rejects a class without
 * @BrickInit with IllegalArgumentException. For a marked class it fails with IllegalStateException
 * naming yang.brickfw.BrickInitializer when that class is absent. A list holding a brick type no
 * builder makes accepts it, then fails at layout with a message naming the type.
 */
package yang.brickfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Where the brick registries come from and what a list does with a brick no builder makes.
 */
@RunWith(RobolectricTestRunner.class)
@BrickInit // this package holds no BrickInitializer
public class BrickFactoryTest {

    @Test
    public void initNeedsAMarkedClassBesideABrickInitializer() {
        // String carries no @BrickInit, so it fails before any initializer is looked up.
        assertThrows(IllegalArgumentException.class, () -> BrickFactory.init(String.class));
        IllegalStateException missing = assertThrows(IllegalStateException.class,
                () -> BrickFactory.init(BrickFactoryTest.class));
        assertTrue(missing.getMessage(), missing.getMessage().contains("yang.brickfw.BrickInitializer"));
    }

    @Test
    public void aBrickOfAnUnregisteredTypeFailsNamingTheType() {
        BrickRecyclerView list = new BrickRecyclerView(RuntimeEnvironment.getApplication());
        list.setBrickList(Collections.singletonList(new BrickInfo("NoSuchBrick")));
        // setBrickList accepts the unknown type; nothing fails until views are made.
        assertEquals(1, list.getCount());
        // Exact 480×800 specs give the list a size, so the layout below actually makes the item's
        // view and reaches the failure.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> list.layout(0, 0, 480, 800));
        assertTrue(error.getMessage(), error.getMessage().contains("NoSuchBrick"));
    }
}
