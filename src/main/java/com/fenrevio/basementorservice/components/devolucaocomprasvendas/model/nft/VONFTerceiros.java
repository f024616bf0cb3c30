/*
 * Wraps a NotaFiscalTerceiros so the return code can handle it through the generic VODocumento
 * interface. The party comes from getUnidadeFatFornecedor, the number from getNumeroNota and the
 * entry/exit date from getDataEntrada. The wrapped note is set only by build, so build must run
 * before any getter that reads it, or that getter throws NullPointerException. The items list
 * starts empty and is returned by reference, so callers fill it with VODocumentoItem wrappers.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VONFTerceiros implements VODocumento<NotaFiscalTerceiros> {

    private NotaFiscalTerceiros vo;
    private List<VODocumentoItem> itens = new LinkedList();

    public VONFTerceiros() {
    }

    @Override
    public Pessoa getPessoa() {
        return vo.getUnidadeFatFornecedor().getPessoa();
    }

    @Override
    public List<VODocumentoItem> getItens() {
        return itens;
    }

    @Override
    public NotaFiscalTerceiros getSource() {
        return vo;
    }

    @Override
    public Number getNumeroDocumento() {
        return vo.getNumeroNota();
    }

    @Override
    public String getSerie() {
        return vo.getSerie();
    }

    @Override
    public Date getDataEmissao() {
        return vo.getDataEmissao();
    }

    @Override
    public Date getDataEntSai() {
        return vo.getDataEntrada();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        return vo.getModeloDocFiscal();
    }

    @Override
    public void build(NotaFiscalTerceiros souce) {
        // Replaces any earlier source note but does not clear the items list, so items added for
        // an earlier note stay in it.
        this.vo = souce;
    }

}
