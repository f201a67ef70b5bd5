// Stand-in for the mtop SDK's mtopsdk.mtop.domain.ProtocolEnum (accepted; the stand-in always uses the gateway URL's scheme).
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP,
    HTTPSECURE
}
