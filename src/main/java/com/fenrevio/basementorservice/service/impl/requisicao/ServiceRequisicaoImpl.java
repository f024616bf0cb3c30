/*
 * Entity service for requisitions: most queries pass straight through to the requisition DAO,
 * while saving is guarded by a period block check and completed by the requisition helper. Before
 * a save, beforeSave asks the block service whether requisitions are locked for the requisition's
 * date and company, and refuses the save if they are. findNaturezaRequisicao chains the company
 * and nature services to resolve the natures for a product and converts them to generic entity
 * DTOs.
 */
package com.fenrevio.basementorservice.service.impl.requisicao;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoEspecie;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoNaturezaRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoSubespecie;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoRequisicaoImpl;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.bloqueiorequisicao.ServiceBloqueioRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceRequisicaoImpl extends ServiceGenericEntityImpl<Requisicao, Long, DaoRequisicaoImpl> {

    HelperRequisicao helperRequisicao;
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl;
    ServiceBloqueioRequisicaoImpl serviceBloqueioRequisicaoImpl;

    @Autowired
    public ServiceRequisicaoImpl(DaoRequisicaoImpl dao,
                                 HelperRequisicao helperRequisicao,
                                 ServiceEmpresaImpl serviceEmpresaImpl,
                                 ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl,
                                 ServiceBloqueioRequisicaoImpl serviceBloqueioRequisicaoImpl) {
        super(dao);
        this.helperRequisicao = helperRequisicao;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceNaturezaRequisicaoImpl = serviceNaturezaRequisicaoImpl;
        this.serviceBloqueioRequisicaoImpl = serviceBloqueioRequisicaoImpl;
    }

    /**
     * Forwards every filter unchanged to the DAO, which decides how null or empty lists are
     * treated.
     */
    public List<Requisicao> getRequisicosPorPeriodo(Date dataInicial, Date dataFinal, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subespecies, Empresa empresa, List<IntegracaoRequisicaoNaturezaRequisicao> naturezasRequisicao) {
        return getDao().getRequisicosPorPeriodo(dataInicial, dataFinal, especies, subespecies, empresa, naturezasRequisicao);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and runs the average-cost update in its own, so
     * it commits or rolls back independently of the caller. This only applies when the call goes
     * through the Spring proxy, not when another method of this class calls it.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void atualizarPrecoMedioReq(Empresa empresa, Date dataInicial, Date dataFinal) {
        getDao().atualizarCustoMedio(empresa, dataInicial, dataFinal);
    }

    @Override
    public Requisicao beforeSave(Requisicao aux) {
        // Any block returned for this date and company stops the save with error code
        // E.ERP.289.013 as an unchecked exception, so the helper's preparation never runs for a
        // blocked period.
        List<BloqueioRequisicao> bloqueioRequisicaoList = serviceBloqueioRequisicaoImpl.buscaBloqueios(aux.getDataRequisicao(), aux.getEmpresa());
        if (isWithData(bloqueioRequisicaoList)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.289.013"));
        }
        // Reached only when no block exists; the result is whatever the helper produces from the
        // requisition.
        return helperRequisicao.beforeSave(aux);
    }

    /**
     * The lot list is a raw List passed through as is; the date and product ranges are forwarded
     * to the DAO without checks.
     */
    public List<DTORastreioLoteFabricacao> rastreioLotesRequisicao(
            Date dataInicial, Date dataFinal, List loteFabricacao,
            Long produtoInicial, Long produtoFinal) {
        return getGenericDao().rastreioLotesRequisicao(
                dataInicial, dataFinal, loteFabricacao, produtoInicial, produtoFinal);
    }

    public List<DTOEntidadeRes> findNaturezaRequisicao(
            Long idProduto, CapsEmpresa capsEmpresa) throws ExceptionObjNotFound, ExceptionParamCtbRequisicao {
        // Company and natures are resolved through getOrThrow calls, whose failures surface as the
        // checked exceptions this method declares; the natures found are then mapped into
        // DTOEntidadeRes.
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        List<NaturezaRequisicao> listNaturezaRequisicao = serviceNaturezaRequisicaoImpl.getOrThrow(idProduto, empresa);
        return buildToDTOGeneric(listNaturezaRequisicao, DTOEntidadeRes.class);
    }

    /**
     * Although the method searches requisitions, the DAO returns products, and that list is passed
     * back unchanged.
     */
    public List<Produto> pesquisarRequisicaoPorProdutoPeriodoEmpresa(Produto produto, Date periodoProducaoInicial, Date periodoProducaoFinal, Empresa empresa) {
        return getDao().pesquisarRequisicaoPorProdutoPeriodoEmpresa(produto, periodoProducaoInicial, periodoProducaoFinal, empresa);
    }

}
