/*
 * Declares an empty class with no fields or methods.
 */
package com.norvario.education.utils;

public class OkhttpUtils{
}
