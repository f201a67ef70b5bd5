// Stand-in for the mtop SDK's mtopsdk.mtop.domain.BaseOutDo: the base of a parsed answer.
package mtopsdk.mtop.domain;

/**
 * The answer {"api":..,"v":..,"ret":["CODE::msg"],"data":{...}} parsed into a subclass, whose own
 * {@code data} field gives the type of the data.
 */
public abstract class BaseOutDo implements IMTOPDataObject {

    private String[] ret;

    public abstract Object getData();

    public String[] getRet() {
        return ret;
    }
}
