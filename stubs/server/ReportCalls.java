// Portal calls (Recharge.asmx) of the report screens: recharge search, complaints, statements, load
// balance requests and their status, money sent to and received from other retailers.
// Dates come as getFromdate/getTodate (yyyy-MM-dd, empty = unbounded); lists are newest first.

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportCalls {

    static void register(Map<String, Call> calls) {
        calls.put("getRechargesBySearch", ReportCalls::rechargesBySearch);
        calls.put("Register_Complain", ReportCalls::registerComplain);
        calls.put("View_Complain", ReportCalls::viewComplain);
        calls.put("View_Statement", ReportCalls::viewStatement);
        calls.put("Daily_Statement", ReportCalls::dailyStatement);
        calls.put("View_Balance_Load_Request", ReportCalls::viewLoadRequests);
        calls.put("Verify_Balance_LoadId", ReportCalls::verifyLoadId);
        calls.put("View_CrDrDetail", ReportCalls::viewCrDr);
    }

    private static boolean inRange(Req r, long millis) {
        return State.inRange(millis, r.get("getFromdate"), r.get("getTodate"));
    }

    /** The account's recharges in the date range whose number contains searchMobileNo (or whose Txn Id it is). */
    static String rechargesBySearch(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        String number = r.get("searchMobileNo");
        Json rows = Json.arr();
        for (State.Recharge x : PortalCalls.recharges(a)) {
            if ((x.number.contains(number) || x.txnId.equalsIgnoreCase(number)) && inRange(r, x.millis)) rows.add(PortalCalls.row(x));
        }
        return rows.toString();
    }

    /** Records a complaint on one of the account's recharges; one open complaint per recharge. */
    static String registerComplain(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        State.Recharge x = recharge(a, r.get("RechargeId"));
        if (x == null) return Json.status("False", "No recharge with Id " + r.get("RechargeId")).toString();
        if (r.get("Remark").isEmpty()) return Json.status("False", "Please enter a remark").toString();
        for (State.Complaint c : State.complaints) {
            if (c.rechargeId == x.id && c.status.equals("PENDING")) {
                return Json.status("False", "Complaint " + c.id + " on recharge Id " + x.id + " is already open").toString();
            }
        }
        State.Complaint c = new State.Complaint();
        c.id = State.nextId();
        c.rechargeId = x.id; c.mobile = a.mobile; c.remark = r.get("Remark"); c.millis = System.currentTimeMillis();
        State.complaints.add(c);
        return Json.status("True", "Complaint registered, Complaint Id " + c.id).toString();
    }

    private static State.Recharge recharge(State.Account a, String id) {
        for (State.Recharge x : State.recharges) if (x.mobile.equals(a.mobile) && String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    static String viewComplain(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Complaint c : newestFirst(State.complaints)) {
            if (!c.mobile.equals(a.mobile) || !inRange(r, c.millis)) continue;
            State.Recharge x = recharge(a, String.valueOf(c.rechargeId));
            rows.add(Json.obj().put("Id", c.id).put("RechargeId", c.rechargeId).put("ServiceName", x.operator.toUpperCase())
                    .put("MobileNo", x.number).put("Amount", State.money(x.amount)).put("TransactionId", x.txnId)
                    .put("Remark", c.remark).put("Status", c.status).put("Reply", c.reply).put("ComplainDate", State.netDate(c.millis)));
        }
        return rows.toString();
    }

    /** The account's ledger lines in the range: each credit or debit with the balance before and after it. */
    static String viewStatement(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Entry e : entries(r, a)) rows.add(entry(e));
        return rows.toString();
    }

    /** Per day of the range: the opening balance, credits, debits and closing balance. */
    static String dailyStatement(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Map<String, long[]> days = new LinkedHashMap<>(); // day -> opening, credit, debit, closing, count
        for (State.Entry e : entries(r, a)) {
            long[] d = days.computeIfAbsent(State.day(e.millis).toString(), k -> new long[]{0, 0, 0, e.closing, 0});
            d[0] = e.opening;
            d[e.credit ? 1 : 2] += e.amount;
            d[4]++;
        }
        Json rows = Json.arr();
        days.forEach((day, d) -> rows.add(Json.obj().put("Date", day).put("OpeningBal", State.money(d[0]))
                .put("Credit", State.money(d[1])).put("Debit", State.money(d[2])).put("ClosingBal", State.money(d[3]))
                .put("Count", d[4])));
        return rows.toString();
    }

    private static List<State.Entry> entries(Req r, State.Account a) {
        List<State.Entry> list = new ArrayList<>();
        for (State.Entry e : newestFirst(State.ledger)) if (e.mobile.equals(a.mobile) && inRange(r, e.millis)) list.add(e);
        return list;
    }

    private static Json entry(State.Entry e) {
        return Json.obj().put("Id", e.id).put("Date", State.netDate(e.millis)).put("CrDr", e.credit ? "CR" : "DR")
                .put("Kind", e.kind).put("Description", e.description).put("MobileNo", e.ref)
                .put("Amount", State.money(e.amount)).put("OpeningBal", State.money(e.opening)).put("ClosingBal", State.money(e.closing));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static String viewLoadRequests(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        List<State.LoadRequest> list = new ArrayList<>(State.loadRequests);
        list.sort((x, y) -> Long.compare(y.millis, x.millis));
        Json rows = Json.arr();
        for (State.LoadRequest l : list) {
            if (!l.mobile.equals(a.mobile) || !inRange(r, l.millis)) continue;
            rows.add(Json.obj().put("Id", l.id).put("RequestDate", State.netDate(l.millis)).put("Amount", State.money(l.amount))
                    .put("PaymentMode", l.paymentMode).put("PaymentType", l.paymentType).put("TransactionId", l.txnId)
                    .put("Status", l.status).put("Remark", l.remark));
        }
        return rows.toString();
    }

    /** The status of the account's load request with this transaction id. */
    static String verifyLoadId(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        String txn = r.get("Transaction_Id");
        for (State.LoadRequest l : State.loadRequests) {
            if (l.mobile.equals(a.mobile) && l.txnId.equals(txn)) {
                return Json.status("True", "Load request " + txn + " of Rs " + State.money(l.amount) + " is " + l.status).toString();
            }
        }
        return Json.status("False", "No load request with Transaction Id " + txn).toString();
    }

    /** Money sent to and received from other retailers (the TRANSFER lines of the ledger). */
    static String viewCrDr(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Entry e : entries(r, a)) if (e.kind.equals("TRANSFER")) rows.add(entry(e));
        return rows.toString();
    }
}
