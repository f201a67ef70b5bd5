package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Discover item list answer; only its item type is used, by the special-info and top answers.
 */
public class QueryDiscoverItemNewResponseData implements IMTOPDataObject {

    /** One item of a discover list (no fields are read in the module). */
    public static class ItemList implements IMTOPDataObject {
    }
}
