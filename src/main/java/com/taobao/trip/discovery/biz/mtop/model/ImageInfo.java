/*
 * Holds the package-private fields size, lon, url and lat, with no accessors.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unused")
public class ImageInfo implements IMTOPDataObject {
	Integer size;
	String lon;
	String url;
	String lat;
}
