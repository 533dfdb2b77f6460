/*
 * Declares a checked exception type with no added fields or constructors.
 */
package com.briravel.leads.exception;

public class AppException extends Exception {
}
