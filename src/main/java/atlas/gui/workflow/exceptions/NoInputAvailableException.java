/*
 * Checked exception with no message or extra fields, signalling missing input.
 */
package atlas.gui.workflow.exceptions;

public class NoInputAvailableException extends Exception {
    private static final long serialVersionUID = 1L;
}
