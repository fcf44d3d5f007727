/*
 * Empty class with no fields or methods, so an instance carries no data and only its type
 * distinguishes it.
 */
package com.norvario.education.entity;

public class CloseAfterAnswerMsg {
}
