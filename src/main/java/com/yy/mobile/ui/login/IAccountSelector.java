/*
 * Receives the position of an account chosen from the list.
 */
package com.yy.mobile.ui.login;

interface IAccountSelector {
    void selectAccount(int position);
}
