/*
 * Reads price tables and their product prices for sync files, price listings, product search, cost
 * and commission lookups. It also records when a sync file was generated. Each list method has a
 * public entry that merges a table with its linked table and an Internal variant that queries one
 * table. Lookups mix Hibernate Criteria, HQL, native SQL and JPA criteria. Single-row lookups cap
 * results at one, so they return a value or null rather than failing on several matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.ProdutoPrecos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import com.fenrevio.touchvomodel.vo.tabelaprecobaseproduto.DTOTabelaPrecoBaseProdutoRes;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoBaseImpl extends DaoGenericEntityImpl<TabelaPrecoBase, Long> {

    /**
     * Groups sync rows by nature, stock centre and base table, then orders the groups by their
     * latest date. With max results one, it returns only the most recently synced combination. The
     * map is keyed by the aliases DATA, ID_NATUREZA, ID_CENTRO_ESTOQUE and ID_TABELA_BASE, and the
     * method returns null when the table has no rows.
     */
    public HashMap findDataUltimaGeracaoArquivoXML() {
        Query q = this.sqlQuery(
                "select max(u.data_sincronizacao) as DATA, " +
                        " u.id_natureza as ID_NATUREZA, " +
                        " u.id_centro_estoque as ID_CENTRO_ESTOQUE, " +
                        " u.id_tabela_base as ID_TABELA_BASE " +
                        " from ultima_sinc_tab_base u " +
                        " group by u.id_natureza, u.id_centro_estoque, u.id_tabela_base " +
                        " order by " +
                        " max(u.data_sincronizacao) desc"
        );
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Builds the insert as a literal SQL string with the database's current_timestamp as the sync
     * date. Each id is passed through escapeSqlLiteral and wrapped in single quotes.
     */
    public void insertDataUltimaGeracaoArquivoXML(String idNatureza, String idCentroEstoque, String idTabelaBase) {
        String query = "insert into ultima_sinc_tab_base (DATA_SINCRONIZACAO, ID_NATUREZA, ID_CENTRO_ESTOQUE, ID_TABELA_BASE) values (current_timestamp,";
        query += "'";
        query += escapeSqlLiteral(idNatureza);
        query += "'";
        query += ", ";
        query += "'";
        query += escapeSqlLiteral(idCentroEstoque);
        query += "'";
        query += ", ";
        query += "'";
        query += escapeSqlLiteral(idTabelaBase);
        query += "'";
        query += ") ";

        Query q = this.sqlQuery(query);
        q.executeUpdate();
    }

    // Doubles single quotes so the value cannot break out of the SQL string literal
    private String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The table's own rows win. A linked-table row is appended only when no row already in the
     * list has the same product id and barcode. Appended rows are checked too, so repeated linked
     * rows are added once. Appended rows land after the name-sorted own rows and are not
     * re-sorted. tabPrecoBase must be non-null, while a missing linked table yields an empty list.
     */
    public List<ProdutoPrecos> getProdutosPrecosTabCodBarras(TabelaPrecoBase tabPrecoBase) {
        List<ProdutoPrecos> tabVinc = getProdutosPrecosTabCodBarrasInternal(tabPrecoBase.getTabelaPrecoVinculada());
        List<ProdutoPrecos> tab = getProdutosPrecosTabCodBarrasInternal(tabPrecoBase);
        for (ProdutoPrecos re : tabVinc) {
            Optional<ProdutoPrecos> found = tab.stream().filter(i ->
                    ToolMethods.isEquals(re.getIdProduto(), i.getIdProduto())
                            && ToolMethods.isEquals(re.getCodigoBarras(), i.getCodigoBarras())
            ).findFirst();
            if (!found.isPresent()) {
                tab.add(re);
            }
        }
        return tab;
    }

    /**
     * A null table gives an empty list, which lets callers pass a missing linked table.
     * createAlias uses inner joins, so products without a unit or barcode are left out. A product
     * with several barcodes yields one row per barcode.
     */
    public List<ProdutoPrecos> getProdutosPrecosTabCodBarrasInternal(TabelaPrecoBase tabPrecoBase) {
        if (tabPrecoBase == null)
            return new LinkedList<>();
        Criteria crit = criteria();
        crit.createAlias("produtos", "tab");
        crit.createAlias("tab.produto", "prod");
        crit.createAlias("prod.unidadeMedida", "un");
        crit.createAlias("prod.codigoBarras", "cod");

        ProjectionList data = Projections.projectionList();
        data.add(Projections.property("prod.identificador"));
        data.add(Projections.property("prod.codigoAuxiliar"));
        data.add(Projections.property("prod.nome"));
        data.add(Projections.property("un.sigla"));
        data.add(Projections.property("cod.codigoBarras"));
        data.add(Projections.property("tab.valorVenda"));
        data.add(Projections.property("prod.nomeAuxiliar"));
        crit.setProjection(data);

        // Only active table items are listed, and the identifier filter limits rows to the
        // requested table.
        crit.add(eq("tab.ativo", (short) 1));
        crit.add(eq("identificador", tabPrecoBase.getIdentificador()));

        crit.addOrder(Order.asc("prod.nome"));

        // Each Object[] follows the projection order above, for example d[4] is the barcode and
        // d[5] the sale price.
        List<Object[]> res = crit.list();
        List<ProdutoPrecos> ret = new LinkedList<>();
        res.forEach(d -> {
            ProdutoPrecos p = new ProdutoPrecos();
            p.setIdProduto((Long) d[0]);
            p.setCodigoAuxiliar((String) d[1]);
            p.setNome((String) d[2]);
            p.setUnidadeMedida((String) d[3]);
            p.setCodigoBarras((String) d[4]);
            p.setValorVenda((Double) d[5]);
            p.setNomeAuxiliar((String) d[6]);
            ret.add(p);
        });
        return ret;
    }

    /**
     * Matches on product id alone, so a linked-table product is added only when the own table has
     * no row for it at all.
     */
    public List<ProdutoPrecos> getProdutosVendaFracionada(TabelaPrecoBase tabPrecoBase) {
        List<ProdutoPrecos> tabVinc = getProdutosVendaFracionadaInternal(tabPrecoBase.getTabelaPrecoVinculada());
        List<ProdutoPrecos> tab = getProdutosVendaFracionadaInternal(tabPrecoBase);
        for (ProdutoPrecos re : tabVinc) {
            Optional<ProdutoPrecos> found = tab.stream().filter(i -> ToolMethods.isEquals(re.getIdProduto(), i.getIdProduto())).findFirst();
            if (!found.isPresent()) {
                tab.add(re);
            }
        }
        return tab;
    }

    /**
     * Lists active products that may be sold in fractions, meaning qtdeNaoFracionada equals NAO.
     * These come from one table with sale price, unit, validity period and latest additional-info
     * id.
     */
    public List<ProdutoPrecos> getProdutosVendaFracionadaInternal(TabelaPrecoBase tabPrecoBase) {
        if (tabPrecoBase == null)
            return new LinkedList<>();

        CriteriaBuilder builder = criteriaBuilder(TabelaPrecoBase.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        Root root = crit.from(TabelaPrecoBase.class);
        Join jTabBaseProd = root.join("produtos", JoinType.INNER);
        Join jProduto = jTabBaseProd.join("produto", JoinType.INNER);
        Join jUnidadeMedida = jProduto.join("unidadeMedida", JoinType.INNER);

        // Subquery -----------------------------------------------------------------------------------------------
        Subquery<Long> sqSent = crit.subquery(Long.class);
        // Correlated subquery: for the product of the current row it selects the highest
        // InfAdicionalProduto identifier. If the product has no additional info, the selected
        // value is null.
        Root<InfAdicionalProduto> sqSentNU = sqSent.from(InfAdicionalProduto.class);
        sqSent.select(builder.max(sqSentNU.<Long>get("identificador")));
        sqSent.groupBy(sqSentNU.get("produto"));
        sqSent.where(builder.equal(sqSentNU.<Produto>get("produto"), jTabBaseProd.get("produto")));
        // --------------------------------------------------------------------------------------------------------

        crit.multiselect(
                jProduto.get("identificador"),
                jProduto.get("codigoAuxiliar"),
                jProduto.get("nome"),
                jUnidadeMedida.get("sigla"),
                jTabBaseProd.get("valorVenda"),

                jProduto.get("periodoValLoteFab"),
                jProduto.get("nomeAuxiliar"),
                sqSent.getSelection()
        );

        exps.add(builder.equal(jTabBaseProd.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.equal(jProduto.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.equal(jProduto.get("qtdeNaoFracionada"), EnumConstantsMentorSimNao.NAO.getValue()));

        exps.add(builder.equal(root.get("identificador"), tabPrecoBase.getIdentificador()));

        crit.where(exps.toArray(new Predicate[]{}));
        crit.orderBy(builder.asc(jProduto.get("nome")));

        List<Object[]> res = this.getEntityManager().createQuery(crit).getResultList();
        List<ProdutoPrecos> ret = new LinkedList<>();
        res.forEach(d -> {
            ProdutoPrecos p = new ProdutoPrecos();
            p.setIdProduto((Long) d[0]);
            p.setCodigoAuxiliar((String) d[1]);
            p.setNome((String) d[2]);
            p.setUnidadeMedida((String) d[3]);
            p.setValorVenda((Double) d[4]);
            p.setNrDiasValidade((Long) d[5]);
            p.setNomeAuxiliar((String) d[6]);
            p.setIdInfAdicionalProduto((Long) d[7]);
            ret.add(p);
        });

        return ret;
    }

    /**
     * Only the end date is checked against now, so tables whose start date lies in the future are
     * included.
     */
    public List<TabelaPrecoBase> getAllTabelasAtivas() {
        return toList(restrictions(greatherEqual("dataFinal", new Date())));
    }

    /**
     * The lowercased text gets a trailing % for a prefix match. The length test counts that %, so
     * input of up to 48 characters, such as "abc" becoming "abc%", is matched against both name
     * and auxiliary code. Longer input is matched against the name only.
     */
    public List<Produto> getProdByDescCodAux(String text, Empresa emp) {
        text = (text.toLowerCase() + "%");
        String hql = "select distinct prod from TabelaPrecoBase t inner join t.produtos prods inner join prods.produto prod where ";
        if (text.length() < 50) {
            hql += " (lower(prod.nome) like(:text) or lower(prod.codigoAuxiliar) like(:text)) ";
        } else {
            hql += " lower(prod.nome) like(:text)";
        }
        hql += " and t.empresa = :emp and prods.ativo=:sim";
        hql += " order by prod.nome";
        // Only active items of tables belonging to the given company count, and distinct removes
        // products found in several tables.
        return query(hql).setString("text", text).setEntity("emp", emp).setShort("sim", (short) 1).list();
    }

    /**
     * Returns the sale price from the company's main table and falls back to 0.0 when no row
     * matches.
     */
    public Double getValorVendaTabPrincipal(Produto prod, Empresa emp) {
        Query q = this.query(
                "SELECT DISTINCT p.valorVenda FROM TabelaPrecoBase t INNER JOIN t.produtos p " +
                        "WHERE t.empresa = :empresa AND " +
                        "  p.produto = :produto AND " +
                        "  t.tabelaPrincipal = :sim"
        );
        q.setEntity("empresa", emp);
        q.setEntity("produto", prod);
        q.setInteger("sim", 1);
        q.setMaxResults(1);
        Double ret = (Double) q.uniqueResult();
        return ret != null ? ret : 0.0;
    }

    /**
     * Tries the cost in the main table first, then in its linked table. The result is 0.0 when
     * neither has an active item for the product or no linked table exists.
     */
    public Double getValorCustoTabPrincipal(Produto prod, Empresa emp) {
        HashMap res = getTabelaPrincipalAndVinculada(emp);
        // The map keys must match the aliases in getTabelaPrincipalAndVinculada exactly, including
        // the spelling TABELA_PRINCIAL.
        Long idTabelaPrincipal = (Long) res.get("TABELA_PRINCIAL");
        Long idTabelaVinculada = (Long) res.get("TABELA_VINCULADA");
        Double valor = getValorCusto(prod, idTabelaPrincipal);
        if (!ToolMethods.isNull(valor)) {
            return valor;
        }
        if (ToolMethods.isNull(idTabelaVinculada)) {
            return 0.0;
        }
        valor = getValorCusto(prod, idTabelaVinculada);
        return !ToolMethods.isNull(valor) ? valor: 0.0;
    }

    /**
     * Reads valorCusto of the product's active item in the table with the given id and returns
     * null when there is none.
     */
    private Double getValorCusto(Produto prod, Long idTabela) {
        Criteria c = criteria();
        c.createAlias("produtos", "tp");
        c.add(eq("identificador", idTabela));
        c.add(eq("tp.produto", prod));
        c.add(eq("tp.ativo", (short) 1));
        c.setProjection(Projections.property("tp.valorCusto"));
        c.setMaxResults(1);
        return (Double) c.uniqueResult();
    }

    /**
     * The left join keeps a main table that has no linked table, in which case TABELA_VINCULADA is
     * null. With several main tables, the first row after ordering by linked id descending is
     * used.
     */
    private HashMap getTabelaPrincipalAndVinculada(Empresa emp) {
        String query =
                "select\n" +
                "t.identificador as TABELA_PRINCIAL,\n" +
                "v.identificador as TABELA_VINCULADA\n" +
                "from TabelaPrecoBase t\n" +
                "     left join t.tabelaPrecoVinculada v\n" +
                "where t.empresa = :emp\n" +
                "and t.tabelaPrincipal = :sim\n" +
                "order by v.identificador desc\n";
        Query q = this.query(query);
        q.setMaxResults(1);
        q.setEntity("emp", emp);
        q.setInteger("sim", 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Dates and values use between, so both bounds are inclusive. For a band of 100 to 200, a unit
     * value of 200 still matches. The u.ativo condition in the where clause keeps only tables that
     * have an active UF row. Tables flagged for internal use are excluded.
     */
    public Double getPercComissaoMultiplasComissoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Double valorUnitario) {
        String hql = "select c.percComissao " +
                " from TabelaPrecoBaseProdutoComissao c " +
                " inner join c.tabelaPrecoBaseProduto t inner join t.tabelaPrecoBase b left join b.ufs u left join u.unidadeFederativa ud " +
                " where t.produto=:produto and :data between b.dataInicial and b.dataFinal and b.tabelaPrincipal = :principal and t.ativo = :sim and u.ativo = :sim and b.moeda = :moeda and :valorUnitario between c.valorVendaInicial and c.valorVendaFinal and c.ativo = :sim" +
                " and (b.tabelaUsoInterno is null or b.tabelaUsoInterno <> :sim)";

        // The UF filter and its parameter are both added only for a non-null uf, so without uf any
        // active UF row of the table qualifies.
        if (uf != null) {
            hql += " and ud=:uf";
        }

        Query q = this.query(hql)
                .setMaxResults(1)
                .setEntity("produto", produto)
                .setDate("data", dataEmissao)
                .setShort("principal", (short) 1)
                .setEntity("moeda", moeda)
                .setShort("sim", (short) 1)
                .setDouble("valorUnitario", valorUnitario);

        if (uf != null) {
            q.setEntity("uf", uf);
        }

        return (Double) q.uniqueResult();
    }

    /**
     * Picks the main table valid on the given date for the currency and company. Its
     * tabelaUsoInterno must be null or not SIM, and it may be narrowed to a UF. When several
     * qualify, the highest identifier wins.
     */
    public TabelaPrecoBase getTabelaPrecoBasePrincipal(Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Empresa empresa) {
        Criteria c = this.criteria();
        c.createAlias("ufs", "u", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
        c.createAlias("u.unidadeFederativa", "ud", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
        c.createAlias("tabelaPrecoVinculada", "tpv", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
        c.add(lessEqual("dataInicial", dataEmissao));
        c.add(greatherEqual("dataFinal", dataEmissao));
        c.add(eq("tabelaPrincipal", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("u.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("moeda", moeda));
        c.add(eq("empresa", empresa));
        if (uf != null) {
            c.add(eq("ud.identificador", uf.getIdentificador()));
        }
        Disjunction d = Restrictions.disjunction();
        d.add(isNull("tabelaUsoInterno"));
        d.add(notEqual("tabelaUsoInterno", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(d);

        orderDesc(c, "identificador");
        c.setMaxResults(1);
        return (TabelaPrecoBase) c.uniqueResult();
    }

    /**
     * Finds the product item behind an active barcode in a company table valid today. When nothing
     * matches, it returns an empty DTO, not null.
     */
    public DTOTabelaPrecoBaseProdutoRes getValorVendaTabPrincipal(String barcode, Empresa emp) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jProduto = builder.join("produtos");
        Join jProdutoProd = builder.join(jProduto, "produto");
        Join jProdutoProdUN = builder.join(jProdutoProd, "unidadeMedida");
        Join jProdutoProdCodBarras = builder.join(jProdutoProd, "codigoBarras");

        builder.equal("empresa", emp);
        builder.between("dataInicial", "dataFinal", new Date());
        builder.equal(jProdutoProdCodBarras, "codigoBarras", barcode);
        builder.equal(jProdutoProdCodBarras, "ativo", (short) 1);
        builder.equal(jProdutoProd, "ativo", (short) 1);
        builder.equal(jProduto, "ativo", (short) 1);

        // Select calls add columns in order: item id, sale price, previous sale price, product id,
        // product name, unit symbol, which gives the indexes 0 to 5 read below.
        builder.select(jProduto, "identificador", "valorVenda", "valorVendaAnterior");
        builder.select(jProdutoProd, "identificador", "nome");
        builder.select(jProdutoProdUN, "sigla");

        builder.setMaxResults(1);

        Object[] found = (Object[]) builder.getUniqueResult();
        DTOTabelaPrecoBaseProdutoRes ret = new DTOTabelaPrecoBaseProdutoRes();
        if (found != null) {
            ret.setIdentificador((Long) found[0]);
            ret.setValorVenda((Double) found[1]);
            ret.setValorVendaAnt((Double) found[2]);
            ret.setProduto(new DTOProdutoRes());
            ret.getProduto().setIdentificador((Long) found[3]);
            // The barcode searched for is stored as the product's auxiliary code in the response.
            ret.getProduto().setCodigoAuxiliar(barcode);
            ret.getProduto().setNome((String) found[4]);
            ret.getProduto().setUnidadeMedidaSigla((String) found[5]);
        }
        return ret;
    }

    /**
     * Returns every table valid today that holds an active item for the given product.
     */
    public List<TabelaPrecoBase> getTabelasPrecoAtivas(Produto produto) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jProduto = builder.join("produtos");

        builder.between("dataInicial", "dataFinal", new Date());
        builder.equal(jProduto, "produto", produto);
        builder.equal(jProduto, "ativo", (short) 1);

        return builder.getResultEnt();
    }
}
