package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import java.util.Date;

public class ServiceCalcTabelaBaseImpl {

    public ValoresPrecoItemPedido findPrecoProduto(OpcoesFaturamento opcoesFaturamento, UnidadeFatCliente unidadeFatCliente, Representante representante, Produto produto, Date date, Moeda moeda, CondicoesPagamento condicoesPagamento, String texto, TipoFrete tipoFrete, Empresa empresa) {
        // DRAFT-BODY
        return null;
    }

    public Double getValorVendaTabBaseUsoInterno(Produto produto, Date date, Empresa empresa, Moeda moeda) {
        // DRAFT-BODY
        return null;
    }
}
