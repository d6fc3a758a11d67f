/*
 * Checks how CoreFactory resolves an interface whose only binding is in the darts registry. The
 * test installs one factory with a single entry that makes a proxy implementation lazily and
 * counts each making. It then asks CoreFactory twice and expects the registry's instance both
 * times, made only once. It also expects CoreFactory and ICoreManagerBase to agree on the channel
 * link core, and null for an interface bound nowhere.
 */
package com.garvato.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garvato.core.basechannel.IChannelLinkCore;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreFactoryDartsTest {

    /** Bound nowhere: the plug-in start that other tests run in this JVM registers the real core interfaces. */
    private interface Unbound {
    }

    /**
     * Bound only through the darts registry, as the second app binds main-app interfaces; its own
     * type, since the screens that other tests open in this JVM may already have asked for those.
     */
    private interface BoundThroughDarts {
    }

    /**
     * Counts calls to getImplInstance. JUnit makes a new test instance for every test method, so
     * the count starts at 0 each time.
     */
    private int made;

    /** Does the second app's generated factory's part: one shared implementation, made when first asked. */
    private DartsFactory factory() {
        final Darts darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                made++;
                // The proxy only needs to exist: BoundThroughDarts declares no methods, and the
                // handler answers every call with null.
                return Proxy.newProxyInstance(BoundThroughDarts.class.getClassLoader(),
                        new Class<?>[] {BoundThroughDarts.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                return null;
                            }
                        });
            }
        });
        return new DartsFactory() {
            @Override
            public Map<Class, Darts> getDartsMap() {
                // A single entry keyed by the interface class, the key under which the registry is
                // asked for it.
                return Collections.<Class, Darts>singletonMap(BoundThroughDarts.class, darts);
            }

            @Override
            public String getDartsFactoryName() {
                return "test";
            }
        };
    }

    @Test
    public void interfaceBoundOnlyThroughDartsGetsTheDartsInstanceAndAnUnboundOneNone() {
        // Registers the factory before any lookup below.
        DartsApi.init(new DartsFactory[] {factory()});
        BoundThroughDarts core = CoreFactory.getCore(BoundThroughDarts.class);
        // CoreFactory must hand back the very object the registry holds, not a copy or wrapper.
        assertSame(DartsApi.getDarts(BoundThroughDarts.class), core);
        assertSame(core, CoreFactory.getCore(BoundThroughDarts.class));
        // Two lookups with only one making show the instance is shared, not made per call.
        assertEquals(1, made);
        assertSame(CoreFactory.getCore(IChannelLinkCore.class), ICoreManagerBase.getChannelLinkCore());
        // An interface bound nowhere gives null, not an exception.
        assertNull(CoreFactory.getCore(Unbound.class));
    }
}
