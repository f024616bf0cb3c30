/*
 * Document kinds whose IBS parameters SCompIBSParams fills.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params;

public enum EnumConstTipoMov {

    NOTA_PROPRIA,
    CTE,
    RPS;
}
