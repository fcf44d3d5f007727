/*
 * Declares a class with no fields or methods of its own.
 */
package com.norvario.education.entity;

public class ListeningSectionExam {
}
