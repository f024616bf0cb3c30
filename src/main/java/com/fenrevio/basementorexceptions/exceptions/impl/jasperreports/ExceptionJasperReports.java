/*
 * Checked exception for report fill or export failures. This class has no enum of codes, so
 * callers supply the bundle key as a plain string plus message details.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.jasperreports;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A JasperReports report could not be filled or exported.
 */
public class ExceptionJasperReports extends ExceptionBase {

    public ExceptionJasperReports(String errorCode, Object... details) {
        super(errorCode, details);
    }

    /**
     * Use this form to keep the underlying exception as the cause.
     */
    public ExceptionJasperReports(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
