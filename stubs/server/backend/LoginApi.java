// Stand-in backend (test scope), area "login and OTP": the numbers, OTPs, PINs, passwords and
// sessions of the start and the login screens, in the JSON shapes their parsers read.
// The app's Volley parsers take any body that contains the text "200" as success, so no error
// answer here may contain it (errors never echo numbers or codes), save sendOTP's refusal of a
// blocked number, which names the number and which the number screen reads by its code.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

final class LoginApi {

    private LoginApi() {
    }

    static void register(Routes r) {
        // One-login service (WalletNew.Urls.OneloginUrl / OtpUrl + name): found by the last segment,
        // whatever base those constants hold. Fields come as a form body or as a query string.
        r.add("*/sendOTP", LoginApi::sendOtp);
        r.add("*/OnlySendOTP", LoginApi::onlySendOtp);
        r.add("*/voiceOTP", LoginApi::voiceOtp);
        r.add("*/verifyOTP", LoginApi::verifyOtp);
        r.add("*/setupPassword", LoginApi::setupPassword);
        r.add("*/updatePassword", LoginApi::updatePassword);
        r.add("*/deleteAccount", LoginApi::deleteAccount);
        // The plain OTP service that several hosts carry: /api/otp/send|resend/N|voice|verify.
        r.add("/api/otp/send", LoginApi::otpSend);
        r.add("/api/otp/voice", LoginApi::otpSend);
        r.add("/api/otp/resend/*", LoginApi::otpSend);
        r.add("/api/otp/verify", LoginApi::otpVerify);
        // Seller-portal password and sessions (Volley and Repository.Interface.ApiService).
        r.add("/api/auth/login", LoginApi::authLogin);
        r.add("/api/auth/register", LoginApi::register);
        r.add("/api/seller/register", LoginApi::register);
        r.add("/api/auth/refresh_token", LoginApi::refreshToken);
        r.add("/api/get_password_detail", LoginApi::passwordDetail);
        r.add("/api/seller/get_business_details", LoginApi::businessDetails);
        r.add("/api/seller/is_payment_show", LoginApi::paymentShow);
        // KYC status read at login (Urls.urls + "api/getKycStatus").
        r.add("/api/getKycStatus", LoginApi::kycStatus);
    }

    private static State st() {
        return StandInServer.state();
    }

    /** The number field of the request, in the server's form, or null when it is not a full number. */
    private static String number(Req r, String field) {
        String p = State.phone(r.param(field, ""));
        return p.length() == 12 && p.startsWith("92") ? p : null;
    }

    private static Reply invalidNumber() {
        return json(obj("code", 409, "error", "Please enter a valid mobile number", "msg", "Please enter a valid mobile number"));
    }

    private static Reply wrong(String text) {
        return json(obj("code", 400, "error", text, "msg", text));
    }

    /** Which credential the number logs in with: a PIN once set, a portal password, else an OTP. */
    private static String loginType(State.User u) {
        if (u.pin != null) {
            return "pin";
        }
        if (u.password != null) {
            return "password";
        }
        return "otp";
    }

    // sendOTP: the login entry. Sends an OTP (kept in the state) and tells the app which screen the
    // number goes to ("type"); a number with a deletion request also gets deleted_request.
    private static Reply sendOtp(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        State.User u = st().user(n);
        if (u.blocked) {
            String text = "The number " + n + " is blocked";
            return json(obj("code", 403, "error", text, "msg", text));
        }
        String otp = st().newOtp(u, "sms");
        Map<String, Object> m = obj("code", 200, "msg", "otp sent successfully", "type", loginType(u), "otp", otp);
        if (u.deleted) {
            m.put("deleted_request", true);
            m.put("msg", "Your account is marked for deletion. Recover it to continue.");
        }
        return json(m);
    }

    private static Reply onlySendOtp(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        String otp = st().newOtp(st().user(n), "sms");
        return json(obj("code", 200, "msg", "OTP Sent Successfully", "otp", otp));
    }

    private static Reply voiceOtp(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        String otp = st().newOtp(st().user(n), "voice");
        return json(obj("code", 200, "msg", "Voice call placed Successfully", "otp", otp));
    }

    /** True when the code is the pending OTP (then used up), the PIN or the portal password. */
    private static boolean accepts(State.User u, String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        if (code.equals(u.otp)) {
            u.verifiedOtp = u.otp;
            u.otp = null;
            return true;
        }
        return code.equals(u.pin) || code.equals(u.password);
    }

    // verifyOTP: checks an OTP, a PIN or a password ("otp" or "password" field) and opens a session.
    private static Reply verifyOtp(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        State.User u = st().find(n);
        String code = r.param("otp");
        if (code == null || code.isEmpty()) {
            code = r.param("password");
        }
        if (u == null || !accepts(u, code)) {
            return wrong(u != null && u.pin != null && code != null && code.length() == u.pin.length() ? "Incorrect PIN" : "Invalid OTP");
        }
        if (u.deleted) {
            if (!"true".equals(r.param("recover_account"))) {
                return json(obj("code", 409, "error", "This account is marked for deletion.", "msg", "This account is marked for deletion."));
            }
            u.deleted = false;
            u.deletedAt = null;
        }
        String token = st().login(u);
        Map<String, Object> m = obj("code", 200, "msg", "Verified", "dokaan_token", token,
                "cash", u.cashToken, "cash_id", u.cashId);
        if (u.parentNumber != null) {
            m.put("parent_user_number", u.parentNumber);
        }
        return json(m);
    }

    // setupPassword: sets the login PIN ("password") after a verified OTP (or the password that
    // was just verified), and answers the session under "data".
    private static Reply setupPassword(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        State.User u = st().find(n);
        String otp = r.param("otp");
        String pin = r.param("password");
        boolean ok = u != null && otp != null && (otp.equals(u.verifiedOtp) || otp.equals(u.otp)
                || otp.equals(u.pin) || otp.equals(u.password));
        if (!ok) {
            return wrong("Invalid OTP");
        }
        if (pin == null || pin.isEmpty()) {
            return wrong("Please enter a PIN");
        }
        u.pin = pin;
        String token = st().login(u);
        return json(obj("code", 200, "msg", "PIN created successfully",
                "data", obj("dokaan_token", token, "cash", u.cashToken, "cash_id", u.cashId)));
    }

    // updatePassword: new_password replaces the PIN when old_password is the PIN or a verified OTP.
    private static Reply updatePassword(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        State.User u = st().find(n);
        String old = r.param("old_password");
        String pin = r.param("new_password");
        boolean ok = u != null && old != null && (old.equals(u.pin) || old.equals(u.verifiedOtp)
                || old.equals(u.otp) || old.equals(u.password));
        if (!ok) {
            return wrong("Old PIN is incorrect");
        }
        if (pin == null || pin.isEmpty()) {
            return wrong("Please enter a PIN");
        }
        u.pin = pin;
        return json(obj("code", 200, "msg", "PIN updated successfully"));
    }

    // deleteAccount: with the OTP sent by OnlySendOTP, marks the account for deletion.
    private static Reply deleteAccount(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return invalidNumber();
        }
        State.User u = st().user(n);
        String otp = r.param("otp");
        if (otp == null || otp.isEmpty()) {
            String code = st().newOtp(u, "sms");
            return json(obj("code", 200, "msg", "OTP Sent Successfully", "otp", code));
        }
        if (!otp.equals(u.otp)) {
            return wrong("Invalid OTP");
        }
        u.otp = null;
        u.deleted = true;
        u.deletedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return json(obj("code", 200, "msg", "Account deletion request submitted Successfully"));
    }

    // /api/otp/send, /voice, /resend/N: the plain OTP service; answers the code it sent.
    private static Reply otpSend(Req r) {
        String n = number(r, "number");
        if (n == null) {
            return json(obj("code", 409, "error", "Please enter a valid mobile number", "msg", "Please enter a valid mobile number"));
        }
        String otp = st().newOtp(st().user(n), r.path.contains("/voice") ? "voice" : "sms");
        return json(obj("code", 200, "msg", "OTP sent successfully", "otp", otp));
    }

    // /api/otp/verify?uid=number&otp=code
    private static Reply otpVerify(Req r) {
        String n = number(r, "uid");
        if (n == null) {
            n = number(r, "number");
        }
        State.User u = n == null ? null : st().find(n);
        String otp = r.param("otp");
        if (u == null || otp == null || !otp.equals(u.otp)) {
            return wrong("Invalid OTP");
        }
        u.verifiedOtp = u.otp;
        u.otp = null;
        return json(obj("code", 200, "msg", "OTP verified"));
    }

    // auth/login: phone + password (the portal password, or the PIN) -> token.
    private static Reply authLogin(Req r) {
        String n = number(r, "phone");
        State.User u = n == null ? null : st().find(n);
        String pass = r.param("password");
        if (u == null || pass == null || !(pass.equals(u.password) || pass.equals(u.pin))) {
            return json(obj("code", 401, "msg", "Invalid phone or password"));
        }
        String token = st().login(u);
        return json(obj("code", 200, "msg", "Login successful", "user", u.phone, "token", token));
    }

    // auth/register, seller/register: sets the portal password of the number whose session
    // (Authorization, opened by its OTP, PIN or password) the request carries, and answers a session.
    private static Reply register(Req r) {
        String n = number(r, "phone");
        String pass = r.param("password");
        if (n == null || pass == null || pass.isEmpty()) {
            return json(obj("code", 422, "msg", "Phone and password are required"));
        }
        State.User u = st().byAuth(r.header("Authorization"));
        if (u == null || !u.phone.equals(n)) {
            return json(401, obj("code", 401, "msg", "Unauthenticated."));
        }
        u.password = pass;
        String token = st().login(u);
        if (!u.business.containsKey("outlet_id")) {
            u.business.put("outlet_id", st().nextId());
        }
        return json(obj("code", 200, "msg", "Registered successfully", "user", u.phone, "token", token,
                "outlet_id", u.business.get("outlet_id")));
    }

    private static Reply refreshToken(Req r) {
        State.User u = st().byAuth(r.header("Authorization"));
        if (u == null) {
            return json(401, obj("code", 401, "status", "Unauthenticated"));
        }
        String token = st().refresh(u);
        return json(obj("code", 200, "status", "success", "token", token, "user", u.phone));
    }

    /** The account whose store a user works on: the owner for a sub-user, else the user. */
    private static State.User owner(State.User u) {
        return u.parentNumber != null ? st().user(u.parentNumber) : u;
    }

    // get_password_detail (phone): 404 for a number that never logged in; else whether it has a
    // store (isUser) and a PIN or password (isPassword).
    private static Reply passwordDetail(Req r) {
        String n = number(r, "phone");
        State.User u = n == null ? null : st().find(n);
        if (u == null || !u.verified) {
            return json(obj("code", 404, "msg", "User not found"));
        }
        boolean hasStore = owner(u).business.containsKey("business_name");
        boolean hasPass = u.pin != null || u.password != null;
        return json(obj("code", 200, "msg", "success",
                "data", obj("isUser", hasStore ? "1" : "0", "isPassword", hasPass ? "1" : "0")));
    }

    // seller/get_business_details (Authorization): the store of the session's account.
    private static Reply businessDetails(Req r) {
        State.User u = st().byAuth(r.header("Authorization"));
        if (u == null) {
            return json(401, obj("code", 401, "msg", "Unauthenticated."));
        }
        State.User o = owner(u);
        if (!o.business.containsKey("business_name")) {
            return json(obj("code", 404, "msg", "Business not found"));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("business_name", "");
        d.put("store_url", "");
        d.put("owner_name", "");
        d.put("business_email", "");
        d.put("business_address", "");
        d.put("business_cat_id", 0);
        d.put("business_cat_name", "");
        d.put("city_id", "");
        d.put("lat", "");
        d.put("lng", "");
        d.put("store_image", "");
        d.put("online", 1);
        d.put("online_after", "");
        d.put("isWhatsapp", 0);
        d.put("merchant_type", 0);
        d.put("merchant_status", 0);
        d.put("is_email_verified", "0");
        d.put("is_show_payment", 0);
        d.put("is_online_payment", 0);
        d.put("delivery_charges", "0");
        d.put("free_delivery_above", "0");
        d.put("extra_charges_name", "");
        d.put("extra_charges_percentage", 0);
        d.put("cs_name", "");
        d.put("cs_number", "");
        d.put("bdm_name", "");
        d.put("bdm_number", "");
        d.put("total_store_views", 0);
        d.put("total_product_views", 0);
        d.put("total_sale", 0);
        d.put("total_orders", 0);
        d.putAll(o.business);
        d.put("isPassword", u.pin != null || u.password != null ? "1" : "0");
        d.put("is_deleted", o.deleted ? 2 : 0);
        d.put("merchant_deleted_request_at", o.deletedAt);
        // The login screens store parent_number as the signed-in phone and take the account as a
        // sub-user's when sub_user differs from it: an owner gets its own number in both.
        d.put("parent_number", o.phone);
        d.put("sub_user", u.phone);
        List<Map<String, Object>> roles = new ArrayList<>(u.roles);
        d.put("roles", roles);
        return json(obj("code", 200, "msg", "success", "data", d));
    }

    // seller/is_payment_show (Authorization, is_payment): keeps the flag on the store.
    private static Reply paymentShow(Req r) {
        State.User u = st().byAuth(r.header("Authorization"));
        if (u == null) {
            return json(401, obj("code", 401, "msg", "Unauthenticated."));
        }
        String v = r.param("is_payment", "0");
        owner(u).business.put("is_show_payment", "1".equals(v) ? 1 : 0);
        return json(obj("code", 200, "msg", "Updated"));
    }

    // getKycStatus?userMobile=: the KYC record the wallet screens filled, every field (WalletKycApi.record).
    private static Reply kycStatus(Req r) {
        String n = number(r, "userMobile");
        State.User u = n == null ? null : st().find(n);
        Map<String, Object> data = new LinkedHashMap<>();
        if (u != null) {
            data.putAll(WalletKycApi.record(owner(u)));
        }
        return json(obj("code", 200, "message", "success", "data", data));
    }
}
