/*
 * One depreciation entry of an asset: a period date, a text tipo and the Double amount
 * depreciated.
 */
package com.fenrevio.touchvomodel.vo.depreciacaobem.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODepreciacaoBemRes {

    private Long identificador;
    private Date periodo;
    private String tipo;
    private Double valorDepreciado;

    public DTODepreciacaoBemRes() {
    }
}
