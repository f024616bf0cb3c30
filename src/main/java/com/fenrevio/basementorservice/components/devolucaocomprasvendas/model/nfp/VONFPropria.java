/*
 * Adapts a NotaFiscalPropria to the VODocumento interface, mapping the note's number, emission
 * date, entry/exit date, series and model onto the common getters. The source is set only by
 * build, which must run before any getter that reads it. The item list is created empty and
 * callers fill it through getItens.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VONFPropria implements VODocumento<NotaFiscalPropria> {

    private NotaFiscalPropria vo;
    private List<VODocumentoItem> itens;

    public VONFPropria() {
        // Returned as the same list by getItens, so items added there belong to this document.
        itens = new LinkedList<>();
    }

    @Override
    public Pessoa getPessoa() {
        // The person is reached through the note's getUnidadeFatCliente() unit.
        return vo.getUnidadeFatCliente().getPessoa();
    }

    @Override
    public List<VODocumentoItem> getItens() {
        return itens;
    }

    @Override
    public NotaFiscalPropria getSource() {
        return vo;
    }

    @Override
    public Number getNumeroDocumento() {
        // The number comes from getNumeroNota and is returned as a Number, as the interface
        // requires.
        return vo.getNumeroNota();
    }

    @Override
    public String getSerie() {
        return vo.getSerie();
    }

    @Override
    public Date getDataEmissao() {
        return vo.getDataEmissaoNota();
    }

    @Override
    public Date getDataEntSai() {
        // Maps directly to the note's getDataEntradaSaida.
        return vo.getDataEntradaSaida();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        return vo.getModeloDocFiscal();
    }

    @Override
    public void build(NotaFiscalPropria souce) {
        this.vo = souce;
    }

}
