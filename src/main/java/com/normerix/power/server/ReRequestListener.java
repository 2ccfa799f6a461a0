/*
 * Callback asked to resend a request after a network failure.
 */
package com.normerix.power.server;

public interface ReRequestListener {
    void onReRequest();
}
