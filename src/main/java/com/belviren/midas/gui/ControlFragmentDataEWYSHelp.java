/*
 * Keeps the control fragment's saved state in one lazily created, process-wide instance so it
 * outlives the fragment: pause and recognition-start flags, control and guide states, and a list
 * of strings for idle time. Callers get the instance through getIntance, then read and write
 * fields through plain accessors.
 */
package com.belviren.midas.gui;

import java.util.ArrayList;

import com.belviren.midas.gui.ControlFragmentEWYSHelp.ControlState;
import com.belviren.midas.gui.ControlFragmentEWYSHelp.GuideState;

/**
 * This class encompasses all the data to be saved/restored for the fragment state.
 */
public class ControlFragmentDataEWYSHelp {
    /**
     * Created on the first getIntance call and reused from then on.
     */
    private static ControlFragmentDataEWYSHelp singletonObject;

    private boolean startRecoOnSpotterStop = false;
    /**
     * Starts true, so a new instance reports paused until setPaused(false) is called.
     */
    private boolean isPaused = true;
    private ControlState currentState = ControlState.IDLE;
    private GuideState currentGuideState = GuideState.NONE;
    private ArrayList<String> mTTSOnIdleList = new ArrayList<String>();

    /**
     * Create all data required for control fragment to restore its state.
     */
    private ControlFragmentDataEWYSHelp() {
    }

    public static ControlFragmentDataEWYSHelp getIntance() {
        if (singletonObject == null) {
            singletonObject = new ControlFragmentDataEWYSHelp();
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

    public GuideState getCurrentGuideState() {
        return currentGuideState;
    }

    /**
     * Overload picked by argument type: passing a GuideState writes currentGuideState, not
     * currentState.
     */
    public void setCurrentState(GuideState currentState) {
        this.currentGuideState = currentState;
    }

    /**
     * Returns the stored list itself, so edits by callers change the saved state directly.
     */
    public ArrayList<String> getTTSOnIdleList() {
        return mTTSOnIdleList;
    }

    /**
     * Stores the given reference, so later changes made through it show here.
     */
    public void setTTSOnIdleList(ArrayList<String> list) {
        this.mTTSOnIdleList = list;
    }
}
