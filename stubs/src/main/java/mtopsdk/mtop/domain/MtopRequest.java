// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MtopRequest: an API call given by name and a JSON data string.
package mtopsdk.mtop.domain;

public class MtopRequest {

    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private String data = "{}";

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    /** The request data as a JSON object text. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
