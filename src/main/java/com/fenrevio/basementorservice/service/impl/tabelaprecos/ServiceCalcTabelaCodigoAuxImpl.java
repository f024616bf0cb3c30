package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import java.util.Date;

public class ServiceCalcTabelaCodigoAuxImpl {

    public ValoresPrecoItemPedido findPrecoProduto(OpcoesFaturamento opcoesFaturamento, UnidadeFatCliente unidadeFatCliente, String texto, Date date, Moeda moeda, CondicoesPagamento condicoesPagamento, String texto2, TipoFrete tipoFrete, Empresa empresa) {
        // DRAFT-BODY
        return null;
    }
}
