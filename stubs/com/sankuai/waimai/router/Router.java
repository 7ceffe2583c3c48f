package com.sankuai.waimai.router;

import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for WMRouter's Router (not served). The real library learns the @RouterService classes
 * from generated code; here they are read from META-INF/services/<interface name> files that ship
 * with the app (one class name a line, '#' starts a comment).
 */
public final class Router {
    private static final String TAG = "WMRouter";

    private static volatile RootUriHandler rootHandler;
    // interface -> classes listed for it
    private static final Map<Class<?>, List<Class<?>>> services = new HashMap<>();
    private static final Map<Class<?>, Object> singletons = new HashMap<>();

    private Router() {
    }

    public static void init(RootUriHandler handler) {
        rootHandler = handler;
    }

    public static RootUriHandler getRootHandler() {
        RootUriHandler handler = rootHandler;
        if (handler == null) {
            throw new IllegalStateException("Router.init() has not been called");
        }
        return handler;
    }

    /** Checks init ran; services have nothing to preload, each interface's list is read on its first lookup. */
    public static void lazyInit() {
        getRootHandler();
    }

    /** The class marked @RouterService for this interface and key; null when none is listed. */
    public static <I> I getService(Class<I> clazz, String key) {
        List<Class<?>> impls;
        synchronized (services) {
            impls = services.get(clazz);
            if (impls == null) {
                impls = load(clazz);
                services.put(clazz, impls);
            }
        }
        String wanted = key == null ? "" : key;
        for (Class<?> impl : impls) {
            RouterService service = impl.getAnnotation(RouterService.class);
            if (service.key().equals(wanted)) {
                return clazz.cast(create(impl, service.singleton()));
            }
        }
        if (Debugger.isEnableLog()) {
            Log.w(TAG, "no service for " + clazz.getName() + " key=" + wanted);
        }
        return null;
    }

    private static Object create(Class<?> impl, boolean singleton) {
        try {
            if (!singleton) {
                return impl.getDeclaredConstructor().newInstance();
            }
            synchronized (singletons) {
                Object instance = singletons.get(impl);
                if (instance == null) {
                    instance = impl.getDeclaredConstructor().newInstance();
                    singletons.put(impl, instance);
                }
                return instance;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl.getName(), e);
        }
    }

    /** Listed classes that carry @RouterService naming this interface. */
    private static List<Class<?>> load(Class<?> iface) {
        List<Class<?>> result = new ArrayList<>();
        ClassLoader loader = iface.getClassLoader() != null ? iface.getClassLoader() : Router.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/services/" + iface.getName());
            while (files.hasMoreElements()) {
                for (String name : readNames(files.nextElement())) {
                    Class<?> impl = loadClass(name, loader);
                    RouterService service = impl == null ? null : impl.getAnnotation(RouterService.class);
                    if (service != null && Arrays.asList(service.interfaces()).contains(iface)
                            && iface.isAssignableFrom(impl)) {
                        if (!result.contains(impl)) {
                            result.add(impl);
                        }
                    } else {
                        Log.w(TAG, name + " is not a @RouterService of " + iface.getName());
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read services of " + iface.getName(), e);
        }
        return result;
    }

    private static Class<?> loadClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static List<String> readNames(URL url) throws IOException {
        List<String> names = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                String name = (comment >= 0 ? line.substring(0, comment) : line).trim();
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
