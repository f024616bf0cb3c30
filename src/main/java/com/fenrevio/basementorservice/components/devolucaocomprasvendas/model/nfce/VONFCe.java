/*
 * Adapts an NFCe entity to the VODocumento interface, so document-level code can read its number,
 * series, dates, model and person without knowing the entity type. The no-arg constructor leaves
 * the source unset. build must therefore run before any getter other than getItens, because all
 * the others read it. The item list starts empty and is filled by callers.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VONFCe implements VODocumento<NFCe> {

    private NFCe vo;
    private List<VODocumentoItem> itens;

    public VONFCe() {
        // Created empty and handed out as the same list by getItens, so items added by callers
        // stay attached to this document.
        itens = new LinkedList<>();
    }

    @Override
    public Pessoa getPessoa() {
        // Returns null when the NFCe has no getUnidadeFatCliente() unit, rather than reading
        // through it.
        if (vo.getUnidadeFatCliente() != null) {
            return vo.getUnidadeFatCliente().getPessoa();
        }
        return null;
    }

    @Override
    public List<VODocumentoItem> getItens() {
        return itens;
    }

    @Override
    public NFCe getSource() {
        return vo;
    }

    @Override
    public Number getNumeroDocumento() {
        return vo.getNumero();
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
        // The entry/exit date is taken from the NFCe's planned exit date, getDataPrevSaida.
        return vo.getDataPrevSaida();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        return vo.getModeloDocFiscal();
    }

    @Override
    public void build(NFCe souce) {
        this.vo = souce;
    }

}
