/*
 * Reads accounting balances from the database function proc_saldo_contabil. Each public method
 * fixes some arguments and delegates to the private thirteen-argument findSaldoContaContabilGeral,
 * which fills defaults, builds and orders the query, binds the arguments and applies a result
 * transformer. The methods differ in two choices passed down: normal or closing balance, and
 * whether rows become SaldoContaContabil objects or alias-keyed maps. The closing variants take
 * one date and pass it as both start and end, and the single-account lookups pass one code as both
 * ends of the range and return an empty object when nothing comes back.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormalEnc;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfSaldoContabil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSaldoContaImpl extends DaoGenericImpl {

    /**
     * Normal balances over a date range as SaldoContaContabil objects; grupoEmpresa becomes both
     * ends of the company-group range.
     */
    public List<SaldoContaContabil> findSaldosConta(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal,
            Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, new ResultTransfSaldoContabil(), ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_NORMAL);
    }

    /**
     * Same as findSaldosConta except that it asks the function for closing balances, still over a
     * start and an end date.
     */
    public List<SaldoContaContabil> findSaldosContaEnc(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal,
            Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, new ResultTransfSaldoContabil(), ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * Closing balances at a single date: dataEncerramento is passed as both the initial and the
     * final date.
     */
    public List<SaldoContaContabil> findSaldosContaEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal,
            Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataEncerramento, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, new ResultTransfSaldoContabil(), ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * Uses the same query as findSaldosConta, but returns each row as a map keyed by the column
     * aliases.
     */
    public List<Map> findSaldosContaMap(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal,
            Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, Transformers.ALIAS_TO_ENTITY_MAP, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_NORMAL);
    }

    /**
     * Map form of findSaldosContaEncerramento: one closing date as both range ends, rows as
     * alias-keyed maps.
     */
    public List<Map> findSaldosContaMapEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal,
            Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataEncerramento, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRetorno, nivel, Transformers.ALIAS_TO_ENTITY_MAP, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * One account's balance: contaContabil is both ends of the code range, all balance types and
     * levels are requested, and the null ordering falls back to code order. Only the first row is
     * kept; with no rows a new empty SaldoContaContabil is returned, so callers never get null.
     */
    public SaldoContaContabil findSaldoContaUnica(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaContabil, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        List<SaldoContaContabil> saldos = findSaldoContaContabilGeral(contaContabil, contaContabil, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, null);
        SaldoContaContabil res = null;
        if (saldos != null && saldos.size() > 0) {
            res = saldos.get(0);
        }
        if (res == null) {
            res = new SaldoContaContabil();
        }
        return res;
    }

    /**
     * Supplies what this eleven-argument form lacks: a new ResultTransfSaldoContabil as
     * transformer and normal rather than closing balances.
     */
    private List<SaldoContaContabil> findSaldoContaContabilGeral(String contaInicial, String contaFinal, Date dataInicial, Date dataFinal, Long identificador,
            Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, identificador, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, new ResultTransfSaldoContabil(), ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_NORMAL);
    }

    /**
     * Closing counterpart of the overload above, passing the single date as both start and end.
     */
    private List<SaldoContaContabil> findSaldoContaContabilGeralEncerramento(String contaInicial, String contaFinal, Date dataEncerramento, Long identificador,
            Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return findSaldoContaContabilGeral(contaInicial, contaFinal, dataEncerramento, dataEncerramento, identificador, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, new ResultTransfSaldoContabil(), ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * Like findSaldoContaUnica but for the closing balance at dataEncerramento; it likewise
     * returns an empty object rather than null.
     */
    public SaldoContaContabil findSaldoContaUnicaEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaContabil, Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        List<SaldoContaContabil> saldos = findSaldoContaContabilGeralEncerramento(contaContabil, contaContabil, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, null);
        SaldoContaContabil res = null;
        if (saldos != null && saldos.size() > 0) {
            res = saldos.get(0);
        }
        if (res == null) {
            res = new SaldoContaContabil();
        }
        return res;
    }

    /**
     * Returns a raw list whose element type is set by rs, not by this signature: each public
     * method passes the transformer that goes with its declared element type. tipoSaldoNormalEnc
     * gets no default below; every caller here passes one of its two constants.
     */
    private List findSaldoContaContabilGeral(String codContaInicial, String codContaFinal, Date dataIn, Date dataFim,
            Long idGrupoEmpresa, Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldoPorContaCentroRes,
            EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsNivelContaRet nivelRet, ResultTransformer rs, EnumConstantsOrdenacao ordenacao, EnumConstantsTipoSaldoNormalEnc tipoSaldoNormalEnc) {

        // A null date falls back to the current moment, so a call with neither date asks for a
        // range that starts and ends now.
        if ((dataIn == null)) {
            dataIn = new Date();
        }
        if ((dataFim == null)) {
            dataFim = new Date();
        }
        // Each null option gets a default: general balance, all balances, all account levels and
        // numeric order; findSaldoContaUnica depends on the last one by passing a null ordering.
        if (tipoSaldoPorContaCentroRes == null) {
            tipoSaldoPorContaCentroRes = EnumConstantsTipoSaldo.TIPO_SALDO_GERAL;
        }
        if (tipoSaldoRet == null) {
            tipoSaldoRet = EnumConstantsTipoSaldoRetorno.TODOS_SALDOS;
        }
        if (nivelRet == null) {
            nivelRet = EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS;
        }
        if (ordenacao == null) {
            ordenacao = EnumConstantsOrdenacao.ORDEM_NUMERICA;
        }

        // Placeholders follow the function's argument order; the aliases, including
        // COD_NAT_PLANO_CONTA written without "as", are the keys the map results carry.
        String query = "   select s.r_id_plano_conta as ID_PLANO_CONTA, "
                + "    s.r_cod_conta         as COD, "
                + "    s.r_descricao_conta   as DESCRICAO_CONTA, "
                + "    s.r_marca             as MARCA, "
                + "    s.r_saldo_anterior    as SALDO_ANTERIOR, "
                + "    s.r_valor_debito      as VALOR_DEBITO, "
                + "    s.r_valor_credito     as VALOR_CREDITO, "
                + "    s.r_saldo_atual       as SALDO_ATUAL, "
                + "    s.R_COD_NAT_PLANO_CONTA COD_NAT_PLANO_CONTA, "
                + "    s.R_REDUZIDA          as REDUZIDA "
                + "from proc_saldo_contabil("
                + "    :p_cod_inicial, "
                + "    :p_cod_final, "
                + "    :p_data_inicial, "
                + "    :p_data_final, "
                + "    :p_id_grupo_empresa_in, "
                + "    :p_id_grupo_empresa_final, "
                + "    :p_id_centro_resultado_in, "
                + "    :p_id_centro_resultado_fim, "
                + "    :p_tipo_saldo, "
                + "    :p_tipo_ret_saldo, "
                + "    :P_NIVEL_RET_CONTA, "
                + "    :p_tipo_saldo_normal_enc) s";
        // Only ORDEM_ALFABETICA sorts by account description; every other value, including the
        // default, sorts by account code.
        if (ordenacao == EnumConstantsOrdenacao.ORDEM_ALFABETICA) {
            query += " order by s.r_descricao_conta";
        } else {
            query += " order by s.r_cod_conta";
        }

        SQLQuery q = sqlQuery(query);
        q.setParameter("p_cod_inicial", codContaInicial);
        q.setParameter("p_cod_final", codContaFinal);
        // The java.util.Date values are rewrapped as java.sql.Date with the same millisecond time
        // before binding.
        q.setDate("p_data_inicial", new java.sql.Date(dataIn.getTime()));
        q.setDate("p_data_final", new java.sql.Date(dataFim.getTime()));
        // The single group id bounds both ends of the group range; setLong unboxes it, so a null
        // idGrupoEmpresa throws NullPointerException.
        q.setLong("p_id_grupo_empresa_in", idGrupoEmpresa);
        q.setLong("p_id_grupo_empresa_final", idGrupoEmpresa);
        // The centre ids go through setParameter, which takes the boxed values as passed instead
        // of unboxing them as setLong does.
        q.setParameter("p_id_centro_resultado_in", idCentroResultadoInicial);
        q.setParameter("p_id_centro_resultado_fim", idCentroResultadoFinal);
        // The enum options reach the function as the integers returned by getValue.
        q.setInteger("p_tipo_saldo", tipoSaldoPorContaCentroRes.getValue());
        q.setInteger("p_tipo_ret_saldo", tipoSaldoRet.getValue());
        q.setInteger("P_NIVEL_RET_CONTA", nivelRet.getValue());
        q.setInteger("p_tipo_saldo_normal_enc", tipoSaldoNormalEnc.getValue());
        q.setResultTransformer(rs);
        return q.list();

    }
}
