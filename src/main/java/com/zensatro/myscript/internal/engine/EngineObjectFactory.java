package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *  The purpose of this class is to keep track of all service classes that have a known implementation.
 *  Only derived classes of EngineObject can be registered.
 * </p>
 */
public final class EngineObjectFactory {
	private EngineObjectFactory() {
		/* Non-Instantiable */
	}

	/**
	 *  Fallback EngineObject type that is instantiated when a native
	 *  instance is encountered whose type is not registered in the
	 *  factory registry.
	 */
	static final class Unknown extends EngineObject {
		/** Constructor */
    	Unknown(final Engine engine, final long reference) {
			super(engine, reference);
    	}

	}

    /** Initial registry size */
    private static final int INITIAL_SIZE = 18;

    /** Lookup registry */
	private static final Map
		registry = new HashMap(INITIAL_SIZE);

	/**
	 * <p>
	 *  Create an EngineObject for some object from its native reference and specified type.
	 * </p>
	 *
     * @param engine
     *  The engine that is used to create the EngineObject.
     * @param type
     *  The type of the EngineObject.
     * @param reference
     *  The native reference on which the resulting EngineObject will depend.
	 * @throws NullPointerException
	 *  Invalid argument: the input parameter {@code engine} is null.
	 * @return
	 *  The created instance implementing EngineObject.
	 */
	public static final EngineObject create(final Engine engine, final int type, final long reference) throws NullPointerException {
		assert (engine != null) : "invalid engine: null is not allowed";
		assert (reference != 0L) : "invalid reference: null is not allowed";

		Class registeredClass = (Class)registry.get(new Integer(type));

		/* Try to initialize the service when the type is not registered yet */
		if (registeredClass == null) {
			String serviceName = Library.voTypeToServiceName(engine.getNativeReference(), type);

			if (serviceName != null) {
				serviceName = serviceName.toLowerCase();
				final String name = "com.zensatro.myscript.internal." + serviceName + ".ServiceInitializer";

				try {
					final Class classFwd = Class.forName(name);

					/* Initialize the service once the class is accessible */
					classFwd.getMethod("initialize", null).invoke(classFwd, null);

					/* Lookup the retrieved class */
					registeredClass = (Class)registry.get(new Integer(type));
				} catch (final Exception exception) {
					/* Ignore any error */
				}
			}
		}

		EngineObject object;

		/* Recover from object whenever the class could not be found either statically or dynamically */
        if (registeredClass == null) {
        	object = new Unknown(engine, reference);
        } else {
	        /* Cannot use Class.newInstance() because constructors are not public */
			try {
				final Class[] parametersTypes = new Class[] {
					Engine.class, long.class
				};

				final Constructor constructor = registeredClass.getDeclaredConstructor(parametersTypes);

				/* Make sure the constructor is accessible */
				constructor.setAccessible(true);

				object = (EngineObject)constructor.newInstance(new Object[] {
					engine, new Long(reference)
				});
			}
			catch (final NoSuchMethodException exception) { throw new AssertionError("unreachable code"); }
			catch (final IllegalAccessException exception) { throw new AssertionError("unreachable code"); }
			catch (final InstantiationException exception) { throw new AssertionError("unreachable code"); }
			catch (final InvocationTargetException exception) { throw new AssertionError("unreachable code"); }
        }

		return object;
	}

	/**
	 * <p>
	 *  Create an EngineObject for some object from its native reference only.
	 * </p>
	 * <p>
	 *  The usage of this function should be facility only, since it requires a call to a native API.
	 * </p>
	 *
     * @param engine
     *  The engine that is used to create the EngineObject.
     * @param reference
     *  The native reference on which the resulting EngineObject will depend.
	 * @throws NullPointerException
	 *  Invalid argument: the input parameter {@code engine} is null.
	 * @return
	 *  The created instance implementing EngineObject.
	 */
	public static final EngineObject create(final Engine engine, final long reference) throws NullPointerException {
		return EngineObjectFactory.create(engine, Library.getType(engine.getNativeReference(),reference), reference);
	}

	/**
	 * <p>
	 *  Lookup a derived Java class that can be instantiated
	 *  for some native object from its specified type.
	 * </p>
	 *
	 * @param engine
	 *  The engine that is associated to the type.
	 * @param type
	 *  The type of the lookup.
	 * @throws NullPointerException
	 *  Invalid argument: the input parameter {@code engine} is null.
	 * @return
	 *  The {@code Class} object if found, {@code null} otherwise if not found.
	 */
	public static final Class lookup(final Engine engine, final int type) throws NullPointerException {
		assert (engine != null) : "invalid engine: null is not allowed";

		Class registeredClass = (Class)registry.get(new Integer(type));

		/* Try to initialize the service when the type is not registered yet */
		if (registeredClass == null) {
			String serviceName = Library.voTypeToServiceName(engine.getNativeReference(), type);

			if (serviceName != null) {
				serviceName = serviceName.toLowerCase();
				final String name = "com.zensatro.myscript.internal." + serviceName + ".ServiceInitializer";

				try {
					final Class classFwd = Class.forName(name);

					/* Initialize the service once the class is accessible */
					classFwd.getMethod("initialize", null).invoke(classFwd, null);

					/* Lookup the retrieved class */
					registeredClass =  (Class)registry.get(new Integer(type));
				} catch (final Exception exception) {
					/* Ignore any error */
				}
			}
		}

		return registeredClass;
	}

	/**
	 * <p>
	 *  Registers a type to its derived custom Java implementation class.
	 * </p>
	 * <p>
	 *  This method should only be called by the service initializers.
	 * </p>
	 *
     * @param type
     *  The type of the EngineObject.
     * @param cls
     *  The {@code Class} object that contains the Java implementation of the type.
	 * @throws NullPointerException
	 *  Invalid argument: the input parameter {@code cls} is null.
	 * @throws IllegalArgumentException
	 *  Invalid argument: the input parameter {@code cls} is not derived from EngineObject.
	 */
	public static void register(final int type, final Class cls) throws NullPointerException, IllegalArgumentException {
		if (cls == null)
			throw new NullPointerException("invalid type: null it not allowed");

		if (!EngineObject.class.isAssignableFrom(cls))
			throw new IllegalArgumentException("invalid type: only derived types of EngineObject are allowed");

		registry.put(new Integer(type),cls);
	}
}
