/*
 * Holds one frame's drawable resource id; the no-argument constructor leaves it 0.
 */
package com.dorsanix.mobilephotoframe;

public class FrameItem {

    private int frameResId;

    public FrameItem(){

    }

    public FrameItem(int frameResId){
        this.frameResId = frameResId;
    }




    public int getFrameResId() {
        return frameResId;
    }
}
