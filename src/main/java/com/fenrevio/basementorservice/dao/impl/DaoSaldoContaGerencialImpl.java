/*
 * Reads managerial account balances from the database function saldo_ctb_gerencial through native
 * SQL built with the inherited sqlQuery. The three overloads bind the same thirteen function
 * arguments and differ in how the cost-centre filter is set and in how rows come back. The first
 * two select the function's debit, credit, provisional and current-balance columns and hand each
 * row to ResultTransfSaldoContaGerencial. The third joins the account plan for code and
 * description, adds provisional amounts to real ones, can keep only one level of the account code,
 * and returns one map per row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfSaldoContaGerencial;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSaldoContaGerencialImpl extends DaoGenericImpl {

    /**
     * Covers every cost centre: the filter flag is bound as 0 and the centre range as 0 to
     * 9999999. Both account codes are trimmed first, so a null code throws NullPointerException
     * before any query is built.
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn, String codigoFim,
            Long idEmpInicial, Long idEmpFinal, Short provInicial, Short provFinal, EnumTipoLancamentoCTBGerencial enumtipoLancamento,
            Short tipoData) {
        // A null entry-type enum becomes a null tipoLancamento instead of failing; any other value
        // goes through Short.valueOf.
        Short tipoLancamento = (ToolMethods.isNull(enumtipoLancamento)) ? null : Short.valueOf(enumtipoLancamento.getValue());
        // The placeholders follow the function's argument order: codes, dates, companies,
        // cost-centre flag and range, provision range, entry type and date kind; the aliases name
        // the columns handed to the result transformer.
        SQLQuery q = sqlQuery(""
                + "select "
                + " s.id_plano_conta_gerencial as ID_PLANO_CONTA_GERENCIAL, "
                + " s.cod as COD, "
                + " s.valor_debito as VALOR_DEBITO, "
                + " s.valor_credito as VALOR_CREDITO, "
                + " s.valor_debito_prov as VALOR_DEBITO_PROV, "
                + " s.valor_credito_prov as VALOR_CREDITO_PROV, "
                + " s.SALDO_ATUAL as SALDO_ATUAL, "
                + " s.SALDO_ATUAL_prov as SALDO_ATUAL_PROV from saldo_ctb_gerencial(:codInicial,:codFinal,:dataInicial,:dataFinal,:idEmpInicial,:idEmpFinal, "
                + " :filtrarCentroCusto, :centroCustoInicial, :centroCustoFinal,:provInicial,:provFinal, :tipoLancamento, :tipoData) s");

        q.setString("codInicial", codigoIn.trim());
        q.setString("codFinal", codigoFim.trim());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // setLong and setShort take primitives, so each Long and Short argument except tipoLancamento
        // is unboxed here and below, and a null throws NullPointerException.
        q.setLong("idEmpInicial", idEmpInicial);
        q.setLong("idEmpFinal", idEmpFinal);
        q.setInteger("filtrarCentroCusto", 0);
        q.setLong("centroCustoInicial", 0l);
        q.setLong("centroCustoFinal", 9999999l);
        q.setShort("provInicial", provInicial);
        q.setShort("provFinal", provFinal);
        // Bound with an explicit SHORT type, unlike its neighbours, because this value may be null
        // and setShort takes only a primitive.
        q.setParameter("tipoLancamento", tipoLancamento, StandardBasicTypes.SHORT);
        q.setShort("tipoData", tipoData);


        q.setResultTransformer(new ResultTransfSaldoContaGerencial());
        return q.list();
    }

    /**
     * Same query as the overload above, except the cost-centre flag is bound as 1 and the caller's
     * range idCCInicial to idCCFinal replaces the fixed one; setLong unboxes both ids, so neither
     * may be null.
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn, String codigoFim,
            Long idEmpInicial, Long idEmpFinal, Short provInicial, Short provFinal, EnumTipoLancamentoCTBGerencial enumtipoLancamento,
            Short tipoData, Long idCCInicial, Long idCCFinal) {
        Short tipoLancamento = (ToolMethods.isNull(enumtipoLancamento)) ? null : Short.valueOf(enumtipoLancamento.getValue());
        SQLQuery q = sqlQuery(""
                + "select "
                + " s.id_plano_conta_gerencial as ID_PLANO_CONTA_GERENCIAL, "
                + " s.cod as COD, "
                + " s.valor_debito as VALOR_DEBITO, "
                + " s.valor_credito as VALOR_CREDITO, "
                + " s.valor_debito_prov as VALOR_DEBITO_PROV, "
                + " s.valor_credito_prov as VALOR_CREDITO_PROV, "
                + " s.SALDO_ATUAL as SALDO_ATUAL, "
                + " s.SALDO_ATUAL_prov as SALDO_ATUAL_PROV from saldo_ctb_gerencial(:codInicial,:codFinal,:dataInicial,:dataFinal,:idEmpInicial,:idEmpFinal, "
                + " :filtrarCentroCusto, :centroCustoInicial, :centroCustoFinal,:provInicial,:provFinal, :tipoLancamento, :tipoData) s");

        q.setString("codInicial", codigoIn.trim());
        q.setString("codFinal", codigoFim.trim());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpInicial", idEmpInicial);
        q.setLong("idEmpFinal", idEmpFinal);
        q.setInteger("filtrarCentroCusto", 1);
        q.setLong("centroCustoInicial", idCCInicial);
        q.setLong("centroCustoFinal", idCCFinal);
        q.setShort("provInicial", provInicial);
        q.setShort("provFinal", provFinal);
        q.setParameter("tipoLancamento", tipoLancamento, StandardBasicTypes.SHORT);
        q.setShort("tipoData", tipoData);


        q.setResultTransformer(new ResultTransfSaldoContaGerencial());
        return q.list();
    }

    /**
     * Takes every function argument as given, including the raw entry-type short and cost-centre
     * flag. Codes are not trimmed here, unlike the other overloads, and each boxed argument is
     * unboxed by setShort or setLong, so none may be null; a null grau throws at the first
     * comparison.
     */
    public List<Map> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn, String codigoFim,
            Long idEmpInicial, Long idEmpFinal,
            Short provInicial, Short provFinal,
            Short tipoLancamento,
            Short tipoData, Short filtrarCC,
            Long idCCInicial, Long idCCFinal,
            Short grau) {
        // Each row gives one combined debit and one combined credit, real plus provisional, with
        // the plan's description and code joined on the account id.
        String query = ""
                + "Select P.id_plano_conta_gerencial     As F_ID_PLANO_CONTA,  "
                + "  S.cod                                    As F_CODIGO, "
                + "  P.descricao                              As F_CONTA_GERENCIAL,"
                + "  P.codigo                                 As F_CODIGO_PLANO_CONTA_GEN,  "
                + "  (S.valor_debito + VALOR_DEBITO_PROV)     As F_DEBITO, "
                + "  (S.valor_credito + VALOR_CREDITO_PROV)   As F_CREDITOS From saldo_ctb_gerencial(:P_CONTA_INI, :P_CONTA_FIN, :P_DATA_INI, :P_DATA_FIN, "
                + "                         :P_ID_EMPRESA_INI, :P_ID_EMPRESA_FIN, :P_FIL_CENTRO_C, :P_CC_INI, :P_CC_FIN, "
                + "                         :P_PROVISAO_INI, :P_PROVISAO_FIN, :P_TIPO_LANC, :P_DATA_COMP_PREV) S "
                + "   Inner Join plano_conta_gerencial P On S.id_plano_conta_gerencial = P.id_plano_conta_gerencial ";
        // A grau of 6 or more adds no WHERE clause and keeps every account. From 1 to 5 the CASE
        // keeps codes that are zero after that level's two-digit group and, from level 2 on,
        // nonzero in that group; e.g. with grau 2 a 15-character code with "02" in positions 3–4
        // and zeros from position 5 passes. A grau below 1 matches no WHEN, the CASE yields null
        // and no row passes.
        if (grau < 6) {
            query += " Where  "
                    + "Case  "
                    + "  When :GRAU = 1 Then substring(p.codigo from 3 for 15) = '0000000000000'  "
                    + "  When :GRAU = 2 Then ( substring(p.codigo from 5 for 15) = '00000000000' And substring(p.codigo from 3 for 2) <>'00' )  "
                    + "  When :GRAU = 3 Then ( substring(p.codigo from 7 for 15) = '000000000' And substring(p.codigo from 5 for 2) <>'00' )  "
                    + "  When :GRAU = 4 Then ( substring(p.codigo from 9 for 15) = '0000000' And substring(p.codigo from 7 for 2) <>'00' )  "
                    + "  When :GRAU = 5 Then ( substring(p.codigo from 11 for 15) = '00000'And substring(p.codigo from 9 for 2) <>'00' ) "
                    + " End";
        }

        SQLQuery q = sqlQuery(query);
        q.setString("P_CONTA_INI", codigoIn);
        q.setString("P_CONTA_FIN", codigoFim);
        q.setDate("P_DATA_INI", dataInicial);
        q.setDate("P_DATA_FIN", dataFinal);
        q.setLong("P_ID_EMPRESA_INI", idEmpInicial);
        q.setLong("P_ID_EMPRESA_FIN", idEmpFinal);
        q.setShort("P_FIL_CENTRO_C", filtrarCC);
        q.setLong("P_CC_INI", idCCInicial);
        q.setLong("P_CC_FIN", idCCFinal);
        q.setShort("P_PROVISAO_INI", provInicial);
        q.setShort("P_PROVISAO_FIN", provFinal);
        q.setShort("P_TIPO_LANC", tipoLancamento);
        q.setShort("P_DATA_COMP_PREV", tipoData);

        // GRAU is bound only when the clause above added the :GRAU placeholder, since Hibernate
        // rejects a parameter name the SQL does not contain.
        if (grau < 6) {
            q.setShort("GRAU", grau);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }
}
