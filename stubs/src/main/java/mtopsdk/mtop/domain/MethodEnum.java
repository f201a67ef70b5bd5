// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MethodEnum (HTTP method of a call).
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
