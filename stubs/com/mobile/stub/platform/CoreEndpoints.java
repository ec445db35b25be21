/*
 * Stand-in platform server (see PlatformServer): the login chain and the common screens' endpoints.
 */
package com.mobile.stub.platform;

final class CoreEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
    }
}
