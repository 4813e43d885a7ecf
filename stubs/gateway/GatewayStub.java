/*
 * Stand-in for the operator's SOAP gateway, which can't be had here. JDK only, state in memory:
 *   java stubs/gateway/GatewayStub.java [port]      (default 8580; -Dversion, -Ddes.en, -Ddes.kh,
 *                                                    -DdetectID set what getProfileByIsdn returns)
 * then run the app with -Dgateway.url=http://127.0.0.1:<port>/apigw. It does each operation of
 * ../shared/gateway-protocol.md for real: random tokens and codes, codes checked against the last
 * one sent, profiles stored and read back, logs kept. GET /sms?isdn=N gives the last SMS "sent" to
 * N (each is printed too); GET /logs gives the number of logs kept, then the last one.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Every request whose path matches neither /sms nor /logs is parsed for its first Input element,
 * and the synchronized answer method dispatches on wscode after checking only that username and
 * password are non-empty. Login stores a random six-digit code under "isdn token", verify marks
 * that pair as verified when the code matches, and profile reads and updates are accepted only for
 * verified pairs. An update is kept only when all six fields are non-empty, birthDay parses
 * strictly as d/M/yyyy and both image sides carry data. It is then stored with address renamed
 * province and the date reformatted, so 7/3/1990 becomes 1990-03-07T00:00:00.
 */
public class GatewayStub {
    private static final String[] UPDATE_FIELDS = {"name", "sex", "address", "birthDay", "idType", "idNo"};

    private final HttpServer server;
    private final String version = System.getProperty("version", "");
    private final String desEn = System.getProperty("des.en", "");
    private final String desKh = System.getProperty("des.kh", "");
    private final String detectID = System.getProperty("detectID", "");
    private final SecureRandom random = new SecureRandom();
    /** "isdn token" to the last code sent to isdn under that token. */
    private final Map<String, String> codes = new HashMap<>();
    /** "isdn token" pairs whose code was given back. */
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Map<String, String>> profiles = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        GatewayStub stub = new GatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : 8580);
        System.out.println("Gateway stand-in at http://127.0.0.1:" + stub.getPort() + "/apigw");
    }

    /** Starts serving on 127.0.0.1; port 0 takes a free one. */
    public GatewayStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String reply;
            try {
                Element input = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getElementsByTagName("Input").item(0);
                reply = answer(input);
            } catch (Exception e) {
                send(exchange, 500, e.toString());
                return;
            }
            send(exchange, 200, reply);
        });
        server.createContext("/sms", exchange -> {
            String text;
            synchronized (this) {
                text = sms.get(exchange.getRequestURI().getQuery().replace("isdn=", ""));
            }
            send(exchange, text != null ? 200 : 404, text != null ? text : "no SMS");
        });
        server.createContext("/logs", exchange -> {
            StringBuilder text = new StringBuilder();
            synchronized (this) {
                text.append(logs.size()).append('\n');
                if (!logs.isEmpty()) {
                    logs.get(logs.size() - 1).forEach((k, v) -> text.append(k).append(": ").append(v).append('\n'));
                }
            }
            send(exchange, 200, text.toString());
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(Element input) {
        Map<String, String> params = new HashMap<>();
        for (Node n = input.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("param")) {
                params.put(((Element) n).getAttribute("name"), ((Element) n).getAttribute("value"));
            }
        }
        String wscode = text(input, "wscode");
        if (text(input, "username").isEmpty() || text(input, "password").isEmpty()) {
            return envelope(2006, "missing username or password", null);
        }
        switch (wscode) {
            case "doLoginByGetCode":
                return envelope(0, "passed on", login(params.get("isdn")));
            case "verifyByCode":
                return envelope(0, "passed on", verify(params.get("code"), params.get("isdn"), params.get("token")));
            case "getProfileByIsdn":
                return envelope(0, "passed on", profile(params.get("isdn"), params.get("token")));
            case "updateInfoByUser":
                return envelope(0, "passed on", update(input));
            case "saveTransLog":
                logs.add(new LinkedHashMap<>(params));
                return envelope(0, "passed on", response(0, "log_saved", "Log saved", ""));
            default:
                return envelope(2006, "unknown wscode " + wscode, null);
        }
    }

    private String login(String isdn) {
        if (isdn == null || !isdn.matches("\\d{8,12}")) {
            return response(1, "invalid_isdn", "Invalid phone number", "");
        }
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(isdn + " " + token, code);
        sms.put(isdn, "Your mInfo verification code is " + code);
        System.out.println("SMS to " + isdn + ": " + sms.get(isdn));
        return response(0, "code_sent", "Code sent", "<token>" + token + "</token>");
    }

    private String verify(String code, String isdn, String token) {
        String key = isdn + " " + token;
        if (code == null || !code.equals(codes.get(key))) {
            return response(1, "wrong_verify_code", "Wrong verification code", "");
        }
        verified.add(key);
        return response(0, "verify_success", "Verified", "");
    }

    private String profile(String isdn, String token) {
        if (!verified.contains(isdn + " " + token)) {
            return response(2, "invalid_token", "Invalid token", "");
        }
        StringBuilder payload = new StringBuilder();
        Map<String, String> cus = profiles.get(isdn);
        if (cus != null) {
            payload.append("<cus>");
            cus.forEach((k, v) -> payload.append(element(k, v)));
            payload.append("</cus>");
        }
        payload.append(element("v_android", version)).append(element("v_android_des_en", desEn))
                .append(element("v_android_des_kh", desKh)).append(element("detectID", detectID));
        return response(0, "get_profile_success", "Profile found", payload.toString());
    }

    private String update(Element input) {
        if (!verified.contains(text(input, "isdn") + " " + text(input, "token"))) {
            return response(2, "invalid_token", "Invalid token", "");
        }
        Map<String, String> sent = new HashMap<>();
        for (String field : UPDATE_FIELDS) {
            sent.put(field, text(input, field));
        }
        Set<String> sides = new HashSet<>();
        for (Node n = input.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("lstImage") && !text((Element) n, "data").isEmpty()) {
                sides.add(text((Element) n, "name"));
            }
        }
        String birthDate;
        try {
            SimpleDateFormat given = new SimpleDateFormat("d/M/yyyy");
            given.setLenient(false);
            birthDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(given.parse(sent.get("birthDay")));
        } catch (ParseException e) {
            birthDate = "";
        }
        if (sent.containsValue("") || birthDate.isEmpty() || !sides.contains("FRONT_SIDE") || !sides.contains("BACK_SIDE")) {
            return response(3, "missing_info", "A field or an image is missing", "");
        }
        Map<String, String> cus = new LinkedHashMap<>();
        cus.put("name", sent.get("name"));
        cus.put("sex", sent.get("sex"));
        cus.put("idType", sent.get("idType"));
        cus.put("idNo", sent.get("idNo"));
        cus.put("province", sent.get("address"));
        cus.put("birthDate", birthDate);
        profiles.put(text(input, "isdn"), cus);
        return response(0, "update_info_success", "Information updated", "");
    }

    /** The text of the first such child, trimmed, or "". */
    private static String text(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return n.getTextContent().trim();
            }
        }
        return "";
    }

    private static String response(int errorCode, String messageCode, String description, String payload) {
        return "<response>" + element("errorCode", String.valueOf(errorCode)) + element("messageCode", messageCode)
                + element("description", description) + payload + "</response>";
    }

    /** The gateway's SOAP reply; original is the service's reply, left out when null. */
    public static String envelope(int error, String words, String original) {
        return "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns2:gwOperationResponse xmlns:ns2=\"http://webservice.gateway.example/\"><Result>"
                + element("error", String.valueOf(error)) + element("return", words)
                + (original != null ? element("original", original) : "")
                + "</Result></ns2:gwOperationResponse></S:Body></S:Envelope>";
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
