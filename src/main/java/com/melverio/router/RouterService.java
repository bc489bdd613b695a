package com.melverio.router;

/**
 * 组件服务接口的标记，注册的接口须首先继承它
 */
public interface RouterService {
}
