package com.torsator.videoonline;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded bitmap cache that evicts the least recently used entries first.
 */
public class BitmapLruCache {

    /**
     * Access order (the third argument true) makes iteration run from least to most recently used,
     * so trimming drops the stalest bitmaps.
     */
    private Map bitmaps = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));
    private long currentSize = 0;
    /**
     * Byte count that currentSize may not exceed once a put returns.
     */
    private long maxSize = 1000000; //default, replaced in the constructor

    public BitmapLruCache(){
        // A quarter of the heap limit, e.g. 64 MB when maxMemory() is 256 MB.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    //Limit the cache to the given size
    private void trimToSize() {
        // Evicts from the oldest end and stops as soon as the total is back at or below maxSize.
        if(currentSize > maxSize){
        	Iterator iter = bitmaps.entrySet().iterator(); //least recently used first
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                currentSize -= sizeOf((Bitmap)entry.getValue());
                iter.remove();
                if(currentSize <= maxSize)
                    break;
            }  
        }
    }

    //This is an inexact measure of the size of the bitmap
    long sizeOf(Bitmap bitmap) {
        // A null bitmap counts as 0 bytes, so a null value can be stored without changing the
        // total.
        if(bitmap == null){
            return 0;
        }
        // For example, 400 bytes per row times 100 rows counts as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    //returns the cache bitmap
    public Bitmap get(String key) {
    	Bitmap bmp = null;
        try{
            if(!bitmaps.containsKey(key)){
                //entry not found
                return null;
            }
            //force the key to the top of the map
            bmp = (Bitmap)bitmaps.get(key);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return bmp;
    }

    //removes all items from the cache
    public void clear() {
        try{
            bitmaps.clear();
            currentSize = 0;
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    //set the maximum size of the cache
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    //add a bitmap to the cache
    public void put(String key, Bitmap value) {
        // If the key is already present, its old size is taken out first so the total is not
        // counted twice.
        try{
            if(bitmaps.containsKey(key)){
                currentSize -= sizeOf((Bitmap)bitmaps.get(key));
            }
            bitmaps.put(key, value);

            currentSize += sizeOf(value);
            // Trimming runs after the add, so the bitmap just stored can itself be evicted when it
            // alone exceeds maxSize.
            trimToSize();
        }catch(Throwable th){
            th.printStackTrace();
        }
    }
}
