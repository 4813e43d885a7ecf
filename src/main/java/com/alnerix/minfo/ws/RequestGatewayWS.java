/*
 * Builds a SOAP envelope for gwOperation from the params and objects added so far, posts it over
 * HttpURLConnection and keeps the raw reply. readResult pulls the gateway's Result out of the SOAP
 * Body with Simple XML. When that Result carries the service's reply as text, readResult parses it
 * into a DOM, which the getters read. params and objects only grow, and each send writes new
 * values over resultXML and error. Until a reply has been read, the getters return null.
 */
package com.alnerix.minfo.ws;

import android.content.Context;
import android.util.Log;

import com.alnerix.minfo.database.TransLog;
import com.alnerix.minfo.database.TransLogDB;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.utilities.Utils;
import com.alnerix.minfo.ws.model.request.LoginOperationInput;
import com.alnerix.minfo.ws.model.request.LoginOperationParam;
import com.alnerix.minfo.ws.model.response.LoginOperationResult;
import com.alnerix.minfo.ws.model.response.LoginResponseBody;
import com.google.common.base.Strings;
import com.google.common.escape.Escaper;
import com.google.common.io.ByteStreams;
import com.google.common.xml.XmlEscapers;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One call to the SOAP gateway: collect its params and objects, send it, then read the gateway's
 * Result and the service's reply inside its original. The system property gateway.url, when set,
 * replaces the URL the caller names.
 */
public class RequestGatewayWS {
    private static final String TAG = "RequestGatewayWS";
    /**
     * Used for both connect and read, each limited to 60 seconds; running past either ends the
     * call with -1.
     */
    private static final int TIMEOUT = 60 * 1000;
    /**
     * Content escaping for element text. Attribute escaping also handles quotes, which matters
     * because param values sit inside double quotes.
     */
    private static final Escaper CONTENT = XmlEscapers.xmlContentEscaper();
    private static final Escaper ATTRIBUTE = XmlEscapers.xmlAttributeEscaper();

    Context context;
    private final List<LoginOperationParam> params = new ArrayList<LoginOperationParam>();
    private final List<String> objects = new ArrayList<String>();
    /**
     * The raw SOAP reply, kept for getResultXML and for the TransLog.
     */
    private String resultXML;
    private LoginOperationResult result;
    /**
     * DOM of result.original, which getTagVal searches.
     */
    private Document original;
    /**
     * Text of the last failure, which sendRequestWSLog logs when the status is not positive.
     */
    private String error;

    public RequestGatewayWS(Context context) {
        this.context = context;
    }

    /**
     * Sent as <param name=".." value=".."/>, in call order.
     */
    public void addParam(String name, String value) {
        params.add(new LoginOperationParam(name, value));
    }

    /**
     * XML sent inside Input as given.
     */
    public void addObject(String xml) {
        objects.add(xml);
    }

    /**
     * Sends the call and stores one TransLog for it, holding requestForLog rather than the
     * envelope. Returns 1 when a reply came back, 0 when the phone has no connection and -1 when
     * the call failed.
     */
    public int sendRequestWSLog(Context context, String url, String wscode, String className, String token,
                                String methodName, String requestForLog) {
        TransLog transLog = SaveBugLog.newTransLog(context, wscode, className, methodName);
        // newTransLog above stamps the start before sending, so the logged times bracket the
        // network call.
        int status = sendRequestWS(context, url, wscode);
        transLog.setEndTime(SaveBugLog.now());
        transLog.setToken(token);
        transLog.setRequest(requestForLog);
        transLog.setResponse(resultXML);
        // Without a reply, the status itself, "0" or "-1", is logged as the code, and the failure
        // text replaces the description.
        transLog.setErrorCode(status > 0 ? getErrorCode() : String.valueOf(status));
        transLog.setErrorMessage(status > 0 ? getErrorDecription() : error);
        new TransLogDB(context).insertLog(transLog);
        return status;
    }

    /**
     * Sends the call without logging it; the codes are those of sendRequestWSLog.
     */
    public int sendRequestWS(Context context, String url, String wscode) {
        // Checked before any connection opens, so an offline phone gets 0, which callers show as a
        // connection error, rather than -1 after a timeout.
        if (!Utils.hasConnection(context)) {
            error = "No connection";
            return 0;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gateway.url", url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The envelope is built at send time, so every param and object added up to this call
            // is included.
            out.write(createEnvelope(wscode).getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an HTTP error status, so such a reply ends in the catch
            // with -1.
            InputStream in = connection.getInputStream();
            resultXML = new String(ByteStreams.toByteArray(in), "UTF-8");
            in.close();
            // A parse failure here also returns -1, although resultXML already holds the reply
            // text.
            readResult();
            return 1;
        } catch (Exception e) {
            error = e.toString();
            Log.e(TAG, error);
            return -1;
        }
    }

    private String createEnvelope(String wscode) {
        LoginOperationInput input = new LoginOperationInput();
        // wscode, username and password are escaped as element text; username and password come
        // from a new LoginOperationInput.
        StringBuilder xml = new StringBuilder()
                .append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:web=\"http://webservice.gateway.example/\">")
                .append("<soapenv:Header/><soapenv:Body><web:gwOperation><Input>")
                .append("<wscode>").append(CONTENT.escape(wscode)).append("</wscode>")
                .append("<username>").append(CONTENT.escape(input.username)).append("</username>")
                .append("<password>").append(CONTENT.escape(input.password)).append("</password>");
        for (LoginOperationParam param : params) {
            // Null values become empty strings so the value attribute is always written; names are
            // escaped as well.
            xml.append("<param name=\"").append(ATTRIBUTE.escape(param.name))
                    .append("\" value=\"").append(ATTRIBUTE.escape(Strings.nullToEmpty(param.value))).append("\"/>");
        }
        for (String object : objects) {
            // Added unescaped, so each object must already be well-formed XML, such as the output
            // of parseObjectToXML.
            xml.append(object);
        }
        return xml.append("</Input></web:gwOperation></soapenv:Body></soapenv:Envelope>").toString();
    }

    private void readResult() throws Exception {
        // Moves from the Envelope to its Body element and lets Persister map the rest onto
        // LoginResponseBody.
        InputNode body = NodeBuilder.read(new StringReader(resultXML)).getNext("Body");
        LoginResponseBody responseBody = new Persister().read(LoginResponseBody.class, body);
        // A reply without data leaves result null, which makes getErrorCodeGW return null.
        result = responseBody.data != null ? responseBody.data.result : null;
        if (result != null && result.original != null) {
            // The service reply travels as text inside the gateway's result, so it is parsed a
            // second time, into a DOM.
            original = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(result.original)));
        }
    }

    public String getResultXML() {
        return resultXML;
    }

    /**
     * The gateway's own code: "0" when the call was passed on, "2006" when it was refused.
     */
    public String getErrorCodeGW() {
        // String.valueOf gives text whatever type result.error has, so callers compare strings.
        return result != null ? String.valueOf(result.error) : null;
    }

    public String getErrorCode() {
        return getTagVal("errorCode");
    }

    public String getMessageCode() {
        return getTagVal("messageCode");
    }

    public String getErrorDecription() {
        return getTagVal("description");
    }

    /**
     * The text of the first such tag in the service's reply, or null.
     */
    public String getTagVal(String tag) {
        if (original == null) {
            return null;
        }
        NodeList nodes = original.getElementsByTagName(tag);
        // Searches the whole document by tag name, so a tag at any depth counts, and
        // getTextContent joins any nested text.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    /**
     * Reads each such tag of the service's reply into an object of the given class.
     */
    public <T> ArrayList<T> parseXMLToListObject(String tag, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        // Returns an empty list, never null, when no reply or no original was read.
        if (result == null || result.original == null) {
            return list;
        }
        try {
            Persister persister = new Persister();
            InputNode response = NodeBuilder.read(new StringReader(result.original));
            // Walks only the root's direct children. A matching child is read non-strictly, so
            // unmapped elements are ignored, and any other child is skipped whole.
            for (InputNode node = response.getNext(); node != null; node = response.getNext()) {
                if (node.getName().equals(tag)) {
                    list.add(persister.read(type, node, false));
                } else {
                    node.skip();
                }
            }
        } catch (Exception e) {
            // A parse error ends the walk, and items read before it stay in the list.
            Log.e(TAG, e.toString());
        }
        return list;
    }

    public String parseObjectToXML(Object object) throws Exception {
        StringWriter writer = new StringWriter();
        // Persister writes the object as its annotations say, as for UpdateSubRequest, ready to
        // pass to addObject.
        new Persister().write(object, writer);
        return writer.toString();
    }
}
