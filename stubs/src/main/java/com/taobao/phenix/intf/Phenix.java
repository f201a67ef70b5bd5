// Stand-in for Taobao's Phenix image loader: entry point; the obfuscated names are those the code calls.
package com.taobao.phenix.intf;

/** a() / instance() give the loader; a(url) / load(url) start a request. */
public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    public static Phenix a() {
        return INSTANCE;
    }

    public static Phenix instance() {
        return INSTANCE;
    }

    public PhenixCreator a(String url) {
        return new PhenixCreator(url);
    }

    public PhenixCreator load(String url) {
        return a(url);
    }
}
