/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package br.com.lorderen.zen;

public class DataBindingTriggerClass {
}
