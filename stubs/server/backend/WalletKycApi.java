// Stand-in backend (test scope): the wallet's merchant KYC steps. Each step (personal/CNIC,
// business, bank, references, location, signature; a verified merchant's new CNIC pictures) posts
// its fields to the wallet server, which keeps them in the merchant's KYC record (State.User.kyc)
// and marks the step "inProcess" (sent, under review). getKycStatus (LoginApi) reads that record
// back (record: every field the KYC checklist reads). The record stays "pending" until the signature
// is sent, then the whole KYC is "inProcess"; no back office reviews it here, but a CNIC step sent
// whole (every field filled, the three pictures) is approved at once (cnicStatus). Calls carry
// "Bearer <cash token>" like the other wallet calls (WalletApi.user); an unknown token gets 403.
package backend;

import static backend.Reply.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WalletKycApi {

    private WalletKycApi() {
    }

    /** The CNIC step's fields: a step sent with all of them filled is approved. */
    static final String[] CNIC_FIELDS = {"name", "cnicNumber", "fatherName", "d_o_b", "address", "issueDate", "expiryDate", "cnicFather"};

    /** Every field of getKycStatus' answer that the KYC checklist reads (the pictures: links, none kept here). */
    static final String[] STATUS_FIELDS = {"gatewayActivationDate", "businessImageInside", "businessName", "businessImageOutside",
            "ntnImage", "shopOwnership", "duration", "visitingCardImage", "location", "deadlineDate", "msg", "chequeImage",
            "cnicFather", "ref_name1", "ref_CNIC1", "ref_phone1", "address", "ref_relation1", "ref_name2", "ref_CNIC2",
            "ref_phone2", "ref_relation2", "digital_signature_image", "issueDate", "expiryDate", "profilePicUrl", "frontPicUrl",
            "backPicUrl", "bankName", "bankAccount", "accountTitle", "utilityBill", "name", "fatherName", "d_o_b", "status",
            "personalStatus", "businessStatus", "bankStatus", "referenceStatus"};

    static void register(Routes r) {
        r.add("/api/updatePersonalInfo", x -> step(x, "personalStatus", new String[]{"profilePicUrl", "frontPicUrl", "backPicUrl"},
                CNIC_FIELDS));
        r.add("/api/updateBusinessInfo", x -> step(x, "businessStatus", new String[]{"businessImageOutside", "businessImageInside", "utilityBill"},
                "businessName", "shopOwnership", "duration"));
        r.add("/api/updateBankInfo", x -> step(x, "bankStatus", new String[]{"chequeImage"}, "bankName", "bankAccount", "accountTitle"));
        r.add("/api/kycReferences", x -> step(x, "referenceStatus", new String[0],
                "ref_name1", "ref_CNIC1", "ref_phone1", "ref_relation1", "ref_name2", "ref_CNIC2", "ref_phone2", "ref_relation2"));
        r.add("/api/updateLocation", x -> step(x, "locationStatus", new String[0], "location", "latitude", "longitude"));
        r.add("/api/digitalSignature", WalletKycApi::signature);
        r.add("/api/updateUserInfo", x -> step(x, "cnicPicturesStatus", new String[]{"frontPicUrl", "backPicUrl", "profilePicUrl"}));
    }

    /**
     * getKycStatus' data: the merchant's KYC record, each field it lacks blank; no payment deadline, no live
     * gateway; the gateway's terms (PaymentsApi.gatewayTerms).
     */
    static Map<String, Object> record(State.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : STATUS_FIELDS) {
            data.put(f, "");
        }
        data.put("kycFromSetting", "Active");
        data.put("paymentStatus", "inActive");
        data.put("liveStatus", "notLive");
        data.putAll(PaymentsApi.gatewayTerms(u.phone));
        data.putAll(u.kyc);
        return data;
    }

    /** "n/a" before the CNIC step, "verified" once it was sent whole, else "pending". */
    static String cnicStatus(State.User u) {
        if (!u.kyc.containsKey("personalStatus")) {
            return "n/a";
        }
        for (String f : CNIC_FIELDS) {
            if (String.valueOf(u.kyc.getOrDefault(f, "")).trim().isEmpty()) {
                return "pending";
            }
        }
        return "verified";
    }

    /** For tests: the CNIC step of a card's holder sent whole (so approved), with a sample card's other details. */
    public static void approvedCnic(String number, String name, String cnicNumber) {
        synchronized (StandInServer.state()) {
            Map<String, Object> kyc = StandInServer.state().user(number).kyc;
            kyc.putAll(obj("name", name, "cnicNumber", cnicNumber, "fatherName", "Raza Khan", "d_o_b", "05 Mar 90",
                    "address", "12 Mall Road, Lahore", "issueDate", "20 Jan 15", "expiryDate", "20 Jan 30", "cnicFather", "3520198765430"));
            kyc.putIfAbsent("status", "pending");
            kyc.put("personalStatus", "inProcess");
        }
    }

    /** One step: the named files must be there; the fields go into the record and the step is in review. */
    static Reply step(Req r, String stepStatus, String[] files, String... fields) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        for (String f : files) {
            if (!r.files.containsKey(f)) {
                return Reply.json(obj("code", 400, "status", "failed", "message", "Missing " + f));
            }
        }
        Map<String, Object> kyc = u.kyc;
        for (String f : fields) {
            kyc.put(f, r.param(f, ""));
        }
        // The new card's form sends the father's name it asks for as fatherInput, its fatherName empty.
        if ("personalStatus".equals(stepStatus) && r.param("fatherName", "").trim().isEmpty()) {
            kyc.put("fatherName", r.param("fatherInput", ""));
        }
        kyc.putIfAbsent("status", "pending");
        kyc.put(stepStatus, "inProcess");
        return Reply.json(obj("code", 200, "status", "success", "message", "Submitted Successfully"));
    }

    /** digitalSignature: the signed agreement (a Base64 PNG) closes the KYC; it goes to review. */
    static Reply signature(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        if (r.param("digital_signature_image", "").trim().isEmpty()) {
            return Reply.json(obj("code", 400, "message", "Signature is required"));
        }
        u.kyc.put("status", "inProcess");
        return Reply.json(obj("code", 200, "message", "KYC submitted for review"));
    }
}
