/*
 * Checked exception wrapping another exception as cause; Shiny.start declares it.
 */
package com.ti.education.shiny;

public class ShinyInitException extends Exception {
    private static final long serialVersionUID = 1L;

    public ShinyInitException(Exception e){
        super(e);
    }
}
