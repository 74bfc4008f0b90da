package stubs.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

/**
 * Kount's risk inquiry (RIS, mode Q) as util.Kount posts it: a form in, KEY=VALUE lines out. The
 * answer is AUTO=R (review) unless the test itself has called {@link #approveNext(boolean)} with
 * true; then AUTO=A. Braintree charges carry the same decision.
 */
public final class RiskCheck {

    /** An inquiry as the API server sees it when it verifies a free order. */
    static final class Inquiry {
        String tran, orderId;
        boolean approved;
    }

    private final StubServer server;
    private volatile boolean approve;
    private final Map<String, Inquiry> inquiries = new HashMap<>();

    RiskCheck(StubServer server) {
        this.server = server;
    }

    /** With true, risk decisions from now on approve (AUTO=A); with false, they ask for review again. */
    public void approveNext(boolean approve) {
        this.approve = approve;
    }

    boolean approves() {
        return approve;
    }

    synchronized void reset() {
        approve = false;
        inquiries.clear();
    }

    synchronized Inquiry inquiry(String tran) {
        return tran == null ? null : inquiries.get(tran);
    }

    synchronized Resp handle(Req r) {
        if (!r.method.equals("POST") || !r.path.isEmpty()) return Resp.text(404, "MODE=E\nERRO=404\n");
        if (!server.data.credentialListed("kountApiKeys", r.header("X-Kount-Api-Key"))) return Resp.text(401, "MODE=E\nERRO=401\nERROR_0=401 Invalid API key\n");
        Map<String, List<String>> f = r.form();
        for (String k : List.of("VERS", "MODE", "MERC", "SESS", "ORDR", "EMAL")) {
            if (StubServer.first(f, k) == null || StubServer.first(f, k).isEmpty()) return Resp.text(200, "MODE=E\nERRO=201\nERROR_0=201 Missing " + k + "\n");
        }
        if (!"Q".equals(StubServer.first(f, "MODE"))) return Resp.text(200, "MODE=E\nERRO=202\nERROR_0=202 Unsupported MODE\n");
        if (!server.data.credentialListed("kountMerchants", StubServer.first(f, "MERC"))) return Resp.text(200, "MODE=E\nERRO=203\nERROR_0=203 Unknown MERC\n");
        Inquiry q = new Inquiry();
        q.tran = server.data.token("").substring(0, 10).toUpperCase();
        q.orderId = StubServer.first(f, "ORDR");
        q.approved = approve;
        inquiries.put(q.tran, q);
        return Resp.text(200, "VERS=" + StubServer.first(f, "VERS") + "\nMODE=Q\nMERC=" + StubServer.first(f, "MERC")
                + "\nSESS=" + StubServer.first(f, "SESS") + "\nORDR=" + q.orderId + "\nTRAN=" + q.tran
                + "\nAUTO=" + (q.approved ? "A" : "R") + "\nSCOR=" + (q.approved ? 18 : 64) + "\n");
    }
}
