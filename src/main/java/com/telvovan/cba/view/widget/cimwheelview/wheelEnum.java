/*
 * Declares the wheelType enum with four constants: bloodPressure, temperature, weight and
 * heatRate.
 */
package com.telvovan.cba.view.widget.cimwheelview;

public class wheelEnum {
     public enum wheelType {
         bloodPressure, temperature, weight, heatRate
     }
}
