// Stand-in backend (test scope): the wallet's merchant KYC steps. Each step (personal/CNIC,
// business, bank, references, location, signature; a verified merchant's new CNIC pictures) posts
// its fields to the wallet server, which keeps them in the merchant's KYC record (State.User.kyc)
// and marks the step "inProcess" (sent, under review). getKycStatus (LoginApi) reads that record
// back. The record stays "pending" until the signature is sent, then the whole KYC is
// "inProcess"; nobody reviews it here. Calls carry
// "Bearer <cash token>" like the other wallet calls (WalletApi.user); an unknown token gets 403.
package backend;

import static backend.Reply.obj;

import java.util.Map;

public final class WalletKycApi {

    private WalletKycApi() {
    }

    static void register(Routes r) {
        r.add("/api/updatePersonalInfo", x -> step(x, "personalStatus", new String[]{"profilePicUrl", "frontPicUrl", "backPicUrl"},
                "name", "cnicNumber", "fatherName", "d_o_b", "address", "issueDate", "expiryDate", "cnicFather"));
        r.add("/api/updateBusinessInfo", x -> step(x, "businessStatus", new String[]{"businessImageOutside", "businessImageInside", "utilityBill"},
                "businessName", "shopOwnership", "duration"));
        r.add("/api/updateBankInfo", x -> step(x, "bankStatus", new String[]{"chequeImage"}, "bankName", "bankAccount", "accountTitle"));
        r.add("/api/kycReferences", x -> step(x, "referenceStatus", new String[0],
                "ref_name1", "ref_CNIC1", "ref_phone1", "ref_relation1", "ref_name2", "ref_CNIC2", "ref_phone2", "ref_relation2"));
        r.add("/api/updateLocation", x -> step(x, "locationStatus", new String[0], "location", "latitude", "longitude"));
        r.add("/api/digitalSignature", WalletKycApi::signature);
        r.add("/api/updateUserInfo", x -> step(x, "cnicPicturesStatus", new String[]{"frontPicUrl", "backPicUrl", "profilePicUrl"}));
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
