// State of the stand-in server, kept in memory: the seed data read from seed.txt at start, and all
// that the calls change (accounts, wallet ledger, recharges, complaints, load requests, UPI ids, orders).

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final String INVALID = "Invalid MobileNo Or Password";
    static final String NOT_AUTHORISED = "Not Authorised";

    // ---- entities changed by calls ----
    static final class Account {
        int id;
        String mobile, password, name, userType, email, company, aadhar, pan, gst, state, city, address;
        String referralCode, referredBy, fcmKey = "";
        long balance; // paise
        final Set<String> authKeys = new LinkedHashSet<>();        // confirmed device AuthKeys
        final Map<String, String> pendingOtps = new HashMap<>();   // AuthKey -> OTP issued for it
    }

    /** One wallet ledger line (credit or debit) with the balance before and after it. */
    static final class Entry {
        int id;
        String mobile, kind, description, ref; // kind: OPENING, RECHARGE, COMMISSION, SURCHARGE, LOAD, TRANSFER, SHOPPING ...
        boolean credit;
        long amount, opening, closing, millis;
    }

    static final class Recharge {
        int id;
        String mobile, operator, type, number, circle, status, txnId, clientTxnId, liveId; // type: RR, PP, DTH, BP
        double commissionPct;
        long amount, commission, surcharge, opening, closing, millis;
    }

    static final class Complaint {
        int id, rechargeId;
        String mobile, remark, status = "PENDING", reply = "";
        long millis;
    }

    static final class LoadRequest {
        int id;
        String mobile, paymentMode, paymentType, txnId, status = "PENDING", remark = "";
        long amount, millis;
    }

    static final class UpiId {
        int id;
        String mobile, vpa;
        long millis;
    }

    static final class Order {
        int id, qty;
        String mobile, itemId, remark, customerMobile, status = "PENDING";
        long amount, millis;
    }

    // ---- seed data ----
    static final class Operator {
        String name, kind, subType, shortName; // kind: MOBILE, DTH, BP
        double commission, surcharge;          // per cent
        final Set<String> codes = new HashSet<>();
    }

    static final class Series { String prefix, operator, circle; }

    static final class Plan { String operator, circle, category, rs, validity, lastUpdate, desc; }

    static final class Offer { String operator, number, rs, desc; }

    static final class DthPlan { String operator, category, name, m1, m3, m6, m12, lastUpdate, desc; }

    static final class DthCustomer { String operator, id, name, monthly, balance, status, nextDate, plan; }

    static final class Bill { String code, number, name, amount, billDate, dueDate; }

    static final class Gateway { String mode, type, url, id, flat, perc, surc, comm, value, active, upiId; }

    static final class Slab { String operator; long from, to; double commission; }

    static final class Item { String id, name, image, desc; long price; int stock; }

    static final Map<String, Account> accounts = new LinkedHashMap<>(); // by mobile no.
    static final List<Entry> ledger = new ArrayList<>();
    static final List<Recharge> recharges = new ArrayList<>();
    static final List<Complaint> complaints = new ArrayList<>();
    static final List<LoadRequest> loadRequests = new ArrayList<>();
    static final List<UpiId> upiIds = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();

    static final Map<String, String> params = new HashMap<>();
    static final List<Operator> operators = new ArrayList<>();
    static final List<Series> series = new ArrayList<>();
    static final List<Plan> plans = new ArrayList<>();
    static final List<Offer> offers = new ArrayList<>();
    static final List<DthPlan> dthPlans = new ArrayList<>();
    static final List<DthCustomer> dthCustomers = new ArrayList<>();
    static final List<Bill> bills = new ArrayList<>();
    static final List<Gateway> gateways = new ArrayList<>();
    static final List<Slab> slabs = new ArrayList<>();
    static final List<Item> items = new ArrayList<>();
    static final List<String> states = new ArrayList<>();
    static final List<String> banners = new ArrayList<>();
    static final List<String> news = new ArrayList<>();

    private static int lastId = 1000;

    static int nextId() {
        return ++lastId;
    }

    /** Reads seed.txt: one record a line, fields separated by '|', the first naming the kind; '#' starts a comment line. */
    static void load(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = Arrays.copyOf(line.split("\\|", -1), 20);
            for (int i = 0; i < f.length; i++) f[i] = f[i] == null ? "" : f[i].trim();
            switch (f[0]) {
                case "param": params.put(f[1], f[2]); break;
                case "news": news.add(f[1]); break;
                case "banner": banners.add(f[1]); break;
                case "state": states.add(f[1]); break;
                case "account": {
                    Account a = new Account();
                    a.id = nextId();
                    a.mobile = f[1]; a.password = f[2]; a.name = f[3]; a.userType = f[4]; a.email = f[5];
                    a.company = f[6]; a.aadhar = f[7]; a.pan = f[8]; a.gst = f[9]; a.state = f[10]; a.city = f[11];
                    a.address = f[12]; a.referralCode = f[13]; a.referredBy = f[14];
                    for (String k : f[16].split(",")) if (!k.isBlank()) a.authKeys.add(k.trim());
                    accounts.put(a.mobile, a);
                    post(a, true, paise(f[15]), "OPENING", "Opening Balance", "");
                    break;
                }
                case "operator": {
                    Operator o = new Operator();
                    o.name = f[1]; o.kind = f[2]; o.subType = f[3]; o.shortName = f[4];
                    o.commission = Double.parseDouble(f[5]); o.surcharge = Double.parseDouble(f[6]);
                    o.codes.add(norm(o.name));
                    for (String c : f[7].split(",")) if (!c.isBlank()) o.codes.add(norm(c));
                    operators.add(o);
                    break;
                }
                case "series": { Series s = new Series(); s.prefix = f[1]; s.operator = f[2]; s.circle = f[3]; series.add(s); break; }
                case "plan": {
                    Plan p = new Plan();
                    p.operator = f[1]; p.circle = f[2]; p.category = f[3]; p.rs = f[4]; p.validity = f[5]; p.lastUpdate = f[6]; p.desc = f[7];
                    plans.add(p);
                    break;
                }
                case "roffer": { Offer o = new Offer(); o.operator = f[1]; o.number = f[2]; o.rs = f[3]; o.desc = f[4]; offers.add(o); break; }
                case "dthplan": {
                    DthPlan p = new DthPlan();
                    p.operator = f[1]; p.category = f[2]; p.name = f[3]; p.m1 = f[4]; p.m3 = f[5]; p.m6 = f[6]; p.m12 = f[7];
                    p.lastUpdate = f[8]; p.desc = f[9];
                    dthPlans.add(p);
                    break;
                }
                case "dthcust": {
                    DthCustomer c = new DthCustomer();
                    c.operator = f[1]; c.id = f[2]; c.name = f[3]; c.monthly = f[4]; c.balance = f[5]; c.status = f[6];
                    c.nextDate = f[7]; c.plan = f[8];
                    dthCustomers.add(c);
                    break;
                }
                case "bill": {
                    Bill b = new Bill();
                    b.code = f[1]; b.number = f[2]; b.name = f[3]; b.amount = f[4]; b.billDate = f[5]; b.dueDate = f[6];
                    bills.add(b);
                    break;
                }
                case "gateway": {
                    Gateway g = new Gateway();
                    g.mode = f[1]; g.type = f[2]; g.url = f[3]; g.id = f[4]; g.flat = f[5]; g.perc = f[6]; g.surc = f[7];
                    g.comm = f[8]; g.value = f[9]; g.active = f[10]; g.upiId = f[11];
                    gateways.add(g);
                    break;
                }
                case "slab": {
                    Slab s = new Slab();
                    s.operator = f[1]; s.from = paise(f[2]); s.to = paise(f[3]); s.commission = Double.parseDouble(f[4]);
                    slabs.add(s);
                    break;
                }
                case "item": {
                    Item i = new Item();
                    i.id = f[1]; i.name = f[2]; i.price = paise(f[3]); i.image = f[4]; i.stock = Integer.parseInt(f[5]); i.desc = f[6];
                    items.add(i);
                    break;
                }
                case "loadrequest": {
                    LoadRequest l = new LoadRequest();
                    l.id = nextId();
                    l.mobile = f[1]; l.amount = paise(f[2]); l.paymentMode = f[3]; l.paymentType = f[4]; l.txnId = f[5]; l.status = f[6];
                    l.millis = f[7].isEmpty() ? System.currentTimeMillis()
                            : LocalDate.parse(f[7]).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    l.remark = f[8];
                    loadRequests.add(l);
                    break;
                }
                case "transfer": {
                    Account from = accounts.get(f[1]), to = accounts.get(f[2]);
                    post(from, false, paise(f[3]), "TRANSFER", "Transfer to " + to.mobile, to.mobile);
                    post(to, true, paise(f[3]), "TRANSFER", "Transfer from " + from.mobile, from.mobile);
                    break;
                }
                default: throw new IllegalArgumentException("seed.txt: unknown kind in line: " + line);
            }
        }
    }

    /** The account whose MobileNo, Password and (when sent) AuthKey match the request; null otherwise. */
    static Account auth(Req r) {
        Account a = accounts.get(r.get("MobileNo"));
        if (a == null || !a.password.equals(r.get("Password"))) return null;
        return !r.has("AuthKey") || a.authKeys.contains(r.get("AuthKey")) ? a : null;
    }

    /** Adds a ledger line for the account and moves its balance. */
    static Entry post(Account a, boolean credit, long amount, String kind, String description, String ref) {
        Entry e = new Entry();
        e.id = nextId();
        e.mobile = a.mobile; e.credit = credit; e.amount = amount; e.kind = kind; e.description = description; e.ref = ref;
        e.millis = System.currentTimeMillis();
        e.opening = a.balance;
        a.balance += credit ? amount : -amount;
        e.closing = a.balance;
        ledger.add(e);
        return e;
    }

    /** The operator or biller named by the app's name or a plan-service code (case, spaces and punctuation ignored). */
    static Operator operator(String nameOrCode) {
        String n = norm(nameOrCode);
        for (Operator o : operators) if (!n.isEmpty() && o.codes.contains(n)) return o;
        return null;
    }

    /** Commission per cent for a recharge: the operator's slab for the amount when slabs are active, else its flat rate. */
    static double commissionPct(Operator o, long amount) {
        if ("True".equalsIgnoreCase(params.get("Slab_Wise_Active"))) {
            for (Slab s : slabs) if (s.operator.equalsIgnoreCase(o.name) && amount >= s.from && amount <= s.to) return s.commission;
        }
        return o.commission;
    }

    static String norm(String s) {
        return s == null ? "" : s.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** Rupees text ("10", "10.5") to paise; -1 when it isn't an amount. */
    static long paise(String s) {
        try {
            return new java.math.BigDecimal(s.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Paise to rupees text with two decimals. */
    static String money(long paise) {
        return java.math.BigDecimal.valueOf(paise, 2).toPlainString();
    }

    static String pct(double p) {
        return String.format("%.2f", p);
    }

    /** The portal's date form: /Date(millis)/ */
    static String netDate(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** Whether the instant falls on a day from..to, both yyyy-MM-dd as the app's date pickers write them; empty means unbounded. */
    static boolean inRange(long millis, String from, String to) {
        LocalDate d = day(millis), f = day(from), t = day(to);
        return (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate day(String s) {
        try {
            return s == null || s.isBlank() ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
