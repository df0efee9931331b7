/*
 * Stand-in for the payment service (a billing service) that Main, Preview and SubMenu call, which
 * can't be had here. It answers unpaid: only a test's own markPaid call marks a transaction paid.
 * See Servers and README.md.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers the SOAP calls SavePayment, CheckBankGetway, CheckPayment and GetPrice. Each reply
 * holds its fields in the order the callers read them.
 */
public class PaymentService implements HttpHandler {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final AtomicInteger lastTransaction = new AtomicInteger(1000);
    /** transaction id -> what SavePayment got, with what the gateway and the bank added */
    public final Map<String, Map<String, String>> payments = new ConcurrentHashMap<String, Map<String, String>>();
    /** GetPrice's rows: title, unit, price */
    public final List<String[]> prices = new CopyOnWriteArrayList<String[]>();
    /** A test's own switch: while on, every call is dropped unanswered, as with the network down. */
    public volatile boolean unreachable;

    /** A test's own call: the bank has taken the payment of that transaction. */
    public void markPaid(String transactionId, String paymentCode) {
        payment(transactionId).put("PaymentCode", paymentCode);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (unreachable) {
            exchange.close();
            return;
        }
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element call = firstChild((Element) request.getElementsByTagNameNS(ENV, "Body").item(0));
            String method = call.getLocalName();
            body = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>"
                    + answer(method, leaves(call)) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        Servers.send(exchange, status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
    }

    private String answer(String method, Map<String, String> args) {
        switch (method) {
            case "SavePayment": {
                String id = String.valueOf(lastTransaction.incrementAndGet());
                payments.put(id, args);
                return fields("ErrorFlag", "false", "ErrorMsg", "ثبت شد", "TransactionID", id);
            }
            case "CheckBankGetway": {
                Map<String, String> payment = payment(args.get("transid"));
                String refId = UUID.randomUUID().toString().replace("-", "");
                payment.put("GatewayPrice", args.get("price"));
                payment.put("RefId", refId);
                return fields("ErrorFlag", "false", "ErrorMsg", "", "TransactionID", args.get("transid"),
                        "Price", args.get("price"), "BankID", "2", "Status", "0", "RefId", refId);
            }
            case "CheckPayment": {
                String code = payment(args.get("tansid")).get("PaymentCode");
                return code == null ? fields("ErrorFlag", "true", "ErrorMsg", "پرداخت انجام نشده است")
                        : fields("ErrorFlag", "false", "ErrorMsg", code);
            }
            case "GetPrice": {
                StringBuilder rows = new StringBuilder("<Rows>");
                for (String[] price : prices) {
                    rows.append("<WebSite_PriceDB>").append(fields("Title", price[0], "UnitTitle", price[1], "Price", price[2]))
                            .append("</WebSite_PriceDB>");
                }
                return rows.append("</Rows>").toString();
            }
            default:
                throw new IllegalArgumentException("no such method: " + method);
        }
    }

    private Map<String, String> payment(String transactionId) {
        Map<String, String> payment = payments.get(transactionId);
        if (payment == null) {
            throw new IllegalArgumentException("no such transaction: " + transactionId);
        }
        return payment;
    }

    private static Element firstChild(Element parent) {
        Node child = parent.getFirstChild();
        while (child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    /** The text of every element under the call that has no child elements, by its local name. */
    private static Map<String, String> leaves(Element call) {
        Map<String, String> values = new ConcurrentHashMap<String, String>();
        NodeList all = call.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.getElementsByTagNameNS("*", "*").getLength() == 0) {
                values.put(element.getLocalName(), element.getTextContent());
            }
        }
        return values;
    }

    private static String fields(String... namesAndValues) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            xml.append('<').append(namesAndValues[i]).append('>').append(escape(namesAndValues[i + 1]))
                    .append("</").append(namesAndValues[i]).append('>');
        }
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
