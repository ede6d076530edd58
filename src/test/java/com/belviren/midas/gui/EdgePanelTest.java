package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.midas.R;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.midas.gui.cocktail.SVoiceCocktailProvider;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** The conversation's microphone on the Edge screen (the stand-in's panel), as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class EdgePanelTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() {
        FirstRunTest.firstRunDone();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(ConversationActivity.class, launch).setup();
        activity = controller.get();
        // Work posted during setup, including the panel's creation, runs before a test looks at
        // the panel.
        idle();
    }

    @After
    public void close() throws Exception {
        // The controller is null when a test has already destroyed the screen, and a second
        // destroy would fail.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FirstRunTest.endTermsWork();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View edgePanel() {
        SlookCocktailManager edge = SlookCocktailManager.getInstance(activity);
        // The panel is the first cocktail id of the provider's component. It becomes null once the
        // screen is closed.
        return edge.getCocktailView(edge.getCocktailIds(new ComponentName(activity, SVoiceCocktailProvider.class))[0]);
    }

    private static ControlState controlState() {
        return ConversationActivity.getControlFragment().getControlFragmentState();
    }

    @Test
    public void aMicTapOnThePanelStartsListeningAndThePanelFollowsTheTurn() throws Exception {
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // For example, 1600 shorts take 100 ms. The buffer is left untouched, which
                    // reads as silence.
                    Thread.sleep(sizeInShorts / 16); // silence, as fast as a 16 kHz microphone gives it
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the recognizer's thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // Every read returns a full buffer, so the stream never ends and the recognizer
                // keeps listening until the tap below.
                return sizeInShorts;
            }
        });
        try {
            View panel = edgePanel();
            assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_idle_kitkat).getVisibility());
            panel.findViewById(R.id.btn_idle_kitkat).performClick();
            waitUntil(() -> controlState() == ControlState.ASR_LISTENING);
            // The state changes off the main thread. The panel's views update only once the main
            // looper runs.
            idle();
            assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_listening_kitkat).getVisibility());
            assertEquals(View.GONE, panel.findViewById(R.id.btn_idle_kitkat).getVisibility());

            // a tap on the listening microphone ends the turn: nothing was said
            panel.findViewById(R.id.btn_listening_mic_kitkat).performClick();
            waitUntil(() -> DialogFlow.getInstance().isIdle() && controlState() == ControlState.IDLE);
            idle();
            assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_idle_kitkat).getVisibility());
            assertEquals(View.GONE, panel.findViewById(R.id.btn_listening_kitkat).getVisibility());
        } finally {
            // The source is cleared even when an assertion fails, so later tests do not read this
            // silence.
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void theExpandButtonBringsTheScreenBackAndThePanelClosesWithTheScreen() {
        // Intents queued by the launch are dropped so the next one is the expand button's.
        shadowOf(activity).clearNextStartedActivities();
        edgePanel().findViewById(R.id.expand_button).performClick();
        idle();
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy();
        // close() skips the destroy once this is null.
        controller = null;
        assertNull(edgePanel());
    }
}
