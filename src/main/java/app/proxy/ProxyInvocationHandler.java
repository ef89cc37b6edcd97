/*
 * Sends each call made on a proxy to a BoundaryDelegate. It finds the method with the same name
 * and parameter types on the declaring class as loaded by BoundaryDelegate's loader, then invokes
 * it on the target. Exceptions thrown by the target are rethrown unwrapped, and other reflection
 * failures become a RuntimeException.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.delegates.BoundaryDelegate;

public final class ProxyInvocationHandler implements InvocationHandler
{
    public final BoundaryDelegate target;

    public ProxyInvocationHandler(BoundaryDelegate target)
    {
        this.target = target;
    }

    @Override
    public final Object invoke(final Object proxy, final Method specimenMethod, final Object[] args) throws Throwable
    {
        ClassLoader classLoader = BoundaryDelegate.class.getClassLoader();
        try
        {
            // Looks the declaring class up again through the loader of BoundaryDelegate, so the
            // invoked Method belongs to the class that loader sees.
            Class<?> callee = Class.forName(specimenMethod.getDeclaringClass().getName(), true, classLoader);
            Class<?>[] argTypes = specimenMethod.getParameterTypes();
            // getDeclaredMethod only sees methods declared directly on callee, not inherited ones.
            Method method = callee.getDeclaredMethod(specimenMethod.getName(), argTypes);
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            // Unwraps the exception so the caller sees the one the target threw, not
            // InvocationTargetException.
            throw e.getTargetException();
        }
        catch (ReflectiveOperationException e2)
        {
            throw new RuntimeException("Reflection failed for method " + specimenMethod, e2);
        }
    }
}
