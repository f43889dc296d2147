/*
 * Empty marker interface, implemented by WkApplication.
 */
package com.elbebex.conn.sdk;

public interface IWkInterface {
}
