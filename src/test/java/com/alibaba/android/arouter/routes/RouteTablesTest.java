/*
 * Loads the route tables of both plug-in initializers as the router would. Each initializer fills
 * a map from group name to table classes, and each table, built through its no-argument
 * constructor, fills a map from path to RouteMeta. Every path must begin with /group/, and its
 * destination must fit its kind: an activity the manifest declares, a support or platform
 * fragment, or an IProvider. Provider entries are then checked against the interface that keys
 * them, and the total count fixes the tables' size.
 */
package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route tables the two apps hand to the router: a link reaches a route only through the
 * group its path names, and the route must name something the app can open.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void everyRouteLiesInTheGroupItsPathNamesAndOpensSomethingTheAppHas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int routes = 0;
        // Both plug-ins add to one shared count.
        for (IPluginInitalizer plugin : new IPluginInitalizer[]{
                new ARouter$$PluginInitalizer$$client(), new ARouter$$PluginInitalizer$$app()}) {
            // A fresh map for each plug-in, so one plug-in's groups cannot mask the other's.
            Map<String, List<Class<? extends IRouteGroup>>> groups = new HashMap<>();
            plugin.loadRootInto(groups);
            for (Map.Entry<String, List<Class<? extends IRouteGroup>>> group : groups.entrySet()) {
                for (Class<? extends IRouteGroup> table : group.getValue()) {
                    Map<String, RouteMeta> atlas = new HashMap<>();
                    // Needs a public no-argument constructor; otherwise getConstructor throws and
                    // the test fails.
                    table.getConstructor().newInstance().loadInto(atlas);
                    for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
                        routes++;
                        String path = route.getKey();
                        // The trailing slash makes group foo reject both /foobar/x and a bare
                        // /foo.
                        assertTrue(path + " is not in group " + group.getKey(), path.startsWith("/" + group.getKey() + "/"));
                        Class<?> destination = route.getValue().getDestination();
                        RouteType type = route.getValue().getType();
                        if (type == RouteType.ACTIVITY) {
                            // throws NameNotFoundException when the manifest does not declare it
                            app.getPackageManager().getActivityInfo(new ComponentName(app, destination), 0);
                        } else if (type == RouteType.FRAGMENT) {
                            assertTrue(path, android.support.v4.app.Fragment.class.isAssignableFrom(destination)
                                    || android.app.Fragment.class.isAssignableFrom(destination));
                        } else {
                            // Any route that is neither an activity nor a fragment must be a
                            // provider, so every other route kind fails here.
                            assertEquals(path, RouteType.PROVIDER, type);
                            assertTrue(path, IProvider.class.isAssignableFrom(destination));
                        }
                    }
                }
            }
            // services are asked for by the name of the interface they serve
            Map<String, RouteMeta> providers = new HashMap<>();
            plugin.loadProvidersInto(providers);
            for (Map.Entry<String, RouteMeta> provider : providers.entrySet()) {
                // Class.forName loads the key, so a key that names no class throws
                // ClassNotFoundException; the destination must implement or extend that class.
                assertTrue(provider.getKey(), Class.forName(provider.getKey()).isAssignableFrom(provider.getValue().getDestination()));
            }
        }
        // A route added to or dropped from either table changes the count, and this check fails
        // until the number is updated.
        assertEquals("the main plug-in's 18 routes and the second app's one", 19, routes);
    }
}
