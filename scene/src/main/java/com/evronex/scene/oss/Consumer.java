package com.evronex.scene.oss;

/**
 * 接收一个对象 T，不需要返回值的操作
 * 适用于设置值等操作
 */
public interface Consumer<T> {

    /**
     * T 数据
     */
    void accept(T t);
}
