/*
 * Checked exception whose getMessage returns the string given to its constructor.
 */
package jes.ioc.s.grzh.report.support.exception;

public class ProcessorFlowException extends Exception {


    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    public ProcessorFlowException(String message) {
        this.message = message;
    }


}
