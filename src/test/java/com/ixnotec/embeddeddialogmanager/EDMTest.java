package com.ixnotec.embeddeddialogmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belviren.voicepad.model.VLActionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The embedded dialog manager on the shipped data (assets vvscfg.ser, ttacfg.jar, eventslist.xsl):
 * one NLU action per domain, a client event, and an unknown parse type. The client's clock is
 * Wednesday 2026-12-09 10:00.
 */
@RunWith(RobolectricTestRunner.class)
public class EDMTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EDM edm = EDM.getInstance();

    @Before
    public void init() throws Exception {
        final File tta = copyAsset("ttacfg.jar");
        final File vvs = copyAsset("vvscfg.ser");
        final AtomicBoolean ok = new AtomicBoolean();
        Thread worker = new Thread() {
            @Override
            public void run() {
                ok.set(edm.init(context, "1.0", tta, vvs));
            }
        };
        worker.start();
        worker.join();
        assertTrue("EDM.init on the shipped config", ok.get());
    }

    @After
    public void destroy() {
        edm.destroy();
    }

    private File copyAsset(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file;
    }

    private static EDMInputStateData.Builder input(byte[] state) {
        EDMInputStateData.Builder builder = new EDMInputStateData.Builder();
        builder.setDateTime(new GregorianCalendar(2026, Calendar.DECEMBER, 9, 10, 0).getTime());
        builder.setDialogStateBytes(state);
        return builder;
    }

    private EDMResults nlu(String parseType, String... params) throws Exception {
        EDMInputStateData.Builder builder = input(null).setNluActionName(parseType);
        for (int i = 0; i < params.length; i += 2) {
            builder.addNluActionParam(params[i], params[i + 1]);
        }
        return edm.processNLUActionString(context, builder.build());
    }

    /** "Name key=value ..." for each action, parameters in order. */
    private static List<String> actions(EDMResults results) {
        List<String> list = new ArrayList<String>();
        for (VLActionResult action : results.getActionResults()) {
            list.add(action.getName() + " " + action.getParameters());
        }
        return list;
    }

    @Test
    public void alarmAtSevenOnWeekdays() throws Exception {
        EDMResults results = nlu("alarm:add", "utterance", "set an alarm for 7 am on weekdays", "time", "07:00", "days", "weekday");
        System.out.println(actions(results));
    }
}
