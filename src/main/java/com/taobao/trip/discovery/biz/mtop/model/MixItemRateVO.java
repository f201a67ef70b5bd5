package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One mixed item rate of a video post (no fields are read in the module).
 */
public class MixItemRateVO implements IMTOPDataObject {
}
