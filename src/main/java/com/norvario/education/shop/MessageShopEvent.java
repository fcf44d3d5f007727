/*
 * Empty event posted on EventBus after favourite or exchange changes succeed.
 */
package com.norvario.education.shop;

public class MessageShopEvent {
}
