package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the item rate (danmu) list query (no fields are read in the module).
 */
public class DanmuQueryResponseData implements IMTOPDataObject {
}
