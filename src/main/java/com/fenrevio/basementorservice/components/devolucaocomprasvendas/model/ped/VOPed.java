/*
 * Presents a Pedido through the VODocumento interface so the same return code can treat an order
 * like a fiscal note. The party comes from getUnidadeFatCliente, the number from getIdentificador,
 * the entry/exit date from getDataPrevisaoSaida and the document model from getNaturezaOperacao.
 * The order is set only by build, which must run before any getter that reads it. The items list
 * starts empty and is handed out by reference.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VOPed implements VODocumento<Pedido> {

    private Pedido vo;
    private List<VODocumentoItem> itens = new LinkedList();

    public VOPed() {
    }

    @Override
    public Pessoa getPessoa() {
        return vo.getUnidadeFatCliente().getPessoa();
    }

    @Override
    public List<VODocumentoItem> getItens() {
        return itens;
    }

    @Override
    public Pedido getSource() {
        return vo;
    }

    @Override
    public Number getNumeroDocumento() {
        return vo.getIdentificador();
    }

    @Override
    public String getSerie() {
        // A fixed empty string, never null, whatever the order holds.
        return "";
    }

    @Override
    public Date getDataEmissao() {
        return vo.getDataEmissao();
    }

    @Override
    public Date getDataEntSai() {
        return vo.getDataPrevisaoSaida();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        // Goes through getNaturezaOperacao, so an order whose getNaturezaOperacao returns null
        // throws NullPointerException here.
        return vo.getNaturezaOperacao().getModeloDocFiscal();
    }

    @Override
    public void build(Pedido souce) {
        this.vo = souce;
    }

}
