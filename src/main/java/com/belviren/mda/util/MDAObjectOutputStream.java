/*
 * Turns an MDAObject into an MNode tree and encodes it onto the output stream with the given
 * codec, XML by default, in the form the matching input reader decodes.
 */
package com.belviren.mda.util;

import com.belviren.common.message.Codec;
import com.belviren.common.message.MNode;
import com.belviren.common.message.XMLCodec;

import java.io.OutputStream;

/*
 * Writes MDAObjects streams in a format that the MDAObjectInputStream can read.
 *
 */
public class MDAObjectOutputStream {

    private final MDAObjectToTree ivTreeUtil = new MDAObjectToTree();


    private final OutputStream ivOut;
    private final Codec ivCodec;
	public MDAObjectOutputStream(OutputStream out, Codec codec) {
		ivOut = (out);
		ivCodec = codec;
	}

	public MDAObjectOutputStream(OutputStream out) {
        this(out, XMLCodec.getInstance());
    }

	public void writeObject(MDAObject obj) throws Exception {
		saveSerialized(obj);
	}
    
	private void saveSerialized(MDAObject obj) {
		MNode outputNode = ivTreeUtil.convertObjectToMNode(obj);
        ivCodec.encode(outputNode, ivOut);
	}
    /**
     * Sets the flag on the shared converter, so it applies to every later writeObject call.
     */
    public void setGenSensitiveProperties(boolean b) {
        ivTreeUtil.setGenSensitiveProperties(b);
    }

}
