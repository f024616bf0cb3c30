/*
 * Reads account-value balances from the database function PROC_SALDO_CONTA_VALOR_2022 and maps
 * each row into SaldoContaValores through ResultTransfSaldoContaValores. The SQL lives in two
 * query builders. findSaldo binds one account, leaves the other filters null and returns a single
 * row. The list form of findSaldoContasValores binds every filter from its arguments. The three
 * single-result overloads of findSaldoContasValores call that list form with fixed values for the
 * filters they leave out, and return its first row or an empty SaldoContaValores. findSaldoEmissao
 * and findSaldoCompensacao only fix the balance type passed to findSaldo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.contavalor.EnumConstContaValorTpSaldo;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfSaldoContaValores;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSaldoContaValoresImpl extends DaoGenericImpl {

    /**
     * Gets the EMISSAO balance for one account over the date range; the result and failure cases
     * are those of findSaldo.
     */
    public SaldoContaValores findSaldoEmissao(Date dataInicial, Date dataFinal, Long idContaValor) {
        return findSaldo(dataInicial, dataFinal, idContaValor, EnumConstContaValorTpSaldo.EMISSAO);
    }

    /**
     * Calls findSaldo with balance type COMPETENCIA and is otherwise identical to
     * findSaldoEmissao.
     */
    public SaldoContaValores findSaldoCompensacao(Date dataInicial, Date dataFinal, Long idContaValor) {
        return findSaldo(dataInicial, dataFinal, idContaValor, EnumConstContaValorTpSaldo.COMPETENCIA);
    }

    /**
     * Returns null when the function yields no row, and Hibernate's uniqueResult throws when it
     * yields more than one. A null tipoSaldo fails with a NullPointerException at getValue before
     * the query runs.
     */
    public SaldoContaValores findSaldo(Date dataInicial, Date dataFinal, Long idContaValor, EnumConstContaValorTpSaldo tipoSaldo) {
        // The select aliases are the column names each row carries into
        // ResultTransfSaldoContaValores, so renaming one changes what the transformer receives.
        // All fourteen named parameters must be bound before execution or Hibernate rejects the
        // query.
        Query q = sqlQuery(
                "select "
                        + " R_ID_CONTA_VALOR  as ID_CONTA_VLR,"
                        + " R_VALOR_SALDO as VALOR_SALDO, "
                        + " R_DATA_SALDO as DATA_SALDO, "
                        + " R_SALDO_ANTERIOR as SALDO_ANTERIOR, "
                        + " R_VALOR_DEBITO as VALOR_DEBITO, "
                        + " R_VALOR_CREDITO as VALOR_CREDITO, "
                        + " R_VALOR_DEBITO_MOV as VALOR_DEBITO_MOV, "
                        + " R_VALOR_CREDITO_MOV as VALOR_CREDITO_MOV, "
                        + " R_VALOR_DEBITO_TRANSF as VALOR_DEBITO_TRANSF, "
                        + " R_VALOR_CREDITO_TRANSF as VALOR_CREDITO_TRANSF "

                        + " from PROC_SALDO_CONTA_VALOR_2022( "
                        + "   :P_DATA_SALDO_INICIAL, "
                        + "   :P_DATA_SALDO_FINAL, "
                        + "   :P_ID_CONTA_INICIAL, "
                        + "   :P_ID_CONTA_FINAL, "
                        + "   :P_ID_AGENCIA_INICIAL, "
                        + "   :P_ID_AGENCIA_FINAL, "
                        + "   :P_ID_EMPRESA_INICIAL, "
                        + "   :P_ID_EMPRESA_FINAL, "
                        + "   :P_ID_GRUPO_EMP, "
                        + "   :P_ID_INSTITUICAO_VALOR, "
                        + "   :P_ID_PLANO_CONTA_CTB, "
                        + "   :P_TIPO_SALDO, "
                        + "   :P_TIPO_SALDO_SINT_ANA, "
                        + "   :P_TIPO_SALDO_INC_FL_CAIXA)");
        q.setParameter("P_DATA_SALDO_INICIAL", dataInicial);
        q.setParameter("P_DATA_SALDO_FINAL", dataFinal);
        // Passing the same id as both the initial and the final account bound narrows the range to
        // that one account.
        q.setParameter("P_ID_CONTA_INICIAL", idContaValor);
        q.setParameter("P_ID_CONTA_FINAL", idContaValor);
        // The agency, company, group, institution and chart-of-accounts filters stay null here, so
        // this form cannot restrict on them.
        q.setParameter("P_ID_AGENCIA_INICIAL", null);
        q.setParameter("P_ID_AGENCIA_FINAL", null);
        q.setParameter("P_ID_EMPRESA_INICIAL", null);
        q.setParameter("P_ID_EMPRESA_FINAL", null);
        q.setParameter("P_ID_GRUPO_EMP", null);
        q.setParameter("P_ID_INSTITUICAO_VALOR", null);
        q.setParameter("P_ID_PLANO_CONTA_CTB", null);
        q.setParameter("P_TIPO_SALDO", tipoSaldo.getValue());
        // Fixed at 0, the same value the single-result findSaldoContasValores overloads pass as
        // exibirSaldoAnalitico.
        q.setParameter("P_TIPO_SALDO_SINT_ANA", 0);
        q.setParameter("P_TIPO_SALDO_INC_FL_CAIXA", null);
        // Set before execution so that uniqueResult returns a SaldoContaValores instead of a raw
        // column array.
        q.setResultTransformer(new ResultTransfSaldoContaValores());
        return (SaldoContaValores) q.uniqueResult();
    }

    /**
     * Example: idContaValor 5, agencies 2..3 and companies 10..20 run the list query for account
     * range 5..5 with those bounds, analytic flag 0 and no cash-flow filter.
     */
    public SaldoContaValores findSaldoContasValores(Date dataInicial, Date dataFinal, Long idContaValor, Long idAgenciaVrIn, Long idAgenciaVrFim,
                                                    Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmp, Long idInstituicaoValor, EnumConstContaValorTpSaldo tipoSaldo) {
        List<SaldoContaValores> saldos = this.findSaldoContasValores(dataInicial, dataFinal, idContaValor, idContaValor, idAgenciaVrIn, idAgenciaVrFim, idEmpresaIn, idEmpresaFim, idGrupoEmp, idInstituicaoValor, tipoSaldo, (short) 0, null);
        // An empty result becomes a new, unpopulated SaldoContaValores, so callers get an object
        // rather than null. Any rows after the first are ignored.
        if (saldos.isEmpty()) {
            return new SaldoContaValores();
        }
        return saldos.get(0);
    }


    /**
     * Same as the overload above, except that both agency bounds are passed as null.
     */
    public SaldoContaValores findSaldoContasValores(Date dataInicial, Date dataFinal, Long idContaValor, Long idEmpresaIn, Long idEmpresaFim,
                                                    Long idGrupoEmp, Long idInstituicaoValor, EnumConstContaValorTpSaldo tipoSaldo) {
        List<SaldoContaValores> saldos = this.findSaldoContasValores(dataInicial, dataFinal, idContaValor, idContaValor, null, null, idEmpresaIn, idEmpresaFim, idGrupoEmp, idInstituicaoValor, tipoSaldo, (short) 0, null);
        if (saldos.isEmpty()) {
            return new SaldoContaValores();
        }
        return saldos.get(0);
    }

    /**
     * Covers all accounts, since the account bounds and the institution are null, for a company
     * range or group. contaCompoeFlCaixa is passed through as the cash-flow flag.
     */
    public SaldoContaValores findSaldoContasValores(Date dataInicial, Date dataFinal, Long idEmpresaIn, Long idEmpresaFim,
                                                    Long idGrupoEmp, EnumConstContaValorTpSaldo tipoSaldo, Short contaCompoeFlCaixa) {
        List<SaldoContaValores> saldos = this.findSaldoContasValores(dataInicial, dataFinal, null, null, null, null, idEmpresaIn, idEmpresaFim, idGrupoEmp, null, tipoSaldo, (short) 0, contaCompoeFlCaixa);
        if (saldos.isEmpty()) {
            return new SaldoContaValores();
        }
        return saldos.get(0);
    }

    /**
     * Binds each argument to the parameter in the same position of the function call;
     * P_ID_PLANO_CONTA_CTB is always null. Returns the transformed rows, or an empty list when the
     * function yields none.
     */
    public List<SaldoContaValores> findSaldoContasValores(Date dataInicial, Date dataFinal, Long idContaValorIn, Long idContaValorFim, Long idAgenciaVrIn, Long idAgenciaVrFim,
                                                          Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmp, Long idInstituicaoValor, EnumConstContaValorTpSaldo tipoSaldo, Short exibirSaldoAnalitico, Short contaCompoeFlCaixa) {
        Query q = sqlQuery(
                "select "
                        + " R_ID_CONTA_VALOR  as ID_CONTA_VLR,"
                        + " R_VALOR_SALDO as VALOR_SALDO, "
                        + " R_DATA_SALDO as DATA_SALDO, "
                        + " R_SALDO_ANTERIOR as SALDO_ANTERIOR, "
                        + " R_VALOR_DEBITO as VALOR_DEBITO, "
                        + " R_VALOR_CREDITO as VALOR_CREDITO, "
                        + " R_VALOR_DEBITO_MOV as VALOR_DEBITO_MOV, "
                        + " R_VALOR_CREDITO_MOV as VALOR_CREDITO_MOV, "
                        + " R_VALOR_DEBITO_TRANSF as VALOR_DEBITO_TRANSF, "
                        + " R_VALOR_CREDITO_TRANSF as VALOR_CREDITO_TRANSF "

                        + " from PROC_SALDO_CONTA_VALOR_2022( "
                        + "   :P_DATA_SALDO_INICIAL, "
                        + "   :P_DATA_SALDO_FINAL, "
                        + "   :P_ID_CONTA_INICIAL, "
                        + "   :P_ID_CONTA_FINAL, "
                        + "   :P_ID_AGENCIA_INICIAL, "
                        + "   :P_ID_AGENCIA_FINAL, "
                        + "   :P_ID_EMPRESA_INICIAL, "
                        + "   :P_ID_EMPRESA_FINAL, "
                        + "   :P_ID_GRUPO_EMP, "
                        + "   :P_ID_INSTITUICAO_VALOR, "
                        + "   :P_ID_PLANO_CONTA_CTB, "
                        + "   :P_TIPO_SALDO, "
                        + "   :P_TIPO_SALDO_SINT_ANA, "
                        + "   :P_TIPO_SALDO_INC_FL_CAIXA)");

        q.setParameter("P_DATA_SALDO_INICIAL", dataInicial);
        q.setParameter("P_DATA_SALDO_FINAL", dataFinal);
        q.setParameter("P_ID_CONTA_INICIAL", idContaValorIn);
        q.setParameter("P_ID_CONTA_FINAL", idContaValorFim);
        q.setParameter("P_ID_AGENCIA_INICIAL", idAgenciaVrIn);
        q.setParameter("P_ID_AGENCIA_FINAL", idAgenciaVrFim);
        q.setParameter("P_ID_EMPRESA_INICIAL", idEmpresaIn);
        q.setParameter("P_ID_EMPRESA_FINAL", idEmpresaFim);
        q.setParameter("P_ID_GRUPO_EMP", idGrupoEmp);
        q.setParameter("P_ID_INSTITUICAO_VALOR", idInstituicaoValor);
        q.setParameter("P_ID_PLANO_CONTA_CTB", null);
        q.setParameter("P_TIPO_SALDO", tipoSaldo.getValue());
        q.setParameter("P_TIPO_SALDO_SINT_ANA", exibirSaldoAnalitico);
        q.setParameter("P_TIPO_SALDO_INC_FL_CAIXA", contaCompoeFlCaixa);

        q.setResultTransformer(new ResultTransfSaldoContaValores());
        return q.list();
    }

}
