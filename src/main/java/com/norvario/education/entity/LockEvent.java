/*
 * Carries a single integer lock type, fixed at construction and exposed read-only.
 */
package com.norvario.education.entity;

public class LockEvent {
    private  int lockType ;

    public int getLockType() {
        return lockType;
    }
    public LockEvent(int lockType) {
        this.lockType = lockType;
    }
}
