/*
 * Abstract serializable base for feed content blocks, holding only the block-kind enum.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.io.Serializable;

/**
 * Feed内容项，可以承载多种类型的实际内容
 */
public abstract class AbstractContentBlockVO implements Serializable {

    public enum ContentBlockViewTypeEnum {TEXT, KV_BLOCK,MULTI_KV_BLOCK, IMAGE, VIDEO, ITEM} ;

}
