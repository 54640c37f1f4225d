/*
 * Empty class with no fields or methods.
 */
package com.Alviren.SayHi.Mobile.bean;

public class SearchUserBean {

}
