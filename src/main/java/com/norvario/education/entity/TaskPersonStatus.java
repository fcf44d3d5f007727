/*
 * Holds three lists of strings for not-started, in-progress and completed entries, each kept as
 * the caller's reference rather than a copy.
 */
package com.norvario.education.entity;

import java.util.List;

public class TaskPersonStatus {
    private List<String> noStartList;
    private List<String> startingList;
    private List<String> completeList;

    /**
     * A null for any list is accepted and stored as is.
     */
    public TaskPersonStatus(List<String> noStartList, List<String> startingList, List<String> completeList) {
        this.noStartList = noStartList;
        this.startingList = startingList;
        this.completeList = completeList;
    }

    /**
     * This two-list form leaves startingList null, so getStartingList returns null until
     * setStartingList is called, and callers that iterate it must check for null.
     */
    public TaskPersonStatus(List<String> noStartList, List<String> completeList) {
        this.noStartList = noStartList;
        this.completeList = completeList;
    }

    public List<String> getNoStartList() {
        return noStartList;
    }

    public void setNoStartList(List<String> noStartList) {
        this.noStartList = noStartList;
    }

    public List<String> getStartingList() {
        return startingList;
    }

    public void setStartingList(List<String> startingList) {
        this.startingList = startingList;
    }

    public List<String> getCompleteList() {
        return completeList;
    }

    public void setCompleteList(List<String> completeList) {
        this.completeList = completeList;
    }
}
