/*
 * Holds the mutable inputs of the selective tax, which are filled through setters and normalised
 * by build(). CompImpostoISeletivo.calcular reads the type, rate and rounding mode directly, so a
 * type or mode left null reaches it unchanged unless build() ran first. getBaseCalculo guards
 * against null amounts on its own.
 */
package com.fenrevio.basementorrules.impostos.is.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstSimNaoImp;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;
import lombok.Setter;

/**
 * Inputs of the selective tax (IS). Freight, insurance and expenses are added and the discount
 * deducted only when flagged SIM.
 */
@Getter
@Setter
public class ISParams {

    private Double aliquotaIS;
    private EnumConstSimNaoImp incluirFreteBC;
    private EnumConstSimNaoImp incluirSeguroBC;
    private EnumConstSimNaoImp incluirValorDescontoBC;
    private EnumConstSimNaoImp incluirValorDespAcessBC;
    private EnumConstTipoArredondamento modoArredondamento;
    private Double quantidade;
    private EnumConstTipoCalcImp tipoCalculo;
    private Double vrProdServ;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorSeguro;

    /**
     * Used for setter-based filling; no defaults are applied until build() is called.
     */
    public ISParams() {
    }

    /**
     * Missing amounts become 0, a missing type CALCULAR_NORMAL and a missing mode ROUND_HALF_UP.
     */
    public ISParams build() {
        // Overwrites the fields in place and returns this, so it can end a chain of setters; a
        // second call changes nothing further.
        aliquotaIS = UtilImpostos.nvl(aliquotaIS);
        quantidade = UtilImpostos.nvl(quantidade);
        vrProdServ = UtilImpostos.nvl(vrProdServ);
        valorDesconto = UtilImpostos.nvl(valorDesconto);
        valorDespAcess = UtilImpostos.nvl(valorDespAcess);
        valorFrete = UtilImpostos.nvl(valorFrete);
        valorSeguro = UtilImpostos.nvl(valorSeguro);
        if (tipoCalculo == null) {
            tipoCalculo = EnumConstTipoCalcImp.CALCULAR_NORMAL;
        }
        if (modoArredondamento == null) {
            modoArredondamento = EnumConstTipoArredondamento.ROUND_HALF_UP;
        }
        return this;
    }

    /**
     * Each amount is null-checked again, so the base comes out right even without build(). The
     * quantity plays no part in it.
     */
    public double getBaseCalculo() {
        double bc = UtilImpostos.nvl(vrProdServ);
        if (incluirFreteBC == EnumConstSimNaoImp.SIM) {
            bc += UtilImpostos.nvl(valorFrete);
        }
        if (incluirSeguroBC == EnumConstSimNaoImp.SIM) {
            bc += UtilImpostos.nvl(valorSeguro);
        }
        if (incluirValorDespAcessBC == EnumConstSimNaoImp.SIM) {
            bc += UtilImpostos.nvl(valorDespAcess);
        }
        if (incluirValorDescontoBC == EnumConstSimNaoImp.SIM) {
            bc -= UtilImpostos.nvl(valorDesconto);
        }
        // Negative results are clamped: 100 + freight 10 - discount 150 gives -40, which is
        // returned as 0.0, and the tax on it is 0.
        return Math.max(bc, 0.0);
    }
}
