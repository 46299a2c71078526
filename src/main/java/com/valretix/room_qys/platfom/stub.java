/*
 * Declares an empty public class with no fields or methods.
 */
package com.valretix.room_qys.platfom;

public class stub {
}
