package com.valretix.plugins.factory;

import java.util.Map;

/**
 * @Description: 通道的配置存取
 */
public interface ITelevision {

    //获取当前注入的类型,其实就是频道
    String televisionType();

    //对子通道放开配置Map
    Map<String, String> getConfigBox();
}
