package com.belviren.midas.gui;

import java.util.ArrayList;

import com.belviren.midas.gui.ControlFragment.ControlState;

/**
 * This class encompasses all the data to be saved/restored for the fragment state.
 */
public class ControlFragmentData {
    private static ControlFragmentData singletonObject;

    private boolean startRecoOnSpotterStop = false;
    private boolean isPaused = true;
    private ControlState currentState = ControlState.IDLE;
    private ArrayList<String> mTTSOnIdleList = new ArrayList<String>();

    /**
     * Create all data required for control fragment to restore its state.
     */
    private ControlFragmentData() {
    }

    public static ControlFragmentData getIntance() {
        if (singletonObject == null) {
            singletonObject = new ControlFragmentData();
        }
        return singletonObject;
    }

    public boolean isStartRecoOnSpotterStop() {
        return startRecoOnSpotterStop;
    }

    public void setStartRecoOnSpotterStop(boolean startRecoOnSpotterStop) {
        this.startRecoOnSpotterStop = startRecoOnSpotterStop;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public ControlState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(ControlState currentState) {
        this.currentState = currentState;
    }

    public ArrayList<String> getTTSOnIdleList() {
        return mTTSOnIdleList;
    }

    public void setTTSOnIdleList(ArrayList<String> list) {
        this.mTTSOnIdleList = list;
    }
}
