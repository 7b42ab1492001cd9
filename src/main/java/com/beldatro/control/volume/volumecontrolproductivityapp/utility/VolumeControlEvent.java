/*
 * Declares an empty class with no fields or methods.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.utility;

public class VolumeControlEvent {
}
