/*
 * Wraps one arbitrary object in a public, mutable field for passing along.
 */
package com.norvario.education.entity;

public class MessageEvent4 {
    public Object object;
    public MessageEvent4(Object object){
        this.object = object;
    }
}
