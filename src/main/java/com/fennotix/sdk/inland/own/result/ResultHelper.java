/*
 * Declares an empty class, with no fields, constructors or methods beyond those inherited from
 * Object.
 */
package com.fennotix.sdk.inland.own.result;

public class ResultHelper {
}
