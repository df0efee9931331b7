/*
 * Stand-in for the ads service at AdvertiseService's address, which can't be had here. See
 * Servers and README.md.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every request with the ad put in it, as the JSON AdvertiseService reads, or with an
 * empty object when there is none.
 */
public class AdsService implements HttpHandler {
    private volatile JSONObject ad;

    public void put(String title, int ownerId, String link, int metaDataId, String comment) throws JSONException {
        ad = new JSONObject().put("Title", title).put("OwnerID", ownerId).put("Tafsir", link)
                .put("MetaDataID", metaDataId).put("Comment", comment);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JSONObject current = ad;
        Servers.send(exchange, 200, "application/json; charset=utf-8", current == null ? "{}" : current.toString());
    }
}
