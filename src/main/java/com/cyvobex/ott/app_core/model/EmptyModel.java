/*
 * Class with no fields or methods, so its instances carry no data.
 */
package com.cyvobex.ott.app_core.model;

public class EmptyModel {
}
