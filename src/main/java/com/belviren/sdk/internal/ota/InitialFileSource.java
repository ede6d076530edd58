package com.belviren.sdk.internal.ota;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * provides a relative path of file in assets directory to be copied and new file name.
 *
 */
public interface InitialFileSource {

    File getFile(Context context) throws IOException;
}
