/*
 * Gives ItemRemessaFolhaCnab the generic entity service operations keyed by Long, backed by the
 * injected DAO. It adds two lookups, one taking a FeriasColaborador and one taking a Recisao. Each
 * passes its argument straight to the DAO and returns the DAO's Long result unchanged.
 */
package com.fenrevio.basementorservice.service.impl.itemremessafolhacnab;

import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.ItemRemessaFolhaCnab;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorservice.dao.impl.DaoItemRemessaFolhaCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemRemessaFolhaCnabImpl extends ServiceGenericEntityImpl<ItemRemessaFolhaCnab, Long, DaoItemRemessaFolhaCnabImpl>{

    @Autowired
    public ServiceItemRemessaFolhaCnabImpl(DaoItemRemessaFolhaCnabImpl dao) {
        super(dao);}
    /**
     * No validation or null handling happens here, so whatever the DAO does with a null record
     * applies as is.
     */
    public Long verificarPagamentoFeriasBanco(FeriasColaborador feriasColaborador){
        return getGenericDao().verificarPagamentoFeriasBanco(feriasColaborador);
    }
    public Long verificarPagamentoRecisaoBanco(Recisao recisao){
        return getGenericDao().verificarPagamentoRecisaoBanco(recisao);
    }
}
