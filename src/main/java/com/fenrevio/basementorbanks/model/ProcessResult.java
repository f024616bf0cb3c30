package com.fenrevio.basementorbanks.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProcessResult<T, U> {

    private String errorsAsString;
    private String response;
    private BankToken result;
    private boolean ok;
}
