package com.fenrevio.basementorlogger.model;

import lombok.Getter;
import lombok.Setter;

/**
 * An error as the logger hands it to be recorded: its message code (when it comes from an
 * ExceptionBase or ExceptionRuntimeBase), message, throwable and the uid of the occurrence.
 */
@Getter
@Setter
public class TempLogError {

    private String codigo;
    private Throwable exception;
    private String message;
    private String uid;
}
