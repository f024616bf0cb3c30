/*
 * Runs every database read and write this service makes for NotaFiscalPropria records. Uses
 * include finding a note by number and series or by key, the last purchase cost of a product,
 * paged note lists for reports and accounting, and bulk updates of item and key columns. Each
 * method builds its own query from the base-class factories (Hibernate Criteria, HQL, native SQL,
 * JPA criteria or AuxCriteriaBuilder), binds its parameters, and returns entities, scalars, row
 * maps or DTOs. The class declares no fields, so calls share no state and can run in any order.
 * Many queries keep only notes whose status is in EnumConstNFeStatus.getStatusAutorizadaShort(),
 * or drop notes whose situacaoDocumento code is 02, 03 or 04.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.AjusteEstoque;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2020;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosNFe;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean whose persistent type is NotaFiscalPropria with Long ids. The helpers
 * criteria(), query(), sqlQuery(), queryBuilder(), criteriaBuilder() and getEntityManager() come
 * from DaoGenericEntityImpl.
 */
@Repository
public class DaoNotaFiscalPropriaImpl extends DaoGenericEntityImpl<NotaFiscalPropria, Long> {

    /**
     * Takes the latest emission date among the client's authorized notes, reached through
     * unidadeFatCliente.cliente. MAX over an empty set yields SQL NULL, so a client with no
     * authorized note gets null back.
     */
    public Date getDataUltimaCompraCliente(Cliente cliente) {
        Query q = query(" select max(n.dataEmissaoNota)  from NotaFiscalPropria n "
                + " where n.unidadeFatCliente.cliente  = :cliente "
                + " and n.status IN(:aprovado)");
        q.setEntity("cliente", cliente);
        q.setParameter("aprovado", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }

    /**
     * Lists authorized transfer notes not yet marked as transferred, whose nature is one of the
     * ';'-separated ids in naturezaOperacao. Results are sorted by identificador so that
     * consecutive calls with growing offsets page through a stable order.
     */
    public List<NotaFiscalPropria> findNotasTransferenciasNaoTransferidas(String naturezaOperacao, Date dataInicial, Date dataFinal, int page, int maxRes) {
        Criteria crit = criteria();
        crit.createAlias("naturezaOperacao", "nat");
        crit.add(in("status", EnumConstNFeStatus.getStatusAutorizadaShort()));
        // Only notes whose transferidaFilial flag is the short 0 are returned.
        crit.add(eq("transferidaFilial", (short) 0));
        if (dataInicial != null) {
            // Null dates skip their bound. A start date is widened to the start of its day and an
            // end date to the last hour of its day, so whole days are covered.
            crit.add(greatherEqual("dataEmissaoNota", ToolDate.dataSemHora(dataInicial)));
        }
        if (dataFinal != null) {
            crit.add(lessEqual("dataEmissaoNota", ToolDate.dataUltHora(dataFinal)));
        }
        // Notes with no entry/exit date still qualify, as do those dated up to the end of today.
        // Notes dated in a later day are held back.
        crit.add(or(
                isNull("dataEntradaSaida"),
                lessEqual("dataEntradaSaida", ToolDate.dataUltHora(new Date()))
        ));
        Disjunction dis = Restrictions.disjunction();
        // "3;7" becomes the OR of nat.identificador = 3 and nat.identificador = 7. A null string
        // throws NullPointerException. An empty or non-numeric segment throws
        // NumberFormatException from Long.valueOf.
        String[] naturezas = naturezaOperacao.split(";");
        for (String natureza : naturezas) {
            dis.add(eq("nat.identificador", Long.valueOf(natureza)));
        }
        crit.add(dis);
        crit.addOrder(Order.asc("identificador"));
        crit.setMaxResults(maxRes);
        // page is passed straight in as the row offset, not multiplied by maxRes, so callers must
        // send the index of the first row.
        crit.setFirstResult(page);
        return crit.list();
    }

    /**
     * Returns the transport data of one note for this carrier. The note is the first row left
     * after ordering on numeroNota, and only the dadosTransNfPropria association is projected.
     * createAlias makes an inner join, so notes without transport data are never picked.
     */
    public DadosTransNfPropria getUltDadosTranspInf(Transportador transportador) {
        Criteria crit = criteria();
        crit.createAlias("dadosTransNfPropria", "d");
        crit.setProjection(Projections.property("dadosTransNfPropria"));
        restrictions(crit, eq("transportador", transportador));
        orderDesc(crit, "numeroNota");
        crit.setMaxResults(1);
        return (DadosTransNfPropria) crit.uniqueResult();
    }

    /**
     * Finds the note with this number and series for the given company, or null if none exists.
     */
    public NotaFiscalPropria getPorNumeroSerieEmpresa(Integer nrNota, String serie, Empresa empresa) {
        Query q = query(" select n from NotaFiscalPropria n "
                + " where n.numeroNota = :numero "
                + "and n.serie = :serie "
                + "and n.empresa = :empresa");
        q.setEntity("empresa", empresa);
        q.setString("serie", serie);
        q.setInteger("numero", nrNota);
        // Capping at one row keeps uniqueResult from throwing when more than one note shares
        // number, series and company.
        q.setMaxResults(1);
        return (NotaFiscalPropria) q.uniqueResult();
    }

    /**
     * Returns the distinct products that appear on items of authorized notes emitted on or after
     * dataInicial, as an untyped list.
     */
    public List findProdutosNotas(Date dataInicial) {
        Query q = query(" select distinct i.produto "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " where n.dataEmissaoNota >= :dataInicial "
                + " and n.status IN(:aprovado)");
        // setDate binds a date-only value, so any time of day in dataInicial is ignored.
        q.setDate("dataInicial", dataInicial);
        q.setParameter("aprovado", EnumConstNFeStatus.getStatusAutorizadaShort());
        return q.list();
    }

    /**
     * Does the same product lookup over TransferenciaCentroEstoque items dated on or after
     * dataInicial, with no status filter.
     */
    public List findProdutosTransferencias(Date dataInicial) {
        Query q = query(" select distinct i.produto "
                + " from TransferenciaCentroEstoque n "
                + " inner join n.itemTransfCentroEstoque i "
                + " where n.dataTransferencia >= :dataInicial ");
        q.setDate("dataInicial", dataInicial);
        return q.list();
    }

    public NotaFiscalPropria getBySerialForSync(String serial) {
        // Matches on the serialForSinc property and returns at most one note.
        return toUnique(restrictions(eq("serialForSinc", serial)));
    }

    /**
     * Reads the newest authorized inbound purchase of a product in one company. Only items whose
     * CFOP has cfopCompra 1 and whose nature has entradaSaida 2 count. Rows are ordered by entry
     * date and then by grade id, newest first. ULT_VALOR_COMPRA is valorUnitario / fatorConversao.
     * ULT_PRECO_COMPRA adds the taxes spread over the converted quantity: unit 10, vrIpiIndustria
     * 6, vrIcmsSt 4, quantity 5 and factor 2 give 10 + 10 / (5 * 2) = 11.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto, Long idEmpresa) {
        String query = ""
                + "select n.dataEntradaSaida as DATA_ENTRADA, n.serie as SERIE, n.numeroNota as NUMERO, "
                + "coalesce(g.valorCusto,0) as VALOR_CUSTO, pu.nome as FORNECEDOR, "
                + "it.valorUnitario/g.fatorConversao as ULT_VALOR_COMPRA, "
                + "(it.valorUnitario + "
                + "((il.vrIpiIndustria + il.vrIcmsSt) / (it.quantidadeTotal * g.fatorConversao))) as ULT_PRECO_COMPRA "
                + "from NotaFiscalPropria n "
                + " inner join n.empresa e "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.pessoa pu "
                + " inner join n.itensNotaPropria it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join n.naturezaOperacao nat "
                + "inner join it.gradesNotaFiscalPropria g "
                + "where e.identificador=:empresa and it.produto.identificador=:produto and cf.cfopCompra=:sim "
                + " and nat.entradaSaida = :fatEntrada and (n.status IN(:autorizado))"
                + " order by n.dataEntradaSaida desc, g.identificador desc";
        Query q = query(query);
        q.setLong("produto", idProduto);
        q.setShort("sim", (short) 1);
        q.setParameter("autorizado", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("fatEntrada", (short) 2);
        q.setLong("empresa", idEmpresa);
        // Only the first ordered row is kept, so uniqueResult returns that single row or null when
        // the product has no qualifying purchase.
        q.setMaxResults(1);
        Object[] r = (Object[]) q.uniqueResult();
        return converter(r);
    }

    /**
     * Runs the same purchase-cost lookup as the overload above, with no company filter, so
     * purchases from every company are considered.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto) {
        String query = ""
                + "select n.dataEntradaSaida as DATA_ENTRADA, n.serie as SERIE, n.numeroNota as NUMERO, "
                + "coalesce(g.valorCusto,0) as VALOR_CUSTO, pu.nome as FORNECEDOR, "
                + "it.valorUnitario/g.fatorConversao as ULT_VALOR_COMPRA, "
                + "(it.valorUnitario + "
                + "((il.vrIpiIndustria + il.vrIcmsSt) / (it.quantidadeTotal * g.fatorConversao))) as ULT_PRECO_COMPRA "
                + "from NotaFiscalPropria n "
                + " inner join n.empresa e "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.pessoa pu "
                + " inner join n.itensNotaPropria it "
                + " inner join it.itemNotaLivroFiscal il "
                + "inner join il.cfop cf "
                + "inner join n.naturezaOperacao nat "
                + "inner join it.gradesNotaFiscalPropria g "
                + "where it.produto.identificador=:produto "
                + "and cf.cfopCompra = :sim "
                + " and nat.entradaSaida = :fatEntrada and (n.status IN(:autorizado))";
        // This version sorts on the grade's dataEntradaSaida rather than the note's, with the
        // grade id as tiebreaker.
        query += " order by g.dataEntradaSaida desc, g.identificador desc";
        Query q = query(query);
        q.setLong("produto", idProduto);
        q.setShort("sim", (short) 1);
        q.setParameter("autorizado", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("fatEntrada", (short) 2);
        q.setMaxResults(1);
        Object[] r = (Object[]) q.uniqueResult();
        return converter(r);
    }

    /**
     * Maps a cost row to CustoProdutoUltimaNF by position: date at 0, series at 1, number at 2 and
     * cost at 3. The positions must follow the select order of both cost queries. With a null row
     * (no purchase) it returns cost 0.0, a fixed default date, a null series and number 0.
     */
    private CustoProdutoUltimaNF converter(Object[] r) {
        Double valor = 0.0;
        Date data = ToolDate.strToDate("01/01/1900");
        String serie = null;
        Integer numero = 0;
        if (r != null) {
            data = (Date) r[0];
            serie = (String) r[1];
            // Casts must match the mapped types: numeroNota as Integer, and the coalesced cost as
            // Double. A null number in a returned row would throw at longValue().
            numero = (Integer) r[2];
            valor = (Double) r[3];
        }
        return new CustoProdutoUltimaNF(valor, data, serie, numero.longValue());
    }

    /**
     * Bulk HQL update. Each item whose note was emitted between the two dates, compared on the
     * date part only with both ends inclusive, gets its natReceitaPisCofins set. The value is
     * taken from the product's naturezasReceita entry whose parameter incidenciaPisCofins equals
     * the item's. The scalar subquery must give at most one value per item, and an item with no
     * match is set to null.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        String query = ""
                + "update ItemNotaFiscalPropria item "
                + "set item.natReceitaPisCofins= "
                + "(select pn.naturezaReceitaPisCofins "
                + "from ItemNotaFiscalPropria i  "
                + "inner join i.produto p  "
                + "inner join p.naturezasReceita pn "
                + " inner join pn.paramReceitaPisCofinsCST par  "
                + "where item.identificador = i.identificador  "
                + "and item.incidenciaPisCofins = par.incidenciaPisCofins) "
                + " where exists( "
                + " select i.identificador from ItemNotaFiscalPropria i "
                + " inner join i.notaFiscalPropria n "
                + " where i.identificador = item.identificador "
                + " and cast(n.dataEmissaoNota as date) between :data_inicial and :data_final)";
        Query q = query(query);
        q.setDate("data_inicial", dataIn);
        q.setDate("data_final", dataFim);
        // executeUpdate runs straight against the database. Item entities already loaded in the
        // session keep their old values until they are reloaded.
        q.executeUpdate();
    }

    /**
     * Finds a note by number and series for the company whose person complement has this exact
     * cnpj string. Inner aliases drop companies without a person or complement, and only the first
     * match is kept.
     */
    public NotaFiscalPropria findNotaPropriaPorNrAndSerieAndCNPJEmpresa(Integer nrNota, String serieNota, String cnpjEmpresa) {
        Criteria crit = criteria();
        crit.createAlias("empresa", "emp");
        crit.createAlias("emp.pessoa", "pes");
        crit.createAlias("pes.complemento", "comp");
        crit.add(eq("comp.cnpj", cnpjEmpresa));
        crit.add(eq("numeroNota", nrNota));
        crit.add(eq("serie", serieNota));
        crit.setMaxResults(1);
        return toUnique(crit);
    }

    /**
     * Builds one row per pair of note and product subespecie for the company's sales in the
     * period. Notes with situacaoDocumento 02, 03 or 04 are left out, and so are items whose CFOP
     * lacks cfopReceitaVenda 1 or whose product is not of this especie. VALOR_SUBESPECIE sums the
     * items' livro-fiscal valorTotal within the pair. Two items of one subespecie worth 30 and 20
     * give one row of 50, and VALOR_NOTA repeats the whole note total on each of that note's rows.
     */
    public List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresa(Date dataInicial, Date dataFinal, Empresa empresa, Especie especie) {
        String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_SUBESPECIE, i.produto.subEspecie.nome as NOME_SUBESPECIE, i.produto.subEspecie.identificador as ID_SUBESPECIE, n.identificador as ID_NOTA,"
                + " n.dataEmissaoNota as DATA_EMISSAO, n.valoresNfPropria.valorTotal as VALOR_NOTA, "
                + " n.unidadeFatCliente.cliente.identificador as ID_CLIENTE "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " where n.dataEmissaoNota between :dataInicial and :dataFinal "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo <> :cod1 and n.situacaoDocumento.codigo <> :cod2 and n.situacaoDocumento.codigo <> :cod3) "
                + "and (i.itemNotaLivroFiscal.cfop.cfopReceitaVenda= :sim) "
                + "and i.produto.especie = :especie "
                + "group by i.produto.subEspecie.nome, i.produto.subEspecie.identificador, n.identificador, n.dataEmissaoNota, n.valoresNfPropria.valorTotal, n.unidadeFatCliente.cliente.identificador";
        Query q = query(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("cod1", "02");
        q.setString("cod2", "03");
        q.setString("cod3", "04");
        q.setShort("sim", (short) 1);
        q.setEntity("especie", especie);
        // Each row comes back as a map keyed by the select aliases (VALOR_SUBESPECIE, ID_NOTA, and
        // so on) rather than as an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Runs the same per-subespecie sales breakdown as the method above, narrowed to notes whose
     * billing unit belongs to the given client.
     */
    public List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresaAndCliente(Date dataInicial, Date dataFinal, Empresa empresa, Especie especie, Cliente cliente) {
        String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_SUBESPECIE, i.produto.subEspecie.nome as NOME_SUBESPECIE, i.produto.subEspecie.identificador as ID_SUBESPECIE, n.identificador as ID_NOTA,"
                + " n.dataEmissaoNota as DATA_EMISSAO, n.valoresNfPropria.valorTotal as VALOR_NOTA, "
                + " n.unidadeFatCliente.cliente.identificador as ID_CLIENTE "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " where n.dataEmissaoNota between :dataInicial and :dataFinal "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo <> :cod1 and n.situacaoDocumento.codigo <> :cod2 and n.situacaoDocumento.codigo <> :cod3) "
                + "and (i.itemNotaLivroFiscal.cfop.cfopReceitaVenda= :sim) "
                + "and i.produto.especie = :especie "
                + "and n.unidadeFatCliente.cliente = :cliente "
                + "group by i.produto.subEspecie.nome, i.produto.subEspecie.identificador, n.identificador, n.dataEmissaoNota, n.valoresNfPropria.valorTotal, n.unidadeFatCliente.cliente.identificador";
        Query q = query(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setEntity("cliente", cliente);
        q.setString("cod1", "02");
        q.setString("cod2", "03");
        q.setString("cod3", "04");
        q.setShort("sim", (short) 1);
        q.setEntity("especie", especie);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Looks a note up by identificador with the id bound as a string. It returns null when nothing
     * matches.
     */
    public NotaFiscalPropria getNotaProria(String idNotaFiscal) {
        Query q = query(" select n from NotaFiscalPropria n "
                + " where n.identificador = :idNotaFiscal");
        q.setString("idNotaFiscal", idNotaFiscal);
        return (NotaFiscalPropria) q.uniqueResult();
    }

    public List<NotaFiscalPropria> pesquisarNotaPropriaAjusteEstoque(AjusteEstoque ajusteEstoque) {
        // DISTINCT is needed because a note with several items tied to the same stock adjustment
        // would otherwise come back once per item.
        Query q = query("SELECT DISTINCT n FROM NotaFiscalPropria n INNER JOIN n.itensNotaPropria i WHERE i.ajusteEstoque = :ajusteEstoque");
        q.setEntity("ajusteEstoque", ajusteEstoque);
        return q.list();
    }

    /**
     * Returns the authorized note with the latest entry/exit date whose billing client has this
     * cnpj, or null if there is none.
     */
    public NotaFiscalPropria getultimaNotaByPessoa(String cnpj) {
        String hql = "SELECT n FROM NotaFiscalPropria n INNER JOIN n.unidadeFatCliente uf INNER JOIN uf.cliente c WHERE c.pessoa.complemento.cnpj = :cnpj"
                + " AND n.status IN(:aprovado) ORDER BY n.dataEntradaSaida DESC";
        Query q = query(hql);
        q.setMaxResults(1);
        q.setString("cnpj", cnpj);
        q.setParameter("aprovado", EnumConstNFeStatus.getStatusAutorizadaShort());
        return (NotaFiscalPropria) q.uniqueResult();
    }

    /**
     * Calls the database function gera_chavenfe with the note's UF IBGE code, emission date,
     * refined company cnpj, series, number, access code, model code and emission type. It returns
     * a map holding CHAVE and DIGITO. Nothing is written here, and salvarDigitoVerificador is the
     * method that stores a key and digit.
     */
    public HashMap atualizarDigitoVerificador(NotaFiscalPropria np) {
        Query q = sqlQuery(""
                + " select gr.chave as CHAVE,gr.digito_verificador as DIGITO from gera_chavenfe "
                + " (:cod_uf,:data_emissao,:cnpj,:serie,:numero_nota,:cod_acesso, "
                + "  :cod_mod,:tipo_emissao) gr ");

        // Every link in these navigation chains (company, person, address, city, UF, complement,
        // model, emission period, emission type) must be loaded and non-null, or a
        // NullPointerException is thrown before the query runs.
        q.setParameter("cod_uf", np.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        q.setParameter("data_emissao", np.getDataEmissaoNota());
        q.setParameter("cnpj", ToolString.refina(np.getEmpresa().getPessoa().getComplemento().getCnpj()));
        q.setParameter("serie", np.getSerie());
        q.setParameter("numero_nota", np.getNumeroNota());
        q.setParameter("cod_acesso", np.getCodChaveAcesso());
        q.setParameter("cod_mod", np.getModeloDocFiscal().getCodigo());
        q.setParameter("tipo_emissao", np.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Native update that writes chave_nfe and digito_verificador for one nota_propria row by id.
     * It goes around the session, so a NotaFiscalPropria already loaded for that id is not
     * refreshed.
     */
    public void salvarDigitoVerificador(String chave, Integer digito, Long idNotaPropria) {
        Query q = sqlQuery(""
                + "UPDATE nota_propria n "
                + "SET n.chave_nfe = :chave, "
                + "n.digito_verificador = :digito "
                + "WHERE n.id_nota_propria = :idNotaPropria");
        q.setParameter("chave", chave);
        q.setParameter("digito", digito);
        q.setParameter("idNotaPropria", idNotaPropria);
        q.executeUpdate();
    }

    /**
     * Lists authorized notes emitted between the two dates, bounds included. When filtrarNumeracao
     * equals SIM, the note numbers must also fall between numeroInicial and numeroFinal. A null
     * filtrarNumeracao throws NullPointerException at equals.
     */
    public List<NotaFiscalPropria> findNotasPeriodoAndNumeroNota(Date dataIn, Date dataFim, Short filtrarNumeracao, Integer numeroInicial, Integer numeroFinal) {
        Criteria criteria = restrictions(between("dataEmissaoNota", dataIn, dataFim),
                in("status", EnumConstNFeStatus.getStatusAutorizadaShort()));
        if (filtrarNumeracao.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(between("numeroNota", numeroInicial, numeroFinal));
        }
        return toList(order(criteria));
    }

    /**
     * Returns one page of notes with a non-null status in the final-status list, for one group of
     * companies and one recipient person, as DTOs. Each DTO carries the emitter and recipient
     * names, trade names, cnpjs, note total, SEFAZ status and motivo text. All joins here are made
     * through AuxCriteriaBuilder.join.
     */
    public List<DTOCentralDocsPropriosNFe> getNotasFiscaisDestinatario(
            Integer page, Integer regsPage, GrupoEmpresa grupoEmpresa, Pessoa pessoa,
            Short filtrarData, Date dataIn, Date dataFim,
            Short filtrarNr, Long numero,
            Short filtrarChave, String chaveNFe) {

        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = aux.join(jEmpresa, "empresaDados");
        Join jEmpresaPessoa = aux.join(jEmpresa, "pessoa");
        Join jEmpresaPessoaComp = aux.join(jEmpresaPessoa, "complemento");
        Join jUnidadeFatCliente = aux.join("unidadeFatCliente");
        Join jCliente = aux.join(jUnidadeFatCliente, "cliente");
        Join jClientePessoa = aux.join(jCliente, "pessoa");
        Join jClientePessoaComp = aux.join(jClientePessoa, "complemento");
        Join jtotais = aux.join("valoresNfPropria");

        aux.equal(jEmpresaDados, "grupoEmpresa", grupoEmpresa);
        aux.equal(jCliente, "pessoa", pessoa);
        // The status codes come from getStatusFinalList and are turned into Shorts to match the
        // short status column.
        List<Short> status = new LinkedList<>();
        EnumConstNFeStatus.getStatusFinalList().forEach((i) -> {
            status.add(Short.valueOf(i.getValue().shortValue()));
        });
        aux.inNumber("status", status);
        // filtros
        if (ToolMethods.isAffirmative(filtrarChave)) {
            aux.equal("chaveNFE", chaveNFe);
        }
        if (ToolMethods.isAffirmative(filtrarData)) {
            aux.between("dataEmissaoNota", dataIn, dataFim);
        }
        // numero is compared through intValue() because numeroNota is an Integer property. A null
        // numero skips the filter even when filtrarNr is affirmative.
        if (ToolMethods.isAffirmative(filtrarNr) && numero != null) {
            aux.equal("numeroNota", numero.intValue());
        }
        aux.setMaxResults(regsPage);
        // page is a zero-based page index, so page 2 with regsPage 20 skips 40 rows. Both values
        // are unboxed, so neither may be null.
        aux.setFirstResult(page * regsPage);
        aux.select(
                AuxCriteriaBuilder.pair("identificador", "F_ID_NOTA_PROPRIA"),
                AuxCriteriaBuilder.pair("numeroNota", "F_NUMERO"),
                AuxCriteriaBuilder.pair("serie", "F_SERIE"),
                AuxCriteriaBuilder.pair("dataEmissaoNota", "F_DATA_EMISSAO"),
                AuxCriteriaBuilder.pair("chaveNFE", "F_CHAVE"),
                AuxCriteriaBuilder.pair("status", "F_STATUS"),
                AuxCriteriaBuilder.pair("motivo", "F_STATUS_STR"),
                AuxCriteriaBuilder.pair(jtotais, "valorTotal", "F_VALOR"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nome", "F_EMITENTE"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nomeFantasia", "F_EMITENTE_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jEmpresaPessoaComp, "cnpj", "F_CNPJ_EMITENTE"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nome", "F_DESTINATARIO"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nomeFantasia", "F_DEST_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jClientePessoaComp, "cnpj", "F_CNPJ_DESTINATARIO")
        );
        // Each projected row is a map keyed by the aliases given in select. The DTO fields are
        // copied from those keys by name.
        List<Map> res = aux.getResultMap();
        List<DTOCentralDocsPropriosNFe> ret = new LinkedList<>();
        for (Map map : res) {
            DTOCentralDocsPropriosNFe d = new DTOCentralDocsPropriosNFe();
            // These casts rely on the mapped property types (Long id, Double total, Short status).
            // Changing an alias or a column type in the select above breaks them at run time.
            d.setIdentificador((Long) map.get("F_ID_NOTA_PROPRIA"));
            d.setNumeroDoc((Number) map.get("F_NUMERO"));
            d.setSerieDoc((String) map.get("F_SERIE"));
            d.setDataEmissao((Date) map.get("F_DATA_EMISSAO"));
            d.setChave((String) map.get("F_CHAVE"));
            d.setValor((Double) map.get("F_VALOR"));
            d.setEmitente((String) map.get("F_EMITENTE"));
            d.setCnpjEmitente((String) map.get("F_CNPJ_EMITENTE"));
            d.setEmitenteNomeFantasia((String) map.get("F_EMITENTE_NOME_FANTASIA"));
            d.setCnpjDestinatarioTomador((String) map.get("F_CNPJ_DESTINATARIO"));
            d.setDestinatario((String) map.get("F_DESTINATARIO"));
            d.setDestinatarioNomeFantasia((String) map.get("F_DEST_NOME_FANTASIA"));
            d.setStatusSefaz((Short) map.get("F_STATUS"));
            d.setStatusSefazStr((String) map.get("F_STATUS_STR"));
            ret.add(d);
        }

        return ret;
    }

    public List<NotaFiscalPropria> findNotasPorPeriodoSemControleCaixaNFCe(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // Lists the notes of a company group that are not yet in an accounting batch, emitted in
        // the period with situacaoDocumento 00, 01, 06, 07 or 08. A note must also either have no
        // NFC-e cash control, or have a nature flagged contabilizarPorIntegracao SIM. The left
        // join lets notes with no integration record through with a null loteContabil. DISTINCT
        // folds the extra rows when a note has several integration records.
        String q = "select distinct b "
                + " from NotaFiscalPropria b "
                + " left join b.integracaoNotaPropriaNotas integracao "
                + "where (b.dataEmissaoNota between :dataInicial and :dataFinal) and (b.situacaoDocumento.codigo = '00' or  "
                + " b.situacaoDocumento.codigo = '01' or "
                + " b.situacaoDocumento.codigo = '06' or "
                + " b.situacaoDocumento.codigo = '07' or "
                + " b.situacaoDocumento.codigo = '08') "
                + " and (integracao.loteContabil is null) "
                + " and (b.empresa.empresaDados.grupoEmpresa = :grupoEmpresa)"
                + " and (b.nfceControleCaixa is null or b.naturezaOperacao.contabilizarPorIntegracao = :sim)";
        Query query = query(q);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("grupoEmpresa", grupoEmpresa);
        query.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());
        return query.list();
    }

    /**
     * Returns one page of a company group's notes emitted in the period, leaving out
     * situacaoDocumento 02, 03 and 04. When filtrarNumeroSerie is SIM, a number range is added,
     * and also a series if serie has text. i is the page size and firstResult the row offset.
     */
    public List findNotasPeriodoPaginado(Date dataIn, Date dataFim, Integer i, Integer firstResult,
            Short filtrarNumeroSerie, String serie, Integer numeroInicial, Integer numeroFinal,
            GrupoEmpresa grupoEmpresa
    ) {
        String hql = ""
                + "select p "
                + "from NotaFiscalPropria p "
                + " where p.dataEmissaoNota between :dataIn and :dataFim "
                + " and p.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and (p.situacaoDocumento.codigo <> :codSit1 and "
                + "      p.situacaoDocumento.codigo <> :codSit2 and "
                + "      p.situacaoDocumento.codigo <> :codSit3 )";

        Boolean informarSerie = false;
        // The HQL text and its bound parameters must agree. With SIM and an empty serie only the
        // number clause is added, so binding serie would throw, and informarSerie records which
        // case applies.
        if (filtrarNumeroSerie != null && filtrarNumeroSerie.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (ToolMethods.isStrWithData(serie)) {
                informarSerie = true;
                hql += " and p.serie = :serie and p.numeroNota between :numeroInicial and :numeroFinal";
            } else {
                hql += " and p.numeroNota between :numeroInicial and :numeroFinal";
            }
        }

        Query q = query(hql);
        q.setParameter("dataIn", dataIn);
        q.setParameter("dataFim", dataFim);
        q.setParameter("grupoEmpresa", grupoEmpresa);
        q.setParameter("codSit1", "02");
        q.setParameter("codSit2", "03");
        q.setParameter("codSit3", "04");

        if (informarSerie) {
            q.setParameter("serie", serie);
        }
        // This repeats the first filter test so the number bounds are bound only when their clause
        // was added. Both tests must stay the same.
        if (filtrarNumeroSerie != null && filtrarNumeroSerie.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setParameter("numeroInicial", numeroInicial);
            q.setParameter("numeroFinal", numeroFinal);
        }

        q.setMaxResults(i);
        q.setFirstResult(firstResult);
        return q.list();
    }

    public List findNotasOrigemDevolucaoPeriodoPaginado(Date dataIn, Date dataFim, int i, int firstResult, GrupoEmpresa grupoEmpresa) {
        // Returns one page of the notes produced by DevolucaoVendas records in the period for the
        // group, with the same 02, 03 and 04 exclusion. DISTINCT keeps a note linked by several
        // returns from showing up twice.
        String hql = "select distinct p "
                + " from DevolucaoVendas d inner join d.notaPropriaGerada p "
                + " where p.dataEmissaoNota between :dataIn and :dataFim "
                + " and p.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and (p.situacaoDocumento.codigo <> :codSit1 and "
                + "      p.situacaoDocumento.codigo <> :codSit2 and "
                + "      p.situacaoDocumento.codigo <> :codSit3 )";
        Query q = query(hql);
        q.setParameter("dataIn", dataIn);
        q.setParameter("dataFim", dataFim);
        q.setParameter("grupoEmpresa", grupoEmpresa);
        q.setParameter("codSit1", "02");
        q.setParameter("codSit2", "03");
        q.setParameter("codSit3", "04");
        q.setMaxResults(i);
        q.setFirstResult(firstResult);
        return q.list();
    }

    /**
     * Reads just the versaoNfe association of the note with this id. It returns null if no note
     * matches.
     */
    public VersaoNFe getVersaoEmissaoNFe(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("versaoNfe");
        return (VersaoNFe) aux.getUniqueResult();
    }

    /**
     * Projects only the chaveNFE column of the note with this id, so the entity is not loaded.
     */
    public String getChaveNFe(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("chaveNFE");
        return (String) aux.getUniqueResult();
    }

    /**
     * categoriaPessoa and classificacaoCliente are left-joined, so notes without them still count,
     * with those ids null and grouped together. The other links are inner joins and drop notes
     * missing them. Quantities are summed per combination of the seven ids. Notes emitted at any
     * time of data's day count.
     */
    public List findProdutosValorDataNFPropria(Date data, Empresa empresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jNaturezaOp = aux.join("naturezaOperacao");
        Join jSituacaoDoc = aux.join("situacaoDocumento");

        Join jCategoriaPessoa = aux.joinLeft("categoriaPessoa");
        Join jClassificacaoCli = aux.joinLeft("classificacaoCliente");

        Join jItemNotaPropria = aux.join("itensNotaPropria");
        // Joins made directly on JPA Join objects default to inner joins, so items without a
        // fiscal model, grade or product, and products without a subespecie, are dropped.
        Join jModeloFiscal = jItemNotaPropria.join("modeloFiscal");
        Join jGradeNotaPropria = jItemNotaPropria.join("gradesNotaFiscalPropria");
        Join jProduto = jItemNotaPropria.join("produto");
        Join jSubespecie = jProduto.join("subEspecie");

        Join jUnidadeFatCliente = aux.join("unidadeFatCliente");
        Join jPessoa = jUnidadeFatCliente.join("pessoa");
        Join jEndereco = jPessoa.join("endereco");
        Join jCidade = jEndereco.join("cidade");
        Join jUF = jCidade.join("uf");

        aux.select(AuxCriteriaBuilder.pair(jProduto, "identificador", "ID_PRODUTO"));
        aux.select(AuxCriteriaBuilder.pair(jNaturezaOp, "identificador", "ID_NATUREZA_OPERACAO"));
        aux.select(AuxCriteriaBuilder.pair(jModeloFiscal, "identificador", "ID_MODELO_FISCAL"));
        aux.select(AuxCriteriaBuilder.pair(jCategoriaPessoa, "identificador", "ID_CATEGORIA_PESSOA"));
        aux.select(AuxCriteriaBuilder.pair(jClassificacaoCli, "identificador", "ID_CLASSIFICACAO_CLIENTE"));
        aux.select(AuxCriteriaBuilder.pair(jSubespecie, "identificador", "ID_SUB_ESPECIE"));
        aux.select(AuxCriteriaBuilder.pair(jUF, "identificador", "ID_UNIDADE_FEDERATIVA"));

        // QUANTIDADE is the sum of the grade quantities. A note whose item has two grades of 3 and
        // 2 adds 5 to that group.
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jGradeNotaPropria, "quantidade", "QUANTIDADE")));

        aux.between("dataEmissaoNota", ToolDate.dataPrimHora(data), ToolDate.getLastDateOnDay(data));
        aux.equal("empresa", empresa);
        // Leaves out documents whose situacaoDocumento code is 02, 03 or 04. Only items whose
        // fiscal model has opcaoContabilizacaoCPV set to SIM take part.
        aux.and(aux.notEqual(jSituacaoDoc, "codigo", "02"), aux.notEqual(jSituacaoDoc, "codigo", "03"), aux.notEqual(jSituacaoDoc, "codigo", "04"));
        aux.equal(jModeloFiscal, "opcaoContabilizacaoCPV", (short) EnumConstantsMentorSimNao.SIM.getValue());

        // The grouping must list every non-aggregated selected id, or the database rejects the
        // query. Adding a selected id means adding it here too.
        aux.groupBy(aux.getExpression(jProduto, "identificador"),
                aux.getExpression(jNaturezaOp, "identificador"),
                aux.getExpression(jModeloFiscal, "identificador"),
                aux.getExpression(jCategoriaPessoa, "identificador"),
                aux.getExpression(jClassificacaoCli, "identificador"), aux.getExpression(jSubespecie, "identificador"), aux.getExpression(jUF, "identificador"));

        return aux.getResultMap();
    }

    /**
     * Returns the notes tied through their notaPropriaFreteCtrc links to the RPA receipt
     * generation with this id. distinct(true) keeps a note with several freight links from coming
     * back more than once.
     */
    public List<NotaFiscalPropria> getNotaFiscalPropriaRPA(Long geracaoReciboRpa) {

        CriteriaBuilder builder = criteriaBuilder(NotaFiscalPropria.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromNotaFiscalPropria = crit.from(NotaFiscalPropria.class);
        Join jNotaPropriaFreteCtrc = fromNotaFiscalPropria.join("notaPropriaFreteCtrc", JoinType.INNER);
        Join jGeracaoReciboRpa = jNotaPropriaFreteCtrc.join("geracaoReciboRpa", JoinType.INNER);
        crit.select(fromNotaFiscalPropria).distinct(true);
        exps.add(builder.equal(jGeracaoReciboRpa.get("identificador"), geracaoReciboRpa));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Finds the note by chaveNFE. It returns null when none matches, and uniqueResult throws if
     * more than one note shares the key.
     */
    public NotaFiscalPropria findNotaPropriaPorChave(String chave) {
        String query = "SELECT n FROM NotaFiscalPropria n WHERE n.chaveNFE = :chave";
        Query q = query(query);
        q.setString("chave", chave);
        return (NotaFiscalPropria) q.uniqueResult();
    }

    /**
     * Finds notes for bulk boleto sending that belong to any of the given companies and were
     * emitted in the date range. Each must also have a payment title in this collection portfolio,
     * due on one exact date, paid by one of the given payment means. All aliases are inner joins
     * except the activity-branch one, so notes without payment info, titles, client or payment
     * means are dropped.
     */
    public List<NotaFiscalPropria> findNotasEnvioBoletoEmMassa(Long[] empresa, Date dataInicial, Date dataFinal,
            Long[] ramo, Long[] meiosPag,
            CarteiraCobranca carteira, Integer intervaloDias) {
        Criteria c = criteria();
        c.createAlias("infPagamentoNfPropria", "infPag");
        c.createAlias("infPag.titulos", "tit");
        c.createAlias("unidadeFatCliente", "un");
        c.createAlias("un.cliente", "cli");
        c.createAlias("infPag.meioPagamento", "meioPag");
        if (ramo != null) {
            c.createAlias("cli.faturamento", "cliFat");
            // The branch join is made only when branches are given. The in() filter that follows
            // still drops clients with no branch, even though the join is a left outer join.
            c.createAlias("cliFat.ramoAtividade", "ramo", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
            c.add(in("ramo.identificador", (Object[]) ramo));
        }
        c.add(in("empresa.identificador", (Object[]) empresa));
        // The range runs from the first hour of dataInicial to the last hour of dataFinal, so both
        // whole days count.
        c.add(between("dataEmissaoNota", ToolDate.dataPrimHora(dataInicial), ToolDate.dataUltHora(dataFinal)));
        c.add(in("meioPag.identificador", (Object[]) meiosPag));
        c.add(eq("tit.carteiraCobranca", carteira));
        // Titles must fall due exactly on the date ToolDate.nextDays derives from dataInicial and
        // intervaloDias, not anywhere within a range.
        c.add(eq("tit.dataVencimento", ToolDate.nextDays(dataInicial, intervaloDias)));
        return c.list();
    }

    /**
     * Finds service-model notes of a company group for the period that are not yet apportioned for
     * Reinf 2020. The recipient's complement must hold a 14-character cnpj. Every join is inner,
     * so notes missing any of these links are left out. filtrarNotasRetidas is unboxed and must
     * not be null.
     */
    public List<NotaFiscalPropria> findNotasNaoApuradasReinf2020(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        CriteriaBuilder builder = criteriaBuilder(NotaFiscalPropria.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(NotaFiscalPropria.class);
        Join jSituacaoDocumento = root.join("situacaoDocumento", JoinType.INNER);
        Join jModeloDocFiscal = root.join("modeloDocFiscal", JoinType.INNER);
        Join jValoresNfPropria = root.join("valoresNfPropria", JoinType.INNER);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        Join jUnidadeFatCliente = root.join("unidadeFatCliente", JoinType.INNER);
        Join jCliente = jUnidadeFatCliente.join("cliente", JoinType.INNER);
        Join jPessoa = jCliente.join("pessoa", JoinType.INNER);
        Join jComplemento = jPessoa.join("complemento", JoinType.INNER);

        // Adiciona restrições a consulta
        // Data dentro do período
        exps.add(builder.between(root.get("dataEmissaoNota"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        // Pertence a grupo de empresa igual ao informado
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        // Situação do documento diferente de 02, 03 e 04
        exps.add(builder.and(builder.notEqual(jSituacaoDocumento.get("codigo"), "02"),
                builder.notEqual(jSituacaoDocumento.get("codigo"), "03"), builder.notEqual(jSituacaoDocumento.get("codigo"), "04")));
        // Modelo do documento fiscal é de serviço
        exps.add(builder.equal(jModeloDocFiscal.get("modeloServico"), (short) EnumConstantsMentorSimNao.SIM.getValue()));
        // CNPJ informado e tem tamanho = 14
        exps.add(builder.and(builder.isNotNull(jComplemento.get("cnpj")),
                builder.equal(builder.function("char_length", String.class, jComplemento.get("cnpj")), 14)));
        // Filtra notas retidas
        if (filtrarNotasRetidas) {
            // A retained note is one whose valorInss is strictly greater than zero, so a zero or
            // null INSS value is filtered out.
            exps.add(builder.greaterThan(jValoresNfPropria.get("valorInss"), 0D));
        }

        // Adiciona subconsulta
        // Nota ainda sem item reinf 2020 vinculado
        Subquery subqueryReinf = crit.subquery(ItemReinfNotas2020.class);
        // The subquery is correlated on the outer note's identificador. Wrapped in NOT EXISTS, it
        // keeps only notes with no ItemReinfNotas2020 pointing at them.
        Root fromItemReinf = subqueryReinf.from(ItemReinfNotas2020.class);
        Join jNotaPropria = fromItemReinf.join("notaPropria", JoinType.INNER);
        subqueryReinf.where(
                builder.equal(jNotaPropria.get("identificador"), root.get("identificador"))
        );
        subqueryReinf.select(fromItemReinf);
        exps.add(builder.not(builder.exists(subqueryReinf)));

        // Monta a query
        crit.select(root);
        crit.where(exps.toArray(new Predicate[]{}));
        // The query runs through the JPA EntityManager rather than a Hibernate Criteria, and
        // returns the matching NotaFiscalPropria entities.
        return getEntityManager().createQuery(crit).getResultList();
    }

}
