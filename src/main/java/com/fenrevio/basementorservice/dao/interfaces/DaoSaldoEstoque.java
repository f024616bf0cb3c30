/*
 * Declares the stock-balance queries as one interface extending DAOGeneric with no type arguments,
 * so it is not tied to a single entity type. Callers pass a reference Date, company, product,
 * grade, stock-centre and catalogue ids, plus enum options, and get back SaldoEstoqueGeral,
 * SaldoEstoqueGeralBasico, LoteFabricacao or untyped map rows. Most queries come in pairs: a full
 * variant returning SaldoEstoqueGeral and a Basico variant returning SaldoEstoqueGeralBasico.
 * Beyond that, list variants take a Long limit and Unico variants return one object.
 * reprocessarEstoque is the only void method.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSaldoEstoque extends DAOGeneric {

    /**
     * After the Date come twelve consecutive Long ids (idEmpresa through idOrigem), so swapping
     * two of them still compiles; argument order must be checked by hand. Quantity bounds here are
     * Integer, and every id is boxed, so null is a legal argument for any of them. This parameter
     * list is identical in order and type to the next method's, so only the method name picks
     * between the two.
     */
    List<SaldoEstoqueGeral> getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento(
            Date data, Long idEmpresa, Long idProduto, Long idGradeCor, Long idCentroEstoque,
            Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, Long idPessoa, Long idAnalise, Long idOrigem,
            Integer quantidadeMinima, Integer quantidadeMaxima, Short tipoEstoque, Long idDeposito,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idFiltro);

    /**
     * Same parameters, in the same order, as getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento;
     * the GrupoAnaliseEstoque in the name is the only difference a caller sees.
     */
    List<SaldoEstoqueGeral> getSaldoProdutoPorGradeGrupoAnaliseEstoquePorQtdeMaxMinRessuprimento(Date data, Long idEmpresa,
            Long idProduto, Long idGradeCor, Long idCentroEstoque,
            Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, Long idPessoa, Long idAnalise, Long idOrigem,
            Integer quantidadeMinima, Integer quantidadeMaxima, Short tipoEstoque,
            Long idDeposito, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idFiltro);

    /**
     * Returns raw Maps, so callers read columns by key and the compiler checks neither key names
     * nor value types. Unlike the two methods above, the stock bounds here are Long,
     * considerarDocCompra is a Short rather than a boolean, and no disponibilidade parameter is
     * taken.
     */
    List<Map> getSaldoProdutoNecessidadeCompraProduto(
            Date data, Long idEmpresa, Long idProduto, Long idGrade,
            Long idCentroEstoque, Long idGrupoProduto, Long idFabricante, Long idEspecie,
            Long idSubEspecie, Long idLote, Long diasCobertura, Long quantidadeMaximaEstoque,
            Long quantidadeMinimaEstoque, Long idPessoa, Integer limitador, Integer diasBase, Short tipoEstoque,
            Long idUsuario, Short considerarDocCompra,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * The lot lookups form a grid: with or without a CentroEstoque, and Abertos versus all lots.
     * They take model objects rather than ids, unlike the balance queries.
     */
    List<LoteFabricacao> findLotesAbertos(Produto produto, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Returns a single LoteFabricacao chosen from a GradeCor and an exit date; unlike the list
     * lookups, no Produto is passed.
     */
    LoteFabricacao findMelhorLote(GradeCor gradeCor, Date dataSaida, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * findMelhorLote with a CentroEstoque added before the tipoPropTerc option.
     */
    LoteFabricacao findMelhorLotePorCentroEstoque(GradeCor gradeCor, Date dataSaida, Empresa empresa, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Unfiltered counterpart of findLotesAbertos, with an identical parameter list.
     */
    List<LoteFabricacao> findLotes(Produto produto, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * findLotes narrowed by a CentroEstoque.
     */
    List<LoteFabricacao> findLotesPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * findLotesAbertos narrowed by a CentroEstoque; its parameter list matches
     * findLotesPorCentroEstoque exactly.
     */
    List<LoteFabricacao> findLotesAbertosPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Here empresa and idProduto come before the Date, whereas the get-prefixed queries put the
     * Date first; a mismatched Date and Long fails to compile, but misordered Long ids do not.
     */
    List<Map> findSaldoProdutoValorMaior0ListagemAnaliseEstoque(
            Long empresa, Long idProduto, Date data, Long grade, Short tipoEstoque, Long idCentroEstoque,
            Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, Long idPessoa, Long idAnalise, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Filters by model objects (Fabricante, Especie, SubEspecie, GrupoProdutos, Empresa) rather
     * than ids, plus an Integer diasBase, and returns raw HashMap rows.
     */
    List<HashMap> findProdutosRessuprimentoEstoque(
            Date dataUltimoProcessamentoEstoque, Fabricante fabricante,
            Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, Empresa empresa, Integer diasBase, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Takes plain ids and returns nothing, so callers get no result to inspect. Because no checked
     * exception is declared, any failure can reach the caller only as an unchecked exception.
     */
    void reprocessarEstoque(Date data, Long empresa, Long produto);

    /**
     * Returns a raw List with no element type. It takes HashMap rows as its produtoNCM input and a
     * primitive boolean opcao, which, unlike every boxed parameter around it, can never be null.
     */
    List findSaldoTodosProdutosProprioNCMInicialFinal(Date data, List<HashMap> produtoNCM, Empresa empresa, Long idNcm, Long idCentroEstoque, boolean opcao, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Paged query with Integer limitador and pagina. It carries both idUsuario and idUsuarioLogado
     * as separate Long parameters.
     */
    List<Map> getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceiros(
            Date data, Long idEmpresa, Long idProduto, Long idGrade,
            Long idCentroEstoque, Long idGrupoProduto, Long idFabricante, Long idEspecie,
            Long idSubEspecie, Long idLote, Long divisor, Long pessoa, Long tabelaPreco,
            Long divComplProduto, Long idUsuario, Integer limitador, Integer pagina, Short tipoEstoque, Long idFiltro,
            EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idUsuarioLogado);

    /**
     * Basico counterpart of the method above with the same parameter types in a different order.
     * Here divisor comes after tabelaPrecoEngProd and divComplProduto, whereas above it precedes
     * pessoa. All of these are Long, so a caller switching between the two methods must reorder
     * the arguments by hand.
     */
    List<Map> getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceirosBasico(Date dateTime, Long idEmpresa, Long idProduto,
            Long grade, Long centroEstoque, Long grupoproduto, Long fabricante, Long especie,
            Long subespecie, Long lote, Long pessoa, Long tabelaPrecoEngProd, Long divComplProduto, Long divisor,
            Long usuario, Integer limitRegistrosRetornados, Integer pagina, Short tipoEstoque, Long idFiltro,
            EnumConstCentroEstDisponibilidade disponibilidade, 
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idUsuarioLogado);

    /**
     * List query ordered (empresa, idProduto, data), filtered by grade and stock centre, capped by
     * a boxed Long limit.
     */
    List<SaldoEstoqueGeral> findSaldoProduto(
            Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Basico counterpart of findSaldoProduto with an identical parameter list.
     */
    List<SaldoEstoqueGeralBasico> findSaldoProdutoBasico(
            Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Single-result overload ordered (empresa, data, idProduto), the reverse of the list queries'
     * (empresa, idProduto, data). After idGradeCor it adds centre, group, fabricante, especie and
     * subespecie ids; the overload below stops at idGradeCor.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long empresa, Date data, Long idProduto,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idGradeCor, Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie);

    /**
     * Shorter overload: it has one Long fewer at the end than the one above, so the compiler
     * separates the two by argument count.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long empresa, Date data, Long idProduto,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idGradeCor);

    /**
     * Grade-level list query. It takes group and fabricante ids but, unlike the CentroEstoque
     * variants, no especie or subespecie ids.
     */
    List<SaldoEstoqueGeral> findSaldoProdutoPorGrade(Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Basico counterpart of findSaldoProdutoPorGrade with an identical parameter list.
     */
    List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeBasico(Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Single-result grade query ordered (empresa, data, idProduto, idGrade), with no centre or
     * catalogue filters.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoPorGradeUnicoBasico(Long empresa, Date data, Long idProduto, Long idGrade,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Adds idEspecie and idSubEspecie to the grade-level filters and returns Basico rows.
     */
    List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeCentroEstoqueBasico(
            Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Single-result form keyed on grade and stock centre only.
     */
    SaldoEstoqueGeralBasico findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(Long empresa, Date data, Long idProduto, Long idGrade,
            Long idCentroEstoque, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * Single-object form whose parameters match findSaldoProdutoPorGradeCentroEstoqueLoteLista and
     * findSaldoGradeCentroEstoqueLoteListaBasico exactly; those return lists, of full and Basico
     * rows respectively.
     */
    SaldoEstoqueGeral findSaldoProdutoPorGradeCentroEstoqueLoteUnico(Long empresa, Long idProduto, Date data, Long idGrade,
            Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * List form of the lot-level query, with the same parameters as the single-object version
     * above.
     */
    List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteLista(Long empresa, Long idProduto, Date data,
            Long idGrade, Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);

    /**
     * The lot-level list query, extended with pessoa, idAnalise, idOrigem, idDeposito and four
     * numbered Long filters. That makes a long run of same-typed arguments whose order the
     * compiler cannot check.
     */
    List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(Long empresa,
            Long idProduto, Date data, Long idGrade, Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr,
            Long pessoa, Long idAnalise, Long idOrigem, Long idDeposito, Long idFiltro1, Long idFiltro2, Long idFiltro3,
            Long idFiltro4, EnumConstCentroEstDisponibilidade disponibilidade,
            EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);


    /**
     * Puts tipoStoque first as a Short, not after the ids as the other queries do. Besides the
     * Long ids it takes Integer day and quantity values, a String tipoOutras and a Short
     * tipoSequencia, and it returns raw Maps.
     */
    List<Map> findSaidasProdutoConferenciaDeEstoque(
            Short tipoEstoque, Long empresa,
            Long produto, Date data, Long grade, Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, Long idPessoa, Long idAnalise,
            Long idOrigem, Long idDeposito, Long idUsuario, Integer quantidadeDiasTipoSaida,
            Integer quantidadeMinima, String tipoOutras, Long idFiltro, Short tipoSequencia, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Takes a period as data1 and data2, a Short mestre, and product and grade ids; it returns raw
     * HashMap rows.
     */
    List<HashMap> getMovimentacoesEntradaSaidaPorPeriodoAndGradeQuantitativo(
            Date data1, Date data2, Long empresa, Short mestre, Long produto, Long grade, EnumConstCentroEstTipoPropTerc tipoPropTerc);

    /**
     * Basico list counterpart of the lot-level query, with the same parameters as
     * findSaldoProdutoPorGradeCentroEstoqueLoteLista.
     */
    List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Long empresa, Long idProduto, Date data,
            Long idGrade, Long idCentroEstoque, Long idGrupoProdutos, Long idFabricante, Long idEspecie, Long idSubEspecie, Long idLote, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregQtdeVlr,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long limit);
}
