package com.fenrevio.basementorvalidator.entities.impl.cotacaocompra;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorvalidator.entities.ValidImpl;

public class ValidCotacaoCompra {

    public ValidImpl isValidBeforeGenerateOrdensCompra(CotacaoCompra cotacaoCompra, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        // DRAFT-BODY
        return null;
    }
}
