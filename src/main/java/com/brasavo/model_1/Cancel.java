/*
 * Adds nothing to Regist; it only gives its response fields another type.
 */
package com.brasavo.model_1;

public class Cancel extends Regist {
	
}
