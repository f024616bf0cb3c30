package com.fenrevio.basementorservice.components.ordemcompra.calculo.impl;

import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;

public class AuxCalculoOutrosImpostosItemOrdemCompra {

    public AuxCalculoOutrosImpostosItemOrdemCompra() {
    }

    public void calculoOutrosImpostos(ItemOrdemCompraLivroFiscal itemOrdemCompraLivroFiscal, ItemOrdemCompra itemOrdemCompra) {
        // DRAFT-BODY
    }
}
