/*
 * Immutable pair: both fields are set once in the constructor and only read after that, because
 * there are no setters.
 */
package com.taobao.trip.discovery.qwitter.common.model;

import java.io.Serializable;

/**
 * One entry of the operate dictionary: an operation code and the name shown in the menu.
 */
public class OperAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String operType;
    private String operName;

    public OperAction(String operType, String operName) {
        this.operType = operType;
        this.operName = operName;
    }

    public String getOperType() {
        return operType;
    }

    public String getOperName() {
        return operName;
    }
}
