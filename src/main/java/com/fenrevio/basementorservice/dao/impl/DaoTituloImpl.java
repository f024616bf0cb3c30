/*
 * Runs lookups and totals over Titulo records and their related baixa, cobranca, cliente and
 * cooperado entities, plus one native update. It uses HQL strings, JPA criteria, Hibernate
 * Criteria and the AuxCriteriaBuilder, all obtained from the generic DAO base. Most methods filter
 * on provisao equal to the realized value (1) and on a pagRec code, then return one aggregate
 * (sum, count, max, average) or a list. No state is kept between calls: each method builds its
 * query, binds its parameters and executes it within the same call. Several methods append
 * optional clauses to the HQL text and later bind their parameters under the same test, so each
 * pair of checks must stay in step.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitTipoRet;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.TipoCooperado;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimento;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for Titulo entities with Long ids; query, criteria, sqlQuery, toList, get and
 * queryBuilder come from DaoGenericEntityImpl.
 */
@Repository
public class DaoTituloImpl extends DaoGenericEntityImpl<Titulo, Long> {

    /**
     * Sums valor over the person's realized titles of the given pagRec. SQL sum yields null, not
     * zero, when no title matches, so the returned Double can be null.
     */
    public Double findValorTotalTitulos(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select  sum(t.valor) as valorTotalTitulos  "
                + " from Titulo t "
                + " where  t.pessoa.identificador = :idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec");
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        q.setLong("idPessoa", idPessoa);
        return (Double) q.uniqueResult();
    }

    /**
     * Counts realized titles of the person whose cobranca situation has tipoCobranca PROTESTADA.
     * The inner joins drop titles with no carteiraCobranca, so those are never counted; count
     * returns 0 rather than null when nothing matches.
     */
    public Long findNumTitulosProtestados(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select count(*) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec and sc.tipoCobranca = :protestada ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("protestada", EnumConstSituacaoCobranca.PROTESTADA.getEnumId());
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        return (Long) q.uniqueResult();
    }

    /**
     * Same count as findNumTitulosProtestados, but for situations whose tipoCobranca is CARTORIO.
     */
    public Long findNumTitulosCartorio(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select count(*) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec and sc.tipoCobranca = :cartorio ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("cartorio", EnumConstSituacaoCobranca.CARTORIO.getEnumId());
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        return (Long) q.uniqueResult();
    }

    /**
     * Passes flag 0 to the three-argument overload, so payments made with the DEVOLUCAO form are
     * kept in the maximum.
     */
    public Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec pagRec) {
        return findMaiorAtrasoTitulo(idPessoa, pagRec, Short.valueOf((short) 0));
    }

    /**
     * Walks from GrupoDeBaixa through its formas and baixas to each title, and takes the largest
     * difference between the group's dataLiquidacao and the title's dataVencimento. Liquidated 10
     * units after the due date gives 10; an early liquidation gives a negative difference. When
     * flag is 1, rows paid with the DEVOLUCAO form are excluded; any other value keeps them.
     * Returns null when no row matches.
     */
    public Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec pagRec, Short desconsiderarTitulosDeDevolucao) {
        String hql = " select max(gb.dataLiquidacao - bt.titulo.dataVencimento) as maiorAtraso "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gf "
                + " inner join gf.baixaTitulo bt "
                + " inner join bt.titulo t "
                + " inner join t.pessoa p "
                + " where p.identificador = :idPessoa "
                + " and t.pagRec = :rec "
                + " and t.provisao = :realizado ";
        // This test and the one before binding must agree. Binding a name that is absent from the
        // HQL, or leaving a present name unbound, makes Hibernate fail.
        if (ToolMethods.isEquals(desconsiderarTitulosDeDevolucao, (short) 1)) {
            hql += " and gf.formaPagamento <> :formaDePagamentoDevolucao ";
        }
        Query q = query(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        if (ToolMethods.isEquals(desconsiderarTitulosDeDevolucao, (short) 1)) {
            q.setShort("formaDePagamentoDevolucao", EnumConstFormaPagamentoBaixaTitulo.DEVOLUCAO.getValue());
        }
        return (Double) q.uniqueResult();
    }

    /**
     * Passes flag 0 to the overload below, so DEVOLUCAO payments are included in the average.
     */
    public Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec pagRec) {
        return findAtrasoMedioTitulos(idPessoa, pagRec, Short.valueOf((short) 0));
    }

    /**
     * Averages the same liquidation-minus-due-date difference that findMaiorAtrasoTitulo
     * maximises, with the same optional DEVOLUCAO exclusion when flag is 1. The result is null
     * when no baixa row matches.
     */
    public Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec pagRec, Short desconsiderarTitulosDeDevolucao) {
        // Multiplying by 1.0 turns each date difference into a decimal before averaging.
        // Differences of 1 and 2 then average to 1.5 rather than to an integer.
        String hql = " select avg((gb.dataLiquidacao - bt.titulo.dataVencimento)*1.0) as maiorAtraso "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gf "
                + " inner join gf.baixaTitulo bt "
                + " inner join bt.titulo t "
                + " inner join t.pessoa p "
                + " where p.identificador = :idPessoa "
                + " and t.pagRec = :recebimento "
                + " and t.provisao = :realizado ";
        if (ToolMethods.isEquals(desconsiderarTitulosDeDevolucao, (short) 1)) {
            hql += " and gf.formaPagamento <> :formaDePagamentoDevolucao ";
        }
        Query q = query(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("recebimento", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        if (ToolMethods.isEquals(desconsiderarTitulosDeDevolucao, (short) 1)) {
            q.setShort("formaDePagamentoDevolucao", EnumConstFormaPagamentoBaixaTitulo.DEVOLUCAO.getValue());
        }
        return (Double) q.uniqueResult();
    }

    /**
     * Runs two counts over the same baixa join for the person and pagRec. The first counts rows
     * liquidated after the due date, the second counts all rows. It returns the first count as a
     * percentage of the second.
     */
    public Double findPercentualAtrasoTitulos(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select  count(bt.titulo.identificador) as quantidadeTituloAtrasados "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gf "
                + " inner join gf.baixaTitulo bt "
                + " inner join bt.titulo t "
                + " inner join t.pessoa p "
                + " where p.identificador = :idPessoa "
                + " and t.pagRec = :rec "
                + " and t.provisao = :realizado "
                + " and gb.dataLiquidacao > bt.titulo.dataVencimento ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        Long quantidadeTituloAtrasados = (Long) q.uniqueResult();

        Query q2 = query(" select  count(bt.titulo.identificador) as quantidadeTituloTotal "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gf "
                + " inner join gf.baixaTitulo bt "
                + " inner join bt.titulo t "
                + " inner join t.pessoa p "
                + " where p.identificador = :idPessoa "
                + " and t.pagRec = :rec "
                + "and t.provisao = :realizado ");
        q2.setLong("idPessoa", idPessoa);
        q2.setShort("rec", pagRec.value);
        q2.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        Long quantidadeTituloTotal = (Long) q2.uniqueResult();
        // Starts at 0.0 so that a person with no baixa rows gets 0 instead of a division by zero.
        // Example: 3 late rows out of 12 gives 3 * 100 / 12 = 25.0.
        Double porcentagem = 0.0;
        if (quantidadeTituloTotal != null && quantidadeTituloTotal > 0) {
            porcentagem = (quantidadeTituloAtrasados * 100d) / quantidadeTituloTotal;
        }
        return porcentagem;
    }

    /**
     * Fetches the single Titulo whose codigoAuxiliar equals the argument, using the base class
     * criteria helpers.
     */
    public Titulo getByCodigoAuxiliar(String codigoAuxiliar) {
        return toUnique(restrictions(criteria(), eq("codigoAuxiliar", codigoAuxiliar)));
    }

    /**
     * Latest dataEmissao among the person's realized titles whose cobranca situation is
     * PROTESTADA; null when there are none.
     */
    public Date findUltimaDataTituloProtesto(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select max(t.dataEmissao) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec and sc.tipoCobranca = :protestada ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("protestada", EnumConstSituacaoCobranca.PROTESTADA.getEnumId());
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        return (Date) q.uniqueResult();
    }

    /**
     * Latest dataEmissao among titles in the SUSTADO cobranca situation, with the same joins and
     * filters as the protesto variant.
     */
    public Date findUltimaDataTituloSustado(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select max(t.dataEmissao) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec and sc.tipoCobranca = :sustado ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("sustado", EnumConstSituacaoCobranca.SUSTADO.getEnumId());
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        return (Date) q.uniqueResult();
    }

    /**
     * Latest dataEmissao among titles in the CARTORIO cobranca situation; null when none match.
     */
    public Date findUltimaDataTituloCartorio(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select max(t.dataEmissao) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec and sc.tipoCobranca = :cartorio ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("cartorio", EnumConstSituacaoCobranca.CARTORIO.getEnumId());
        q.setShort("rec", pagRec.value);
        q.setShort("realizado", EnumConstTituloProvReal.REALIZADO.value);
        return (Date) q.uniqueResult();
    }

    /**
     * Lists titles priced through a cotacaoMoeda of the given moeda, emitted on or before
     * dataFinal, with saldo above zero and belonging to the company group. Titles already
     * referenced by any IntegracaoTaxaCambial item are excluded.
     */
    public List<Titulo> findTitulosComCotacaoOutraMoedaSemIntegracaoTaxaCambial(Long idGrupoEmpresa, Long idMoeda, Date dataFinal) {
        // The not-in subquery collects every titulo reachable from any IntegracaoTaxaCambial
        // through its itemIntegracao, across all groups and currencies.
        Query q = query("select t\n "
                + "from Titulo t\n"
                + "\tinner join t.cotacaoMoeda cm\n"
                + "\t\tinner join cm.moeda m\n"
                + " where (m.identificador = :idMoeda)\n"
                + " and (t.dataEmissao <= :dataFinal)\n"
                + " and t.valorSaldo > 0 and (t.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa)\n"
                + " and (\n"
                + "\tt not in\n"
                + "(\t" + "select i2.titulo\n"
                + "\tfrom IntegracaoTaxaCambial it2\n"
                + "\t\tinner join it2.itemIntegracao i2\n"
                + "\t\t\tinner join i2.titulo\n"
                + "))");
        q.setLong("idMoeda", idMoeda);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        // setDate binds with Hibernate's DATE type, so only the calendar day of dataFinal takes
        // part in the comparison.
        q.setDate("dataFinal", dataFinal);
        return toList(q);
    }

    /**
     * Remaining balance of the person's antecipado titles. It sums valor minus the total of their
     * BaixaTituloAntecipado rows, counting only titles not yet fully covered.
     */
    public Double findSaldoTitulosAntecipado(Long idPessoa, EnumConstTituloPagRec pagRec) {
        // The correlated subquery keeps only titles whose valor exceeds the sum of their
        // BaixaTituloAntecipado values. Because of this, each term added in the loop is positive.
        // Coalesce turns the sum for a title with no baixas into 0.
        String hql = "select distinct t.identificador as ID_TITULO, t.valor as VALOR from Titulo t inner join t.pessoa p where t.antecipado = 1 AND t.provisao = :provisao  AND t.pagRec = :pagRec AND p.identificador = :idPessoa AND t.valor > (select coalesce(sum(b.valor),0) from BaixaTituloAntecipado b where b.titulo = t)";
        Query q = query(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("pagRec", pagRec.value);
        q.setShort("provisao", (short) 1);
        // Turns each row into a map keyed by the select aliases, which is why the loop reads
        // ID_TITULO and VALOR.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> titulos = q.list();

        Double valorTitulos = 0d;

        // Runs one extra query per title to sum its baixas again. Example: valor 500 with baixas
        // of 120 and 80 adds 500 - 200 = 300. An empty list returns 0.0.
        for (HashMap h : titulos) {
            Long idTitulo = (Long) h.get("ID_TITULO");
            Double valor = (Double) h.get("VALOR");

            hql = " select coalesce(sum(b.valor),0) "
                    + " from BaixaTituloAntecipado b "
                    + " where b.titulo.identificador = :idTitulo";
            q = query(hql);
            q.setLong("idTitulo", idTitulo);
            Double vrBaixa = (Double) q.uniqueResult();
            valorTitulos += (valor - vrBaixa);
        }
        return valorTitulos;
    }

    /**
     * Sums valor of the person's realized antecipado titles for the pagRec. Coalesce makes the
     * result 0 instead of null when none match.
     */
    public Double findValorTotalTitulosAntecipados(Long idPessoa, EnumConstTituloPagRec pagRec) {
        Query q = query(" select coalesce(sum(t.valor),0) "
                + " from Titulo t "
                + " where t.pessoa.identificador = :idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :pag "
                + " and t.antecipado = :antecipado ");
        q.setShort("pag", pagRec.value);
        q.setShort("realizado", (short) 1);
        q.setShort("antecipado", (short) 1);
        q.setLong("idPessoa", idPessoa);
        return (Double) q.uniqueResult();
    }

    /**
     * Delegates by identifier; a null titulo throws NullPointerException here.
     */
    public List<BaixaTitulo> findBaixasPorTitulo(Titulo titulo) {
        return findBaixasPorTitulo(titulo.getIdentificador());
    }

    /**
     * Lists the distinct BaixaTitulo rows attached to the title id. The list is empty when the
     * title has none.
     */
    public List<BaixaTitulo> findBaixasPorTitulo(Long idTitulo) {
        Query q = query("select distinct b from BaixaTitulo b "
                + " where b.titulo.identificador = :idTitulo");
        q.setLong("idTitulo", idTitulo);
        return q.list();
    }

    /**
     * Realized titles of a pagRec with saldo above zero whose emission and due dates both fall
     * inside the given inclusive ranges. tipoDoc and meioPagamento narrow the list only when
     * non-null. All four dates are required because their between clauses are always present.
     */
    public List<Titulo> findTitulosPorDataEmissaoAndVencimentoAndMeioPagAndTipoDocAndPagRec(
            Date dataEmissaoInicial, Date dataEmissaoFinal,
            Date dataVencInicial, Date dataVencFinal,
            Short pagRec, MeioPagamento meioPagamento, TipoDoc tipoDoc) {

        String hql = " select distinct t "
                + " from Titulo t "
                + " where t.provisao = :realizado "
                + " and t.pagRec = :pagRec "
                + " and t.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal"
                + " and t.dataVencimento between :dataVencInicial and :dataVencFinal and t.valorSaldo > 0";

        // Each optional clause added here is bound further down under the same null test; the two
        // must change together.
        if (tipoDoc != null) {
            hql += " and t.tipoDoc = :tipoDoc";
        }

        if (meioPagamento != null) {
            hql += " and t.meioPagamento = :meioPagamento";
        }

        Query q = query(hql);
        // pagRec is unboxed to a short here, so a null pagRec throws NullPointerException.
        q.setShort("pagRec", pagRec);
        q.setShort("realizado", (short) 1);

        if (meioPagamento != null) {
            q.setEntity("meioPagamento", meioPagamento);
        }

        if (tipoDoc != null) {
            q.setEntity("tipoDoc", tipoDoc);
        }

        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setDate("dataVencInicial", dataVencInicial);
        q.setDate("dataVencFinal", dataVencFinal);
        return q.list();
    }

    /**
     * Payable titles (pagRec 0, provisao 1) that appear in no LiberacaoTitulos. Each of the four
     * filters applies only when its flag is 1.
     */
    public List findTitulosNaoLiberados(
            Short filtrarDataCad,
            Date dataCadInicial,
            Date dataCadFinal,
            Short filtrarDataVenc,
            Date dataVencInicial,
            Date dataVencFinal,
            Short filtrarFornecedor,
            Long pessoaFornIdentificador,
            Short filtrarEmpresa,
            Long empresaIdentificador) {
        // The right joins keep every title even when no liberacao item points to it, and "l is
        // null" keeps only those without one. Each "(:flag != 1 or ...)" clause lets one fixed
        // query serve every combination of filters. Because of that, every parameter is bound even
        // when its filter is off.
        String hql = "select distinct t " +
                     "from LiberacaoTitulos l " +
                     "right join l.itemLiberacao item " +
                     "right join item.titulo t  " +
                     "inner join t.pessoa p   " +
                     "where t.provisao = :realizado " +
                     "and t.pagRec = :pagamento " +
                     "and l is null " +
                     "and (:pescData != 1 or t.dataVencimento between :dataInicial and :dataFinal) " +
                     "and (:pescForn != 1 or p.identificador = :idPessoa) " +
                     "and (:pescEmpresa != 1 or t.empresa.identificador = :idEmpresa) " +
                     "and (:pescDataCadastro != 1 or t.dataCadastro between :dataCadastroInicial and :dataCadastroFinal)";

        Query q = query(hql);
        // The explicit LONG type allows a null pessoa or empresa id to be bound when that filter
        // is off.
        q.setParameter("idPessoa", pessoaFornIdentificador, StandardBasicTypes.LONG);
        q.setParameter("idEmpresa", empresaIdentificador, StandardBasicTypes.LONG);
        // The date bounds pass through ToolDate.dataPrimHora and dataUltHora before binding, and
        // they are bound even when their filter flag is not 1.
        q.setDate("dataInicial", ToolDate.dataPrimHora(dataVencInicial));
        q.setDate("dataFinal", ToolDate.dataUltHora(dataVencFinal));
        q.setDate("dataCadastroInicial", ToolDate.dataPrimHora(dataCadInicial));
        q.setTimestamp("dataCadastroFinal", ToolDate.dataUltHora(dataCadFinal));
        // Each flag is unboxed, so a null flag throws NullPointerException; only the value 1
        // enables a filter.
        q.setInteger("pescData", filtrarDataVenc.shortValue());
        q.setInteger("pescForn", filtrarFornecedor.shortValue());
        q.setInteger("pescEmpresa", filtrarEmpresa.shortValue());
        q.setInteger("pescDataCadastro", filtrarDataCad.shortValue());
        q.setInteger("realizado", 1);
        q.setInteger("pagamento", 0);
        return q.list();
    }

    /**
     * Returns the payable realized title with this id only if no LiberacaoTitulos covers it and
     * its saldo is above zero; otherwise returns null.
     */
    public Titulo findTituloNaoLiberado(Long idTitulo) {
        String hql = "select distinct t " +
                     "from LiberacaoTitulos l " +
                     "right join l.itemLiberacao item " +
                     "right join item.titulo t  " +
                     "inner join t.pessoa p   " +
                     "where t.provisao = :realizado " +
                     "and t.pagRec = :pagamento " +
                     "and l is null " +
                     "and t.identificador = :idTitulo " +
                     "and t.valorSaldo > 0";

        Query q = query(hql);
        q.setLong("idTitulo", idTitulo);
        q.setInteger("realizado", 1);
        q.setInteger("pagamento", 0);
        // Caps the result at one row, so uniqueResult returns that row or null.
        q.setMaxResults(1);
        return (Titulo) q.uniqueResult();
    }

    /**
     * Sums valorSaldo of realized receivable titles (pagRec 1) with positive saldo, for any person
     * linked to the cliente through a UnidadeFatCliente.
     */
    public Double findSomatorioValorTotalTitulos(Cliente cliente) {
        String hql = "SELECT SUM(t.valorSaldo) FROM Titulo t WHERE EXISTS ( SELECT u.pessoa FROM UnidadeFatCliente u  WHERE u.cliente = :cliente AND u.pessoa = t.pessoa) AND t.pagRec = :recebimento AND t.valorSaldo > 0d AND t.provisao = 1";
        Query q = query(hql);
        q.setEntity("cliente", cliente);
        q.setInteger("recebimento", 1);
        Double valorSaldo = (Double) q.uniqueResult();
        // An empty sum comes back null and is turned into 0.0, so callers always receive a number.
        if (ToolMethods.isEquals(valorSaldo, null)) {
            valorSaldo = 0.0;
        }
        return valorSaldo;
    }

    /**
     * Total valor of realized receivable titles for the pessoa with this cnpj, emitted within the
     * inclusive date range. Returns 0.0 when none match.
     */
    public Double findTotalCompraPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        String hql = "select sum(t.valor) \n"
                + "from Titulo t \n"
                + "where t.pessoa.complemento.cnpj = :cnpj \n"
                + "and (t.dataEmissao between :dataInicial and :dataFinal )\n"
                + "and t.pagRec = :recebimento\n"
                + "and t.provisao = :realizado";
        Query q = query(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setString("cnpj", cnpj);
        Double valorSaldo = (Double) q.uniqueResult();
        if (ToolMethods.isEquals(valorSaldo, null)) {
            valorSaldo = 0.0;
        }
        return valorSaldo;
    }

    /**
     * Sums valor minus valorSaldo over realized receivable titles of the cnpj that still have a
     * positive saldo and have a compensation liquidated inside the range. Example: valor 1000 with
     * saldo 400 adds 600 for each joined row.
     */
    public Double findTotalPagoPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        String hql = "select \n"
                + "sum(t.valor - t.valorSaldo) \n"
                + "from Titulo t\n"
                + "     inner join BaixaTitulo b on (b.titulo = t)\n"
                + "        inner join b.grupoDeBaixaFormas gb\n"
                + "             inner join gb.grupoBaixaCompensacao gbc\n"
                + "where (t.pessoa.complemento.cnpj = :cnpj) \n"
                + "and (gbc.dataLiquidacao between :dataInicial and :dataFinal )\n"
                + "and (t.pagRec = :recebimento)\n"
                + "and (t.provisao = :realizado)\n"
                + "and (t.valorSaldo > 0)";
        Query q = query(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setString("cnpj", cnpj);
        Double valorSaldo = (Double) q.uniqueResult();
        if (ToolMethods.isEquals(valorSaldo, null)) {
            valorSaldo = 0.0;
        }
        return valorSaldo;
    }

    /**
     * Sums the full valor, not the saldo, of realized receivable titles of the cnpj due within the
     * range, whether or not they are already settled. Returns 0.0 when none match.
     */
    public Double findTotalAVencerPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        String hql = "select sum (t.valor) \n"
                + "from Titulo t \n"
                + "where t.pessoa.complemento.cnpj = :cnpj\n"
                + "and (t.dataVencimento between :dataInicial and :dataFinal )\n"
                + "and (t.pagRec = :recebimento) \n"
                + "and (t.provisao = :realizado)";
        Query q = query(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setString("cnpj", cnpj);
        Double valorSaldo = (Double) q.uniqueResult();
        if (ToolMethods.isEquals(valorSaldo, null)) {
            valorSaldo = 0.0;
        }
        return valorSaldo;
    }

    /**
     * Sums the full valor of realized receivable titles of the cnpj due strictly before
     * dataInicial that still have a positive saldo. A title due on dataInicial itself is not
     * counted.
     */
    public Double findTotalVencidoPorPessoa(Date dataInicial, String cnpj) {
        String hql = "select sum (t.valor) \n"
                + "from Titulo t \n"
                + "where t.pessoa.complemento.cnpj = :cnpj\n"
                + "and (t.dataVencimento < :dataInicial)\n"
                + "and (t.pagRec = :recebimento)\n"
                + "and (t.provisao = :realizado)\n"
                + "and (t.valorSaldo > 0)";
        Query q = query(hql);
        q.setDate("dataInicial", dataInicial);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setString("cnpj", cnpj);
        Double valorSaldo = (Double) q.uniqueResult();
        if (ToolMethods.isEquals(valorSaldo, null)) {
            valorSaldo = 0.0;
        }
        return valorSaldo;
    }

    /**
     * Realized titles with positive saldo, due inside the range, owned by a person whose Cliente
     * has a Cooperado of the given tipoCooperado. Built with the JPA criteria API.
     */
    public List<Titulo> findTitulosCooperados(Date dataVencimentoInicial, Date dataVencimentoFinal,
            TipoCooperado tipoCooperado, Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos) {
        CriteriaBuilder qb = criteriaBuilder();
        CriteriaQuery<Titulo> criteria = qb.createQuery(getEntityClass());
        Root<Titulo> rootTitulo = criteria.from(Titulo.class);
        // The three roots form a cross product, which the equality predicates below narrow to
        // matching titulo, cliente and cooperado triples.
        Root<Cliente> rootClient = criteria.from(Cliente.class);
        Root<Cooperado> rootCooperado = criteria.from(Cooperado.class);

        rootTitulo.alias("titulo");
        rootClient.alias("cliente");
        criteria.select(rootTitulo);
        List<Predicate> preds = TMethods.toList(
                qb.equal(rootTitulo.get("provisao"), (short) 1),
                qb.between((Expression) rootTitulo.get("dataVencimento"), dataVencimentoInicial, dataVencimentoFinal),
                qb.equal(rootTitulo.get("pessoa"), rootClient.get("pessoa")),
                qb.equal(rootCooperado.get("cliente"), rootClient),
                qb.equal(rootCooperado.get("tipoCooperado"), tipoCooperado),
                qb.greaterThan((Expression) rootTitulo.get("valorSaldo"), (double) 0));
        // The emission range is applied only when both ends are given; a single date is ignored.
        if (dataEmissaoInicial != null && dataEmissaoFinal != null) {
            preds.add(qb.between((Expression) rootTitulo.get("dataEmissao"), dataEmissaoInicial, dataEmissaoFinal));
        }
        // Restricts meioPagamento to the list only when TMethods.isWithData accepts it; otherwise
        // every meio is allowed.
        if (TMethods.isWithData(meiosPagamentos)) {
            preds.add(qb.in(rootTitulo.get("meioPagamento")).getExpression().in(meiosPagamentos));
        }
        criteria.where(preds.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(criteria).getResultList();
    }

    /**
     * Realized titles with positive saldo due in the range, owned by a Cliente that has no
     * Cooperado. They are narrowed by either the person category or a classification, plus
     * optional meio, emission-range and unidade filters.
     */
    public List<Titulo> findTitulosCliente(
            Date dataVencimentoInicial,
            Date dataVencimentoFinal,
            ClassificacaoClientes classificacaoClientes,
            Date dataEmissaoInicial,
            Date dataEmissaoFinal,
            List<MeioPagamento> meiosPagamentos,
            UnidadeFatCliente unidadeFatCliente,
            CategoriaPessoa categoriaPessoa,
            Short tipoCliente,
            Short utilizarClassificacaoTitulo) {
        // The left join to Cooperado combined with "coop is null" keeps only clients with no
        // cooperado row. The inner join on meioPagamento drops titles that have no meio.
        String hql = " select distinct titulo "
                + " from Titulo titulo "
                + " inner join titulo.meioPagamento m "
                + " inner join Cliente cliente "
                + " on(cliente.pessoa = titulo.pessoa)"
                + " inner join cliente.faturamento clienteFat"
                + " left join Cooperado coop on(coop.cliente = cliente)"
                + " where "
                + " titulo.provisao = :realizado "
                + " and "
                + " titulo.dataVencimento between :dataInicial and :dataFinal "
                + " and "
                + " titulo.valorSaldo > 0 "
                + " and coop is null";
        if (TMethods.isWithData(meiosPagamentos)) {
            hql += " and m in(:meiosPagamento)";
        }
        // How the classification is chosen. If utilizarClassificacaoTitulo is 1,
        // titulo.classificacaoPessoa is compared. Otherwise, when tipoCliente is not 1,
        // cliente.classificacaoClientes is compared. When tipoCliente is 1 and the flag is not 1,
        // no classification clause is added at all.
        if(ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)) {
            hql += " and titulo.classificacaoPessoa = :classificacao";
        }
        if (ToolMethods.isEquals(tipoCliente, (short) 1)) {
            hql += " and clienteFat.categoriaPessoa = :categoria";
        } else if(!ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)){
            hql += " and cliente.classificacaoClientes = :classificacao";
        } 
        if (dataEmissaoInicial != null && dataEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }
        if (unidadeFatCliente != null){
            hql += " and titulo.pessoa = :pessoa";
        }
        Query q = query(hql);
        // Binding follows the clauses above. :classificacao is bound exactly when one
        // classification clause was added, and :categoria only when tipoCliente is 1.
        if (ToolMethods.isEquals(tipoCliente, (short) 1)) {
            q.setParameter("categoria", categoriaPessoa);
            if (ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)) {
                q.setParameter("classificacao", classificacaoClientes);
            }
        } else {
            q.setParameter("classificacao", classificacaoClientes);
        } 
        q.setParameter("realizado", (short) 1);
        q.setDate("dataInicial", dataVencimentoInicial);
        q.setDate("dataFinal", dataVencimentoFinal);
        if (TMethods.isWithData(meiosPagamentos)) {
            q.setParameter("meiosPagamento", meiosPagamentos);
        }
        if (dataEmissaoInicial != null && dataEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", dataEmissaoInicial);
            q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        }
        // A non-null unidadeFatCliente restricts the titles to its pessoa.
        if (unidadeFatCliente != null){
            q.setParameter("pessoa", unidadeFatCliente.getPessoa());
        }
        return q.list();
    }

    /**
     * Same cooperado query as findTitulosCooperados, except titles must be due strictly before
     * periodoInicial, which selects the still-open titles from earlier periods.
     */
    public List<Titulo> titulosAbertoMesesAnterioresCooperado(TipoCooperado tipoCooperado,
            Date periodoInicial, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos) {

        CriteriaBuilder qb = criteriaBuilder();
        CriteriaQuery<Titulo> criteria = qb.createQuery(getEntityClass());
        Root<Titulo> rootTitulo = criteria.from(Titulo.class);
        Root<Cliente> rootClient = criteria.from(Cliente.class);
        Root<Cooperado> rootCooperado = criteria.from(Cooperado.class);

        rootTitulo.alias("titulo");
        rootClient.alias("cliente");
        criteria.select(rootTitulo);
        List<Predicate> preds = TMethods.toList(
                qb.equal(rootTitulo.get("provisao"), (short) 1),
                qb.lessThan((Expression) rootTitulo.get("dataVencimento"), periodoInicial),
                qb.equal(rootTitulo.get("pessoa"), rootClient.get("pessoa")),
                qb.equal(rootCooperado.get("cliente"), rootClient),
                qb.equal(rootCooperado.get("tipoCooperado"), tipoCooperado),
                qb.greaterThan((Expression) rootTitulo.get("valorSaldo"), (double) 0));
        // The emission range applies only when both ends are non-null.
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            preds.add(qb.between((Expression) rootTitulo.get("dataEmissao"), periodoEmissaoInicial, periodoEmissaoFinal));
        }
        if (TMethods.isWithData(meiosPagamentos)) {
            preds.add(qb.in(rootTitulo.get("meioPagamento")).getExpression().in(meiosPagamentos));
        }
        criteria.where(preds.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(criteria).getResultList();
    }

    /**
     * Client counterpart of the cooperado query: open realized titles due strictly before
     * dataVencimentoInicial, for clients without a Cooperado. It uses the same category and
     * classification rules as findTitulosCliente but has no unidade filter.
     */
    public List<Titulo> titulosAbertoMesesAnterioresCliente(ClassificacaoClientes classificacaoClientes, Date dataVencimentoInicial,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos,
            CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {
        String hql = " select distinct titulo "
                + " from Titulo titulo "
                + " inner join titulo.meioPagamento m"
                + " inner join Cliente cliente "
                + " on(cliente.pessoa = titulo.pessoa)"
                + " inner join cliente.faturamento clienteFat"
                + " left join Cooperado coop on(coop.cliente = cliente)"
                + " where "
                + " titulo.provisao = :realizado "
                + " and "
                + " titulo.dataVencimento < :dataVencimento "
                + " and "
                + " titulo.valorSaldo > 0 "
                + " and coop is null";
        if (TMethods.isWithData(meiosPagamentos)) {
            hql += " and m in(:meiosPagamento)";
        }
        if(ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)) {
            hql += " and titulo.classificacaoPessoa = :classificacao";
        }
        // When tipoCliente is not 1, cliente.classificacaoClientes is compared only if the title
        // classification was not already used. This keeps :classificacao to at most one clause.
        if (ToolMethods.isEquals(tipoCliente, (short) 1)) {
            hql += " and clienteFat.categoriaPessoa = :categoria";
        } else {
            if (!ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)) {
                hql += " and cliente.classificacaoClientes = :classificacao";
            }
        
        }
        if (dataEmissaoInicial != null && dataEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }
        Query q = query(hql);
        // Binding mirrors the clause choices above; with tipoCliente 1 and the flag not 1,
        // :classificacao does not occur and is left unbound.
        if (ToolMethods.isEquals(tipoCliente, (short) 1)) {
            q.setParameter("categoria", categoriaPessoa);
            if (ToolMethods.isEquals(utilizarClassificacaoTitulo, (short) 1)) {
                q.setParameter("classificacao", classificacaoClientes);
            }
        } else {
            q.setParameter("classificacao", classificacaoClientes);
        } 
        q.setParameter("realizado", (short) 1);
        q.setDate("dataVencimento", dataVencimentoInicial);
        if (TMethods.isWithData(meiosPagamentos)) {
            q.setParameter("meiosPagamento", meiosPagamentos);
        }
        if (dataEmissaoInicial != null && dataEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", dataEmissaoInicial);
            q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        }
        return q.list();
    }

    /**
     * Returns the first title whose adiantamentoViagemFechamento identificador equals that of vo,
     * or null when none matches.
     */
    public Titulo findTituloFechamentoAdiantamentoViagem(FechamentoAdiantamentoViagem vo) {
        Criteria criteria = criteria();
        criteria.add(eq("adiantamentoViagemFechamento.identificador", vo.getIdentificador()));
        criteria.setMaxResults(1);
        return (Titulo) criteria.uniqueResult();
    }

    /**
     * Native SQL update of the carteira column on table titulo for one id. It does not go through
     * the entity, so Titulo instances already loaded in the session keep their old
     * carteiraCobranca.
     */
    public void updateTituloCarteiraCobrancao(Long idTitulo, Long idCarteira) {
        sqlQuery("UPDATE titulo t SET t.id_carteira_cobranca = :idCarteira WHERE t.id_titulo = :idTitulo")
                .setParameter("idTitulo", idTitulo)
                .setParameter("idCarteira", idCarteira)
                .executeUpdate();
    }

    /**
     * Finds the highest Titulo identificador for the person, then loads that entity. It returns
     * null when the person has no titles, because no maximum exists then.
     */
    public Titulo findUltimoTituloPessoa(Long idPessoa) {
        AuxCriteriaBuilder<Long> aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        aux.equal(jPessoa, "identificador", idPessoa);
        aux.max(AuxCriteriaBuilder.pair("identificador", "identificador"));
        Long idTitulo = aux.getUniqueResult();
        if (TMethods.isWithData(idTitulo)) {
            return get(idTitulo);
        }
        return null;
    }

    /**
     * Builds one DTORecebimento per receivable title matching the filter. It reads ten selected
     * columns instead of loading full entities.
     */
    public List<DTORecebimento> getInfoTitulos(DTOFiltroCentralRecebimento filter) {
        AuxCriteriaBuilder builder = queryBuilder();
        // Left joins keep titles without pessoa, carteira, meio or workspace; the matching DTO
        // fields come back null.
        Join pessoa = builder.joinLeft("pessoa");
        Join carteiraCobranca = builder.joinLeft("carteiraCobranca");
        Join meioPagamento = builder.joinLeft("meioPagamento");
        Join workspace = carteiraCobranca.join("workspaceBanco", JoinType.LEFT);
        // The status filter (open means saldo above 0, liquidated means saldo 0) applies only when
        // both due dates are present. Without them, status is ignored.
        if (ToolMethods.isNotNull(filter.getDataVencimentoInicial()) && ToolMethods.isNotNull(filter.getDataVencimentoFinal())) {
            builder.between("dataVencimento", filter.getDataVencimentoInicial(), filter.getDataVencimentoFinal());
            if (ToolMethods.isEquals(filter.getStatus(), EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO.getEnumId())) {
                builder.gt("valorSaldo", 0d);
            } else if (ToolMethods.isEquals(filter.getStatus(), EnumConstSaldoTitTipoRet.TIPO_SALDO_LIQUIDADOS.getEnumId())) {
                builder.equal("valorSaldo", 0d);
            }
        }
        if (ToolMethods.isNotNull(filter.getCarteiraCobrancaIdentificador())) {
            builder.equal(carteiraCobranca, "identificador", filter.getCarteiraCobrancaIdentificador());
        }
        if (ToolMethods.isNotNull(filter.getClassificacaoPessoaIdentificador())) {
            // The classificacaoPessoa join is added only when filtering by it.
            Join classificacao = builder.join("classificacaoPessoa");
            builder.equal(classificacao, "identificador", filter.getClassificacaoPessoaIdentificador());
        }
        if (ToolMethods.isNotNull(filter.getPessoaIdentificador())) {
            builder.equal(pessoa, "identificador", filter.getPessoaIdentificador());
        }
        if (ToolMethods.isNotNull(filter.getMeioPagamentoIdentificador())) {
            builder.equal(meioPagamento, "identificador", filter.getMeioPagamentoIdentificador());
        }
        // Restricts the results to receivable titles via the RECEBIMENTO value of
        // EnumConstTipoTitulo.
        builder.equal("pagRec", Short.valueOf(EnumConstTipoTitulo.RECEBIMENTO.getValue()));
        // The select calls fix the column order of each Object[]: title id, due date, valor,
        // saldo, pessoa id, pessoa nome, carteira nome, meio id, meio descricao, workspace
        // descricao. The loop below reads them in this order.
        builder.select("identificador", "dataVencimento", "valor", "valorSaldo");
        builder.select(pessoa, "identificador", "nome");
        builder.select(carteiraCobranca, "nome");
        builder.select(meioPagamento, "identificador", "descricao");
        builder.select(workspace, "descricao");
        List<Object[]> data = builder.getResult();
        List<DTORecebimento> ret = new LinkedList<>();
        for (Object[] obj : data) {
            // The index advances once per column, so adding or reordering a select above requires
            // the same change here, or the casts will fail.
            int i = 0;
            DTORecebimento dto = new DTORecebimento();
            dto.setIdentificador((Long) obj[i++]);
            dto.setDataVencimento((Date) obj[i++]);
            dto.setValor((Double) obj[i++]);
            dto.setValorSaldo((Double) obj[i++]);
            dto.setPessoaIdentificador((Long) obj[i++]);
            dto.setPessoa((String) obj[i++]);
            dto.setCarteiraCobranca((String) obj[i++]);
            dto.setMeioPagamentoIdentificador((Long) obj[i++]);
            dto.setMeioPagamento((String) obj[i++]);
            dto.setWorkspaceBanco((String) obj[i++]);
            ret.add(dto);
        }
        return ret;
    }
}
