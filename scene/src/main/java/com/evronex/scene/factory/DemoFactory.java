/*
 * Empty interface that declares no methods or constants.
 */
package com.evronex.scene.factory;

public interface DemoFactory{

}
