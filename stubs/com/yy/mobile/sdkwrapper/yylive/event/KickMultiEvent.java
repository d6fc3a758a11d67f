// Stands in for the live SDK's event that the user was signed in to a channel elsewhere.
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickMultiEvent {
}
