package com.belviren.core.internal.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;

import com.belviren.core.api.applications.IApplicationMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApplicationMatchManagerTest {

    /**
     * Registers an activity for ACTION_MAIN with CATEGORY_LAUNCHER in Robolectric's package
     * manager, so launcher queries find it. The label is the name that spoken queries match
     * against.
     */
    private static void installLauncherApp(String packageName, String activity, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, activity);
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void appIsMatchedBySpokenNameToItsLaunchIntent() {
        installLauncherApp("com.example.calc", "com.example.calc.Main", "Calculator");
        // This label starts with the same letters as the first one, so a plain prefix test would
        // match both apps.
        installLauncherApp("com.example.cal", "com.example.cal.Main", "Calendar");

        Set<IApplicationMatch> matches = ApplicationMatchManager.getInstance().getApplicationMatches("calculator", null);

        assertEquals(1, matches.size());
        Intent launch = matches.iterator().next().getLaunchIntent();
        assertEquals(new ComponentName("com.example.calc", "com.example.calc.Main"), launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The flag is tested as a bit mask because other flags may be set as well.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
