package com.belviren.sdk.internal.util.xmlParser;

import static org.junit.Assert.assertEquals;

import com.belviren.core.internal.applications.ApplicationDataXmlParser;
import com.belviren.core.internal.applications.ApplicationXmlEntry;
import com.belviren.sdk.internal.recognizer.embedded.xml.EmbeddedSettingsRootTagsBuilders;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void applicationAliasesAreReadFromTextContentInBatches() throws Exception {
        String xml = "<ApplicationData>\n<ApplicationList locale=\"en-US\">\n"
                + "<Application label=\"Talk\" package=\"com.google.talk\" cf=\"talk\">\n"
                + "<Aliases>\n<Alias>talk</Alias>\n<Alias> voice search </Alias>\n</Aliases>\n</Application>\n"
                + "<Application label=\"Phone\" package=\"com.android.dialer\" cf=\"phone\">\n"
                + "<Aliases><Alias>dialer</Alias></Aliases>\n</Application>\n"
                + "</ApplicationList>\n</ApplicationData>";
        // The callback is an anonymous class, so results leave it through these final holders
        // rather than reassigned locals.
        final List<List<ApplicationXmlEntry>> batches = new ArrayList<List<ApplicationXmlEntry>>();
        final boolean[] completed = new boolean[1];
        // With 1 as the first argument, each of the two applications is expected to arrive in a
        // batch of its own.
        new ApplicationDataXmlParser(1, new ApplicationDataXmlParser.AppAliasesDataXmlParserCallback() {
            @Override
            public void onNewAppAliasesXmlEntries(Collection<ApplicationXmlEntry> entries) {
                // Copied so the assertions don't depend on the parser keeping the passed
                // collection unchanged after the call.
                batches.add(new ArrayList<ApplicationXmlEntry>(entries));
            }

            @Override
            public void onCompleted() {
                completed[0] = true;
            }
        }).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, batches.size());
        ApplicationXmlEntry talk = batches.get(0).get(0);
        assertEquals("en-US", talk.locale);
        assertEquals("com.google.talk", talk.packageName);
        // The alias text " voice search " is expected with its surrounding spaces trimmed.
        assertEquals(Arrays.asList("talk", "voice search"), talk.aliases);
        assertEquals(Arrays.asList("dialer"), batches.get(1).get(0).aliases);
        // The canonical form comes from the cf attribute.
        assertEquals("phone", batches.get(1).get(0).canonicalForm);
        assertEquals(true, completed[0]);
    }

    @Test
    public void unknownTagsAndTextAreSkippedWhenParsingFromReader() throws Exception {
        // The Unknown element, with its nested tag, attribute and text, and the text inside
        // Command must all be skipped.
        String xml = "<VoconConfigurations>\n  <Unknown><Nested a=\"1\">text</Nested></Unknown>\n"
                + "  <GlobalCommands>\n    <Command rule=\"cancel\">ignored</Command>\n    <Command rule=\"help\"/>\n  </GlobalCommands>\n"
                + "  <SubTags><SubTag name=\"contact\"/></SubTags>\n</VoconConfigurations>";
        Map<String, List<String>> configurations = XmlParser.parse(new StringReader(xml),
                EmbeddedSettingsRootTagsBuilders.getVoconConfigurationsBuilder());
        // Lists are keyed by the section tag and hold only the rule attributes, so "ignored" never
        // appears.
        assertEquals(Arrays.asList("cancel", "help"), configurations.get("GlobalCommands"));
        assertEquals(Arrays.asList("contact"), configurations.get("SubTags"));
    }
}
