/*
 * Carries the inputs to the Funrural calculation: the rate, the reduction, the minimum value, the
 * invoice amounts that make up the base, the rounding mode and the calculation type.
 * CompImpostoFunrural reads these through the getters and getBaseCalculo. The setters replace null
 * with 0.0, or with ROUND_HALF_EVEN for the rounding mode, so fields set through them are never
 * null. The constructor does not apply these defaults.
 */
package com.fenrevio.basementorservice.components.impostos.funrural.model;

import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class FunruralParams {

    private Double aliquotaFunrural;
    private Double percRedFunrural;
    private Double valorFunrural;
    private Double valorMinimoFunrural;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDespAcess;
    private Double valorDesconto;
    private Double vrProdServ;
    private EnumConstTipoArredondamento modoArredondamento;
    private EnumConstTipoCalcFunrural tipoCalcFunrural;

    /**
     * Assigns each argument directly without the setters, so a null argument stays null. A null in
     * any amount that getBaseCalculo sums, or in the reduction or the minimum, causes a
     * NullPointerException when the calculation unboxes it.
     */
    public FunruralParams(
            Double aliquotaFunrural,
            Double percRedFunrural,
            Double valorFunrural,
            Double valorMinimoFunrural,
            Double valorFrete,
            Double valorSeguro,
            Double valorDespAcess,
            Double valorDesconto,
            Double vrProdServ,
            EnumConstTipoArredondamento modoArredondamento,
            EnumConstTipoCalcFunrural tipoCalcFunrural) {
        this.aliquotaFunrural = aliquotaFunrural;
        this.percRedFunrural = percRedFunrural;
        this.valorFunrural = valorFunrural;
        this.valorMinimoFunrural = valorMinimoFunrural;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcess = valorDespAcess;
        this.valorDesconto = valorDesconto;
        this.vrProdServ = vrProdServ;
        this.modoArredondamento = modoArredondamento;
        this.tipoCalcFunrural = tipoCalcFunrural;
    }

    public Double getAliquotaFunrural() {
        return aliquotaFunrural;
    }

    /**
     * Like the other numeric setters, this one turns null into 0.0 so the field is always safe to
     * use in arithmetic afterwards.
     */
    public void setAliquotaFunrural(Double aliquotaFunrural) {
        if (aliquotaFunrural == null) {
            aliquotaFunrural = 0.0;
        }
        this.aliquotaFunrural = aliquotaFunrural;
    }

    public Double getPercRedFunrural() {
        return percRedFunrural;
    }

    public void setPercRedFunrural(Double percRedFunrural) {
        if (percRedFunrural == null) {
            percRedFunrural = 0.0;
        }
        this.percRedFunrural = percRedFunrural;
    }

    public Double getValorFunrural() {
        return valorFunrural;
    }

    public void setValorFunrural(Double valorFunrural) {
        if (valorFunrural == null) {
            valorFunrural = 0.0;
        }
        this.valorFunrural = valorFunrural;
    }

    public Double getValorMinimoFunrural() {
        return valorMinimoFunrural;
    }

    public void setValorMinimoFunrural(Double valorMinimoFunrural) {
        if (valorMinimoFunrural == null) {
            valorMinimoFunrural = 0.0;
        }
        this.valorMinimoFunrural = valorMinimoFunrural;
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
     * A null mode falls back to ROUND_HALF_EVEN. CompImpostoFunrural reads the mode's value for
     * every rounding.
     */
    public void setModoArredondamento(EnumConstTipoArredondamento modoArredondamento) {
        if (modoArredondamento == null) {
            modoArredondamento = EnumConstTipoArredondamento.ROUND_HALF_EVEN;
        }
        this.modoArredondamento = modoArredondamento;
    }

    /**
     * The base is the product or service value plus accessory expenses, freight and insurance; the
     * discount is not part of it. For example, 1000 + 20 + 50 + 30 = 1100. Each field is unboxed,
     * so each must be non-null.
     */
    public Double getBaseCalculo() {
        return vrProdServ + valorDespAcess + valorFrete + valorSeguro;
    }

    public EnumConstTipoCalcFunrural getTipoCalcFunrural() {
        return tipoCalcFunrural;
    }

    /**
     * Unlike the other setters, this one keeps null. A null type only matches no calculation
     * branch, so the Funrural value stays zero.
     */
    public void setTipoCalcFunrural(EnumConstTipoCalcFunrural tipoCalcFunrural) {
        this.tipoCalcFunrural = tipoCalcFunrural;
    }

}
