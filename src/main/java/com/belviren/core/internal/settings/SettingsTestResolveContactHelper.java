/*
 * Records timestamps for a contact-resolution flow into text files in external storage and turns
 * them into per-step timing figures. saveTimeResolveContact appends a labelled line to
 * ResolveContactTest.txt on every call, and a bare timestamp to ResolveContactCheckingTest.txt
 * while the static shouldCheck flag is set. getResultAnalyzing reads those bare timestamps back,
 * pairs them into steps, and appends each step, the average, the minimum and the maximum to
 * Result.txt.
 */
package com.belviren.core.internal.settings;

import android.os.Environment;

import com.belviren.core.internal.dialogmanager.DialogFlow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SettingsTestResolveContactHelper {
    public final static String KEY_TEST_RESOLVE_CONTACT = "test_resolve_contact";

    /**
     * Shared across calls: it keeps its last value until a call passes a non-null flag.
     */
    public static boolean shouldCheck = false;

    /**
     * Record the particular period of time at a particular step in resolve contact
     */
    public static void saveTimeResolveContact(String information, Object shouldCheckFlag) {
        if(shouldCheckFlag != null){
            // The flag must be a Boolean, otherwise the cast throws.
            shouldCheck = (Boolean) shouldCheckFlag;
        }
        writeFile("ResolveContactTest.txt", getCurrentTime() + " " + information + "\n");
        if (shouldCheck) {
            writeFile("ResolveContactCheckingTest.txt", getCurrentTime() + "\n");
        }
    }

    public static void getResultAnalyzing(){
        BufferedReader br;
        String line;
        int timePerStep;
        int sum = 0;
        int i = 1;
        int numberLine = 0;
        // used to save time for analyze max and min time
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        try {
            br = new BufferedReader(new FileReader(new File(Environment.getExternalStorageDirectory(), "ResolveContactCheckingTest.txt")));
            String preLine = null;
            try {
                while ((line = br.readLine()) != null) {
                    numberLine++;
                    if (preLine != null && (numberLine%2 != 0)) {
                        // get difference between preLine and line
                        timePerStep = toMillis(line) - toMillis(preLine);
                        sum += timePerStep;
                        arrayList.add(timePerStep);
                        writeFile("Result.txt", "Step " + i + " " + timePerStep + " ms \n");
                        i++;
                    }
                    preLine = line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // get average per step
        double average = arrayList.isEmpty() ? 0 : (double) sum / arrayList.size();
        writeFile("Result.txt", "average " + average + "ms \n");
        getMaxAndMin(arrayList);
    }


    public static void startTestResolveContact(String name, int timeTest) {
        // enable this option
        Settings.setBoolean(KEY_TEST_RESOLVE_CONTACT, true);
        // A timeTest of zero or less starts no flow.
        for (int i = 0; i < timeTest; i++) {
            DialogFlow.getInstance().startUserFlow("Call " + name, null);
        }
    }

    private static void writeFile(String fileName, String information) {
        try {
            File gpxfile = new File(Environment.getExternalStorageDirectory(), fileName);
            // Opened in append mode, so each run adds to what earlier runs wrote in the same file.
            BufferedWriter out = new BufferedWriter(new FileWriter(gpxfile, true));
            out.write(information);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void getMaxAndMin(ArrayList<Integer> arrayList){
        // An empty list reports 0 for both the minimum and the maximum.
        int max = 0, min = arrayList.isEmpty() ? 0 : arrayList.get(0);
        for(int i = 0; i < arrayList.size(); i++){
            if(max < arrayList.get(i)){
                max = arrayList.get(i);
            }
            if(min > arrayList.get(i)){
                min = arrayList.get(i);
            }
        }
        writeFile("Result.txt", "Min " + min + " ms \n");
        writeFile("Result.txt", "Max " + max + " ms \n");
    }

    private static int toMillis(String time) {
        String t = time.replaceAll("-", "");
        // Reads the first six digits as HHmmss and the rest as milliseconds. For example,
        // "1305070123" gives ((13*60+5)*60+7)*1000+123 = 47107123.
        return ((Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4))) * 60
                + Integer.parseInt(t.substring(4, 6))) * 1000 + Integer.parseInt(t.substring(6));
    }

    private static String getCurrentTime() {
        // The four-letter millisecond field pads to four digits, for example 123 becomes "0123",
        // which toMillis reads back unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSSS");
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }
}
