/*
 * Gathers and saves two kinds of payment record, own-invoice payments (InfPagamentoNfPropria) and
 * NFCe payments (NFCePagamento), each through its own service. Reads join both services' results
 * for a company and emission date into one untyped list. Writes take such a mixed list, split it
 * by type, save each part through its service and return the saved records in one list,
 * own-invoice ones first.
 */
package com.fenrevio.basementorservice.service.impl.apuracaotituloscartaodebcred;

import com.fenrevio.basementor.model.vo.ApuracaoTitulosCartaoDebCred;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoTitulosCartaoDebCred;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.infpagamentonfpropria.InfPagamentoNfPropriaService;
import com.fenrevio.basementorservice.service.impl.nfcepagamento.NFCePagamentoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApuracaoTitulosCartaoDebCredService extends ServiceGenericEntityImpl<ApuracaoTitulosCartaoDebCred, Long, DaoApuracaoTitulosCartaoDebCred> {

    InfPagamentoNfPropriaService infPagamentoNfPropriaService;
    NFCePagamentoService fCePagamentoService;

    @Autowired
    public ApuracaoTitulosCartaoDebCredService(DaoApuracaoTitulosCartaoDebCred genericDao, InfPagamentoNfPropriaService infPagamentoNfPropriaService, NFCePagamentoService fCePagamentoService) {
        super(genericDao);
        this.infPagamentoNfPropriaService = infPagamentoNfPropriaService;
        this.fCePagamentoService = fCePagamentoService;
    }

    /**
     * The result is raw and mixed, so callers must check each element's type; own-invoice payments
     * come before NFCe ones, both filtered by emp and dataEmissao inside the called services.
     */
    public List getPagamentosNFCeAndNFp( Date dataEmissao, Empresa emp ){

        List list = new ArrayList();

        list.addAll( infPagamentoNfPropriaService.getInfPagamentoNfPropriaComNumeroParcelasZerados( emp, dataEmissao  ) );
        list.addAll( fCePagamentoService.getInfPagamentoNFCeComNumeroParcelasZerados( emp, dataEmissao ) );

        return list;

    }

    public List salvarPagamentosNFeAndNFCe( List objects ){

        List<InfPagamentoNfPropria> listPgNFe = new ArrayList<>();
        List<NFCePagamento> listPgNFCe = new ArrayList<>();
        // Any element that is not an InfPagamentoNfPropria is cast to NFCePagamento, so an element
        // of a third type throws ClassCastException before anything is saved.
        for(Object o : objects ){
            if(o instanceof InfPagamentoNfPropria){
                InfPagamentoNfPropria i = (InfPagamentoNfPropria) o;
                listPgNFe.add( i );
            }else{
                NFCePagamento n = (NFCePagamento) o;
                listPgNFCe.add( n );
            }
        }

        // Each list is replaced by what saveOrUpdate returns, so the response holds the saved
        // instances, ordered as all own-invoice records then all NFCe records rather than in input
        // order.
        listPgNFe = infPagamentoNfPropriaService.saveOrUpdate( listPgNFe );
        listPgNFCe = fCePagamentoService.saveOrUpdate( listPgNFCe );

        List response = new ArrayList();
        response.addAll( listPgNFe );
        response.addAll( listPgNFCe );

        return response;

    }


}
