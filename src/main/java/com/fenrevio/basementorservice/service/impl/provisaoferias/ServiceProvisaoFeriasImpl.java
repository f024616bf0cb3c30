/*
 * Spring service for ProvisaoFerias entities, meaning vacation provisions. Most lookups pass
 * straight to the DAO, and processarDados hands off to the static UtilProvisaoFerias. Saving runs
 * through the beforeSave hook. That hook calls salvarAndContabilizarProvisaoFerias, which builds a
 * fresh UtilLancamentoProvisaoFeriasCentroCusto from the four injected collaborators and the base
 * class's shared data, then relinks the items to the returned provision.
 */
package com.fenrevio.basementorservice.service.impl.provisaoferias;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementor.model.vo.ProvisaoFerias;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.dao.impl.DaoProvisaoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceProvisaoFeriasImpl extends ServiceGenericEntityImpl<ProvisaoFerias, Long, DaoProvisaoFeriasImpl> {

    /**
     * Accounting-side collaborators kept only to build the posting helper in
     * salvarAndContabilizarProvisaoFerias; none is called directly here.
     */
    final SCompCriacaoLoteContabilImpl helperLoteContabil;
    final ServiceParamHistoricoLancCtbItem serviceParamHistorico;
    final CompHistoricoPadrao compHistoricoPadrao;
    final SCompCriacaoLancamentoImpl scompCriacaoLancamento;

    public ServiceProvisaoFeriasImpl(
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento,
            DaoProvisaoFeriasImpl genericDao) {
        // The DAO goes to the generic base class, and every getDao() call below reads it back from
        // there.
        super(genericDao);
        this.helperLoteContabil = helperLoteContabil;
        this.serviceParamHistorico = serviceParamHistorico;
        this.compHistoricoPadrao = compHistoricoPadrao;
        this.scompCriacaoLancamento = scompCriacaoLancamento;
    }

    public Boolean verificarFolhaPagamentoContabilizada(Date periodo) {
        return getDao().verificarFolhaPagamentoContabilizada(periodo);
    }

    public List<ItemProvisaoFerias> processarDados(Date periodo, Double percDesoneracao, Empresa empresa, EmpresaRh empresaRh) {
        // Static delegation that touches neither the DAO nor the shared data, so it can be called
        // before any provision exists.
        return UtilProvisaoFerias.processarDados(periodo, percDesoneracao, empresa, empresaRh);
    }

    public List<Colaborador> findColaboradoresProvisaoFeriasCentroCusto(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresa) {
        return getDao().findColaboradoresProvisaoFeriasCentroCusto(dataInicial, dataFinal, grupoEmpresa, empresa);
    }

    public List<Colaborador> findColaboradoresProvisaoFerias(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresa) {
        return getDao().findColaboradoresProvisaoFerias(dataInicial, dataFinal, grupoEmpresa, empresa);
    }

    public Double findMediaFerias(Date dataInicio, Date dataFinal, Colaborador colaborador) {
        return getDao().findMediaFerias(dataInicio, dataFinal, colaborador);
    }

    @Override
    public ProvisaoFerias beforeSave(ProvisaoFerias p) {
        // Skips the accounting step and returns p as given when the provision is null, has no
        // company, or the base class has no shared data. The shared data is needed to resolve the
        // company's EmpresaRh.
        if ((p != null) && (p.getEmpresa() != null) && (getSharedData() != null)) {
            // p is reassigned to the helper's result, so the loop below sets back-references on
            // the items of the object that is actually returned.
            p = salvarAndContabilizarProvisaoFerias(p, getSharedData().getEmpresaRh(p.getEmpresa()));
            for (ItemProvisaoFerias i : p.getItensProvisoes()) {
                // Points each item at its parent provision, keeping both sides of the relation on
                // the same instance.
                i.setProvisao(p);
            }
        }
        return p;
    }

    public List<Colaborador> findCentroCustos(ProvisaoFerias vo) {
        return getDao().findCentroCustos(vo);
    }

    public HashMap findValoresProvisaoAnterior(Date periodo, Colaborador colaborador) {
        return getDao().findValoresProvisaoAnterior(periodo, colaborador);
    }

    public ProvisaoFerias salvarAndContabilizarProvisaoFerias(ProvisaoFerias vo, EmpresaRh empresaRh) {
        // A new helper is created per call, so nothing carries over between saves, and
        // getSharedData() is read at the moment of the call.
        return new UtilLancamentoProvisaoFeriasCentroCusto(helperLoteContabil, serviceParamHistorico, getSharedData(), compHistoricoPadrao, scompCriacaoLancamento)
                .salvarAndContabilizarProvisaoFerias(vo, empresaRh);
    }

}
