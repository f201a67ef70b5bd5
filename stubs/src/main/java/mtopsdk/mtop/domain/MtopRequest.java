// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MtopRequest: the request type of RemoteBusiness.build (nothing here makes one).
package mtopsdk.mtop.domain;

public class MtopRequest {
}
