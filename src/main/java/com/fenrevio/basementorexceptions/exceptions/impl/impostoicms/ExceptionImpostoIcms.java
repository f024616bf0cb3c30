package com.fenrevio.basementorexceptions.exceptions.impl.impostoicms;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * ICMS could not be calculated for an item.
 */
public class ExceptionImpostoIcms extends ExceptionBase {

    public ExceptionImpostoIcms(EnumExcepImpostoIcms code, Object... details) {
        super(code.errorCode, details);
    }
}
