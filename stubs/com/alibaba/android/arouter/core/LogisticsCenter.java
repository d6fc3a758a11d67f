// Stand-in for the router's com.alibaba.android.arouter.core.LogisticsCenter: holds the route tables the plug-ins hand in and completes postcards from them.
package com.alibaba.android.arouter.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class LogisticsCenter {

    private static final Map<String, List<Class<? extends IRouteGroup>>> groupsIndex = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    /**
     * A plain TreeMap, so a plug-in interceptor at a priority already taken quietly replaces the
     * earlier one, while ARouter's own interceptor table throws on a repeated priority.
     */
    private static final Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new TreeMap<>();
    private static final Map<Class<?>, IInterceptor> interceptors = new HashMap<>();
    private static Context context;

    private LogisticsCenter() {
    }

    /**
     * Takes only the context and loads nothing, unlike ARouter's own init, which also takes a
     * thread pool and reads the generated route classes from the app's dex files; here routes come
     * in only through addPlugin.
     */
    public static synchronized void init(Context appContext) {
        context = appContext;
    }

    public static synchronized Context getContext() {
        return context;
    }

    /** Adds a plug-in's groups, interceptors and services to the tables. */
    public static synchronized void addPlugin(IPluginInitalizer initalizer) {
        Map<String, List<Class<? extends IRouteGroup>>> groups = new HashMap<>();
        initalizer.loadRootInto(groups);
        for (Map.Entry<String, List<Class<? extends IRouteGroup>>> entry : groups.entrySet()) {
            List<Class<? extends IRouteGroup>> list = groupsIndex.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<>();
                groupsIndex.put(entry.getKey(), list);
            }
            list.addAll(entry.getValue());
        }
        initalizer.loadInterceptorsInto(interceptorsIndex);
        initalizer.loadProvidersInto(providersIndex);
    }

    /** The interceptors, made and started on first use, lowest priority number first. */
    public static synchronized List<IInterceptor> interceptors() {
        List<IInterceptor> list = new ArrayList<>(interceptorsIndex.size());
        for (Class<? extends IInterceptor> cls : interceptorsIndex.values()) {
            IInterceptor interceptor = interceptors.get(cls);
            if (interceptor == null) {
                interceptor = newInstance(cls);
                interceptor.init(context);
                interceptors.put(cls, interceptor);
            }
            list.add(interceptor);
        }
        return list;
    }

    /** The service registered for the interface, made and started once; null when none is. */
    public static synchronized IProvider provider(String serviceName) {
        RouteMeta meta = providersIndex.get(serviceName);
        return meta == null ? null : provider(meta.getDestination());
    }

    private static IProvider provider(Class<?> destination) {
        IProvider provider = providers.get(destination);
        if (provider == null) {
            provider = (IProvider) newInstance(destination);
            provider.init(context);
            providers.put(destination, provider);
        }
        return provider;
    }

    /**
     * Fills the postcard from the route that answers its path, loading the route's group first
     * when it has not been loaded. Paths match by exact case. The typed parameters of the route
     * are read from the postcard's uri into its extras.
     *
     * @throws NoRouteFoundException when no route answers the path
     */
    public static synchronized void completion(Postcard postcard) {
        if (postcard == null) {
            throw new NoRouteFoundException("No postcard!");
        }
        RouteMeta meta = routes.get(postcard.getPath());
        while (meta == null) {
            List<Class<? extends IRouteGroup>> groups = groupsIndex.remove(postcard.getGroup());
            if (groups == null) {
                throw new NoRouteFoundException("There is no route match the path [" + postcard.getPath()
                        + "], in group [" + postcard.getGroup() + "]");
            }
            for (Class<? extends IRouteGroup> group : groups) {
                newInstance(group).loadInto(routes);
            }
            meta = routes.get(postcard.getPath());
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        Uri uri = postcard.getUri();
        // Only the route's typed parameters are copied here; ARouter's own completion also puts
        // the raw uri string into the extras under its RAW_URI key.
        if (uri != null && uri.isHierarchical() && meta.getParamsType() != null) {
            for (Map.Entry<String, Integer> param : meta.getParamsType().entrySet()) {
                String value = uri.getQueryParameter(param.getKey());
                if (value != null) {
                    putValue(postcard.getExtras(), param.getValue(), param.getKey(), value);
                }
            }
        }
        switch (meta.getType()) {
            case PROVIDER:
                postcard.setProvider(provider(meta.getDestination()));
                postcard.greenChannel();
                break;
            case FRAGMENT:
                postcard.greenChannel();
                break;
            default:
                break;
        }
    }

    private static void putValue(Bundle extras, Integer type, String key, String value) {
        try {
            if (type == null || type == TypeKind.STRING.ordinal()) {
                extras.putString(key, value);
            } else if (type == TypeKind.BOOLEAN.ordinal()) {
                extras.putBoolean(key, Boolean.parseBoolean(value));
            } else if (type == TypeKind.BYTE.ordinal()) {
                extras.putByte(key, Byte.parseByte(value));
            } else if (type == TypeKind.SHORT.ordinal()) {
                extras.putShort(key, Short.parseShort(value));
            } else if (type == TypeKind.INT.ordinal()) {
                extras.putInt(key, Integer.parseInt(value));
            } else if (type == TypeKind.LONG.ordinal()) {
                extras.putLong(key, Long.parseLong(value));
            } else if (type == TypeKind.CHAR.ordinal()) {
                if (!value.isEmpty()) {
                    extras.putChar(key, value.charAt(0));
                }
            } else if (type == TypeKind.FLOAT.ordinal()) {
                extras.putFloat(key, Float.parseFloat(value));
            } else if (type == TypeKind.DOUBLE.ordinal()) {
                extras.putDouble(key, Double.parseDouble(value));
            } else {
                extras.putString(key, value);
            }
        } catch (NumberFormatException e) {
            // a value that does not read as its type is left out
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            return cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new HandlerException("cannot make " + cls.getName(), e);
        }
    }
}
