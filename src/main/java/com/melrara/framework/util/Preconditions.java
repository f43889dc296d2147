/*
 * Throws IllegalArgumentException with the caller's message when the given object is null, and
 * does nothing otherwise.
 */
package com.melrara.framework.util;

/**
 *
 * 用来帮助开发者，前置条件的验证检查，如果验证失败，提供明确的错误提示；
 */

public abstract class Preconditions {

    /**
     * 检查不能为Null，如果为null，抛出异常IllegalArgumentException，errorMsg的内容作为异常内容；
     *
     * @param obj 要做判断的对象
     * @param errorMsg 错误提示
     */
    public static void checkNotNull(Object obj, String errorMsg) {
        if (obj == null) {
            throw new IllegalArgumentException(errorMsg);
        }
    }



}
