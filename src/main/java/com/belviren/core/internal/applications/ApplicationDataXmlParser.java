/*
 * Reads an application-alias XML stream with a tree of tag builders and hands the resulting
 * ApplicationXmlEntry objects to a callback in batches. XmlParser walks the document starting at
 * ApplicationDataBuilder, which registers only ApplicationListBuilder; that builder registers
 * ApplicationBuilder, which in turn uses AliasesBuilder and AliasBuilder to collect the alias
 * strings. The builders do not keep the locale, label, package and cf attributes themselves. They
 * write them into fields of the outer parser, and ApplicationBuilder reads them back when it
 * builds an entry. Each finished entry goes through addEntry, which delivers a batch whenever
 * batchSize entries have gathered, and parse delivers the remainder and then signals completion.
 */
package com.belviren.core.internal.applications;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;
import com.belviren.sdk.internal.util.xmlParser.ListTagBuilder;
import com.belviren.sdk.internal.util.xmlParser.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses XML files with the application data - those files that contain the application aliases.
 * Parsed entries are delivered to the callback in batches.
 * <p>
 * The general format of the XML is:
 * {@code
 * <ApplicationData>
 * <ApplicationList locale="en-US">
 * <Application label="Talk" package="com.google.android.apps.googlevoice" cf="talk">
 * <Aliases>
 * <Alias>talk</Alias>
 * <Alias>voice search</Alias>
 * <Alias>go google</Alias>
 * <Alias>search</Alias>
 * <Alias>google</Alias>
 * <Alias>voice action</Alias>
 * </Aliases>
 * </Application>
 * <Application label="Phone" package="com.android.dialer" cf="phone">
 * <Aliases>
 * <Alias>phone</Alias>
 * <Alias>dialer</Alias>
 * <Alias>call</Alias>
 * </Aliases>
 * </Application>
 * <!-- More applications here -->
 * </ApplicationList>
 * </ApplicationData>
 * }
 */
public class ApplicationDataXmlParser {
    /**
     * Callback to be notified of each iteration in the parse
     */
    public interface AppAliasesDataXmlParserCallback {
        /**
         * Called each time the number of entries configured for the parser is parsed.
         *
         * @param entries New entries parsed
         */
        public void onNewAppAliasesXmlEntries(Collection<ApplicationXmlEntry> entries);

        /**
         * Called when the parse is completed. This is invoked once.
         */
        public void onCompleted();
    }

    /**
     * Pending batch. The same list object is passed to the callback and cleared right after each
     * call, so a callback that keeps entries must copy them first.
     */
    private List<ApplicationXmlEntry> entries;
    private final int batchSize;
    private final AppAliasesDataXmlParserCallback callback;
    /**
     * Attribute values shared by the inner builders: their addParameter methods set them, and
     * ApplicationBuilder.buildResultObject reads them. Nothing here resets them between
     * Application elements, so each keeps the last value assigned to it.
     */
    private String locale;
    private String label;
    private String packageName;
    private String canonicalForm;

    /**
     * A null callback is rejected with IllegalStateException. The batch list is presized to
     * batchSize, so a negative size makes the ArrayList constructor throw
     * IllegalArgumentException, and a size of 0 or 1 makes addEntry deliver every entry on its
     * own.
     */
    public ApplicationDataXmlParser(int batchSize, AppAliasesDataXmlParserCallback callback) {
        if (callback == null) {
            throw new IllegalStateException("Callback should not be null");
        }
        this.batchSize = batchSize;
        this.callback = callback;
        this.entries = new ArrayList<ApplicationXmlEntry>(batchSize);
    }

    /**
     * Triggers the parse
     *
     * @param inputStream Stream with the XML data
     * @throws IOException
     * @throws XmlPullParserException
     */
    public void parse(InputStream inputStream) throws IOException, XmlPullParserException {
        // Entries reach addEntry as a side effect of the walk. If XmlParser.parse throws, both the
        // final delivery and onCompleted below are skipped.
        XmlParser.parse(inputStream, new ApplicationDataBuilder());
        // Delivers the last, partial batch. For example, 25 entries with batchSize 10 give
        // callbacks of 10, then 10, then 5 here. Nothing is sent here when the count divides
        // evenly.
        if (entries.size() > 0) {
            this.callback.onNewAppAliasesXmlEntries(entries);
            this.entries.clear();
        }
        this.callback.onCompleted();
    }

    /**
     * Appends one entry and, once the list holds batchSize entries, hands the list to the callback
     * and empties it for the next batch.
     */
    private void addEntry(ApplicationXmlEntry entry) {
        this.entries.add(entry);
        if (this.entries.size() >= this.batchSize) {
            this.callback.onNewAppAliasesXmlEntries(entries);
            this.entries.clear();
        }
    }

    /**
     * Root builder for the ApplicationData element. Its buildResultObject returns null, and its
     * only job is to route ApplicationList children to their builder.
     */
    private class ApplicationDataBuilder extends AbstractXmlTagBuilder<Object> {
        private static final String TAG_APPLICATION_DATA = "ApplicationData";

        @Override
        protected Object buildResultObject() {
            return null;
        }

        @Override
        public String getTagName() {
            return TAG_APPLICATION_DATA;
        }

        @Override
        public void clear() {
        }

        @Override
        protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> toAddTo) {
            toAddTo.put(ApplicationListBuilder.TAG_APPLICATION_LIST, new ApplicationListBuilder());
        }
    }

    /**
     * Stores the locale attribute in the shared field and forwards each child object it receives
     * to addEntry.
     */
    private class ApplicationListBuilder extends AbstractXmlTagBuilder<Object> {

        private static final String TAG_APPLICATION_LIST = "ApplicationList";

        @Override
        protected Object buildResultObject() {
            return null;
        }

        @Override
        public String getTagName() {
            return TAG_APPLICATION_LIST;
        }

        @Override
        protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> toAddTo) {
            toAddTo.put(ApplicationBuilder.TAG_APPLICATION, new ApplicationBuilder());
        }

        @Override
        public void addParameter(String name, String value) {
            super.addParameter(name, value);
            if ("locale".equals(name)) {
                locale = value;
            }
        }

        @Override
        protected void addParametersNames(List<String> names) {
            names.add("locale");
        }

        @Override
        public void clear() {
        }

        /**
         * The cast to ApplicationXmlEntry relies on ApplicationBuilder being the only child
         * builder this class registers.
         */
        @Override
        public void addChildTagObject(String tagName, Object tagObject) {
            final ApplicationXmlEntry applicationXmlEntry = (ApplicationXmlEntry) tagObject;
            addEntry(applicationXmlEntry);
        }
    }

    /**
     * Builds one ApplicationXmlEntry from the shared attribute fields and its own alias list.
     */
    private class ApplicationBuilder extends AbstractXmlTagBuilder<ApplicationXmlEntry> {

        private static final String TAG_APPLICATION = "Application";
        private List<String> aliases = new ArrayList<String>();

        @Override
        protected ApplicationXmlEntry buildResultObject() {
            // The entry keeps a reference to aliases rather than a copy. That is why clear below
            // assigns a new list instead of emptying the one an earlier entry holds.
            ApplicationXmlEntry entry = new ApplicationXmlEntry(locale, label, packageName, canonicalForm, aliases);
            return entry;
        }

        @Override
        public String getTagName() {
            return TAG_APPLICATION;
        }

        @Override
        public void clear() {
            aliases = new ArrayList<String>();
        }

        /**
         * Copies the three recognised attributes into the outer fields. Any other name reaches
         * only the base class.
         */
        @Override
        public void addParameter(String name, String value) {
            super.addParameter(name, value);
            if ("label".equals(name)) {
                label = value;
            }
            if ("package".equals(name)) {
                packageName = value;
            }
            if ("cf".equals(name)) {
                canonicalForm = value;
            }
        }

        @Override
        protected void addParametersNames(List<String> names) {
            names.add("label");
            names.add("package");
            names.add("cf");
        }

        @Override
        protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> toAddTo) {
            toAddTo.put(AliasesBuilder.TAG_ALIASES, new AliasesBuilder());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void addChildTagObject(String tagName, Object tagObject) {
            // Replaces the alias list with the List<String> produced by AliasesBuilder, the only
            // child builder registered above.
            aliases = (List<String>) tagObject;
        }

    }

    /**
     * Collects the text of each Alias child into a list through ListTagBuilder, creating a new
     * AliasBuilder for the child builder on each request.
     */
    private class AliasesBuilder extends ListTagBuilder<String> {

        private static final String TAG_ALIASES = "Aliases";

        @Override
        protected AbstractXmlTagBuilder<String> getChildBuilder() {
            return new AliasBuilder();
        }

        @Override
        protected String getChildTagName() {
            return AliasBuilder.TAG_ALIAS;
        }

        @Override
        public String getTagName() {
            return TAG_ALIASES;
        }

    }

    private class AliasBuilder extends AbstractXmlTagBuilder<String> {

        private static final String TAG_ALIAS = "Alias";

        /**
         * Returns the element's inner text, which the base class provides because
         * containsInnerText returns true. clear sets it back to null.
         */
        @Override
        protected String buildResultObject() {
            return innerText;
        }

        @Override
        public String getTagName() {
            return TAG_ALIAS;
        }

        @Override
        public void clear() {
            innerText = null;
        }

        @Override
        protected boolean containsInnerText() {
            return true;
        }
    }

}
