package com.yy.core.network;

public class ConnectivityCore {
}
