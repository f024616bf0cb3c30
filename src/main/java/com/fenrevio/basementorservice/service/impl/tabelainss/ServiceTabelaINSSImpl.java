/*
 * Spring service for INSS tables built on ServiceGenericEntityImpl. Before saving, beforeSave
 * points each item back at its table. When both dates are set, it asks verificarPeriodo whether
 * the DAO reports a period clash and rejects the save with E.ERP.0184.001 if it does. The lookups
 * by payroll period and by date range go straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabelainss;

import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaINSSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaINSSImpl extends ServiceGenericEntityImpl<TabelaINSS, Long, DaoTabelaINSSImpl> {

    @Autowired
    public ServiceTabelaINSSImpl(DaoTabelaINSSImpl dao) {
        super(dao);
    }

    public Boolean verificarPeriodo(Date dataInicial, Date dataFinal, Long idINSS) {
        if (idINSS == null) {
            // A null id becomes 0 so the DAO always receives a value.
            idINSS = 0L;
        }
        Boolean ret = getDao().verificarPeriodo(dataInicial, dataFinal, idINSS);
        if (ret == null) {
            // A null answer from the DAO is read as no clash, so beforeSave can unbox it without a
            // NullPointerException.
            ret = false;
        }
        return ret;
    }

    @Override
    public TabelaINSS beforeSave(TabelaINSS vo) {
        if (vo.getItensTabelaINSS() != null) {
            // Sets the back-reference on every item so each one belongs to this table when saved.
            vo.getItensTabelaINSS().forEach(it -> it.setTabelaINSS(vo));
        }
        if (vo.getDataInicial() != null && vo.getDataFinal() != null) {
            Boolean existeTabEntreDatas = verificarPeriodo(vo.getDataInicial(), vo.getDataFinal(), vo.getIdentificador());
            if (existeTabEntreDatas) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0184.001"));
            }
        }
        return vo;
    }

    public TabelaINSS getTabelaInssPorPeriodoFolha(Date periodoFolha) {
        return this.getGenericDao().getTabelaInssPorPeriodoFolha(periodoFolha);
    }

    public TabelaINSS getTabelaInssPorDataInicialFinal(Date dataInicial, Date dataFinal) {
        return this.getGenericDao().getTabelaInssPorDataInicialFinal(dataInicial, dataFinal);
    }
}
