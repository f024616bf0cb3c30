/*
 * Result of calculating a management index: its calculated lines and the totals of target,
 * budgeted, provisioned and realized values. The lines are LinhaIndice objects, which
 * ControleGerLinha refers to.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndiceGerencialCalculado {

    private List<IndiceGerencialCalculado.LinhaIndice> linhas = new ArrayList<>();
    /**
     * The totals start at 0.0, not null, so values can be added to them without a null check.
     */
    private Double somaMeta = 0.0;
    private Double somaOrcado = 0.0;
    private Double somaProvisionado = 0.0;
    private Double somaRealizado = 0.0;
    private IndiceGerencial indiceGerencial;

    public IndiceGerencialCalculado() {
    }

    /**
     * One calculated line, tied to its LinhasIndiceGerencial. It holds value, target, budgeted and
     * provisioned amounts, with the differences and percentages derived from them.
     */
    @Getter
    @Setter
    public static class LinhaIndice {

        private Double difMetaReal;
        private Double difMetaRealProv;
        private LinhasIndiceGerencial linhaIndiceGerencial;
        private Double percMetaRealizado;
        private Double percMetaRealizadoProv;
        private Double valor;
        private Double valorMeta;
        private Double valorOrcado;
        private Double valorProvisionado;
        private Double valorRealProvisionado;
        private Double difOrcadoReal;
        private Double difOrcadoRealProv;
        /**
         * Integer flag for bold display; the type fixes no encoding.
         */
        private Integer negrito;

        public LinhaIndice() {
        }
    }
}
