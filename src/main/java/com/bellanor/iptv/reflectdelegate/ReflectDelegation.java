package com.bellanor.iptv.reflectdelegate;

import android.content.Context;

import com.bellanor.iptv.utils.Log.W4Log;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Static helpers over reflection and DexClassLoader. Reflection exceptions are not caught here;
 * they reach the caller unchanged.
 */
public class ReflectDelegation {

	private static final String TAG = "reflect";

	/**
	 * 函数功能说明 : 得到动态dex加载类.
	 * 
	 * @param cn
	 *            上下文
	 * @param apkPath
	 *            apk路径.
	 * @param libPath
	 *            native库的路径.
	 * @param optdir
	 *            dex的输出路径.
	 * @return the dex class loader 返回值类型 : DexClassLoader
	 */
	public static DexClassLoader getDexClassLoader(Context cn, String apkPath,
			String libPath, String optdir) {
		W4Log.e(TAG, "dex out path : " + optdir);
		// The app's own loader becomes the parent. By parent-first delegation, classes the app
		// already has are resolved from it, and the dex file only supplies the rest.
		ClassLoader loader = cn.getClassLoader();
		// The constructor takes the output directory second and the native library path third,
		// which is a different order from this method's parameters.
		return new DexClassLoader(apkPath, optdir, libPath,
				// 主要用于从dex或者apk文件中装载classe
				loader);
	}

	/**
	 * 
	 * @param loader
	 *            dexclassloader
	 * @param classname
	 *            the classname
	 * @return class
	 * @throws ClassNotFoundException
	 */
	public static Class<?> loadClass(DexClassLoader loader, String classname)
			throws ClassNotFoundException {
		// 装载类
		Class<?> cls = loader.loadClass(classname);
		return cls;
	}

	/**
	 * 
	 * @param name
	 *            methodName
	 * @param cls
	 *            className
	 * @param parameterType
	 *            参数类型
	 * @return Method 返回方法
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(String name, Class<?> cls,
			Class... parameterType) throws NoSuchMethodException {
		// Finds public methods only, including inherited ones. A null or empty parameterType looks
		// up the no-argument overload.
		return cls.getMethod(name, parameterType);
	}

	/**
	 * Gets the object field.
	 * 
	 * @param name
	 *            the name
	 * @param cls
	 *            the cls
	 * @return the object field
	 * @throws NoSuchFieldException
	 *             the no such field exception
	 */
	public static Field getObjectField(String name, Class<?> cls)
			throws NoSuchFieldException {
		Field serialField = null;
		// Finds public fields only, including inherited ones; anything else throws
		// NoSuchFieldException.
		serialField = cls.getField(name);
		return serialField;
	}

	/**
	 * Gets the object attribute.
	 * 
	 * @param serialField
	 *            the serial field
	 * @param cls
	 *            the object holding the field
	 * @return the object attribute
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 */
	public static Object getObjectAttribute(Field serialField, Object cls)
			throws IllegalAccessException {
		Object serialNo = null;
		// For a static field the object argument is ignored and may be null. Primitive values come
		// back boxed.
		serialNo = serialField.get(cls);
		return serialNo;
	}

	/**
	 * Sets the object attribute.
	 * 
	 * @param serialField
	 *            the serial field
	 * @param obj
	 *            the obj
	 * @param value
	 *            the value
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 */
	public static void setObjectAttribute(Field serialField, Object obj,
			Object value) throws IllegalAccessException,
			IllegalArgumentException {
		// For a primitive field the value is unboxed, so null throws IllegalArgumentException.
		serialField.set(obj, value);
	}

	/**
	 * Call object method.
	 * 
	 * @param method
	 *            the method
	 * @param cls
	 *            the cls
	 * @param params
	 *            the params
	 * @return the object
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 */
	public static Object callObjectMethod(Method method, Object cls,
			Object... params) throws InvocationTargetException,
			IllegalAccessException {
		// Makes non-public methods callable too. An exception thrown by the target arrives wrapped
		// in InvocationTargetException.
		method.setAccessible(true);
		return method.invoke(cls, params);
	}

	/**
	 * static method. Call object method.
	 * 
	 * @param method
	 *            the method
	 * @param params
	 *            the params
	 * @return the object
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 */

	public static Object callStaticMethod(Method method, Object... params)
			throws InvocationTargetException, IllegalAccessException {
		method.setAccessible(true);
		// The null receiver works only for static methods; an instance method throws
		// NullPointerException here.
		return method.invoke(null, params);
	}

	/**
	 * Gets the invocation listener.
	 * 
	 * @param loader
	 *            the loader
	 * @param cls
	 *            the cls
	 * @param handler
	 *            the invocation handler
	 * @return the invocation listener
	 */
	public static Object getInvocationListener(DexClassLoader loader,
			Class[] cls, InvocationHandler handler) {
		Object listener = null;
		// Every interface in cls must be visible from this loader, otherwise
		// IllegalArgumentException is thrown. Calls on the proxy go to handler.invoke.
		listener = Proxy.newProxyInstance(loader, cls, handler);
		return listener;
	}

	/**
	 * proxyinvocation listener.
	 */
	class ListenerImpl implements InvocationHandler {
		/**
		 * Logs each call before and after and always returns null. That return is valid only for
		 * void or reference-returning methods; a primitive return type makes the proxy throw
		 * NullPointerException.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			System.out.println("before Method : " + method + " called");

			String funName = method.getName();
			if (funName.trim().equals("onLoadingStarted")) {

			} else if (funName.trim().equals("onLoadingFailed")) {

			} else if (funName.trim().equals("onLoadingComplete")) {

			} else if (funName.trim().equals("onLoadingCancelled")) {

			}

			System.out.println("after Method : " + method + " called");
			return null;
		}
	}

	/**
	 * get new obejct without the null construct.
	 * 
	 * @param cls
	 *            class
	 * @param parameterType
	 *            the parameter typeParameter type
	 * @param obj
	 *            the obj
	 * @return Object
	 * @throws NoSuchMethodException
	 *             the no such method exception
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws InstantiationException
	 *             the instantiationInstantiation exception
	 */

	public static Object getObjectByConstructor(Class cls)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, InstantiationException {
		return getObjectByConstructor(cls, new Class[0], new Object[0]);
	}

	public static Object getObjectByConstructor(Class cls, Class[] parameterType,
			Object[] obj)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, InstantiationException {
		// Public constructors only. The types in parameterType and the values in obj must match in
		// count and order.
		Constructor<?> constructor = cls.getConstructor(parameterType);
		return (constructor).newInstance(obj);
	}

}
