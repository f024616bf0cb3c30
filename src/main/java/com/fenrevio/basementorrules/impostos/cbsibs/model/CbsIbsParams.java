package com.fenrevio.basementorrules.impostos.cbsibs.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CbsIbsParams {

    private Double aliquota;
    private String calcularCbsIbs;
    private Object incidenciaCbsIbs;
    private Object incluirFreteBC;
    private Object incluirSeguroBC;
    private Object incluirValorCofinsBC;
    private Object incluirValorDescontoBC;
    private Object incluirValorDespAcessBC;
    private Object incluirValorIIBC;
    private Object incluirValorIcmsBC;
    private Object incluirValorIpiBC;
    private Object incluirValorIsBC;
    private Object incluirValorIssBC;
    private Object incluirValorPisBC;
    private EnumConstTipoArredondamento modoArredondamento;
    private Double percDiferimento;
    private Double percRedAliquota;
    private Double percRedBC;
    private Double quantidade;
    private EnumConstTipoCalcImp tipoCalculo;
    private Double valorCofins;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorII;
    private Double valorIcms;
    private Double valorImpostoSeletivo;
    private Double valorIpi;
    private Double valorIss;
    private Double valorOutrosImpostosSoma;
    private Double valorOutrosImpostosSubtrai;
    private Double valorPis;
    private Double valorSeguro;
    private Double vrProdServ;

    public CbsIbsParams() {
    }

    public Object build() {
        // DRAFT-BODY
        return null;
    }
}
