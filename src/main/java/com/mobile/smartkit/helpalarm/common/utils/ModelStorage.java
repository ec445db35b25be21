/*
 * Keeps Model instances in one process-wide map keyed by increasing ints, so an object can be
 * parked under a key and later fetched once by that key. ArrayMap is an Android class added at API
 * 19, which is why KitKat is required.
 */
package com.mobile.smartkit.helpalarm.common.utils;

import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 一个容器类，存储Model实例。
 * 单例模式，确保全局唯一容器
 * 通过key确定需要的对象的值
 * 添加对象，返回对应的key
 * 取出对象后，key值对应删除释放掉。
 */

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ModelStorage {
    /**
        SingletonHolder可以保证单例线程安全。
     */
    private static class SingletonHolder {
        private static final ModelStorage instance = new ModelStorage();
    }

    public static ModelStorage getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keys come from a counter that increases with each insertion.
     */
    private Map<Integer, Model> map = new ArrayMap<>();

    private int nextKey = 0;

    /**
     * 添加或者返回Model
     */
    public int putModel(Model model) {
        // 1.判断model是否存在，如果存在，返回ID,否则添加
        if (map.containsValue(model)) {
            Set<Map.Entry<Integer, Model>> entries = map.entrySet();
            Iterator<Map.Entry<Integer, Model>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Model> next = iterator.next();
                Model value = next.getValue();
                if (value == model) {
                    return next.getKey();
                }
            }
        }else{
            // 存储不同的对象
            int key=nextKey++;
            map.put(key, model);
            return key;
        }

        return 0;
    }

    /**
     * 通过key取出model
     */
    public Model getModel(int key) {
        if (map.size() == 0) {
            return null;
        }
        // remove both returns the model and frees its slot; an unknown or already taken key gives
        // null.
        return map.remove(key);
    }


}
