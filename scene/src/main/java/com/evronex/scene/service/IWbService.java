/*
 * Service contract with one operation that sends a message for a scene num.
 */
package com.evronex.scene.service;

public interface IWbService {

    void sendMq(String num);

}
