package com.fenrevio.basementorbanks.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProcessBooleanResult<T> {

    private Boolean result;
}
