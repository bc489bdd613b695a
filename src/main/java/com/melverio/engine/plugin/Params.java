package com.melverio.engine.plugin;

import java.io.Serializable;
import java.util.HashMap;

/**
 * navigateTo 的页面参数 {"k1":"v1"}
 */
public class Params extends HashMap<String, Object> implements Serializable {
}
