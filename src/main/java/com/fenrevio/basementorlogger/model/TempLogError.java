package com.fenrevio.basementorlogger.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempLogError {

    private String codigo;
    private Throwable exception;
    private String message;
    private String uid;
}
