/*
 * Answers stock balance queries for products, grades, stock centres, lots and companies. Most
 * methods turn entity arguments into identifiers, fill in fixed enum filters, and hand the call to
 * DaoSaldoEstoqueImpl, returning its result unchanged. Overloads usually come in pairs: an
 * entity-based one that unwraps identifiers (often null-tolerant) and an id-based one that reaches
 * the DAO. A few methods add logic of their own: average-price lookups fall back to 0 when no
 * balance row exists, getMovimentacoes values movement quantities at an average price cached per
 * product and date, lot searches derive lots from lot-level balances, and getSaldoEstoqueItem
 * validates its inputs before reading a quantity. The class holds no state besides its injected
 * collaborators.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralDetBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeralBasico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; isNull and buildToDTOGeneric, used below but not declared here, are
 * inherited.
 */
@Service
public class ServiceSaldoEstoqueImpl extends ServiceGenericImpl implements ServiceSaldoEstoque {

    /**
     * Data access object behind nearly every query in this class; set once in the constructor and
     * never reassigned afterwards.
     */
    private DaoSaldoEstoqueImpl daoSaldoEstoque;
    /**
     * Used only by findMelhorLoteFabricacaoByGradePrincipal, to resolve a product's main grade
     * before searching for the best lot.
     */
    private ServiceGradeCorImpl serviceGradeCorImpl;
    /**
     * Used only by getSaldoEstoqueItem, to load the product from its id.
     */
    private ServiceProdutoImpl serviceProdutoImpl;
    /**
     * Used only by getSaldoEstoqueItem, to load the company held in the CapsEmpresa capsule
     * through getOrThrow.
     */
    private ServiceEmpresaImpl serviceEmpresaImpl;

    /**
     * Constructor injection: Spring supplies all four collaborators, so the fields are populated
     * before any service method can run.
     */
    @Autowired
    public ServiceSaldoEstoqueImpl(DaoSaldoEstoqueImpl daoSaldoEstoque, ServiceGradeCorImpl serviceGradeCorImpl,
                                   ServiceProdutoImpl serviceProdutoImpl, ServiceEmpresaImpl serviceEmpresaImpl) {
        this.daoSaldoEstoque = daoSaldoEstoque;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }


    /**
     * Procura somente lotes com saldos ABERTOS
     *
     * @param produto - produto
     * @param gradeCor - grade cor
     * @param empresa - empresa
     * @param tipoCentroEstPropTerc - tipo
     * @return - lista de lotes
     */
    @Override
    public List<LoteFabricacao> findLotesAbertos(Produto produto, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        // Straight pass-through with no null checks; which lots count as open is decided entirely
        // by the DAO query.
        return daoSaldoEstoque.findLotesAbertos(produto, gradeCor, empresa, tipoCentroEstPropTerc);
    }

    /**
     * Procura o melhor lote de fabricação para o saldo.
     *
     * @param dataSaldo             - data do saldo
     * @param gradeCor              - grade
     * @param empresa               - empresa
     * @param tipoCentroEstPropTerc - tipo
     * @return - lote fabricção
     */
    @Override
    public LoteFabricacao findMelhorLoteFabricacao(Date dataSaldo, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        // The DAO takes the grade before the date, so the argument order differs from this
        // method's signature; keep both in step when editing either side.
        return daoSaldoEstoque.findMelhorLote(gradeCor, dataSaldo, empresa, tipoCentroEstPropTerc);
    }

    /**
     * Buscar os lotes pelo centro de estoque
     *
     * @param produto                     - produto
     * @param gradeCor                    - grade cor
     * @param empresa                     - emrpesa
     * @param centroEstoque               - centro de estoque
     * @param tipoCentroEstoquePropTerc - tipo
     * @return - lista de lotes
     */
    @Override
    public List<LoteFabricacao> findLotesFabricacaoPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa,
            CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc) {
        // Arguments reach the DAO exactly as given, in the same order; nothing is unwrapped or
        // checked here.
        return daoSaldoEstoque.findLotesPorCentroEstoque(produto, gradeCor, empresa, centroEstoque, tipoCentroEstoquePropTerc);
    }

    /**
     * Procura o melhor lote de fabricação para o saldo no centro de estoque.
     *
     * @param gradeCor              - grade cor
     * @param empresa               - empresa
     * @return - lote de fabricacao
     */
    @Override
    public LoteFabricacao findMelhorLoteFabricacaoPorCentroEstoque(GradeCor gradeCor, Empresa empresa, Date data, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        // Reorders the arguments the same way as findMelhorLoteFabricacao: grade, date, company,
        // stock centre, then the own/third-party type.
        return daoSaldoEstoque.findMelhorLotePorCentroEstoque(gradeCor, data, empresa, centroEstoque, tipoCentroEstPropTerc);
    }

    /**
     * Buscar os lotes de fabricao da produto e grade
     *
     * @param produto                     - produto
     * @param gradeCor                    - grade cor
     * @param empresa                     - empresa
     * @param tipoCentroEstoquePropTerc - tipo
     * @return - lista de lotes
     */
    @Override
    public List<LoteFabricacao> findLotesFabricacao(Produto produto, GradeCor gradeCor, Empresa empresa,
            EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc) {
        // Pass-through in the same argument order; a null product or grade is forwarded rather
        // than rejected.
        return daoSaldoEstoque.findLotes(produto, gradeCor, empresa, tipoCentroEstoquePropTerc);
    }

    /**
     * Reprocessa o saldo de estoque.
     *
     * @param dataInicial - data inicial
     */
    @Override
    public void reprocessarEstoque(Date dataInicial, Long idProdutoInicial, Long idProdutoFinal) {
        // Delegates the whole reprocessing to the DAO, forwarding the start date and the two
        // product ids as the bounds of the product range.
        daoSaldoEstoque.reprocessarEstoque(dataInicial, idProdutoInicial, idProdutoFinal);
    }

    /**
     * Average price at dataSaldo under fixed filters: product-level balance, every quantity,
     * values only, centres of any availability, plus the caller's own/third-party type and
     * partner. produto and empresa are dereferenced without checks, so both must be non-null; the
     * overload that also takes tipoSaldo returns 0 on null arguments instead.
     */
    @Override
    public Double findPrecoMedioProduto(Produto produto, Empresa empresa, Date dataSaldo,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        SaldoEstoqueGeralBasico saldo = daoSaldoEstoque.findSaldoProdutoUnicoBasico(produto.getIdentificador(), dataSaldo,
                empresa.getIdentificador(), EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                tipoEstoqueCentroEstoque, idParceiro);
        // A missing balance row yields 0.0, so callers cannot tell "no stock history" apart from a
        // zero average price.
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0d;
    }

    /**
     * Uses the same fixed filters as the entity overload above but takes raw ids, so null ids are
     * forwarded to the DAO instead of failing here. getMovimentacoes calls this overload once for
     * each distinct product and date.
     */
    @Override
    public Double findPrecoMedioProduto(Long idProduto, Long idEmpresa, Date dataSaldo,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        SaldoEstoqueGeralBasico saldo = daoSaldoEstoque.findSaldoProdutoUnicoBasico(idProduto, dataSaldo, idEmpresa,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                tipoEstoqueCentroEstoque, idParceiro);
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0d;
    }

    /**
     * Fully parameterised average-price lookup by id; every filter comes from the caller and a
     * missing balance returns 0.0. The three-argument findPrecoMedioIdProduto below calls it with
     * default own-stock filters.
     */
    @Override
    public Double findPrecoMedioIdProduto(Long idProduto, Long idEmpresa, Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        SaldoEstoqueGeralBasico saldo = daoSaldoEstoque.findSaldoProdutoUnicoBasico(idProduto, dataSaldo,
                idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0d;
    }

    /**
     * Entity counterpart of the overload above; produto and empresa are dereferenced directly, so
     * a null argument throws NullPointerException before any query runs.
     */
    @Override
    public Double findPrecoMedioIdProduto(
            Produto produto,
            Empresa empresa,
            Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        SaldoEstoqueGeralBasico saldo = daoSaldoEstoque.findSaldoProdutoUnicoBasico(produto.getIdentificador(),
                dataSaldo, empresa.getIdentificador(), tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0d;
    }

    /**
     * Unwraps all three entities without null checks and delegates to the id-based overload, so
     * produto, gradeCor and empresa must all be non-null.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoGradeCor(Produto produto, GradeCor gradeCor, Date dataSaldo,
            Empresa empresa, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        return findSaldoGradeCor(produto.getIdentificador(), gradeCor.getIdentificador(), dataSaldo, empresa.getIdentificador(),
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    @Override
    public SaldoEstoqueGeralBasico findSaldoGradeCor(
            Long produto,
            Long gradeCor,
            Date dataSaldo,
            Long empresa,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        // The DAO expects the company id before the grade id, the reverse of this method's
        // signature; swapping them would silently query the wrong rows.
        return daoSaldoEstoque.findSaldoProdutoPorGradeUnicoBasico(produto, dataSaldo, empresa, gradeCor, tipoSaldo, tipoQtde,
                tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Routes through findSaldoGradeCor with the type forced to TIPO_CENTRO_ESTOQUE_PROPRIO and a
     * null partner id, so callers cannot widen the query to third-party stock.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoGradeCorProprio(Long idProduto, Long idGrade, Date dataSaldo,
            Long idEmpresa, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade) {
        // Considera somente centros de estoque do tipo proprio.
        return findSaldoGradeCor(idProduto, idGrade, dataSaldo, idEmpresa,
                tipoSaldo, tipoQtde, tipoCarregamento,
                tipoDisponibilidade, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * Unlike the overload above, this goes straight to a DAO overload that also takes a stock
     * centre id, placed after the grade id. The type is forced to TIPO_CENTRO_ESTOQUE_PROPRIO and
     * the partner id is null.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoGradeCorProprio(Long idProduto, Long idGrade, Date dataSaldo, Long idEmpresa,
            Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade) {
        // Considera somente centros de estoque do tipo proprio.
        return daoSaldoEstoque.findSaldoProdutoPorGradeUnicoBasico(idProduto, dataSaldo, idEmpresa, idGrade,
                idCentroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * Range query returning full SaldoEstoqueGeral rows; each initial/final pair is forwarded as a
     * pair. The DAO signature places the date and the company range before the grade range.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoIdGradeCorLista(
            Long idProdutoInicial,
            Long idProdutoFinal,
            Long idGradeCorInicial,
            Long idGradeCorFinal,
            Date dataSaldo,
            Long empresaInicial,
            Long empresaFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGrade(idProdutoInicial, idProdutoFinal, dataSaldo, empresaInicial, empresaFinal,
                idGradeCorInicial, idGradeCorFinal, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Own-stock list by product and company range: both grade bounds and the partner id are passed
     * as null, and the type is fixed to TIPO_CENTRO_ESTOQUE_PROPRIO.
     */
    public List<SaldoEstoqueGeral> findSaldoIdGradeCorListaProprio(Long idProdutoInicial, Long idProdutoFinal, Date dataSaldo,
            Long empresaInicial, Long empresaFinal, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade) {
        return daoSaldoEstoque.findSaldoProdutoPorGrade(idProdutoInicial, idProdutoFinal, dataSaldo, empresaInicial,
                empresaFinal, null, null, tipoSaldo, tipoQtde,
                tipoCarregamento, tipoDisponibilidade, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * The grade id is passed as null, so this reads a product's own-stock balance in one stock
     * centre without narrowing to a grade.
     */
    public SaldoEstoqueGeralBasico findSaldoGradeCorCentroEstoqueProprio(Long idProduto, Date dataSaldo,
            Long idEmpresa, Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(idProduto, dataSaldo, idEmpresa, null,
                idCentroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * Basic-row variant of findSaldoIdGradeCorLista returning SaldoEstoqueGeralBasico; the
     * arguments are reordered into the DAO's order, with the date and company range before the
     * grade range.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorListaBasico(Long idProdutoInicial,
            Long idProdutoFinal, Long idGradeCorInicial, Long idGradeCorFinal, Date dataSaldo,
            Long empresaInicial, Long empresaFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeBasico(idProdutoInicial, idProdutoFinal, dataSaldo, empresaInicial, empresaFinal,
                idGradeCorInicial, idGradeCorFinal, tipoSaldo, tipoQtde, tipoCarregamento,
                tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Null-tolerant: a null produto or empresa becomes a null id sent to the DAO rather than an
     * exception.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoProdutoBasico(
            Produto produto,
            Empresa empresa,
            Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProduto = (produto != null) ? produto.getIdentificador() : null;
        Long idEmpresa = (empresa != null) ? empresa.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoProdutoUnicoBasico(idProduto, dataSaldo,
                idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Converts each entity bound to its id (a null stays null) and reuses the id overload, so both
     * entry points end in the same DAO call.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoProdutoLista(
            Produto produtoInicial,
            Produto produtoFinal,
            Empresa empresaInicial,
            Empresa empresaFinal,
            Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProdutoInicial = (produtoInicial != null) ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = (produtoFinal != null) ? produtoFinal.getIdentificador() : null;
        Long idEmpresaInicial = (empresaInicial != null) ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = (empresaFinal != null) ? empresaFinal.getIdentificador() : null;
        return findSaldoProdutoLista(idProdutoInicial, idProdutoFinal, idEmpresaInicial, idEmpresaFinal, dataSaldo,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Final hop of findSaldoProdutoLista; the DAO takes the date before the company range, unlike
     * this signature.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoProdutoLista(
            Long idProdutoInicial,
            Long idProdutoFinal,
            Long idEmpresaInicial,
            Long idEmpresaFinal,
            Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProduto(idProdutoInicial, idProdutoFinal, dataSaldo, idEmpresaInicial, idEmpresaFinal,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Same null-tolerant unwrapping as findSaldoProdutoLista, but calls the DAO directly for the
     * basic row type instead of going through an id overload.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoListaBasico(
            Produto produtoInicial,
            Produto produtoFinal,
            Date dataSaldo,
            Empresa empresaInicial,
            Empresa empresaFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProdutoInicial = (produtoInicial != null) ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = (produtoFinal != null) ? produtoFinal.getIdentificador() : null;
        Long idEmpresaInicial = (empresaInicial != null) ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = (empresaFinal != null) ? empresaFinal.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoProdutoBasico(idProdutoInicial, idProdutoFinal, dataSaldo, idEmpresaInicial, idEmpresaFinal,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Every entity is optional here; a null one is forwarded as a null id. The DAO receives the
     * company before the grade and the grade before the stock centre.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoGradeCorCentroEstoque(
            Produto produto,
            GradeCor gradeCor,
            Date dataSaldo,
            Empresa empresa,
            CentroEstoque centroEstoque,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProduto = (produto != null) ? produto.getIdentificador() : null;
        Long idCentroEstoque = (centroEstoque != null) ? centroEstoque.getIdentificador() : null;
        Long idGradeCor = (gradeCor != null) ? gradeCor.getIdentificador() : null;
        Long idEmpresa = (empresa != null) ? empresa.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(idProduto, dataSaldo, idEmpresa, idGradeCor,
                idCentroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Grade bounds are the exception in this method. When missing they default to 0 and 999999999
     * rather than null, while product, centre and company bounds stay null. For example,
     * gradeInicial null and gradeFinal with id 42 send the range 0 to 42.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoGradeCorCentroEstoqueLista(
            Produto produtoInicial,
            Produto produtoFinal,
            GradeCor gradeInicial,
            GradeCor gradeFinal,
            Date dataSaldo,
            Empresa empresaInicial,
            Empresa empresaFinal,
            CentroEstoque centroInicial,
            CentroEstoque centroFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProdutoInicial = (produtoInicial != null) ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = (produtoFinal != null) ? produtoFinal.getIdentificador() : null;
        Long idCentroEstoqueInicial = (centroInicial != null) ? centroInicial.getIdentificador() : null;
        Long idCentroEstoqueFinal = (centroFinal != null) ? centroFinal.getIdentificador() : null;
        // longValue() unboxes the identifier before it is boxed back to Long, so a grade object
        // whose identifier is null throws NullPointerException here.
        Long idGradeCorInicial = (gradeInicial != null) ? gradeInicial.getIdentificador().longValue() : 0l;
        Long idGradeCorFinal = (gradeFinal != null) ? gradeFinal.getIdentificador().longValue() : 999999999l;
        Long idEmpresaInicial = (empresaInicial != null) ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = (empresaFinal != null) ? empresaFinal.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueBasico(idProdutoInicial, idProdutoFinal, dataSaldo,
                idEmpresaInicial, idEmpresaFinal, idGradeCorInicial, idGradeCorFinal, idCentroEstoqueInicial, idCentroEstoqueFinal,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Id-based twin of the method above but with no defaults: a null grade bound reaches the DAO
     * as null instead of 0 or 999999999.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorCentroEstoqueLista(
            Long idProdutoInicial, Long idProdutoFinal,
            Long idGradeCorInicial, Long idGradeCorFinal,
            Date dataSaldo, Long idEmpresaInicial,
            Long idEmpresaFinal, Long idCentroEstoqueInicial,
            Long idCentroEstoqueFinal, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueBasico(idProdutoInicial, idProdutoFinal, dataSaldo,
                idEmpresaInicial, idEmpresaFinal, idGradeCorInicial, idGradeCorFinal, idCentroEstoqueInicial,
                idCentroEstoqueFinal, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Product balance in one stock centre across grades, with the grade id passed as null. Unlike
     * findSaldoGradeCorCentroEstoqueProprio, the caller chooses the own/third-party type and the
     * partner.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoIdProdutoIdCentroEstoque(Long idProduto, Long idEmpresa, Long idCentroEstoque, Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(idProduto, dataSaldo, idEmpresa, null,
                idCentroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Product, grade, lot and centre may be null, but empresa is dereferenced directly and must be
     * non-null.
     */
    @Override
    public SaldoEstoqueGeral findSaldoGradeCentroEstoqueLote(Produto produto, GradeCor grade, Date data,
            Empresa empresa, LoteFabricacao lote, CentroEstoque centro, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        Long idProduto = (produto != null) ? produto.getIdentificador() : null;
        Long idCentroEstoque = (centro != null) ? centro.getIdentificador() : null;
        Long idGradeCor = (grade != null) ? grade.getIdentificador() : null;
        Long idLote = (lote != null) ? lote.getIdentificador() : null;
        return findSaldoGradeCentroEstoqueLote(idProduto, idGradeCor, data, empresa.getIdentificador(), idLote, idCentroEstoque,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Turns single values into one-value ranges by passing each id as both its lower and upper
     * bound; for example idProduto 10 gives the range 10 to 10. The lot stays a single value, and
     * the DAO's single-row query returns one SaldoEstoqueGeral.
     */
    @Override
    public SaldoEstoqueGeral findSaldoGradeCentroEstoqueLote(Long idProduto, Long idGradeCor, Date data, Long idEmpresa,
            Long idLote, Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteUnico(
                idProduto, idProduto,
                data,
                idEmpresa, idEmpresa,
                idCentroEstoque, idCentroEstoque,
                idGradeCor, idGradeCor,
                idLote,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Here the balance-type enums come last in the signature but sit between the lot and the
     * availability filter in the DAO call; reorder carefully when changing either side.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(
            Produto produtoInicial,
            Produto produtoFinal,
            GradeCor gradeInicial,
            GradeCor gradeFinal,
            Date data,
            Empresa empresaInicial,
            Empresa empresaFinal,
            LoteFabricacao lote,
            CentroEstoque centroInicial,
            CentroEstoque centroFinal,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        Long idProdutoInicial = (produtoInicial != null) ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = (produtoFinal != null) ? produtoFinal.getIdentificador() : null;
        Long idCentroEstoqueInicial = (centroInicial != null) ? centroInicial.getIdentificador() : null;
        Long idCentroEstoqueFinal = (centroFinal != null) ? centroFinal.getIdentificador() : null;
        Long idGradeCorInicial = (gradeInicial != null) ? gradeInicial.getIdentificador() : null;
        Long idGradeCorFinal = (gradeFinal != null) ? gradeFinal.getIdentificador() : null;
        Long idEmpresaInicial = (empresaInicial != null) ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = (empresaFinal != null) ? empresaFinal.getIdentificador() : null;
        Long idLote = (lote != null) ? lote.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProdutoInicial, idProdutoFinal, data,
                idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial,
                idGradeCorFinal, idLote, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Id-based version; the stock centre range comes before the grade range in the DAO call, the
     * reverse of this signature.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(Long idProdutoInicial, Long idProdutoFinal,
            Long idGradeCorInicial, Long idGradeCorFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
            Long idLote, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProdutoInicial, idProdutoFinal, data,
                idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial,
                idGradeCorFinal, idLote, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Basic-row variant with the same null-tolerant unwrapping; a null lot is forwarded as a null
     * lot id.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Produto produtoInicial,
            Produto produtoFinal, GradeCor gradeInicial, GradeCor gradeFinal, Date data, Empresa empresaInicial,
            Empresa empresaFinal, LoteFabricacao lote, CentroEstoque centroInicial, CentroEstoque centroFinal,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        Long idProdutoInicial = (produtoInicial != null) ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = (produtoFinal != null) ? produtoFinal.getIdentificador() : null;
        Long idCentroEstoqueInicial = (centroInicial != null) ? centroInicial.getIdentificador() : null;
        Long idCentroEstoqueFinal = (centroFinal != null) ? centroFinal.getIdentificador() : null;
        Long idGradeCorInicial = (gradeInicial != null) ? gradeInicial.getIdentificador() : null;
        Long idGradeCorFinal = (gradeFinal != null) ? gradeFinal.getIdentificador() : null;
        Long idEmpresaInicial = (empresaInicial != null) ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = (empresaFinal != null) ? empresaFinal.getIdentificador() : null;
        Long idLote = (lote != null) ? lote.getIdentificador() : null;
        return daoSaldoEstoque.findSaldoGradeCentroEstoqueLoteListaBasico(idProdutoInicial, idProdutoFinal, data,
                idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial,
                idGradeCorFinal, idLote, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * The parameter names differ (idGradeInicial, idCentroInicial) but fill the same DAO positions
     * as in findSaldoGradeCentroEstoqueLoteLista.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Long idProdutoInicial, Long idProdutoFinal,
            Long idGradeInicial, Long idGradeFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
            Long idLote, Long idCentroInicial, Long idCentroFinal, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        return daoSaldoEstoque.findSaldoGradeCentroEstoqueLoteListaBasico(idProdutoInicial, idProdutoFinal, data,
                idEmpresaInicial, idEmpresaFinal, idCentroInicial, idCentroFinal, idGradeInicial,
                idGradeFinal, idLote, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Runs the basic lot query through the id overload, then maps each row to
     * DTOSaldoEstoqueGeralBasico with the inherited buildToDTOGeneric.
     */
    public List<DTOSaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasicoDTO(Long idProdutoInicial, Long idProdutoFinal,
            Long idGradeInicial, Long idGradeFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
            Long idLote, Long idCentroInicial, Long idCentroFinal, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        List<SaldoEstoqueGeralBasico> ret = findSaldoGradeCentroEstoqueLoteListaBasico(idProdutoInicial, idProdutoFinal, idGradeInicial, idGradeFinal,
                data, idEmpresaInicial, idEmpresaFinal, idLote,
                idCentroInicial, idCentroFinal, tipoDisponibilidade,
                tipoEstoqueCentroEstoque, idParceiro, tipoSaldo, tipoQtde, tipoCarregamento);

        return buildToDTOGeneric(ret, DTOSaldoEstoqueGeralBasico.class);
    }

    /**
     * Adds especie, subespecie, localizacao and fabricante ranges to the lot query. The DAO takes
     * these after the balance-type enums and before the availability filter, and takes dataSaldo
     * after the product range.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteParamAdicLista(
            Date dataSaldo,
            Long idProdutoInicial,
            Long idProdutoFinal,
            Long idCentroEstoqueInicial,
            Long idCentroEstoqueFinal,
            Long idGradeCorInicial,
            Long idGradeCorFinal,
            Long idEmpresaInicial,
            Long idEmpresaFinal,
            Long idLote,
            Long idEspecieInicial,
            Long idEspecieFinal,
            Long idSubEspecieInicial,
            Long idSubEspecieFinal,
            Long idLocalizacaoInicial,
            Long idlocalizacaoFinal,
            Long idFabricanteInicial,
            Long idFabricanteFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(idProdutoInicial, idProdutoFinal, dataSaldo,
                idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial, idGradeCorFinal,
                idLote, tipoSaldo, tipoQtde, tipoCarregamento, idEspecieInicial, idEspecieFinal, idSubEspecieInicial, idSubEspecieFinal,
                idLocalizacaoInicial, idlocalizacaoFinal, idFabricanteInicial, idFabricanteFinal, tipoDisponibilidade,
                tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Same query with paging: firstResult and maxResult are appended to the DAO call, while the
     * overload above passes neither.
     */
    @Override
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteParamAdicLista(
            Date dataSaldo,
            Long idProdutoInicial,
            Long idProdutoFinal,
            Long idCentroEstoqueInicial,
            Long idCentroEstoqueFinal,
            Long idGradeCorInicial,
            Long idGradeCorFinal,
            Long idEmpresaInicial,
            Long idEmpresaFinal,
            Long idLote,
            Long idEspecieInicial,
            Long idEspecieFinal,
            Long idSubEspecieInicial,
            Long idSubEspecieFinal,
            Long idLocalizacaoInicial,
            Long idlocalizacaoFinal,
            Long idFabricanteInicial,
            Long idFabricanteFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro, Integer firstResult, Integer maxResult) {
        return daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(idProdutoInicial, idProdutoFinal, dataSaldo,
                idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial, idGradeCorFinal,
                idLote, tipoSaldo, tipoQtde, tipoCarregamento, idEspecieInicial, idEspecieFinal, idSubEspecieInicial, idSubEspecieFinal,
                idLocalizacaoInicial, idlocalizacaoFinal, idFabricanteInicial, idFabricanteFinal, tipoDisponibilidade,
                tipoEstoqueCentroEstoque, idParceiro, firstResult, maxResult);
    }
  
    /**
     * Returns untyped Map rows; every range bound, tipoPesquisa, the company and the filters pass
     * through in the same order as this signature.
     */
    @Override
    public List<Map> getSaldoEstProprioDisponivelBasico(
            Date dataSaldo,
            Long produtoInicial,
            Long produtoFinal,
            Long especieInicial,
            Long especieFinal,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Long centroEstInicial,
            Long centroEstFinal,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Long localizacaoInicial,
            Long localizacaoFinal,
            Long gradeInicial,
            Long gradeFinal,
            Integer tipoProdutoInicial,
            Integer tipoProdutoFinal,
            Short tipoPesquisa,
            Long idEmpresa,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {

        return daoSaldoEstoque.getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceirosBasico(dataSaldo,
                produtoInicial, produtoFinal,
                especieInicial, especieFinal,
                subEspecieInicial, subEspecieFinal,
                centroEstInicial, centroEstFinal,
                fabricanteInicial, fabricanteFinal,
                localizacaoInicial, localizacaoFinal,
                gradeInicial, gradeFinal,
                tipoProdutoInicial, tipoProdutoFinal, tipoPesquisa, idEmpresa, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Shortcut for the average price of own stock: product-level balance, all quantities, values
     * only, every availability, TIPO_CENTRO_ESTOQUE_PROPRIO and no partner. Falls back to 0.0 like
     * the full overload it calls.
     */
    @Override
    public Double findPrecoMedioIdProduto(Long idProduto, Long idEmpresa, Date dataSaldo) {
        return findPrecoMedioIdProduto(idProduto, idEmpresa, dataSaldo,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * Id-based twin of findSaldoProdutoBasico; the ids go straight to the DAO, which takes the
     * date before the company id.
     */
    @Override
    public SaldoEstoqueGeralBasico findSaldoProdutoBasico(Long idProduto, Long idEmpresa, Date dataSaldo, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoUnicoBasico(idProduto, dataSaldo, idEmpresa,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * The ids pass through unchanged; the entity overload findSaldoProdutoListaBasico produces
     * these same ids before calling the same DAO method.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoListaBasico(Long idProdutoInicial, Long idProdutoFinal, Date dataSaldo,
            Long idEmpresaInicial, Long idEmpresaFinal, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        return daoSaldoEstoque.findSaldoProdutoBasico(idProdutoInicial, idProdutoFinal, dataSaldo, idEmpresaInicial, idEmpresaFinal,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Basic product list mapped to DTOSaldoEstoqueGeralBasico through buildToDTOGeneric after the
     * id query returns.
     */
    public List<DTOSaldoEstoqueGeralBasico> findSaldoProdutoListaBasicoDTO(
            Long idProdutoInicial,
            Long idProdutoFinal,
            Date dataSaldo,
            Long idEmpresaInicial,
            Long idEmpresaFinal,
            EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque,
            Long idParceiro) {
        List<SaldoEstoqueGeralBasico> res = findSaldoProdutoListaBasico(idProdutoInicial, idProdutoFinal, dataSaldo,
                idEmpresaInicial, idEmpresaFinal, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
        return buildToDTOGeneric(res, DTOSaldoEstoqueGeralBasico.class);
    }

    /**
     * Null-tolerant average price: when produto or empresa is null it returns 0.0 without
     * querying; otherwise a missing balance also yields 0.0.
     */
    public Double findPrecoMedioProduto(Produto produto, Empresa empresa, Date dataSaldo,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        if (produto != null && empresa != null) {
            SaldoEstoqueGeralBasico saldo = daoSaldoEstoque.findSaldoProdutoUnicoBasico(produto.getIdentificador(), dataSaldo,
                    empresa.getIdentificador(), tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
            if (saldo != null) {
                return saldo.getValorMedio();
            }
            return 0d;
        }
        return 0d;
    }

    public List<SaldoEstoqueGeralBasico> findSaldosProdAltTab(Date dataSaldo, Date lastSinc, Long idCentroEstoque, Long idEmpresa, Long idTabPrecoBase) {
        // Any filtering on lastSinc and idTabPrecoBase happens in the DAO query; this method only
        // forwards the arguments.
        return daoSaldoEstoque.findSaldosProdAltTab(dataSaldo, lastSinc, idCentroEstoque, idEmpresa, idTabPrecoBase);
    }

    /**
     * Returns untyped HashMap rows; tipoEstoque is a raw Short code here rather than the enum the
     * other methods use.
     */
    public List<HashMap> findSaldosEstoqueTerceiros(Long idPessoaInicial, Long idPessoaFinal, Short tipoEstoque, Date dataSaldo, Long idEmpresa, Long idProduto, Long idTipoMovimento) {
        return daoSaldoEstoque.findSaldosEstoqueTerceiros(idPessoaInicial, idPessoaFinal, tipoEstoque, dataSaldo, idEmpresa, idProduto, idTipoMovimento);
    }

    /**
     * Pass-through to the DAO with the same untyped rows and raw Short type code as
     * findSaldosEstoqueTerceiros.
     */
    public List<HashMap> getNotasByFornecedorTipoEstoque(Long idPessoa, Short tipoEstoque, Date dataInicial, Date dataFinal, Long idEmpresa, Long idProduto, Long idTipoMovimento) {
        return daoSaldoEstoque.getNotasByFornecedorTipoEstoque(idPessoa, tipoEstoque, dataInicial, dataFinal, idEmpresa, idProduto, idTipoMovimento);
    }

    /**
     * Resolves the product's main grade first, then asks the DAO for the best lot of that grade.
     * The produto argument reaches only the grade service, not the DAO.
     */
    public LoteFabricacao findMelhorLoteFabricacaoByGradePrincipal(Date dataSaldo, Produto produto, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        GradeCor gradePrincipal = serviceGradeCorImpl.getGradePrincipalbyProduto(produto);
        return daoSaldoEstoque.findMelhorLote(gradePrincipal, dataSaldo, empresa, tipoCentroEstPropTerc);
    }

    /**
     * Lists lots with a positive lot-level balance at the current time (new Date()), optionally
     * within one stock centre. Each id is sent as a one-value range with equal lower and upper
     * bounds. The lots of the matching rows are collected in DAO order; rows without a lot are
     * skipped, and lots are not de-duplicated. The result is an empty list rather than null when
     * nothing matches.
     */
    public List<LoteFabricacao> findLotesAbertosPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa, CentroEstoque centroEstoque) {
        // With no product but a grade, the product is taken from the grade, which requires
        // gradeCor.getProdutoGrade() to be non-null.
        if (produto == null && gradeCor != null) {
            produto = gradeCor.getProdutoGrade().getProduto();
        }
        // Defaults to own stock; when a centre is given, its own type code replaces the default
        // through EnumConstCentroEstTipoPropTerc.get, so the query matches that centre's kind.
        EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        if (!isNull(centroEstoque)) {
            tipoCentroEstPropTerc = EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros());
        }
        Long idProduto = (produto != null) ? produto.getIdentificador() : null;
        Long idGrade = (gradeCor != null) ? gradeCor.getIdentificador() : null;
        Long idEmpresa = (empresa != null) ? empresa.getIdentificador() : null;
        Long idCentroEstoque = (centroEstoque != null) ? centroEstoque.getIdentificador() : null;
        // A null lot means no lot filter. TIPO_SALDO_LOTE_FABRICACAO, TIPO_SALDO_QTQ_MAIOR_0 and
        // TIPO_SALDO_QTQ_VLR_SOMENTE_QTD request lot-level rows with quantity above zero and
        // quantities only.
        List<SaldoEstoqueGeral> saldos = daoSaldoEstoque.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto,
                idProduto, new Date(),
                idEmpresa, idEmpresa,
                idCentroEstoque, idCentroEstoque,
                idGrade, idGrade,
                null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                tipoCentroEstPropTerc, null);
        List<LoteFabricacao> lotes = new ArrayList<>();
        if (saldos != null) {
            saldos.forEach((i) -> {
                if (!isNull(i.getLoteFabricacao())) {
                    lotes.add(i.getLoteFabricacao());
                }
            });
        }
        return lotes;
    }

    /**
     * Picks the lot source by centre: without a centre it calls findLotesAbertos on own stock,
     * with one it calls findLotesAbertosPorCentroEstoque. gradeCor and its getProdutoGrade() must
     * be non-null. A null or empty result throws ExceptionObjectNotFound with code E.ERP.289.001
     * and the product and company as arguments, so a normal return always holds at least one lot.
     */
    public List<LoteFabricacao> getLotesByGradeCentroEstoqueEmpresa(GradeCor gradeCor, CentroEstoque centroEstoque, Empresa emp) {
        List<LoteFabricacao> list = null;
        if (isNull(centroEstoque)) {
            list = findLotesAbertos(gradeCor.getProdutoGrade().getProduto(),
                    gradeCor, emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO);
        } else {
            list = findLotesAbertosPorCentroEstoque(gradeCor.getProdutoGrade().getProduto(),
                    gradeCor, emp, centroEstoque);
        }
        if (!isNull(list) && !list.isEmpty()) {
            return list;
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.289.001", new Object[]{gradeCor.getProdutoGrade().getProduto(), emp}));
    }

    /**
     * Values entry and exit quantities at the average price in three passes: collect distinct
     * product/date keys, look up each key's own-stock average price once, then write VALOR_ENTRADA
     * and VALOR_SAIDA into every row. The returned list holds the same HashMap objects the DAO
     * returned, modified in place, with the quantity columns turned from BigDecimal into double.
     */
    public List<HashMap> getMovimentacoes(Date dataIn, Date dataFim, Long idEmpresa, Short filtrarProduto,
            Long idProdutoInicial, Long idProdutoFinal, Short tipoCentroEstPropTerc, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal) {
        List<HashMap> lista = daoSaldoEstoque.getMovimentacoesEntradaSaidaPorPeriodoAndGradeQuantitativo(dataIn, dataFim, idEmpresa, filtrarProduto,
                idProdutoInicial, idProdutoFinal, tipoCentroEstPropTerc, idCentroEstoqueInicial, idCentroEstoqueFinal);

        // Maps keys of the form idProduto|epochMillis to their Double average price.
        Map precosMediosCache = new HashMap<>();
        Set<String> chavesPreco = new HashSet<>();
        // lista must be non-null, and every row needs a Number in ID_PRODUTO and a non-null Date
        // in DATA_SALDO; otherwise a ClassCastException or NullPointerException is thrown.
        for (HashMap h : lista) {
            Long idProduto = ((Number) h.get("ID_PRODUTO")).longValue();
            Date dataSaldoProd = (Date) h.get("DATA_SALDO");
            // Keying on milliseconds means two rows share a price only when both the product and
            // the exact instant match; for example, product 7 at millis 1000 gives 7|1000.
            String chave = idProduto + "|" + dataSaldoProd.getTime();
            chavesPreco.add(chave);
        }

        // One price query per distinct key, not per row: 50 rows covering 3 products on one
        // identical date cost only 3 queries.
        for (String chave : chavesPreco) {
            // split takes a regular expression, so the pipe must be escaped. A Long never prints a
            // pipe, so each key splits into exactly two parts.
            String[] partes = chave.split("\\|");
            Long idProduto = Long.valueOf(partes[0]);
            Date dataSaldoProd = new Date(Long.parseLong(partes[1]));
            Double precoMedio = findPrecoMedioProduto(idProduto, idEmpresa,
                    dataSaldoProd, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
            precosMediosCache.put(chave, precoMedio);
        }

        List<HashMap> retorno = new ArrayList<>();
        for (HashMap h : lista) {
            Long idProduto = ((Number) h.get("ID_PRODUTO")).longValue();
            Date dataSaldoProd = (Date) h.get("DATA_SALDO");
            String chavePreco = idProduto + "|" + dataSaldoProd.getTime();

            // The second pass filled every key, and the key here is built the same way, so the 0.0
            // default is reached only if the two key formats ever diverge.
            Double precoMedio = (Double) precosMediosCache.getOrDefault(chavePreco, 0.0d);

            BigDecimal entrada = (BigDecimal) h.get("QUANTIDADE_ENTRADA");
            BigDecimal saida = (BigDecimal) h.get("QUANTIDADE_SAIDA");
            // Both quantity columns must hold non-null BigDecimal values; converting to double can
            // lose precision for values with many digits.
            double qtdEntrada = entrada.doubleValue();
            double qtdSaida = saida.doubleValue();

            // Example: price 2.5 with QUANTIDADE_ENTRADA 4 and QUANTIDADE_SAIDA 1 gives
            // VALOR_ENTRADA 10.0 and VALOR_SAIDA 2.5.
            h.put("VALOR_ENTRADA", precoMedio * qtdEntrada);
            h.put("VALOR_SAIDA", precoMedio * qtdSaida);
            // Overwriting the quantities changes the type callers see in these columns from
            // BigDecimal to Double.
            h.put("QUANTIDADE_ENTRADA", qtdEntrada);
            h.put("QUANTIDADE_SAIDA", qtdSaida);

            retorno.add(h);
        }

        return retorno;
    }

    public List<HashMap> dadosRelatorioConfEstoque(Long idProdInicial, Long idProdFinal, Date dataSaldo, Long idLocalizacaoInicial,
            Long idLocalizacaoFinal, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal, Long idFabricanteInicial,
            Long idFabricanteFinal, Long idEspecieInicial, Long idEspecieFinal, Long idSubEspecieInicial, Long idSubEspecieFinal,
            Long idGradeCorInicial, Long idGradeCorFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Long idEmpresa,
            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque) {
        // All range bounds, the tipoProduto bounds, the company and the own/third-party type reach
        // the DAO in the same order as this signature.
        return daoSaldoEstoque.dadosRelatorioConfEstoque(idProdInicial, idProdFinal, dataSaldo, idLocalizacaoInicial, idLocalizacaoFinal,
                idCentroEstoqueInicial, idCentroEstoqueFinal, idFabricanteInicial, idFabricanteFinal, idEspecieInicial, idEspecieFinal,
                idSubEspecieInicial, idSubEspecieFinal, idGradeCorInicial, idGradeCorFinal, tipoProdutoInicial, tipoProdutoFinal,
                idEmpresa, tipoEstoqueCentroEstoque);
    }

    public List<HashMap> getProdutosSemMovimentacoes(Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Date dataInicial) {
        // Pass-through; filtrarProduto is a raw Short flag that the DAO interprets along with the
        // product range and start date.
        return daoSaldoEstoque.getProdutosSemMovimentacoes(filtrarProduto, idProdutoInicial, idProdutoFinal, dataInicial);
    }

    public List<HashMap> getProdutosMovimentosDataInicialFinalEmpresas(GradeCor gradeCor, Date dataInicial, Date dataFinal, List<Empresa> empresas) {
        // The company list and grade go to the DAO unchanged; no null or empty-list check is made
        // here.
        return daoSaldoEstoque.getProdutosMovimentosDataInicialFinalEmpresas(gradeCor, dataInicial, dataFinal, empresas);
    }

    /**
     * The product bounds are primitive long, so unlike the other range methods they cannot be null
     * and callers must supply real bounds.
     */
    public List<SaldoEstoqueGeralDetBasico> findSaldoTodosProdutosProprioNCMInicialFinal(Date dataConsultaEstoque, List<Map> ncms, Empresa emp, long idProdInicial, long idProdFinal, EnumConstCentroEstTipoPropTerc tipoCentroEstoque) {
        return daoSaldoEstoque.findSaldoTodosProdutosProprioNCMInicialFinal(dataConsultaEstoque, ncms, emp, idProdInicial, idProdFinal, tipoCentroEstoque);
    }

    public List<SaldoEstoqueGeralBasico> findSaldoEstoqueBasico(SaldoEstoqueParams params) {
        // SaldoEstoqueParams bundles every filter; this and the next two methods differ only in
        // the row type the DAO returns.
        return daoSaldoEstoque.findSaldoEstoqueGeralBasico(params);
    }

    public List<SaldoEstoqueGeral> findSaldoEstoque(SaldoEstoqueParams params) {
        return daoSaldoEstoque.findSaldoEstoqueGeral(params);
    }

    public List<SaldoEstoqueGeralDetBasico> findSaldoEstoqueDetBasico(SaldoEstoqueParams params) {
        return daoSaldoEstoque.findSaldoEstoqueDetBasico(params);
    }

    public List<HashMap> findProdutosRessuprimentoEstoque(Date dataRessuprimento, Fabricante fabricante, Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, ClassificacaoAnaliseEstoque classificacao, Empresa empresa, Short tipoProduto, Short tipoCentroEstoquePropTerc) {
        // Takes entities and a raw Short type code; every argument goes to the DAO unchanged,
        // without null checks.
        return daoSaldoEstoque.findProdutosRessuprimentoEstoque(dataRessuprimento, fabricante, especie, subEspecie, grupoProdutos, classificacao, empresa, tipoProduto, tipoCentroEstoquePropTerc);
    }

    public List getSaldoProdutoNecessidadeCompraProduto(Date data,
            Long produtoInicial, Long produtoFinal,
            Long especieInicial, Long especieFinal,
            Long subEspecieInicial, Long subEspecieFinal,
            Long centroEstInicial, Long centroEstFinal,
            Long fabricanteInicial, Long fabricanteFinal,
            Long gradeInicial, Long gradeFinal,
            Long idGrupoProdutos,
            Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
            Long idEmpresa, Short produtosSemMovimentacao,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
            EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {

        // Returns a raw List whose row type is set by the DAO; all bounds and enum filters pass
        // through in the same order as this signature.
        return daoSaldoEstoque.getSaldoProdutoNecessidadeCompraProduto(data,
                produtoInicial, produtoFinal,
                especieInicial, especieFinal,
                subEspecieInicial, subEspecieFinal,
                centroEstInicial, centroEstFinal,
                fabricanteInicial, fabricanteFinal,
                gradeInicial, gradeFinal,
                idGrupoProdutos,
                tipoProdutoInicial, tipoProdutoFinal, tipoPesquisa,
                idEmpresa, produtosSemMovimentacao,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoCentroEstPropTerc
        );
    }

    /**
     * Returns the quantity of own, available stock for one product at the order date. The company
     * is resolved first, then the product. An unknown product raises the checked
     * ExceptionValidacaoDados; after that, a null or non-positive dataPedido raises the runtime
     * ExceptionInvalidDataRuntime. When both are invalid, the product error wins.
     */
    public Double getSaldoEstoqueItem(Long produto, Long dataPedido, CapsEmpresa capsEmpresa) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        Produto prod = serviceProdutoImpl.get(produto);

        if (isNull(prod)) {
            throw new ExceptionValidacaoDados("E.ERP.0065.003");
        }
        // new Date(long) reads dataPedido as milliseconds since the epoch; 0 and negative values
        // are rejected, so the epoch instant itself is refused.
        if (isNull(dataPedido) || dataPedido <= 0) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.0287.001"));
        }
        // Uses a product-level balance, every quantity, a full quantity-and-value load, available
        // centres only, own stock and no partner; a missing row makes the method return 0.0.
        SaldoEstoqueGeralBasico saldo = findSaldoProdutoBasico(prod, empresa, new Date(dataPedido), EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
        if (saldo != null) {
            return saldo.getQuantidade();
        }
        return 0d;
    }

}
