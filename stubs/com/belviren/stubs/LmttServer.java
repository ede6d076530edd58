package com.belviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * STAND-IN for the vendor's LMTT (personalization) server, which can't be had: a local HTTP
 * server for tests (JDK HttpServer, so it does not run inside the app). It takes the
 * trainer's uploads (gzipped or plain XML: {@code <upload>} with upload_info and the items to
 * add and remove) and version checks ({@code <grammar>} with id and type), keeps per grammar
 * id the version and the items, and answers from what it stored: an upload whose current
 * version is not the stored one, without clear_all, is out of sync.
 */
public class LmttServer {
    private final HttpServer mServer;
    private final Map<String, Integer> mVersions = new HashMap<String, Integer>();
    private final Map<String, Map<Long, String>> mItems = new HashMap<String, Map<Long, String>>();

    public LmttServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** @return host:port of the server, the form of the LMTT_HOST_NAME setting */
    public String getHostAndPort() {
        return mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized int getVersion(String grammarId) {
        Integer version = mVersions.get(grammarId);
        return version == null ? 0 : version;
    }

    /** @return the stored items of the grammar: uid to the item's content XML */
    public synchronized Map<Long, String> getItems(String grammarId) {
        Map<Long, String> items = mItems.get(grammarId);
        return items == null ? new LinkedHashMap<Long, String>() : new LinkedHashMap<Long, String>(items);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String response;
        int status = 200;
        try {
            String body = readBody(exchange.getRequestBody());
            if (body.contains("<upload>")) {
                response = update(parse(body, "upload"));
            } else if (body.contains("<grammar>")) {
                response = version(parse(body, "grammar"));
            } else {
                status = 400;
                response = "unknown request";
            }
        } catch (Exception e) {
            status = 400;
            response = String.valueOf(e);
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        byte[] raw = in.readAllBytes();
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    // the root element of the request XML, which may be wrapped in other request data
    private static Element parse(String body, String root) throws Exception {
        int start = body.indexOf("<" + root + ">");
        String end = "</" + root + ">";
        String xml = body.substring(start, body.indexOf(end, start) + end.length());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return doc.getDocumentElement();
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private synchronized String update(Element upload) throws Exception {
        Element info = (Element) upload.getElementsByTagName("upload_info").item(0);
        String id = text(info, "id");
        int current = Integer.parseInt(text(info, "version_current"));
        int next = Integer.parseInt(text(info, "version_new"));
        boolean clearAll = "1".equals(text(info, "clear_all"));
        if (!clearAll && current != getVersion(id)) {
            return "<upload_result><data_storage_result><status>out_of_sync</status><version_server>" + getVersion(id)
                    + "</version_server></data_storage_result><grammar_generation_result><status>not_applicable</status>"
                    + "</grammar_generation_result></upload_result>";
        }
        Map<Long, String> items = mItems.get(id);
        if (items == null || clearAll) {
            items = new LinkedHashMap<Long, String>();
            mItems.put(id, items);
        }
        Element data = (Element) upload.getElementsByTagName("upload_data").item(0);
        for (Node n = data == null ? null : data.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("items_to_add".equals(n.getNodeName())) {
                Element add = (Element) n;
                items.put(Long.parseLong(text(add, "id")), inner(add.getElementsByTagName("content").item(0)));
            } else if ("items_to_remove".equals(n.getNodeName())) {
                items.remove(Long.parseLong(n.getTextContent().trim()));
            }
        }
        mVersions.put(id, next);
        return "<upload_result><data_storage_result><status>success</status><version_server>" + next
                + "</version_server></data_storage_result><grammar_generation_result><status>success</status>"
                + "</grammar_generation_result></upload_result>";
    }

    private synchronized String version(Element grammar) {
        return "<grammar><status>success</status><version>" + getVersion(text(grammar, "id")) + "</version></grammar>";
    }

    private static String inner(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter sw = new StringWriter();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            transformer.transform(new DOMSource(child), new StreamResult(sw));
        }
        return sw.toString();
    }
}
