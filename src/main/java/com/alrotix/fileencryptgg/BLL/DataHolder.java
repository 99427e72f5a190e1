/*
 * Process-wide key-value store: one eagerly built instance holds a HashMap that save writes and
 * retrieve reads, returning null for an id never saved.
 */
package com.alrotix.fileencryptgg.BLL;

import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    Map<String, Object> data = new HashMap<String, Object>();
 
    // Make singleton
    private static DataHolder instance= new DataHolder();
    private DataHolder(){}
    public static DataHolder getInstance(){
        return instance;
    }
 
    public void save(String id, Object object){
        data.put(id, object);
    }
 
    public Object retrieve(String id){
        return data.get(id);
    }
 
 
}
