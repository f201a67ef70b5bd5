// Stand-in for the mtop SDK's mtopsdk.mtop.domain.IMTOPDataObject: marks a request (or response) object.
package mtopsdk.mtop.domain;

/**
 * A request names its API by its fields API_NAME, VERSION, NEED_ECODE and NEED_SESSION (static or
 * not, any visibility); its other non-static fields are the request data.
 */
public interface IMTOPDataObject {
}
