// Portal calls (Recharge.asmx) of the commission screens: My Commission, Commission Earning (slabs),
// Referral Commission (earnings per service) and the system parameters.

import java.util.Map;
import java.util.TreeMap;

final class CommissionCalls {

    static void register(Map<String, Call> calls) {
        calls.put("MyCommission_Details", CommissionCalls::myCommission);
        calls.put("GetSlabWise_List", CommissionCalls::slabList);
        calls.put("Get_Parameter_Data", CommissionCalls::parameter);
        calls.put("Service_Wise_Earnings", CommissionCalls::earnings);
    }

    /** The commission and surcharge per cent each service gives to the account's user type (User). */
    static String myCommission(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        if (!a.userType.equalsIgnoreCase(r.get("User"))) return Json.status("False", "Invalid User Type").toString();
        Json rows = Json.arr();
        for (State.Operator o : State.operators) {
            rows.add(Json.obj().put("Service", o.name).put("Commission", State.pct(o.commission)).put("Surcharge", State.pct(o.surcharge)));
        }
        return rows.toString();
    }

    /** The commission slabs by amount range. */
    static String slabList(Req r) {
        if (State.auth(r) == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Slab s : State.slabs) {
            rows.add(Json.obj().put("ServiceName", s.operator).put("FromAmount", State.money(s.from))
                    .put("ToAmount", State.money(s.to)).put("Commission", State.pct(s.commission)));
        }
        return rows.toString();
    }

    /** A system parameter's value as the Message. */
    static String parameter(Req r) {
        String value = State.params.get(r.get("Parameter_Name"));
        return value == null ? Json.status("False", "No such parameter").toString() : Json.status("True", value).toString();
    }

    /** What the account earned (commission) and paid (surcharge) per service on its successful recharges in the date range. */
    static String earnings(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Map<String, long[]> sums = new TreeMap<>();
        for (State.Recharge x : PortalCalls.recharges(a)) {
            if (!x.status.equals("SUCCESS") || !State.inRange(x.millis, r.get("getFromdate"), r.get("getTodate"))) continue;
            long[] s = sums.computeIfAbsent(x.operator, k -> new long[2]);
            s[0] += x.commission;
            s[1] += x.surcharge;
        }
        Json rows = Json.arr();
        for (Map.Entry<String, long[]> e : sums.entrySet()) {
            rows.add(Json.obj().put("ServiceName", e.getKey()).put("Commission", State.money(e.getValue()[0]))
                    .put("Surcharge", State.money(e.getValue()[1])));
        }
        return rows.toString();
    }
}
