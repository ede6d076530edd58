/*
 * Holds one VVSActionHandlerListener behind a lazily created shared instance, with a getter and
 * setter for it.
 */
package com.belviren.midas.util;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

public class MultipleMessageReadoutUtil {

    VVSActionHandlerListener messagehandlerListener;

    static MultipleMessageReadoutUtil multipleMessageReadoutUtil;

    /**
     * Creates the shared instance on the first call with no listener, so getMessagehandlerListener
     * returns null until the setter runs. Instances made with the public constructors are separate
     * objects that getInstance never returns.
     */
    public static MultipleMessageReadoutUtil getInstance(){
        if(multipleMessageReadoutUtil == null){
            multipleMessageReadoutUtil = new MultipleMessageReadoutUtil();
        }
        return multipleMessageReadoutUtil;
    }

    /**
     * Creates and initializes instance of the class.
     */
    public MultipleMessageReadoutUtil(VVSActionHandlerListener messagehandlerListener) {
        this.messagehandlerListener = messagehandlerListener;
    }

    public MultipleMessageReadoutUtil() {
    }

    public VVSActionHandlerListener getMessagehandlerListener() {
        return messagehandlerListener;
    }

    public void setMessagehandlerListener(VVSActionHandlerListener messagehandlerListener) {
        this.messagehandlerListener = messagehandlerListener;
    }
}
