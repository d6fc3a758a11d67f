// Stands in for the signalling SDK's service holder: hands out the one SvcService.
package com.yy.mobile.sdkwrapper.servicespi;

public enum ServiceHolder {
    INSTANCE;

    private final SvcService service = new SvcService();

    public SvcService getServiceImpl() {
        return service;
    }
}
