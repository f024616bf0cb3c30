/*
 * Reads third-party cheques for credit totals, due-date listings and single lookups. Four HQL sums
 * give the value of pending or returned cheques for one person or one person group, and each turns
 * an empty sum into 0. Listings and not-compensated checks use JPA criteria built from predicate
 * lists, with company filters applied only when a flag asks for them. Simple lookups by bank,
 * branch, account and number go through the base class restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.borderochequesterceiros.EnumConstChequeTerceiros;
import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoChequeTerceirosImpl extends DaoGenericEntityImpl<ChequeTerceiros, java.lang.Long> {

    /**
     * Valor dos cheques de um determinado cliente que nao foram compensados
     * nem baixados por grupo de formas de pagamento.
     *
     * @param idPessoa(Long)
     * @return valorTotalClienteCheque(Double)
     */

    public Double valorChequesNaoCompensados(Long idPessoa) {
        // Left joins keep cheques lacking a payment-form group or a compensation. The where clause
        // then keeps only rows where both are missing, so only cheques neither compensated nor
        // settled by a payment-form group are summed.
        Query q = query(
                "SELECT  sum(c.valor) FROM ChequeTerceiros c "
                + "INNER JOIN c.pessoa p "
                + "left JOIN c.grupoDeBaixaFormasPag g "
                + "left JOIN c.compensacaoCheque cc "
                + "left JOIN cc.tipoCompensacaoChTerceiros tc "
                + "left JOIN c.baixaChequeTerceiros dv "
                + "WHERE p.identificador = :pessoa AND cc is null AND g is null "
                + "and ( tc is null or tc.codigo != :tipoCompensacao)");

        q.setLong("pessoa", idPessoa);
        // Code 2 is bound as a short; it is the same code that valorChequesDevolvidos binds as
        // :devolvido.
        q.setShort("tipoCompensacao", (short) 2);
        Double ret = (Double) q.uniqueResult();
        // SUM over no rows yields null, so a person with no matching cheques gets 0.0 instead of
        // null.
        ret = ret == null ? 0 : ret;
        return ret;
    }

    /**
     * Valor de todos os cheques devolvidos de um determinado cliente.
     *
     * @param idPessoa(Long)
     * @return valorTotalClienteChequeDevolvidos(Double)
     */

    public Double valorChequesDevolvidos(Long idPessoa) {

        // Inner joins require a compensation with a type, so only compensated cheques count. The
        // type must be code 2, the cheque must have no baixa row, and its compensation must have
        // no linked titulo.
        Query q = query(
                "SELECT  sum(c.valor) FROM ChequeTerceiros c "
                + "inner JOIN c.compensacaoCheque cc "
                + "inner JOIN cc.tipoCompensacaoChTerceiros t "
                + "inner JOIN c.pessoa p "
                + "left JOIN c.baixaChequeTerceiros dv "
                + "WHERE p.identificador = :pessoa AND (t.codigo = :devolvido) "
                + "and dv is null and cc.titulo is null");

        q.setLong("pessoa", idPessoa);
        q.setShort("devolvido", (short) 2);
        Double ret = (Double) q.uniqueResult();
        ret = ret == null ? 0 : ret;
        return ret;
    }

    /**
     * Valor dos cheques de um determinado grupo de pessoas que nao foram
     * compensados nem baixados por grupo de formas de pagamento.
     *
     * @param idGrupoPessoa(Long)
     * @return valorTotalClienteCheque(Double)
     */

    public Double valorChequesNaoCompensadosGrupoPessoa(Long idGrupoPessoa) {
        // Same filter as valorChequesNaoCompensados, but the person is joined to its person groups
        // and the group id is matched, so cheques of every person in the group are summed.
        Query q = query(
                "SELECT  sum(c.valor) FROM ChequeTerceiros c "
                + "INNER JOIN c.pessoa p "
                + "inner join p.grupoPessoas gp "
                + "left JOIN c.grupoDeBaixaFormasPag g "
                + "left JOIN c.compensacaoCheque cc "
                + "left JOIN cc.tipoCompensacaoChTerceiros tc "
                + "left JOIN c.baixaChequeTerceiros dv "
                + "WHERE gp.identificador = :pessoa AND cc is null AND g is null "
                + "and ( tc is null or tc.codigo != :tipoCompensacao)");

        // The parameter keeps the name pessoa but carries the group id.
        q.setLong("pessoa", idGrupoPessoa);
        q.setShort("tipoCompensacao", (short) 2);
        Double ret = (Double) q.uniqueResult();
        ret = ret == null ? 0 : ret;
        return ret;
    }

    /**
     * Valor de todos os cheques devolvidos de um determinado grupo de pessoas.
     *
     * @param idGrupoPessoa(Long)
     * @return valorTotalClienteChequeDevolvidos(Double)
     */

    public Double valorChequesDevolvidosGrupoPessoas(Long idGrupoPessoa) {

        // Same rules as valorChequesDevolvidos, reached through the person's groups; the group id
        // is bound below to the parameter named pessoa.
        Query q = query(
                "SELECT  sum(c.valor) FROM ChequeTerceiros c "
                + "inner JOIN c.compensacaoCheque cc "
                + "inner JOIN cc.tipoCompensacaoChTerceiros t "
                + "inner JOIN c.pessoa p "
                + "inner JOIN p.grupoPessoas g "
                + "left JOIN c.baixaChequeTerceiros dv "
                + "WHERE g.identificador = :pessoa AND (t.codigo = :devolvido) "
                + "and dv is null and cc.titulo is null");

        q.setLong("pessoa", idGrupoPessoa);
        q.setShort("devolvido", (short) 2);
        Double ret = (Double) q.uniqueResult();
        ret = ret == null ? 0 : ret;
        return ret;
    }

    // Lists open cheques of the company group that fall due in the given range. Unless
    // visualizarDadosOutrasEmp is affirmative, the result is also limited to the given company,
    // which must then be non-null. In the affirmative case empresa is not read.
    public List<ChequeTerceiros> getChequesTerceirosByDataVencimento(Date dataVencInicial, Date dataVencFinal, GrupoEmpresa grupoEmpresa, Empresa empresa, Short visualizarDadosOutrasEmp){
        CriteriaBuilder builder = criteriaBuilder(ChequeTerceiros.class);

        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();

        Root fromChequeTerceiros = crit.from(ChequeTerceiros.class);
        // Inner joins to the company and its data drop cheques without them, since the group test
        // reads empresaDados.
        Join jEmpresa = fromChequeTerceiros.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        Join jGrupoDeBaixaFormasPag = fromChequeTerceiros.join("grupoDeBaixaFormasPag", JoinType.LEFT);
        Join jCompensacaoCheque = fromChequeTerceiros.join("compensacaoCheque", JoinType.LEFT);
        jCompensacaoCheque.join("tipoCompensacaoChTerceiros", JoinType.LEFT);
        Join jBaixaChequeTerceiros = fromChequeTerceiros.join("baixaChequeTerceiros", JoinType.LEFT);

        crit.select(fromChequeTerceiros);

        if (!ToolMethods.isAffirmative(visualizarDadosOutrasEmp)) {
            exps.add(builder.equal(jEmpresa.get("identificador"), empresa.getIdentificador()));
        }
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupoEmpresa));
        exps.add(builder.between((Expression) fromChequeTerceiros.get("dataVencimento"), dataVencInicial, dataVencFinal));
        // Only cheques with a positive remaining balance pass; a valorSaldo of 0.0 or null is left
        // out.
        exps.add(builder.gt(fromChequeTerceiros.get("valorSaldo"), 0.0));
        // Each of the three left joins above is tested for null, keeping cheques with no
        // compensation, no payment-form group and no baixa.
        exps.add(builder.isNull(jCompensacaoCheque));
        exps.add(builder.isNull(jGrupoDeBaixaFormasPag));
        exps.add(builder.isNull(jBaixaChequeTerceiros));

        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();
    }

    public ChequeTerceiros getUltChequeTerceirosSugestao(String banco, String agencia, String conta) {
        // The account only has to match at its end, so conta "1234" matches contaCorrente
        // "0001234"; bank and branch must match exactly.
        return toUnique(
                restrictions(
                        eq("banco", banco),
                        eq("agencia", agencia),
                        like("contaCorrente", "%" + conta)));
    }

    public List<ChequeTerceiros> verificarDadosCheque(ChequeTerceiros cheque) {
        // Number, branch, account and bank must all match; the list holds every cheque sharing
        // them and is empty when none do.
        return toList(
                restrictions(
                        eq("numero", cheque.getNumero()),
                        eq("agencia", cheque.getAgencia()),
                        eq("contaCorrente", cheque.getContaCorrente()),
                        eq("banco", cheque.getBanco())));
    }

    public ChequeTerceiros getByIdentificadorAndEmpresa(Long id, Empresa empresa) {

        Criteria crit = criteria();
        // The company alias and its test are added only for a non-null empresa, so a null empresa
        // looks the cheque up by id alone.
        if (empresa != null) {
            crit.createAlias("empresa", "e");
        }
        crit.add(eq("identificador", id));
        if (empresa != null) {
            crit.add(eq("e.identificador", empresa.getIdentificador()));
        }
        return (ChequeTerceiros) crit.uniqueResult();


    }

    public ChequeTerceiros getChequeTerceiros(String agencia, String banco, String conta, String numero) {
        // numero is parsed before the query runs, so text that is not an integer throws
        // NumberFormatException.
        return toUnique(restrictions(
                eq("banco", banco),
                eq("agencia", agencia),
                eq("contaCorrente", conta),
                eq("numero", Integer.valueOf(numero))));
    }

    public List<ChequeTerceiros> findChequeTerceiros(Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial, Date dataVencimentoFinal, CarteiraCobranca carteiraCobranca) {
        // DISTINCT keeps each cheque once even if the joins yield several rows. The range named
        // after emission is applied to dataEntrada, and both ranges include their ends.
        Query q = query(" SELECT DISTINCT t "
                + "  FROM ChequeTerceiros t "
                + "  LEFT JOIN t.compensacaoCheque c "
                + "  LEFT JOIN c.tipoCompensacaoChTerceiros tc "
                + "  WHERE   "
                + "    (t.dataEntrada  >= :dataEmissaoInicial"
                + " and t.dataEntrada <= :dataEmissaoFinal)"
                + " "
                + " AND (t.dataVencimento >= :dataVencimentoInicial"
                + " and t.dataVencimento <= :dataVencimentoFinal)"
                + " "
                + " AND ((c is null or tc.codigo <> :tipo ) and t.valorSaldo > 0)"
                + " "
                + " AND t.carteiraCobranca = :carteira");
        // setDate binds only the date part, so the time of day on these Date arguments is ignored.
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setDate("dataVencimentoInicial", dataVencimentoInicial);
        q.setDate("dataVencimentoFinal", dataVencimentoFinal);
        // A cheque passes with no compensation, or with a compensation whose type is other than
        // COMPENSADO, and its balance must also be above 0.
        q.setShort("tipo", EnumConstChequeTerceiros.COMPENSADO.getValue());
        q.setEntity("carteira", carteiraCobranca);

        return q.list();
    }

    // Returns the cheque with the given id only while it has no compensation, and null otherwise.
    // When filtrarEmpresa equals SIM, the cheque must also belong to empresa, which must then be
    // non-null.
    public ChequeTerceiros getChequeTerceirosNaoCompensados(Long cheque, Empresa empresa, final Short filtrarEmpresa) {
        CriteriaBuilder builder = criteriaBuilder(ChequeTerceiros.class);

        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList();

        Root fromChequeTerceiro = crit.from(ChequeTerceiros.class);
        Join jCompensacaoChequeTerceiros = fromChequeTerceiro.join("compensacaoCheque", JoinType.LEFT);

        if (ToolMethods.isEquals(filtrarEmpresa, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            Join jEmpresa = fromChequeTerceiro.join("empresa", JoinType.INNER);
            exps.add(builder.equal(jEmpresa.get("identificador"), empresa.getIdentificador()));
        }

        crit.select(fromChequeTerceiro);
        exps.add(builder.isNull(jCompensacaoChequeTerceiros));
        exps.add(builder.equal(fromChequeTerceiro.get("identificador"), cheque));

        crit.where(exps.toArray(new Predicate[]{}));

        // getSingleResult throws NoResultException on an empty result, which is turned into null
        // here; the one-row limit keeps it from failing when several rows come back.
        try {
            return (ChequeTerceiros) getEntityManager()
                    .createQuery(crit)
                    .setMaxResults(1)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    // Lists the cheques of a bordero that have no compensation, with the same optional company
    // filter as getChequeTerceirosNaoCompensados.
    public List<ChequeTerceiros> getChequeTerceirosPeloBorderoNaoCompensados(Long bordero, Empresa empresa, final Short filtrarEmpresa) {
        CriteriaBuilder builder = criteriaBuilder(ChequeTerceiros.class);

        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList();

        Root fromChequeTerceiro = crit.from(ChequeTerceiros.class);
        Join jCompensacaoChequeTerceiros = fromChequeTerceiro.join("compensacaoChequeTerceiros", JoinType.LEFT);

        if (ToolMethods.isEquals(filtrarEmpresa, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            Join jEmpresa = fromChequeTerceiro.join("empresa", JoinType.INNER);
            exps.add(builder.equal(jEmpresa.get("identificador"), empresa.getIdentificador()));
        }

        crit.select(fromChequeTerceiro);

        // A second root adds BorderoChequeTerceirosMovBancario as a cross product, and the id
        // equality below ties each cheque to its movement rows. Without DISTINCT, a cheque linked
        // by several movement rows of the bordero appears once per row.
        Root fromBorderoChequeTerceirosMovBancario = crit.from(BorderoChequeTerceirosMovBancario.class);
        Join jChequeTerceiros = fromBorderoChequeTerceirosMovBancario.join("chequeTerceiros");
        Join jBorderoChequeTerceiros = fromBorderoChequeTerceirosMovBancario.join("borderoChequeTerceiros");

        exps.add(builder.equal(fromChequeTerceiro.get("identificador"), jChequeTerceiros.get("identificador")));
        exps.add(builder.isNull(jCompensacaoChequeTerceiros));
        exps.add(builder.equal(jBorderoChequeTerceiros.get("identificador"), bordero));

        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();
    }

}
