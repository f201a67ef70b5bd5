// Stand-in for the mtop SDK's mtopsdk.mtop.global.SDKUtils (server-corrected time; here the local clock).
package mtopsdk.mtop.global;

public final class SDKUtils {

    private SDKUtils() {
    }

    /** The server time in milliseconds; the stand-in's gateway runs on this machine, so the local clock. */
    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }
}
