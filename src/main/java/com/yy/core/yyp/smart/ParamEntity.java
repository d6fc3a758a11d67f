/*
 * Holds one proxy-method parameter's annotation and name, which buildProtocol reads to place that
 * argument in the request JSON.
 */
package com.yy.core.yyp.smart;

import java.lang.annotation.Annotation;

public class ParamEntity {
    public Annotation annotation;
    public String name;

    public ParamEntity() {
    }

    public ParamEntity(Annotation annotation, String name) {
        this.annotation = annotation;
        this.name = name;
    }
}
