/*
 * Data-access repository for Pedido entities with Long keys, built on the inherited generic DAO
 * helpers (query, criteria, restrictions, eq, or, ilike, toUnique, toList, get, queryBuilder). It
 * has three kinds of methods: HQL aggregates that sum or average order values per customer,
 * person, group of persons, situation or group of situations; lookups and searches that return
 * orders; and bulk HQL updates that change an order's situation. No fields exist, so each method
 * builds and runs its own query and no call order is required, except that the situation updates
 * act on the database directly rather than on entities already loaded in the session.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.manutencaositpedidos.EnumConstFiltroGrupoSituacaoRota;
import com.fenrevio.basementor.constants.enums.manutencaositpedidos.EnumConstIntervaloDatasManutencaoSitPedidos;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeSituacoes;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoDadosManutencao;
import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; it is stateless, so one instance can serve every caller.
 */
@Repository
public class DaoPedidoImpl extends DaoGenericEntityImpl<Pedido, Long> {

    /**
     * Works in two queries: the first loads the situations linked to the group through
     * GrupoDeSituacoesGrupo, and the second sums valorTotal of the person's orders whose situation
     * is any of them. Example: with three situations the clause becomes "(p.situacaoPedido = :sit1
     * or p.situacaoPedido = :sit2 or p.situacaoPedido = :sit3)". A group with no situations
     * returns 0 without running the second query.
     */
    public Double findTotalPedidosPorGrupoSituacao(GrupoDeSituacoes grupo, Long idPessoa) {
        Query q = query("select g.situacaoPedidos  from GrupoDeSituacoesGrupo g where g.grupoDeSituacoes = :grupo");

        q.setEntity("grupo", grupo);

        // The iteration order of this list fixes which situation is bound to which :sitN name, so
        // both loops below must walk it the same way.
        List situacoes = q.list();
        if (situacoes != null && !situacoes.isEmpty()) {
            // one ":sitN" parameter per situation of the group, joined with "or"
            String hql = " select coalesce(sum(p.valorTotal),0) from Pedido p where p.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa and (";
            int cont = 1;
            for (Object o : situacoes) {
                // Only the last situation is written without a trailing "or", so the parenthesised
                // clause stays valid HQL.
                if (cont != situacoes.size()) {
                    hql += " p.situacaoPedido = :sit" + cont + " or";
                } else {
                    hql += " p.situacaoPedido = :sit" + cont;
                }
                cont++;
            }

            hql += ")";

            // The first query is replaced here, and cont is reset so the names bound below are the
            // same sit1..sitN written into the text.
            q = query(hql);
            q.setLong("idPessoa", idPessoa);
            cont = 1;
            for (Object ob : situacoes) {
                q.setEntity("sit" + cont, ob);
                cont++;
            }

            // coalesce turns an empty sum into 0, so this returns 0 rather than null when no order
            // matches.
            return (Double) q.uniqueResult();
        }

        return (double) 0;
    }

    public Double getValorPedidoAberto(Cliente cliente) {
        // An order counts as open when it has no expedicao (the left join finds none) and its
        // situation does not cancel titles (cancelarTitulos 0); coalesce yields 0 when nothing
        // matches.
        Query q = query(" select coalesce(sum(p.valorTotal),0) as totalPedidosAbertos from Pedido p  left join p.expedicao e where e is null  and p.unidadeFatCliente.cliente = :cliente and p.situacaoPedido.cancelarTitulos = :nao");
        q.setEntity("cliente", cliente);
        q.setShort("nao", (short) 0);
        return (Double) q.uniqueResult();
    }

    public Double getValorMedioPedidos(Cliente cliente) {
        // avg skips situations with cancelarTitulos 1 and gives null, not 0, when the customer has
        // no matching order.
        Query q = query(" select  avg(p.valorTotal) as VALOR_MEDIO_PEDIDO from Pedido p  inner join p.unidadeFatCliente u inner join u.cliente c inner join p.situacaoPedido s where c.identificador =:cliente and s.cancelarTitulos<>:sim");
        q.setEntity("cliente", cliente);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    public Pedido getPedidoMobile(Long idMobile, Long usuario) {
        // The Long is converted through its decimal text into a BigInteger, the type the
        // idPedidoMobile restriction is built with.
        BigInteger b = new BigInteger(String.valueOf(idMobile));
        Criteria c = criteria();
        c.createAlias("usuario", "usu");
        c.add(Restrictions.eq("usu.identificador", usuario));
        c.add(Restrictions.eq("idPedidoMobile", b));
        // If several orders share the user and mobile id, the descending order by identificador
        // with a limit of one returns the newest; null when none exists.
        c.setMaxResults(1);
        c.addOrder(Order.desc("identificador"));
        return (Pedido) c.uniqueResult();
    }

    public Double getValorGrSituacaoCliente(Long idGrSituacao, Long idCliente) {
        // Joins each order's situation to its grupoDeSituacoes links and then to the group itself;
        // sum has no coalesce, so null is returned when nothing matches.
        Query q = query(" select sum(p.valorTotal) as VALOR_TOTAL from Pedido p  inner join p.situacaoPedido s inner join s.grupoDeSituacoes gs inner join p.unidadeFatCliente u inner join u.cliente c inner join gs.grupoDeSituacoes g where g.identificador =:idGrSituacao and c.identificador=:idCliente");
        q.setLong("idGrSituacao", idGrSituacao);
        q.setLong("idCliente", idCliente);

        return (Double) q.uniqueResult();
    }

    public Double getValorSituacaoCliente(Long idSituacao, Long idCliente) {
        // Same sum as above for a single situation; null when no order matches.
        Query q = query(" select sum(p.valorTotal) as VALOR_TOTAL from Pedido p  inner join p.situacaoPedido s inner join p.unidadeFatCliente u inner join u.cliente c where s.identificador =:idSituacao and c.identificador=:idCliente");
        q.setLong("idSituacao", idSituacao);
        q.setLong("idCliente", idCliente);

        return (Double) q.uniqueResult();
    }

    public Double getValorGrSituacaoGrPessoas(Long idGrSituacao, Long idGrPessoas) {
        // Walks from order to customer to person to its group of persons; the result is null, not
        // 0, when no order matches.
        Query q = query(" select sum(p.valorTotal) as VALOR_TOTAL from Pedido p  inner join p.situacaoPedido s inner join s.grupoDeSituacoes gs inner join p.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.grupoPessoas gp inner join gs.grupoDeSituacoes g where g.identificador =:idGrSituacao and gp.identificador=:idGrPessoas");
        q.setLong("idGrSituacao", idGrSituacao);
        q.setLong("idGrPessoas", idGrPessoas);

        return (Double) q.uniqueResult();
    }

    public Double getValorSituacaoGrPessoas(Long idSituacao, Long idGrPessoas) {
        // Single-situation variant of the group-of-persons sum; null when empty.
        Query q = query(" select sum(p.valorTotal) as VALOR_TOTAL from Pedido p  inner join p.situacaoPedido s inner join p.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.grupoPessoas gp where s.identificador =:idSituacao and gp.identificador=:idGrPessoas");
        q.setLong("idSituacao", idSituacao);
        q.setLong("idGrPessoas", idGrPessoas);

        return (Double) q.uniqueResult();
    }

    public Double getValorPedidoAbertoGrPessoas(GrupoPessoas grupoPessoas) {
        // Same open-order rule as getValorPedidoAberto, widened to every customer whose person
        // belongs to the group.
        Query q = query(" select coalesce(sum(p.valorTotal),0) as totalPedidosAbertos from Pedido p  left join p.expedicao e where e is null  and p.unidadeFatCliente.cliente.pessoa.grupoPessoas = :grupoPessoas and p.situacaoPedido.cancelarTitulos = :nao");
        q.setEntity("grupoPessoas", grupoPessoas);
        q.setShort("nao", (short) 0);
        return (Double) q.uniqueResult();
    }

    public Pedido getBySerialForSinc(String serialForSinc) {
        // Any value TMethods.isStrWithData rejects is treated as null, so no query is run for it
        // and null is returned.
        if(!TMethods.isStrWithData(serialForSinc)){
            serialForSinc = null;
        }
        if(serialForSinc == null){
            return null;
        }
        return toUnique(restrictions(eq("serialForSync", serialForSinc)));
    }

    public List<Pedido> getAllPedidosPreVenda(Long idSituacaoPedido, Long idEmpresa) {
        // Returns every matching order with no ordering and no limit.
        Query q = query(" select p from Pedido p  where p.situacaoPedido.identificador = :idSituacao  and p.empresa.identificador = :idEmpresa ");
        q.setLong("idSituacao", idSituacaoPedido);
        q.setLong("idEmpresa", idEmpresa);
        return q.list();
    }

    public boolean updateSituacaoPedidoSerialForSync(Long idSituacao, String serialForSync) {
        // A bulk HQL update goes straight to the database, so Pedido instances already loaded in
        // the session keep their old situation; every order sharing the serial is changed.
        Query qU = query(" update Pedido p  set p.situacaoPedido.identificador = :idSituacao  where p.serialForSync = :serialForSync ");
        qU.setString("serialForSync", serialForSync);
        qU.setLong("idSituacao", idSituacao);
        int res = qU.executeUpdate();
        // True when at least one row was updated, false when the serial matched nothing.
        return res > 0;
    }

    public boolean updateSituacaoPedidoIdentificador(Long idSituacao, Long idPedido) {
        // Same bulk update keyed by the order id; true only when that order exists.
        Query q = query(" update Pedido p  set p.situacaoPedido.identificador = :idSituacao  where p.identificador = :idPedido ");
        q.setLong("idPedido", idPedido);
        q.setLong("idSituacao", idSituacao);
        int res = q.executeUpdate();
        return res > 0;
    }

    /**
     * Moves orders from sitOld to sitNew for one production OS line in two steps: first it
     * collects ids of orders in sitOld that have a subdivision tied to the given OS, then it
     * updates each one, but the update's not-exists clause leaves in sitOld any order that still
     * has a subdivision with no dataFechamento.
     */
    public void atualizarSitPedidoSubOSLinha(
            SituacaoPedidos sitOld,
            SituacaoPedidos sitNew,
            OrdemServicoProdLinhaProd ordemServicoProdLinhaProd
    ) {

        org.hibernate.query.Query<Long> q = query(""
                + "select p.identificador from Pedido p " +
                " where exists (" +
                "select s.identificador from SubdivisaoOSProdLinhaProd s inner join s.ordemServicoProdLinhaProd os inner join os.itemPlanProducaoOSLinProd i inner join i.itemPlanejamentoProducao ipp inner join ipp.gradeItemPedido gr inner join gr.gradeItemPedido.itemPedido i where i.pedido.identificador = p.identificador and os = :ordemServicoProdLinhaProd" +
                ") " +
                "and p.situacaoPedido =:old"
        );

        q.setParameter("old", sitOld);
        q.setParameter("ordemServicoProdLinhaProd", ordemServicoProdLinhaProd);

        // Ids of candidate orders; only these can reach the update below.
        List<Long> idPedidos = q.list();

        if (ToolMethods.isNull(idPedidos)) {
            return;
        }

        // only changes the situation when no subdivision of the order is still open
        org.hibernate.query.Query q2 = query(""
                + "update Pedido p "
                + "set p.situacaoPedido = :sit " +
                " where not exists (" +
                "select s.identificador from SubdivisaoOSProdLinhaProd s " +
                "inner join s.ordemServicoProdLinhaProd os " +
                "inner join os.itemPlanProducaoOSLinProd i " +
                "inner join i.itemPlanejamentoProducao ipp " +
                "inner join ipp.gradeItemPedido gr inner join gr.gradeItemPedido.itemPedido i " +
                "where i.pedido.identificador = p.identificador " +
                "and s.dataFechamento = null" +
                ") " +
                "and p.identificador = :idPedido");

        // The one update query is reused, with both parameters bound again on each pass and one
        // statement run per order id.
        for (Long idPedido : idPedidos) {
            q2.setParameter("sit", sitNew);
            q2.setParameter("idPedido", idPedido);
            q2.executeUpdate();
        }

    }

    /**
     * Builds one list from three queries over the company and emission-date range, all limited to
     * situations with gerarFinanceiroNFCe 1: orders whose situation blocks stock reservation,
     * orders whose situation does not block it but which set reservarEstoque, both needing a grade
     * not physically moved, and orders with any item whose grade quantities do not add up to its
     * total.
     */
    public List<Pedido> getAllPedidosVendasFinanceiras(Long idEmpresa, Date dataInicial, Date dataFinal) {
        Query q = query(
                "select distinct p  from Pedido p " +
                " inner join p.itemPedido item " +
                " inner join item.gradeItemPedido gr " +
                " where " +
                " p.empresa.identificador = :idEmpresa and p.dataEmissao between :dataInicial and :dataFinal and p.situacaoPedido.gerarFinanceiroNFCe = :sim " +
                " and p.situacaoPedido.bloqueioReservaEstoque = :sim " +
                " and gr.movimentacaoFisica = :nao");
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        q.setLong("idEmpresa", idEmpresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        List<Pedido> ret = q.list();

        q = query(
                "select distinct p  from Pedido p " +
                " inner join p.itemPedido item " +
                " inner join item.gradeItemPedido gr " +
                " where " +
                " p.empresa.identificador = :idEmpresa and p.dataEmissao between :dataInicial and :dataFinal and p.situacaoPedido.gerarFinanceiroNFCe = :sim " +
                " and p.situacaoPedido.bloqueioReservaEstoque = :nao " +
                " and p.reservarEstoque = :sim " +
                " and gr.movimentacaoFisica = :nao");
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        List<Pedido> temp = q.list();
        // contains relies on Pedido equality, and ret is the list returned by the first query,
        // extended in place.
        temp.forEach((i) -> {
            if (!ret.contains(i)) {
                ret.add(i);
            }
        });

        // orders whose grade quantities do not add up to the item total
        q = query(
                "select distinct p.identificador as ID_PEDIDO  from Pedido p " +
                " inner join p.itemPedido item " +
                " inner join item.gradeItemPedido gr " +
                " where " +
                " p.empresa.identificador = :idEmpresa and p.dataEmissao between :dataInicial and :dataFinal and p.situacaoPedido.gerarFinanceiroNFCe = :sim " +
                " and p.situacaoPedido.cancelarTitulos <> :sim " +
                " group by p.identificador,item.identificador,item.quantidadeTotal " +
                "having sum(gr.quantidade)<> item.quantidadeTotal ");

        q.setLong("idEmpresa", idEmpresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("sim", (short) 1);

        List<Long> ids = q.list();
        ids.forEach((i) -> {
            // Matched by identificador, so an order already present is not loaded again; each
            // missing id costs one get call.
            Optional<Pedido> found = ret.stream().filter((j) -> TMethods.isEquals(j.getIdentificador(), i)).findFirst();
            if (!found.isPresent()) {
                ret.add(get(i));
            }
        });

        return ret;
    }

    /**
     * Returns a list even though the id restricts to one order; the situation filter is applied
     * only when idSituacaoPedido is not null.
     */
    public List<Pedido> getPedidosByIdentificador(Long idEmpresa, Long idPedido, Long idSituacaoPedido) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        c.add(eq("identificador", idPedido));

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));
        return toList(c);
    }

    public List<Pedido> getPedidosByValor(Long idEmpresa, Double valor, Long idSituacaoPedido) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        // Exact equality on a Double value, so only an identical stored total matches.
        c.add(eq("valorTotal", valor));

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));
        return toList(c);
    }

    public List<Pedido> getPedidosByDateEmissao(Long idEmpresa, Date data, Long idSituacaoPedido) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        // Exact equality on dataEmissao, so the stored value must equal data in every field the
        // column holds.
        c.add(eq("dataEmissao", data));

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));
        return toList(c);
    }

    /**
     * Search text chooses the match: a number is compared for equality with the customer code and
     * CNPJ, and also with the customer id when shorter than five characters; any other text goes
     * through ilike on person name, trade name or NFC-e consumer name.
     */
    public List<Pedido> getPedidossByCliente(Long idEmpresa, String aux, Long idSituacaoPedido, int maxReg) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        c.createAlias("unidadeFatCliente", "uniFat");
        c.createAlias("uniFat.pessoa", "pes");
        c.createAlias("pes.complemento", "comp");
        c.createAlias("uniFat.cliente", "cli");
        // Left outer join so orders without an NFC-e consumer stay in the results of the name
        // search.
        c.createAlias("nfceConsumidor", "nfCon", JoinType.LEFT_OUTER_JOIN);

        if (ToolString.isAIntegerNumber(aux)) {
            Disjunction orC = (Disjunction) or();

            // Example: "123" also tries customer id 123, while "12345678" is tried only as code
            // and CNPJ.
            if (aux.length() < 5) {
                orC.add(eq("cli.identificador", Long.valueOf(aux)));
            }

            orC.add(eq("cli.codigoCliente", aux));
            orC.add(eq("comp.cnpj", aux));

            c.add(orC);
        } else {
            c.add(or(
                    ilike("pes.nome", aux),
                    ilike("pes.nomeFantasia", aux),
                    or(ilike("nfCon.nome", aux))
            ));
        }

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        // A maxReg of zero or less means no limit.
        if (maxReg > 0) {
            c.setMaxResults(maxReg);
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));
        return toList(c);
    }

    public List<Pedido> getPedidossByRepresentante(Long idEmpresa, String aux, Long idSituacaoPedido, int maxReg) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        c.createAlias("representante", "rep");
        c.createAlias("rep.pessoa", "pes");

        // A numeric text is taken as the representative id only; names and trade names are
        // searched with ilike otherwise.
        if (ToolString.isAIntegerNumber(aux)) {
            c.add(eq("rep.identificador", Long.valueOf(aux)));
        } else {
            c.add(or(ilike("pes.nome", aux), ilike("pes.nomeFantasia", aux)));
        }

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));

        if (maxReg > 0) {
            c.setMaxResults(maxReg);
        }

        return toList(c);
    }

    public List<Pedido> getPedidossByObs(Long idEmpresa, String aux, Long idSituacaoPedido, int maxReg) {
        Criteria c = criteria();
        c.createAlias("situacaoPedido", "sit");
        c.createAlias("empresa", "emp");
        // Matches the notes field with ilike; the situation filter is optional as in the searches
        // above.
        c.add(ilike("observacao", aux));

        if (idSituacaoPedido != null) {
            c.add(eq("sit.identificador", idSituacaoPedido));
        }

        c.add(eq("emp.identificador", idEmpresa));
        c.addOrder(Order.desc("dataEmissao"));

        if (maxReg > 0) {
            c.setMaxResults(maxReg);
        }

        return toList(c);
    }

    public Pedido getPedidoEmpresaNumeroPedidoCliente(Empresa empresa, UnidadeFatCliente unidadeFatCliente, String numeroPedidoCliente) {
        Query q = query(
                "select p  from Pedido p " +
                "WHERE p.empresa         = :empresa " +
                "AND p.unidadeFatCliente = :unidadeFatCliente " +
                "AND p.nrPedidoCliente   = :numeroPedidoCliente");
        q.setEntity("empresa", empresa);
        q.setEntity("unidadeFatCliente", unidadeFatCliente);
        q.setString("numeroPedidoCliente", numeroPedidoCliente);
        // The limit of one keeps uniqueResult from failing when several orders share the number;
        // with no order by, which one returns is not fixed, and null comes back when none exists.
        q.setMaxResults(1);
        return (Pedido) q.uniqueResult();
    }

    /**
     * Delegates to the bulk update, so the pedido object passed in keeps its old situation in
     * memory.
     */
    public void atualizaSitPedido(Pedido pedido, SituacaoPedidos situacaoPedidos) {
        updateSituacaoPedidoIdentificador(situacaoPedidos.getIdentificador(), pedido.getIdentificador());
    }

    public List<Pedido> pesquisarHistoricoVendasUltimosPedidos(Empresa empresa, Long idPedido, UnidadeFatCliente unidadeFatCliente, Integer numeroPedidosAvaliados) {
        // Only orders whose situation does not cancel titles count; the newest ids come first and
        // the list is cut at numeroPedidosAvaliados.
        String hql = "SELECT p FROM       Pedido           p INNER JOIN p.situacaoPedido s WHERE p.empresa           = :empresa AND   p.unidadeFatCliente = :unidadeFatCliente AND   s.cancelarTitulos   = :cancelado";

        // With a positive idPedido only orders with a smaller id are kept, i.e. the history before
        // that order; the same test guards the binding below so the parameter exists exactly when
        // the clause does.
        if ((idPedido != null) && (idPedido > 0)) {
            hql += " AND   p.identificador < :idPedido";
        }

        hql += " ORDER BY p.identificador DESC";

        Query q = query(hql);
        q.setEntity("empresa", empresa);

        if ((idPedido != null) && (idPedido > 0)) {
            q.setLong("idPedido", idPedido);
        }

        q.setEntity("unidadeFatCliente", unidadeFatCliente);
        q.setShort("cancelado", EnumConstantsMentorSimNao.NAO.getValue());
        q.setMaxResults(numeroPedidosAvaliados);
        return q.list();
    }

    public SituacaoPedidos getSituacaoAtualPedido(Long idPedido) {
        // Returns the order's situation entity, or null when no order has that id.
        Query q = query(
                "select p.situacaoPedido"
                + " from Pedido p"
                + " where p.identificador=:idPedido");
        q.setLong("idPedido", idPedido);
        return (SituacaoPedidos) q.uniqueResult();
    }

    /**
     * Adds the ERP open total and the NFC-e pre-sale open total; each part is already 0 when
     * empty, so the sum never meets a null.
     */
    public double getValorPedidosEmAberto(Long idPessoa) {
        double totalErp = getValorPedidos(idPessoa);
        double totalNFCe = getValorPedidosNFCe(idPessoa);
        return totalErp + totalNFCe;
    }

    private double getValorPedidos(Long idPessoa) {
        // ERP orders here are those with no expedicao, a null or empty serialForSync and a
        // situation that does not cancel titles.
        Query q = query(" select coalesce(sum(p.valorTotal),0) as totalPedidosAbertos from Pedido p  left join p.expedicao e where e is null  and (p.serialForSync is null or p.serialForSync='') and p.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa and p.situacaoPedido.cancelarTitulos = :nao");
        q.setLong("idPessoa", idPessoa);
        q.setShort("nao", (short) 0);
        Double res = (Double) q.uniqueResult();
        return res != null ? res : 0.0;
    }

    private double getValorPedidosNFCe(Long idPessoa) {
        // Pre-sale orders are joined to the company's NFCeOpcoes and count only when pre-sale is
        // on, the order's situation equals the options' situacaoPedidosCad and serialForSync is
        // set.
        Query q = query(" select coalesce(sum(p.valorTotal),0) as totalPedidosAbertos from Pedido p  inner join NFCeOpcoes n on n.empresa = p.empresa where (n.situacaoPedidosCad = p.situacaoPedido and n.utilizarPreVenda=:sim)  and p.serialForSync is not null and p.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa and p.situacaoPedido.cancelarTitulos = :nao");
        q.setParameter("idPessoa", idPessoa);
        q.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());
        Double res = (Double) q.uniqueResult();
        return res != null ? res : 0.0;
    }

    public Pedido getPedido(Empresa empresa, Long identificador) {
        // Null when the id belongs to another company, since both restrictions must hold.
        return toUnique(restrictions(
                eq("empresa", empresa),
                eq("identificador", identificador)
        ));
    }

    /**
     * Builds a criteria query through AuxCriteriaBuilder and returns flat rows for situation
     * maintenance; the inner joins to billing unit, situation, customer, faturamento and person
     * drop orders lacking any of these, while ramoAtividade, liberacaoPedidoPed and transportador
     * are left joins so their absence keeps the order.
     */
    public List<TempManutencaoSituacaoPedidos> findManutencaoPed(
            Date dataInicial, Date dataFinal, EnumConstFiltroGrupoSituacaoRota filter, Object filterValue, Short tipoData,
            Empresa empresa, Representante representante, Short filtrarData, Transportador transportadorInicial,
            Transportador transportadorFinal, RamoAtividade ramoAtividadeInicial, RamoAtividade ramoAtividadeFinal, Long idPedidoCodBarras
    ) {
        AuxCriteriaBuilder aux = queryBuilder();

        Join jUnidadeFatCliente = aux.join("unidadeFatCliente");
        Join jSituacaoPedido = aux.join("situacaoPedido");
        Join jCliente = jUnidadeFatCliente.join("cliente");
        Join jFaturamento = jCliente.join("faturamento");
        Join jRamoAtividade = jFaturamento.join("ramoAtividade", javax.persistence.criteria.JoinType.LEFT);
        Join jPessoa = jCliente.join("pessoa");
        Join jLiberacaoPedidoPed = aux.joinLeft("liberacaoPedidoPed");
        Join jTransportador = aux.joinLeft("transportador");

        // The filter enum decides how filterValue is cast: a group of situations, a single
        // situation, or any other value adding no situation restriction.
        if (ToolMethods.isEquals(filter, EnumConstFiltroGrupoSituacaoRota.GRUPO_DE_SITUACAO)) {
            Join jGrupoDeSituacoes = jSituacaoPedido.join("grupoDeSituacoes");
            aux.equal(jGrupoDeSituacoes, "grupoDeSituacoes", (GrupoDeSituacoes) filterValue);
        } else if (ToolMethods.isEquals(filter, EnumConstFiltroGrupoSituacaoRota.SITUACAO_PEDIDO)) {
            aux.equal("situacaoPedido", (SituacaoPedidos) filterValue);
        }

        aux.equal("empresa", empresa);
        // Only orders with no unificacaoPedido are listed.
        aux.isNull("unificacaoPedido");

        // Dates are filtered only when filtrarData is SIM; tipoData picks emission date or exit
        // forecast, and any other value falls back to billing forecast.
        if (TMethods.isEquals(filtrarData, EnumConstantsMentorSimNao.SIM.getValue())) {
            if (TMethods.isEquals(tipoData, EnumConstIntervaloDatasManutencaoSitPedidos.DATA_EMISSAO.getEnumId())) {
                aux.between("dataEmissao", dataInicial, dataFinal);
            } else if (TMethods.isEquals(tipoData, EnumConstIntervaloDatasManutencaoSitPedidos.DATA_SAIDA.getEnumId())) {
                aux.between("dataPrevisaoSaida", dataInicial, dataFinal);
            } else {
                aux.between("dataPrevisaoFat", dataInicial, dataFinal);
            }
        }

        if (representante != null) {
            aux.equal("representante", representante);
        }

        // Range filters apply only when both bounds are given and compare ids inclusively, e.g.
        // carriers 3 to 7 keep ids 3, 4, 5, 6 and 7.
        if ((transportadorInicial != null) && (transportadorFinal != null)) {
            aux.between(jTransportador, "identificador", transportadorInicial.getIdentificador(), transportadorFinal.getIdentificador());
        }

        if ((ramoAtividadeInicial != null) && (ramoAtividadeFinal != null)) {
            aux.between(jRamoAtividade, "identificador", ramoAtividadeInicial.getIdentificador(), ramoAtividadeFinal.getIdentificador());
        }

        // A barcode id of null or 0 adds no id filter.
        if ((!TMethods.isEquals(idPedidoCodBarras, null)) && (!TMethods.isEquals(idPedidoCodBarras, 0L))) {
            aux.equal("identificador", idPedidoCodBarras);
        }

        aux.select(
                AuxCriteriaBuilder.pair("identificador", "ID_PEDIDO"),
                AuxCriteriaBuilder.pair("nrPedidoCliente", "NR_PEDIDO"),
                AuxCriteriaBuilder.pair(jCliente, "identificador", "ID_CLIENTE"),
                AuxCriteriaBuilder.pair(jPessoa, "nome", "NOME_CLIENTE"),
                AuxCriteriaBuilder.pair("dataPrevisaoSaida", "DATA_PREV_SAIDA"),
                AuxCriteriaBuilder.pair(jSituacaoPedido, "identificador", "ID_SITUACAO_PEDIDO"),
                AuxCriteriaBuilder.pair(jLiberacaoPedidoPed, "liberado", "LIBERADO"),
                AuxCriteriaBuilder.pair("dataPrevisaoFat", "DATA_PREV_FATURAMENTO")
        );

        // Each row is a map keyed by the aliases chosen in the select above.
        List<Map> res = aux.getResultMap();

        List<TempManutencaoSituacaoPedidos> lista = new LinkedList<>();

        for (Map map : res) {
            TempManutencaoSituacaoPedidos temp = new TempManutencaoSituacaoPedidos();
            temp.setNrPedido((String) map.get("NR_PEDIDO"));
            temp.setNomeCliente((String) map.get("NOME_CLIENTE"));
            temp.setDataPrevSaida((Date) map.get("DATA_PREV_SAIDA"));
            // The exit date and the situation id are written both to the editable field and to its
            // Old field, so both start equal for each row.
            temp.setDataPrevSaidaOld((Date) map.get("DATA_PREV_SAIDA"));
            temp.setIdentificador((Long) map.get("ID_PEDIDO"));
            temp.setIdentificadorCliente((Long) map.get("ID_CLIENTE"));
            temp.setIdentificadorSituacaoPedido((Long) map.get("ID_SITUACAO_PEDIDO"));
            temp.setIdentificadorSituacaoPedidoOld((Long) map.get("ID_SITUACAO_PEDIDO"));
            temp.setLiberado((Short) map.get("LIBERADO"));
            temp.setDataPrevisaoFat((Date) map.get("DATA_PREV_FATURAMENTO"));
            lista.add(temp);
        }

        return lista;
    }

    /**
     * Finds the order linked to the given maintenance data through the dadosManutencao
     * association.
     */
    public Pedido getInfoPedidoManutencao(PedidoDadosManutencao pedidoDadosOS) {
        return toUnique(restrictions(
                eq("dadosManutencao", pedidoDadosOS)
        ));
    }
}
