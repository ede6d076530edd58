/*
 * Turns an event XML string into dialog events and hands them to a DMContext. The factory method
 * compiles the XSL stylesheet from the app's assets into reusable Templates. Each processEvents
 * call makes a Transformer from those Templates, runs the XML through it, and reads the output
 * back as an MDA object. It then passes any non-empty event list to the context. processEvents
 * must not be called after destroyTemplates, because templates is then null.
 */
package com.ixnotec.embeddeddialogmanager;

import android.content.Context;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.event.model.EventList;
import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.util.DefaultMDAMetaProvider;
import com.belviren.mda.util.MDAObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

class EventProcessing{
    private static final Logger ivLogger = Logger.getLogger(EventProcessing.class);

    private Templates templates = null;
    private static final String EVENT_LIST="eventslist.xsl";
    /**
     * Built from EventList's package metadata only; the MDA reader in transformEvents uses it to
     * resolve the objects in the transformed output.
     */
    private static final DefaultMDAMetaProvider META_PROVIDER = new DefaultMDAMetaProvider(new PackageMeta[]{EventList.getClassMetaStatic().getPackageMeta()});


    private EventProcessing(Templates templates) {
        this.templates = templates;
    }

    /**
     * The stylesheet is compiled once here so later calls do not parse it again; a missing asset
     * or an invalid stylesheet throws.
     */
    static EventProcessing getEventProcessing(Context appContext) throws TransformerConfigurationException,
    IOException {
        TransformerFactory factory = TransformerFactory.newInstance();
        StreamSource stylesource = new StreamSource(getInputStream(appContext));
        Templates templates = factory.newTemplates(stylesource);
        return new EventProcessing(templates);
    }

    void destroyTemplates() {
        templates = null;
    }

     void processEvents(DMContext context, String eventXml) throws Exception {
         // The cast throws ClassCastException if the transformed output reads back as any type
         // other than EventList.
         EventList eventList = (EventList)transformEvents(eventXml);

      if (eventList != null) {
          List<Event> events = eventList.getEvents();

          // A null or empty list skips the context call entirely.
          if (events != null && events.size() > 0) {
             context.processEvents(events);
          }
      }
    }

    private static InputStream getInputStream(Context appContext) throws IOException {
        InputStream eventsInputStream = appContext.getAssets().open(EVENT_LIST);
        return eventsInputStream;
    }

    private Object transformEvents(String eventXml) throws Exception {
        Object result = null;
        // A new Transformer is made per call because, under JAXP, Templates may be shared but a
        // Transformer is not thread-safe.
        Transformer tr = templates.newTransformer();
        byte[] eventBytes = eventXml.getBytes("UTF-8");
        StreamSource eventSource = new StreamSource(new ByteArrayInputStream(eventBytes));
        // The input length is only the starting capacity; the buffer grows if the output is
        // larger.
        ByteArrayOutputStream resultOutputStream = new ByteArrayOutputStream(eventBytes.length);
        StreamResult eventResult = new StreamResult(resultOutputStream);
        tr.transform(eventSource, eventResult);
        MDAObjectInputStream resultStream = new MDAObjectInputStream(new ByteArrayInputStream(resultOutputStream.toByteArray()), META_PROVIDER);
        result = resultStream.readObject();
        return result;
    }

}
