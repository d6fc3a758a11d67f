/*
 * Turns annotated service interfaces into dynamic proxies that send JSON requests over the ent
 * core connection and deliver replies as RxJava Observables or broadcast callbacks. Each proxy
 * method is parsed once into a cached WrapperMethod. Request methods return an Observable whose
 * subscription builds a SmartReq from the arguments, sends it, and parks the emitter under the
 * returned context. Replies come back through CoreEvent callbacks registered with
 * NotificationCenter in the constructors: onReceiveWithContext matches by packet name, onReceive
 * feeds broadcast listeners and emitters sent while the service was not ready, and
 * onErrorWithContext forwards timeouts. All bookkeeping lives in concurrent maps, which clear
 * empties.
 */
package com.yy.core.yyp.smart;

import android.support.annotation.Nullable;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntCore;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntNoConnectionError;
import com.yy.core.yyp.error.EntTimeoutError;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.core.yyp.smart.anotation.SmartBroadCast;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartMap;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.StringUtil;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.yyprotocol.core.Uint32;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SmartFlyper {

    private static final String TAG = "SmartFlyper";

    private static SmartFlyper instance = null;

    /**
     * Sentinel contexts that sendReq returns in place of a real one; handleResult compares against
     * these values to pick an error or a deferred delivery.
     */
    private static final String SVC_NOT_READY_CONTEXT = "context_svc_not_ready";
    private static final String UNDEFINED_CONTEXT = "context_undefined";
    private static final String NETWORK_UNAVAILABLE_CONTEXT = "context_network_unavailable";

    /**
     * One parsed WrapperMethod per interface method; it also carries the broadcast listener, so
     * the entry is shared by every caller of that method.
     */
    private final Map<Method, WrapperMethod> wrapperMethods = new ConcurrentHashMap<Method, WrapperMethod>();
    /**
     * First SmartReq built for each "max.minReq" pair; onErrorWithContext uses these keys to
     * decide which timeouts belong to this class.
     */
    private final Map<String, SmartReq> reqCache = new ConcurrentHashMap<String, SmartReq>();
    /**
     * Maps the context that sendProtocol returned to the method awaiting its reply; sendReq fills
     * it and onReceiveWithContext consumes it.
     */
    private final Map<String, WrapperMethod> pendingMethods = new ConcurrentHashMap<String, WrapperMethod>();
    /**
     * Maps the same context to the emitter that gets the reply JSON or the timeout error.
     */
    private final Map<String, ObservableEmitter<String>> pendingObservers = new ConcurrentHashMap<String, ObservableEmitter<String>>();
    private final Map<Class, Object> proxyCache = new ConcurrentHashMap<Class, Object>();
    /**
     * Emitters whose request went out while the service connection was not ready; onReceive feeds
     * each one the next response of its method's max/minRsp pair and then drops it.
     */
    private final Map<ObservableEmitter<String>, WrapperMethod> observerMethods = new ConcurrentHashMap<ObservableEmitter<String>, WrapperMethod>();
    private ServiceApp serviceApp;

    /**
     * Both constructors register the instance with NotificationCenter so the CoreEvent methods
     * below receive packets; without that, no Observable would ever emit.
     */
    private SmartFlyper() {
        serviceApp = PeiwanServers.DEFAULT_APP;
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Lets a separate instance serve another ServiceApp with its own maps and protocol mappings.
     */
    public SmartFlyper(ServiceApp serviceApp) {
        this.serviceApp = serviceApp;
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public static SmartFlyper getInstance() {
        // Locking on the class makes the lazy creation happen once across threads.
        synchronized (SmartFlyper.class) {
            if (instance == null) {
                instance = new SmartFlyper();
            }
            return instance;
        }
    }


    /**
     * @param service 定义的带有{@link SmartBroadCast}等注解的接口
     * @param <T>
     * @return service的proxy
     */
    public <T> T createProxy(final Class<T> service) {
        Utils.validateServiceInterface(service);
        final Object result;
        if (proxyCache.get(service) == null) {
            // Broadcast response types are mapped before the proxy exists, so broadcast packets
            // decode as SmartRsp even before any method is called.
            registerRspTypes(service);
            result = Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
                @Override
                public Object invoke(final Object proxy, final Method method, @Nullable Object[] args) throws Throwable {
                    // Object methods such as toString run on the handler itself and send nothing.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    LogUtil.debug(TAG, "->invoke method=" + method);
                    final WrapperMethod wrapper = getWrapperMethod(method);
                    if (wrapper.isSmartBroadcast) {
                        if (args == null || args.length == 0) {
                            throw new IllegalArgumentException("args must be SmartObserverResult");
                        }
                        if (!(args[0] instanceof SmartObserverResult)) {
                            throw new IllegalArgumentException("args must be SmartObserverResult");
                        }
                        // The listener is stored on the shared WrapperMethod, so a second call on
                        // the same method replaces the first listener.
                        wrapper.smartObserverResult = (SmartObserverResult) args[0];
                        // Returns the "max.minRsp" key, for example "3100.2", which clearObserver
                        // later accepts to detach the listener.
                        return typeKey(wrapper.max.intValue(), wrapper.minRsp.intValue());
                    } else if (wrapper != null && wrapper.returnTypeParams != null) {
                        // A String return type receives the raw reply JSON. This branch has no
                        // subscribeOn, so the send runs on the subscribing thread, whereas
                        // sendRequestObservable moves it to Schedulers.io.
                        if (String.class.equals(wrapper.returnTypeParams)) {
                            return Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> e) {
                                    String context = sendReq(wrapper, args);
                                    handleResult(e, context, wrapper);
                                }
                            });
                        }
                        return sendRequestObservable(wrapper, args);
                    } else {
                        // Methods with neither a broadcast annotation nor a return type parameter
                        // send nothing and return null.
                        return null;
                    }
                }
            });
            proxyCache.put(service, result);
        } else {
            result = proxyCache.get(service);
        }
        //noinspection unchecked
        return (T) result;
    }

    /**
     * Routes the context from sendReq. No network fails the emitter with EntNoConnectionError, a
     * service that is not ready defers it to observerMethods, and an undefined context fails it. A
     * real context parks it in pendingObservers for the reply or timeout. A disposed emitter is
     * left untouched.
     */
    private void handleResult(ObservableEmitter<String> e, String context, WrapperMethod method) {
        try {
            if (!e.isDisposed()) {
                if (NETWORK_UNAVAILABLE_CONTEXT.equals(context)) {
                    e.onError(new EntNoConnectionError());
                } else if (SVC_NOT_READY_CONTEXT.equals(context)) {
                    //未登录/重连中，延迟发送数据
                    registerObserverMethod(method, e);
                } else if (UNDEFINED_CONTEXT.equals(context)) {
                    e.onError(new NullPointerException("CONTEXT_UNDEFINED!"));
                } else {
                    pendingObservers.put(context, e);
                }
            }
        } catch (Exception exception) {
            LogUtil.error(TAG, exception);
        }
    }

    private void registerObserverMethod(WrapperMethod method, ObservableEmitter<String> e) {
        observerMethods.put(e, method);
    }

    private void registerRspTypes(Class<?> serviceInterface) {
        Method[] methods = serviceInterface.getMethods();
        SmartBroadCast broadCast;
        for (Method method : methods) {
            broadCast = method.getAnnotation(SmartBroadCast.class);
            // Only broadcast methods whose uriMax and uriMin are both positive are mapped, and an
            // existing mapping for the pair is kept.
            if (broadCast != null && broadCast.uriMax() > 0 && broadCast.uriMin() > 0) {
                if (ProtosMapper.getInstance(serviceApp).getProtocolClass(broadCast.uriMax(), broadCast.uriMin()) == null) {
                    ProtosMapper.getInstance(serviceApp).registerProtocol(new SmartRsp(new Uint32(broadCast.uriMax()), new Uint32(broadCast.uriMin())));
                }
            }
        }
    }

    private <T> Observable<T> sendRequestObservable(final WrapperMethod wrapper, final Object[] args) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                String context = sendReq(wrapper, args);
                handleResult(e, context, wrapper);
            }
        }).map(new Function<String, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T apply(@NonNull String s) throws Exception {
                // The reply JSON becomes the method's return type parameter. A parse failure is
                // logged and yields null, which RxJava 2's map rejects, so the subscriber gets
                // onError.
                return convert(s);
            }

            public T convert(@NonNull String json){
                T t = null;
                try {
                    t = (T) JsonUtil.fromJson(json, wrapper.returnTypeParams);
                } catch (Throwable err) {
                    LogUtil.error(TAG, err);
                }
                return t;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Checks in order: a missing wrapper, then no network, then the core's connection state. Only
     * the ready path records the wrapper in pendingMethods, under the context sendProtocol
     * returned.
     */
    private String sendReq(@Nullable WrapperMethod wrapper, @Nullable Object[] args) {
        String context;
        if (wrapper == null) {
            LogUtil.info(TAG,"->sendReq method is null");
            context = UNDEFINED_CONTEXT;
        } else if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext())) {
            context = NETWORK_UNAVAILABLE_CONTEXT;
        } else {
            IEntCore entCore = EntCoreManager.getInstance().getCore(serviceApp);
            if (entCore.getSvcConnectState() != IEntClient.SvcConnectState.STATE_READY) {
                //未登录/重连中，延迟发送数据
                entCore.sendProtocol(buildProtocol(wrapper, args));
                LogUtil.info(TAG, "->sendReq max.min=%d.%d svc not ready!", wrapper.max.intValue(), wrapper.minReq.intValue());
                context = SVC_NOT_READY_CONTEXT;
            } else {
                context = entCore.sendProtocol(buildProtocol(wrapper, args));
                if (context != null) {
                    pendingMethods.put(context, wrapper);
                } else {
                    LogUtil.info(TAG,"->sendReq context is null");
                    // A null context from the core becomes UNDEFINED_CONTEXT, which handleResult
                    // turns into an error on the emitter.
                    context = UNDEFINED_CONTEXT;
                }
            }
        }
        return context;
    }

    private IEntProtocol buildProtocol(WrapperMethod wrapper, @Nullable Object[] args) {
        if (wrapper == null) return null;
        // The first SmartReq per "max.reqMin" pair is cached; every call sends a new one with its
        // own JSON.
        String key = typeKey(wrapper.max.intValue(), wrapper.minReq.intValue());
        SmartReq req = reqCache.get(key);
        String json = "";
        ParamEntity[] entities = wrapper.params;
        // Arguments are matched to the parsed parameters by position; for example, parameters
        // [@SmartParam "uid", @SmartMap] with args [42, a map a=1] give an object holding uid 42
        // and a 1.
        if (entities != null && args.length > 0) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < entities.length; i++) {
                try {
                    if (entities[i].annotation instanceof SmartParam) {
                        jsonObject.put(entities[i].name, args[i]);
                    } else if (entities[i].annotation instanceof SmartMap) {
                        if (!(args[i] instanceof Map)) {
                            // Thrown inside the try, so it is only logged: this argument is
                            // skipped and the rest of the JSON is still sent.
                            throw new IllegalArgumentException("params must be Map!");
                        }
                        for (Object aMap : ((Map) args[i]).keySet()) {
                            jsonObject.put(String.valueOf(aMap), ((Map) args[i]).get(aMap));
                        }
                    } else if (entities[i].annotation instanceof SmartJson) {
                        if (!(args[i] instanceof String)) {
                            throw new IllegalArgumentException("params must be Json String!");
                        }
                        // A @SmartJson string replaces the whole body: the loop stops, and fields
                        // already put into jsonObject are not sent unless the string is empty, in
                        // which case jsonObject is used.
                        json = String.valueOf(args[i]);
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.error(this, e);
                }
            }
            if(StringUtil.isEmpty(json)){
                json = jsonObject.toString();
            }
        }
        if (req == null) {
            req = new SmartReq(wrapper.max, wrapper.minReq, json);
            reqCache.put(key, req);
        } else {
            req = new SmartReq(wrapper.max, wrapper.minReq, json);
        }
        // Both the request pair and its reply pair are mapped on first use, so the core can encode
        // the SmartReq and decode the reply as the SmartRsp that onReceiveWithContext casts to.
        if (ProtosMapper.getInstance(serviceApp).getProtocolClass(wrapper.max.intValue(), wrapper.minReq.intValue()) == null) {
            ProtosMapper.getInstance(serviceApp).registerProtocol(req);
        }
        if (ProtosMapper.getInstance(serviceApp).getProtocolClass(wrapper.max.intValue(), wrapper.minRsp.intValue()) == null) {
            ProtosMapper.getInstance(serviceApp).registerProtocol(new SmartRsp(wrapper.max, wrapper.minRsp));
        }
        return req;
    }

    /**
     * 移除代理service
     *
     * @param service
     * @param <T>
     * @return 被移除的代理service
     */
    @Nullable
    public <T> T removeProxy(Class<T> service) {
        // Only the proxy is dropped; WrapperMethods, listeners and protocol mappings stay, so a
        // later createProxy reuses them.
        return (T) proxyCache.remove(service);
    }

    /**
     * 移除协议转换
     *
     * @param max
     * @param min
     * @return 是否有效移除
     */
    public boolean removeMapping(int max, int min) {
        // Unregisters whatever class is mapped to max/min; returns false when nothing is mapped.
        Class cls = ProtosMapper.getInstance(serviceApp).getProtocolClass(max, min);
        if (cls != null) {
            ProtosMapper.getInstance(serviceApp).unregisterProtocols(cls);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 移除Observe
     *
     * @param key
     * @return true, if data exists and removed. false otherwise
     */
    public boolean clearObserver(String key) {
        if (!StringUtil.isEmpty(key)) {
            for (WrapperMethod wrapperMethod : wrapperMethods.values()) {
                // Stops at the first wrapper whose "max.minRsp" matches, for example "3100.2", and
                // clears only its listener; later broadcasts for that pair are received but go to
                // no one until a new listener is set.
                if (wrapperMethod.max != null && wrapperMethod.minRsp != null && key.equals(typeKey(wrapperMethod.max.intValue(), wrapperMethod.minRsp.intValue()))) {
                    wrapperMethod.smartObserverResult = null;
                    return true;
                }
            }
        }
        return false;
    }

    @CoreEvent(value = IEntClient.class, threadMode = ThreadMode.Background)
    public void onReceiveWithContext(IEntProtocol protocol, EntContext entContext) {
        // The pending entry is removed before the type check, so each context is consumed by the
        // first packet carrying its name.
        WrapperMethod wrapper = pendingMethods.remove(entContext.getPacketName());
        if (wrapper != null && protocol.getMaxType().equals(wrapper.max) && protocol.getMinType().equals(wrapper.minRsp)) {
            SmartRsp rsp = (SmartRsp) protocol;
            final String json = rsp.json;
            LogUtil.debug(TAG, "->onReceiveWithContext SmartRsp max=%d.min=%d,json=%s", wrapper.max.intValue(), wrapper.minRsp.intValue(), json);
            // The emitter is taken out too, so each request gets at most one reply; a disposed
            // emitter is only logged.
            final ObservableEmitter<String> emitter = pendingObservers.remove(entContext.getPacketName());
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onNext(json);
            } else {
                LogUtil.warn(TAG, "->onReceiveWithContext Observe is Disposed! " + protocol);
            }
        }
    }

    @CoreEvent(value = IEntClient.class, threadMode = ThreadMode.Background)
    public void onReceive(IEntProtocol protocol) {
        Set<Map.Entry<ObservableEmitter<String>, WrapperMethod>> observer;
        // Only methods already invoked through a proxy have a WrapperMethod, so a broadcast
        // arriving before its method was first called reaches no listener.
        for (WrapperMethod wrapper : wrapperMethods.values()) {
            if (protocol.getMaxType().equals(wrapper.max) && protocol.getMinType().equals(wrapper.minRsp)) {
                SmartRsp rsp = (SmartRsp) protocol;
                if (wrapper.isSmartBroadcast) {
                    final String json = rsp.json;
                    LogUtil.debug(TAG, "onReceive Broadcast max.min=%d.%d,json=%s", wrapper.max.intValue(), wrapper.minRsp.intValue(), json);
                    if (wrapper.smartObserverResult != null) {
                        // Broadcast parameter types other than String or a BaseEntity subclass are
                        // not dispatched.
                        if (String.class.equals(wrapper.paramsTypes)) {
                            //直接返回json
                            dispatchBroadcast(json, wrapper, true);
                        } else if (BaseEntity.class.isAssignableFrom(wrapper.paramsTypes)) {
                            //反序列化为wrapper.paramsTypes
                            dispatchBroadcast(json, wrapper, false);
                        }
                    }
                } else {
                    observer = observerMethods.entrySet();
                    for (Iterator<Map.Entry<ObservableEmitter<String>, WrapperMethod>> it = observer.iterator(); it.hasNext(); ) {
                        Map.Entry<ObservableEmitter<String>, WrapperMethod> observerEntry = it.next();
                        if (wrapper == observerEntry.getValue()) {
                            ObservableEmitter<String> emitter = observerEntry.getKey();
                            if (emitter != null && !emitter.isDisposed()) {
                                LogUtil.debug(TAG, "->onReceive " + rsp.json);
                                emitter.onNext(rsp.json);
                            } else {
                                LogUtil.warn(TAG, "->onReceive Observe max.min=%d.%d is Disposed! ", protocol.getMaxType().intValue(), protocol.getMinType().intValue());
                            }
                            // Each deferred emitter is removed after this reply, disposed or not,
                            // so it receives at most one value.
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Listener calls go to the Android main thread. The listener is read at delivery time, so
     * clearing it in between drops the value.
     */
    private void dispatchBroadcast(String json, final WrapperMethod method, boolean isString) {
        if (isString) {
            Observable.just(json).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String s) {
                    sendSuccess(s);
                }

                public void sendSuccess(@NonNull String value) {
                    SmartObserverResult observer = method.smartObserverResult;
                    if (observer != null) observer.onNext(value);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    sendError(throwable);
                }

                public void sendError(@NonNull Throwable err) {
                    SmartObserverResult observer = method.smartObserverResult;
                    if (observer != null) observer.onError(err);
                }
            });
        } else {
            // The JSON-to-object conversion runs before observeOn, on the calling background
            // thread; a conversion failure, or a null result that RxJava 2 rejects, reaches the
            // listener's onError.
            Observable.just(json).map(new Function<String, Object>() {
                @Override
                public Object apply(@NonNull String o) throws Exception {
                    return convert(o);
                }

                public Object convert(@NonNull String o) {
                    return JsonUtil.fromJson(o, method.paramsTypes);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    SmartObserverResult observer = method.smartObserverResult;
                    if (observer != null) observer.onNext(o);
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    sendError(throwable);
                }

                public void sendError(@NonNull Throwable err) {
                    SmartObserverResult observer = method.smartObserverResult;
                    if (observer != null) observer.onError(err);
                }
            });
        }
    }

    @CoreEvent(IEntClient.class)
    public void onErrorWithContext(IEntProtocol protocol, EntError err, String context) {
        // Only EntTimeoutError is handled here; other error types pass without effect.
        if (err instanceof EntTimeoutError) {
            // The key comes from the failed packet's own max/min, which for a request is the
            // request pair, so only requests built by this class (present in reqCache) are
            // handled.
            String key = typeKey(protocol.getMaxType().intValue(), protocol.getMinType().intValue());
            if (!reqCache.containsKey(key)) {
                return;
            }
            final ObservableEmitter<String> emitter = pendingObservers.remove(context);
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onError(err);
            } else {
                LogUtil.warn(TAG, "->onErrorWithContext Observe max.min=%d.%d is Disposed! ", protocol.getMaxType().intValue(), protocol.getMinType().intValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private WrapperMethod getWrapperMethod(Method method) {
        // The lock-free get covers the common case, and the synchronized recheck keeps one
        // WrapperMethod per Method, which the shared broadcast listener relies on.
        WrapperMethod wrapper = wrapperMethods.get(method);
        if (wrapper == null) {
            synchronized (wrapperMethods) {
                wrapper = wrapperMethods.get(method);
                if (wrapper == null) {
                    wrapper = new WrapperMethod.Builder(method).build();
                    wrapperMethods.put(method, wrapper);
                }
            }
        }
        return wrapper;
    }

    private String typeKey(int max, int min) {
        // For example, typeKey(3100, 2) gives "3100.2"; the same format serves reqCache keys and
        // broadcast keys.
        return max + "." + min;
    }

    public void clear() {
        // After this the instance no longer receives packets; getInstance still returns this same
        // object, now without its NotificationCenter registration.
        NotificationCenter.INSTANCE.removeObserver(this);
        wrapperMethods.clear();
        reqCache.clear();
        pendingMethods.clear();
        pendingObservers.clear();
        observerMethods.clear();
        // Protocol mappings registered in ProtosMapper are not removed here.
        proxyCache.clear();
    }
}
