/*
 * Values of a management control line for one period interval: target, realized, provisioned and
 * provisioned-plus-realized, with differences and percentages against the target.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ControleGerLinhaVlr {

    private Double difMetaReal;
    private Double difMetaRealProv;
    private IntervaloControleGerPer intervaloControleGer;
    private Double percMetaReal;
    private Double percMetaRealProv;
    private Double valorMeta;
    private Double valorProvReal;
    private Double valorProvisionado;
    private Double valorRealizado;

    public ControleGerLinhaVlr() {
    }
}
