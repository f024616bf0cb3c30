/*
 * Reads third-party fiscal notes (NotaFiscalTerceiros) and their items for cost lookups, release
 * and confirmation work lists, period listings and Reinf assessment candidates. Each public method
 * builds one query in a single call, using either an HQL string, the Hibernate Criteria helpers
 * inherited from DaoGenericEntityImpl or JPA criteria through getEntityManager(), binds parameters
 * and returns the rows. The last-entry cost methods share getQueryUltEntradas and converter, and
 * the column order of the HQL select lists must match the fixed indexes read in converter. No
 * state is kept between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.confnfterceiros.EnumConstTipoConfNFTercItens;
import com.fenrevio.basementor.constants.enums.liberacaonotaterceiros.EnumLiberacaoNFTerceiros;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.constants.enums.relacionamentopessoa.EnumConstTipoConfNFProduto;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4010;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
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
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Spring repository over NotaFiscalTerceiros with a Long key; query(), criteria(),
 * criteriaBuilder() and the restriction helpers come from DaoGenericEntityImpl.
 */
@Repository
public class DaoNotaFiscalTerceirosImpl extends DaoGenericEntityImpl<NotaFiscalTerceiros, Long> {

    /**
     * Lowest grade cost among items of the product on notes of the given company whose CFOP is
     * flagged as a purchase. Because coalesce runs inside min, a null cost counts as 0: costs 10,
     * null and 8 give 0, not 8. With no matching rows min yields null and the method returns 0, so
     * 0 can mean either case. empresa must be non-null since its identifier is read.
     */
    public Double getMenorCustoProd(Long idProduto, Empresa empresa) {
        String query = ""
                + "select min(coalesce(g.valorCusto,0)) as ULT_VALOR_CUSTO "
                + "from NotaFiscalTerceiros n "
                + " inner join n.empresa e "
                + " inner join n.itemNotaTerceiros it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join it.grade g "
                + "where "
                + " e.identificador=:empresa and it.produto.identificador=:produto and cf.cfopCompra=:sim ";
        org.hibernate.query.Query q = query(query);
        q.setLong("produto", idProduto);
        q.setLong("empresa", empresa.getIdentificador());
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        Double d = (Double) q.uniqueResult();
        return (d != null ? d : 0d);
    }

    /**
     * Same joins and filter as getMenorCustoProd, but averages the cost instead. Nulls become 0
     * before averaging, so 10, null and 8 give (10 + 0 + 8) / 3 = 6 rather than 9. An empty result
     * also comes back as 0.
     */
    public Double getCustoMedioProd(Long idProduto, Empresa empresa) {
        String query = ""
                + "select avg(coalesce(g.valorCusto,0)) as ULT_VALOR_CUSTO "
                + "from NotaFiscalTerceiros n "
                + " inner join n.empresa e "
                + " inner join n.itemNotaTerceiros it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join it.grade g "
                + "where "
                + " e.identificador=:empresa and it.produto.identificador=:produto and cf.cfopCompra =:sim ";
        org.hibernate.query.Query q = query(query);
        q.setLong("produto", idProduto);
        q.setLong("empresa", empresa.getIdentificador());
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        Double d = (Double) q.uniqueResult();
        return (d != null ? d : 0d);
    }

    /**
     * Builds the shared last-entries query without running it, so callers can set their own row
     * limit. The binding `:empresa is null or ...` lets a null idEmpresa search every company,
     * which is why setParameter is used here instead of setLong. Select columns 0 to 8 must keep
     * the order read by converter; ID_ITEM at index 9 is not read there.
     */
    private org.hibernate.query.Query getQueryUltEntradas(Long idProduto, Long idEmpresa) {
        String query = ""
                + "select n.dataEntrada as DATA_ENTRADA, n.serie as SERIE, n.numeroNota as NUMERO, avg(coalesce(g.valorCusto,0)) as VALOR_CUSTO, "
                + "pu.nome as FORNECEDOR, it.valorUnitario/g.fatorConversao as ULT_VALOR_COMPRA, (it.valorUnitario + ((il.vrIpiIndustria + il.vrIcmsSt) / (it.quantidadeTotal * g.fatorConversao))) as ULT_PRECO_COMPRA, "
                + "it.centroEstoque.descricao as CENTRO_CUSTO, it.quantidadeTotal as QTDE,  it.identificador as ID_ITEM "
                + "from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa pu "
                + " inner join n.empresa e "
                + " inner join n.itemNotaTerceiros it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join it.grade g "
                + " where "
                + " (:empresa is null or e.identificador=:empresa) and it.produto.identificador=:produto and cf.cfopCompra = :sim "
                + " group by "
                + " n.dataEntrada, n.serie, n.numeroNota, pu.nome, it.valorUnitario/g.fatorConversao, (it.valorUnitario + ((il.vrIpiIndustria + il.vrIcmsSt) / (it.quantidadeTotal * g.fatorConversao))), it.centroEstoque.descricao, it.quantidadeTotal,  it.identificador";
        // Newest entry date comes first, and on the same date the higher item identifier wins, so
        // the first row is the entry taken as the latest.
        query += " order by n.dataEntrada desc, it.identificador desc";
        org.hibernate.query.Query q = query(query);
        q.setLong("produto", idProduto);
        q.setParameter("empresa", idEmpresa);
        q.setShort("sim", (short) 1);
        return q;
    }

    /**
     * Runs the shared query for the logged company, which must be non-null, and turns each row
     * into a CustoProdutoUltimaNF. A null or non-positive nrReg leaves the query unlimited; 5
     * returns at most the five latest entries. An empty result gives an empty list.
     */
    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Empresa logedEmpresa, Integer nrReg) {
        org.hibernate.query.Query q = getQueryUltEntradas(idProduto, logedEmpresa.getIdentificador());
        if (nrReg != null) {
            if (nrReg > 0) {
                q.setMaxResults(nrReg);
            }
        }
        List<Object[]> r = q.list();
        List ret = new LinkedList();
        for (Object[] a : r) {
            ret.add(converter(a));
        }
        return ret;
    }

    /**
     * Latest single entry for the product; a null idEmpresa searches all companies.
     * setMaxResults(1) keeps uniqueResult from seeing several rows, and with no rows the null
     * result reaches converter, which returns the zero-cost default.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto, Long idEmpresa) {
        org.hibernate.query.Query q = getQueryUltEntradas(idProduto, idEmpresa);
        q.setMaxResults(1);
        Object[] r = (Object[]) q.uniqueResult();
        return converter(r);
    }

    /**
     * Looks up the ICMS rate for an origin and destination state pair. coalesce only replaces a
     * null rate column; if no row exists for the pair, the method returns null and callers must
     * handle it.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        String query = ""
                + "select coalesce(m.aliquotaICMS, 0) "
                + "  from UnidadeFederativaOrigDest m "
                + " where m.unidadeFedOrigem = :ufOrigem "
                + " and m.unidadeFedDestino = :ufDestino ";
        org.hibernate.query.Query q = query(query);
        q.setEntity("ufOrigem", ufOrigem);
        q.setEntity("ufDestino", ufDestino);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Distinct products that appear on any note with an entry date on or after dataInicial.
     * setDate binds a date-only value, so the time part of dataInicial is dropped.
     */
    public List<Produto> findProdutosNotas(Date dataInicial) {
        org.hibernate.query.Query q = query(" select distinct i.produto "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where n.dataEntrada >= :dataInicial ");
        q.setDate("dataInicial", dataInicial);
        return q.list();
    }

    /**
     * Finds a note by its access key. setMaxResults(1) makes uniqueResult return one note even if
     * the key is stored on several, and null if none matches.
     */
    public NotaFiscalTerceiros findNotaByChaveNFe(String chaveNFe) {
        org.hibernate.query.Query q = query(" select distinct n "
                + " from NotaFiscalTerceiros n "
                + " where n.chaveNFE = :chaveNFe ");
        q.setString("chaveNFe", chaveNFe);
        q.setMaxResults(1);
        return (NotaFiscalTerceiros) q.uniqueResult();
    }

    /**
     * Maps one row of the last-entries selects by position: date, series, number, cost, supplier,
     * purchase value, purchase price, stock centre and quantity. A null row yields the default
     * object, whose number is 0, stock centre is the empty string, and series and supplier are
     * null.
     */
    private CustoProdutoUltimaNF converter(Object[] r) {
        // sem registro: custo zerado com data base 01/01/1900
        Double valor = 0d;
        Double ultValorCompra = 0d;
        Double ultPrecoCompra = 0d;
        Date data = ToolDate.strToDate("01/01/1900");
        String serie = null;
        String fornecedor = null;
        Integer numero = 0;
        String centroCusto = "";
        Double qtde = 0d;
        if (r != null) {
            data = (Date) r[0];
            serie = (String) r[1];
            // The note number comes back as Integer and is widened through longValue for the
            // constructor, so a change of the mapped type breaks this cast.
            numero = (Integer) r[2];
            valor = (Double) r[3];
            fornecedor = (String) r[4];
            ultValorCompra = (Double) r[5];
            ultPrecoCompra = (Double) r[6];
            centroCusto = (String) r[7];
            qtde = (Double) r[8];
        }
        CustoProdutoUltimaNF c = new CustoProdutoUltimaNF(valor, data, serie, numero.longValue());
        c.setFornecedor(fornecedor);
        c.setValorUltPrecoCompra(ultPrecoCompra);
        c.setValorUltVlrCompra(ultValorCompra);
        c.setCentroEstoque(centroCusto);
        c.setQtde(qtde);
        return c;
    }

    /**
     * Variant across all companies that also accepts transfer CFOPs. The supplier's person is
     * left-joined to Empresa so a supplier can be recognised as a company of the group. When
     * filtraFonrDifGrupoEmp is 1, rows whose supplier company belongs to grupoEmp are dropped,
     * while suppliers that are not companies (ed is null) stay. Any other flag value keeps every
     * row.
     */
    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Integer nrReg, Short filtraFonrDifGrupoEmp, GrupoEmpresa grupoEmp) {
        String query = ""
                + "select n.dataEntrada as DATA_ENTRADA, n.serie as SERIE, n.numeroNota as NUMERO, coalesce(g.valorCusto,0) as VALOR_CUSTO, "
                + "pu.nome as FORNECEDOR, it.valorUnitario/g.fatorConversao as ULT_VALOR_COMPRA, (it.valorUnitario + ((il.vrIpiIndustria + il.vrIcmsSt) / (it.quantidadeTotal * g.fatorConversao))) as ULT_PRECO_COMPRA, "
                + "it.centroEstoque.descricao as CENTRO_CUSTO, (it.quantidadeTotal*it.fatorConversao) as QTDE "
                + "from NotaFiscalTerceiros n "
                + " inner join n.empresa e "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa pu "
                + " inner join n.itemNotaTerceiros it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join it.grade g "
                + " left join Empresa emp on(emp.pessoa = pu) "
                + "left join emp.empresaDados ed "
                + " where "
                + " it.produto.identificador=:produto  "
                + "and (cf.cfopCompra = :sim or cf.cfopTransferencia = :sim) "
                + " and (:filtraFonrDifGrupoEmp<>1 or (ed.grupoEmpresa<>:grupoEmp or ed is null)) "
                + "order by n.dataEntrada desc, g.identificador desc";
        org.hibernate.query.Query q = query(query);
        q.setLong("produto", idProduto);
        q.setShort("sim", (short) 1);
        // setShort takes a primitive, so a null filtraFonrDifGrupoEmp fails on unboxing. grupoEmp
        // is bound even when the filter is off, because the query text always names it.
        q.setShort("filtraFonrDifGrupoEmp", filtraFonrDifGrupoEmp);
        q.setEntity("grupoEmp", grupoEmp);
        // As in the other overload, only a positive nrReg limits the rows.
        if (nrReg != null) {
            if (nrReg > 0) {
                q.setMaxResults(nrReg);
            }
        }
        List<Object[]> r = q.list();
        List ret = new LinkedList();
        for (Object[] a : r) {
            ret.add(converter(a));
        }
        return ret;
    }

    /**
     * Sums the fiscal book total of each item per product subspecies for one company and one
     * species, over entry dates in the inclusive range. AliasToEntityMapResultTransformer turns
     * each row into a map keyed by the select aliases VALOR_SUBESPECIE, NOME_SUBESPECIE and
     * ID_SUBESPECIE.
     */
    public List<HashMap> findNotaTerceirosPorPeriodoAndEmpresa(Date dataInicial, Date dataFinal, Empresa empresa, Especie especie) {
        String query = ""
                + "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_SUBESPECIE, i.produto.subEspecie.nome as NOME_SUBESPECIE, i.produto.subEspecie.identificador as ID_SUBESPECIE "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where n.dataEntrada between :dataInicial and :dataFinal "
                + " and n.empresa=:empresa and i.produto.especie = :especie "
                + "group by i.produto.subEspecie.nome, i.produto.subEspecie.identificador";
        org.hibernate.query.Query q = query(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setEntity("especie", especie);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Access key lookup without a row limit; if the key matches more than one note, uniqueResult
     * throws NonUniqueResultException, and it returns null when none matches.
     */
    public NotaFiscalTerceiros findNotaTerceirosPorChave(String chave) {
        String query = "SELECT n FROM NotaFiscalTerceiros n WHERE n.chaveNFE = :chave";
        org.hibernate.query.Query q = query(query);
        q.setString("chave", chave);
        return (NotaFiscalTerceiros) q.uniqueResult();
    }

    /**
     * Notes of the company with document model code '55' that no TicketFiscalTerceiros references
     * yet. The entry-date range applies only when filtrarDataEntrada is 1. The supplier clause is
     * appended only when filtrarFornecedor equals SIM.
     */
    public List<NotaFiscalTerceiros> pesquisarNotaTerceirosPeriodoDataEntradaUnidadeFatFornecedorNaoTicketFiscalEntrada(Empresa empresa, Short filtrarDataEntrada, Date dataEntradaInicial, Date dataEntradaFinal, Short filtrarFornecedor, UnidadeFatFornecedor unidadeFatFornecedor) {
        String hql = ""
                + "SELECT DISTINCT n "
                + "FROM       NotaFiscalTerceiros n "
                + "INNER JOIN n.modeloDocFiscal   m "
                + "WHERE (n.empresa = :empresa) "
                + "AND   (:filtrarDataEntrada <> 1 OR n.dataEntrada BETWEEN :dataEntradaInicial AND :dataEntradaFinal) "
                + "AND   (m.codigo = '55') "
                + "AND NOT EXISTS(FROM TicketFiscalTerceiros t WHERE t.notaTerceiros = n)";

        // The clause appended here and the parameter bound below share the same test. They must
        // change together, because a named parameter without a binding, or a binding without a
        // parameter, makes the Hibernate query fail.
        if (ToolMethods.isEquals(filtrarFornecedor, EnumConstantsMentorSimNao.SIM.getValue())) {
            hql += " AND (n.unidadeFatFornecedor = :unidadeFatFornecedor)";
        }

        org.hibernate.query.Query q = query(hql);

        q.setEntity("empresa", empresa);
        // Both dates are bound even when the date filter is off, because the query text always
        // names them; the `<> 1` branch then short-circuits the range.
        q.setShort("filtrarDataEntrada", filtrarDataEntrada);
        q.setDate("dataEntradaInicial", dataEntradaInicial);
        q.setDate("dataEntradaFinal", dataEntradaFinal);

        if (ToolMethods.isEquals(filtrarFornecedor, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setEntity("unidadeFatFornecedor", unidadeFatFornecedor);
        }
        return q.list();
    }

    /**
     * NFe notes of the company registered at least delayDiasLancamento days before today and
     * entered on or after dataBase. The query keeps notes with no destination consultation record,
     * or one whose status lies strictly between the initial resumed-download status and the
     * confirmed-operation status. Ordering by identifier keeps successive pages stable.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(Empresa empresa, Date dataBase, Integer delayDiasLancamento, Integer maxRegsPerTime, Integer page) {
        String hql = "select distinct n from       "
                + "NotaFiscalTerceiros n inner join n.modeloDocFiscal m "
                + "left join n.consultaNFeDestDocDist cs "
                + "where (n.empresa = :empresa) "
                + "and   m.codigo=:nfe AND   (n.dataCadastro<= :dataLimite) "
                + "AND   (n.dataEntrada>= :dataBase) "
                + "and (cs.identificador is null or (cs.statusSistema < :confirmadoOperacaoStat and cs.statusSistema>:statusMin)) order by n.identificador";
        org.hibernate.query.Query q = query(hql);
        q.setEntity("empresa", empresa);
        q.setShort("confirmadoOperacaoStat", EnumConstStatLancNFTerceiros.STAT_INTER_CONFIRMADA_OPERACAO.getValue());
        q.setShort("statusMin", EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
        // dataLimite is today moved back by the delay, so with a delay of 3 only notes registered
        // three or more days ago qualify; setDate drops the time of day.
        q.setDate("dataLimite", ToolDate.previousDays(new Date(), delayDiasLancamento));
        q.setDate("dataBase", dataBase);
        q.setString("nfe", EnumConstModDocFiscal.NFE.getCodigo());
        q.setMaxResults(maxRegsPerTime);
        // page is passed to setFirstResult, so it is a row offset, not a page number:
        // maxRegsPerTime 50 with page 100 returns rows 101 to 150.
        q.setFirstResult(page);
        return q.list();
    }

    /**
     * Same status window as getNotasSemConfirmarOperacao, but limited to notes that have a release
     * record marked fully checked. The delay and dataBase are measured against the full-check date
     * instead of registration and entry dates. The inner join on liberacaoNFTerceiros excludes
     * notes without a release record.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacaoLiberadas(Empresa empresa, Date dataBase, Integer delayDiasLancamento, Integer maxRegsPerTime, Integer page) {
        String hql = "select distinct n from       "
                + "NotaFiscalTerceiros n inner join n.modeloDocFiscal m "
                + "inner join n.liberacaoNFTerceiros l left join n.consultaNFeDestDocDist cs "
                + "where (n.empresa = :empresa) "
                + "and   m.codigo=:nfe and   "
                + "(cs.identificador is null or (cs.statusSistema < :confirmadoOperacaoStat and cs.statusSistema>:statusMin)) "
                + "AND   (cast(l.dataConferenciaTotal as date) <= :dataLimite) "
                + "AND   (l.conferidaTotalmente = :sim) "
                + "AND   (l.dataConferenciaTotal>= :dataBase) "
                + "order by n.identificador";
        org.hibernate.query.Query q = query(hql);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setShort("confirmadoOperacaoStat", EnumConstStatLancNFTerceiros.STAT_INTER_CONFIRMADA_OPERACAO.getValue());
        q.setShort("statusMin", EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
        q.setDate("dataLimite", ToolDate.previousDays(new Date(), delayDiasLancamento));
        q.setDate("dataBase", dataBase);
        q.setString("nfe", EnumConstModDocFiscal.NFE.getCodigo());
        // As in the non-released variant, page is the row offset handed to setFirstResult.
        q.setMaxResults(maxRegsPerTime);
        q.setFirstResult(page);
        return q.list();
    }

    /**
     * Entry-date range search that adds a note-number range only when filtrarNumeracao equals SIM.
     * filtrarNumeracao must be non-null since equals is called on it.
     */
    public List<NotaFiscalTerceiros> findNotasPeriodoAndNumeroNota(Date dataIn, Date dataFim, Short filtrarNumeracao, Integer numeroInicial, Integer numeroFinal) {
        Criteria criteria = restrictions(between("dataEntrada", dataIn, dataFim));
        if (filtrarNumeracao.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(between("numeroNota", numeroInicial, numeroFinal));
        }
        return toList(order(criteria));
    }

    /**
     * Notes in the entry-date range that are not yet quality-released; the left join keeps notes
     * with no release record at all. The configured conference type must be non-null since equals
     * is called on it.
     */
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasQualidade(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompras) {
        String hql = "select n FROM NotaFiscalTerceiros n "
                + " LEFT JOIN n.liberacaoNFTerceiros l "
                + " WHERE n.dataEntrada between :dataInicial and :dataFinal "
                + " AND (l is null or l.liberacaoQualidade is null) ";
        // Under the CONF_CADASTRO_PROD conference setting, a note qualifies only if at least one
        // of its items has a product whose conference type is CONFERIR. The `:conferir` binding
        // below uses the same test and must stay aligned with this append.
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            hql += " AND EXISTS (select i.identificador "
                    + " from ItemNotaTerceiros i "
                    + " inner join i.produto p "
                    + " where i.notaFiscalTerceiros = n "
                    + " and p.tipoConfNFTerceirosProduto.tipo = :conferir)";
        }
        hql += " AND n.empresa = :empresa ";

        org.hibernate.query.Query q = query(hql);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            q.setParameter("conferir", EnumConstTipoConfNFProduto.CONFERIR.getValue());
        }

        return q.list();
    }

    /**
     * Same shape as findNotasNaoLiberadasQualidade, testing the financial release field instead.
     */
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasFinanceiro(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompras) {
        String hql = "select n FROM NotaFiscalTerceiros n "
                + " LEFT JOIN n.liberacaoNFTerceiros l "
                + " WHERE n.dataEntrada between :dataInicial and :dataFinal "
                + " AND (l is null or l.liberacaoFinanceira is null) ";
        // Product conference filter as in the quality variant; the append and the later binding
        // must stay under the same test.
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            hql += " AND EXISTS (select i.identificador "
                    + " from ItemNotaTerceiros i "
                    + " inner join i.produto p "
                    + " where i.notaFiscalTerceiros = n "
                    + " and p.tipoConfNFTerceirosProduto.tipo = :conferir)";
        }
        hql += " AND n.empresa = :empresa ";

        org.hibernate.query.Query q = query(hql);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            q.setParameter("conferir", EnumConstTipoConfNFProduto.CONFERIR.getValue());
        }

        return q.list();
    }

    /**
     * Same shape as the other unreleased searches, testing the stock release field.
     */
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasEstoque(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompras) {
        String hql = "select n FROM NotaFiscalTerceiros n "
                + " LEFT JOIN n.liberacaoNFTerceiros l "
                + " WHERE n.dataEntrada between :dataInicial and :dataFinal "
                + " AND (l is null or l.liberacaoEstoque is null) ";
        // Product conference filter as in the quality variant; the append and the later binding
        // must stay under the same test.
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            hql += " AND EXISTS (select i.identificador "
                    + " from ItemNotaTerceiros i "
                    + " inner join i.produto p "
                    + " where i.notaFiscalTerceiros = n "
                    + " and p.tipoConfNFTerceirosProduto.tipo = :conferir)";
        }
        hql += " AND n.empresa = :empresa ";

        org.hibernate.query.Query q = query(hql);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            q.setParameter("conferir", EnumConstTipoConfNFProduto.CONFERIR.getValue());
        }
        return q.list();
    }

    /**
     * Same shape as the other unreleased searches, testing the fiscal release field.
     */
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasFiscal(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompras) {
        String hql = "select n FROM NotaFiscalTerceiros n "
                + " LEFT JOIN n.liberacaoNFTerceiros l "
                + " WHERE n.dataEntrada between :dataInicial and :dataFinal "
                + " AND (l is null or l.liberacaoFiscal is null) ";
        // Product conference filter as in the quality variant; the append and the later binding
        // must stay under the same test.
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            hql += " AND EXISTS (select i.identificador "
                    + " from ItemNotaTerceiros i "
                    + " inner join i.produto p "
                    + " where i.notaFiscalTerceiros = n "
                    + " and p.tipoConfNFTerceirosProduto.tipo = :conferir)";
        }
        hql += " AND n.empresa = :empresa ";

        org.hibernate.query.Query q = query(hql);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        if (opcoesCompras.getTipoConfNFTerceirosItens().equals(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.getValue())) {
            q.setParameter("conferir", EnumConstTipoConfNFProduto.CONFERIR.value);
        }
        return q.list();
    }

    /**
     * Notes of any company in the given group with entry date in the range that are not yet tied
     * to an accounting batch. The integration alias is a left join, so notes with no integration
     * record also pass the loteContabil null test. The company data alias is an inner join, so
     * notes whose company has no empresaDados are left out. Rows are sorted by ascending
     * identifier.
     */
    public List<NotaFiscalTerceiros> findNotasPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Criteria crit = criteria();
        crit.createAlias("empresa", "e");
        crit.createAlias("integracaoNotaTerceiros", "i", JoinType.LEFT_OUTER_JOIN);
        crit.createAlias("e.empresaDados", "ed");
        crit.add(between("dataEntrada", dataInicial, dataFinal));
        crit.add(eq("ed.grupoEmpresa", grupoEmpresa));
        crit.add(isNull("i.loteContabil"));
        crit.addOrder(Order.asc("identificador"));
        return crit.list();
    }

    /**
     * Paged entry-date search; i is the maximum row count and first the row offset. When
     * filtrarNumeroSerie is 1 a note-number range is added, plus an exact series match only when
     * ToolMethods.isStrWithData accepts the series. A null flag skips both filters.
     */
    public List<NotaFiscalTerceiros> findNotasPorPeriodoPaginado(Date dataInicial, Date dataFinal, Integer i, Integer first, Short filtrarNumeroSerie, String serie, Integer numeroInicial, Integer numeroFinal) {
        String hql = "from NotaFiscalTerceiros p where p.dataEntrada between :dataIn and :dataFim";
        Boolean informarSerie = false;
        if ((filtrarNumeroSerie != null) &&
            (filtrarNumeroSerie.equals((short) 1))) {
            if (ToolMethods.isStrWithData(serie)) {
                informarSerie = true;
                hql += " and p.serie = :serie and p.numeroNota between :numeroInicial and :numeroFinal";
            } else {
                hql += " and p.numeroNota between :numeroInicial and :numeroFinal";
            }
        }

        Query q = query(hql);
        q.setParameter("dataIn", dataInicial);
        q.setParameter("dataFim", dataFinal);
        // informarSerie records whether the series clause was appended, so the serie parameter is
        // bound only when the query text names it.
        if (informarSerie) {
            q.setParameter("serie", serie);
        }
        if ((filtrarNumeroSerie != null) &&
            (filtrarNumeroSerie.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            q.setParameter("numeroInicial", numeroInicial);
            q.setParameter("numeroFinal", numeroFinal);
        }
        q.setMaxResults(i);
        q.setFirstResult(first);
        return q.list();
    }

    /**
     * JPA criteria query for notes linked through a freight CTRC to the RPA receipt generation
     * with the given identifier. Both joins are inner, and distinct(true) keeps a note once even
     * when several of its CTRC rows point to that generation.
     */
    public List<NotaFiscalTerceiros> getNotaFiscalTerceirosRPA(Long geracaoReciboRpa) {
        CriteriaBuilder builder = criteriaBuilder(NotaFiscalTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromNotaFiscalTerceiros = crit.from(NotaFiscalTerceiros.class);
        Join jNotaTerceirosFreteCtrc = fromNotaFiscalTerceiros.join("notaTerceirosFreteCtrc", javax.persistence.criteria.JoinType.INNER);
        Join jGeracaoReciboRpa = jNotaTerceirosFreteCtrc.join("geracaoReciboRpa", javax.persistence.criteria.JoinType.INNER);
        crit.select(fromNotaFiscalTerceiros).distinct(true);
        exps.add(builder.equal(jGeracaoReciboRpa.get("identificador"), geracaoReciboRpa));
        crit.where(exps.toArray(new Predicate[exps.size()]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * JPA counterpart of the four findNotasNaoLiberadas methods, picking the release field from
     * tipoLiberacao. The root path isNull test together with the left join keeps notes without a
     * release record. A tipoLiberacao matching none of the four values adds no release condition,
     * so every note of the company in the range is returned.
     */
    public List<NotaFiscalTerceiros> findNotasByTipoLiberacao(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra, Short tipoLiberacao) {
        CriteriaBuilder builder = criteriaBuilder(NotaFiscalTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromNotaFiscalTerceiros = crit.from(NotaFiscalTerceiros.class);
        Join jLiberacaoNFTerceiros = fromNotaFiscalTerceiros.join("liberacaoNFTerceiros", javax.persistence.criteria.JoinType.LEFT);
        exps.add(builder.between(fromNotaFiscalTerceiros.get("dataEntrada"), dataInicial, dataFinal));
        if (ToolMethods.isEquals(tipoLiberacao, EnumLiberacaoNFTerceiros.LIBERACAO_ESTOQUE.getValue())) {
            exps.add(builder.or(new Predicate[]{
                builder.isNull(fromNotaFiscalTerceiros.get("liberacaoNFTerceiros")),
                builder.isNull(jLiberacaoNFTerceiros.get("liberacaoEstoque"))
            }));
        } else {
            if (ToolMethods.isEquals(tipoLiberacao, EnumLiberacaoNFTerceiros.LIBERACAO_QUALIDADE.getValue())) {
                exps.add(builder.or(new Predicate[]{
                    builder.isNull(fromNotaFiscalTerceiros.get("liberacaoNFTerceiros")),
                    builder.isNull(jLiberacaoNFTerceiros.get("liberacaoQualidade"))
                }));
            } else {
                if (ToolMethods.isEquals(tipoLiberacao, EnumLiberacaoNFTerceiros.LIBERACAO_FINANCEIRA.getValue())) {
                    exps.add(builder.or(new Predicate[]{
                        builder.isNull(fromNotaFiscalTerceiros.get("liberacaoNFTerceiros")),
                        builder.isNull(jLiberacaoNFTerceiros.get("liberacaoFinanceira"))
                    }));
                } else {
                    if (ToolMethods.isEquals(tipoLiberacao, EnumLiberacaoNFTerceiros.LIBERACAO_FISCAL.getValue())) {
                        exps.add(builder.or(new Predicate[]{
                            builder.isNull(fromNotaFiscalTerceiros.get("liberacaoNFTerceiros")),
                            builder.isNull(jLiberacaoNFTerceiros.get("liberacaoFiscal"))
                        }));
                    }
                }
            }
        }
        exps.add(builder.equal(fromNotaFiscalTerceiros.get("empresa"), empresa));
        // Builds the same product conference EXISTS test as the HQL variants: an item of this note
        // whose product conference type is CONFERIR.
        if (ToolMethods.isEquals(opcoesCompra.getTipoConfNFTerceirosItens(), EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.value)) {
            Subquery subquery = crit.subquery(ItemNotaTerceiros.class);
            Root fromItemNotaTerceiros = subquery.from(ItemNotaTerceiros.class);
            Join jProduto = fromItemNotaTerceiros.join("produto", javax.persistence.criteria.JoinType.INNER);
            Join jTipoConfNFTerceirosProduto = jProduto.join("tipoConfNFTerceirosProduto", javax.persistence.criteria.JoinType.INNER);
            subquery.where(builder.and(new Predicate[]{
                builder.equal(fromItemNotaTerceiros.get("notaFiscalTerceiros"), fromNotaFiscalTerceiros),
                builder.equal(jTipoConfNFTerceirosProduto.get("tipo"), EnumConstTipoConfNFProduto.CONFERIR.value)
            }));
            subquery.select(fromItemNotaTerceiros);
            exps.add(builder.exists(subquery));
        }
        // distinct(true) keeps each note once in the result.
        crit.select(fromNotaFiscalTerceiros).distinct(true);
        crit.where(exps.toArray(new Predicate[exps.size()]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Returns projected pairs, each an Object[] holding the note identifier and its access key,
     * for notes entered within the inclusive range whose document model is one of the three codes
     * listed. Rows are not converted into entities.
     */
    public List<Object[]> findNotasNaoVinculadasXML(Date dataInicial, Date dataFinal) {

        Criteria crit = criteria();
        crit.createAlias("modeloDocFiscal", "mdf");
        crit.add(greatherEqual("dataEntrada", dataInicial));
        crit.add(lessEqual("dataEntrada", dataFinal));
        crit.add(or(
                eq("mdf.codigo", EnumConstantsModeloDocFiscal.NFE_55.getCodigo()),
                eq("mdf.codigo", EnumConstantsModeloDocFiscal.CTE_57.getCodigo()),
                eq("mdf.codigo", EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())
        ));
        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("identificador"), "identificador");
        select.add(Projections.property("chaveNFE"), "chaveNFE");
        crit.setProjection(select);
        return crit.list();
    }

    /**
     * Service-model notes of the group's companies entered within the bounds ToolDate derives from
     * periodo, whose supplier complement has a non-null CNPJ of exactly 14 characters, and that no
     * ItemReinfNotas2010 row references yet. All joins are inner, so a missing supplier, person,
     * complement or values record excludes the note.
     */
    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf2010(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        CriteriaBuilder builder = criteriaBuilder(NotaFiscalTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(NotaFiscalTerceiros.class);
        Join jModeloDocFiscal = root.join("modeloDocFiscal", javax.persistence.criteria.JoinType.INNER);
        Join jValoresNfTerceiros = root.join("valoresNfTerceiros", javax.persistence.criteria.JoinType.INNER);
        Join jEmpresa = root.join("empresa", javax.persistence.criteria.JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", javax.persistence.criteria.JoinType.INNER);
        Join jUnidadeFatFornecedor = root.join("unidadeFatFornecedor", javax.persistence.criteria.JoinType.INNER);
        Join jFornecedor = jUnidadeFatFornecedor.join("fornecedor", javax.persistence.criteria.JoinType.INNER);
        Join jPessoa = jFornecedor.join("pessoa", javax.persistence.criteria.JoinType.INNER);
        Join jComplemento = jPessoa.join("complemento", javax.persistence.criteria.JoinType.INNER);

        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        exps.add(builder.equal(jModeloDocFiscal.get("modeloServico"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.between(root.get("dataEntrada"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        exps.add(
                builder.and(
                        builder.isNotNull(jComplemento.get("cnpj")),
                        builder.equal(builder.function("char_length", String.class, jComplemento.get("cnpj")), 14)));

        // filtrarNotasRetidas is unboxed, so it must be non-null; when true only notes with INSS
        // above zero are kept.
        if (filtrarNotasRetidas) {
            exps.add(builder.greaterThan(jValoresNfTerceiros.get("valorInss"), 0.0));
        }

        // Correlated subquery on the note identifier; wrapped in not(exists) so a note already
        // assessed in any 2010 item is skipped, regardless of period.
        Subquery subqueryReinf = crit.subquery(ItemReinfNotas2010.class);
        Root fromItemReinf = subqueryReinf.from(ItemReinfNotas2010.class);
        Join jNotaTerceiros = fromItemReinf.join("notaTerceiros", javax.persistence.criteria.JoinType.INNER);
        subqueryReinf.where(builder.equal(jNotaTerceiros.get("identificador"), root.get("identificador")));
        subqueryReinf.select(fromItemReinf);

        exps.add(builder.not(builder.exists(subqueryReinf)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[exps.size()]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Service-model notes entered before the period start that have a payment title due within the
     * period and owned by the supplier's person, with IRRF above zero and a supplier complement
     * whose tipoPessoa equals 0. Notes already referenced by an ItemReinfNotas4010 row are
     * dropped.
     */
    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf4010(GrupoEmpresa grupo, Date periodo) {
        CriteriaBuilder builder = criteriaBuilder(NotaFiscalTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(NotaFiscalTerceiros.class);
        Join jInfPagamentoNfTerceiros = root.join("infPagamentoNfTerceiros", javax.persistence.criteria.JoinType.INNER);
        Join jTitulos = jInfPagamentoNfTerceiros.join("titulos", javax.persistence.criteria.JoinType.INNER);
        Join jModeloDocFiscal = root.join("modeloDocFiscal", javax.persistence.criteria.JoinType.INNER);
        Join jValoresNfTerceiros = root.join("valoresNfTerceiros", javax.persistence.criteria.JoinType.INNER);
        Join jEmpresa = root.join("empresa", javax.persistence.criteria.JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", javax.persistence.criteria.JoinType.INNER);
        Join jUnidadeFatFornecedor = root.join("unidadeFatFornecedor", javax.persistence.criteria.JoinType.INNER);
        Join jFornecedor = jUnidadeFatFornecedor.join("fornecedor", javax.persistence.criteria.JoinType.INNER);
        Join jPessoa = jFornecedor.join("pessoa", javax.persistence.criteria.JoinType.INNER);
        Join jComplemento = jPessoa.join("complemento", javax.persistence.criteria.JoinType.INNER);

        exps.add(builder.lessThan(root.get("dataEntrada"), ToolDate.getDataInicial(periodo)));
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        exps.add(builder.equal(jModeloDocFiscal.get("modeloServico"), EnumConstantsMentorSimNao.SIM.getValue()));
        // Requiring the title's person to equal the supplier's person keeps only titles payable to
        // that supplier, so other titles on the same payment information do not qualify the note.
        exps.add(
                builder.and(builder.between(jTitulos.get("dataVencimento"), ToolDate.getDataInicial(periodo),
                        ToolDate.getDataFinal(periodo)),
                        builder.equal(jTitulos.get("pessoa"), jFornecedor.get("pessoa"))));
        exps.add(builder.greaterThan(jValoresNfTerceiros.get("valorIrrf"), 0.0));
        exps.add(
                builder.equal(jComplemento.get("tipoPessoa"), 0d));

        Subquery subqueryReinf = crit.subquery(ItemReinfNotas4010.class);
        Root fromItemReinf = subqueryReinf.from(ItemReinfNotas4010.class);
        Join jNotaTerceiros = fromItemReinf.join("notaTerceiros", javax.persistence.criteria.JoinType.INNER);
        subqueryReinf.where(builder.equal(jNotaTerceiros.get("identificador"), root.get("identificador")));
        subqueryReinf.select(fromItemReinf);

        exps.add(builder.not(builder.exists(subqueryReinf)));

        // The title join can produce one row per matching title, so distinct(true) returns each
        // note once.
        crit.select(root).distinct(true);
        crit.where(exps.toArray(new Predicate[exps.size()]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Service-model notes of the group with a Law 10833 or social contribution amount above zero,
     * a supplier complement with tipoPessoa other than 0, and a title owned by the supplier due
     * within the period. A note is dropped only if a 4020 item assessed within the same period
     * bounds references it, so an assessment in another period does not exclude it.
     */
    public List<NotaFiscalTerceiros> findNotasOutrasRetencoesReinf4020(GrupoEmpresa grupo, Date periodo) {
        String hql
                = " select distinct nt"
                + " From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo"
                + " where "
                + "  ("
                + " nt.valoresNfTerceiros.valorLei10833 > 0 or"
                + " nt.valoresNfTerceiros.valorContSoc > 0"
                + " ) and"
                + " nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and (titulo is not null and titulo.dataVencimento between :dataInicial and :dataFinal and "
                + " titulo.pessoa = nt.unidadeFatFornecedor.fornecedor.pessoa)"
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4020 i  "
                + "                where i.notaTerceiros.identificador = nt.identificador  "
                + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal )";

        org.hibernate.query.Query query = query(hql);

        query.setParameter("dataInicial", ToolDate.getDataInicial(periodo));
        query.setParameter("dataFinal", ToolDate.getDataFinal(periodo));
        query.setParameter("grupoEmpresa", grupo);
        query.setParameter("modeloServico", EnumConstantsMentorSimNao.SIM.getValue());

        return query.list();
    }

    /**
     * Two alternative filters joined by OR, both on emission date within the period, service
     * model, the group's companies and tipoPessoa other than 0, and both excluding notes already
     * in a 4020 assessment of the same period. The first keeps notes with IRRF above zero. The
     * second keeps notes with zero IRRF whose supplier has a 14-character CNPJ and tipoEpp equal
     * to NAO, and that have an item fiscal model with an income nature and tipoIRRF 1 or 2.
     */
    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf4020(GrupoEmpresa grupo, Date periodo) {
        String hqlIrrf
                = " select distinct nt"
                + " From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo"
                + " inner join nt.unidadeFatFornecedor uff"
                + " inner join uff.pessoa p"
                + " inner join p.complemento c"
                + " inner join uff.fornecedor f"
                + " inner join nt.itemNotaTerceiros int"
                + " inner join int.modeloFiscal mf"
                + " inner join nt.modeloDocFiscal mdf"
                + " where"
                + "  ("
                + " (nt.valoresNfTerceiros.valorIrrf > 0 ) and ( nt.dataEmissao between :dataInicial and :dataFinal  ) and"
                + " nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4020 i  "
                + "                where i.notaTerceiros.identificador = nt.identificador  "
                + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal ) )"
                + " or"
                + " ((nt.valoresNfTerceiros.valorIrrf = 0 ) "
                + " and ( nt.dataEmissao between :dataInicial and :dataFinal  ) and"
                + " nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and CHAR_LENGTH(c.cnpj) = 14 "
                + " and (f.tipoEpp = :nao) "
                + " and mf.reinfNaturezaRendimento is not null "
                + " and ((mf.tipoIRRF = :tipoIrrfCalcular) or (mf.tipoIRRF = :tipoIrrfHabilitar))"
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4020 i  "
                + "                where i.notaTerceiros.identificador = nt.identificador  "
                + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal ) )";
        org.hibernate.query.Query query = query(hqlIrrf);
        query.setParameter("dataInicial", ToolDate.getDataInicial(periodo));
        query.setParameter("dataFinal", ToolDate.getDataFinal(periodo));
        query.setParameter("grupoEmpresa", grupo);
        query.setParameter("modeloServico", EnumConstantsMentorSimNao.SIM.getValue());
        query.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());
        query.setParameter("tipoIrrfCalcular", (short) 1);
        query.setParameter("tipoIrrfHabilitar", (short) 2);
        return query.list();
    }

    /**
     * Free-text search within one company on note number, identifier or supplier name and trade
     * name, combined with OR; text must be non-null since startsWith is called on it. A leading
     * space picks ilike over ilikeRight for the two name conditions.
     */
    public List<NotaFiscalTerceiros> filterNotaTerceiros(String text, Empresa empresa) {
        Criteria c = criteria();

        c.createAlias("unidadeFatFornecedor", "uff");
        c.createAlias("uff.fornecedor", "forn");
        c.createAlias("forn.pessoa", "pes");

        Disjunction disjunction = Restrictions.disjunction();
        // Numeric text is matched against number and identifier only below Integer.MAX_VALUE,
        // which keeps Integer.valueOf from overflowing: "123" matches note number 123 or
        // identifier 123 as well as names, while "3000000000" only tries the name conditions.
        if (TString.isALongNumber(text) && Long.parseLong(text) < Integer.MAX_VALUE) {
            disjunction.add(eq("numeroNota", Integer.valueOf(text)));
            disjunction.add(eq("identificador", Long.valueOf(text)));
        }
        if (text.startsWith(" ")) {
            disjunction.add(ilike("pes.nome", text));
            disjunction.add(ilike("pes.nomeFantasia", text));
        } else {
            disjunction.add(ilikeRight("pes.nome", text));
            disjunction.add(ilikeRight("pes.nomeFantasia", text));
        }
        // The OR group is added as one criterion, so the company filter below applies to every
        // alternative.
        c.add(disjunction);
        c.add(eq("empresa", empresa));
        return c.list();
    }

}
