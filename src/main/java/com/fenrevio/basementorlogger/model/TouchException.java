package com.fenrevio.basementorlogger.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TouchException {

    private String codigo;
    private String message;

    public TouchException() {
    }
}
