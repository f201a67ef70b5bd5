// Stand-in for the host's repackaged TagSoup: the real TagSoup 1.2.1 parser under the host's package name.
package taobao.org.ccil.cowan.tagsoup;

public class Parser extends org.ccil.cowan.tagsoup.Parser {
}
