/*
 * Declares an empty public class with no fields or methods.
 */
package com.brarotix.company;

public class comp_register 
{
}
