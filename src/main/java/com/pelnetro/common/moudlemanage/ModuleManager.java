/*
 * Static per-instance-id storage for module objects, their parsed ModuleDTO configs and their raw
 * config strings; the three maps are independent, and clearConfig empties only the parsed configs.
 */
package com.pelnetro.common.moudlemanage;

import com.pelnetro.common.activity.IBaseModule;
import com.pelnetro.common.dto.ModuleDTO;

import java.util.HashMap;

public class ModuleManager {

    private static HashMap<String,Object> moduleMap=new HashMap<>();

    private static HashMap<String,ModuleDTO> configMap=new HashMap<>();

    private static HashMap<String,String> configStrMap=new HashMap<>();


    public static void clearModule(){
        moduleMap.clear();
    }

    public static void clearConfig(){
        configMap.clear();
    }

    /**
     * Returns the cached object or creates one through the no-argument constructor and caches it;
     * a failed construction is swallowed and yields null. IBaseModule.init runs on every call,
     * cached or new. The cast is unchecked, so a stored object of another class fails only at the
     * caller.
     */
    public static <T> T getModule(String instanceId,Class<T> sourceClass){
        T result=null;
        try {
            Object object=moduleMap.get(instanceId);
            if(object!=null){
                result = (T) object;
            }else{
                result=sourceClass.newInstance();
                moduleMap.put(instanceId,result);
            }
        } catch (Exception e) {
        }
        if(result instanceof IBaseModule){
            ((IBaseModule) result).init(instanceId);
        }
        return result;
    }

    public static void removeModule(String instanceId) {
        moduleMap.remove(instanceId);
    }

    public static void setConfig(String instanceId,ModuleDTO config) {
        configMap.put(instanceId,config );
    }
    public static void setConfigStr(String instanceId,String config) {
        configStrMap.put(instanceId,config );
    }

    public static ModuleDTO getConfig(String instanceId) {
        return configMap.get(instanceId);
    }
    public static String getConfigStr(String instanceId) {
        return configStrMap.get(instanceId);
    }
}
