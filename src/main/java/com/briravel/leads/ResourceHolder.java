/*
 * Declares an empty final class with no members in this package.
 */
package com.briravel.leads;

public final class ResourceHolder {}
