// Backend stand-in (for the community service the app talks to): a failed call, answered as ret ["CODE::msg"].
package backend;

public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String ret() {
        return code + "::" + getMessage();
    }
}
