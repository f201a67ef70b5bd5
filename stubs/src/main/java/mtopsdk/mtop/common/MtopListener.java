// Stand-in for the mtop SDK's mtopsdk.mtop.common.MtopListener: the marker of call listeners.
package mtopsdk.mtop.common;

public interface MtopListener {
}
