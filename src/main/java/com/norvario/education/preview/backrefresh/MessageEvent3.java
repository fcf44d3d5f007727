/*
 * Wraps one arbitrary object in a public field set by the constructor.
 */
package com.norvario.education.preview.backrefresh;

public class MessageEvent3 {
    public Object object;

    public MessageEvent3(Object object) {
        this.object = object;
    }
}
