// Stand-in backend (test scope): the in-memory state the handlers share (what one endpoint stores,
// another reads back). Areas keep their own data on User or in the shared maps below.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class State {

    /** One merchant (or sub-user) account, keyed by its number in the 92XXXXXXXXXX form. */
    public static final class User {
        public final String phone;
        /** The login PIN set through setupPassword/updatePassword; null until set. */
        public String pin;
        /** The seller-portal password (auth/register, seller/register); null until set. */
        public String password;
        /** The last OTP "sent" and not yet used; tests read it to type it in. */
        public String otp;
        /** How the last OTP went out: "sms" or "voice". */
        public String otpChannel;
        /** The last OTP that passed verifyOTP; setupPassword/updatePassword accept it. */
        public String verifiedOtp;
        public String token;
        public String cashToken;
        public int cashId;
        /** True once an OTP or credential for this number was verified. */
        public boolean verified;
        /** An account deletion was requested (deleteAccount); sendOTP then flags deleted_request. */
        public boolean deleted;
        public String deletedAt;
        /** The number is barred from signing in (tests set it); sendOTP refuses it, naming the number. */
        public boolean blocked;
        /** Set for a sub-user: the owner's number. */
        public String parentNumber;
        /** The store: get_business_details' data fields (JSON names). Empty = no store yet. */
        public final Map<String, Object> business = new LinkedHashMap<>();
        /** getKycStatus' data fields (JSON names). Empty = no KYC submitted. */
        public final Map<String, Object> kyc = new LinkedHashMap<>();
        /** A sub-user's roles: each {"role_id": n, ...}. */
        public final List<Map<String, Object>> roles = new ArrayList<>();

        User(String phone) {
            this.phone = phone;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;
    /** Free room for the other areas' data (lists of orders, products ...), by a key each area picks. */
    public final Map<String, Object> data = new LinkedHashMap<>();

    /** The number as the server keeps it: digits only, with the 92 code ("03001234567" -> "923001234567"). */
    public static String phone(String raw) {
        if (raw == null) {
            return "";
        }
        String d = raw.replaceAll("[^0-9]", "");
        if (d.startsWith("0092")) {
            d = d.substring(2);
        } else if (d.startsWith("0") && d.length() == 11) {
            d = "92" + d.substring(1);
        } else if (d.length() == 10 && d.startsWith("3")) {
            d = "92" + d;
        }
        return d;
    }

    /** The user for this number, made on first use. */
    public synchronized User user(String number) {
        String p = phone(number);
        return users.computeIfAbsent(p, User::new);
    }

    /** Every account the server holds (store paths are unique among them). */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user for this number, or null when the server never saw it. */
    public synchronized User find(String number) {
        return users.get(phone(number));
    }

    /** The user whose token the Authorization value carries ("Bearer x" or "x"), or null. */
    public synchronized User byAuth(String authorization) {
        if (authorization == null) {
            return null;
        }
        String t = authorization.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        String p = tokens.get(t);
        return p == null ? null : users.get(p);
    }

    /** A fresh 6-digit code kept as the user's pending OTP. */
    public synchronized String newOtp(User u, String channel) {
        u.otp = String.valueOf(100000 + random.nextInt(900000));
        u.otpChannel = channel;
        return u.otp;
    }

    /** The user's session token, made on first login and kept after (so a stored token stays valid). */
    public synchronized String login(User u) {
        if (u.token == null) {
            u.token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(u.token, u.phone);
        }
        if (u.cashToken == null) {
            u.cashToken = UUID.randomUUID().toString().replace("-", "");
            u.cashId = nextId++;
        }
        u.verified = true;
        return u.token;
    }

    /** Replaces the session token (auth/refresh_token). */
    public synchronized String refresh(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = null;
        return login(u);
    }

    public synchronized int nextId() {
        return nextId++;
    }

    /** The OTP last sent to this number, or null (for tests). */
    public synchronized String otpFor(String number) {
        User u = find(number);
        return u == null ? null : u.otp;
    }

    /**
     * For tests: a merchant who has logged in before, with a login PIN and a store; returns it.
     * The token is the one a signed-in app would hold ("Bearer " + token).
     */
    public synchronized User seedMerchant(String number, String pin, String businessName) {
        User u = user(number);
        u.pin = pin;
        login(u);
        u.business.put("business_name", businessName);
        u.business.put("store_url", businessName.toLowerCase().replaceAll("[^a-z0-9]+", "-"));
        return u;
    }

    /** For tests: a sub-user of parentNumber with a PIN and the given role ids. */
    public synchronized User seedSubUser(String number, String parentNumber, String pin, int... roleIds) {
        User u = user(number);
        u.pin = pin;
        u.parentNumber = phone(parentNumber);
        login(u);
        for (int id : roleIds) {
            Map<String, Object> role = new LinkedHashMap<>();
            role.put("role_id", id);
            u.roles.add(role);
        }
        return u;
    }

    synchronized void clear() {
        users.clear();
        tokens.clear();
        data.clear();
        nextId = 1001;
    }
}
