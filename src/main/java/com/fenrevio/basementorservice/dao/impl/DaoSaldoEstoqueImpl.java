/*
 * Reads stock balances for products, grades, stock centres and manufacturing lots, mostly through
 * the database table function saldo_produto_detalhado. The private findSaldoEstoqueGeral builds
 * that call, binds every range, mode code and optional filter with defaults, and lets a Hibernate
 * ResultTransformer turn rows into SaldoEstoqueGeral or SaldoEstoqueGeralBasico. The public find*
 * wrappers fix the ranges, often using one id as both bounds, and turn empty results into empty
 * lists, null or an empty object. Lot helpers and the max/min/resupply filters post-process those
 * balances in Java. The remaining methods run their own native SQL and return alias-keyed maps.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProdutoEntradaSaida;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralDetBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoAnaliseEstoqueGC;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.resulttransformer.SaldoBasicoDetResultTransformer;
import com.fenrevio.basementorservice.dao.resulttransformer.SaldoBasicoResultTransformer;
import com.fenrevio.basementorservice.dao.resulttransformer.SaldoResultTransformer;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.SaldoEstoqueParams;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean that builds every query with the query and sqlQuery helpers it inherits
 * from DaoGenericImpl; those helpers are not defined in this class.
 */
@Repository
public class DaoSaldoEstoqueImpl extends DaoGenericImpl {

    /**
     * Cached row mapper for full SaldoEstoqueGeral results. getSaldoResultTransformer creates it
     * on first use, and the wrapper calls on this instance then reuse it. The SaldoEstoqueParams
     * entry points build a fresh transformer per call instead.
     */
    private SaldoResultTransformer saldoResultTransformer;
    /**
     * Cached row mapper for SaldoEstoqueGeralBasico rows, created lazily by
     * getSaldoBasicoResultTransformer and shared by every basic wrapper of this instance.
     */
    private SaldoBasicoResultTransformer saldoBasicoResultTransformer;

    /**
     * Filtra os saldos por grade conforme o tipo de pesquisa (quantidade máxima, mínima ou ponto de ressuprimento do produto).
     */
    public List<SaldoEstoqueGeral> getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento(Date data, Long produtoInicial, Long produtoFinal,
                                                                                     Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                                                     Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                                                     Long localizacaoInicial, Long localizacaoFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
                                                                                     Long idEmpresa, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
                                                                                     EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        // Optional range filters travel in a map whose keys must match exactly the names
        // findSaldoEstoqueGeral reads back. A missing or misspelt key reads as null and binds as
        // no value. Null arguments are stored as they are, so an omitted especie range reaches the
        // query as null.
        HashMap<String, Long> paramsAdic = new HashMap<>();
        paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
        paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
        paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
        paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
        paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
        paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);
        paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
        paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
        // The company is one id used as both bounds, the grade bounds are fixed to 0 and 9999999,
        // and no lot is given. The caller's balance, quantity and loading modes pass through, and
        // any null enum among them is replaced by its default inside findSaldoEstoqueGeral. Rows
        // arrive ordered by product, grade, fabrication date and lot.
        List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial,
                produtoFinal, data, idEmpresa, idEmpresa,
                centroEstInicial, centroEstFinal, 0L, 9999999L,
                null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        // Raw list that collects the very SaldoEstoqueGeral objects the query returned, in their
        // SQL order. A null query result gives an empty list, never null.
        List lista = new ArrayList();
        if (saldos != null) {
            saldos.forEach((s) -> {
                Double saldoQuantidade = s.getQuantidade();
                // The limits come from the product reached through GradeCor and ProdutoGrade, so
                // every balance row is expected to carry a grade with its product loaded.
                Produto p = s.getGradeCor().getProdutoGrade().getProduto();
                // The first branch that matches decides. tipoPesquisa 0 keeps quantities below
                // qtdMax, 4 keeps those above it, 1 keeps those below qtdMin and 2 keeps every
                // row. Any other value, including null, compares the quantity with the resupply
                // point. Example: qtdMin 10, quantity 7 and tipoPesquisa 1 give 7 < 10, so the row
                // is kept. The comparisons unbox the product limits, so each product is expected
                // to have them filled.
                if (tipoPesquisa != null && tipoPesquisa == 0 && saldoQuantidade < p.getQtdMax()) {
                    lista.add(s);
                } else if (tipoPesquisa != null && tipoPesquisa == 4 && saldoQuantidade > p.getQtdMax()) {
                    lista.add(s);
                } else if (tipoPesquisa != null && tipoPesquisa == 1 && saldoQuantidade < p.getQtdMin()) {
                    lista.add(s);
                } else if (tipoPesquisa != null && tipoPesquisa == 2) {
                    lista.add(s);
                } else if (saldoQuantidade < p.getPontoRessupEstoque()) {
                    lista.add(s);
                }
            });
        }
        return lista;
    }


    /**
     * Filtra os saldos por grade conforme o tipo de pesquisa, usando os limites do grupo de análise de estoque da grade.
     */
    public List<SaldoEstoqueGeral> getSaldoProdutoPorGradeGrupoAnaliseEstoquePorQtdeMaxMinRessuprimento(Date dataSaldo, Long produtoInicial, Long produtoFinal,
                                                                                                        Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                                                                        Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                                                                        Long localizacaoInicial, Long localizacaoFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
                                                                                                        Long idEmpresa, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
                                                                                                        EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        // Same filter keys as in the product-limit variant. They are read back by exact name in
        // findSaldoEstoqueGeral, and null values are forwarded as null parameters.
        HashMap paramsAdic = new HashMap();
        paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
        paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
        paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
        paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
        paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
        paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);
        paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
        paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
        // Same query as getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento: one company, grade
        // bounds 0 to 9999999 and no lot. Only the way the limits are chosen afterwards differs.
        List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial,
                produtoFinal, dataSaldo, idEmpresa, idEmpresa,
                centroEstInicial, centroEstFinal, 0L, 9999999L,
                null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        List lista = new ArrayList();
        if (saldos != null) {
            saldos.forEach((s) -> {
                Double saldoQuantidade = s.getQuantidade();
                // Runs one HQL lookup per balance row, so a result of n rows costs n extra
                // queries. Rows whose grade has no GrupoAnaliseEstoqueGC are dropped, whatever
                // tipoPesquisa is.
                GrupoAnaliseEstoqueGC grupoAnalise = findGrupoAnaliseEstoquePorGradeCor(s.getGradeCor());
                if (grupoAnalise != null) {
                    // Before filtering, the group's maximum, minimum and resupply values are
                    // written onto the Produto reached from the row. Callers reading the returned
                    // balance therefore see the group limits. This also happens for rows the
                    // filter then leaves out.
                    s.getGradeCor().getProdutoGrade().getProduto().setQtdMax(grupoAnalise.getEstoqueMaximo());
                    s.getGradeCor().getProdutoGrade().getProduto().setQtdMin(grupoAnalise.getEstoqueMinimo());
                    s.getGradeCor().getProdutoGrade().getProduto().setPontoRessupEstoque(grupoAnalise.getEstoqueRessuprimento());
                    // Unlike the product-based variant, a null group limit counts as a match: with
                    // tipoPesquisa 0 and estoqueMaximo null, the row is kept whatever its
                    // quantity. Example: estoqueMaximo 50 and quantity 20 give 20 < 50, so the row
                    // is kept; under 4, a quantity of 80 would be kept instead. Any value other
                    // than 0, 1, 2 or 4 ends at the group's resupply level, where a null level
                    // also matches.
                    if (tipoPesquisa != null && tipoPesquisa == 0 && (grupoAnalise.getEstoqueMaximo() == null || saldoQuantidade < grupoAnalise.getEstoqueMaximo())) {
                        lista.add(s);
                    } else if (tipoPesquisa != null && tipoPesquisa == 4 && (grupoAnalise.getEstoqueMaximo() == null || saldoQuantidade > grupoAnalise.getEstoqueMaximo())) {
                        lista.add(s);
                    } else if (tipoPesquisa != null && tipoPesquisa == 1 && (grupoAnalise.getEstoqueMinimo() == null || saldoQuantidade < grupoAnalise.getEstoqueMinimo())) {
                        lista.add(s);
                    } else if (tipoPesquisa != null && tipoPesquisa == 2) {
                        lista.add(s);
                    } else if (grupoAnalise.getEstoqueRessuprimento() == null || saldoQuantidade < grupoAnalise.getEstoqueRessuprimento()) {
                        lista.add(s);
                    }
                }
            });
        }
        return lista;
    }

    /**
     * Looks up the analysis-group row for one grade by entity. setMaxResults(1) keeps uniqueResult
     * from throwing when several group rows reference the same grade, but which of them comes back
     * is not ordered. Returns null when the grade belongs to no group.
     */
    private GrupoAnaliseEstoqueGC findGrupoAnaliseEstoquePorGradeCor(GradeCor gradeCor) {
        String query = "from GrupoAnaliseEstoqueGC g where g.gradeCor = :gradeCor";
        Query q = query(query);
        q.setEntity("gradeCor", gradeCor);
        q.setMaxResults(1);
        return (GrupoAnaliseEstoqueGC) q.uniqueResult();
    }

    /**
     * Lots with a positive balance today for a product or grade in one company, across every stock
     * centre.
     */
    public List<LoteFabricacao> findLotesAbertos(Produto p, GradeCor g, Empresa e, EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc) {
        // When only the grade is given, its product is derived so the product range is filled too.
        // If both are null, the product and grade bounds reach the query as null.
        if (p == null && g != null) {
            p = g.getProdutoGrade().getProduto();
        }
        Long idProduto = (p != null) ? p.getIdentificador() : null;
        Long idGrade = (g != null) ? g.getIdentificador() : null;
        Long idEmpresa = (e != null) ? e.getIdentificador() : null;


        // Uses the current date and the product and grade ids as both bounds, with no centre
        // restriction. It asks for lot-level balances, the MAIOR_0 quantity mode and quantity-only
        // loading; a null centre type falls back to own stock.
        List<SaldoEstoqueGeral> saldos = findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(),
                idEmpresa, idEmpresa, null, null,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstoquePropTerc, null);
        // No duplicates are removed here, unlike in findLotes. A lot that appears on several
        // balance rows, for example in two centres, is added once per row.
        List<LoteFabricacao> lotes = new ArrayList();
        if (saldos != null) {
            // Rows without a lot are skipped. forEachOrdered keeps the SQL order, so lots come
            // sorted by product, grade, fabrication date and lot code.
            saldos.stream().filter((s) -> (s.getLoteFabricacao() != null)).forEachOrdered((s) -> {
                lotes.add(s.getLoteFabricacao());
            });
        }
        return lotes;
    }

    /**
     * Retorna o primeiro lote com saldo; não havendo, o primeiro lote encontrado mesmo sem saldo.
     */
    public LoteFabricacao findMelhorLote(GradeCor g, Date data, Empresa e, EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc) {
        // A null grade or company gives null ids, which reach the query as null parameters.
        Long idGrade = (g != null) ? g.getIdentificador() : null;
        Long idEmpresa = (e != null) ? e.getIdentificador() : null;
        // The product id is derived from the grade, so a non-null grade must have its ProdutoGrade
        // and Produto set.
        Long idProduto = (g != null) ? g.getProdutoGrade().getProduto().getIdentificador() : null;
        SaldoEstoqueGeral s;

        // Primeiro: Tenta carregar os dados do LoteFabricacao com saldo
        s = findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data,
                idEmpresa, idEmpresa, null, null,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstoquePropTerc, null);
        // findSaldoProdutoPorGradeCentroEstoqueLoteUnico never returns null; it returns an empty
        // SaldoEstoqueGeral when nothing matches. The lot null-check therefore decides whether to
        // fall back. The first row wins, which under the SQL ordering is the grade's row with the
        // earliest fabrication date, then the first lot code in sort order.
        if ((s != null) && (s.getLoteFabricacao() != null)) {
            return s.getLoteFabricacao();
        }

        // Segundo: Tenta carregar os dados do LoteFabricacao mesmo sem saldo
        s = findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data,
                idEmpresa, idEmpresa, null, null,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstoquePropTerc, null);
        // The second attempt repeats the query with the TUDO quantity mode, so a lot that the
        // MAIOR_0 pass rejected can still be returned.
        if ((s != null) && (s.getLoteFabricacao() != null)) {
            return s.getLoteFabricacao();
        }

        // Null only when neither pass produced a row that carries a lot.
        return null;
    }

    /**
     * Retorna o primeiro lote com saldo no centro de estoque; não havendo, o primeiro lote encontrado mesmo sem saldo.
     */
    public LoteFabricacao findMelhorLotePorCentroEstoque(GradeCor g, Date data, Empresa e, CentroEstoque c, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        Long idGrade = (g != null) ? g.getIdentificador() : null;
        Long idEmpresa = (e != null) ? e.getIdentificador() : null;
        Long idProduto = (g != null) ? g.getProdutoGrade().getProduto().getIdentificador() : null;
        // The centre id is used as both bounds. When c is null, findSaldoEstoqueGeral binds both
        // centre bounds as null, and the two calls below become identical to those in
        // findMelhorLote.
        Long idCentroEstoque = (c != null) ? c.getIdentificador() : null;
        SaldoEstoqueGeral s;

        // Primeiro: Tenta carregar os dados do LoteFabricacao com saldo
        s = findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data,
                idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstPropTerc, null);
        // Same two-pass choice as findMelhorLote, limited to one centre. The first row in MAIOR_0
        // mode wins; failing that, the first row in TUDO mode.
        if ((s != null) && (s.getLoteFabricacao() != null)) {
            return s.getLoteFabricacao();
        }

        // Segundo: Tenta carregar os dados do LoteFabricacao mesmo sem saldo
        s = findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data,
                idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstPropTerc, null);
        if ((s != null) && (s.getLoteFabricacao() != null)) {
            return s.getLoteFabricacao();
        }

        return null;
    }

    /**
     * All lots of a product or grade in one company on today's date. The TUDO quantity mode is
     * used, so lots without a positive balance are included.
     */
    public List<LoteFabricacao> findLotes(Produto p, GradeCor g, Empresa e, EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc) {
        if (p == null && g != null) {
            p = g.getProdutoGrade().getProduto();
        }
        Long idProduto = (p != null) ? p.getIdentificador() : null;
        Long idGrade = (g != null) ? g.getIdentificador() : null;
        Long idEmpresa = (e != null) ? e.getIdentificador() : null;


        List<SaldoEstoqueGeral> saldos = findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(),
                idEmpresa, idEmpresa, null, null,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstoquePropTerc, null);
        List<LoteFabricacao> lotes = new ArrayList();
        if (saldos != null) {
            // Duplicates are removed with List.contains, which relies on LoteFabricacao.equals and
            // scans the list for every row. The first occurrence keeps its place in the SQL order.
            saldos.stream().filter((s) -> (s.getLoteFabricacao() != null && !lotes.contains(s.getLoteFabricacao()))).forEachOrdered((s) -> {
                lotes.add(s.getLoteFabricacao());
            });
        }
        return lotes;
    }

    /**
     * Same as findLotes but limited to one centre and without duplicate removal, so a lot found on
     * several rows appears several times.
     */
    public List<LoteFabricacao> findLotesPorCentroEstoque(Produto produto, GradeCor gradeCor, Empresa empresa, CentroEstoque centroEstoque, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        if (produto == null && gradeCor != null) {
            produto = gradeCor.getProdutoGrade().getProduto();
        }
        Long idProduto = (produto != null) ? produto.getIdentificador() : null;
        Long idGrade = (gradeCor != null) ? gradeCor.getIdentificador() : null;
        Long idEmpresa = (empresa != null) ? empresa.getIdentificador() : null;
        Long idCentroEstoque = (centroEstoque != null) ? centroEstoque.getIdentificador() : null;
        List<SaldoEstoqueGeral> saldos = findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(),
                idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstPropTerc, null);
        List<LoteFabricacao> lotes = new ArrayList();
        if (saldos != null) {
            saldos.stream().filter((s) -> (s.getLoteFabricacao() != null)).forEachOrdered((s) -> {
                lotes.add(s.getLoteFabricacao());
            });
        }
        return lotes;
    }

    /**
     * Lots with a balance in MAIOR_0 mode within one centre today. The centre id is used as both
     * bounds, and a null centre leaves both bounds null.
     */
    public List<LoteFabricacao> findLotesAbertosPorCentroEstoque(Produto p, GradeCor g, Empresa e, CentroEstoque c, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        if (p == null && g != null) {
            p = g.getProdutoGrade().getProduto();
        }
        Long idProduto = (p != null) ? p.getIdentificador() : null;
        Long idGrade = (g != null) ? g.getIdentificador() : null;
        Long idEmpresa = (e != null) ? e.getIdentificador() : null;
        Long idCentroEstoque = (c != null) ? c.getIdentificador() : null;
        List<SaldoEstoqueGeral> saldos = findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(),
                idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque,
                idGrade, idGrade, null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, tipoCentroEstPropTerc, null);
        List<LoteFabricacao> lotes = new ArrayList();
        if (saldos != null) {
            saldos.stream().filter((s) -> (s.getLoteFabricacao() != null)).forEachOrdered((s) -> {
                lotes.add(s.getLoteFabricacao());
            });
        }
        return lotes;
    }

    /**
     * Runs the stored procedure PROCESSA_SALDO_ESTOQUE with dataBase and a product id range.
     * setDate binds only the date part of dataBase. Everything the procedure does happens in the
     * database, and the update count is ignored.
     */
    public void reprocessarEstoque(Date dataBase, Long idProdInicial, Long idProdutoFinal) {
        Query q = sqlQuery("EXECUTE PROCEDURE PROCESSA_SALDO_ESTOQUE (:data,:id_inicial,:id_final)");
        q.setDate("data", dataBase);
        q.setParameter("id_inicial", idProdInicial);
        q.setParameter("id_final", idProdutoFinal);
        q.executeUpdate();
    }

    /**
     * Saldos gerais por grade, filtrados conforme o tipo de pesquisa.
     * Tipo de carregamento fixado em somente quantidade.
     */
    public List<Map> getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceiros(Date data, Long produtoInicial, Long produtoFinal,
                                                                                        Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                                                        Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                                                        Long localizacaoInicial, Long localizacaoFinal, Long gradeInicial, Long gradeFinal,
                                                                                        Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa,
                                                                                        EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        // Same filter keys as elsewhere. This method also takes a grade range from the caller
        // instead of the fixed 0 to 9999999 bounds.
        HashMap paramsAdic = new HashMap();
        paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
        paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
        paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
        paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
        paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
        paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
        paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
        paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);
        // Balance type is fixed to grade level, with the TUDO quantity mode and quantity-only
        // loading. The caller controls only the ranges, company, availability, centre type and
        // partner.
        List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial,
                produtoFinal, data, idEmpresa, idEmpresa,
                centroEstInicial, centroEstFinal, gradeInicial, gradeFinal, null,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        List<Map> lista = new ArrayList<>();
        if (saldos != null) {
            List<SaldoEstoqueGeral> temp = new ArrayList<>();
            saldos.forEach((s) -> {
                Produto p = s.getGradeCor().getProdutoGrade().getProduto();
                // A null quantity counts as 0, so a grade with no quantity still passes the
                // minimum test. Example: quantity null, qtdMin 5 and tipoPesquisa 1 give 0 < 5,
                // and the row is kept.
                Double saldoQtde = (s.getQuantidade() != null) ? s.getQuantidade().doubleValue() : 0;
                // Here tipoPesquisa 0 keeps quantities above qtdMax, and there is no branch for 4;
                // this differs from the 0 branch in
                // getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento. 1 keeps rows below qtdMin, 2
                // keeps all rows, and any other value compares the quantity with the resupply
                // point.
                if (tipoPesquisa != null && tipoPesquisa == 0 && saldoQtde > p.getQtdMax()) {
                    temp.add(s);
                } else if (tipoPesquisa != null && tipoPesquisa == 1 && saldoQtde < p.getQtdMin()) {
                    temp.add(s);
                } else if (tipoPesquisa != null && tipoPesquisa == 2) {
                    temp.add(s);
                } else if (saldoQtde < p.getPontoRessupEstoque()) {
                    temp.add(s);
                }
            });

            // Each kept row becomes a map with fixed upper-case keys that callers read by name.
            // GRADE and PRODUTO hold the entities themselves, while ID_GRADE_COR and ID_PRODUTO
            // repeat their ids. Product data here comes from s.getProduto(), not from the grade
            // path the filter used.
            temp.stream().map((s) -> {
                HashMap h = new HashMap();
                h.put("SALDO_QTD", s.getQuantidade());
                h.put("SALDO_VALOR", s.getValor());
                h.put("VLR_PRECO_MEDIO", s.getValorMedio());
                h.put("GRADE", s.getGradeCor());
                h.put("ID_PRODUTO", s.getProduto().getIdentificador());
                h.put("CODIGO_AUXILIAR", s.getProduto().getCodigoAuxiliar());
                h.put("PRODUTO", s.getProduto());
                h.put("QTD_MIN", s.getProduto().getQtdMin());
                h.put("QTD_MAX", s.getProduto().getQtdMax());
                h.put("PTO_RESSUPRIMENTO", s.getProduto().getPontoRessupEstoque());
                h.put("UNIDADE_MEDIDA", s.getProduto().getUnidadeMedida());
                h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador());
                h.put("ESPECIE"       , s.getProduto().getEspecie());
                h.put("SUBESPECIE"    , s.getProduto().getSubEspecie());
                return h;
            }).forEachOrdered((h) -> {
                lista.add(h);
            });
        }
        return lista;
    }

    /**
     * Saldos gerais, obtendo apenas as informações basicas do saldo.
     * Tipo de carregamento fixado em somente quantidade.
     */
    public List<Map> getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceirosBasico(Date data, Long produtoInicial, Long produtoFinal,
                                                                                              Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                                                              Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                                                              Long localizacaoInicial, Long localizacaoFinal, Long gradeInicial, Long gradeFinal,
                                                                                              Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa,
                                                                                              EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        // Same filter keys and fixed modes as the full variant. Rows are mapped by the basic
        // transformer, so they carry only ids and amounts, and product data is added from the
        // service below.
        HashMap paramsAdic = new HashMap();
        paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
        paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
        paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
        paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
        paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
        paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
        paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
        paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);

        List<SaldoEstoqueGeralBasico> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial,
                produtoFinal, data, idEmpresa, idEmpresa,
                centroEstInicial, centroEstFinal, gradeInicial, gradeFinal, null,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        // The product service is fetched from the Spring context through ConfApplicationContext on
        // every call, not injected into this repository.
        ServiceProdutoImpl serviceProduto = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
        List<Map> lista = new ArrayList<>();
        if (saldos != null) {
            // Every basic row becomes one map; no quantity test is applied in this variant.
            for (SaldoEstoqueGeralBasico s : saldos) {
                Long idProduto = s.getIdProduto();
                // Makes one service call per row, so n rows mean n product lookups. The returned
                // map is extended in place, and the balance keys written below replace any keys of
                // the same name it already held.
                Map h = serviceProduto.getDadosProdutoPontoEstoque(idProduto);
                h.put("SALDO_QTD", s.getQuantidade());
                h.put("SALDO_VALOR", s.getValor());
                h.put("VLR_PRECO_MEDIO", s.getValorMedio());
                h.put("ID_PRODUTO", s.getIdProduto());
                h.put("ID_GRADE_COR", s.getIdGradeCor());
                h.put("ID_CENTRO_ESTOQUE", s.getIdCentroEstoque());
                lista.add(h);
            }
        }
        return lista;
    }

    /**
     * Product-level wrapper: product type range 0 to 999999, with no centre, grade, lot or extra
     * filters. It always returns a list, never null.
     */
    public List<SaldoEstoqueGeral> findSaldoProduto(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                                    EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
                                                    EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal,
                dataIn, idEmpresaInicial, idEmpresaFinal,
                null, null, null, null,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        // A null or empty query result becomes a new empty ArrayList, so callers can iterate
        // without a null check.
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same call as findSaldoProduto, but the cached basic transformer maps the rows into
     * SaldoEstoqueGeralBasico.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
                                                                EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal,
                dataIn, idEmpresaInicial, idEmpresaFinal,
                null, null, null, null,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Single-product lookup that returns only the first row in SQL order (product, grade,
     * fabrication date, lot), or null when nothing matches. The centre and grade bounds take
     * effect only when both ends of the pair are non-null.
     */
    public SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa,
                                                               EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                               EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                               EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro, Long idCentroInicial, Long idCentroFinal, Long idLote, Long idGradeIn, Long idGradeFim) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto,
                dataIn, idEmpresa, idEmpresa,
                idCentroInicial, idCentroFinal, idGradeIn, idGradeFim,
                idLote, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return (SaldoEstoqueGeralBasico) saldos.get(0);
        } else {
            return null;
        }
    }


    /**
     * Convenience overload that passes null centre, lot and grade bounds. The query is then
     * limited only by product, company and the given modes.
     */
    public SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long idProduto, Date data, Long idEmpresa,
                                                               EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                               EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                               EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        return findSaldoProdutoUnicoBasico(idProduto, data, idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro,
                null, null, null, null, null);
    }

    /**
     * Grade-range wrapper that returns full entities. Centre and lot are left null, and an empty
     * result becomes an empty list.
     */
    public List<SaldoEstoqueGeral> findSaldoProdutoPorGrade(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                                            Long idGradeInicial, Long idGradeFinal,
                                                            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal,
                dataIn, idEmpresaInicial, idEmpresaFinal,
                null, null, idGradeInicial, idGradeFinal,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Basic-row version of findSaldoProdutoPorGrade, with the same empty-list rule.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                        Long idGradeInicial, Long idGradeFinal,
                                                                        EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                        EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                        EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal,
                dataIn, idEmpresaInicial, idEmpresaFinal,
                null, null, idGradeInicial, idGradeFinal,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * First basic row for one product and grade, or null. With no centre bound, a row from any
     * centre can be the one returned.
     */
    public SaldoEstoqueGeralBasico findSaldoProdutoPorGradeUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa,
                                                                       Long idGrade,
                                                                       EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                       EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                       EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto,
                dataIn, idEmpresa, idEmpresa,
                null, null, idGrade, idGrade,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return (SaldoEstoqueGeralBasico) saldos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same as the overload above, with the centre id also used as both bounds. A null centre binds
     * both bounds as null.
     */
    public SaldoEstoqueGeralBasico findSaldoProdutoPorGradeUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa,
                                                                       Long idGrade, Long idCentroEstoque,
                                                                       EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                       EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                       EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto,
                dataIn, idEmpresa, idEmpresa,
                idCentroEstoque, idCentroEstoque, idGrade, idGrade,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return (SaldoEstoqueGeralBasico) saldos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Basic rows for product, grade and centre ranges. The centre and grade ranges are bound only
     * when both of their ends are non-null.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeCentroEstoqueBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                                     Long idGradeInicial, Long idGradeFinal, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal,
                                                                                     EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                     EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                                     EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal,
                dataIn, idEmpresaInicial, idEmpresaFinal,
                idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeInicial, idGradeFinal,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * First basic row for one product, grade and centre, or null when there is none. The query is
     * the same as in the centre overload of findSaldoProdutoPorGradeUnicoBasico.
     */
    public SaldoEstoqueGeralBasico findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa,
                                                                                    Long idGrade, Long idCentroEstoque,
                                                                                    EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                    EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                                    EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto,
                dataIn, idEmpresa, idEmpresa,
                idCentroEstoque, idCentroEstoque, idGrade, idGrade,
                null, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return (SaldoEstoqueGeralBasico) saldos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Quando não houver saldo, retorna um saldo vazio.
     */
    public SaldoEstoqueGeral findSaldoProdutoPorGradeCentroEstoqueLoteUnico(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                            Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                                                            Long idLoteFabricacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                            EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                            EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        // Full-entity lookup with an optional lot id, which is bound as given, null included.
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal,
                centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal,
                idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return (SaldoEstoqueGeral) saldos.get(0);
        } else {
            // An empty SaldoEstoqueGeral stands for no balance. Callers therefore test its fields,
            // as findMelhorLote does with the lot, instead of testing for null.
            return new SaldoEstoqueGeral();
        }
    }

    /**
     * List version of the lot lookup, used by the lot helpers above. Rows stay in SQL order, and
     * an empty result becomes an empty list.
     */
    public List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteLista(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                                  Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                                                                  Long idLoteFabricacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                  EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                                  EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal,
                centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal,
                idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Basic-row version of the lot list lookup, with the same empty-list rule.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoGradeCentroEstoqueLoteListaBasico(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                                    Long idCentroInicial, Long idCentroFinal, Long idGradeInicial, Long idGradeFinal,
                                                                                    Long idLote, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                    EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade,
                                                                                    EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque, Long idParceiro) {
        List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal,
                idCentroInicial, idCentroFinal, idGradeInicial, idGradeFinal,
                idLote, tipoSaldo, tipoQtde, tipoCarregamento,
                null, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro, getSaldoBasicoResultTransformer(), null, null);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Delegates to the paged overload with null firstResult and maxResult.
     */
    public List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                                                 Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                                                                                 Long idLoteFabricacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                                 EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, Long idEspecieInicial, Long idEspecieFinal, Long idSubEspecieInicial,
                                                                                                 Long idSubEspecieFinal, Long idLocalizacaoInicial, Long idLocalizacaoFinal, Long idFabricanteInicial, Long idFabricanteFinal,
                                                                                                 EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
        return findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(idProdutoInicial, idProdutoFinal, data,
                idEmpresaInicial, idEmpresaFinal,
                centroInicial, centroFinal,
                idGradeCorInicial, idGradeCorFinal,
                idLoteFabricacao, tipoSaldo,
                tipoQtde, tipoCarregamento,
                idEspecieInicial, idEspecieFinal,
                idSubEspecieInicial, idSubEspecieFinal,
                idLocalizacaoInicial, idLocalizacaoFinal,
                idFabricanteInicial, idFabricanteFinal,
                tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, null, null);
    }

    public List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteParamAdicionaisLista(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal,
                                                                                                 Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                                                                                 Long idLoteFabricacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                                                                 EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, Long idEspecieInicial, Long idEspecieFinal, Long idSubEspecieInicial,
                                                                                                 Long idSubEspecieFinal, Long idLocalizacaoInicial, Long idLocalizacaoFinal, Long idFabricanteInicial, Long idFabricanteFinal,
                                                                                                 EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro, Integer firstResult, Integer maxResult) {
        // The eight extra filters go into the map under the exact keys that findSaldoEstoqueGeral
        // reads.
        HashMap paramAdic = new HashMap();
        paramAdic.put("ID_ESPECIE_INICIAL", idEspecieInicial);
        paramAdic.put("ID_ESPECIE_FINAL", idEspecieFinal);
        paramAdic.put("ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
        paramAdic.put("ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);
        paramAdic.put("ID_LOCALIZACAO_INICIAL", idLocalizacaoInicial);
        paramAdic.put("ID_LOCALIZACAO_FINAL", idLocalizacaoFinal);
        paramAdic.put("ID_FABRICANTE_INICIAL", idFabricanteInicial);
        paramAdic.put("ID_FABRICANTE_FINAL", idFabricanteFinal);
        // Product type bounds here are 0 and 99999, while the other wrappers pass 999999.
        // firstResult and maxResult are forwarded for paging.
        List saldos = findSaldoEstoqueGeral(0, 99999, idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal,
                centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal,
                idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento,
                paramAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, getSaldoResultTransformer(), firstResult, maxResult);
        if (saldos != null && !saldos.isEmpty()) {
            return saldos;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Balances changed since the last synchronisation, for one company and centre. A row qualifies
     * when its data_atualizacao is on or after lastSinc and its product is listed in the given
     * base price table. If lastSinc is null, the SQL comparison with NULL is never true, so no
     * rows come back.
     */
    public List<SaldoEstoqueGeralBasico> findSaldosProdAltTab(Date dataSaldo, Date lastSinc, Long idCentroEstoque, Long idEmpresa, Long idTabPrecoBase) {
        // A null balance date means today.
        if (dataSaldo == null) {
            dataSaldo = new Date();
        }

        // The join with TABELA_PRECO_BASE_PROD restricts rows to products in the base price table.
        // The selected columns are the same as in findSaldoEstoqueGeral, so the basic transformer
        // maps them the same way.
        String sql = " select  s.id_empresa as ID_EMPRESA, s.DATA_SALDO as DATA_SALDO, s.SALDO_QTD as SALDO_QTD, s.SALDO_VALOR as SALDO_VALOR, s.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO, s.id_produto as ID_PRODUTO, s.id_lote_fabricacao as ID_LOTE_FABRICACAO, s.id_grade_cor as ID_GRADE_COR, s.id_c_estoque as ID_CENTRO_ESTOQUE, s.qtd_entrada_dia as  QTD_ENTRADA_DIA, s.qtd_saida_dia as QTD_SAIDA_DIA, s.qtd_entrada_dia_interno as  QTD_ENTRADA_DIA_INTERNO, s.qtd_saida_dia_interno as QTD_SAIDA_DIA_INTERNO, p.codigo_auxiliar as COD_AUX_PRODUTO,  p.COD_SINCRONIZACAO as COD_SINCRONIZACAO  from  saldo_produto_detalhado(:tipoInicial, :tipoFinal, :idProdInicial, :idProdFinal, :dataSaldo, :idGradeCorInicial, :idGradeCorFinal, :idEspecieInicial, :idEspecieFinal, :idSubEspecieInicial, :idSubEspecieFinal, :idLocalizacaoInicial, :idLocalizacaoFinal, :idFabricanteInicial, :idFabricanteFinal, :idEmpInicial, :idEmpFinal, :idCentroInicial, :idCentroFinal, :id_lote_fab, :tipo_saldo, :tipo_saldo_qtd, :tipo_carregamento, :tipo_disponibilidade, :tipo_estoque_c_estoque, :id_parceiro)" +
                " s" +
                " inner join produto p on s.id_produto = p.id_produto" +
                " inner join TABELA_PRECO_BASE_PROD tp on tp.id_produto = p.id_produto" +
                " where tp.ID_TABELA_PRECO_BASE=:ID_TABELA_PRECO_BASE" +
                " and s.data_atualizacao>=:data_sincronizacao" +
                " order by s.id_produto, s.id_grade_cor, s.data_fabricacao,s.LOTE";

        Query q = sqlQuery(sql);
        q.setParameter("idEmpInicial", idEmpresa);
        q.setParameter("idEmpFinal", idEmpresa);
        q.setDate("dataSaldo", dataSaldo);
        // Product, especie, sub-especie, location and manufacturer filters are all bound as null.
        // Company and centre each use one id as both bounds.
        q.setParameter("idProdInicial", null);
        q.setParameter("idProdFinal", null);
        q.setParameter("idEspecieInicial", null);
        q.setParameter("idEspecieFinal", null);
        q.setParameter("idSubEspecieInicial", null);
        q.setParameter("idSubEspecieFinal", null);
        q.setParameter("idLocalizacaoInicial", null);
        q.setParameter("idLocalizacaoFinal", null);
        q.setParameter("idFabricanteInicial", null);
        q.setParameter("idFabricanteFinal", null);
        q.setParameter("idCentroInicial", idCentroEstoque);
        q.setParameter("idCentroFinal", idCentroEstoque);
        // Product type bounds are fixed at 0 and 9999. The balance, quantity and loading modes,
        // availability and own-stock type are fixed enum values, so callers cannot change them.
        q.setParameter("tipoInicial", 0);
        q.setParameter("tipoFinal", 9999);
        q.setParameter("id_lote_fab", null);
        q.setParameter("tipo_saldo", EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO.getValue());
        q.setParameter("tipo_saldo_qtd", EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO.getValue());
        q.setParameter("tipo_carregamento", EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD.getValue());
        q.setParameter("tipo_disponibilidade", EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue());
        q.setParameter("tipo_estoque_c_estoque", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        q.setParameter("id_parceiro", null);
        q.setParameter("idGradeCorInicial", null);
        q.setParameter("idGradeCorFinal", null);
        q.setParameter("data_sincronizacao", lastSinc);
        q.setParameter("ID_TABELA_PRECO_BASE", idTabPrecoBase);

        // Creates a new basic transformer for this call instead of using the cached field.
        q.setResultTransformer(new SaldoBasicoResultTransformer());

        return q.list();
    }

    /**
     * Core query builder shared by all wrappers. It calls saldo_produto_detalhado with every
     * filter, applies defaults for missing values and maps rows with the given transformer.
     * tipoSaldo and tipoSaldoQtde have no default and are dereferenced directly, so they must be
     * non-null.
     */
    private List findSaldoEstoqueGeral(Integer tipoInicial, Integer tipoFinal, Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
                                       Long idCentroInicial, Long idCentroFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                       Long idLoteFabricacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde,
                                       EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, HashMap paramsAdicionais, EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTerc, Long idParceiro, ResultTransformer result, Integer firstResult, Integer maxResults) {
        // A null date means the balance as of now.
        if (dataIn == null) {
            dataIn = new Date();
        }

        // Hibernate hands the output columns to the transformer under these upper-case aliases.
        // The inner join with produto keeps only rows whose product exists. Ordering by product,
        // grade, fabrication date and lot is what makes the first row the earliest lot in the
        // single-result wrappers.
        String sql = "select s.id_empresa as ID_EMPRESA, s.DATA_SALDO as DATA_SALDO, s.SALDO_QTD as SALDO_QTD, s.SALDO_VALOR as SALDO_VALOR, s.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO, s.id_produto as ID_PRODUTO, s.id_lote_fabricacao as ID_LOTE_FABRICACAO, s.id_grade_cor as ID_GRADE_COR, s.id_c_estoque as ID_CENTRO_ESTOQUE, s.qtd_entrada_dia as  QTD_ENTRADA_DIA, s.qtd_saida_dia as QTD_SAIDA_DIA, s.qtd_entrada_dia_interno as  QTD_ENTRADA_DIA_INTERNO, s.qtd_saida_dia_interno as QTD_SAIDA_DIA_INTERNO, p.codigo_auxiliar as COD_AUX_PRODUTO, p.COD_SINCRONIZACAO as COD_SINCRONIZACAO  from  saldo_produto_detalhado(:tipoInicial, :tipoFinal, :idProdInicial, :idProdFinal, :dataSaldo, :idGradeCorInicial, :idGradeCorFinal, :idEspecieInicial, :idEspecieFinal, :idSubEspecieInicial, :idSubEspecieFinal, :idLocalizacaoInicial, :idLocalizacaoFinal, :idFabricanteInicial, :idFabricanteFinal, :idEmpInicial, :idEmpFinal, :idCentroInicial, :idCentroFinal, :id_lote_fab, :tipo_saldo, :tipo_saldo_qtd, :tipo_carregamento, :tipo_disponibilidade, :tipo_estoque_c_estoque, :id_parceiro)" +
                " s" +
                " inner join produto p on s.id_produto = p.id_produto" +
                " order by s.id_produto, s.id_grade_cor, s.data_fabricacao,s.LOTE";
        Query q = sqlQuery(sql);
        q.setParameter("idEmpInicial", idEmpresaInicial);
        q.setParameter("idEmpFinal", idEmpresaFinal);
        q.setDate("dataSaldo", dataIn);
        q.setParameter("idProdInicial", idProdInicial);
        q.setParameter("idProdFinal", idProdFinal);
        // Centre bounds are applied only as a pair. idCentroInicial 5 with idCentroFinal null
        // binds both as null, so the centre restriction is dropped rather than half applied.
        if (idCentroInicial != null && idCentroFinal != null) {
            q.setParameter("idCentroInicial", idCentroInicial);
            q.setParameter("idCentroFinal", idCentroFinal);
        } else {
            q.setParameter("idCentroInicial", null);
            q.setParameter("idCentroFinal", null);
        }
        q.setParameter("tipoInicial", tipoInicial);
        q.setParameter("tipoFinal", tipoFinal);
        q.setParameter("id_lote_fab", idLoteFabricacao);
        q.setParameter("tipo_saldo", tipoSaldo.getValue());
        q.setParameter("tipo_saldo_qtd", tipoSaldoQtde.getValue());
        // A null loading mode defaults to TUDO, a null availability to all centres and a null
        // centre type to own stock. setInteger and setShort fix the SQL types of the loading and
        // centre-type codes.
        if (tipoCarregamento == null) {
            tipoCarregamento = EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO;
        }
        q.setInteger("tipo_carregamento", tipoCarregamento.getValue());
        if (tipoDisponibilidade == null) {
            tipoDisponibilidade = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS;
        }
        q.setParameter("tipo_disponibilidade", tipoDisponibilidade.getValue());
        if (tipoEstoqueCentroEstoquePropTerc == null) {
            tipoEstoqueCentroEstoquePropTerc = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        }
        q.setShort("tipo_estoque_c_estoque", tipoEstoqueCentroEstoquePropTerc.getValue());
        q.setParameter("id_parceiro", idParceiro);
        // Grade bounds follow the same pair rule as the centre bounds; when both ends are set,
        // they are bound with setLong.
        if (idGradeCorInicial != null && idGradeCorFinal != null) {
            q.setLong("idGradeCorInicial", idGradeCorInicial);
            q.setLong("idGradeCorFinal", idGradeCorFinal);
        } else {
            q.setParameter("idGradeCorInicial", null);
            q.setParameter("idGradeCorFinal", null);
        }
        // Without an extra-filter map, all eight especie, sub-especie, location and manufacturer
        // bounds are bound as null. With a map, each value is cast to Long, so its entries must be
        // Long or null.
        if (paramsAdicionais != null) {
            q.setParameter("idEspecieInicial", (Long) paramsAdicionais.get("ID_ESPECIE_INICIAL"));
            q.setParameter("idEspecieFinal", (Long) paramsAdicionais.get("ID_ESPECIE_FINAL"));
            q.setParameter("idSubEspecieInicial", (Long) paramsAdicionais.get("ID_SUB_ESPECIE_INICIAL"));
            q.setParameter("idSubEspecieFinal", (Long) paramsAdicionais.get("ID_SUB_ESPECIE_FINAL"));
            q.setParameter("idLocalizacaoInicial", (Long) paramsAdicionais.get("ID_LOCALIZACAO_INICIAL"));
            q.setParameter("idLocalizacaoFinal", (Long) paramsAdicionais.get("ID_LOCALIZACAO_FINAL"));
            q.setParameter("idFabricanteInicial", (Long) paramsAdicionais.get("ID_FABRICANTE_INICIAL"));
            q.setParameter("idFabricanteFinal", (Long) paramsAdicionais.get("ID_FABRICANTE_FINAL"));
        } else {
            q.setParameter("idEspecieInicial", null);
            q.setParameter("idEspecieFinal", null);
            q.setParameter("idSubEspecieInicial", null);
            q.setParameter("idSubEspecieFinal", null);
            q.setParameter("idLocalizacaoInicial", null);
            q.setParameter("idLocalizacaoFinal", null);
            q.setParameter("idFabricanteInicial", null);
            q.setParameter("idFabricanteFinal", null);
        }
        // Paging is applied only when ToolMethods.isWithData accepts the value, so a caller can
        // leave either bound unset.
        if (ToolMethods.isWithData(firstResult)) {
            q.setFirstResult(firstResult);
        }
        if (ToolMethods.isWithData(maxResults)) {
            q.setMaxResults(maxResults);
        }
        // The transformer decides the row type, which is why this returns a raw List that the
        // wrappers cast to their element type.
        q.setResultTransformer(result);
        return q.list();
    }

    /**
     * Parameter-object entry point for basic rows; it creates a new transformer on each call.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoEstoqueGeralBasico(SaldoEstoqueParams params) {
        return findSaldoEstoqueGeral(params, new SaldoBasicoResultTransformer());
    }

    /**
     * Parameter-object entry point for full SaldoEstoqueGeral rows; it creates a new transformer
     * on each call.
     */
    public List<SaldoEstoqueGeral> findSaldoEstoqueGeral(SaldoEstoqueParams params) {
        return findSaldoEstoqueGeral(params, new SaldoResultTransformer());
    }

    /**
     * Parameter-object entry point for detailed basic rows, mapped by
     * SaldoBasicoDetResultTransformer.
     */
    public List<SaldoEstoqueGeralDetBasico> findSaldoEstoqueDetBasico(SaldoEstoqueParams params) {
        return findSaldoEstoqueGeral(params, new SaldoBasicoDetResultTransformer());
    }

    /**
     * Parameter-object version of the core query, which applies no defaults. The date and every
     * enum getter are used as given, so SaldoEstoqueParams must carry a date and all five modes.
     * Centre and grade bounds are bound one by one, each possibly null. The query adds fabrication
     * and expiry dates, lot code, product name and unit symbol, and its inner join with
     * unidade_medida drops products without a unit.
     */
    public List findSaldoEstoqueGeral(SaldoEstoqueParams params, ResultTransformer result) {
        String sql = "select s.id_empresa as ID_EMPRESA, s.DATA_SALDO as DATA_SALDO, s.SALDO_QTD as SALDO_QTD, s.SALDO_VALOR as SALDO_VALOR, s.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO, s.id_produto as ID_PRODUTO, s.id_lote_fabricacao as ID_LOTE_FABRICACAO, s.DATA_FABRICACAO as DATA_FABRICACAO, s.DATA_VALIDADE as DATA_VALIDADE, s.LOTE as LOTE_FABRICACAO, s.id_grade_cor as ID_GRADE_COR, s.id_c_estoque as ID_CENTRO_ESTOQUE, s.qtd_entrada_dia as  QTD_ENTRADA_DIA, s.qtd_saida_dia as QTD_SAIDA_DIA, s.qtd_entrada_dia_interno as  QTD_ENTRADA_DIA_INTERNO, s.qtd_saida_dia_interno as QTD_SAIDA_DIA_INTERNO, p.codigo_auxiliar as COD_AUX_PRODUTO, p.nome as PRODUTO, p.COD_SINCRONIZACAO as COD_SINCRONIZACAO, u.sigla as UNIDADE_MEDIDA  from  saldo_produto_detalhado(:tipoInicial, :tipoFinal, :idProdInicial, :idProdFinal, :dataSaldo, :idGradeCorInicial, :idGradeCorFinal, :idEspecieInicial, :idEspecieFinal, :idSubEspecieInicial, :idSubEspecieFinal, :idLocalizacaoInicial, :idLocalizacaoFinal, :idFabricanteInicial, :idFabricanteFinal, :idEmpInicial, :idEmpFinal, :idCentroInicial, :idCentroFinal, :id_lote_fab, :tipo_saldo, :tipo_saldo_qtd, :tipo_carregamento, :tipo_disponibilidade, :tipo_estoque_c_estoque, :id_parceiro)" +
                " s" +
                " inner join produto p on s.id_produto = p.id_produto" +
                " inner join unidade_medida u on p.ID_UNIDADE_MEDIDA = u.ID_UNIDADE_MEDIDA" +
                " order by s.id_produto, s.id_grade_cor, s.data_fabricacao,s.LOTE";
        Query q = sqlQuery(sql);
        q.setParameter("idEmpInicial", params.getIdEmpresaInicial());
        q.setParameter("idEmpFinal", params.getIdEmpresaFinal());
        q.setDate("dataSaldo", params.getDataPosicaoSaldo());
        q.setParameter("idProdInicial", params.getIdProdInicial());
        q.setParameter("idProdFinal", params.getIdProdFinal());
        q.setParameter("idCentroInicial", params.getIdCentroInicial());
        q.setParameter("idCentroFinal", params.getIdCentroFinal());
        q.setParameter("tipoInicial", params.getTipoInicial());
        q.setParameter("tipoFinal", params.getTipoFinal());
        q.setParameter("id_lote_fab", params.getIdLoteFabricacao());
        q.setParameter("tipo_saldo", params.getTipoSaldo().getValue());
        q.setParameter("tipo_saldo_qtd", params.getTipoSaldoQtde().getValue());
        q.setInteger("tipo_carregamento", params.getTipoCarregamento().getValue());
        q.setParameter("tipo_disponibilidade", params.getTipoDisponibilidade().getValue());
        q.setShort("tipo_estoque_c_estoque", params.getTipoEstoqueCentroEstoquePropTercPropTerc().getValue());
        q.setParameter("id_parceiro", params.getIdParceiro());
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("idSubEspecieInicial", params.getIdSubEspecieInicial());
        q.setParameter("idSubEspecieFinal", params.getIdSubEspecieFinal());
        q.setParameter("idLocalizacaoInicial", params.getIdLocalizacaoInicial());
        q.setParameter("idLocalizacaoFinal", params.getIdLocalizacaoFinal());
        q.setParameter("idFabricanteInicial", params.getIdFabricanteInicial());
        q.setParameter("idFabricanteFinal", params.getIdFabricanteFinal());
        // Paging follows the same isWithData rule as the private overload.
        if (ToolMethods.isWithData(params.getFirstResult())) {
            q.setFirstResult(params.getFirstResult());
        }
        if (ToolMethods.isWithData(params.getMaxResults())) {
            q.setMaxResults(params.getMaxResults());
        }
        q.setResultTransformer(result);
        return q.list();
    }

    /**
     * Creates the full-row transformer on the first call and returns the cached instance
     * afterwards.
     */
    private SaldoResultTransformer getSaldoResultTransformer() {
        if (saldoResultTransformer == null) {
            saldoResultTransformer = new SaldoResultTransformer();
        }
        return saldoResultTransformer;
    }

    /**
     * Same lazy caching for the basic transformer; unlike the full-row getter, this one is public.
     */
    public SaldoBasicoResultTransformer getSaldoBasicoResultTransformer() {
        if (saldoBasicoResultTransformer == null) {
            saldoBasicoResultTransformer = new SaldoBasicoResultTransformer();
        }
        return saldoBasicoResultTransformer;
    }


    /**
     * Third-party stock balances of one product for a range of persons. Rows come from the table
     * function SALDO_ESTOQUE_TERCEIROS and are enriched with person, note, operation nature and
     * product data. Each balance row links either to an own-note grade item or to a third-party
     * grade item. The left joins therefore fill one side and leave the other null, and product and
     * unit are joined through whichever side exists. Only rows with a positive balance are kept.
     */
    public List<HashMap> findSaldosEstoqueTerceiros(Long idPessoaInicial, Long idPessoaFinal, Short tipoEstoque, Date dataSaldo, Long idEmpresa, Long idProduto, Long idTipoMovimento) {
        // Totals multiply the unit value by the remaining balance, not by the note quantity. On
        // the third-party side, the unit value is first divided by fator_conversao. Example:
        // valor_unitario 12, fator_conversao 6 and qtd_saldo 5 give a unit value of 2 and a total
        // of 10.
        String sql = "SELECT pe.id_pessoa                                                                  AS ID_PESSOA, " +
                "       pe.nome                                                                       AS NOME_PESSOA, " +
                "       co.cnpj                                                                       AS CNPJ_PESSOA, " +
                "       pr.id_produto                                                                 AS ID_PRODUTO, " +
                "       pr.nome                                                                       AS NOME_PRODUTO, " +
                "       pr.codigo_auxiliar                                                            AS CODIGO_AUXILIAR_PRODUTO, " +
                "       um.sigla                                                                      AS UNIDADE_MEDIDA, " +
                "       np.id_nota_propria                                                            AS ID_NOTA_PROPRIA, " +
                "       np.serie                                                                      AS SERIE_NOTA_PROPRIA, " +
                "       np.numero_nota                                                                AS NUMERO_NOTA_PROPRIA, " +
                "       np.data_emissao                                                               AS DATA_EMISSAO_NOTA_PROPRIA, " +
                "       op.numero_dias                                                                AS NUMERO_DIAS_NOTA_PROPRIA, " +
                "       gp.quantidade                                                                 AS QUANTIDADE_NOTA_PROPRIA, " +
                "       ip.valor_unitario                                                             AS VALOR_UNITARIO_NOTA_PROPRIA, " +
                "       CAST(ip.valor_unitario AS NUMERIC(12,6)) * s.qtd_saldo                        AS VALOR_TOTAL_NOTA_PROPRIA, " +
                "       ep.id_estoque_terceiros                                                       AS ID_ESTOQUE_TERC_NOTA_PROPRIA, " +
                "       gp.id_lote_fabricacao                                                         AS ID_LOTE_FAB_NOTA_PROPRIA, " +
                "       nt.id_nota_terceiros                                                          AS ID_NOTA_TERCEIROS, " +
                "       nt.serie                                                                      AS SERIE_NOTA_TERCEIROS, " +
                "       nt.numero_nota                                                                AS NUMERO_NOTA_TERCEIROS, " +
                "       nt.data_entrada_saida                                                         AS DATA_ENT_SAIDA_NOTA_TERCEIROS, " +
                "       ot.numero_dias                                                                AS NUMERO_DIAS_NOTA_TERCEIROS, " +
                "       gt.quantidade                                                                 AS QUANTIDADE_NOTA_TERCEIROS, " +
                "       it.valor_unitario / it.fator_conversao                                        AS VALOR_UNITARIO_NOTA_TERCEIROS, " +
                "       CAST((it.valor_unitario / it.fator_conversao) AS NUMERIC(12,6)) * s.qtd_saldo AS VALOR_TOTAL_NOTA_TERCEIROS, " +
                "       et.id_estoque_terceiros                                                       AS ID_ESTOQUE_TERC_NOTA_TERCEIROS, " +
                "       gt.id_lote_fabricacao                                                         AS ID_LOTE_FAB_NOTA_TERCEIROS, " +
                "       s.qtd_saldo                                                                   AS QUANTIDADE_SALDO " +
                " " +
                "FROM SALDO_ESTOQUE_TERCEIROS(:idPessoaInicial, :idPessoaFinal, :tipoEstoque, :dataSaldo, :idEmpresa, :idTipoMovimento) s " +
                " " +
                "INNER JOIN pessoa                    pe ON pe.id_pessoa                    = s.id_pessoa " +
                "INNER JOIN complemento               co ON co.id_complemento               = pe.id_complemento " +
                " " +
                "LEFT  JOIN grade_item_nota_propria   gp ON gp.id_grade_item_nota_propria   = s.id_grade_item_nota_propria " +
                "LEFT  JOIN grade_item_nota_terceiros gt ON gt.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros " +
                "LEFT  JOIN item_nota_propria         ip ON ip.id_item_nota_propria         = gp.id_item_nota_fiscal_propria " +
                "LEFT  JOIN item_nota_terceiros       it ON it.id_item_nota_terceiros       = gt.id_item_nota_terceiros " +
                "LEFT  JOIN nota_propria              np ON np.id_nota_propria              = ip.id_nota_fiscal_propria " +
                "LEFT  JOIN nota_terceiros            nt ON nt.id_nota_terceiros            = it.id_nota_terceiros " +
                "LEFT  JOIN natureza_operacao         op ON op.id_natureza_operacao         = np.id_natureza_operacao " +
                "LEFT  JOIN natureza_operacao         ot ON ot.id_natureza_operacao         = it.id_natureza_operacao " +
                "LEFT  JOIN estoque_terceiros         ep ON ep.id_grade_item_nota_propria   = gp.id_grade_item_nota_propria " +
                "LEFT  JOIN estoque_terceiros         et ON et.id_grade_item_nota_terceiros = gt.id_grade_item_nota_terceiros " +
                " " +
                "INNER JOIN produto                   pr ON (pr.id_produto        = ip.id_produto)        OR (pr.id_produto        = it.id_produto) " +
                "INNER JOIN unidade_medida            um ON (um.id_unidade_medida = ip.id_unidade_medida) OR (um.id_unidade_medida = it.id_unidade_medida) " +
                "WHERE CAST(s.qtd_saldo AS NUMERIC(12,6)) > 0 " +
                "AND   pr.id_produto                      = :idProduto " +
                "ORDER BY pe.id_pessoa, " +
                "         pr.id_produto, " +
                "         np.data_emissao, " +
                "         np.numero_nota, " +
                "         nt.data_entrada_saida, " +
                "         nt.numero_nota";

        // AliasToEntityMapResultTransformer returns each row as a map keyed by the column aliases.
        // Ordering is by person, then product, then own-note date and number, then third-party
        // date and number.
        Query q = sqlQuery(sql);
        q.setParameter("idPessoaInicial", idPessoaInicial);
        q.setParameter("idPessoaFinal", idPessoaFinal);
        q.setParameter("tipoEstoque", tipoEstoque);
        q.setParameter("dataSaldo", dataSaldo);
        q.setParameter("idEmpresa", idEmpresa);
        q.setParameter("idProduto", idProduto);
        q.setParameter("idTipoMovimento", idTipoMovimento);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Notes for one person, product and company within a date window. The first branch selects
     * third-party notes from that person as supplier, and the second selects own notes to that
     * person as customer; UNION ALL joins them. Both branches return the same aliases in the same
     * order, and each fills the other's columns with NULL, so every row belongs to exactly one
     * side.
     */
    public List<HashMap> getNotasByFornecedorTipoEstoque(Long idPessoa, Short tipoEstoque, Date dataInicial, Date dataFinal,
                                                         Long idEmpresa, Long idProduto, Long idTipoMovimento) {
        String sql = "SELECT DISTINCT pf.id_pessoa                       AS ID_PESSOA, " +
                "                pf.nome                            AS NOME_PESSOA, " +
                "                cf.cnpj                            AS CNPJ_PESSOA, " +
                "                pt.id_produto                      AS ID_PRODUTO, " +
                "                pt.nome                            AS NOME_PRODUTO, " +
                "                pt.codigo_auxiliar                 AS CODIGO_AUXILIAR_PRODUTO, " +
                "                ut.sigla                           AS UNIDADE_MEDIDA, " +
                "                nt.id_nota_terceiros               AS ID_NOTA_TERCEIROS, " +
                "                nt.serie                           AS SERIE_NOTA_TERCEIROS, " +
                "                nt.numero_nota                     AS NUMERO_NOTA_TERCEIROS, " +
                "                nt.data_entrada_saida              AS DATA_ENT_SAIDA_NOTA_TERCEIROS, " +
                "                na.numero_dias                     AS NUMERO_DIAS_NOTA_TERCEIROS, " +
                "                gt.quantidade * it.fator_conversao AS QUANTIDADE_NOTA_TERCEIROS, " +
                "                it.valor_unitario                  AS VALOR_UNITARIO_NOTA_TERCEIROS, " +
                "                it.valor_unitario * gt.quantidade  AS VALOR_TOTAL_NOTA_TERCEIROS, " +
                "                et.id_estoque_terceiros            AS ID_ESTOQUE_TERC_NOTA_TERCEIROS, " +
                "                gt.id_lote_fabricacao              AS ID_LOTE_FAB_NOTA_TERCEIROS, " +
                "                NULL                               AS ID_NOTA_PROPRIA, " +
                "                NULL                               AS SERIE_NOTA_PROPRIA, " +
                "                NULL                               AS NUMERO_NOTA_PROPRIA, " +
                "                NULL                               AS DATA_EMISSAO_NOTA_PROPRIA, " +
                "                NULL                               AS NUMERO_DIAS_NOTA_PROPRIA, " +
                "                NULL                               AS QUANTIDADE_NOTA_PROPRIA, " +
                "                NULL                               AS VALOR_UNITARIO_NOTA_PROPRIA, " +
                "                NULL                               AS VALOR_TOTAL_NOTA_PROPRIA, " +
                "                NULL                               AS ID_ESTOQUE_TERC_NOTA_PROPRIA, " +
                "                NULL                               AS ID_LOTE_FAB_NOTA_PROPRIA, " +
                "                gt.quantidade * it.fator_conversao AS QUANTIDADE_SALDO " +
                "FROM item_nota_terceiros             it " +
                "INNER JOIN nota_terceiros            nt ON nt.id_nota_terceiros            = it.id_nota_terceiros " +
                "INNER JOIN unidade_fat_forn          uf ON uf.id_unidade_fat_forn          = nt.id_unidade_fat_forn " +
                "INNER JOIN fornecedor                fo ON fo.id_fornecedor                = uf.id_fornecedor " +
                "INNER JOIN pessoa                    pf ON pf.id_pessoa                    = fo.id_pessoa " +
                "INNER JOIN complemento               cf ON cf.id_complemento               = pf.id_complemento " +
                "INNER JOIN natureza_operacao         na ON na.id_natureza_operacao         = it.id_natureza_operacao " +
                "INNER JOIN grade_item_nota_terceiros gt ON gt.id_item_nota_terceiros       = it.id_item_nota_terceiros " +
                "INNER JOIN estoque_terceiros         et ON et.id_grade_item_nota_terceiros = gt.id_grade_item_nota_terceiros " +
                "INNER JOIN situacao_documento        sd ON sd.id_situacao_documento        = nt.id_situacao_documento " +
                "INNER JOIN produto                   pt ON pt.id_produto                   = it.id_produto " +
                "INNER JOIN unidade_medida            ut ON ut.id_unidade_medida            = it.id_unidade_medida " +
                " " +
                "WHERE pf.id_pessoa                = :idPessoa " +
                "AND   na.tipo_estoque             = :tipoEstoque " +
                "AND   nt.data_entrada_saida BETWEEN :dataInicial AND :dataFinal " +
                "AND   nt.id_empresa               = :idEmpresa " +
                "AND   it.id_produto               = :idProduto " +
                "AND   na.id_tipo_movimento        = :idTipoMovimento " +
                "AND   (et.desativa_mov_terceiros  = 0 OR et.desativa_mov_terceiros IS NULL) " +
                "AND   sd.codigo                  <> :situacaoDocumento1 " +
                "AND   sd.codigo                  <> :situacaoDocumento2 " +
                " " +
                "UNION ALL " +
                " " +
                "SELECT DISTINCT pc.id_pessoa                      AS ID_PESSOA, " +
                "                pc.nome                           AS NOME_PESSOA, " +
                "                cc.cnpj                           AS CNPJ_PESSOA, " +
                "                pp.id_produto                     AS ID_PRODUTO, " +
                "                pp.nome                           AS NOME_PRODUTO, " +
                "                pp.codigo_auxiliar                AS CODIGO_AUXILIAR_PRODUTO, " +
                "                up.sigla                          AS UNIDADE_MEDIDA, " +
                "                NULL                              AS ID_NOTA_TERCEIROS, " +
                "                NULL                              AS SERIE_NOTA_TERCEIROS, " +
                "                NULL                              AS NUMERO_NOTA_TERCEIROS, " +
                "                NULL                              AS DATA_ENT_SAIDA_NOTA_TERCEIROS, " +
                "                NULL                              AS NUMERO_DIAS_NOTA_TERCEIROS, " +
                "                NULL                              AS QUANTIDADE_NOTA_TERCEIROS, " +
                "                NULL                              AS VALOR_UNITARIO_NOTA_TERCEIROS, " +
                "                NULL                              AS VALOR_TOTAL_NOTA_TERCEIROS, " +
                "                NULL                              AS ID_ESTOQUE_TERC_NOTA_TERCEIROS, " +
                "                NULL                              AS ID_LOTE_FAB_NOTA_TERCEIROS, " +
                "                np.id_nota_propria                AS ID_NOTA_PROPRIA, " +
                "                np.serie                          AS SERIE_NOTA_PROPRIA, " +
                "                np.numero_nota                    AS NUMERO_NOTA_PROPRIA, " +
                "                np.data_emissao                   AS DATA_EMISSAO_NOTA_PROPRIA, " +
                "                nr.numero_dias                    AS NUMERO_DIAS_NOTA_PROPRIA, " +
                "                gp.quantidade                     AS QUANTIDADE_NOTA_PROPRIA, " +
                "                ip.valor_unitario                 AS VALOR_UNITARIO_NOTA_PROPRIA, " +
                "                ip.valor_unitario * gp.quantidade AS VALOR_TOTAL_NOTA_PROPRIA, " +
                "                ep.id_estoque_terceiros           AS ID_ESTOQUE_TERC_NOTA_PROPRIA, " +
                "                gp.id_lote_fabricacao             AS ID_LOTE_FAB_NOTA_PROPRIA, " +
                "                gp.quantidade                     AS QUANTIDADE_SALDO " +
                "FROM item_nota_propria             ip " +
                "INNER JOIN nota_propria            np ON np.id_nota_propria             = ip.id_nota_fiscal_propria " +
                "INNER JOIN unidade_fat_cliente     uc ON uc.id_unidade_fat_cliente      = np.id_unidade_fat_cliente " +
                "INNER JOIN cliente                 cl ON cl.id_cliente                  = uc.id_cliente " +
                "INNER JOIN pessoa                  pc ON pc.id_pessoa                   = cl.id_pessoa " +
                "INNER JOIN complemento             cc ON cc.id_complemento              = pc.id_complemento " +
                "INNER JOIN natureza_operacao       nr ON nr.id_natureza_operacao        = np.id_natureza_operacao " +
                "INNER JOIN grade_item_nota_propria gp ON gp.id_item_nota_fiscal_propria = ip.id_item_nota_propria " +
                "INNER JOIN estoque_terceiros       ep ON ep.id_grade_item_nota_propria  = gp.id_grade_item_nota_propria " +
                "INNER JOIN situacao_documento      sp ON sp.id_situacao_documento       = np.id_situacao_documento " +
                "INNER JOIN produto                 pp ON pp.id_produto                  = ip.id_produto " +
                "INNER JOIN unidade_medida          up ON up.id_unidade_medida           = ip.id_unidade_medida " +
                " " +
                "WHERE pc.id_pessoa               = :idPessoa " +
                "AND   nr.tipo_estoque            = :tipoEstoque " +
                "AND   np.data_emissao      BETWEEN :dataInicial AND :dataFinal " +
                "AND   np.id_empresa              = :idEmpresa " +
                "AND   ip.id_produto              = :idProduto " +
                "AND   nr.id_tipo_movimento       = :idTipoMovimento " +
                "AND   (ep.desativa_mov_terceiros = 0 OR ep.desativa_mov_terceiros IS NULL) " +
                "AND   sp.codigo                 <> :situacaoDocumento1 " +
                "AND   sp.codigo                 <> :situacaoDocumento2 " +
                "AND   sp.codigo                 <> :situacaoDocumento3";

        // Third-party quantities are multiplied by fator_conversao, while the value total uses the
        // unconverted quantity. Example: quantidade 4 and fator_conversao 12 give QUANTIDADE_SALDO
        // 48 and a total of valor_unitario × 4. Third-party notes are filtered by entry date and
        // own notes by emission date; both ends of each window are inclusive.
        Query q = sqlQuery(sql);
        q.setParameter("idPessoa", idPessoa);
        q.setParameter("tipoEstoque", tipoEstoque);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("idEmpresa", idEmpresa);
        q.setParameter("idProduto", idProduto);
        q.setParameter("idTipoMovimento", idTipoMovimento);
        // The third-party branch excludes two document situations and the own-note branch excludes
        // three; situacaoDocumento3 appears only in the second branch. On both sides, rows whose
        // estoque_terceiros entry has desativa_mov_terceiros other than 0 or null are left out.
        q.setParameter("situacaoDocumento1", EnumConstSituacaoDocumento.CANCELADO.getValue());
        q.setParameter("situacaoDocumento2", EnumConstSituacaoDocumento.CANCELADO_EXTEMPORANEO.getValue());
        q.setParameter("situacaoDocumento3", EnumConstSituacaoDocumento.DENEGADO.getValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Daily entry and exit quantities per product, grade and centre, read directly from
     * saldo_est_proprio rather than through the balance function. Null daily quantities become 0.
     * The centre range and company are always applied; the product range applies only when
     * filtrarProduto is not 0.
     */
    public List<HashMap> getMovimentacoesEntradaSaidaPorPeriodoAndGradeQuantitativo(Date dataIn, Date dataFim, Long idEmpresa, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal,
                                                                                    Short tipoCentroEstPropTerc, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal) {
        String query = "" +
                "select coalesce(s.qtd_entrada_dia,0) as QUANTIDADE_ENTRADA,\n" +
                "       coalesce(s.qtd_saida_dia,0)   as QUANTIDADE_SAIDA,\n" +
                "       s.id_produto as ID_PRODUTO,\n" +
                "       s.id_grade_cor as ID_GRADE_COR,\n" +
                "       s.id_centro_estoque as ID_CENTRO_ESTOQUE, \n" +
                "       s.data_saldo        as DATA_SALDO, " +
                "       s.id_saldo_est_proprio   as ID_SALDO_EST_PROPRIO \n" +
                "from saldo_est_proprio s " +
                "where (s.data_saldo between :data_inicial and :data_final) " +
                " and (s.id_centro_estoque between :idCentroEstoqueInicial and :idCentroEstoqueFinal) " +
                " and (s.id_empresa = :id_empresa) " +
                " and (:filtrarProduto = 0 or s.id_produto between :id_produto_inicial and :id_produto_final)" +
                " and s.tipo_saldo=:tipoCentroEstPropTerc";
        Query q = sqlQuery(query);
        q.setDate("data_inicial", dataIn);
        q.setDate("data_final", dataFim);
        q.setLong("id_empresa", idEmpresa);
        q.setShort("filtrarProduto", filtrarProduto);
        // The product bounds are bound with setLong even when filtrarProduto is 0, so they must be
        // non-null. The company, the centre bounds and the two Short codes are unboxed the same
        // way.
        q.setLong("id_produto_inicial", idProdutoInicial);
        q.setLong("id_produto_final", idProdutoFinal);
        q.setShort("tipoCentroEstPropTerc", tipoCentroEstPropTerc);
        q.setLong("idCentroEstoqueInicial", idCentroEstoqueInicial);
        q.setLong("idCentroEstoqueFinal", idCentroEstoqueFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Rows for the stock conference report: balance per product and centre, joined with location,
     * unit, especie and sub-especie, and optionally with centre and NCM. The inner joins drop
     * products that lack a location, unit, especie or sub-especie. DISTINCT collapses identical
     * rows.
     */
    public List dadosRelatorioConfEstoque(Long idProdInicial, Long idProdFinal,
                                          Date dataSaldo, Long idLocalizacaoInicial, Long idLocalizacaoFinal,
                                          Long idCentroEstoqueInicial, Long idCentroEstoqueFinal, Long idFabricanteInicial,
                                          Long idFabricanteFinal, Long idEspecieInicial, Long idEspecieFinal,
                                          Long idSubEspecieInicial, Long idSubEspecieFinal, Long idGradeCorInicial, Long idGradeCorFinal,
                                          Integer tipoProdutoInicial, Integer tipoProdutoFinal, Long idEmpresa,
                                          EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoque) {

        // The WHERE clause repeats the manufacturer range on the product. BETWEEN is never true
        // for a null id_fabricante or a null bound, so such products are left out, and a call with
        // null manufacturer bounds returns no rows.
        String sql = "SELECT DISTINCT l.id_localizacao AS F_ID_LOCALIZACAO, \n" +
                "        l.nome                    AS F_NOME_LOCALIZACAO, \n" +
                "        pr.id_produto             AS F_ID_PROD, \n" +
                "        pr.codigo_auxiliar        AS F_CODIGO_AUX, \n" +
                "        pr.nome                   AS F_NOME_PRODUTO, \n" +
                "        u.sigla                   AS F_NOME_SIGLA, \n" +
                "        n.codigo                  AS F_CODIGO, \n" +
                "        S.saldo_qtd               AS F_SALDO_QTD, \n" +
                "        S.id_c_estoque            AS F_ID_CENTRO_ESTOQUE, \n" +
                "        c.descricao               AS F_NOME_CENTRO_ESTOQUE, \n" +
                "        pr.observacao             AS F_OBS_PRODUTO, \n" +
                "        pr.qtd_min                AS F_QTD_MIN, \n" +
                "        e.id_especie              AS F_ID_ESPECIE, \n" +
                "        e.nome                    AS F_NOME_ESPECIE, \n" +
                "        sb.id_sub_especie         AS F_ID_SUB_ESPECIE, \n" +
                "        sb.nome                   AS F_NOME_SUB_ESPECIE \n" +
                "FROM SALDO_PRODUTO_DETALHADO( " +
                ":ID_TIPO_INICIAL, :ID_TIPO_FINAL,    " +
                ":ID_PROD_INICIAL, :ID_PROD_FINAL,    " +
                ":DATA_SALDO,    " +
                ":ID_GRADE_COR_INICIAL, :ID_GRADE_COR_FINAL,    " +
                ":ID_ESPECIE_INICIAL, :ID_ESPECIE_FINAL,    " +
                ":ID_SUB_ESPECIE_INICIAL, :ID_SUB_ESPECIE_FINAL,    " +
                ":ID_LOCALIZACAO_INICIAL, :ID_LOCALIZACAO_FINAL,    " +
                ":ID_FABRICANTE_INICIAL, :ID_FABRICANTE_FINAL,    " +
                ":ID_EMPRESA, :ID_EMPRESA,    " +
                ":ID_CENTRO_ESTOQUE_INICIAL, :ID_CENTRO_ESTOQUE_FINAL,    " +
                ":ID_LOTE_FAB,    " +
                ":TIPO_SALDO,    " +
                ":TIPO_SALDO_QUANTIDADE,    " +
                ":TIPO_CARREGAMENTO,    " +
                ":TIPO_DISPONIBILIDADE,    " +
                ":TIPO_ESTOQUE_C_ESTOQUE,    " +
                ":ID_PARCEIRO ) s \n" +
                "INNER JOIN produto pr ON pr.id_produto = s.id_produto \n" +
                "INNER JOIN localizacao l ON l.id_localizacao = pr.id_localizacao \n" +
                "INNER JOIN unidade_medida u ON u.id_unidade_medida = pr.id_unidade_medida \n" +
                "INNER JOIN especie e ON e.id_especie = pr.id_especie \n" +
                "INNER JOIN sub_especie sb ON sb.id_sub_especie = pr.id_sub_especie \n" +
                "LEFT JOIN centro_estoque c ON c.id_centro_estoque = s.id_c_estoque \n" +
                "LEFT JOIN ncm n ON n.id_ncm = pr.id_ncm \n" +
                "WHERE (pr.id_fabricante BETWEEN :ID_FABRICANTE_INICIAL AND :ID_FABRICANTE_FINAL) \n";

        // A null centre type falls back to own stock, as in findSaldoEstoqueGeral.
        if (tipoEstoqueCentroEstoque == null) {
            tipoEstoqueCentroEstoque = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        }

        Query q = sqlQuery(sql);

        q.setParameter("ID_TIPO_INICIAL", tipoProdutoInicial);
        q.setParameter("ID_TIPO_FINAL", tipoProdutoFinal);
        q.setParameter("ID_PROD_INICIAL", idProdInicial);
        q.setParameter("ID_PROD_FINAL", idProdFinal);
        // The single ID_EMPRESA parameter fills both company bounds of the function call, so the
        // report covers one company.
        q.setParameter("DATA_SALDO", dataSaldo);
        q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
        q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
        q.setParameter("ID_ESPECIE_INICIAL", idEspecieInicial);
        q.setParameter("ID_ESPECIE_FINAL", idEspecieFinal);
        q.setParameter("ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
        q.setParameter("ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);
        q.setParameter("ID_LOCALIZACAO_INICIAL", idLocalizacaoInicial);
        q.setParameter("ID_LOCALIZACAO_FINAL", idLocalizacaoFinal);
        q.setParameter("ID_FABRICANTE_INICIAL", idFabricanteInicial);
        q.setParameter("ID_FABRICANTE_FINAL", idFabricanteFinal);
        q.setParameter("ID_EMPRESA", idEmpresa);
        q.setParameter("ID_CENTRO_ESTOQUE_INICIAL", idCentroEstoqueInicial);
        q.setParameter("ID_CENTRO_ESTOQUE_FINAL", idCentroEstoqueFinal);
        // The balance, quantity and loading modes are bound as literal integers rather than from
        // the enums used elsewhere, so changes to those enums do not reach this report.
        // Availability, lot and partner are bound as null.
        q.setParameter("TIPO_SALDO", 3);
        q.setParameter("TIPO_SALDO_QUANTIDADE", 1);
        q.setParameter("TIPO_CARREGAMENTO", 2);
        q.setParameter("ID_LOTE_FAB", null);
        q.setParameter("TIPO_DISPONIBILIDADE", null);
        q.setParameter("TIPO_ESTOQUE_C_ESTOQUE", tipoEstoqueCentroEstoque.getValue());
        q.setParameter("ID_PARCEIRO", null);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Products whose grades have no saldo_est_proprio rows at all, or none after dataInicial when
     * it is given. Rows come from grade_cor without DISTINCT, so a product with three such grades
     * appears three times.
     */
    public List<HashMap> getProdutosSemMovimentacoes(Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Date dataInicial) {
        String sql = " select p.id_produto as ID_PRODUTO, p.nome as NOME from  grade_cor g " +
                " inner join produto_grade pg on pg.id_produto_grade = g.id_produto_grade" +
                " inner join produto p on p.id_produto = pg.id_produto" +
                " where not exists " +
                "     (select gc.id_grade_cor " +
                "      from saldo_est_proprio ss " +
                "      inner join grade_cor gc on gc.id_grade_cor = ss.id_grade_cor" +
                "     where gc.id_grade_cor = g.id_grade_cor";
        // The date test belongs inside the NOT EXISTS subquery, so it must be appended before the
        // closing parenthesis; the product range goes after that parenthesis, in the outer query.
        // The comparison is strict, so a balance dated exactly dataInicial does not count as
        // movement.
        if (dataInicial != null) {
            sql += " and ss.DATA_SALDO > :dataInicial";
        }
        sql += ")";

        // Only a filtrarProduto equal to 1 adds the product range. The same test guards the
        // bindings below, and the two must stay in step: Hibernate rejects binding a name that is
        // missing from the SQL and will not run a query with a named parameter left unbound.
        if (filtrarProduto == 1) {
            sql += " and p.id_produto between :idProdIni and :idProdFin";
        }

        Query q = sqlQuery(sql);

        if (filtrarProduto == 1) {
            q.setLong("idProdIni", idProdutoInicial);
            q.setLong("idProdFin", idProdutoFinal);
        }

        if (dataInicial != null) {
            q.setDate("dataInicial", dataInicial);
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Daily outward quantities for one grade across several companies. For each date it sums
     * qtd_saida_dia minus qtd_saida_dia_interno, keeps only dates where that sum is positive and
     * orders by date. Example: two companies on one day with 10−4 and 3−3 give 6, so that day is
     * returned.
     */
    public List<HashMap> getProdutosMovimentosDataInicialFinalEmpresas(GradeCor gradeCor, Date dataInicial, Date dataFinal, List<Empresa> empresas) {
        Query q = sqlQuery("SELECT " +
                "s.data_saldo AS DATA_MOVIMENTACAO, " +
                "SUM((s.qtd_saida_dia - s.qtd_saida_dia_interno)) AS QUANTIDADE " +
                "FROM saldo_est_proprio s " +
                "WHERE s.id_grade_cor = :gradeCor AND s.data_saldo BETWEEN :dataInicial AND :dataFinal " +
                "AND s.id_empresa IN(:empresas) " +
                "GROUP BY s.data_saldo " +
                "having SUM((s.qtd_saida_dia - s.qtd_saida_dia_interno))>0 " +
                "ORDER BY s.data_saldo");
        q.setLong("gradeCor", gradeCor.getIdentificador());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setParameterList("empresas", empresas);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> aux = q.list();
        // The database returns SUM as some Number subtype, so each QUANTIDADE is replaced in place
        // by its double value, giving callers one type.
        aux.forEach(i -> i.put("QUANTIDADE", ((Number) i.get("QUANTIDADE")).doubleValue()));
        return aux;

    }

    /**
     * Full balance rows for one company, optionally restricted to NCM code ranges and mapped to
     * SaldoEstoqueGeralDetBasico. Product, type, especie, location and manufacturer filters are
     * passed as null literals. The NCM join is inner, so products without an NCM are dropped.
     */
    public List<SaldoEstoqueGeralDetBasico> findSaldoTodosProdutosProprioNCMInicialFinal(Date dataConsultaEstoque, List<Map> ncms, final Empresa emp, long idProdInicial, long idProdFinal, EnumConstCentroEstTipoPropTerc tipoCentroEstoque) {

        String query = "SELECT p.ID_PRODUTO as ID_PRODUTO, " +
                "p.ID_EMPRESA as ID_EMPRESA, " +
                "pr.CODIGO_AUXILIAR as COD_AUX_PRODUTO, " +
                "pr.NOME as PRODUTO,  " +
                "u.sigla as UNIDADE_MEDIDA, " +
                "              N.CODIGO AS NCM, " +
                "p.QTD_ENTRADA_DIA as QTD_ENTRADA_DIA, " +
                "p.QTD_SAIDA_DIA as QTD_SAIDA_DIA, " +
                "p.SALDO_QTD as SALDO_QTD, " +
                " p.SALDO_VALOR as SALDO_VALOR, " +
                " p.SALDO_QTD_ANTERIOR as SALDO_QTD_ANTERIOR," +
                " p.SALDO_VALOR_ANTERIOR as SALDO_VALOR_ANTERIOR," +
                " p.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO, " +
                " p.DATA_SALDO as DATA_SALDO FROM " +
                "SALDO_PRODUTO_DETALHADO(null,null," +
                "null, null," +
                " :data," +
                " :gradeIn, :gradeFim, null, null, null, null, null, null, null, null," +
                " :idEmp, :idEmpFinal," +
                ":idCentroEstoqueIn,:idCentroEstoqueFin," +
                "null," +
                " :tipoSaldo," +
                " :tipoSaldoQtde," +
                " :tipoCarregamento," +
                " null, :tipoCentroEstPropTerc, null ) p " +
                " inner join produto pr on pr.id_produto = p.id_produto " +
                " inner join ncm n on n.id_ncm = pr.id_ncm " +
                " LEFT JOIN UNIDADE_MEDIDA U ON u.id_unidade_medida=pr.id_unidade_medida";

        // With no ranges, no WHERE is added and every product of the company is returned.
        // Otherwise each map adds one BETWEEN on the NCM code cast to bigint, joined with OR.
        // Example with two ranges: where ( cast(n.codigo as bigint) between :ni0 and :nii0 or
        // cast(n.codigo as bigint) between :ni1 and :nii1 ).
        if (!ncms.isEmpty()) {
            query += " where ( ";
        }


        // The counter builds the names ni0/nii0, ni1/nii1 and so on. The binding loop below
        // restarts it at 0 and walks the same list in the same order, so names and values line up.
        int i = 0;
        int size = ncms.size();
        for (Object o : ncms) {
            HashMap h = (HashMap) o;
            query = query + " cast(n.codigo as bigint) between :ni" + i + " and :nii" + i;
            if (i < (size - 1)) {
                query += " or ";
            }
            i++;
        }
        if (!ncms.isEmpty()) {
            query += " )";
        }

        Query q = sqlQuery(query);

        // The date default is applied after the SQL is built but before binding. The date is
        // converted to java.sql.Date, so only the day is sent.
        if (dataConsultaEstoque == null) {
            dataConsultaEstoque = new Date();
        }

        q.setDate("data", new java.sql.Date(dataConsultaEstoque.getTime()));
        // emp and tipoCentroEstoque are dereferenced without checks, so both must be non-null. The
        // balance, quantity and loading modes that follow are literal integers.
        q.setLong("idEmp", emp.getIdentificador());
        q.setLong("idEmpFinal", emp.getIdentificador());
        q.setParameter("gradeIn", null);
        q.setParameter("gradeFim", null);
        q.setParameter("idCentroEstoqueIn", null);
        q.setParameter("idCentroEstoqueFin", null);
        q.setInteger("tipoSaldo", 1);
        q.setInteger("tipoSaldoQtde", 2);
        q.setInteger("tipoCarregamento", 3);
        q.setInteger("tipoCentroEstPropTerc", tipoCentroEstoque.getValue().shortValue());

        i = 0;
        for (Object o : ncms) {
            HashMap h = (HashMap) o;
            // Each range map must hold Long values under NCM_INICIAL and NCM_FINAL; any other
            // numeric type fails the cast.
            Long ncmIn = (Long) h.get("NCM_INICIAL");
            Long ncmFim = (Long) h.get("NCM_FINAL");
            q.setParameter("ni" + i, ncmIn);
            q.setParameter("nii" + i, ncmFim);
            i++;
        }

        q.setResultTransformer(new SaldoBasicoDetResultTransformer());
        return q.list();
    }

    /**
     * Purchase-need list. It first holds maps for grades whose balances meet the tipoPesquisa
     * test, then maps for active products with no balance rows at all; the second part is added
     * only when produtosSemMovimentacao is affirmative. Keys present in both parts are
     * ID_GRADE_COR, ID_PRODUTO, SALDO_QTD, QTD_MIN, QTD_MAX, PONTO_RESSUPRIMENTO and
     * ID_TIPO_ITEM_SPED.
     */
    public List getSaldoProdutoNecessidadeCompraProduto(Date data, Long produtoInicial, Long produtoFinal,
                                                        Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                        Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                        Long gradeInicial, Long gradeFinal, Long idGrupoProdutos, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
                                                        Long idEmpresa, Short produtosSemMovimentacao, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde,
                                                        EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento, EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        List lista = new ArrayList();
        lista.addAll(getSaldoProdutoNecessidadeCompraProdutoComMovimentacoes(data, produtoInicial, produtoFinal,
                especieInicial, especieFinal, subEspecieInicial, subEspecieFinal,
                centroEstInicial, centroEstFinal, fabricanteInicial, fabricanteFinal,
                gradeInicial, gradeFinal, idGrupoProdutos, tipoProdutoInicial, tipoProdutoFinal,
                tipoPesquisa, idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento,
                tipoDisponibilidade, tipoCentroEstPropTerc));
        // For the second part, null especie, sub-especie and manufacturer bounds become 0 and
        // 9999999; the first part forwards them as null. tipoPesquisa is passed here as 3, so the
        // no-movement query takes its final branch and filters on ponto_resuprimento_est > 0.
        lista.addAll(getSaldoProdutoNecessidadeCompraProdutoSemMovimentacoes((especieInicial != null ? especieInicial : 0), (especieFinal != null ? especieFinal : 9999999),
                (subEspecieInicial != null ? subEspecieInicial : 0), (subEspecieFinal != null ? subEspecieFinal : 9999999),
                (fabricanteInicial != null ? fabricanteInicial : 0), (fabricanteFinal != null ? fabricanteFinal : 9999999),
                idGrupoProdutos, tipoProdutoInicial, (short) 3, produtosSemMovimentacao));
        return lista;
    }


    /**
     * Grades registered in an analysis group of the company, with their current available balance.
     * The balance function is LEFT joined on the grade, so a grade without a balance still
     * appears, with SALDO_QTD and SALDO_VALOR set to 0 by COALESCE. Lead time and stock limits
     * come from the group row, not from the product.
     */
    public List<HashMap> findProdutosRessuprimentoEstoque(Date dataRessuprimento, Fabricante fabricante,
                                                          Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, ClassificacaoAnaliseEstoque classificacao,
                                                          Empresa empresa, Short tipoProduto, Short tipoCentroEstoquePropTerc) {

        String sql = " SELECT " +
                "      gc.ID_GRADE_COR           AS ID_GRADE_COR, " +
                "COALESCE(S.SALDO_QTD,0)         AS SALDO_QTD, " +
                "COALESCE(S.SALDO_VALOR,0)       AS SALDO_VALOR, " +
                "GC.LEAD_TIME             AS LEAD_TIME, " +
                "GC.ESTOQUE_MAXIMO        AS ESTOQUE_MAXIMO, " +
                "GC.ESTOQUE_MINIMO        AS ESTOQUE_MINIMO, " +
                "GC.ESTOQUE_RESSUPRIMENTO AS ESTOQUE_RESSUPRIMENTO " +
                " FROM GRUPO_ANALISE_ESTOQUE_GC GC" +
                " INNER JOIN GRADE_COR G ON G.ID_GRADE_COR=GC.ID_GRADE_COR " +
                " INNER JOIN PRODUTO_GRADE PG ON PG.ID_PRODUTO_GRADE=G.ID_PRODUTO_GRADE " +
                " INNER JOIN PRODUTO P ON P.ID_PRODUTO = PG.ID_PRODUTO " +
                " INNER JOIN PRODUTO_TIPO_COMPRA PT ON P.id_produto_tipo_compra = PT.id_produto_tipo_compra " +
                " INNER JOIN GRUPO_ANALISE_ESTOQUE GE ON GC.ID_GRUPO_ANALISE_ESTOQUE = GE.ID_GRUPO_ANALISE_ESTOQUE" +
                " INNER JOIN GRUPO_ANAL_ESTOQUE_EMP GEMP ON GEMP.ID_GRUPO_ANALISE_ESTOQUE = GE.ID_GRUPO_ANALISE_ESTOQUE " +
                " left JOIN SALDO_PRODUTO_DETALHADO(:tipoProduto, :tipoProduto,   " +
                "         0, 9999999,   " +
                "         :DATA_RESSUPRIMENTO,   " +
                "         0, 9999999,\n" +
                "            :ESPECIE_INICIAL, :ESPECIE_FINAL,   " +
                "         :SUB_ESPECIE_INICIAL, :SUB_ESPECIE_FINAL,   " +
                "         0, 9999999,   " +
                "         :FABRICANTE_INICIAL, :FABRICANTE_FINAL,   " +
                "         :EMP, :EMP,   " +
                "         0, 9999999,   " +
                "         null," +
                "         :tipoSaldo," +
                "         :tipoSaldoQtde," +
                "         :tipoCarregamento," +
                "         :tipoDisponibilidade," +
                "         :tipoCentroEstoquePropTerc," +
                "         null) S ON GC.ID_GRADE_COR  = S.ID_GRADE_COR " +
                "WHERE GEMP.ID_EMPRESA = :EMP " +
                "AND (PT.TIPO = :ponto_estoque or pt.tipo=:indifere) " +
                "and(:tipoProduto is null or(P.ENTRADA_SAIDA = :tipoProduto)) " +
                "and(:idGrupoProdutos is null or (p.id_grupo_produtos = :idGrupoProdutos)) " +
                "and(:idClassificacao is null or (GE.ID_CLASSIFI_ANALISE_ESTOQUE = :idClassificacao)) " +
                "AND (p.ID_FABRICANTE BETWEEN :FABRICANTE_INICIAL AND :FABRICANTE_FINAL) " +
                "AND (P.ID_ESPECIE BETWEEN :ESPECIE_INICIAL AND :ESPECIE_FINAL) " +
                "AND (P.ID_SUB_ESPECIE BETWEEN :SUB_ESPECIE_INICIAL AND :SUB_ESPECIE_FINAL)";

        Query q = sqlQuery(sql);
        if ((tipoProduto != null) && (tipoProduto.shortValue() != EnumConstTipoProdutoEntradaSaida.TODOS.getValue())) {
            q.setParameter("tipoProduto", tipoProduto);
        } else {
            q.setParameter("tipoProduto", null);
        }
        // Group and classification ids are bound as int when given and as null otherwise; null
        // switches off their is-null tests.
        if (grupoProdutos != null) {
            q.setParameter("idGrupoProdutos", grupoProdutos.getIdentificador().intValue());
        } else {
            q.setParameter("idGrupoProdutos", null);
        }

        if (classificacao != null) {
            q.setParameter("idClassificacao", classificacao.getIdentificador().intValue());
        } else {
            q.setParameter("idClassificacao", null);
        }
        // The product tipo compra must be 1 (ponto_estoque) or 2 (indifere) for the grade to be returned.
        q.setParameter("ponto_estoque", (short) 1);
        q.setParameter("indifere", (short) 2);
        q.setParameter("DATA_RESSUPRIMENTO", dataRessuprimento);
        // empresa is dereferenced directly and must be non-null. A missing especie, sub-especie or
        // manufacturer becomes the range 0 to 9999999, which is used both in the function call and
        // in the outer WHERE. A product whose id_fabricante is null fails that BETWEEN.
        q.setParameter("EMP", empresa.getIdentificador());
        q.setParameter("ESPECIE_INICIAL", (especie != null) ? especie.getIdentificador().intValue() : 0);
        q.setParameter("ESPECIE_FINAL", (especie != null) ? especie.getIdentificador().intValue() : 9999999);
        q.setParameter("SUB_ESPECIE_INICIAL", (subEspecie != null) ? subEspecie.getIdentificador().intValue() : 0);
        q.setParameter("SUB_ESPECIE_FINAL", (subEspecie != null) ? subEspecie.getIdentificador().intValue() : 9999999);
        q.setParameter("FABRICANTE_INICIAL", (fabricante != null) ? fabricante.getIdentificador().intValue() : 0);
        q.setParameter("FABRICANTE_FINAL", (fabricante != null) ? fabricante.getIdentificador().intValue() : 9999999);
        // The balance and quantity modes are literal integers; loading is quantity-only, and only
        // available centres count. tipoCentroEstoquePropTerc is bound as the caller's Short, null
        // included.
        q.setParameter("tipoSaldo", 2);
        q.setParameter("tipoSaldoQtde", 1);
        q.setParameter("tipoCarregamento", EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD.getValue());
        q.setParameter("tipoDisponibilidade", EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue());
        q.setParameter("tipoCentroEstoquePropTerc", tipoCentroEstoquePropTerc);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();

    }

    /**
     * Saldos dos produtos com movimentação que atendem ao critério de necessidade de compra
     * (quantidade máxima, mínima ou ponto de ressuprimento), considerando apenas produtos ativos.
     */
    private List getSaldoProdutoNecessidadeCompraProdutoComMovimentacoes(Date data, Long produtoInicial, Long produtoFinal,
                                                                         Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
                                                                         Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
                                                                         Long gradeInicial, Long gradeFinal, Long idGrupoProdutos, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
                                                                         Long idEmpresa, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
                                                                         EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc) {
        // No location keys are put in the map, so findSaldoEstoqueGeral reads them as null and
        // binds the location bounds as null.
        HashMap paramsAdic = new HashMap();
        paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
        paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
        paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
        paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
        paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
        paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
        // The partner id is always null here. The other filters and modes come from the caller and
        // pass through the defaults in findSaldoEstoqueGeral.
        List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial,
                produtoFinal, data, idEmpresa, idEmpresa,
                centroEstInicial, centroEstFinal, gradeInicial, gradeFinal,
                null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoCentroEstPropTerc, null, getSaldoResultTransformer(), null, null);
        List<SaldoEstoqueGeral> lista = new ArrayList<>();
        List<HashMap> retorno = new ArrayList<>();
        // Returns the empty result list when TMethods.isNull reports that there are no balances.
        if (TMethods.isNull(saldos)) {
            return retorno;
        }
        for (SaldoEstoqueGeral s : saldos) {
            Produto p = s.getGradeCor().getProdutoGrade().getProduto();
            // A row is skipped when a product group is requested and the product belongs to no
            // group or to another one. It is also skipped when the product has no tipo compra, or
            // has one whose tipo is neither 1 nor 2; findProdutosRessuprimentoEstoque applies the
            // same tipo rule in SQL.
            if ((TMethods.isNotNull(idGrupoProdutos) && TMethods.isNull(p.getGrupoProdutos()))
                    || (TMethods.isNotNull(idGrupoProdutos) && TMethods.isNotNull(p.getGrupoProdutos())
                    && !TMethods.isEquals(p.getGrupoProdutos().getIdentificador(), idGrupoProdutos))
                    || !TMethods.isNotNull(p.getProdutoTipoCompra()) || (!TMethods.isEquals(p.getProdutoTipoCompra().getTipo(),
                    Short.valueOf((short) 1))
                    && !TMethods.isEquals(p.getProdutoTipoCompra().getTipo(), Short.valueOf((short) 2)))) {
                continue;
            }

            // A null quantity does not fail a test: it passes when the limit itself is above 0.
            // Example: qtdMin 10, quantity null and tipoPesquisa 1 keep the row; qtdMin 10 with
            // quantity 12 does not. Here 0 keeps quantities above qtdMax, and a null limit keeps
            // its branch from matching.
            if (TMethods.isNotNull(tipoPesquisa) && TMethods.isEquals(tipoPesquisa, Integer.valueOf(0)) && TMethods.isNotNull(p.getQtdMax())
                    && (TMethods.isNull(s.getQuantidade()) ? (p.getQtdMax() > 0) : (s.getQuantidade() > p.getQtdMax()))) {
                lista.add(s);
            } else if (TMethods.isNotNull(tipoPesquisa) && TMethods.isEquals(tipoPesquisa, Integer.valueOf(1)) && TMethods.isNotNull(p.getQtdMin())
                    && (TMethods.isNull(s.getQuantidade()) ? (p.getQtdMin() > 0) : (s.getQuantidade() < p.getQtdMin()))) {
                lista.add(s);
            } else if (TMethods.isNotNull(p.getPontoRessupEstoque())
                    && (TMethods.isNull(s.getQuantidade()) ? (p.getPontoRessupEstoque() > 0) : (s.getQuantidade() < p.getPontoRessupEstoque()))) {
                lista.add(s);
            }
        }
        // Only products that TMethods.isAffirmative reports as active are emitted. Each map stores
        // the grade id as int and reads getTipoIemSped, so kept products need a tipo item SPED.
        for (SaldoEstoqueGeral s : lista) {
            if (TMethods.isAffirmative(s.getGradeCor().getProdutoGrade().getProduto().getAtivo())) {
                HashMap h = new HashMap();
                h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador().intValue());
                h.put("SALDO_QTD", s.getQuantidade());
                h.put("QTD_MAX", s.getGradeCor().getProdutoGrade().getProduto().getQtdMax());
                h.put("QTD_MIN", s.getGradeCor().getProdutoGrade().getProduto().getQtdMin());
                h.put("ID_TIPO_ITEM_SPED", s.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getIdentificador());
                h.put("PONTO_RESSUPRIMENTO", s.getGradeCor().getProdutoGrade().getProduto().getPontoRessupEstoque());
                h.put("ID_PRODUTO", s.getGradeCor().getProdutoGrade().getProduto().getIdentificador());
                retorno.add(h);
            }
        }
        return retorno;
    }

    /**
     * Produtos ativos sem nenhum saldo registrado, retornados com saldo zerado.
     */
    private List getSaldoProdutoNecessidadeCompraProdutoSemMovimentacoes(
            Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal,
            Long fabricanteInicial, Long fabricanteFinal, Long idGrupoProdutos, Integer tipoProdutoInicial,
            Short tipoPesquisa, Short produtosSemMovimentacao) {
        // When produtosSemMovimentacao is not affirmative, this part contributes an empty list.
        if (TMethods.isAffirmative(produtosSemMovimentacao)) {
            // Active products whose grade has no saldo_est_proprio row at all, with no date limit,
            // giving one row per grade. A null id_fabricante is accepted, while especie and
            // sub-especie must fall within their ranges.
            String st =
                    " select  p.id_produto as ID_PRODUTO, " +
                            "  p.codigo_auxiliar as CODIGO_AUXILIAR, " +
                            "  p.nome as PRODUTO, " +
                            "  p.qtd_min as QTD_MIN, " +
                            "  p.qtd_max as QTD_MAX, " +
                            "  p.ponto_resuprimento_est as PONTO_RESSUPRIMENTO, " +
                            "  u.sigla as UNIDADE_MEDIDA, " +
                            "  g.id_grade_cor as ID_GRADE_COR, " +
                            "  e.nome as ESPECIE, " +
                            "  su.nome as SUB_ESPECIE, " +
                            " p.id_tipo_item_sped as ID_TIPO_ITEM_SPED " +
                            "from  produto p " +
                            " inner join produto_grade pg  on pg.id_produto = p.id_produto" +
                            " inner join grade_cor g on g.id_produto_grade = pg.id_produto_grade " +
                            " inner join especie e        on e.id_especie = p.id_especie" +
                            " inner join SUB_ESPECIE su   on su.id_SUB_ESPECIE = p.id_SUB_ESPECIE" +
                            " inner join unidade_medida u on p.id_unidade_medida = u.id_unidade_medida " +
                            "where  " +
                            " (:tipo_inicial is null or p.entrada_saida=:tipo_inicial) " +
                            "and p.ativo = :sim " +
                            "and p.id_especie between :id_especie_inicial and :id_especie_final " +
                            "and p.id_sub_especie between :id_subespecie_inicial and :id_subespecie_final " +
                            "and (:id_grupo_produtos is null or p.id_grupo_produtos = :id_grupo_produtos) " +
                            "and (p.id_fabricante is null or p.id_fabricante between :id_fabricante_inicial and :id_fabricante_final) " +
                            "and not exists " +
                            "    (select ss.id_grade_cor " +
                            "     from saldo_est_proprio ss " +
                            "    where ss.id_grade_cor = g.id_grade_cor)";
            // The extra condition follows tipoPesquisa: 0 requires qtd_max > 0, 1 requires qtd_min
            // > 0, and any other value requires ponto_resuprimento_est > 0. Only products with a
            // positive limit for the chosen test appear.
            if (TMethods.isNotNull(tipoPesquisa) && TMethods.isEquals(tipoPesquisa, Integer.valueOf(0))) {
                st += " and (p.qtd_max>0)";
            } else if (TMethods.isNotNull(tipoPesquisa) && TMethods.isEquals(tipoPesquisa, Integer.valueOf(1))) {
                st += " and (p.qtd_min>0)";
            } else {
                st += " and (p.ponto_resuprimento_est >0)";
            }

            st += " order by p.nome";
            Query q = sqlQuery(st);
            // A null tipoProdutoInicial switches off the entry/exit type test; only the initial
            // type is used.
            q.setParameter("tipo_inicial", tipoProdutoInicial);

            q.setParameter("id_especie_inicial", especieInicial);
            q.setParameter("id_especie_final", especieFinal);
            q.setParameter("id_subespecie_inicial", subEspecieInicial);
            q.setParameter("id_subespecie_final", subEspecieFinal);
            q.setParameter("id_fabricante_inicial", fabricanteInicial);
            q.setParameter("id_fabricante_final", fabricanteFinal);
            // The ativo column is compared with the SIM code from EnumConstantsMentorSimNao.
            q.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());
            // The group id is bound as int, or as null to switch the group test off.
            if (TMethods.isNotNull(idGrupoProdutos)) {
                q.setParameter("id_grupo_produtos", idGrupoProdutos.intValue());
            } else {
                q.setParameter("id_grupo_produtos", null);
            }

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> lista = q.list();
            // These rows have no balance, so zero is written under SALDO_QTD, SALDO_VALOR and
            // VLR_PRECO_MEDIO. The value is a boxed Integer 0, whereas SALDO_QTD in the other part
            // holds the balance's own quantity value.
            if (TMethods.isWithData(lista)) {
                for (HashMap h : lista) {
                    Number valor = 0;
                    h.put("SALDO_QTD", valor);
                    h.put("SALDO_VALOR", valor);
                    h.put("VLR_PRECO_MEDIO", valor);
                }
            }
            return lista;
        } else {
            return new ArrayList<>();
        }
    }

}
