package com.belviren.core.internal.lmttvocon.checksumprovider;

import android.content.Context;

import java.lang.reflect.Constructor;

public final class UploadedChecksumProviderFactory {

	private static Class<? extends UploadedChecksumProvider> overriddenProvider = null;

	private UploadedChecksumProviderFactory() { }

	public static UploadedChecksumProvider create(Context context) {
		if(overriddenProvider != null) {
			try {
				Constructor<? extends UploadedChecksumProvider> constructor = overriddenProvider.getConstructor(Context.class);
				return constructor.newInstance(context);
			} catch (Exception e) {
			}
		}
		return new DbUploadedChecksumProvider(context);
	}

	public static void override(Class<? extends UploadedChecksumProvider> providerClass) {
		overriddenProvider = providerClass;
	}

}
