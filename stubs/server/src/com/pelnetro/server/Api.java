// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

/**
 * Stands in for the app's backend: one area of endpoints (e.g. ContentApi, AccountApi), registered
 * in StandInServer.AREAS. See StandInServer's comment for how to write one.
 */
public interface Api {

    void routes(Routes r);

    /** One endpoint: returns the reply's content, or throws a Reply for any other answer. */
    interface Handler {
        Object handle(Call c) throws Reply;
    }
}
