/*
 * Spring service for TabelaIRRFPlr records built on ServiceGenericEntityImpl. Its beforeSave links
 * items back to their table and then runs verificarPeriodo when both dates are set. The result of
 * that check decides whether the save goes on or ends with E.ERP.1290.001.
 */
package com.fenrevio.basementorservice.service.impl.tabelairrfplr;

import com.fenrevio.basementor.model.vo.TabelaIRRFPlr;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaIRRFPlrImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaIRRFPlrImpl extends ServiceGenericEntityImpl<TabelaIRRFPlr, Long, DaoTabelaIRRFPlrImpl> {

    @Autowired
    public ServiceTabelaIRRFPlrImpl(DaoTabelaIRRFPlrImpl dao) {
        super(dao);
    }

    public Boolean verificarPeriodo(Date dataInicial, Date dataFinal, Long idIRRFPlr) {
        if (idIRRFPlr == null) {
            idIRRFPlr = 0L;
        }
        // Unlike the INSS and IRRF services, the DAO answer is returned as is, with no
        // null-to-false default.
        return getDao().verificarPeriodo(dataInicial, dataFinal, idIRRFPlr);
    }

    @Override
    public TabelaIRRFPlr beforeSave(TabelaIRRFPlr vo) {
        if (vo.getItensTabela() != null) {
            vo.getItensTabela().forEach(it -> it.setTabelaIRRFPlr(vo));
        }
        if (vo.getDataInicial() != null && vo.getDataFinal() != null) {
            Boolean existeTabEntreDatas = verificarPeriodo(vo.getDataInicial(), vo.getDataFinal(), vo.getIdentificador());
            // The test is negated compared with the other two services, so the save stops when the
            // check answers false. A null answer throws NullPointerException on unboxing.
            if (!existeTabEntreDatas) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1290.001"));
            }
        }
        return vo;
    }

}
