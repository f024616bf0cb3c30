/*
 * Spring service for ApuracaoSimplesNacional. Each method after the constructor passes its
 * arguments straight to the DAO obtained from getGenericDao and returns the DAO's answer
 * unchanged, with no checks or conversion of its own. Generic entity operations come from
 * ServiceGenericEntityImpl, which receives the DAO in the constructor.
 */
package com.fenrevio.basementorservice.service.impl.apuracaosimplesnacional;

import com.fenrevio.basementor.model.vo.AnexoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaSimplesNacional;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoSimplesNacionalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceApuracaoSimplesNacional;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoSimplesNacionalImpl extends ServiceGenericEntityImpl<ApuracaoSimplesNacional, Long, DaoApuracaoSimplesNacionalImpl> implements ServiceApuracaoSimplesNacional {

    /**
     * The concrete DaoApuracaoSimplesNacionalImpl class, not an interface, is what Spring must
     * supply for this constructor.
     */
    @Autowired
    public ServiceApuracaoSimplesNacionalImpl(DaoApuracaoSimplesNacionalImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<ApuracaoSimplesNacionalMes> getPeriodosAnteriores(Date periodo, Empresa empresa, AnexoSimplesNacional anexoSimplesNacional) {
        return getGenericDao().getPeriodosAnteriores(periodo, empresa, anexoSimplesNacional);
    }

    @Override
    public Double valorTotalFaturamentoAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().valorTotalFaturamentoAnexoIndustria(dataInicial, dataFinal, empresa);
    }

    @Override
    public Double valorTotalDevolucoesAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().valorTotalDevolucoesAnexoIndustria(dataInicial, dataFinal, empresa);
    }

    @Override
    public boolean existeApuracoesPosteriores(ApuracaoSimplesNacional vo) {
        return getGenericDao().existeApuracoesPosteriores(vo);
    }

    /**
     * The bracket for the accumulated value is picked by the DAO. Neither the anexo nor the value
     * is checked here.
     */
    @Override
    public TabelaSimplesNacional findAliquotaSimples(AnexoSimplesNacional anexo, Double valorAcumulado) {
        return getGenericDao().findAliquotaSimples(anexo, valorAcumulado);
    }

    @Override
    public Double valorTotalFaturamentoAnexoServicos(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().valorTotalFaturamentoAnexoServicos(dataInicial, dataFinal, empresa);
    }

}
