/*
 * get first finds the map for the application context, then the service for the class, creating
 * and storing either when it is missing; create picks the constructor by reflection. All lookup
 * and creation run under the class lock, so two threads asking for the same service get one
 * instance.
 */
package eu.inmite.android.fw;

import android.content.Context;

import eu.inmite.android.fw.interfaces.IService;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Service locator: one instance of each service class per running application, made on first
 * request with the application context, by its (Context) constructor or else its no-arg one.
 */
public class SL {

    /**
     * The outer key is the application context. The inner map is keyed by the exact class asked
     * for, so asking for a subclass and then its parent makes two instances.
     */
    private static final Map<Context, Map<Class<? extends IService>, IService>> sServices = new HashMap<Context, Map<Class<? extends IService>, IService>>();

    /**
     * Same as {@link #get(Context, Class)} with the running application as the context.
     */
    public static <T extends IService> T get(Class<T> serviceClass) {
        return get(App.getInstance(), serviceClass);
    }

    public static synchronized <T extends IService> T get(Context context, Class<T> serviceClass) {
        // Services belong to the application that made them: a new application starts with none, and a late call
        // with an earlier application's context (from a request it left running) gets that one's, not the running one's.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<Class<? extends IService>, IService> services = sServices.get(appContext);
        if (services == null) {
            services = new HashMap<Class<? extends IService>, IService>();
            sServices.put(appContext, services);
        }
        IService service = services.get(serviceClass);
        if (service == null) {
            service = create(appContext, serviceClass);
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    private static <T extends IService> T create(Context appContext, Class<T> serviceClass) {
        try {
            try {
                // getConstructor finds only public constructors. A service with neither a public
                // (Context) constructor nor a public no-arg one ends in the IllegalStateException
                // below.
                return serviceClass.getConstructor(Context.class).newInstance(appContext);
            } catch (NoSuchMethodException e) {
                return serviceClass.getConstructor().newInstance();
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                // An unchecked exception thrown by the constructor is rethrown as it is, so
                // callers see the service's own failure.
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException("Creating " + serviceClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Service " + serviceClass.getName() + " can't be created", e);
        }
    }
}
