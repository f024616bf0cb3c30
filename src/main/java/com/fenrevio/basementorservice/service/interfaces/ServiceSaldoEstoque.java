/*
 * Declares the lookups for stock positions: lists of LoteFabricacao for a GradeCor and Empresa,
 * single or listed SaldoEstoqueGeral and SaldoEstoqueGeralBasico results at a Date, average prices
 * as Double, and one void reprocessing call. Most lookups come in pairs of overloads. One takes
 * model objects (Produto, GradeCor, Empresa, CentroEstoque, LoteFabricacao) and the other takes
 * their Long ids in their place. Nearly every balance query carries the same block of selectors:
 * EnumConstSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr,
 * EnumConstCentroEstDisponibilidade and EnumConstCentroEstTipoPropTerc, plus a trailing optional
 * Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Declarations run from lot lookups through reprocessing, average price, and balances by GradeCor,
 * Produto, CentroEstoque and lot, to the paged lists, with one more average-price overload at the
 * end.
 */
public interface ServiceSaldoEstoque {

    /**
     * Shares its exact parameter list with findLotesFabricacao, so only the method name decides
     * which set of LoteFabricacao comes back.
     */
    List<LoteFabricacao> findLotesAbertos(Produto produto, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc enumTipoPropTerc);

    /**
     * Returns a single LoteFabricacao rather than a list and takes no Produto; the Date comes
     * first here but third in the per-CentroEstoque variant below, so check the argument order
     * when switching between them.
     */
    LoteFabricacao findMelhorLoteFabricacao(Date dataHoraEntrada, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc enumTipoPropTerc);

    /**
     * Same single-lot lookup as above narrowed by a CentroEstoque; here GradeCor and Empresa come
     * before the Date.
     */
    LoteFabricacao findMelhorLoteFabricacaoPorCentroEstoque(GradeCor gradeCor, Empresa empresa, Date dataHoraEntrada, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc enumTipoPropTerc);

    List<LoteFabricacao> findLotesFabricacao(Produto produto, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc enumTipoPropTerc);

    /**
     * Adds a CentroEstoque, named ce, after Empresa; the other arguments keep the order used by
     * findLotesFabricacao.
     */
    List<LoteFabricacao> findLotesFabricacaoPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa, CentroEstoque ce, EnumConstCentroEstTipoPropTerc enumTipoPropTerc);

    /**
     * The only method here that returns nothing; it takes bare Long ids for the empresa and grupo
     * produto and has no model-object overload.
     */
    void reprocessarEstoque(Date data, Long idEmpresa, Long idGrupoProduto);

    /**
     * Model-object form of the next overload; both end with a boxed Long that is not wrapped in an
     * entity, and a boxed Long accepts null at compile time.
     */
    Double findPrecoMedioProduto(Produto produto, Empresa empresa, Date data, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Same as the overload above, with Long ids in the positions of Produto and Empresa.
     */
    Double findPrecoMedioProduto(Long idProduto, Long idEmpresa, Date data, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Widest average-price form: it inserts the three EnumConstSaldoEst selectors and the
     * disponibilidade enum between the Date and the EnumConstCentroEstTipoPropTerc.
     */
    Double findPrecoMedioIdProduto(Long idProduto, Long idEmpresa, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Shortest average-price form, with no enum selectors and no optional Long.
     */
    Double findPrecoMedioIdProduto(Long idProduto, Long idEmpresa, Date data);

    /**
     * Each enum parameter has a distinct type, so the compiler rejects a misplaced enum, but two
     * swapped Long ids still compile.
     */
    SaldoEstoqueGeralBasico findSaldoGradeCor(Produto produto, GradeCor gradeCor, Date data, Empresa empresa, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Id overload of the one above, but its last Long is idCentroEstoqueOpcional rather than
     * idGradeCorOpcional, so the two overloads do not take the same optional filter.
     */
    SaldoEstoqueGeralBasico findSaldoGradeCor(Long idProduto, Long idGradeCor, Date data, Long empresa, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idCentroEstoqueOpcional);
    /**
     * The Proprio forms take no EnumConstCentroEstTipoPropTerc and no trailing optional Long.
     */
    SaldoEstoqueGeralBasico findSaldoGradeCorProprio(Long idProduto, Long idGradeCor, Date data, Long empresa, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade);
    /**
     * Inserts idCentroEstoque after empresa, in the slot where the shorter overload has its first
     * enum, and overload resolution tells the two apart by that argument's type.
     */
    SaldoEstoqueGeralBasico findSaldoGradeCorProprio(Long idProduto, Long idGradeCor, Date data, Long empresa, Long idCentroEstoque, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade);

    /**
     * Each dimension appears twice, as a value and as a matching ...Filtro value, both Long; the
     * list holds full SaldoEstoqueGeral rows.
     */
    List<SaldoEstoqueGeral> findSaldoIdGradeCorLista(
            Long idProduto, Long idGradeCor, Long idProdutoFiltro, Long idGradeCorFiltro, Date data,
            Long idEmpresa, Long idEmpresaFiltro,
            EnumConstSaldoEstTipoSaldo enumTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumTipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * Same parameters in the same order as findSaldoIdGradeCorLista; only the list element type
     * differs, SaldoEstoqueGeralBasico instead of SaldoEstoqueGeral.
     */
    List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorListaBasico(
            Long idProduto, Long idGradeCor, Long idProdutoFiltro, Long idGradeCorFiltro, Date data,
            Long idEmpresa, Long idEmpresaFiltro,
            EnumConstSaldoEstTipoSaldo enumTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumTipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * Single product-level result; unlike findSaldoGradeCor, the Empresa comes before the Date.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoBasico(Produto produto, Empresa empresa, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Id overload with the same argument order as the model-object form above.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoBasico(Long idProduto, Long idEmpresa, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * This id overload filters by idGradeCor and idGradeCorFiltro and takes no Empresa, while the
     * model-object overload below takes an Empresa pair and no GradeCor, so the two cannot stand
     * in for each other.
     */
    List<SaldoEstoqueGeral> findSaldoProdutoLista(Long idProduto, Long idProdutoFiltro,  Long idGradeCor, Long idGradeCorFiltro, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade,EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Empresa and empresaFiltro fill the positions that the id overload above gives to idGradeCor
     * and idGradeCorFiltro.
     */
    List<SaldoEstoqueGeral> findSaldoProdutoLista(Produto produto, Produto produtoFiltro, Empresa empresa, Empresa empresaFiltro, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade,EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * In this Basico list form the Date sits between produtoFiltro and empresa, whereas in
     * findSaldoProdutoLista it follows the Empresa pair.
     */
    List<SaldoEstoqueGeralBasico> findSaldoProdutoListaBasico(Produto produto, Produto produtoFiltro, Date data, Empresa empresa, Empresa empresaFiltro, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade,EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Id overload in the same order, with Long empresa and empresaFiltro.
     */
    List<SaldoEstoqueGeralBasico> findSaldoProdutoListaBasico(Long idProduto, Long idProdutoFiltro, Date data, Long empresa, Long empresaFiltro, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade,EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * Single SaldoEstoqueGeralBasico for one GradeCor in one CentroEstoque, which is passed after
     * the Empresa.
     */
    SaldoEstoqueGeralBasico findSaldoGradeCorCentroEstoque(Produto produto, GradeCor gradeCor, Date data, Empresa empresa, CentroEstoque centroEstoque, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Pairs each of Produto, GradeCor, Empresa and CentroEstoque with a ...Filtro argument of the
     * same type, and its optional Long is named idGradeCorMatOpcional.
     */
    List<SaldoEstoqueGeralBasico> findSaldoGradeCorCentroEstoqueLista(Produto produto, Produto produtoFiltro, GradeCor gradeCor, GradeCor gradeCorFiltro, Date data, Empresa empresa, Empresa empresaFiltro, CentroEstoque centroEstoque, CentroEstoque centroEstoqueFiltro, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional);
    /**
     * Id twin of the list above, in the same argument order, with a Long in place of each entity.
     */
    List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorCentroEstoqueLista(Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Date data, Long empresa, Long empresaFiltro, Long centroEstoque, Long centroEstoqueFiltro, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional);

    /**
     * Takes no GradeCor; idCentroEstoque comes right after idEmpresa and before the Date.
     */
    SaldoEstoqueGeralBasico findSaldoIdProdutoIdCentroEstoque(Long idProduto, Long idEmpresa, Long idCentroEstoque, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * The only single-result lookup that returns a full SaldoEstoqueGeral; it narrows by
     * LoteFabricacao and then CentroEstoque, both after the Empresa.
     */
    SaldoEstoqueGeral findSaldoGradeCentroEstoqueLote(Produto produto, GradeCor gradeCor, Date data, Empresa empresa, LoteFabricacao lote, CentroEstoque centroEstoque, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);
    /**
     * Id overload; lote and centroEstoque are plain Long values whose names lack the id prefix.
     */
    SaldoEstoqueGeral findSaldoGradeCentroEstoqueLote(Long idProduto, Long idGradeCor, Date data, Long empresa, Long lote, Long centroEstoque, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * In this family the disponibilidade enum, the EnumConstCentroEstTipoPropTerc and the optional
     * Long come before the three EnumConstSaldoEst selectors, unlike the other methods here that
     * take both groups, and the lote has no ...Filtro partner.
     */
    List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(Produto produto, Produto produtoFiltro, GradeCor gradeCor, GradeCor gradeCorFiltro, Date data, Empresa empresa, Empresa empresaFiltro, LoteFabricacao lote, CentroEstoque centroEstoque, CentroEstoque centroEstoqueFiltro, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr);
    /**
     * Id overload with the same reordered tail as the one above.
     */
    List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Date data, Long empresa, Long empresaFiltro, Long lote, Long centroEstoque, Long centroEstoqueFiltro, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr);

    /**
     * Same arguments and order as findSaldoGradeCentroEstoqueLoteLista; only the list element type
     * changes to SaldoEstoqueGeralBasico.
     */
    List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Produto produto, Produto produtoFiltro, GradeCor gradeCor, GradeCor gradeCorFiltro, Date data, Empresa empresa, Empresa empresaFiltro, LoteFabricacao lote, CentroEstoque centroEstoque, CentroEstoque centroEstoqueFiltro, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr);
    /**
     * Id twin of the Basico list above.
     */
    List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Date data, Long empresa, Long empresaFiltro, Long lote, Long centroEstoque, Long centroEstoqueFiltro, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorMatOpcional, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr);

    /**
     * Starts with the Date, then takes the paired ids followed by single Long filters from
     * idGrupoProduto through idPessoa; the first enum parameter is spelled EnumTipoSaldo.
     */
    List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteParamAdicLista(Date data,
                                                                          Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Long idEmpresa, Long idEmpresaFiltro, Long idLote, Long idCentroEstoque, Long idCentroEstoqueFiltro, Long idGrupoProduto, Long idMarcaProduto, Long idProdutoHierarquia, Long idGrupoFiscal, Long idGeneroProduto, Long idGrupoEconomico, Long idCfop, Long idPessoa,
                                                                          EnumConstSaldoEstTipoSaldo EnumTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumTipoCarregQtdeVlr,
                                                                          EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional);

    /**
     * Same arguments in the same order as the overload above, followed by pagina and
     * tamanhoPagina, and overload resolution tells the two apart by argument count.
     */
    List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteParamAdicLista(Date data, Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Long idEmpresa, Long idEmpresaFiltro, Long idLote, Long idCentroEstoque, Long idCentroEstoqueFiltro, Long idGrupoProduto, Long idMarcaProduto, Long idProdutoHierarquia, Long idGrupoFiscal, Long idGeneroProduto, Long idGrupoEconomico, Long idCfop, Long idPessoa, EnumConstSaldoEstTipoSaldo EnumTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumTipoPropTerc, Long idGradeCorOpcional, Integer pagina, Integer tamanhoPagina);

    /**
     * Returns raw Map rows rather than a model type. It takes disponibilidade twice, once as a
     * Short centroEstoqueDisponibilidade and once as an EnumConstCentroEstDisponibilidade, and
     * places pagina and tamanhoPagina in the middle of the list, ahead of markUpLote.
     */
    List<Map> getSaldoEstProprioDisponivelBasico(Date data, Long idProduto, Long idProdutoFiltro, Long idGradeCor, Long idGradeCorFiltro, Long idEmpresa, Long idEmpresaFiltro, Long idCentroEstoque, Long idCentroEstoqueFiltro,
                                                 Long idLote, Long idGrupoProduto, Long idMarcaProduto, Long idProdutoHierarquia, Long idGrupoFiscal, Long idGeneroProduto, Integer pagina, Integer tamanhoPagina, Short centroEstoqueDisponibilidade,
                                                 Long markUpLote, EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idGradeCorOpcional);

    /**
     * Model-object overload of findPrecoMedioIdProduto in the same order as its Long-id
     * counterpart; its trailing Long is named idGradeCor, without the Opcional suffix.
     */
    Double findPrecoMedioIdProduto(Produto produto, Empresa empresa, Date data, EnumConstSaldoEstTipoSaldo enumSaldoEstTipoSaldo, EnumConstSaldoEstTipoSaldoQtde enumSaldoEstTipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr enumSaldoEstTipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade enumDisponibilidade, EnumConstCentroEstTipoPropTerc enumCentroEstTipoPropTerc, Long idGradeCor);
}
