/*
 * Bundles duration, paper id and paper name as Strings, all public and writable after
 * construction.
 */
package com.norvario.education.entity;

public class SwitchEvent {
    public String duration;
    public String paperId;
    public String paperName;

    public SwitchEvent(String duration, String paperId, String paperName)
    {
        this.duration=duration;
        this.paperId=paperId;
        this.paperName=paperName;
    }
}
