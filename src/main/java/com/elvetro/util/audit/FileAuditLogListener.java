/*
 * Appends each audit event to a file as a single-line Audit element. The file is opened in append
 * mode on the first event, and an idle-watching Worker thread closes it once no event has arrived
 * within the timeout. The next event reopens the file and starts a new Worker. Event writes and
 * the Worker share ivFout, ivPout and ivLastAccess, and only openStream and closeStream are
 * synchronized.
 */
package com.elvetro.util.audit;

import com.elvetro.util.WebUtil;
import com.elvetro.util.xml.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Timestamp;

/**
 * File version of audit listener. Creates the file if necessary, logs all messages formatted as default XML to the file.
 */
public class FileAuditLogListener implements AuditLogListener {
    private FileOutputStream ivFout;
    private PrintStream ivPout;
    private long ivLastAccess = System.currentTimeMillis();
    /**
     * Idle limit in milliseconds. The Worker checks every half of it, so with these defaults an
     * idle stream is closed roughly 10 to 15 seconds after the last event.
     */
    private long ivTimeout = 10000;
    private Worker ivWorker = null;
    private File ivFile;

    /**
     * Create the listener
     * @param file file destination
     */

    public FileAuditLogListener(File file) {
        this.ivFile = file;
    }

    private synchronized void closeStream() throws IOException {
        if (ivFout != null) {
        	ivPout.flush();
            ivFout.close();
            ivFout = null;
            ivPout = null;
        }
    }

    private synchronized void openStream() throws IOException {
        if (ivFout == null) {
            // Opening with append set to true keeps the lines already written when the stream is
            // reopened after an idle close.
            ivFout = new FileOutputStream(ivFile, true);
            ivPout = new PrintStream(ivFout);
            // The Worker clears ivWorker when it exits, so a later reopen starts a fresh one.
            if (ivWorker == null) {
                ivWorker = new Worker();
                new Thread(ivWorker).start();
            }
        }
    }

    /**
     * @see AuditLogListener#processAuditLogEvent
     */

    public void processAuditLogEvent(AuditLogEvent ev) {
        try {
            openStream();
            ivLastAccess = System.currentTimeMillis();
            String sourceStr = ev.getSourceClassName();
            // For "a.b.C", lastIndexOf returns 3 and this yields "C". A name with no dot gives
            // -1+1=0, so the whole name is kept.
            String shortName = sourceStr.substring( sourceStr.lastIndexOf(".")+1);
            // The time attribute is the moment of writing, not the event's getTime.
            ivPout.println("<Audit " +
               WebUtil.genAttribute("type",ev.getTypeName()) +
               WebUtil.genAttribute("message", XMLUtil.encode(ev.getMessage())) +
               WebUtil.genAttribute("source",shortName) +
               WebUtil.genAttribute("time","" + new Timestamp(System.currentTimeMillis())) +
               "/>");
           
        }
        catch (Throwable th) {
            // Errors are printed and swallowed, so callers never see them.
            th.printStackTrace(System.out);
        }
    }

    class Worker implements Runnable {
        public void run() {
            try {
                // closeStream sets ivFout to null, which ends this loop and so the thread.
                while (ivFout != null) {
                    if (System.currentTimeMillis() - ivLastAccess > ivTimeout) {
                        closeStream();
                    }
                    Thread.sleep(ivTimeout / 2);
                }
            }
            catch (Exception e) {
                e.printStackTrace(System.out);
            }
            // no stream, no work to do - quit the thread;
            ivWorker = null;
        }
    }
}
