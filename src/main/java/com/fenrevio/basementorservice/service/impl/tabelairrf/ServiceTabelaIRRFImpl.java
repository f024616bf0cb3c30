/*
 * Spring service for IRRF tables that follows the same save rule as the INSS service. Items are
 * pointed back at their table, and when both dates are set, a true answer from verificarPeriodo
 * stops the save with E.ERP.0185.001. The lookup by payment date goes straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabelairrf;

import com.fenrevio.basementor.model.vo.TabelaIRRF;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaIRRFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaIRRFImpl extends ServiceGenericEntityImpl<TabelaIRRF, Long, DaoTabelaIRRFImpl> {

    @Autowired
    public ServiceTabelaIRRFImpl(DaoTabelaIRRFImpl dao) {
        super(dao);
    }

    @Override
    public TabelaIRRF beforeSave(TabelaIRRF vo) {
        if (vo.getItensTabela() != null) {
            vo.getItensTabela().forEach(it -> it.setTabelaIRRF(vo));
        }
        // With either date missing, the period check is skipped and the table is saved as given.
        if (vo.getDataInicial() != null && vo.getDataFinal() != null) {
            Boolean existeTabEntreDatas = verificarPeriodo(vo.getDataInicial(), vo.getDataFinal(), vo.getIdentificador());
            if (existeTabEntreDatas) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0185.001"));
            }
        }
        return vo;
    }

    public Boolean verificarPeriodo(Date dataInicial, Date dataFinal, Long idIRRF) {
        if (idIRRF == null) {
            // A null id becomes 0 before the DAO query, and a null DAO answer below counts as
            // false.
            idIRRF = 0L;
        }
        Boolean ret = getDao().verificarPeriodo(dataInicial, dataFinal, idIRRF);
        return ret != null ? ret : false;
    }

    public TabelaIRRF getTabelaIrrfPorDataPagamento(Date dataPagamento) {
        return this.getGenericDao().getTabelaIrrfPorDataPagamento(dataPagamento);
    }

}
