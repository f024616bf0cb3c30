/*
 * Declares a single yes-or-no test on a date, which implementations supply.
 */
package com.fenrevio.basementortools.tools.date;

import java.util.Date;

public interface FeriadoInterface {

    boolean isFeriado(Date date);
}
