package com.fenrevio.basementorrules.impostos.is.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ISParams {

    private Double aliquotaIS;
    private Object incluirFreteBC;
    private Object incluirSeguroBC;
    private Object incluirValorDescontoBC;
    private Object incluirValorDespAcessBC;
    private EnumConstTipoArredondamento modoArredondamento;
    private Double quantidade;
    private EnumConstTipoCalcImp tipoCalculo;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorSeguro;
    private Double vrProdServ;

    public ISParams() {
    }

    public Object build() {
        // DRAFT-BODY
        return null;
    }
}
