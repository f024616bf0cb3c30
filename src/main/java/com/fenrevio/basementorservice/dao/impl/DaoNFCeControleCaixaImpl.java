/*
 * Queries NFCeControleCaixa records and the fiscal documents and pre-abastecimentos tied to them.
 * Controles are found by sync serial or by closing-date range, through Criteria built on the
 * inherited helpers. The grouped HQL queries take one or more controles and sum the payments or
 * taxes of their NFCe and NFe, leaving out every status in
 * EnumConstNFeStatus.getStatusNFeAnuladas. Their rows are read through toGenMapList under
 * GenMapResumoVendas or GenMapResumoImpostosNFCe keys. The class has no fields, so each method
 * builds and runs its own query independently.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.ConstantsTipoPreAbastecimento;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoImpostosNFCe;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoVendas;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeControleCaixaImpl extends DaoGenericEntityImpl<NFCeControleCaixa, Long> {

    /**
     * Matches on serialForSinc through the generic toUnique, so the serial is expected to identify
     * one controle.
     */
    public NFCeControleCaixa getBySerialForSinc(String serialForSinc) {
        return super.toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }


    /**
     * Sums NFCe payment values (valorLiquido) for the given controles, one row per distinct
     * combination of meio de pagamento, client categoria and client classificação. The client
     * chain is left-joined, so NFCe without a client come back with null category and
     * classification and share one group. For example, two active payments of 10 and 15 with the
     * same meio on NFCe without a client give one row with 25 and nulls in both client columns.
     */
    public List<GenericMapValues<GenMapResumoVendas>> getValoresAgrupadosPorMeioPagamentoNFCe(NFCeControleCaixa... controles) {
        List<Integer> status = new LinkedList<Integer>();
        // Collects the integer codes of the annulled statuses; notes in any of them are excluded
        // from the sums.
        EnumConstNFeStatus.getStatusNFeAnuladas().forEach(s -> status.add(s.getValue()));
        List<Long> identificadores = new LinkedList<Long>();
        // Every controle must be non-null because its identificador is read; calling with no
        // arguments leaves the in-list empty.
        for (NFCeControleCaixa s : controles) {
            identificadores.add(s.getIdentificador());
        }
        // Payments reach the controle through their NFCe, and the category comes from the client's
        // faturamento rather than from the note.
        String query
                = "select "
                + "sum(p.valorLiquido) as " + GenMapResumoVendas.VALOR_LIQUIDO + " , "
                + "m.identificador as " + GenMapResumoVendas.ID_MEIO_PAGAMENTO + " , "
                + "cp.identificador as " + GenMapResumoVendas.CATEGORIA_PESSOA + " , "
                + "cla.identificador as " + GenMapResumoVendas.CLASSIFICACAO_PESSOA + " "
                + "from NFCePagamento p "
                + " inner join p.meioPagamento m "
                + "inner join p.nfce n "
                + "inner join n.nfCeControleCaixa cc "
                + "left join n.unidadeFatCliente u "
                + "left join u.cliente c "
                + "left join c.faturamento f "
                + "left join f.categoriaPessoa cp "
                + "left join c.classificacaoClientes cla "
                + "where cc.identificador in(:controleCaixa) "
                + " and n.status not in(:status) "
                + "and p.status = :ativo "
                + "group by m.identificador,cp.identificador,cla.identificador";
        Query q = query(query);
        q.setParameterList("controleCaixa", identificadores);
        q.setParameterList("status", status);
        // Only payments with status 1 count toward the totals; payments with any other status are
        // dropped.
        q.setShort("ativo", (short) 1);
        // The select aliases are the GenMapResumoVendas constants, so each row is read back under
        // those keys.
        return toGenMapList(q, GenMapResumoVendas.class);
    }

    /**
     * Same grouping as the NFCe payment summary, but over NFe payments
     * (InfPagamentoNfPropria.valor) of the given controles, with no payment-status filter. Only
     * notes whose natureza de operação has contabilizarPorIntegracao equal to 0 are summed.
     */
    public List<GenericMapValues<GenMapResumoVendas>> getValoresAgrupadosPorMeioPagamentoNFe(NFCeControleCaixa... controles) {
        List<Short> status = new LinkedList<Short>();
        // Status codes are narrowed to short before binding, whereas the NFCe variant binds them
        // as Integer.
        EnumConstNFeStatus.getStatusNFeAnuladas().forEach(s -> status.add(s.getValue().shortValue()));
        List<Long> identificadores = new LinkedList<Long>();
        for (NFCeControleCaixa s : controles) {
            identificadores.add(s.getIdentificador());
        }
        // The join path mirrors the NFCe query but goes through notaFiscalPropria and its
        // nfceControleCaixa property, spelled differently from the NFCe nfCeControleCaixa.
        String query
                = "select"
                + " sum(p.valor) as " + GenMapResumoVendas.VALOR_LIQUIDO + " , "
                + "m.identificador as " + GenMapResumoVendas.ID_MEIO_PAGAMENTO + " , "
                + "cp.identificador as " + GenMapResumoVendas.CATEGORIA_PESSOA + " , "
                + "cla.identificador as " + GenMapResumoVendas.CLASSIFICACAO_PESSOA + " "
                + "from InfPagamentoNfPropria p "
                + " inner join p.meioPagamento m "
                + "inner join p.notaFiscalPropria n "
                + "inner join n.nfceControleCaixa cc "
                + "left join n.unidadeFatCliente u "
                + "left join u.cliente c "
                + "left join c.faturamento f "
                + "left join f.categoriaPessoa cp "
                + "left join c.classificacaoClientes cla "
                + "where cc.identificador in(:controleCaixa) "
                + " and n.status not in(:status) "
                + "and n.naturezaOperacao.contabilizarPorIntegracao = :nao "
                + "group by m.identificador,cp.identificador,cla.identificador ";
        Query q = query(query);
        q.setParameterList("controleCaixa", identificadores);
        q.setParameterList("status", status);
        q.setShort("nao", (short) 0);
        return toGenMapList(q, GenMapResumoVendas.class);
    }

    /**
     * Sums NFe taxes item by item across the controles' notes: ICMS, COFINS, PIS, IPI and IRRF
     * from each item's livro fiscal row, and CBS and IBS from the item's own tax records. Category
     * and classification are taken from the note itself, not from the client, and rows are grouped
     * only by those two. Since CBS and IBS are left-joined and SQL sum skips nulls, an item
     * without those records still adds its other taxes.
     */
    public List<GenericMapValues<GenMapResumoImpostosNFCe>> getValoresImpostosNFe(NFCeControleCaixa... controles) {
        List<Short> status = new LinkedList<>();
        // Annulled statuses are narrowed to short, as in the NFe payment query.
        for (EnumConstNFeStatus s : EnumConstNFeStatus.getStatusNFeAnuladas()) {
            status.add(s.getValue().shortValue());
        }
        List<Long> identificadores = new LinkedList<>();
        for (NFCeControleCaixa s : controles) {
            identificadores.add(s.getIdentificador());
        }
        String query
                = "select sum(il.vrIcms) as " + GenMapResumoImpostosNFCe.VALOR_ICMS
                + " , sum(il.vrCofins) as " + GenMapResumoImpostosNFCe.VALOR_COFINS
                + " , sum(il.vrPis) as " + GenMapResumoImpostosNFCe.VALOR_PIS
                + " , sum(il.vrIpiIndustria) as " + GenMapResumoImpostosNFCe.VALOR_IPI
                + " , sum(il.vrIrrf) as " + GenMapResumoImpostosNFCe.VALOR_IRRF
                + " , sum(cbs.valorCBS) as " + GenMapResumoImpostosNFCe.VALOR_CBS
                + " , sum(ibs.valorIBSMun) as " + GenMapResumoImpostosNFCe.VALOR_IBS_MUN
                + " , sum(ibs.valorIBSUF) as " + GenMapResumoImpostosNFCe.VALOR_IBS_UF
                + " , cp.identificador as " + GenMapResumoImpostosNFCe.ID_CATEGORIA
                + " , cl.identificador as " + GenMapResumoImpostosNFCe.ID_CLASSIFICACAO + " "
                + "from NotaFiscalPropria n "
                + " inner join n.nfceControleCaixa cc "
                + "inner join n.itensNotaPropria i "
                + "inner join n.naturezaOperacao nt "
                + "inner join i.itemNotaLivroFiscal il "
                + "left join i.impostoCBS cbs "
                + "left join i.impostoIBS ibs "
                + "left join n.unidadeFatCliente u "
                + "left join u.cliente c "
                + "left join c.faturamento f "
                + "left join n.categoriaPessoa cp "
                + "left join n.classificacaoCliente cl "
                + "where cc.identificador in(:controleCaixa) "
                + " and n.status not in(:status) "
                + "and nt.contabilizarPorIntegracao=:nao "
                + " group by cp.identificador,cl.identificador ";

        Query q = query(query);
        // Restricts the sums to notes whose natureza de operação has contabilizarPorIntegracao
        // equal to 0.
        q.setShort("nao", (short) 0);
        q.setParameterList("controleCaixa", identificadores);
        q.setParameterList("status", status);

        return toGenMapList(q, GenMapResumoImpostosNFCe.class);

    }

    /**
     * Sums the NFCe note-level totalizadores per note category and classification for the given
     * controles. Unlike the NFe variant, it has no IRRF sum and no natureza de operação filter.
     */
    public List<GenericMapValues<GenMapResumoImpostosNFCe>> getValoresImpostosNFCe(NFCeControleCaixa... controles) {
        List<Integer> status = new LinkedList<>();
        // Integer status codes, matching the NFCe payment summary.
        for (EnumConstNFeStatus s : EnumConstNFeStatus.getStatusNFeAnuladas()) {
            status.add(s.getValue());
        }
        List<Long> identificadores = new LinkedList<>();
        for (NFCeControleCaixa s : controles) {
            identificadores.add(s.getIdentificador());
        }
        // Taxes come from each NFCe's totalizadores rather than from its items, and category and
        // classification again come from the note.
        String query
                = "select sum(t.valorTotalICMS) as " + GenMapResumoImpostosNFCe.VALOR_ICMS
                + " , sum(t.valorTotalCOFINS) as " + GenMapResumoImpostosNFCe.VALOR_COFINS
                + " , sum(t.valorTotalPIS) as " + GenMapResumoImpostosNFCe.VALOR_PIS
                + " , sum(t.valorTotalIPI) as " + GenMapResumoImpostosNFCe.VALOR_IPI
                + " , sum(t.valorTotalCbs) as " + GenMapResumoImpostosNFCe.VALOR_CBS
                + " , sum(t.valorTotalIbsMun) as " + GenMapResumoImpostosNFCe.VALOR_IBS_MUN
                + " , sum(t.valorTotalIbsUF) as " + GenMapResumoImpostosNFCe.VALOR_IBS_UF
                + " , cp.identificador as " + GenMapResumoImpostosNFCe.ID_CATEGORIA
                + " , cl.identificador as " + GenMapResumoImpostosNFCe.ID_CLASSIFICACAO
                + " from NFCe n "
                + " inner join n.totalizadores t "
                + "inner join n.nfCeControleCaixa cc "
                + "left join n.unidadeFatCliente u "
                + "left join u.cliente c "
                + "left join c.faturamento f "
                + "left join n.categoriaPessoa cp "
                + "left join n.classificacaoCliente cl "
                + "where cc.identificador in(:controleCaixa) "
                + " and n.status not in(:status) "
                + "group by cp.identificador,cl.identificador ";

        Query q = query(query);
        q.setEntity("controleCaixa", controles);
        q.setParameterList("status", status);
        // substitui o valor definido acima pela lista de identificadores
        q.setParameterList("controleCaixa", identificadores);

        return toGenMapList(q, GenMapResumoImpostosNFCe.class);

    }

    /**
     * Returns realized controles (realizado equal to 1) of every company in the group whose
     * dataFechamento lies between dataInicial and ToolDate.dataUltHora(dataFinal). The aliases
     * walk from caixa through empresa to empresaDados to reach grupoEmpresa. Criteria aliases are
     * inner joins by default, so a controle missing any of those links is left out.
     */
    public List<NFCeControleCaixa> get(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Criteria c = criteria();
        c.createAlias("nfceCaixa", "c");
        c.createAlias("c.empresa", "e");
        c.createAlias("e.empresaDados", "ed");
        return toList(restrictions(c, eq("ed.grupoEmpresa", grupoEmpresa),
                eq("realizado", Short.valueOf((short) 1)),
                between("dataFechamento", dataInicial, ToolDate.dataUltHora(dataFinal))
        ));
    }

    /**
     * Uses the same realizado and date filters as the group lookup but is limited to the caixas of
     * one empresa, so only the caixa alias is needed.
     */
    public List<NFCeControleCaixa> getControles(Date dataInicial, Date dataFinal, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("nfceCaixa", "c");
        return toList(restrictions(c,
                eq("c.empresa", empresa),
                eq("realizado", Short.valueOf((short) 1)),
                between("dataFechamento", dataInicial, ToolDate.dataUltHora(dataFinal))
        ));
    }

    /**
     * Lists the NFCe of one controle that have status AUTORIZADA; the sibling methods below differ
     * only in the status code they bind.
     */
    public List<NFCe> getNFCeAutorizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NFCe n "
                + "WHERE n.nfCeControleCaixa = :nFCeControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nFCeControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.AUTORIZADA.getValue());
        return q.list();
    }

    /**
     * Binds status CANCELADA.
     */
    public List<NFCe> getNFCeCanceladasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NFCe n "
                + "WHERE n.nfCeControleCaixa = :nFCeControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nFCeControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.CANCELADA.getValue());
        return q.list();
    }

    /**
     * The status bound here is DENEGADA.
     */
    public List<NFCe> getNFCeRejeitadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NFCe n "
                + "WHERE n.nfCeControleCaixa = :nFCeControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nFCeControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.DENEGADA.getValue());
        return q.list();
    }

    /**
     * Binds status INUTILIZADA on the NFCe itself.
     */
    public List<NFCe> getNFCeInutilizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NFCe n "
                + "WHERE n.nfCeControleCaixa = :nFCeControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nFCeControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.INUTILIZADA.getValue());
        return q.list();
    }

    /**
     * The NFe counterparts query NotaFiscalPropria through its nfceControleCaixa property and bind
     * the same statuses in the same order, AUTORIZADA here.
     */
    public List<NotaFiscalPropria> getNFeAutorizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NotaFiscalPropria n "
                + "WHERE n.nfceControleCaixa = :nfceControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nfceControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.AUTORIZADA.getValue());
        return q.list();
    }

    /**
     * Binds status CANCELADA for NFe.
     */
    public List<NotaFiscalPropria> getNFeCanceladasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NotaFiscalPropria n "
                + "WHERE n.nfceControleCaixa = :nfceControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nfceControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.CANCELADA.getValue());
        return q.list();
    }

    /**
     * Binds status DENEGADA for NFe.
     */
    public List<NotaFiscalPropria> getNFeRejeitadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NotaFiscalPropria n "
                + "WHERE n.nfceControleCaixa = :nfceControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nfceControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.DENEGADA.getValue());
        return q.list();
    }

    /**
     * Binds status INUTILIZADA for NFe.
     */
    public List<NotaFiscalPropria> getNFeInutilizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        Query q = query(
                " FROM NotaFiscalPropria n "
                + "WHERE n.nfceControleCaixa = :nfceControleCaixa "
                + "AND n.status = :status");
        q.setEntity("nfceControleCaixa", nFCeControleCaixa);
        q.setInteger("status", EnumConstNFeStatus.INUTILIZADA.getValue());
        return q.list();
    }

    /**
     * Returns pre-abastecimentos chosen by the tipo constant from ConstantsTipoPreAbastecimento,
     * each branch building its own HQL with an optional range on dataAbastecimento. Only the
     * AFERICAO branch reads the controle argument; the other branches search all
     * pre-abastecimentos. A tipo that matches no branch returns a new empty list, and a null tipo
     * throws NullPointerException at the first equals.
     */
    public List<NFCePreAbastecimento> findPreAbastecimentoByControleCaixa(NFCeControleCaixa nfceControleCaixa, Date dataInicial, Date dataFinal, Short tipo) {
        boolean filtrarData = false;
        // The date range applies only when both dates are given; if either is null, no date
        // condition is added at all.
        if (dataInicial != null && dataFinal != null) {
            filtrarData = true;
        }
        if (tipo.equals(ConstantsTipoPreAbastecimento.TODOS)) {
            String hql = " from NFCePreAbastecimento p ";
            if (filtrarData) {
                hql += " where p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                // Parameters are bound under the same flag that appended the clause, keeping the
                // bound names in step with the HQL.
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.SEM_NOTAS)) {
            // For SEM_NOTAS, the query keeps pre-abastecimentos that no NFCeItem references.
            String hql = " from NFCePreAbastecimento p where not exists (select i.identificador "
                    + "                     from NFCeItem i "
                    + "                     where i.preAbastecimento.identificador = p.identificador)";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_NAO_ENVIADAS)) {
            // For NOTAS_NAO_ENVIADAS, at least one referencing item must belong to an NFCe whose
            // status is none of the six authorized, cancelled or denied codes bound below.
            String hql
                    = " from NFCePreAbastecimento p " +
                    "where exists (select i.identificador " +
                    "                     from NFCeItem i " +
                    "                     where i.preAbastecimento.identificador = p.identificador" +
                    "                     and i.nfce.status <> :autorizada" +
                    "                     and i.nfce.status <> :autorizadaForaPrazo" +
                    "                     and i.nfce.status <> :cancelada" +
                    "                     and i.nfce.status <> :canceladaForaPrazo" +
                    "                     and i.nfce.status <> :denegada" +
                    "                     and i.nfce.status <> :denegadaSefaz)";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
            q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
            q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
            q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
            q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
            q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_INUTILIZADAS)) {
            // For NOTAS_INUTILIZADAS, the test is the status of the NFCe's inutilizacaoNFe record,
            // not the NFCe's own status.
            String hql
                    = " from NFCePreAbastecimento p " +
                    "where exists (select i.identificador " +
                    "                     from NFCeItem i " +
                    "                     where i.preAbastecimento.identificador = p.identificador" +
                    "                     and i.nfce.inutilizacaoNFe.status = :inutilizada)";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_CANCELADAS)) {
            // For NOTAS_CANCELADAS, both cancelled codes and both denied codes are treated alike.
            String hql
                    = " from NFCePreAbastecimento p " +
                    "where exists (select i.identificador " +
                    "                     from NFCeItem i " +
                    "                     where i.preAbastecimento.identificador = p.identificador and (i.nfce.status = :cancelada or i.nfce.status = :canceladaForaPrazo "
                    + " or i.nfce.status = :denegada or i.nfce.status = :denegadaSefaz))";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
            q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
            q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
            q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_ENVIADAS)) {
            // For NOTAS_ENVIADAS, the item's NFCe must be authorized or authorized out of time.
            String hql
                    = " from NFCePreAbastecimento p " +
                    "where exists (select i.identificador " +
                    "                     from NFCeItem i " +
                    "                     where i.preAbastecimento.identificador = p.identificador" +
                    "                     and (i.nfce.status = :autorizada  or i.nfce.status = :autorizadaForaPrazo))";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
            q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.AFERICAO)) {
            // For AFERICAO, the query searches NFCeAfericaoPreAbastecimento instead of NFCeItem
            // and is limited to the given controle.
            String hql
                    = " from NFCePreAbastecimento p " +
                    "where exists (select i.identificador " +
                    "                     from NFCeAfericaoPreAbastecimento i " +
                    "                     where i.preAbastecimento.identificador = p.identificador" +
                    "                     and i.nfCeControleCaixa.identificador = :idControleCaixa )";
            if (filtrarData) {
                hql += " and p.dataAbastecimento between :dataInicial and :dataFinal";
            }
            Query q = query(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            // nfceControleCaixa must be non-null in this branch, since its identificador is read
            // to bind the filter.
            q.setLong("idControleCaixa", nfceControleCaixa.getIdentificador());
            return q.list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the other date lookups, this returns every controle closed in the range regardless of
     * realizado or empresa. The upper bound is used as given, with no ToolDate adjustment.
     */
    public List<NFCeControleCaixa> getControlesPeriodo(Date dataIn, Date dataFim) {

        return toList(
                restrictions(
                        between("dataFechamento", dataIn, dataFim)
                ));
    }
}
