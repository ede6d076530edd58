package com.belviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * STAND-IN for the vendor's content services (weather, question answers, local search), which can't be had: a
 * local HTTP server for tests (JDK HttpServer, so it does not run inside the app), at the services host. It
 * answers the client's requests (one XML element) in the forms its parsers read: the weather and the answers
 * from the records a test stores first, the time in a city worked out from the city's time zone (the zone whose
 * id ends in the city's name, as Europe/Paris).
 */
public class ServicesServer {
    private final HttpServer mServer;
    private final Map<String, String> mCurrent = new HashMap<String, String>();
    private final Map<String, List<String>> mForecasts = new HashMap<String, List<String>>();
    private final Map<String, String> mPlaces = new HashMap<String, String>();
    private final Map<String, String> mAnswers = new HashMap<String, String>();

    public ServicesServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** @return host:port of the server, the form of the SERVICES_HOST_NAME setting */
    public String getHostAndPort() {
        return mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Stores the weather now at the place. */
    public synchronized void setCurrentCondition(String location, int temperature, String weatherText) {
        mCurrent.put(key(location), "<CurrentCondition Temperature=\"" + temperature + "\" WeatherText=\""
                + escape(weatherText) + "\"/>");
    }

    /**
     * Stores a day ("yyyy-MM-dd") of the place's forecast (asked in any case; answered under the name given here),
     * the days in the order stored.
     */
    public synchronized void addForecast(String location, String date, String weatherText, int weatherCode,
            int tempMax, int tempMin) {
        if (!mForecasts.containsKey(key(location))) {
            mForecasts.put(key(location), new ArrayList<String>());
            mPlaces.put(key(location), location);
        }
        mForecasts.get(key(location)).add("<Forecast ForecastDate=\"" + date + "\" WeatherText=\"" + escape(weatherText)
                + "\" WeatherCode=\"" + weatherCode + "\" TempMax=\"" + tempMax + "\" TempMin=\"" + tempMin + "\"/>");
    }

    /**
     * Stores the answer to a question (asked in any case, without its punctuation).
     *
     * @param sections each a section's name followed by its texts
     */
    public synchronized void addAnswer(String question, String answer, String[]... sections) {
        StringBuilder xml = new StringBuilder("<AnswerResponse Question=\"").append(escape(question))
                .append("\" Answer=\"").append(escape(answer)).append("\">");
        for (String[] section : sections) {
            xml.append("<Section Name=\"").append(escape(section[0])).append("\">");
            for (int i = 1; i < section.length; i++) {
                xml.append("<Subsection Text=\"").append(escape(section[i])).append("\"/>");
            }
            xml.append("</Section>");
        }
        mAnswers.put(key(question), xml.append("</AnswerResponse>").toString());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String response;
        int status = 200;
        try {
            Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/weather")) {
                response = weather(request.getAttribute("Location"));
            } else if (path.endsWith("/answer")) {
                response = answer(request.getAttribute("Question"));
            } else if (path.endsWith("/localsearch") && "WorldTime".equals(request.getAttribute("Type"))) {
                response = worldTime(request.getAttribute("Location"));
            } else {
                status = 404;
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

    private synchronized String weather(String location) {
        List<String> forecasts = mForecasts.get(key(location));
        if (forecasts == null) {
            return "<WeatherResponse><Error>No weather for " + escape(location) + "</Error></WeatherResponse>";
        }
        String current = mCurrent.get(key(location));
        return "<WeatherResponse><WeatherLocation Location=\"" + escape(mPlaces.get(key(location))) + "\"/>"
                + (current == null ? "" : current) + "<Forecasts>" + String.join("", forecasts)
                + "</Forecasts></WeatherResponse>";
    }

    private synchronized String answer(String question) {
        String answer = mAnswers.get(key(question));
        return answer != null ? answer : "<AnswerResponse Question=\"" + escape(question) + "\"/>";
    }

    private static String worldTime(String city) {
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.contains("/") && id.substring(id.lastIndexOf('/') + 1).replace('_', ' ').equalsIgnoreCase(city)) {
                TimeZone zone = TimeZone.getTimeZone(id);
                Date now = new Date();
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
                date.setTimeZone(zone);
                time.setTimeZone(zone);
                return "<WorldTimeResponse Date=\"" + date.format(now) + "\" Time=\"" + time.format(now)
                        + "\" TimeZone=\"" + id + "\" Offset=\"" + zone.getOffset(now.getTime()) / 3600000f + "\"/>";
            }
        }
        return "<WorldTimeResponse Error=\"I don't know the time in " + escape(city) + ".\"/>";
    }

    private static String key(String text) {
        return text == null ? "" : text.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N} ]", "").trim();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
