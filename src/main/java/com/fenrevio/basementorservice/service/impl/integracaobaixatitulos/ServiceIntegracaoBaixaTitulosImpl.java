/*
 * Manages IntegracaoBaixaTitulos records and the accounting lots (LoteContabil) of their
 * GrupoDeBaixaFormas entries. Lots are produced by CompIntegBaixaTitulos.getLancamentosBaixa,
 * either while saving an integration, while searching baixas by period, or for a single group. Two
 * @Async jobs page through stored data ten rows per query: one rebuilds lots (and optionally the
 * baixa accounts) and saves each integration record, the other recalculates the plano de conta of
 * each Titulo and saves it. The class keeps no mutable state of its own, only injected
 * collaborators.
 */
package com.fenrevio.basementorservice.service.impl.integracaobaixatitulos;

import com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementor.model.vo.IntegracaoBaixaTitulos;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.opcoes.ExceptionOpBaixaTitulosNaoDefinidas;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.CompIntegBaixaTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoBaixaTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupodebaixa.ServiceGrupoDeBaixaFormas;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.integracaobaixatitulogrupobaixaformas.ServiceIntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoBaixaTitulosImpl extends ServiceGenericEntityImpl<IntegracaoBaixaTitulos, Long, DaoIntegracaoBaixaTitulosImpl> {

    @Autowired
    CompIntegBaixaTitulos compIntegBaixaTitulos;
    @Autowired
    ServiceGrupoDeBaixaFormas serviceGrupoDeBaixaFormas;
    @Autowired
    HelperBaixaTitulos helperBaixaTitulos;
    @Autowired
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    @Autowired
    SCompToolsContabilTitulo sCompToolsContabilTitulo;
    @Autowired
    ServiceTituloImpl serviceTituloImpl;
    /**
     * Supplies the paged queries used by both reprocessing jobs and saves the integration records
     * they update.
     */
    @Autowired
    ServiceIntegracaoBaixaTituloGrupoBaixaFormas serviceIntegracaoBaixaTituloGrupoBaixaFormas;

    @Autowired
    public ServiceIntegracaoBaixaTitulosImpl(DaoIntegracaoBaixaTitulosImpl dao) {
        super(dao);
    }

    /**
     * Points every child in the groups list back at this parent so the child side of the
     * association is filled before persisting; a null list is left untouched.
     */
    @Override
    public IntegracaoBaixaTitulos beforeSave(IntegracaoBaixaTitulos vo) {
        if (vo.getGruposDeBaixa() != null) {
            vo.getGruposDeBaixa().forEach(it -> it.setIntegracaoBaixaTitulos(vo));
        }
        return vo;
    }

    /**
     * Replaces the vo's GrupoEmpresa with the entity loaded by the id held in the capsule.
     */
    public void beforeShow(IntegracaoBaixaTitulos vo, CapsGrEmpresa grupoEmpresa) {
        GrupoEmpresa grupo = serviceGrupoEmpresa.get(grupoEmpresa.get());
        vo.setGrupoEmpresa(grupo);
    }

    /**
     * Each child's GrupoDeBaixaFormas is reloaded by identifier rather than used as sent, and a
     * lot is generated only when the reloaded group exists and has a GrupoDeBaixa; other children
     * keep whatever lot they carried. The whole vo is saved afterwards and the saved instance is
     * returned.
     */
    public IntegracaoBaixaTitulos saveIntegracao(IntegracaoBaixaTitulos vo, OpcoesContabeis opcCont, Empresa empresa) throws Exception {
        for (IntegracaoBaixaTituloGrupoBaixaFormas i :
                vo.getGruposDeBaixa()) {
            GrupoDeBaixaFormas grupoDeBaixaFormas = serviceGrupoDeBaixaFormas.get(i.getGrupoDeBaixaFormas().getIdentificador());
            if (grupoDeBaixaFormas != null && grupoDeBaixaFormas.getGrupoDeBaixa() != null) {
                LoteContabil lote = compIntegBaixaTitulos.getLancamentosBaixa(grupoDeBaixaFormas, opcCont, empresa);
                i.setLoteContabil(lote);
            }
        }
        vo = this.saveOrUpdate(vo);
        return vo;
    }

    /**
     * Looks up the baixas of the period for the company's group and runs lot generation on each;
     * the result holds the integration record of every group for which a non-null lot came back,
     * and is empty when the lookup returns null.
     */
    public List<IntegracaoBaixaTituloGrupoBaixaFormas> buscaEContabilizaBaixas(Date dataInicial, Date dataFinal, OpcoesContabeis opcCont, Empresa empresa) throws ExceptionBase {
        List<IntegracaoBaixaTituloGrupoBaixaFormas> ret = new ArrayList<>();
        List<GrupoDeBaixaFormas> baixas = serviceGrupoDeBaixaFormas.baixasPorPeriodo(dataInicial, dataFinal, empresa.getGrupoEmpresa());
        if (baixas != null) {
            for (GrupoDeBaixaFormas gr : baixas) {
                LoteContabil lote = compIntegBaixaTitulos.getLancamentosBaixa(gr, opcCont, empresa);
                if (lote != null) {
                    ret.add(gr.getIntegracaoBaixaTituloGrupoBaixaFormas());
                }
            }
        }
        return ret;
    }

    /**
     * Same period lookup as buscaEContabilizaBaixas, without generating any lots.
     */
    public List<GrupoDeBaixaFormas> buscaBaixas(Date dataInicial, Date dataFinal, OpcoesContabeis opcCont, Empresa empresa) throws ExceptionOpBaixaTitulosNaoDefinidas {
        return serviceGrupoDeBaixaFormas.baixasPorPeriodo(dataInicial, dataFinal, empresa.getGrupoEmpresa());
    }

    /**
     * Single-group form of buscaEContabilizaBaixas: returns the group's integration record when a
     * lot is produced, otherwise null.
     */
    public IntegracaoBaixaTituloGrupoBaixaFormas contabilizaBaixas(GrupoDeBaixaFormas gf, OpcoesContabeis opcCont, Empresa empresa) throws ExceptionBase {
        LoteContabil lote = compIntegBaixaTitulos.getLancamentosBaixa(gf, opcCont, empresa);
        if (lote != null) {
            return gf.getIntegracaoBaixaTituloGrupoBaixaFormas();
        }
        return null;
    }

    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessarBaixas(Short filtrarPeriodo, Date dataInicial, Date dataFinal,
                                                                          Short filtrarIdBaixaTitulo, Long idGrupoBaixaBaixa,
                                                                          Short filtrarIdPessoa, Long idPessoa,
                                                                          Short filtrarTipoPessoa, Integer tipoPessoa,
                                                                          Short atualizarPlanosContaBaixa, Long idEmpresa) throws Exception {
        // page times regsPerTime gives the offset: page 0 reads rows 0 to 9, page 1 rows 10 to 19.
        Integer page = 0;
        Integer regsPerTime = 10;
        // Company and both option sets are loaded once and reused for every record of every page.
        Empresa empresa = getSharedData().getEmpresa(idEmpresa);
        OpcoesGerenciais opcoesGerenciais = getSharedData().getOpcoesGerenciais(empresa);
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
        List<IntegracaoBaixaTituloGrupoBaixaFormas> notas;
        do {
            notas = serviceIntegracaoBaixaTituloGrupoBaixaFormas.baixasPorPeriodoPaginado(
                    filtrarPeriodo, dataInicial, dataFinal,
                    filtrarIdBaixaTitulo, idGrupoBaixaBaixa,
                    filtrarTipoPessoa, tipoPessoa, filtrarIdPessoa, idPessoa, regsPerTime, (page * regsPerTime));
            for (IntegracaoBaixaTituloGrupoBaixaFormas gr : notas) {
                GrupoDeBaixaFormas gbf = gr.getGrupoDeBaixaFormas();
                // When atualizarPlanosContaBaixa is affirmative, the accounts of each BaixaTitulo
                // in the group are rebuilt with the standard baixa origin before the lot is
                // regenerated, so the new lot can use them.
                if (isAffimative(atualizarPlanosContaBaixa) || isAffimative(atualizarPlanosContaBaixa)) {
                    for (BaixaTitulo bt :
                            gbf.getBaixaTitulo()) {
                        if (isAffimative(atualizarPlanosContaBaixa)) {
                            helperBaixaTitulos.build(bt).createAndSetContasBaixa(bt.getTitulo(), EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO, empresa, opcoesGerenciais);
                        }
                    }
                }
                // As in saveIntegracao, the group is reloaded by identifier and only a group that
                // has a GrupoDeBaixa gets a new lot and a save; other records are left unchanged.
                GrupoDeBaixaFormas grupoDeBaixaFormas = serviceGrupoDeBaixaFormas.get(gr.getGrupoDeBaixaFormas().getIdentificador());
                if (grupoDeBaixaFormas != null && grupoDeBaixaFormas.getGrupoDeBaixa() != null) {
                    LoteContabil lote = compIntegBaixaTitulos.getLancamentosBaixa(grupoDeBaixaFormas, opcoesContabeis, empresa);
                    gr.setLoteContabil(lote);
                    serviceIntegracaoBaixaTituloGrupoBaixaFormas.saveOrUpdate(gr);
                }
            }
            // The loop stops only after a query returns an empty page, so every run ends with one
            // query that yields no rows.
            page++;
        } while (notas != null && !notas.isEmpty());

        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }

    /**
     * Async job like reprocessarBaixas, paging ten Titulo rows at a time through
     * findTitulosPorPeriodoPaginado.
     */
    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessarTitulos(Short filtrarPeriodo, Date dataInicial, Date dataFinal,
                                                                           Short filtrarIdPessoa, Long idPessoa,
                                                                           Short filtrarTipoPessoa, Integer tipoPessoa,
                                                                           Long idEmpresa) throws Exception {
        Integer page = 0;
        Integer regsPerTime = 10;
        List<Titulo> notas;
        do {
            notas = serviceIntegracaoBaixaTituloGrupoBaixaFormas.findTitulosPorPeriodoPaginado(
                    filtrarPeriodo, dataInicial, dataFinal,
                    filtrarTipoPessoa, tipoPessoa, filtrarIdPessoa, idPessoa,
                    regsPerTime, (page * regsPerTime));
            // Each title has its plano de conta recalculated and is then saved.
            for (Titulo t : notas) {
                sCompToolsContabilTitulo.atualizarPlanoConta(t);
                serviceTituloImpl.saveOrUpdate(t);
            }
            page++;
        } while (notas != null && !notas.isEmpty());
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }

    /**
     * Lists the integrations that reference the given GrupoDeBaixa, as the DAO query returns them.
     */
    public List<IntegracaoBaixaTitulos> pesquisarIntegracaoBaixaTituloPorGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
        return getGenericDao().pesquisarIntegracaoBaixaTituloPorGrupoDeBaixa(grupoDeBaixa);
    }

}
