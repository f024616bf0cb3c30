/*
 * Provides service-level access to AberturaPeriodo records. Each method forwards its arguments
 * unchanged to DaoAberturaPeriodoImpl, obtained through getGenericDao(), and returns the DAO's
 * result as is. There is no state of its own. Tax detail is available by period or by payment date
 * for a company group, and open periods can be listed by INSS calculation type or by payment date
 * for a company.
 */
package com.fenrevio.basementorservice.service.impl.aberturaperiodo;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorservice.dao.impl.DaoAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAberturaPeriodoImpl extends ServiceGenericEntityImpl<AberturaPeriodo, Long, DaoAberturaPeriodoImpl> {


    /**
     * The DAO is handed to the generic base so that getGenericDao() returns it in every method
     * below.
     */
    @Autowired
    public ServiceAberturaPeriodoImpl(DaoAberturaPeriodoImpl dao) {
        super(dao);
    }



    /*
    *
    * Recupera resumo de impostos por Folha.
     */
    public List<HashMap> getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresaId) {
        return getGenericDao().getDetalhamentoImpostoByPeriodoGrupoEmpresa(periodo, grupoEmpresaId);
    }

    /*
    * Recupera uma lista de folhas de pagamento abertas por tipo de cálculo de salario ptodutcao e empresa
     */
    public List<AberturaPeriodo> findAberturaPeriodoByCalculoInss(Date dataBase, TipoCalculo tipoCalculoSalarioProducao, Empresa empresa){
        return getGenericDao().findAberturaPeriodoByCalculoInss(dataBase, tipoCalculoSalarioProducao, empresa);
    }


    /**
     * Lists the periods of one company whose payment date matches the given date, as the DAO's
     * query decides.
     */
    public List<AberturaPeriodo> findAberturaPeriodoPorDataPagamentoAndEmpresa(Date data, Empresa empresa){
        return getGenericDao().findAberturaPeriodoPorDataPagamentoAndEmpresa(data, empresa);
    }


    /**
     * Same result shape as the period-based summary, but keyed by payment date instead of period.
     */
    public List<HashMap> getDetalhamentoImpostoByDataPagamentoGrupoEmpresa(Date periodo, Long grupoEmpresaId) {
        return getGenericDao().getDetalhamentoImpostoByDataPagamentoGrupoEmpresa(periodo, grupoEmpresaId);
    }

    /**
     * The answer comes straight from the DAO, and no check is added here.
     */
    public Boolean folhasEmAberto(AberturaPeriodo periodo) {
        return getGenericDao().folhasEmAberto(periodo);
    }
}
