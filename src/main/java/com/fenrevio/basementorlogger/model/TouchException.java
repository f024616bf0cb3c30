package com.fenrevio.basementorlogger.model;

import lombok.Getter;
import lombok.Setter;

/**
 * An exception code marked not to be reported, with its message; stored as JSON.
 */
@Getter
@Setter
public class TouchException {

    private String codigo;
    private String message;
}
