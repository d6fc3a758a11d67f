/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.yy.peiwan.setting;

public interface ISettingClient {
}
