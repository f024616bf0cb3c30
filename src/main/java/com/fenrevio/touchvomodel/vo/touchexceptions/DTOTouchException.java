package com.fenrevio.touchvomodel.vo.touchexceptions;

import lombok.Getter;
import lombok.Setter;

/**
 * An error code as the web layer shows it: the code, its message and whether the error is one
 * that is not reported.
 */
@Getter
@Setter
public class DTOTouchException {

    private String codigo;
    private String message;
    private Short naoReportar;

    public DTOTouchException() {
    }
}
