package com.ixnotec.embeddeddialogmanager;

/**
 * Listener that receives the constructed NLU input XML.
 * 
 */
public interface NluReceivedListener {
    /**
     * Called with the constructed NLU input XML.
     * 
     * @param nluString The constructed NLU input XML.
     */
    public void onNluStringReceived(String nluString);
}
