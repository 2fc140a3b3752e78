// Plan-service calls (plans.example/MPLAN/Services/API.asmx): operator check, mobile plans, R-offers,
// DTH plans, DTH customer info and heavy refresh, electricity bill fetch. Arguments come in the Url
// parameter: Url=apikey=..|tel=..|offer=..|operator=..|cricle=..

import java.util.LinkedHashMap;
import java.util.Map;

final class PlanCalls {

    /** The plan categories PrepaidActivity's plan dialog shows, in its order. */
    static final String[] CATEGORIES = {"FULLTT", "TOPUP", "3G/4G", "RATE CUTTER", "2G", "SMS", "Romaing", "COMBO", "FRC"};

    static void register(Map<String, Call> calls) {
        calls.put("Mobile_Check", PlanCalls::mobileCheck);
        calls.put("SIMPLE", PlanCalls::simple);
        calls.put("ROFFER", PlanCalls::roffer);
        calls.put("DTH", PlanCalls::dthPlans);
        calls.put("DTH_CUSTOMER_INFO", PlanCalls::dthCustomerInfo);
        calls.put("DTH_Heavy", PlanCalls::dthHeavy);
        calls.put("ELECTRICITY_INFO", PlanCalls::electricityInfo);
    }

    /** Operator and circle of a mobile number, from the longest matching number series. */
    static String mobileCheck(Req r) {
        String tel = r.plan("tel");
        State.Series best = null;
        for (State.Series s : State.series) {
            if (tel.startsWith(s.prefix) && (best == null || s.prefix.length() > best.prefix.length())) best = s;
        }
        Json records = best == null ? Json.obj().put("status", "0").put("desc", "Operator not found for " + tel)
                : Json.obj().put("Operator", best.operator).put("circle", best.circle).put("status", "1");
        return Json.obj().put("tel", tel).put("records", records).put("status", best == null ? "0" : "1").toString();
    }

    /** Plans of an operator in a circle (plans seeded for circle "*" hold in every circle), grouped by category. */
    static String simple(Req r) {
        State.Operator op = State.operator(r.plan("operator"));
        String circle = r.plan("cricle");
        Map<String, Json> byCategory = new LinkedHashMap<>();
        for (String c : CATEGORIES) byCategory.put(c, Json.arr());
        for (State.Plan p : State.plans) {
            if (op == null || !p.operator.equals(op.name) || !(p.circle.equals("*") || p.circle.equalsIgnoreCase(circle))) continue;
            byCategory.get(p.category).add(Json.obj().put("rs", p.rs).put("desc", p.desc).put("validity", p.validity)
                    .put("last_update", p.lastUpdate));
        }
        Json records = Json.obj();
        byCategory.forEach((c, list) -> {
            if (!list.isEmpty()) records.put(c, list);
        });
        return Json.obj().put("records", records).put("status", records.isEmpty() ? "0" : "1").toString();
    }

    /** R-offers of an operator for a number: those seeded for the number, then those for every number ("*"). */
    static String roffer(Req r) {
        State.Operator op = State.operator(r.plan("operator"));
        String tel = r.plan("tel");
        Json records = Json.arr();
        for (String wanted : new String[]{tel, "*"}) {
            for (State.Offer o : State.offers) {
                if (op != null && o.operator.equals(op.name) && o.number.equals(wanted)) {
                    records.add(Json.obj().put("rs", o.rs).put("desc", o.desc));
                }
            }
        }
        return Json.obj().put("tel", tel).put("records", records).put("status", records.isEmpty() ? "0" : "1").toString();
    }

    /** DTH plans of an operator in the sections "Plan" and "Add-On Pack", prices by period. */
    static String dthPlans(Req r) {
        State.Operator op = State.operator(r.plan("operator"));
        Json plan = Json.arr(), addOn = Json.arr();
        for (State.DthPlan p : State.dthPlans) {
            if (op == null || !p.operator.equals(op.name)) continue;
            Json rs = Json.obj();
            if (!p.m1.isEmpty()) rs.put("1 MONTHS", p.m1);
            if (!p.m3.isEmpty()) rs.put("3 MONTHS", p.m3);
            if (!p.m6.isEmpty()) rs.put("6 MONTHS", p.m6);
            if (!p.m12.isEmpty()) rs.put("1 YEAR", p.m12);
            (p.category.equals("Plan") ? plan : addOn).add(Json.obj().put("rs", rs).put("desc", p.desc)
                    .put("plan_name", p.name).put("last_update", p.lastUpdate));
        }
        Json records = Json.obj();
        if (!plan.isEmpty()) records.put("Plan", plan);
        if (!addOn.isEmpty()) records.put("Add-On Pack", addOn);
        return Json.obj().put("operator", op == null ? r.plan("operator") : op.name).put("records", records)
                .put("status", records.isEmpty() ? "0" : "1").toString();
    }

    private static State.DthCustomer dthCustomer(State.Operator op, String id) {
        for (State.DthCustomer c : State.dthCustomers) if (op != null && c.operator.equals(op.name) && c.id.equals(id)) return c;
        return null;
    }

    static String dthCustomerInfo(Req r) {
        State.Operator op = State.operator(r.plan("operator"));
        String tel = r.plan("tel");
        State.DthCustomer c = dthCustomer(op, tel);
        Json records = Json.arr();
        if (c != null) {
            records.add(Json.obj().put("MonthlyRecharge", c.monthly).put("Balance", c.balance).put("customerName", c.name)
                    .put("status", c.status).put("NextRechargeDate", c.nextDate).put("planname", c.plan));
        }
        return Json.obj().put("tel", tel).put("operator", op == null ? r.plan("operator") : op.name).put("records", records)
                .put("status", c == null ? "0" : "1").toString();
    }

    /** Heavy refresh: re-sends the customer's channels to the set-top box. */
    static String dthHeavy(Req r) {
        State.Operator op = State.operator(r.plan("operator"));
        String tel = r.plan("tel");
        State.DthCustomer c = dthCustomer(op, tel);
        String desc = c == null ? "Customer ID " + tel + " not found"
                : "Heavy refresh sent for " + c.name + " (" + c.plan + "). Keep the set-top box on for 30 minutes.";
        return Json.obj().put("tel", tel).put("operator", op == null ? r.plan("operator") : op.name)
                .put("records", Json.obj().put("desc", desc).put("status", c == null ? "0" : "1"))
                .put("status", c == null ? "0" : "1").toString();
    }

    /** The bill of a service number at a biller, by the plan service's biller code. */
    static String electricityInfo(Req r) {
        String code = r.plan("operator"), tel = r.plan("tel");
        Json records = Json.arr();
        for (State.Bill b : State.bills) {
            if (b.code.equalsIgnoreCase(code) && b.number.equals(tel)) {
                records.add(Json.obj().put("Billamount", b.amount).put("CustomerName", b.name).put("Duedate", b.dueDate)
                        .put("Billdate", b.billDate));
            }
        }
        return Json.obj().put("tel", tel).put("operator", code).put("records", records)
                .put("status", records.isEmpty() ? "0" : "1").toString();
    }
}
