/*
 * Declares an empty type with no state or methods of its own.
 */
package com.fennotix.sdk.inland.open.event;

public class OLogoutEv
{
}
