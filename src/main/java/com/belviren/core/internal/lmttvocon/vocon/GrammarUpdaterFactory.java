package com.belviren.core.internal.lmttvocon.vocon;

import java.lang.reflect.Constructor;

/**
 * <p>
 *     Used to create {@link com.belviren.core.internal.lmttvocon.vocon.GrammarUpdater}.
 * </p>
 */
public final class GrammarUpdaterFactory {

	private GrammarUpdaterFactory() {}

	private static Class<? extends GrammarUpdater> overriddenUpdater = null;

	/**
	 * <p>
	 *     Used to create an instance of {@link com.belviren.core.internal.lmttvocon.vocon.GrammarUpdater}
	 * </p>
	 *
	 * @return an instance of {@link com.belviren.core.internal.lmttvocon.vocon.GrammarUpdater}
	 */
	public static GrammarUpdater create() {
		if (overriddenUpdater != null) {
			try {
				Constructor<? extends GrammarUpdater> constructor = overriddenUpdater.getConstructor();
				return constructor.newInstance();
			} catch (Exception e) {
				// nothing
			}
		}
		return new VoconGrammarUpdater();
	}

	/**
	 * <p>
	 *     Might be used to override default implementation.
	 * </p>
	 *
	 * @param updater an updater to use from {@link com.belviren.core.internal.lmttvocon.vocon.GrammarUpdaterFactory#create()}
	 */
	public static void override(Class<? extends GrammarUpdater> updater) {
		overriddenUpdater = updater;
	}

}
