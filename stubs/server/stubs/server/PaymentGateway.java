/*
 * Answers the billing calls from in-memory maps of customers and charges, which last until reset;
 * no card is processed, and each charge takes its outcome from the test's settle flag and from the
 * risk stub.
 */
package stubs.server;

import static stubs.server.Data.d;
import static stubs.server.Data.objects;
import static stubs.server.Data.s;
import static stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

/**
 * Braintree's GraphQL billing API as util.Braintree calls it: createClientToken, createCustomer
 * and chargeCreditCard. A charge comes back PROCESSOR_DECLINED, a status the app does not count as
 * paid, unless the test itself has called {@link #settleNextCharges(boolean)} with true; its risk
 * decision is that of the risk check ({@link RiskCheck#approveNext(boolean)}), REVIEW by default.
 */
public final class PaymentGateway {

    /** A charge as the API server sees it when it verifies a payment. */
    static final class Charge {
        String id, status, orderId;
        double amount;
        boolean approved;

        boolean settled() {
            return "SUBMITTED_FOR_SETTLEMENT".equals(status);
        }
    }

    private final StubServer server;
    private volatile boolean settle;
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final Map<String, Charge> charges = new HashMap<>();
    private int next;

    PaymentGateway(StubServer server) {
        this.server = server;
    }

    /** With true, charges from now on are submitted for settlement (paid); with false, declined again. */
    public void settleNextCharges(boolean settle) {
        this.settle = settle;
    }

    synchronized void reset() {
        settle = false;
        customers.clear();
        charges.clear();
    }

    synchronized Charge charge(String id) {
        return id == null ? null : charges.get(id);
    }

    synchronized Resp handle(Req r) {
        if (!r.is("POST", "graphql")) return Resp.error(404, "Only POST /braintree/graphql is served");
        String auth = r.header("Authorization");
        String key = null;
        try {
            if (auth != null && auth.startsWith("Basic ")) key = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // not base64: refused below
        }
        if (!server.data.credentialListed("braintreeKeys", key)) return Resp.json(401, errors("Authentication credentials are invalid"));
        if (r.header("Braintree-Version") == null) return Resp.json(400, errors("Braintree-Version header is required"));
        JsonObject body = r.json();
        String query = String.valueOf(s(body, "query"));
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject input = vars.has("input") && vars.get("input").isJsonObject() ? vars.getAsJsonObject("input") : new JsonObject();
        // The operation is chosen by searching the query text for a name, in this order, so any
        // query that contains one of these names matches it; Braintree itself parses and validates
        // the GraphQL document.
        if (query.contains("createClientToken")) return clientToken(input);
        if (query.contains("createCustomer")) return customer(input);
        if (query.contains("chargeCreditCard")) return chargeCard(input);
        return Resp.ok(errors("Unknown operation"));
    }

    private static JsonObject errors(String message) {
        JsonArray list = new JsonArray();
        list.add(obj("message", message, "extensions", obj("errorClass", "VALIDATION")));
        return obj("errors", list, "data", null);
    }

    private String id(String prefix) {
        return prefix + Integer.toString(36 * 36 * 36 + (++next) * 7919, 36);
    }

    private static JsonObject child(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private Resp clientToken(JsonObject input) {
        String merchant = s(child(input, "clientToken"), "merchantAccountId");
        if (!server.data.credentialListed("braintreeMerchantAccounts", merchant)) return Resp.ok(errors("Unknown merchant account"));
        String token = Base64.getEncoder().encodeToString(StubServer.GSON.toJson(obj("version", 2, "merchantAccountId", merchant,
                "authorizationFingerprint", server.data.token(""))).getBytes(StandardCharsets.UTF_8));
        return Resp.ok(obj("data", obj("createClientToken", obj("clientToken", token))));
    }

    private Resp customer(JsonObject input) {
        JsonObject c = child(input, "customer");
        if (c == null) return Resp.ok(errors("input.customer is required"));
        String email = s(c, "email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.ok(errors("Email is an invalid format"));
        String id = id("cus_");
        customers.put(id, c);
        return Resp.ok(obj("data", obj("createCustomer", obj("customer", obj("id", id)))));
    }

    private Resp chargeCard(JsonObject input) {
        JsonObject tx = child(input, "transaction");
        // The payment method id is only checked for being non-empty and is never looked up,
        // whereas Braintree rejects an id it cannot resolve.
        if (s(input, "paymentMethodId") == null || s(input, "paymentMethodId").isEmpty()) return Resp.ok(errors("paymentMethodId is required"));
        if (tx == null || !customers.containsKey(s(tx, "customerId"))) return Resp.ok(errors("Customer not found"));
        if (!server.data.credentialListed("braintreeMerchantAccounts", s(tx, "merchantAccountId"))) return Resp.ok(errors("Unknown merchant account"));
        double amount = d(tx, "amount");
        if (amount <= 0) return Resp.ok(errors("Amount must be greater than zero"));
        Charge c = new Charge();
        c.id = id("tx_");
        c.amount = amount;
        c.status = settle ? "SUBMITTED_FOR_SETTLEMENT" : "PROCESSOR_DECLINED";
        c.approved = server.kount.approves();
        if (tx.has("customFields") && tx.get("customFields").isJsonArray()) {
            for (JsonObject f : objects(tx.getAsJsonArray("customFields"))) if ("fraud_order_id".equals(s(f, "name"))) c.orderId = s(f, "value");
        }
        charges.put(c.id, c);
        JsonObject risk = obj("id", id("rsk_"), "decision", c.approved ? "APPROVE" : "REVIEW");
        return Resp.ok(obj("data", obj("chargeCreditCard", obj("transaction", obj("id", c.id, "status", c.status, "riskData", risk)))));
    }
}
