// Stand-in for fastjson's com.alibaba.fastjson.parser.Feature (parser options; the Gson-backed stand-in ignores them).
package com.alibaba.fastjson.parser;

/** Parser options. Accepted and ignored: the stand-in always parses leniently. */
public enum Feature {
    /**
     * Parsing ignores all of these here, and fastjson's Feature has many more constants, which its
     * parser applies.
     */
    AutoCloseSource,
    AllowComment,
    AllowUnQuotedFieldNames,
    AllowSingleQuotes,
    IgnoreNotMatch,
    OrderedField,
    SupportNonPublicField
}
