/*
 * Serves NFCe payment entities, adding one DAO-backed query to the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.nfcepagamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementorservice.dao.impl.DaoNFCePagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class NFCePagamentoService extends ServiceGenericEntityImpl<NFCePagamento, Long, DaoNFCePagamento> {
    public NFCePagamentoService(DaoNFCePagamento genericDao) {
        super(genericDao);
    }

    public List<NFCePagamento> getInfPagamentoNFCeComNumeroParcelasZerados(Empresa e, Date dataEmissao) {
        // Returns the payments of the given company and emission date that the DAO query selects,
        // with no further filtering or checks done here.
        return getDao().getInfPagamentoNFCeComNumeroParcelasZerados(e, dataEmissao);
    }
}
