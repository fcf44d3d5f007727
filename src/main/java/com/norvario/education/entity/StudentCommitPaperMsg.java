/*
 * Has no fields or methods; only its type distinguishes an instance.
 */
package com.norvario.education.entity;

public class StudentCommitPaperMsg {
}
