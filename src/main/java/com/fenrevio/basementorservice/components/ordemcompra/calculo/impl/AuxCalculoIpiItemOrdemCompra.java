package com.fenrevio.basementorservice.components.ordemcompra.calculo.impl;

import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;

public class AuxCalculoIpiItemOrdemCompra {

    public AuxCalculoIpiItemOrdemCompra() {
    }

    public IPICalculado calculaValoresIpiItemOrdemCompra(ItemOrdemCompraLivroFiscal itemOrdemCompraLivroFiscal, ItemOrdemCompra itemOrdemCompra, UnidadeFatFornecedor unidadeFatFornecedor) {
        // DRAFT-BODY
        return null;
    }
}
