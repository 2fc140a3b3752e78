// Portal calls (Recharge.asmx) of the login, home, dashboard, profile and recharge screens.

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PortalCalls {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Call> calls) {
        calls.put("Authenticate", PortalCalls::authenticate);
        calls.put("VerifyOTP", PortalCalls::verifyOtp);
        calls.put("Update_FcmKey", PortalCalls::updateFcmKey);
        calls.put("DashBoard_Details", PortalCalls::dashboard);
        calls.put("User_Profile", PortalCalls::userProfile);
        calls.put("BalUpdate", PortalCalls::balance);
        calls.put("Last5", PortalCalls::last5);
        calls.put("MakeRecharge", PortalCalls::makeRecharge);
        calls.put("GetService_List", PortalCalls::serviceList);
    }

    /** The reply to a request whose credentials don't match; every caller finds "Not Authorised" in it. */
    static String notAuthorised() {
        return Json.status("False", State.NOT_AUTHORISED).toString();
    }

    static String authenticate(Req r) {
        State.Account a = State.accounts.get(r.get("MobileNo"));
        if (a == null || !a.password.equals(r.get("Password"))) return Json.status("False", State.INVALID).toString();
        String key = r.get("AuthKey");
        if (key.isEmpty()) return Json.status("False", "Device AuthKey missing").toString();
        if (!a.authKeys.contains(key)) {
            String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
            a.pendingOtps.put(key, otp);
            System.out.println("OTP " + a.mobile + " " + key + " " + otp);
            return Json.status("SetOtp", "OTP sent to your registered mobile number to verify this device").toString();
        }
        return loggedIn(a, "Login Successful");
    }

    static String verifyOtp(Req r) {
        State.Account a = State.accounts.get(r.get("MobileNo"));
        if (a == null || !a.password.equals(r.get("Password"))) return Json.status("False", State.INVALID).toString();
        String key = r.get("AuthKey"), otp = a.pendingOtps.get(key);
        if (otp == null || !otp.equals(r.get("OTP"))) return Json.status("False", "Invalid OTP").toString();
        a.pendingOtps.remove(key);
        a.authKeys.add(key);
        return loggedIn(a, "OTP Verified, Login Successful");
    }

    private static String loggedIn(State.Account a, String message) {
        return Json.status("True", message).put("Data", Json.obj().put("UserName", a.name).put("UserType", a.userType)).toString();
    }

    static String updateFcmKey(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return Json.obj().put("status", "False").put("message", State.NOT_AUTHORISED).toString();
        a.fcmKey = r.get("Fcm_Key");
        return Json.obj().put("status", "True").put("message", "Fcm Key Updated").toString();
    }

    static String dashboard(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return notAuthorised();
        long todaySale = 0;
        for (State.Recharge x : State.recharges) {
            if (x.mobile.equals(a.mobile) && x.status.equals("SUCCESS") && State.day(x.millis).equals(LocalDate.now())) todaySale += x.amount;
        }
        Json banners = Json.arr();
        for (String b : State.banners) banners.add(Json.obj().put("Image_Path", b));
        return Json.obj().put("Balance", State.money(a.balance)).put("News", String.join("    ", State.news))
                .put("HelpLine_Number", State.params.get("HelpLine_Number")).put("Success_Sum", State.money(todaySale))
                .put("BannerDTO", banners).toString();
    }

    static String userProfile(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return notAuthorised();
        return Json.obj().put("Id", a.id).put("UserName", a.name).put("MobileNo", a.mobile).put("Email", a.email)
                .put("Referral_By", a.referredBy).put("CompanyName", a.company).put("AddharNo", a.aadhar)
                .put("PANNo", a.pan).put("GSTNo", a.gst).put("State", a.state).put("City", a.city)
                .put("Address", a.address).put("UserType", a.userType).put("Referral_Code", a.referralCode).toString();
    }

    static String balance(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return notAuthorised();
        return Json.status("True", "Balance").put("Data", Json.obj().put("Balance", State.money(a.balance))).toString();
    }

    /** The account's recharges, newest first, at most recordcnt of them. */
    static String last5(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return notAuthorised();
        int count;
        try {
            count = Integer.parseInt(r.get("recordcnt"));
        } catch (NumberFormatException e) {
            count = 5;
        }
        Json rows = Json.arr();
        for (State.Recharge x : recharges(a)) {
            if (count-- <= 0) break;
            rows.add(row(x));
        }
        return rows.toString();
    }

    /** The account's recharges, newest first. */
    static List<State.Recharge> recharges(State.Account a) {
        List<State.Recharge> list = new ArrayList<>();
        for (State.Recharge x : State.recharges) if (x.mobile.equals(a.mobile)) list.add(x);
        list.sort(Comparator.comparingLong((State.Recharge x) -> x.millis).thenComparingInt(x -> x.id).reversed());
        return list;
    }

    /** A recharge as the report lists read it (TransactionAdapter, LasttxnActivity, SearchActivityActivity). */
    static Json row(State.Recharge x) {
        String type = x.type.equals("RR") ? "Prepaid" : x.type.equals("PP") ? "Postpaid" : x.type.equals("BP") ? "Bill Payment" : "DTH";
        return Json.obj().put("Id", x.id).put("ServiceName", x.operator.toUpperCase()).put("ServiceType", type)
                .put("MobileNo", x.number).put("Status", x.status).put("Amount", State.money(x.amount))
                .put("TransactionId", x.txnId).put("OpeningBal", State.money(x.opening)).put("ClosingBal", State.money(x.closing))
                .put("Commission", State.pct(x.commissionPct)).put("Surcharge", State.money(x.surcharge))
                .put("Commission_Value", State.money(x.commission)).put("Surcharge_Value", State.money(x.surcharge))
                .put("ClientTxId", x.liveId).put("RechargeDate", State.netDate(x.millis))
                .put("Comm_Sur_Type", x.surcharge > 0 ? "Surcharge" : "Commission")
                .put("Effective_Amount", State.money(x.amount - x.commission + x.surcharge));
    }

    /** Debits the wallet, credits the operator's commission, records the recharge as SUCCESS. */
    static String makeRecharge(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return notAuthorised();
        String type = r.get("RechargeType").toUpperCase();
        String kind = type.equals("RR") || type.equals("PP") ? "MOBILE" : type.equals("DTH") ? "DTH" : type.equals("BP") ? "BP" : "";
        if (kind.isEmpty()) return Json.status("False", "Invalid Recharge Type " + type).toString();
        State.Operator op = State.operator(r.get("ServiceName"));
        if (op == null || !op.kind.equals(kind)) return Json.status("False", "Operator " + r.get("ServiceName") + " is not available").toString();
        String number = r.get("RechargeNumber");
        if (number.isEmpty()) return Json.status("False", "Invalid Recharge Number").toString();
        long amount = State.paise(r.get("Amount"));
        if (amount <= 0) return Json.status("False", "Invalid Amount").toString();
        long surcharge = Math.round(amount * op.surcharge / 100);
        if (amount + surcharge > a.balance) {
            return Json.status("False", "Insufficient Balance: your balance is Rs " + State.money(a.balance)
                    + ", this recharge needs Rs " + State.money(amount + surcharge)).toString();
        }
        State.Recharge x = new State.Recharge();
        x.id = State.nextId();
        x.mobile = a.mobile; x.operator = op.name; x.type = type; x.number = number; x.circle = r.get("Circle");
        x.amount = amount; x.surcharge = surcharge; x.status = "SUCCESS";
        x.txnId = "TXN" + x.id; x.clientTxnId = r.get("TransId");
        x.liveId = op.shortName + String.format("%08d", RANDOM.nextInt(100_000_000));
        String what = op.name + " " + number + " Rs " + State.money(amount);
        State.Entry debit = State.post(a, false, amount, "RECHARGE", "Recharge " + what + " Id " + x.id, String.valueOf(x.id));
        x.millis = debit.millis;
        x.opening = debit.opening;
        if (surcharge > 0) State.post(a, false, surcharge, "SURCHARGE", "Surcharge on recharge Id " + x.id, String.valueOf(x.id));
        x.commissionPct = State.commissionPct(op, amount);
        x.commission = Math.round(amount * x.commissionPct / 100);
        if (x.commission > 0) State.post(a, true, x.commission, "COMMISSION", "Commission on recharge Id " + x.id, String.valueOf(x.id));
        x.closing = a.balance;
        State.recharges.add(x);
        return Json.status("True", "Recharge Successful: " + what + ", Txn Id " + x.txnId + ", Operator Id " + x.liveId).toString();
    }

    /** Operators or billers by Service_Type (RR, PP, DTH, BP) and SubType (EB, LB, GB, BB, WB). */
    static String serviceList(Req r) {
        String type = r.get("Service_Type").toUpperCase(), sub = r.get("SubType");
        String kind = type.equals("RR") || type.equals("PP") ? "MOBILE" : type;
        Json rows = Json.arr();
        for (State.Operator o : State.operators) {
            if (!o.kind.equals(kind) || !sub.isEmpty() && !sub.equalsIgnoreCase(o.subType)) continue;
            rows.add(Json.obj().put("Service", o.name).put("ShortName", o.shortName).put("SubType", o.subType)
                    .put("Circle_Image", "/Admin/Files/op_" + o.shortName + ".png")
                    .put("Sqaure_Image", "/Admin/Files/op_" + o.shortName + "_sq.png"));
        }
        return rows.toString();
    }
}
