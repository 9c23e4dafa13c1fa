package cn.callalin.kaka.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/** An insurance-expiry reminder (type 1234541): also the insurer and its phone. */
public class InsuranceRecord extends RemindRecord {

    private String phone;
    private String insuranceCompany;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public InsuranceRecord copy() {
        InsuranceRecord r = new InsuranceRecord();
        copyTo(r);
        r.phone = phone;
        r.insuranceCompany = insuranceCompany;
        return r;
    }

    public boolean sameAs(InsuranceRecord r) {
        return super.sameAs(r) && eq(phone, r.phone) && eq(insuranceCompany, r.insuranceCompany);
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("phone", phone).put("company", insuranceCompany);
    }

    @Override
    void fromJson(JSONObject o) {
        super.fromJson(o);
        phone = o.optString("phone", null);
        insuranceCompany = o.optString("company", null);
    }
}
