package com.fenrevio.basementor.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a query that the web layer runs for auto-complete fields (see DaoNodo.getDataAutoComplete).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryWeb {
}
