// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MtopResponse: the outcome of one call.
package mtopsdk.mtop.domain;

/**
 * retCode/retMsg come from the answer's ret[0] "CODE::msg"; responseCode is the HTTP status (-1 when
 * no answer came), except that a signed-out call of an API that needs a session has responseCode 9,
 * which is what the module's callers test for an expired login.
 */
public class MtopResponse {

    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final int SESSION_EXPIRED_RESPONSE_CODE = 9;

    private final String api;
    private final String v;
    private String retCode;
    private String retMsg;
    private int responseCode = -1;
    private byte[] bytedata;

    public MtopResponse(String api, String v) {
        this.api = api;
        this.v = v;
    }

    public String getApi() {
        return api;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The answer's raw bytes (UTF-8 JSON), or null when none came. */
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode) || (retCode != null && retCode.startsWith("ERR_SID_INVALID"));
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    /** Gateway, transport and session failures, as opposed to the API's own (business) errors. */
    public boolean isSystemError() {
        return retCode == null || retCode.startsWith("FAIL_SYS") || retCode.startsWith("ANDROID_SYS")
                || isSessionInvalid();
    }

    @Override
    public String toString() {
        return "MtopResponse{" + api + " " + v + ", " + retCode + "::" + retMsg + ", http=" + responseCode + "}";
    }
}
