/*
 * Spring repository for Cliente records. It looks clients up by person, sync codes, document
 * number and client code, and it builds billing statistics and product reports for one client.
 * Simple lookups use the Criteria helpers inherited from DaoGenericEntityImpl (restrictions, eq,
 * in, toUnique, toList). The reports run HQL strings through query(), turn each row into an
 * alias-keyed map with AliasToEntityMapResultTransformer, and copy each map into a value object. A
 * few methods work on getEntityManager() or on the AuxCriteriaBuilder from queryBuilder() instead,
 * and each method builds and runs its own query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.impl.TempVOInfoProdCliente;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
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
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoClienteImpl extends DaoGenericEntityImpl<Cliente, Long> {

    /**
     * Matches both pessoa and the ativo flag exactly as passed, so the result may hold several
     * clients for the same person.
     */
    public List<Cliente> get(Pessoa pessoa, Short ativo) {
        return toList(restrictions(
                eq("pessoa", pessoa),
                eq("ativo", ativo)
        ));
    }

    /**
     * Uses toUnique, so each codigoSincronizacao is expected to identify at most one client.
     */
    public Cliente findByCodigoSincronizacao(String codigo) {
        return toUnique(
                this.restrictions(this.eq("codigoSincronizacao", codigo))
        );
    }

    /**
     * Same lookup as findByCodigoSincronizacao, but on the separate codigoSincronizacao2 property.
     */
    public Cliente findByCodigoSincronizacao2(String codigo) {
        return toUnique(
                this.restrictions( this.eq("codigoSincronizacao2", codigo) )
        );
    }

    /**
     * Walks from pessoa into its contasPessoa collection and projects only the active plan of
     * accounts. uniqueResult returns null when nothing matches and fails when the person has more
     * than one matching account row.
     */
    public PlanoConta getPlanoContaClienteIdPessoa(Long idPessoa) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.contasPessoa", "cp");
        crit.setProjection(Projections.property("cp.planoContaAtivo"));
        crit.add(eq("p.identificador", idPessoa));
        return (PlanoConta) crit.uniqueResult();
    }

    /**
     * The inner join leaves out clients with no faturamento row, so only clients that have billing
     * data without a dynamic price-table region come back. distinct collapses a client that would
     * otherwise repeat once per matching faturamento row.
     */
    public List<Cliente> findClientesSemRegiaoTabPrecoDinamica(){

        String sql =" select distinct c " +
        " from Cliente c " +
        " inner join c.faturamento f " +
        " where f.regiaoTabPrecoDinamica is null ";

        Query q = this.query(sql);
        return q.list();
    }


    /**
     * Single-person lookup through toUnique; the Long overload below instead caps its result at
     * one row.
     */
    public Cliente findClienteByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(criteria(), eq("pessoa", pessoa)));
    }

    /**
     * A null or empty array returns a new empty list without querying, so no in-clause with no
     * values is ever built.
     */
    public List<Cliente> findClienteByPessoa(Pessoa...pessoa) {
        if (pessoa == null || pessoa.length == 0) {
            return new LinkedList<>();
        }
        return toList(restrictions(criteria(), in("pessoa",pessoa)));
    }

    /**
     * Matches on the person's identificador, so callers pass ids instead of loaded Pessoa
     * entities.
     */
    public List<Cliente> findClienteByPessoa(Long...idPessoa) {
        if (idPessoa == null || idPessoa.length == 0) {
            return new LinkedList<>();
        }
        return toList(restrictions(criteria(), in("pessoa.identificador",idPessoa)));
    }

    /**
     * A single Long argument resolves to this overload rather than the varargs one, because Java
     * tries non-varargs methods first. setMaxResults(1) keeps uniqueResult from failing when
     * several clients share the person, and null comes back when none exists.
     */
    public Cliente findClienteByPessoa(Long idPessoa) {
        String sql = " select c from Cliente c " +
        " where c.pessoa.identificador = :idPessoa ";
        Query q = query(sql);
        q.setLong("idPessoa",idPessoa);
        q.setMaxResults(1);
        return (Cliente) q.uniqueResult();
    }


    /**
     * Returns the first client whose person complement holds the given CPF/CNPJ in cnpj, whatever
     * its ativo value. setMaxResults(1) picks one match when several exist.
     */
    public Cliente getClienteCpfCpnj(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");
        crit.setMaxResults(1);
        return toUnique(restrictions(crit, eq("c.cnpj", cnpj)));
    }

    /**
     * Same lookup as getClienteCpfCpnj, limited to clients whose ativo equals 1.
     */
    public Cliente getClienteCpfCpnjAtivo(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");
        crit.setMaxResults(1);
        return toUnique(restrictions(crit, eq("c.cnpj", cnpj), eq("ativo", (short) 1)));
    }

    /**
     * Takes the client's own invoice with the earliest emission date and returns its date, total,
     * series and number, or null when the client has no invoice. The client is bound in both the
     * subquery and the outer filter, so notes of other clients that happen to share that date
     * cannot match. When several of the client's notes share the earliest date, setMaxResults(1)
     * keeps one of them.
     */
    public DadosEstatisticosFaturamento getPrimeiroFaturamentoNf(Cliente cliente) {
        Query q = this.query(" select " +
                " nfp.dataEmissaoNota as DATA_EMISSAO, " +
                " nfp.valoresNfPropria.valorTotal as VALOR_TOTAL_ULTIMA_FATURA, " +
                " cast(nfp.numeroNota as long) as NUMERO_NOTA_ULTIMA_FATURA, " +
                " nfp.serie as SERIE_NOTA_ULTIMA_FATURA " +
                " from NotaFiscalPropria nfp " +
                " where " +
                " nfp.dataEmissaoNota = ( " +
                " select min(nfp2.dataEmissaoNota) " +
                " from NotaFiscalPropria nfp2 " +
                " where nfp2.unidadeFatCliente.cliente = :cliente) " +
                " and nfp.unidadeFatCliente.cliente = :cliente");
        // Rows come back as maps keyed by the HQL aliases, so the keys read below must match the
        // alias text in the query.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        q.setEntity("cliente", cliente);
        q.setMaxResults(1);
        Map m = (Map) q.uniqueResult();
        if (m != null){
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO"));
            e.setValor( (Double) m.get("VALOR_TOTAL_ULTIMA_FATURA") );
            e.setSerie( (String) m.get("SERIE_NOTA_ULTIMA_FATURA")  );
            // The note number is cast to long in HQL and turned back into text here; a missing
            // number becomes the text "null" through String.valueOf.
            e.setNumero( String.valueOf( m.get("NUMERO_NOTA_ULTIMA_FATURA") ));
            return e;
        }
        return null;
    }

    /**
     * Chooses the client's note with the latest dataEntradaSaida but reports that note's emission
     * date, total, series and number. Its aliases reuse the MAIOR_FATURA names also used by
     * getMaiorFaturamentoNf. Returns null when the client has no notes.
     */
    public DadosEstatisticosFaturamento getUltimoFaturamentoNf(Cliente cliente) {
        Query q = this.query(" select " +
                " nfp.valoresNfPropria.valorTotal as VALOR_NOTA_MAIOR_FATURA, " +
                " cast(nfp.numeroNota as long) as NUMERO_NOTA_MAIOR_FATURA, " +
                " nfp.serie as SERIE_NOTA_MAIOR_FATURA, " +
                " nfp.dataEmissaoNota as DATA_NOTA_MAIOR_FATURA " +
                " from NotaFiscalPropria nfp " +
                " where " +
                " nfp.dataEntradaSaida = (select max(nfp2.dataEntradaSaida) " +
                " from NotaFiscalPropria nfp2 " +
                " where " +
                " nfp2.unidadeFatCliente.cliente = :cliente ) and nfp.unidadeFatCliente.cliente = :cliente");

        q.setEntity("cliente", cliente);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Map m = (Map) q.uniqueResult();
        if (m != null){
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_NOTA_MAIOR_FATURA"));
            e.setValor( (Double) m.get("VALOR_NOTA_MAIOR_FATURA") );
            e.setSerie( (String) m.get("SERIE_NOTA_MAIOR_FATURA")  );
            e.setNumero( String.valueOf( m.get("NUMERO_NOTA_MAIOR_FATURA") ));
            return e;
        }
        return null;
    }

    /**
     * Picks the client's note with the highest valorTotal, and setMaxResults(1) keeps one note on
     * ties. For totals 100.0, 250.0 and 250.0, one of the two 250.0 notes is returned.
     */
    public DadosEstatisticosFaturamento getMaiorFaturamentoNf(Cliente cliente) {
        Query q = this.query(" select " +
                " nfp.valoresNfPropria.valorTotal as VALOR_NOTA_MAIOR_FATURA, " +
                " cast(nfp.numeroNota as long) as NUMERO_NOTA_MAIOR_FATURA, " +
                " nfp.serie as SERIE_NOTA_MAIOR_FATURA, " +
                " nfp.dataEmissaoNota as DATA_NOTA_MAIOR_FATURA " +
                " from NotaFiscalPropria nfp " +
                " where " +
                " nfp.valoresNfPropria.valorTotal = (select max(nfp2.valoresNfPropria.valorTotal) " +
                " from NotaFiscalPropria nfp2 " +
                " where " +
                " nfp2.unidadeFatCliente.cliente = :cliente ) and nfp.unidadeFatCliente.cliente = :cliente");

        q.setEntity("cliente", cliente);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Map m = (Map) q.uniqueResult();
        if (m != null){
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_NOTA_MAIOR_FATURA"));
            e.setValor( (Double) m.get("VALOR_NOTA_MAIOR_FATURA") );
            e.setSerie( (String) m.get("SERIE_NOTA_MAIOR_FATURA")  );
            e.setNumero( String.valueOf( m.get("NUMERO_NOTA_MAIOR_FATURA") ));
            return e;
        }
        return null;
    }

    /**
     * Lists products from the company's price tables that are still valid now (no dataFinal, or a
     * dataFinal after now) and that appear in no order item of this client with this company,
     * sorted by name. Passing 0 for idEspecie or idSubEspecie turns that filter off. setLong and
     * setMaxResults take primitives, so null for any of these arguments fails on unboxing.
     */
    public List<TempVOInfoProdCliente> getProdutosNuncaCompradosCliente(Long idCliente, Long idEmpresa,
                                                                        Long idEspecie, Long idSubEspecie, Integer nrMaxRegistros) {
        String query = "select distinct pr.identificador as ID_PRODUTO, pr.codigoAuxiliar as CODIGO_AUXILIAR, "

                + " pr.nome as PRODUTO "

                + " from TabelaPrecoBase t inner join t.produtos tp inner join tp.produto pr"
                + " inner join pr.especie esp"
                + " inner join pr.subEspecie sub"
                + " inner join t.empresa e where not exists"
                + "(select p1.identificador from Pedido p1 inner join p1.itemPedido i1 inner join p1.unidadeFatCliente u1"
                + " inner join u1.cliente c1 inner join p1.empresa e1 where i1.produto = pr and c1.identificador=:idCliente and e1.identificador = :idEmp)"
                + " and (t.dataFinal is null or :dataBase < t.dataFinal)"
                + " and e.identificador =:idEmp "
                + " and (:idEspecie = 0 or esp.identificador = :idEspecie)"
                + " and (:idSubespecie = 0 or sub.identificador = :idSubespecie)"
                + " order by pr.nome asc";

        Query q = query(query);
        q.setLong("idCliente", idCliente);
        q.setLong("idEmp", idEmpresa);
        q.setLong("idEspecie", idEspecie);
        q.setLong("idSubespecie", idSubEspecie);
        q.setMaxResults(nrMaxRegistros);
        // dataBase is the current moment and is compared only against each table's dataFinal.
        q.setDate("dataBase", new Date());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // toHashList yields one alias-keyed map per row; each map becomes a TempVOInfoProdCliente
        // carrying only id, auxiliary code and name.
        List<Map<String, Object>> data = toHashList(q);

        List<TempVOInfoProdCliente> temp = new LinkedList<>();
        for (Map map : data) {
            TempVOInfoProdCliente t = new TempVOInfoProdCliente();
            t.setIdProduto((Long) map.get("ID_PRODUTO"));
            t.setCodigoAuxiliar((String) map.get("CODIGO_AUXILIAR"));
            t.setNomeProduto((String) map.get("PRODUTO"));
            temp.add(t);
        }

        return temp;
    }

    /**
     * For one client and company, reports each product's item on the client's latest order emitted
     * on or before a base date, with quantity, value and emission date, newest first and then by
     * name. The base date comes from ToolDate.previousDays applied to now and dias. Species and
     * subspecies treat 0 as no filter, as in getProdutosNuncaCompradosCliente. Several items of
     * one product on that latest order with different quantities or values give separate rows
     * despite distinct.
     */
    public List<TempVOInfoProdCliente> getProdutosSemGiroCliente(Long idCliente, Long idEmpresa,
                                                                 Long idEspecie, Long idSubEspecie,
                                                                 Integer dias, Integer nrMaxRegistros) {
        String query = "select distinct pr.identificador as ID_PRODUTO, pr.codigoAuxiliar as CODIGO_AUXILIAR, "

                + " pr.nome as PRODUTO, "
                + " i.quantidadeTotal as QUANTIDADE_TOTAL, i.valorTotal as VALOR_TOTAL, p.dataEmissao as DATA_EMISSAO"

                + " from Pedido p inner join p.itemPedido i inner join i.produto pr inner join pr.especie esp"
                + " inner join pr.subEspecie sub inner join p.unidadeFatCliente u "
                + " inner join u.cliente c inner join p.empresa e where c.identificador = :idCliente "
                + " and p.dataEmissao <= :dataBase and e.identificador = :idEmp "
                + " and (:idEspecie = 0 or esp.identificador = :idEspecie) "
                + " and (:idSubespecie = 0 or sub.identificador = :idSubespecie) "
                + " and not exists( select p1.identificador from Pedido p1 inner join p1.itemPedido i1 "
                + " inner join p1.unidadeFatCliente u1 inner join p1.empresa e1 where i1.produto = i.produto and u1.cliente=u.cliente"
                + " and p.dataEmissao>:dataBase and e1.identificador =:idEmp )"
                + " and p.dataEmissao = ( select max(p2.dataEmissao) from Pedido p2 inner join p2.itemPedido i2"
                + " inner join p2.unidadeFatCliente u2 inner join p2.empresa e2 "
                + " where i2.produto = i.produto and u2.cliente=u.cliente and p.dataEmissao<=:dataBase "
                + " and e2.identificador =:idEmp )"
                + " order by p.dataEmissao desc,pr.nome asc";

        Query q = query(query);
        q.setLong("idCliente", idCliente);
        q.setLong("idEmp", idEmpresa);
        q.setLong("idEspecie", idEspecie);
        q.setLong("idSubespecie", idSubEspecie);
        q.setMaxResults(nrMaxRegistros);
        q.setDate("dataBase", ToolDate.previousDays(new Date(), dias));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<Map<String, Object>> data = toHashList(q);

        List<TempVOInfoProdCliente> temp = new LinkedList<>();
        for (Map map : data) {
            TempVOInfoProdCliente t = new TempVOInfoProdCliente();
            t.setIdProduto((Long) map.get("ID_PRODUTO"));
            t.setCodigoAuxiliar((String) map.get("CODIGO_AUXILIAR"));
            t.setNomeProduto((String) map.get("PRODUTO"));
            t.setQuantidade((Double) map.get("QUANTIDADE_TOTAL"));
            t.setValor((Double) map.get("VALOR_TOTAL"));
            Date d = (Date) map.get("DATA_EMISSAO");
            // The emission date is passed on as epoch milliseconds, and a null date stays null
            // instead of failing on getTime.
            t.setDataEmissao(d != null ? d.getTime() : null);
            temp.add(t);
        }

        return temp;

    }

    /**
     * Only active clients (ativo 1) match. A repeated code yields the first row, and no match
     * yields null.
     */
    public Cliente findClienteByCodCliente(String codCliente) {
        Query q = query("FROM Cliente c where c.codigoCliente = :codCliente and c.ativo = :ativo");
        q.setString("codCliente", codCliente);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);

        return (Cliente) q.uniqueResult();
    }

    /**
     * Runs JPQL on the EntityManager, joining entities that have no mapped link to each other with
     * join ... on. A payment condition qualifies when its payment method has the same
     * tipoPagamentoNFe as one of the client's ClienteNFCeMeioPagamento entries. distinct drops
     * conditions reached through several such entries.
     */
    public List<CondicoesPagamento> getCondicoesPagamentoConfCliente(Cliente c) {
        javax.persistence.Query query = getEntityManager().
                createQuery("select distinct cp from ClienteNFCeMeioPagamento c "
                        + "inner join MeioPagamento m on(m.tipoPagamentoNFe=c.tipoPagamentoNFe) "
                        + "inner join CondicoesPagamento cp on(cp.meioPagamento=m)"
                        + "where c.cliente=:cliente");
        query.setParameter("cliente", c);
        return query.getResultList();
    }

    /**
     * Returns active clients with no own invoice emitted after dataLimite, optionally limited to a
     * range of activity-branch ids. The range applies only when filtrarRamoAtividade is
     * affirmative and both bounds are positive, with the final bound strictly above the initial.
     * For bounds 5 and 5, or 0 and 9, no range is added and every branch qualifies. between
     * includes both ends, so 3 to 7 accepts ids 3 and 7.
     */
    public List<Cliente> findClientesByRamoAtvComComprasNaDataLim(Short filtrarRamoAtividade, Long ramoAtividadeInicial, Long ramoAtividadeFinal, Date dataLimite) {
        CriteriaBuilder builder = criteriaBuilder(Cliente.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root root = crit.from(Cliente.class);
        if (
                ToolMethods.isAffirmative(filtrarRamoAtividade)
                        && ramoAtividadeInicial != null
                        && ramoAtividadeInicial > 0
                        && ramoAtividadeFinal != null
                        && ramoAtividadeFinal > 0
                        && ramoAtividadeFinal > ramoAtividadeInicial
        ) {
            // These joins exist only with the range filter, so clients lacking faturamento or
            // ramoAtividade are dropped only in that case.
            Join jFaturamento = root.join("faturamento", JoinType.INNER);
            Join jRamoAtividade = jFaturamento.join("ramoAtividade", JoinType.INNER);
            exps.add(builder.between(jRamoAtividade.get("identificador"), ramoAtividadeInicial, ramoAtividadeFinal));
        }
        //Somente clientes ativos
        exps.add(builder.equal(root.get("ativo"), EnumConstStatusObjeto.ATIVO.getValue()));
        //Subquery para pegar clientes que têm notas emitidas após a data limite
        Subquery subquery = crit.subquery(NotaFiscalPropria.class);
        Root fromProject = subquery.from(NotaFiscalPropria.class);
        Join jUnidadeFatCliente = fromProject.join("unidadeFatCliente", JoinType.INNER);
        Join jClienteSub = jUnidadeFatCliente.join("cliente", JoinType.INNER);
        subquery.where(
                builder.and(
                        builder.equal(jClienteSub.get("identificador"), root.get("identificador")),
                        builder.greaterThan(fromProject.get("dataEmissaoNota"), dataLimite)
                )
        );
        subquery.select(fromProject);
        //Não deve conter nenhuma nota emitida após a data limite
        exps.add(builder.not(builder.exists(subquery)));
        crit.select(root);
        // All predicates collected in exps are combined with and.
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Returns the cnpj from the person complement of each client whose ativo equals 1.
     */
    public List<String> getCnpjClientesAtivos() {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jPessoa = builder.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        builder.equal("ativo", (short) 1);
        builder.select(jComplemento, "cnpj");
        return builder.getResult();
    }

    /**
     * Checa se existe o cliente baseado somente no cpf/cnpj
     */
    public boolean exists(String cpfCnpj) {
        // Inactive clients are counted too, and a null or zero count gives false.
        AuxCriteriaBuilder aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        aux.equal(jComplemento, "cnpj", cpfCnpj);
        aux.select(aux.countOf("identificador"));
        Number ret = (Number) aux.getUniqueGenericResult();
        return ret != null && ret.doubleValue() > 0;
    }

}
