/*
 * Prepares quality-release records for third-party invoices and wires their object graphs before
 * persistence. beforeSave walks a release's items and their nested additional-information records
 * and points each child back at its parent. It also links the attached invoice release both to its
 * invoice and back to this quality release. findNotasNaoLiberadasQualidade asks the invoice
 * service for invoices still awaiting quality release in a date range, then turns each one into a
 * new quality release through the helper.
 */
package com.fenrevio.basementorservice.service.impl.liberacaonftqualidade;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfAdicionalItemConfNFTerc;
import com.fenrevio.basementor.model.vo.ItemInfAdicionalItemConfNFTerc;
import com.fenrevio.basementor.model.vo.ItemLiberacaoNFTerceirosQualidade;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosQualidade;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNFTerceirosQualidadeImpl;
import com.fenrevio.basementorservice.helpers.impl.liberacaonotaterceiros.HelperLiberacaoNotaTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.liberacaonfterceiros.ServiceLiberacaoNFTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoNFTerceirosQualidadeImpl extends ServiceGenericEntityImpl<LiberacaoNFTerceirosQualidade, Long, DaoLiberacaoNFTerceirosQualidadeImpl> {

    @Autowired
    HelperLiberacaoNotaTerceiros helperLiberacaoNotaTerceiros;
    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    @Autowired
    ServiceLiberacaoNFTerceirosImpl serviceLiberacaoNFTerceiros;

    @Autowired
    public ServiceLiberacaoNFTerceirosQualidadeImpl(DaoLiberacaoNFTerceirosQualidadeImpl genericDao) {
        super(genericDao);
    }

    @Override
    public LiberacaoNFTerceirosQualidade beforeSave(LiberacaoNFTerceirosQualidade vo) {
        // A null item list skips the item wiring; the back-references are set here so each child
        // carries its owner when the graph is saved.
        if (vo.getItensLiberacao() != null) {
            for (ItemLiberacaoNFTerceirosQualidade i : vo.getItensLiberacao()) {
                i.setLiberacaoQualidade(vo);
                InfAdicionalItemConfNFTerc infAd = i.getInfAdicionalItemConfNFTerc();
                if (infAd != null) {
                    infAd.setItemLiberacaoQualidade(i);
                }
                // Nested items are only reachable through infAd, so a missing infAd or a missing
                // nested list leaves nothing to link.
                if (infAd != null && infAd.getItemInfAdicionalItemConfNFe() != null) {
                    for (ItemInfAdicionalItemConfNFTerc j : infAd.getItemInfAdicionalItemConfNFe()) {
                        j.setInfAdicionalItemConfNFe(infAd);
                    }
                }
            }
        }
        if(vo.getLiberacaoNota() != null){
            LiberacaoNFTerceiros lib = vo.getLiberacaoNota();
            // Requires the invoice release to have an invoice, since a null getNotaTerceiros()
            // here throws NullPointerException.
            lib.getNotaTerceiros().setLiberacaoNFTerceiros(vo.getLiberacaoNota());
            lib.setLiberacaoQualidade(vo);
        }
        return vo;
    }

    public List<LiberacaoNFTerceirosQualidade> findNotasNaoLiberadasQualidade(Date dataInicial, Date dataFinal, Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoesCompras) {
        List<NotaFiscalTerceiros> notas = serviceNotaFiscalTerceiros.findNotasNaoLiberadasQualidade(dataInicial, dataFinal, empresa, opcoesCompras);
        List<LiberacaoNFTerceirosQualidade> response = new ArrayList<>();
        // A null result from the invoice service yields an empty list, not null.
        if(notas != null){
            for(NotaFiscalTerceiros n : notas){
                // Each invoice is evicted through the invoice DAO before the helper builds a
                // release from it, and one release is added per invoice in the order the service
                // returned them.
                serviceNotaFiscalTerceiros.getGenericDao().evict(n);
                response.add(helperLiberacaoNotaTerceiros.build(n).createLiberacaoQualidadeNFT(empresa, usuario));
            }
        }
        return response;
    }

}
