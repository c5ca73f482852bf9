/*
 * Declares StoreItem as a class with no fields and no methods.
 */
package com.zalsabex.rummy.scene.home.actor;

public class StoreItem {

}
