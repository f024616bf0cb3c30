/*
 * Carries the inputs of the tax computation: rate and reduction percentages, a minimum, the
 * amounts that form the base, the rounding mode and the calculation type. The constructor stores
 * each argument as given, while each numeric setter turns null into 0.0 and the rounding-mode
 * setter turns null into ROUND_HALF_EVEN. getBaseCalculo derives the base, which
 * CompImpostoSestSenat reads with the rate, reduction, minimum, mode and type.
 */
package com.fenrevio.basementorservice.components.impostos.sestsenat.model;

import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class SestSenatParams {

    /**
     * Percentage, divided by 100 in CompImpostoSestSenat: 2.5 means 2.5 percent of the reduced
     * base.
     */
    private Double aliquotaSestSenat;
    /**
     * Percentage taken off the base before the rate applies; only values above 0.0 take effect
     * there.
     */
    private Double percRedSestSenat;
    private Double valorSestSenat;
    /**
     * Threshold compared with the computed value; a value strictly below it is replaced by 0.0.
     */
    private Double valorMinimoSestSenat;
    // Base Calculo
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDespAcess;
    private Double valorDesconto;
    private Double vrProdServ;
    /**
     * Its value field is passed to ToolFormatter.arrredondarNumero when value and base are rounded
     * to two decimals.
     */
    private EnumConstTipoArredondamento modoArredondamento;
    /**
     * Compared with == against CALCULAR_NORMAL; null or any other constant skips the computation
     * and yields zero.
     */
    private EnumConstTipoCalcSestSenat tipoCalcSestSenat;

    /**
     * Assigns fields directly, without the setters' null defaults, so callers must pass non-null
     * amounts for the four fields summed by getBaseCalculo.
     */
    public SestSenatParams(
            Double aliquotaSestSenat, Double percRedSestSenat, Double valorSestSenat,
            Double valorMinimoSestSenat, Double valorFrete, Double valorSeguro,
            Double valorDespAcess, Double valorDesconto, Double vrProdServ,
            EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcSestSenat tipoCalcSestSenat) {
        this.aliquotaSestSenat = aliquotaSestSenat;
        this.percRedSestSenat = percRedSestSenat;
        this.valorSestSenat = valorSestSenat;
        this.valorMinimoSestSenat = valorMinimoSestSenat;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcess = valorDespAcess;
        this.valorDesconto = valorDesconto;
        this.vrProdServ = vrProdServ;
        this.modoArredondamento = modoArredondamento;
        this.tipoCalcSestSenat = tipoCalcSestSenat;
    }

    public Double getAliquotaSestSenat() {
        return aliquotaSestSenat;
    }

    /**
     * Same rule in every numeric setter below: null is stored as 0.0, so later arithmetic reads
     * zero instead of unboxing null.
     */
    public void setAliquotaSestSenat(Double aliquotaSestSenat) {
        if (aliquotaSestSenat == null) {
            aliquotaSestSenat = 0.0;
        }
        this.aliquotaSestSenat = aliquotaSestSenat;
    }

    public Double getPercRedSestSenat() {
        return percRedSestSenat;
    }

    public void setPercRedSestSenat(Double percRedSestSenat) {
        if (percRedSestSenat == null) {
            percRedSestSenat = 0.0;
        }
        this.percRedSestSenat = percRedSestSenat;
    }

    public Double getValorSestSenat() {
        return valorSestSenat;
    }

    public void setValorSestSenat(Double valorSestSenat) {
        if (valorSestSenat == null) {
            valorSestSenat = 0.0;
        }
        this.valorSestSenat = valorSestSenat;
    }

    public Double getValorMinimoSestSenat() {
        return valorMinimoSestSenat;
    }

    public void setValorMinimoSestSenat(Double valorMinimoSestSenat) {
        if (valorMinimoSestSenat == null) {
            valorMinimoSestSenat = 0.0;
        }
        this.valorMinimoSestSenat = valorMinimoSestSenat;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        if (valorFrete == null) {
            valorFrete = 0.0;
        }
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        if (valorSeguro == null) {
            valorSeguro = 0.0;
        }
        this.valorSeguro = valorSeguro;
    }

    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        if (valorDespAcess == null) {
            valorDespAcess = 0.0;
        }
        this.valorDespAcess = valorDespAcess;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        if (valorDesconto == null) {
            valorDesconto = 0.0;
        }
        this.valorDesconto = valorDesconto;
    }

    public Double getVrProdServ() {
        return vrProdServ;
    }

    public void setVrProdServ(Double vrProdServ) {
        if (vrProdServ == null) {
            vrProdServ = 0.0;
        }
        this.vrProdServ = vrProdServ;
    }

    public EnumConstTipoArredondamento getModoArredondamento() {
        return modoArredondamento;
    }

    /**
     * Guarantees a rounding mode for CompImpostoSestSenat when set through here.
     */
    public void setModoArredondamento(EnumConstTipoArredondamento modoArredondamento) {
        if (modoArredondamento == null) {
            modoArredondamento = EnumConstTipoArredondamento.ROUND_HALF_EVEN;
        }
        this.modoArredondamento = modoArredondamento;
    }

    /**
     * valorDesconto is not part of the sum. Example: 1000 + 50 + 100 + 20 = 1170. Each term is
     * unboxed, so none of the four may be null.
     */
    public Double getBaseCalculo() {
        // BC = ValorProdutos + Despesas Acessorias + Frete + Seguro
        return this.vrProdServ + this.valorDespAcess + this.valorFrete + this.valorSeguro;
    }

    public EnumConstTipoCalcSestSenat getTipoCalcSestSenat() {
        return tipoCalcSestSenat;
    }

    /**
     * Unlike the other setters, null is stored as is.
     */
    public void setTipoCalcSestSenat(EnumConstTipoCalcSestSenat tipoCalcSestSenat) {
        this.tipoCalcSestSenat = tipoCalcSestSenat;
    }
}
