/*
 * Decodes an input stream into an MNode tree as soon as it is constructed, using the given codec
 * or the XML codec by default, then turns that tree into an MDAObject with a metadata provider,
 * which may be built from one PackageMeta.
 */
package com.belviren.mda.util;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.Codec;
import com.belviren.common.message.MNode;
import com.belviren.common.message.XMLCodec;
import com.belviren.mda.model.PackageMeta;

import java.io.InputStream;

/*
 * Util for creating MDAObjects from trees
 *
 */
public class MDAObjectInputStream {

	private static final VLogger ivLogger = VLogger.getLogger(MDAObjectInputStream.class);

	private MNode ivRoot;
	private MDAMetaProvider ivMetaProvider;

	public MDAObjectInputStream(InputStream in, MDAMetaProvider metaProvider,
			Codec codec) {
		// The whole stream is decoded here, so decode failures come from the constructor, not
		// readObject.
		ivRoot = codec.decode(in);
		ivMetaProvider = metaProvider;
	}

	public MDAObjectInputStream(InputStream in, MDAMetaProvider metaProvider) {
		this(in, metaProvider, XMLCodec.getInstance());
	}
	public MDAObjectInputStream(InputStream in, PackageMeta pm) {
		this(in, (MDAMetaProvider)new DefaultMDAMetaProvider(new PackageMeta[] {pm}));
	}
	/**
	 * Builds from the tree decoded at construction; the stream is not read again.
	 */
	public MDAObject readObject() throws Exception {
		return MDAObjectFromTree.loadObjectFromTree(ivRoot, ivMetaProvider);
	}
}
