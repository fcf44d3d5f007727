/*
 * Empty class with no fields or methods; its only content is its type.
 */
package com.norvario.education.preview.backrefresh;

public class MessageEvent {
}
