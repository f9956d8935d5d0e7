/*
 * Base for a labelled option whose subclass supplies the label and the execute action.
 */
package com.taltavik.platform;

public abstract class InputOption  {
    public abstract String getLabel();

    public abstract void execute();
}
