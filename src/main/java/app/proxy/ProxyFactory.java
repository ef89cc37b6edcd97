/*
 * Creates a dynamic proxy for one interface using this class's loader and returns it cast to that
 * type; a null handler yields null and no proxy is made.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class ProxyFactory
{
    public static Object newProxy(final Class theClass, final InvocationHandler invocationHandler)
    {
        if (invocationHandler == null)
        {
            return null;
        }
        Object proxyInstance = Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{theClass}, invocationHandler);
        return theClass.cast(proxyInstance);
    }
}
