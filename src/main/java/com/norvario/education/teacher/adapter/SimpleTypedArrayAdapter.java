/*
 * Wraps a TypedArray and forwards color, integer, resource-id and string lookups to it, each
 * falling back to a caller's default when the attribute is absent. After recycle the wrapped array
 * must not be read again, as Android requires.
 */
package com.norvario.education.teacher.adapter;

import android.content.res.TypedArray;

public class SimpleTypedArrayAdapter {

    private TypedArray typedArray;

    public SimpleTypedArrayAdapter(TypedArray typedArray){
        this.typedArray = typedArray;
    }

    public int getColor(int index, int defValue){
        return typedArray.getColor(index, defValue);
    }

    public int getInt(int index, int defValue){
        return typedArray.getInt(index, defValue);
    }


    public int getResourceId(int index, int defValue){
        return typedArray.getResourceId(index, defValue);
    }


    public static SimpleTypedArrayAdapter getInstance(TypedArray a){
        return new SimpleTypedArrayAdapter(a);
    }

    /**
     * TypedArray.getString takes no default, so a null result for an absent attribute is replaced
     * by defValue here.
     */
    public String getString(int index, String defValue){
        String string = typedArray.getString(index);
        if (string == null)
            return defValue;

        return string;
    }

    public void recycle(){
        typedArray.recycle();
    }

}
