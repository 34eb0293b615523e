/*
 * Declares an empty class with no fields or methods.
 */
package com.brasavo.utils;

public class PhoneUUID {

}
