// Portal calls (Recharge.asmx) of the account screens: state list, registration (plain or by referral code)
// and its OTP, forgotten password, profile update, password change, referral list and referral code.

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class AccountCalls {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Registered accounts waiting for Verify_Reg_OTP, by mobile no.; they can't log in yet. */
    private static final Map<String, State.Account> pending = new HashMap<>();

    static void register(Map<String, Call> calls) {
        calls.put("State_List", AccountCalls::stateList);
        calls.put("Registration", AccountCalls::registration);
        calls.put("RegistrationBy_Referral", AccountCalls::registration);
        calls.put("Verify_Reg_OTP", AccountCalls::verifyRegOtp);
        calls.put("Forgot_Password", AccountCalls::forgotPassword);
        calls.put("Update_User_Profile", AccountCalls::updateProfile);
        calls.put("ChangePassword", AccountCalls::changePassword);
        calls.put("Get_Referral_List", AccountCalls::referralList);
        calls.put("Generate_Referral_Code", AccountCalls::referralCode);
    }

    static String stateList(Req r) {
        Json rows = Json.arr();
        for (String s : State.states) rows.add(Json.obj().put("State", s));
        return rows.toString();
    }

    /**
     * Holds a new account (with a referral code of its own) until Verify_Reg_OTP confirms the OTP issued
     * here for the registering device's authkey; RegistrationBy_Referral also needs a known referral_code.
     */
    static String registration(Req r) {
        String mobile = r.get("MobileNo");
        if (State.accounts.containsKey(mobile)) return Json.status("False", "User Already Exist..!!").toString();
        if (!mobile.matches("\\d{10}")) return Json.status("False", "Invalid Mobile Number").toString();
        if (r.get("Password").isEmpty()) return Json.status("False", "Invalid Password").toString();
        if (r.get("authkey").isEmpty()) return Json.status("False", "Device AuthKey missing").toString();
        String referredBy = "";
        if (r.call.equals("RegistrationBy_Referral")) {
            State.Account referrer = byReferralCode(r.get("referral_code"));
            if (referrer == null) return Json.status("False", "Invalid Referral Code").toString();
            referredBy = referrer.referralCode;
        }
        State.Account a = new State.Account();
        a.mobile = mobile; a.password = r.get("Password"); a.name = r.get("username"); a.userType = r.get("user_subtype");
        a.email = r.get("email"); a.company = r.get("companyname"); a.aadhar = r.get("aadharno"); a.pan = r.get("panno");
        a.gst = r.get("gstno"); a.state = r.get("state"); a.city = r.get("city"); a.address = r.get("address");
        a.referredBy = referredBy;
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        a.pendingOtps.put(r.get("authkey"), otp);
        pending.put(mobile, a);
        System.out.println("OTP " + mobile + " " + r.get("authkey") + " " + otp);
        return Json.status("True", "Registration Successful, OTP sent to " + mobile).toString();
    }

    /** Creates the held account and confirms the AuthKey the OTP was issued for, so that device logs in without another OTP. */
    static String verifyRegOtp(Req r) {
        State.Account a = pending.get(r.get("MobileNo"));
        if (a == null || !a.password.equals(r.get("Password"))) return Json.status("False", State.INVALID).toString();
        String key = r.get("AuthKey"), otp = a.pendingOtps.get(key);
        if (otp == null || !otp.equals(r.get("OTP"))) return Json.status("False", "Invalid OTP").toString();
        pending.remove(a.mobile);
        a.pendingOtps.clear();
        a.authKeys.add(key);
        a.id = State.nextId();
        a.referralCode = newReferralCode(a);
        State.accounts.put(a.mobile, a);
        return Json.status("True", "Mobile Number Verified, Login Now").toString();
    }

    static String forgotPassword(Req r) {
        State.Account a = State.accounts.get(r.get("MobileNo"));
        if (a == null) return Json.status("False", "Mobile Number Not Registered").toString();
        System.out.println("SMS " + a.mobile + " Your password is " + a.password);
        return Json.status("True", "Password sent to your registered mobile number").toString();
    }

    static String updateProfile(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        a.email = r.get("email"); a.company = r.get("companyname"); a.state = r.get("state"); a.city = r.get("city");
        a.address = r.get("address"); a.aadhar = r.get("aadharno"); a.pan = r.get("panno"); a.gst = r.get("gstno");
        return Json.status("true", "Profile Updated Successfully").toString();
    }

    static String changePassword(Req r) {
        State.Account a = State.accounts.get(r.get("MobileNo"));
        if (a == null || !a.authKeys.contains(r.get("authkey"))) return PortalCalls.notAuthorised();
        if (!a.password.equals(r.get("Password"))) return Json.status("False", "Old Password Not Matched").toString();
        if (r.get("NewPassword").isEmpty()) return Json.status("False", "Invalid New Password").toString();
        a.password = r.get("NewPassword");
        return Json.status("Success", "Password Changed Successfully").toString();
    }

    /** The accounts registered with this account's referral code. */
    static String referralList(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Account x : State.accounts.values()) {
            if (x.referredBy != null && !x.referredBy.isEmpty() && x.referredBy.equals(a.referralCode)) {
                rows.add(Json.obj().put("UserName", x.name).put("MobileNo", x.mobile).put("UserId", x.id));
            }
        }
        return rows.toString();
    }

    /** The account's referral code in Data.Pin (the screen copies and shares that), a line for it in Message. */
    static String referralCode(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        if (a.referralCode.isEmpty()) a.referralCode = newReferralCode(a);
        return Json.status("True", "Share your code: retailers who register with it join your referrals")
                .put("Data", Json.obj().put("Pin", a.referralCode)).toString();
    }

    private static State.Account byReferralCode(String code) {
        for (State.Account a : State.accounts.values()) if (!code.isEmpty() && code.equalsIgnoreCase(a.referralCode)) return a;
        return null;
    }

    /** Four letters of the name and the last four digits of the mobile no., as the seeded codes are; unique. */
    private static String newReferralCode(State.Account a) {
        String base = (a.name.toUpperCase().replaceAll("[^A-Z]", "") + "XXXX").substring(0, 4) + a.mobile.substring(6);
        String code = base;
        for (int n = 2; byReferralCode(code) != null; n++) code = base + n;
        return code;
    }
}
