package com.belviren.dialog.nlg;

import com.belviren.message.model.request.DialogMeta;
import com.belviren.tts.model.NLGRequest;
import com.belviren.tts.model.NLGResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Defines the contract that a generator has to satisfy to be used with
 * the DM.
 */

public interface DMOutputGenerator extends Serializable {
	
	/**
	 * Returns the most relevant response for an NLGRequest
	 */
	public NLGResponse generate(NLGRequest request, DialogMeta meta) throws BadIndexException;
		
	public List<NLGResponse> generateAll(NLGRequest request, DialogMeta meta);
	
	/**
	 * An exception indicating that an index-based query did not result in finding any
	 * results.
	 */
	public class BadIndexException extends Exception {
		
	}

}
