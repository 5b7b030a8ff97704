/*
 * Contract for a wheel item that supplies a value string and an id string.
 */
package com.minetec.wheelpackerview.library.listener;

public interface IWheelViewModel {
    String getValueString();
    String getValueId();
}
