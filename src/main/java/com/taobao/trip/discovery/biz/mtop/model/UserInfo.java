package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The author part of a city video entry (no fields are read in the module).
 */
public class UserInfo implements IMTOPDataObject {
}
