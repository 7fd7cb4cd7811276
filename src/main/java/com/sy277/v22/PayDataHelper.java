package com.sy277.v22;

/**
 * What the pay pages share: the DANA phone number given last, the amount of the order being paid,
 * and which pay types are China's (those need the real name first).
 */
public class PayDataHelper {
    private static final PayDataHelper INSTANCE = new PayDataHelper();

    private String danaPhone;
    public long mAmount;

    private PayDataHelper() {
    }

    public static PayDataHelper getInstance() {
        return INSTANCE;
    }

    public String getDanaPhone() {
        return danaPhone;
    }

    public void setDanaPhone(String danaPhone) {
        this.danaPhone = danaPhone;
    }

    /** The codes of Alipay (2), WeChat (3) and WeChat H5 (8). */
    public boolean isChinaPay(int code) {
        return code == 2 || code == 3 || code == 8;
    }
}
