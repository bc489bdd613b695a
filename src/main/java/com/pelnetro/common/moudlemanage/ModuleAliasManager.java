/*
 * Keeps a static lookup from alias string to ModuleAlias entry, keyed by each entry's
 * getModuleAlias value. init registers eight entries, all built with ACComponentItemAuthCenter as
 * the first argument and an empty third argument; lookups then resolve a module id and extra
 * params for an alias.
 */
package com.pelnetro.common.moudlemanage;

import java.util.HashMap;
import java.util.Map;

public class ModuleAliasManager {

    private static Map<String, ModuleAlias> map = new HashMap<>();

    public static void init() {
        ModuleAlias moduleAuthPersonal = new ModuleAlias("ACComponentItemAuthCenter", "ACComponentItemAuthPersonal", "");
        ModuleAlias moduleAuthPersonalOffline = new ModuleAlias("ACComponentItemAuthCenter", "ACComponentItemAuthPersonalOffline", "");
        ModuleAlias moduleAuthFace = new ModuleAlias("ACComponentItemAuthCenter", "ACComponentItemAuthFace", "");
        ModuleAlias moduleAuthEnterprise = new ModuleAlias("ACComponentItemAuthCenter", "ACComponentItemAuthEnterprise", "");
        ModuleAlias moduleAuthEnterpriseOffline = new ModuleAlias("ACComponentItemAuthCenter", "ACComponentItemAuthEnterpriseOffline", "");

        addModuleAlias(moduleAuthPersonal);
        addModuleAlias(moduleAuthPersonalOffline);
        addModuleAlias(moduleAuthFace);
        addModuleAlias(moduleAuthEnterprise);
        addModuleAlias(moduleAuthEnterpriseOffline);


        ModuleAlias moduleMsgAuthPersonal = new ModuleAlias("ACComponentItemAuthCenter", "5001", "");
        ModuleAlias moduleMsgAuthEnterprise = new ModuleAlias("ACComponentItemAuthCenter", "5002", "");
        ModuleAlias moduleMsgAuthFace = new ModuleAlias("ACComponentItemAuthCenter", "5005", "");
        addModuleAlias(moduleMsgAuthPersonal);
        addModuleAlias(moduleMsgAuthEnterprise);
        addModuleAlias(moduleMsgAuthFace);


    }

    /**
     * An entry whose alias is already present replaces the old one, so calling init twice leaves
     * the same eight keys.
     */
    public static void addModuleAlias(ModuleAlias moduleAlias) {
        map.put(moduleAlias.getModuleAlias(), moduleAlias);
    }

    public static ModuleAlias getModuleAlias(String alias) {
        return map.get(alias);
    }

    /**
     * Unknown aliases pass through unchanged: getModuleId("X") returns "X" when X was never
     * registered.
     */
    public static String getModuleId(String alias) {
        ModuleAlias moduleAlias = map.get(alias);
        if (moduleAlias != null) {
            return moduleAlias.getModuleId();
        }
        return alias;
    }

    /**
     * Unknown aliases give an empty string rather than null.
     */
    public static String getExtraParams(String alias) {
        ModuleAlias moduleAlias = map.get(alias);
        if (moduleAlias != null) {
            return moduleAlias.getExtraParams();
        }
        return "";
    }

}
