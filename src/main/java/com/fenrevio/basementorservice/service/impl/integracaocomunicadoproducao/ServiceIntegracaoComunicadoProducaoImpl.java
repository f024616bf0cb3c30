/*
 * Builds a production-report integration for a company and date range. It loads the matching
 * ComunicadoProducao records and groups them into one IntegracaoComProducaoItem per lot date.
 * Then, as the integration's flags ask, it has components generate accounting, managerial and
 * cost-center entries, and it can drop zero-valued entries. gerarLancamentosComunicadoProducao is
 * the entry point and always redoes the grouping, so any items already on the integration are
 * replaced. beforeSave links every child back to its parent before persistence, and validInteg
 * collects the validation messages of a run.
 */
package com.fenrevio.basementorservice.service.impl.integracaocomunicadoproducao;

import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContTpComReq;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.IntegComProdItemComunicadoProd;
import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisComProdReq;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.lancamentocentrocusto.comunicadoproducao.CompLancCtbCentroCustoComProd;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.comunicadoproducao.CompIntegComProducao;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.comunicadoproducao.CompComunicadoProdLancGer;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.ServiceRequisicaoImpl;
import com.fenrevio.basementorvalidator.entities.ValidResult;
import com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao.ValidIntegracaoComunicadoProducao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoComunicadoProducaoImpl extends ServiceGenericEntityImpl<IntegracaoComunicadoProducao, Long, DaoIntegracaoComunicadoProducaoImpl> {

    @Autowired
    ServiceComunicadoProducaoImpl serviceComunicadoProducao;
    @Autowired
    ServiceRequisicaoImpl serviceRequisicaoImpl;
    @Autowired
    CompLancCtbCentroCustoComProd compIntegLancCentroCusto;
    @Autowired
    CompComunicadoProdLancGer compIntegLancGer;
    @Autowired
    CompIntegComProducao compInteg;

    /**
     * The same instance serves every call on this bean; it is cleared at the start of each
     * generation run and returned inside the ValidResult, so its contents reflect only the latest
     * run.
     */
    @Autowired
    ValidIntegracaoComunicadoProducao validInteg;

    @Autowired
    public ServiceIntegracaoComunicadoProducaoImpl(DaoIntegracaoComunicadoProducaoImpl dao) {
        super(dao);
    }

    /**
     * Sets the parent reference on items and on their report links, cost-center entries,
     * managerial entries, especies and subespecies, so the children persist pointing at the right
     * owner; any null collection is skipped rather than failing.
     */
    @Override
    public IntegracaoComunicadoProducao beforeSave(IntegracaoComunicadoProducao vo) {
        if (vo.getItensLotesContabeisDia() != null) {
            for (IntegracaoComProducaoItem i : vo.getItensLotesContabeisDia()) {
                i.setIntegracaoComunicadoProd(vo);
                if (i.getComunicadosProducao() != null) {
                    i.getComunicadosProducao().forEach((e) -> {
                        e.setIntegracaoComProducaoItem(i);
                    });
                }
                if (i.getLancamentosCentroCusto() != null) {
                    i.getLancamentosCentroCusto().forEach((lc) -> {
                        lc.setIntegracaoComProducaoItem(i);
                    });
                }
                if (i.getLancamentosCtbGerencial() != null) {
                    i.getLancamentosCtbGerencial().forEach((lg) -> {
                        lg.setIntegracaoComProducaoItem(i);
                    });
                }
            }
        }
        if (vo.getEspecies() != null) {
            vo.getEspecies().forEach((e) -> {
                e.setIntegracaoComunicadoProducao(vo);
            });
        }
        if (vo.getSubespecies() != null) {
            vo.getSubespecies().forEach((e) -> {
                e.setIntegracaoComunicadoProducao(vo);
            });
        }
        return vo;
    }

    /**
     * Replaces the integration's items with fresh groupings of the reports found for its dates,
     * company, accounting options and especie/subespecie filters, and returns the same object.
     */
    public IntegracaoComunicadoProducao filtrarComunicadosProducao(IntegracaoComunicadoProducao integracao, OpcoesContabeis opcoesContabeis) {
        List<ComunicadoProducao> comunicadosProducao = serviceComunicadoProducao.getComunicadosProducaoPorPeriodo(integracao.getDataInicial(), integracao.getDataFinal(), integracao.getEmpresa(), opcoesContabeis, integracao.getSubespecies(), integracao.getEspecies());
        List<IntegracaoComProducaoItem> itens = filtrarComunicadosDia(comunicadosProducao, integracao);
        integracao.setItensLotesContabeisDia(itens);
        return integracao;
    }

    /**
     * Synchronized so that two runs on this bean cannot interleave their use of the shared
     * validInteg between clearing it and returning it.
     */
    public synchronized ValidResult<IntegracaoComunicadoProducao> gerarLancamentosComunicadoProducao(IntegracaoComunicadoProducao integracao, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData, ExceptionReflection {
        integracao = filtrarComunicadosProducao(integracao, opcoesContabeis);
        // These caches are created per run and handed to the components; the accounting and
        // managerial steps receive the same cache list, so whatever the first step stores there is
        // visible to the second.
        List<ParametrizacaoCtbComProd> cache = new ArrayList<>();
        List<ParametrizacaoCtbRequisicao> cacheParamReq = new ArrayList<>();
        OpcoesContabeisComProdReq opcoesContabeisComProdReq = opcoesContabeis.getOpcoesContabeisComProdReq();
        if (opcoesContabeisComProdReq != null) {
            // Average requisition prices are refreshed only for the CONTABILIZAR_INTEG_COM_REQ
            // integration type, and before any entries are generated from them.
            if (isEquals(opcoesContabeisComProdReq.getTipoIntegracaCom(), EnumConstOpContTpComReq.CONTABILIZAR_INTEG_COM_REQ.getValue())) {
                serviceRequisicaoImpl.atualizarPrecoMedioReq(integracao.getEmpresa(), integracao.getDataInicial(), integracao.getDataFinal());
            }
        }
        validInteg.clearContainer();
        if (isAffimative(integracao.getGerarLancContabil())) {
            // The component returns the integration to use from here on, so later steps work on
            // its result.
            integracao = compInteg.gerarLancamentosContabeisComunicadoProducao(integracao, opcoesContabeis, cache, validInteg, cacheParamReq);
        }

        if (isAffimative(integracao.getGerarLancGerencial())) {
            compIntegLancGer.gerarLancamentosGerenciais(integracao, cache, validInteg);
        }

        if (isAffimative(integracao.getGerarLancCentroCusto())) {
            compIntegLancCentroCusto.gerarLancamentosCentroCusto(integracao);
        }

        // Runs last so that it sees the lots after every enabled generation step has finished.
        if (isAffimative(integracao.getDesconsiderarComunicadosDeValorZerados())) {
            desconsiderarComunicadosDeValorZerados(integracao);
        }

        return new ValidResult(integracao, validInteg);
    }

    /**
     * Removes entries whose valor equals 0.0 and then any item whose lot is left empty; items with
     * no loteContabil are kept. For example, a lot with values 0.0 and 10.0 keeps one entry, while
     * a lot with only 0.0 entries drops its whole item. Removals are gathered first and applied
     * after each loop, so the lists are not changed while being iterated.
     */
    void desconsiderarComunicadosDeValorZerados(IntegracaoComunicadoProducao integracao) {
        List<IntegracaoComProducaoItem> itensARemover = new ArrayList<>();
        for (IntegracaoComProducaoItem i : integracao.getItensLotesContabeisDia()) {
            List<Lancamento> lancamentosARemover = new ArrayList<>();
            if (i.getLoteContabil() != null) {
                for (Lancamento l : i.getLoteContabil().getLancamentos()) {
                    if (isEquals(l.getValor(), 0.0)) {
                        lancamentosARemover.add(l);
                    }
                }
                i.getLoteContabil().getLancamentos().removeAll(lancamentosARemover);
                if (i.getLoteContabil().getLancamentos().isEmpty()) {
                    itensARemover.add(i);
                }
            }
        }
        integracao.getItensLotesContabeisDia().removeAll(itensARemover);
    }

    // Agrupa os comunicados em um item por data de entrada/saida
    List<IntegracaoComProducaoItem> filtrarComunicadosDia(List<ComunicadoProducao> comunicadosProducao, IntegracaoComunicadoProducao integracao) {
        // Items keep the order in which each date first appears; reports dated D1, D2, D1 give two
        // items, the first holding two links in input order.
        List<IntegracaoComProducaoItem> itens = new LinkedList<>();
        for (ComunicadoProducao com : comunicadosProducao) {
            // Linear search over the items built so far, matching on the lot date with equals, so
            // the cost grows with reports times distinct dates.
            Optional<IntegracaoComProducaoItem> found = itens.stream().filter((it) -> {
                return it.getDataLote().equals(com.getDataEntradaSaida());
            }).findFirst();
            if (found.isPresent()) {
                // A report is never attached directly; each one gets its own link object that
                // points at both the report and its item.
                IntegComProdItemComunicadoProd comunic = new IntegComProdItemComunicadoProd();
                comunic.setComunicadoProducao(com);
                comunic.setIntegracaoComProducaoItem(found.get());
                found.get().getComunicadosProducao().add(comunic);
            } else {
                // A new item takes the report's entry/exit date as its lot date and points back at
                // the integration before the first link is added.
                IntegracaoComProducaoItem item = new IntegracaoComProducaoItem();
                item.setDataLote(com.getDataEntradaSaida());
                item.setIntegracaoComunicadoProd(integracao);
                itens.add(item);
                IntegComProdItemComunicadoProd comunic = new IntegComProdItemComunicadoProd();
                comunic.setComunicadoProducao(com);
                comunic.setIntegracaoComProducaoItem(item);
                item.getComunicadosProducao().add(comunic);
            }
        }
        // The grouping is both stored on the integration and returned, so callers may use either.
        integracao.setItensLotesContabeisDia(itens);
        return itens;
    }

}
