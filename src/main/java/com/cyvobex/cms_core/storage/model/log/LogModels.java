/*
 * Empty class in the log model package; it declares no members.
 */
package com.cyvobex.cms_core.storage.model.log;

public class LogModels {
}
