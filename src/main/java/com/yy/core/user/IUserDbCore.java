package com.yy.core.user;

/**
 * The users' profiles kept on the device; its answers come through IUserDbNotify.
 */
public interface IUserDbCore {
}
