package com.fenrevio.basementortools.tools.finder;

/**
 * The text conversions of one type of field, as used by the searches (see {@link
 * com.fenrevio.basementortools.tools.converter.impl.OpFinder}).
 */
public class OpFinder<T> extends com.fenrevio.basementortools.tools.converter.impl.OpFinder<T> {

    public OpFinder(Class<T> type, String datePattern) {
        super(type, datePattern);
    }
}
