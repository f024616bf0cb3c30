/*
 * Runs HQL reports for one person, company and product. They read incoming third-party notes
 * reached through entry tickets and stock adjustments, and outgoing own notes. The report methods
 * bind their parameters and use AliasToEntityMapResultTransformer, so each row comes back as a map
 * keyed by the SELECT aliases. The two pesquisarPrimeiraNotaEntrada overloads follow the entry
 * report's join path and return the earliest entry date on or after a given date. One overload
 * takes entities and the other takes identifiers. No state is kept: each method builds and runs
 * its own query through the inherited query helper.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.ApuracaoLocacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoLocacao
 */
@Repository
public class DaoApuracaoLocacaoImpl extends DaoGenericEntityImpl<ApuracaoLocacao, Long> {

    /**
     * @param pessoa
     * @param empresa
     * @param produto
     * @param dataInicial
     * @param dataFinal
     * @return HashMap: NUMERO_NOTA_TERCEIROS SERIE_NOTA_TERCEIROS
     * DATA_ENT_SAIDA_NOTA_TERCEIROS QUANTIDADE_BRUTO PESO_LIQUIDO_AVALIACAO
     * UMIDADE PESO_LIQUIDO_BALANCA
     */
    @SuppressWarnings("unchecked")
    public List<HashMap> pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueEntrada(Pessoa pessoa, Empresa empresa, Produto produto, Date dataInicial, Date dataFinal) {
        // Follows each entry ticket's item to its third-party note and the note's supplier. It
        // also follows the ticket's lot through fichaTecnica to ajusteEstoque, so tickets whose
        // lot has no ficha or adjustment drop out of the inner joins. Rows are grouped by note
        // number, series and entry date, so a note spread over several tickets yields one row.
        // i.quantidadeTotal is summed per joined ticket row, so an item linked to two tickets
        // counts twice.
        Query q = query("SELECT n.numeroNota              AS NUMERO_NOTA_TERCEIROS, "
                + "       n.serie                   AS SERIE_NOTA_TERCEIROS, "
                + "       n.dataEntrada             AS DATA_ENT_SAIDA_NOTA_TERCEIROS, "
                + "       SUM(i.quantidadeTotal)    AS QUANTIDADE_BRUTO, "
                + "       SUM(a.qtdeLiquida)        AS PESO_LIQUIDO_AVALIACAO, "
                + "       SUM(a.qtdeUmidade)        AS UMIDADE, "
                + "       SUM(e.pesoLiquidoBalanca) AS PESO_LIQUIDO_BALANCA "
                + "FROM TicketEntradaItemNota        t "
                + "INNER JOIN t.itemNota             i "
                + "INNER JOIN i.notaFiscalTerceiros  n "
                + "INNER JOIN n.unidadeFatFornecedor u "
                + "INNER JOIN u.fornecedor           o "
                + "INNER JOIN t.ticketEntrada        e "
                + "INNER JOIN e.loteFabricacao       l "
                + "INNER JOIN l.fichaTecnica         f "
                + "INNER JOIN f.ajusteEstoque        a "
                + "WHERE o.pessoa  = :pessoa "
                + "AND   n.empresa = :empresa "
                + "AND   i.produto = :produto "
                + "AND   (n.dataEntrada BETWEEN :dataInicial AND :dataFinal) "
                + "GROUP BY n.numeroNota, "
                + "         n.serie, "
                + "         n.dataEntrada");
        // setEntity binds by the entity's identifier, so pessoa, empresa and produto must be
        // instances that carry an id.
        q.setEntity("pessoa", pessoa);
        q.setEntity("empresa", empresa);
        q.setEntity("produto", produto);
        // setDate binds a DATE value, dropping any time of day from dataInicial and dataFinal
        // before the inclusive BETWEEN.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // Each row becomes a map keyed by the SELECT aliases. For example, get("UMIDADE") holds
        // SUM(a.qtdeUmidade) for that note.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Query.list gives an empty list, not null, when no note matches.
        return q.list();
    }

    /**
     * @param pessoa
     * @param empresa
     * @param produto
     * @param dataInicial
     * @param dataFinal
     * @return HashMap: NUMERO_NOTA_PROPRIA SERIE_NOTA_PROPRIA
     * DATA_EMISSAO_NOTA_PROPRIA SALDO
     */
    @SuppressWarnings("unchecked")
    public List<HashMap> pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueSaida(Pessoa pessoa, Empresa empresa, Produto produto, Date dataInicial, Date dataFinal) {
        // Counts only items that have no ajusteEstoque yet, and only when some grade's lot has a
        // TicketFiscalTerceiros. The period is filtered on dataEntradaSaida, but rows are grouped
        // and labelled by dataEmissaoNota. An item with several grades adds its quantidadeTotal to
        // SUM once.
        Query q = query("SELECT n.numeroNota           AS NUMERO_NOTA_PROPRIA, "
                + "       n.serie                AS SERIE_NOTA_PROPRIA, "
                + "       n.dataEmissaoNota      AS DATA_EMISSAO_NOTA_PROPRIA, "
                + "       SUM(i.quantidadeTotal) AS SALDO "
                + "FROM ItemNotaFiscalPropria           i "
                + "INNER JOIN i.notaFiscalPropria       n "
                + "INNER JOIN n.unidadeFatCliente       u "
                + "INNER JOIN u.cliente                 c "
                + "INNER JOIN n.situacaoDocumento       s "
                + "WHERE c.pessoa  = :pessoa "
                + "AND   n.empresa = :empresa "
                + "AND   i.produto = :produto "
                + "AND   (n.dataEntradaSaida BETWEEN :dataInicial AND :dataFinal) "
                + "AND   s.codigo <> :situacaoDocumento1 "
                + "AND   s.codigo <> :situacaoDocumento2 "
                + "AND   s.codigo <> :situacaoDocumento3 "
                + "AND   i.ajusteEstoque IS NULL "
                + "AND   EXISTS (SELECT t.identificador "
                + "              FROM   TicketFiscalTerceiros t, ItemNotaFiscalPropria i2 "
                + "              INNER JOIN i2.gradesNotaFiscalPropria g "
                + "              WHERE i2 = i "
                + "              AND   t.loteFabricacao = g.loteFabricacao) "
                + "GROUP BY n.numeroNota, "
                + "         n.serie, "
                + "         n.dataEmissaoNota");
        q.setEntity("pessoa", pessoa);
        q.setEntity("empresa", empresa);
        q.setEntity("produto", produto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // Each excluded status is bound as its enum string value and compared with s.codigo.
        // Excluding another status needs both a new <> clause in the HQL and a matching binding
        // here.
        q.setString("situacaoDocumento1", EnumConstSituacaoDocumento.CANCELADO.getValue());
        q.setString("situacaoDocumento2", EnumConstSituacaoDocumento.CANCELADO_EXTEMPORANEO.getValue());
        q.setString("situacaoDocumento3", EnumConstSituacaoDocumento.DENEGADO.getValue());

        // Rows come back as maps keyed by the four aliases of this SELECT.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * @param idPessoa
     * @param idEstoqueTerceiros
     * @param idProduto
     * @param idLoteFabricacao
     * @param dataInicial
     * @param dataFinal
     * @return HashMap: ID_NOTA_PROPRIA, DATA_ENTRADA_SAIDA, ID_LOTE_FABRICACAO,
     * QUANTIDADE
     */
    @SuppressWarnings("unchecked")
    public List<HashMap> pesquisarNotasSaidaEstoqueTerceirosMae(Long idPessoa, Long idEstoqueTerceiros, Long idProduto, Long idLoteFabricacao, Date dataInicial, Date dataFinal) {
        // Returns one row per matching grade instead of a sum. A grade qualifies when its
        // estoqueTerceiros belongs to the given estoqueTerceirosMae and its lot matches.
        // QUANTIDADE is the whole item's quantidadeTotal, so an item with two qualifying grades
        // appears twice, each time with the full quantity. Unlike the output report, the period
        // filters dataEmissaoNota, which is also returned under the alias DATA_ENTRADA_SAIDA.
        Query q = query("SELECT n.identificador    AS ID_NOTA_PROPRIA, "
                + "       n.dataEmissaoNota  AS DATA_ENTRADA_SAIDA, "
                + "       l.identificador    AS ID_LOTE_FABRICACAO, "
                + "       i.quantidadeTotal  AS QUANTIDADE "
                + "FROM ItemNotaFiscalPropria           i "
                + "INNER JOIN i.notaFiscalPropria       n "
                + "INNER JOIN n.unidadeFatCliente       u "
                + "INNER JOIN u.cliente                 c "
                + "INNER JOIN c.pessoa                  p "
                + "INNER JOIN i.produto                 r "
                + "INNER JOIN i.gradesNotaFiscalPropria g "
                + "INNER JOIN g.estoqueTerceiros        e "
                + "INNER JOIN e.estoqueTerceirosMae     m "
                + "INNER JOIN g.loteFabricacao          l "
                + "INNER JOIN n.situacaoDocumento       s "
                + "WHERE p.identificador   = :idPessoa "
                + "AND   m.identificador   = :idEstoqueTerceiros "
                + "AND   r.identificador   = :idProduto "
                + "AND   l.identificador   = :idLoteFabricacao "
                + "AND   s.codigo          <> :situacaoDocumento1 "
                + "AND   s.codigo          <> :situacaoDocumento2 "
                + "AND   s.codigo          <> :situacaoDocumento3 "
                + "AND   n.dataEmissaoNota BETWEEN :dataInicial AND :dataFinal");
        // Filters on identifiers, so the joins p, m, r and l exist only to reach their
        // identificador. setLong takes a primitive long, so a null argument throws on unboxing
        // instead of matching nothing.
        q.setLong("idPessoa", idPessoa);
        q.setLong("idEstoqueTerceiros", idEstoqueTerceiros);
        q.setLong("idProduto", idProduto);
        q.setLong("idLoteFabricacao", idLoteFabricacao);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setString("situacaoDocumento1", EnumConstSituacaoDocumento.CANCELADO.getValue());
        q.setString("situacaoDocumento2", EnumConstSituacaoDocumento.CANCELADO_EXTEMPORANEO.getValue());
        q.setString("situacaoDocumento3", EnumConstSituacaoDocumento.DENEGADO.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * @param pessoa
     * @param empresa
     * @param produto
     * @param data
     * @return Date
     */
    public Date pesquisarPrimeiraNotaEntrada(Pessoa pessoa, Empresa empresa, Produto produto, Date data) {
        // Reuses the entry report's joins, so only notes whose ticket lot reaches an ajusteEstoque
        // count. DISTINCT plus ORDER BY n.dataEntrada yields the qualifying dates in ascending
        // order.
        Query q = query("SELECT DISTINCT n.dataEntrada AS DATA_ENT_SAIDA_NOTA_TERCEIROS "
                + "FROM TicketEntradaItemNota        t "
                + "INNER JOIN t.itemNota             i "
                + "INNER JOIN i.notaFiscalTerceiros  n "
                + "INNER JOIN n.unidadeFatFornecedor u "
                + "INNER JOIN u.fornecedor           o "
                + "INNER JOIN t.ticketEntrada        e "
                + "INNER JOIN e.loteFabricacao       l "
                + "INNER JOIN l.fichaTecnica         f "
                + "INNER JOIN f.ajusteEstoque        a "
                + "WHERE o.pessoa  = :pessoa "
                + "AND   n.empresa = :empresa "
                + "AND   i.produto = :produto "
                + "AND   n.dataEntrada >= :data "
                + "ORDER BY n.dataEntrada");
        q.setEntity("pessoa", pessoa);
        q.setEntity("empresa", empresa);
        q.setEntity("produto", produto);
        q.setDate("data", data);

        // Keeping one row lets uniqueResult succeed when several dates qualify, and it returns
        // null when none do. Example: entries dated on the 5th, 12th and 20th with data on the
        // 10th give 12th and 20th, so the 12th is returned.
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }

    /**
     * @param idPessoa
     * @param IdEmpresa
     * @param idProduto
     * @param data
     * @return Date
     */
    public Date pesquisarPrimeiraNotaEntrada(Long idPessoa, Long IdEmpresa, Long idProduto, Date data) {
        // Applies the same conditions as the entity overload, but reaches produto, empresa and
        // pessoa through extra joins to compare their identificador.
        Query q = query("SELECT DISTINCT n.dataEntrada AS DATA_ENT_SAIDA_NOTA_TERCEIROS "
                + "FROM TicketEntradaItemNota        t "
                + "INNER JOIN t.itemNota             i "
                + "INNER JOIN i.produto              r "
                + "INNER JOIN i.notaFiscalTerceiros  n "
                + "INNER JOIN n.empresa              m "
                + "INNER JOIN n.unidadeFatFornecedor u "
                + "INNER JOIN u.fornecedor           o "
                + "INNER JOIN o.pessoa               p "
                + "INNER JOIN t.ticketEntrada        e "
                + "INNER JOIN e.loteFabricacao       l "
                + "INNER JOIN l.fichaTecnica         f "
                + "INNER JOIN f.ajusteEstoque        a "
                + "WHERE p.identificador  = :idPessoa "
                + "AND   m.identificador  = :idEmpresa "
                + "AND   r.identificador  = :idProduto "
                + "AND   n.dataEntrada   >= :data "
                + "ORDER BY n.dataEntrada");
        q.setLong("idPessoa", idPessoa);
        q.setLong("idEmpresa", IdEmpresa);
        q.setLong("idProduto", idProduto);
        q.setDate("data", data);

        // As above, only the earliest qualifying entry date is kept, and the result is null when
        // none exists.
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }
}
