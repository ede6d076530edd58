package com.belviren.midas.util;

public interface LPActionInterface {
    /**
     * Handle LPAction
     *
     * @param   jsonLP
     * @return  true if the LP action was handled, false if not
     */
    public boolean handleLPAction(String jsonLP);
}
