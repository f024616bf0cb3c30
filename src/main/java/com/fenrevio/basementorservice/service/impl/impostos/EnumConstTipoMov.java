/*
 * Enumerates three movement types, NOTA_PROPRIA, CTE and RPS, with no fields.
 */
package com.fenrevio.basementorservice.service.impl.impostos;

public enum EnumConstTipoMov {

    NOTA_PROPRIA,
    CTE,
    RPS;


}
