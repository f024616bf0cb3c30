/*
 * Carries the inputs of CompImpostoIPI.calcularIpi and derives from them the IPI base and the
 * per-quantity flag. Amounts are fixed at construction, and getBaseCalculo recomputes the base on
 * each call from those amounts and the four SIM flags.
 */
package com.fenrevio.basementorrules.impostos.ipi.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;

/**
 * Inputs of one IPI calculation. Null amounts count as zero and a null quantity flag as NAO.
 */
@Getter
public class IPIParams {

    /**
     * calcularIpi throws when this value or its code is null, and it trims the code before
     * matching it.
     */
    private final EnumConstNFeIncidenciaIpi incidenciaIpi;
    /**
     * On entries, whether the supplier is an industry or a trader (credit rules differ); null on
     * exits.
     */
    private final EnumConstTipoFornecedor tipoFornecedor;
    /**
     * Read only for code 00; anything but SIM, including null, means no credit and sends the base
     * to "outros".
     */
    private final EnumConstantsMentorSimNao recuperarTributos;
    /**
     * A percentage when isPorQuantidade is false; otherwise an amount per unit, multiplied by
     * quantidadeItens.
     */
    private final double aliquotaIPI;
    private final double quantidadeItens;
    /**
     * SIM when the rate is an amount per unit instead of a percentage.
     */
    private final EnumConstantsMentorSimNao tribQuantidade;
    /**
     * calcularIpi treats only ENTRADA as an entry. Null or any other value counts as an exit and
     * must then carry a code of 50 or above.
     */
    private final EnumConstantsMentorEntSaida entradaSaida;
    private final double vrProdServ;
    private final double valorDesconto;
    private final double valorDespAcess;
    private final double valorFrete;
    private final double valorSeguro;
    /**
     * These four flags are compared only to SIM, so a null flag leaves the matching amount out of
     * the base.
     */
    private final EnumConstantsMentorSimNao incluirValorDesconto;
    private final EnumConstantsMentorSimNao incluirValorDespAcess;
    private final EnumConstantsMentorSimNao incluirValorFrete;
    private final EnumConstantsMentorSimNao incluirValorSeguro;
    /**
     * SIM when the IPI is part of the ICMS base.
     */
    private final EnumConstantsMentorSimNao ipiCompoeBCIcms;

    public IPIParams(EnumConstNFeIncidenciaIpi incidenciaIpi, EnumConstTipoFornecedor tipoFornecedor,
                     EnumConstantsMentorSimNao recuperarTributos, Double aliquota, Double quantidade,
                     EnumConstantsMentorSimNao tribQuantidade, EnumConstantsMentorEntSaida entradaSaida,
                     Double vrProdServ, Double valorDesconto, Double valorDespAcess, Double valorFrete, Double valorSeguro,
                     EnumConstantsMentorSimNao incluirValorDesconto, EnumConstantsMentorSimNao incluirValorDespAcess,
                     EnumConstantsMentorSimNao incluirValorFrete, EnumConstantsMentorSimNao incluirValorSeguro,
                     EnumConstantsMentorSimNao ipiCompoeBCIcms) {
        this.incidenciaIpi = incidenciaIpi;
        this.tipoFornecedor = tipoFornecedor;
        this.recuperarTributos = recuperarTributos;
        this.aliquotaIPI = UtilImpostos.nvl(aliquota);
        this.quantidadeItens = UtilImpostos.nvl(quantidade);
        // Defaulting to NAO makes isPorQuantidade false for a null flag, so the rate is read as a
        // percentage.
        this.tribQuantidade = tribQuantidade == null ? EnumConstantsMentorSimNao.NAO : tribQuantidade;
        this.entradaSaida = entradaSaida;
        this.vrProdServ = UtilImpostos.nvl(vrProdServ);
        this.valorDesconto = UtilImpostos.nvl(valorDesconto);
        this.valorDespAcess = UtilImpostos.nvl(valorDespAcess);
        this.valorFrete = UtilImpostos.nvl(valorFrete);
        this.valorSeguro = UtilImpostos.nvl(valorSeguro);
        this.incluirValorDesconto = incluirValorDesconto;
        this.incluirValorDespAcess = incluirValorDespAcess;
        this.incluirValorFrete = incluirValorFrete;
        this.incluirValorSeguro = incluirValorSeguro;
        this.ipiCompoeBCIcms = ipiCompoeBCIcms;
    }

    /**
     * Product value, less the discount and plus expenses, freight and insurance when each is
     * flagged SIM. Example: 100 - 10 (SIM) + 5 (SIM) = 95.
     */
    public double getBaseCalculo() {
        // The base has no lower bound: a product of 100 with a discount of 150 flagged SIM gives
        // -50, and the IPI computed from it is negative too.
        double bc = vrProdServ;
        if (incluirValorDesconto == EnumConstantsMentorSimNao.SIM) {
            bc -= valorDesconto;
        }
        if (incluirValorDespAcess == EnumConstantsMentorSimNao.SIM) {
            bc += valorDespAcess;
        }
        if (incluirValorFrete == EnumConstantsMentorSimNao.SIM) {
            bc += valorFrete;
        }
        if (incluirValorSeguro == EnumConstantsMentorSimNao.SIM) {
            bc += valorSeguro;
        }
        return bc;
    }

    /**
     * Decides both how calcularIpi computes the IPI and whether code 50 books units or money as
     * the taxed amount.
     */
    public boolean isPorQuantidade() {
        return tribQuantidade == EnumConstantsMentorSimNao.SIM;
    }
}
