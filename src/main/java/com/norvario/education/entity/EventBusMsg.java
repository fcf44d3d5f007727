/*
 * Message object with public fields: an int what, plus optional type, position, image path, int
 * array, flags and an arbitrary Object. Each constructor sets what and a subset of the rest, and
 * any field a constructor skips keeps its Java default of 0, false or null.
 */
package com.norvario.education.entity;

public class EventBusMsg {

    public int what;
    public String type;
    public int position;
    public String imgPath;
    public int[] miss;
    public boolean start;
    public int mlCount;
    public Object object;

    public EventBusMsg(int what, Object object, String type, String imgPath) {
        this.what = what;
        this.object = object;
        this.type = type;
        this.imgPath = imgPath;
    }

    /**
     * Only this constructor sets miss, start and mlCount; object and imgPath stay null here.
     */
    public EventBusMsg(int what, String type, int[] miss, boolean start, int mlCount) {
        this.what = what;
        this.type = type;
        this.miss = miss;
        this.start = start;
        this.mlCount = mlCount;
    }

    public EventBusMsg(int what, Object obj){
        this.what = what;
        this.object = obj;
    }

    /**
     * Sets only what and position, so type and object remain null.
     */
    public EventBusMsg(int what, int position){
        this.what = what;
        this.position = position;
    }

    public EventBusMsg(int what){
        this.what = what;
    }
}
