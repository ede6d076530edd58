package com.belviren.midas.gui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The content part of the conversation screen: the dialog bubbles and widgets of the turns. Bubbles are shown one
 * after the other: the one that is sliding in runs, the next ones wait.
 */
public abstract class ContentFragment extends Fragment {
    protected String fragmentLanguage;
    protected final Queue<View> mWaitingQueue = new LinkedList<View>();
    protected final Queue<View> mRunningQueue = new LinkedList<View>();

    public String getFragmentLanguage() {
        return fragmentLanguage;
    }

    public <T> void addWidget(Widget<T> widget) {
        synchronized (mWaitingQueue) {
            if (mRunningQueue.isEmpty()) {
                doAddView(widget, true);
            } else {
                mWaitingQueue.offer(widget);
            }
        }
    }

    public abstract DialogBubble addDialogBubble(DialogBubble.BubbleType type, String string, boolean fillScreen,
            boolean isGreetingHack);

    public void addHelpChoiceWidget() {
    }

    public void addHelpWidget(Intent intent) {
    }

    public abstract void removeWakeupBubble();

    public abstract void resetAllContent();

    public abstract void resetAllContentForTutorial(boolean isForTutorial);

    public abstract void addTutorialWidget();

    public abstract void onLanguageChanged();

    protected abstract void doAddView(View v, boolean fillScreen);

    protected abstract void onUserCancel();

    protected abstract void onIdle();

    public abstract void startAnimationFlipUp(View view);

    public abstract void startAnimationFlipDown(View view);

    public abstract void setMenuVar(boolean val);
}
