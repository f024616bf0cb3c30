/*
 * Answers requisition screens that send ids and epoch-millisecond dates. Each method resolves its
 * entities through the matching service's getOrThrow. It then delegates item and grade-line
 * building to SCompItemRequisicaoImpl, lot listing to the stock balance service, or account lookup
 * to the accounting parametrization service. Results are converted to DTOs with buildToDTOGeneric.
 * The class also carries the generic Long-keyed entity operations over DaoItemRequisicaoImpl.
 */
package com.fenrevio.basementorservice.service.impl.itemrequisicao;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoItemRequisicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrequisicao.ServiceParametrizacaoCtbRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.gradeitemrequisicao.web.DTOGradeItemRequisicao;
import com.fenrevio.touchvomodel.vo.itemrequisicao.web.DTOItemRequisicao;
import com.fenrevio.touchvomodel.vo.requisicao.web.DTORequisicao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemRequisicaoImpl
        extends ServiceGenericEntityImpl<ItemRequisicao, Long, DaoItemRequisicaoImpl> {

    /**
     * These are set only by the constructor below, and each public method uses just a subset of
     * them.
     */
    SCompItemRequisicaoImpl sCompItemRequisicaoImpl;
    ServiceProdutoImpl serviceProdutoImpl;
    ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;
    ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl;
    ServiceParametrizacaoCtbRequisicaoImpl serviceParametrizacaoCtbRequisicaoImpl;
    ServiceGradeCorImpl serviceGradeCorImpl;
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    /**
     * Constructor injection: the DAO goes to the superclass and the other collaborators go into
     * the fields above.
     */
    @Autowired
    public ServiceItemRequisicaoImpl(DaoItemRequisicaoImpl dao,
                                     SCompItemRequisicaoImpl sCompItemRequisicaoImpl,
                                     ServiceProdutoImpl serviceProdutoImpl,
                                     ServiceCentroEstoqueImpl serviceCentroEstoqueImpl,
                                     ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl,
                                     ServiceParametrizacaoCtbRequisicaoImpl serviceParametrizacaoCtbRequisicaoImpl,
                                     ServiceGradeCorImpl serviceGradeCorImpl,
                                     ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        super(dao);
        this.sCompItemRequisicaoImpl = sCompItemRequisicaoImpl;
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
        this.serviceNaturezaRequisicaoImpl = serviceNaturezaRequisicaoImpl;
        this.serviceParametrizacaoCtbRequisicaoImpl = serviceParametrizacaoCtbRequisicaoImpl;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
    }

    public DTOItemRequisicao getItemRequisicao(Long dtRequisicao, Long idProduto,
                                               OpcoesEstoque opcoesEstoque,
                                               Empresa empresa,
                                               Usuario usuario) throws ExceptionObjNotFound {
        // dtRequisicao is milliseconds since the epoch, e.g. 86400000 is one day after it. A null
        // value falls back to the current date.
        Date dataRequisicao = dtRequisicao != null ? new Date(dtRequisicao) : null;
        // The product is resolved before any building starts, so an unknown id fails before the
        // stock center is looked up.
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        // A null date is replaced by the current date here, so the building code always receives a
        // date. The item comes back with its exit stock center and one grade line per grade that
        // has a lot.
        ItemRequisicao itemRequisicao = sCompItemRequisicaoImpl.showItemRequisicao((isNotNull(dataRequisicao) ? dataRequisicao : new Date()), produto, opcoesEstoque, empresa, usuario);
        return buildToDTOGeneric(itemRequisicao, DTOItemRequisicao.class);
    }

    /**
     * Uses findGradesItemRequisicaoProduto: every grade of the product that has a lot, dropping
     * the others. It throws only when none is left. Compare getGradesItemRequisicaoLong, which
     * fails on the first grade without a lot.
     */
    public List<DTOGradeItemRequisicao> buscarGradeCor(Long dtRequisicao, Long idProduto, Long idCentroEstoque, Empresa empresa) throws ExceptionObjNotFound {
        Date dataRequisicao = dtRequisicao != null ? new Date(dtRequisicao) : null;
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        CentroEstoque centroEstoque = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoque);
        List<GradeItemRequisicao> listaGradeItemRequisicao =
                sCompItemRequisicaoImpl.findGradesItemRequisicaoProduto(produto, empresa, (isNotNull(dataRequisicao) ? dataRequisicao : new Date()), centroEstoque);
        return buildToDTOGeneric(listaGradeItemRequisicao, DTOGradeItemRequisicao.class);
    }

    /**
     * Asks the stock balance service for the lots of this grade in the given center and company.
     * The lots are converted to generic entity DTOs, one per lot.
     */
    public List<DTOEntidadeRes> updateComboLoteFabricacao(Long idGrade, Long idCentroEstoque, Empresa empresa) throws ExceptionObjNotFound {
        GradeCor gradeCor = serviceGradeCorImpl.getOrThrow(idGrade);
        CentroEstoque centroEstoque = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoque);
        List<LoteFabricacao> listaLoteFabricacao = serviceSaldoEstoqueImpl.getLotesByGradeCentroEstoqueEmpresa(gradeCor, centroEstoque, empresa);
        return buildToDTOGeneric(listaLoteFabricacao, DTOEntidadeRes.class);
    }

    /**
     * Takes the same inputs as buscarGradeCor but goes through getGradesItemRequisicao. It uses
     * only the main grade when the product has one, otherwise every grade. Any grade without a lot
     * raises ExceptionObjectNotFound rather than being skipped.
     */
    public List<DTOGradeItemRequisicao> getGradesItemRequisicaoLong(Long dtRequisicao, Long idProduto, Long idCentroEstoque, Empresa empresa) throws ExceptionObjNotFound {
        Date dataRequisicao = dtRequisicao != null ? new Date(dtRequisicao) : null;
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        CentroEstoque centroEstoque = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoque);
        List<GradeItemRequisicao> listaGradeItemRequisicao =
                sCompItemRequisicaoImpl.getGradesItemRequisicao(produto,
                        (isNotNull(dataRequisicao) ? dataRequisicao : new Date()),
                        centroEstoque, empresa);
        return buildToDTOGeneric(listaGradeItemRequisicao, DTOGradeItemRequisicao.class);
    }

    /**
     * Resolves the nature and the product first. The parametrization service then returns,
     * directly as a DTO, the accounting setup matching that product and nature within the company
     * group.
     */
    public DTORequisicao.DTOParametrizacaoCtbRequisicao exibirContas(Long idNatureza, Long idProduto, GrupoEmpresa grupoEmpresa) throws ExceptionObjNotFound {
        NaturezaRequisicao naturezaRequisicao = serviceNaturezaRequisicaoImpl.getOrThrow(idNatureza);
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        return serviceParametrizacaoCtbRequisicaoImpl.getOrThrow(DTORequisicao.DTOParametrizacaoCtbRequisicao.class,
                grupoEmpresa, produto, naturezaRequisicao);
    }

}
