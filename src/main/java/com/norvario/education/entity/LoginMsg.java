/*
 * Empty marker type with no fields or methods, so instances carry no data.
 */
package com.norvario.education.entity;

public class LoginMsg {
}
