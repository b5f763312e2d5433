/*
 * Stand-in for the PinkfongID login server and the membership and product servers, as handlers of
 * StandInServer. Login: /oauth2/authorize (signs in the first account of data/pid/accounts.json and
 * redirects with a code), /oauth2/token (authorization_code and refresh_token grants; an unsigned
 * id_token with iss, aud, exp, iat, nonce, user_id and email), /oauth2/end_session, /profile (a plain
 * page of the account that signed in last: its name and e-mail); the geo-IP answer is the data file
 * api/geoip. Membership: register receipts (owned items from data/membership/items.json),
 * owned items by access token or rg token, delete owned items. Product: /api/v2/products from
 * data/membership/products.json (or the PTV page, products_ptv.json, when a test asks for it), each
 * product marked subscribed when the caller owns it; "{base}" in its image URLs becomes the scheme, host
 * and port the request came to, where the images are data files.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PidServers {
    private static final Map<String, JsonObject> codes = new HashMap<>();
    private static final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private static final Map<String, JsonObject> accessTokens = new HashMap<>();
    /** Owned items by owner: "uid:<user id>" or "rg:<rg token>". */
    private static final Map<String, List<JsonObject>> owned = new HashMap<>();
    /** The account that signed in last (authorize), or null. */
    private static JsonObject signedIn;
    /** Seconds an access token lives; a test may shorten it. */
    public static long accessTokenLifetime = 3600;
    /** The product page served: the interactive one; a test of the PTV page sets "membership/products_ptv.json". */
    public static String productPage = "membership/products.json";

    private PidServers() {}

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        server.handle("/oauth2/authorize", PidServers::authorize);
        server.handle("/oauth2/token", PidServers::token);
        server.handle("/oauth2/end_session", PidServers::endSession);
        server.handle("/profile", PidServers::profile);
        server.handle("/api/iapreceipt/v1/register_iapreceipts/", PidServers::register);
        server.handle("/api/appservice/v1/owned_items/", PidServers::ownedItems);
        server.handle("/api/iapreceipt/v1/delete_iapreceipts/", PidServers::delete);
        server.handle("/api/v2/products", PidServers::products);
        return server;
    }

    /**
     * Signs in without a login page or any client check: any client_id, redirect_uri, state and
     * nonce are taken as sent, and the first account of the data file is used, whereas an OAuth
     * 2.0 server checks the client and its registered redirect URI before it issues a code.
     */
    static synchronized void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        JsonObject account = data("pid/accounts.json").getAsJsonArray().get(0).getAsJsonObject().deepCopy();
        account.addProperty("nonce", query.get("nonce"));
        account.addProperty("client_id", query.get("client_id"));
        String code = UUID.randomUUID().toString();
        codes.put(code, account);
        signedIn = account;
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state"));
        StandInServer.send(exchange, 302, new byte[0]);
    }

    static synchronized void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(read(exchange), StandardCharsets.UTF_8));
        // Any grant_type other than authorization_code, or none at all, is handled as a
        // refresh_token grant here, whereas an OAuth 2.0 token endpoint answers an unknown grant
        // type with unsupported_grant_type.
        JsonObject account = "authorization_code".equals(form.get("grant_type"))
                ? codes.remove(form.get("code"))
                : refreshTokens.get(form.get("refresh_token"));
        if (account == null) {
            json(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String refresh = form.get("refresh_token");
        if (refresh == null) {
            refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, account);
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "https://" + exchange.getRequestHeaders().getFirst("Host").split(":")[0]);
        claims.addProperty("sub", account.get("user_id").getAsString());
        claims.addProperty("aud", form.getOrDefault("client_id", account.get("client_id").getAsString()));
        claims.addProperty("exp", now + accessTokenLifetime);
        claims.addProperty("iat", now);
        if ("authorization_code".equals(form.get("grant_type"))) claims.add("nonce", account.get("nonce"));
        claims.add("user_id", account.get("user_id"));
        claims.add("email", account.get("email"));
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", accessTokenLifetime);
        body.addProperty("refresh_token", refresh);
        body.addProperty("id_token", base64("{\"alg\":\"none\"}") + "." + base64(claims.toString()) + ".");
        json(exchange, 200, body.toString());
    }

    static synchronized void endSession(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(read(exchange), StandardCharsets.UTF_8));
        refreshTokens.remove(form.get("refresh_token"));
        json(exchange, 200, "{}");
    }

    static synchronized void profile(HttpExchange exchange) throws IOException {
        if (signedIn == null) {
            StandInServer.send(exchange, 401, new byte[0]);
            return;
        }
        String page = "<!DOCTYPE html>\n<html><head><title>Profile</title></head><body>\n<h1>Profile</h1>\n"
                + "<p>Name: " + signedIn.get("name").getAsString() + "</p>\n<p>E-mail: " + signedIn.get("email").getAsString() + "</p>\n"
                + "</body></html>\n";
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        StandInServer.send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void register(HttpExchange exchange) throws IOException {
        JsonObject config = data("membership/items.json").getAsJsonObject();
        JsonArray receipts = JsonParser.parseString(new String(read(exchange), StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("receipt_data").getAsJsonArray("receipts");
        JsonObject account = caller(exchange);
        String rgToken = UUID.randomUUID().toString();
        List<JsonObject> items = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : receipts) {
            JsonObject receipt = element.getAsJsonObject();
            String sku = receipt.has("iap_id") ? receipt.get("iap_id").getAsString() : receipt.get("product_id").getAsString();
            JsonObject item = config.getAsJsonObject("items").getAsJsonObject(sku);
            if (item == null) continue;
            JsonObject ownedItem = new JsonObject();
            ownedItem.addProperty("vsku", sku);
            ownedItem.add("kind", item.get("kind"));
            ownedItem.add("included_vskus", item.get("included"));
            ownedItem.addProperty("begin_date", now);
            if ("subs".equals(item.get("kind").getAsString())) {
                ownedItem.addProperty("end_date", now + item.get("days").getAsLong() * 86400);
            }
            ownedItem.addProperty("status", 1);
            ownedItem.addProperty("origin_inapp_id", sku);
            ownedItem.add("origin_purchase_token", receipt.get("token"));
            ownedItem.addProperty("owner_uid", account == null ? 0 : account.get("user_id").getAsLong());
            ownedItem.addProperty("available", true);
            items.add(ownedItem);
        }
        owned.put("rg:" + rgToken, items);
        if (account != null) owned.put("uid:" + account.get("user_id").getAsString(), items);
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("rg_token", rgToken);
        body.add("owned_items", array(items));
        body.add("owned_items_of_receipts", array(items));
        body.addProperty("offline_expires_date", now + config.get("offline_days").getAsLong() * 86400);
        json(exchange, 200, body.toString());
    }

    static synchronized void ownedItems(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject account = caller(exchange);
        String owner = path.length > 7 ? "rg:" + path[7] : account == null ? null : "uid:" + account.get("user_id").getAsString();
        if (owner == null) {
            json(exchange, 401, "{}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("offline_expires_date", System.currentTimeMillis() / 1000
                + data("membership/items.json").getAsJsonObject().get("offline_days").getAsLong() * 86400);
        body.add("owned_items", array(owned.getOrDefault(owner, new ArrayList<>())));
        json(exchange, 200, body.toString());
    }

    static synchronized void delete(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<JsonObject> removed = owned.remove("rg:" + query.get("rg_token"));
        if (query.containsKey("owner_uid")) owned.remove("uid:" + query.get("owner_uid"));
        json(exchange, 200, "{\"deleted_owneditem_count\":{\"appservice.OwnedItem\":" + (removed == null ? 0 : removed.size()) + "}}");
    }

    static synchronized void products(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        JsonObject account = caller(exchange);
        List<JsonObject> items = new ArrayList<>(owned.getOrDefault("rg:" + query.get("rg_token"), new ArrayList<>()));
        if (account != null) items.addAll(owned.getOrDefault("uid:" + account.get("user_id").getAsString(), new ArrayList<>()));
        JsonObject page = JsonParser.parseString(text(productPage).replace("{base}", StandInServer.base(exchange))).getAsJsonObject();
        for (JsonElement product : page.getAsJsonArray("products")) {
            for (JsonObject item : items) {
                if (item.get("vsku").getAsString().equals(product.getAsJsonObject().get("product_id").getAsString())) {
                    product.getAsJsonObject().addProperty("is_subscribed", true);
                    product.getAsJsonObject().add("owned_item", item);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.add("data", page);
        json(exchange, 200, body.toString());
    }

    /** The account of the request's Bearer access token, or null. */
    private static JsonObject caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // A token stays valid here for as long as the server runs: the exp and expires_in given
        // out by token() are never checked, whereas a real token server refuses an expired access
        // token.
        return authorization == null ? null : accessTokens.get(authorization.replace("Bearer ", ""));
    }

    private static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    private static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(StandInServer.DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        StandInServer.send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }
}
