/*
 * Reads title balances from the database in three ways. The first is native SQL that sums the
 * value columns returned by the table function proc_saldo_titulos, with one row per person or
 * group, or one per title. The second is HQL over the Titulo and BaixaTitulo entities. The third
 * is native SQL over SALDO_TITULOS_PROC joined to early-settlement rows. The public per-person
 * entry points only fix the due-date window, the balance date and the realized and open filters,
 * then hand off to the private getResumoFinanceiroPessoas overloads, which build the query, bind
 * its parameters and apply optional paging. The other methods build and bind their own queries,
 * and any fragment appended to a query text needs a matching parameter binding.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitProvReal;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitTipoRet;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroTituloPessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoSaldoTitulo;
import com.fenrevio.basementorservice.dao.resulttransformer.SaldoFinanceiroPessoaResultTransformer;
import com.fenrevio.basementorservice.dao.resulttransformer.SaldoFinanceiroPessoaTituloResultTransformer;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.query.NativeQuery;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean, so callers receive it by injection; query creation
 * (sqlQuery, query) comes from the inherited DaoGenericImpl.
 */
@Repository
public class DaoSaldoTitulosImpl extends DaoGenericImpl implements DaoSaldoTitulo {

    /**
     * Shared by every per-person summary query in this instance; it receives the F_ column aliases
     * of those selects and turns each row into a SaldoFinanceiroPessoa.
     */
    private final SaldoFinanceiroPessoaResultTransformer SALDO_FINANCEIRO_PESSOA_RES_TRANSFORMER = new SaldoFinanceiroPessoaResultTransformer();
    /**
     * Shared by the per-title query that groups by title and due date; the carteiras-list variant
     * creates its own transformer instead of using this one.
     */
    private final SaldoFinanceiroPessoaTituloResultTransformer SALDO_FINANCEIRO_PESSOA_TITULO_RES_TRANSFORMER = new SaldoFinanceiroPessoaTituloResultTransformer();

    /**
     * Passes idPessoa as both ends of the person range, so the procedure is asked for that one
     * person or group, restricted to realized titles and open balances.
     */
    public SaldoFinanceiroPessoa getSaldoAbertoPessoa(Date dataSaldo, Date dataInicioEmissao, Long idPessoa, Long idCarteiraIn, Long idCarteiraFim,
                                                      Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa,
                                                      EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        // A null balance date means "as of now"; the current instant is substituted before the
        // query is built.
        dataSaldo = dataSaldo != null ? dataSaldo : new Date();
        // No balance-date window or paging is passed here, so every matching row comes back and
        // only the first is used.
        List<SaldoFinanceiroPessoa> ret = getResumoFinanceiroPessoas(dataSaldo, dataInicioEmissao, idPessoa, idPessoa,
                idCarteiraIn, idCarteiraFim, dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, null, null, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null, null, tipoPessoaGrupo
        );
        // The query groups by person, so with a single-id range at most one summary row is
        // expected for that id.
        if (ret != null && !ret.isEmpty()) {
            return ret.get(0);
        }
        // When nothing matches, an empty summary carrying only the requested id is returned, so
        // callers get an object rather than null from this path.
        SaldoFinanceiroPessoa s = new SaldoFinanceiroPessoa();
        s.setIdPessoa(idPessoa);
        return s;
    }

    /**
     * Range form of the open-balance summary: one SaldoFinanceiroPessoa per person or group id
     * between idPessoaIn and idPessoaFim, realized titles only.
     */
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim,
                                                             Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa,
                                                             EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        // Same null-to-now default as the single-person variant, applied before delegating.
        dataSaldo = dataSaldo != null ? dataSaldo : new Date();
        return getResumoFinanceiroPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim,
                dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, null, null, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null, null, tipoPessoaGrupo
        );
    }

    /**
     * A paged variant. Paging only takes effect when firstReg is zero or more and maxReg is
     * greater than zero.
     */
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim,
                                                             Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec,
                                                             Integer firstReg, Integer maxReg, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // Forwards firstReg and maxReg unchanged; the paging guard in getResumoFinanceiroPessoas
        // decides whether they are used.
        dataSaldo = dataSaldo != null ? dataSaldo : new Date();
        return getResumoFinanceiroPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim,
                dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, null, null, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, firstReg, maxReg, tipoPessoaGrupoPessoa
        );
    }

    /**
     * Vencimento de 01/01/0001 até hoje menos (1 + diasTolerancia) dias.
     */
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim,
                                                                     Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec,
                                                                     Date dataCompIn, Date dataCompFim, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // Lower bound of the overdue window, fixed far in the past so no old due date is excluded.
        Date vencInicial = ToolDate.strToDate("01/01/0001");
        // Upper bound of the due-date window. For example, with diasTolerancia 3 and today the
        // 10th, vencFinal falls on the 6th, so titles due on the 7th through the 10th are not yet
        // counted as overdue. diasTolerancia must not be null, since unboxing it for the sum
        // throws NullPointerException.
        Date vencFinal = ToolDate.previousDays(new Date(), 1 + diasTolerancia);
        // The balance date is always the current moment here; the caller controls only the
        // competence range, passed as dataCompIn and dataCompFim.
        return getResumoFinanceiroPessoas(new Date(), dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, vencInicial,
                vencFinal, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null, null, tipoPessoaGrupoPessoa
        );
    }

    /**
     * Single-person form of the overdue summary: the same window as the list variants, with
     * idPessoa as both range ends.
     */
    public SaldoFinanceiroPessoa getSaldoAbertoVencidoPessoa(Date dataInicioEmissao, Long idPessoa,
                                                             Long idCarteiraIn, Long idCarteiraFim,
                                                             Long idEmpresaIn, Long idEmpresaFim,
                                                             Long idGrupoEmpresa,
                                                             EnumConstSaldoTitPagRec pagRec,
                                                             Date dataCompIn, Date dataCompFim,
                                                             Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        Date vencInicial = ToolDate.strToDate("01/01/0001");
        Date vencFinal = new Date();
        vencFinal = ToolDate.previousDays(vencFinal, 1 + diasTolerancia);
        // The competence range is passed through while entry/exit dates stay null, so the
        // 19-argument overload adds no where clause.
        List<SaldoFinanceiroPessoa> ret = getResumoFinanceiroPessoas(new Date(), dataInicioEmissao, idPessoa, idPessoa, idCarteiraIn, idCarteiraFim, vencInicial,
                vencFinal, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null, null, tipoPessoaGrupoPessoa);
        // An empty result yields a placeholder that carries only idPessoa, the same fallback as
        // getSaldoAbertoPessoa.
        if (ret != null && !ret.isEmpty()) {
            return ret.get(0);
        }
        SaldoFinanceiroPessoa s = new SaldoFinanceiroPessoa();
        s.setIdPessoa(idPessoa);
        return s;
    }

    /**
     * Paged form of the overdue list; apart from firstRes and maxResult it computes the window
     * exactly as the unpaged variant does.
     */
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim,
                                                                     Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec,
                                                                     Date dataCompIn, Date dataCompFim, Integer firstRes, Integer maxResult, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        Date vencInicial = ToolDate.strToDate("01/01/0001");
        Date vencFinal = ToolDate.previousDays(new Date(), 1 + diasTolerancia);
        return getResumoFinanceiroPessoas(new Date(), dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, vencInicial,
                vencFinal, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, firstRes, maxResult, tipoPessoaGrupoPessoa
        );
    }

    /**
     * Open-balance summary with no due-date limits, filtered instead by competence range and by
     * entry/exit date.
     */
    public List<SaldoFinanceiroPessoa> getSaldosAbertoPessoasComp(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim,
                                                                  Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim,
                                                                  Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, Date dataCompIn, Date dataCompFim,
                                                                  Date dataEntSaiIn, Date dataEntSaiFim, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {

        // dataSaldo is passed through as given, without the null-to-now default the other entry
        // points apply. This call reaches the 21-argument overload directly, so the entry/exit
        // filter is applied when both of its dates are set.
        return getResumoFinanceiroPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, null, null,
                idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, dataEntSaiIn, dataEntSaiFim, pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null, null, tipoPessoaGrupoPessoa
        );
    }

    /**
     * Convenience overload that supplies null entry/exit dates, so the resulting query never has
     * the r_data_ent_saida filter.
     */
    private List<SaldoFinanceiroPessoa> getResumoFinanceiroPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn,
                                                                   Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim,
                                                                   Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, Date dataCompIn, Date dataCompFim, EnumConstSaldoTitPagRec tipoPagRec,
                                                                   EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitTipoRet tipoSaldoRet, Integer firstRegister, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        return getResumoFinanceiroPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, dataVencIn, dataVencFim,
                idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, null, null, tipoPagRec, provReal, tipoSaldoRet, firstRegister, maxResult, tipoPessoaGrupo
        );
    }

    /**
     * Builds and runs the per-person summary. It fills defaults for the three filter enums,
     * assembles the select over proc_saldo_titulos, appends the optional entry/exit filter, binds
     * every parameter, attaches the shared transformer and applies paging when the bounds allow
     * it.
     */
    private List<SaldoFinanceiroPessoa> getResumoFinanceiroPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn,
                                                                   Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim,
                                                                   Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, Date dataCompIn, Date dataCompFim, Date dataEntSaiIn, Date dataEntSaiFim,
                                                                   EnumConstSaldoTitPagRec tipoPagRec,
                                                                   EnumConstSaldoTitProvReal provReal,
                                                                   EnumConstSaldoTitTipoRet tipoSaldoRet,
                                                                   Integer firstRegister, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        String query;
        if (tipoSaldoRet == null) {
            tipoSaldoRet = EnumConstSaldoTitTipoRet.TIPO_SALDO_TODOS;
        }
        if (provReal == null) {
            provReal = EnumConstSaldoTitProvReal.TIPO_TITULO_TODOS;
        }
        if (tipoPagRec == null) {
            tipoPagRec = EnumConstSaldoTitPagRec.TIPO_TITULO_TODOS;
        }
        // The caller's dataInicioEmissao is replaced here, so every query passes the same fixed
        // issue-date start to the procedure, whatever was requested.
        dataInicioEmissao = ToolDate.strToDate("01/01/0001");
        // The procedure's argument order is positional, so the placeholders must stay in this
        // order. The sums collapse all rows of a person or group into one line, keyed by
        // R_ID_PESSOA_GRUPO and R_NOME.
        query = "select "
                + "   s.R_ID_PESSOA_GRUPO as F_ID_PESSOA, "
                + "   s.R_NOME as F_NOME_PESSOA, "
                + "   sum(s.R_VALOR_TITULO) as F_VALOR_TITULO, "
                + "   sum(s.R_DESCONTO_FINANCEIRO) AS F_VALOR_DESC_FINANCEIRO, "
                + "   sum(s.R_VALOR_BAIXA) as F_VALOR_BAIXA, "
                + "   sum(s.R_VR_JUROS) as F_VALOR_JUROS, "
                + "   sum(s.R_VR_DESCONTO) as F_VALOR_DESCONTO, "
                + "   sum(s.R_VR_ATUALIZACAO_MONETARIA) as F_VALOR_AT_MONETARIA, "
                + "   sum(s.R_VR_DESP_BANCARIA_PAGA) as F_VALOR_DESP_BANCARIA_PAG, "
                + "   sum(s.R_VR_DESP_BANCARIA_REC) as F_VALOR_DESP_BANCARIA_REC, "
                + "   sum(s.R_VR_MULTA) AS F_VALOR_MULTA, "
                + "   sum(s.R_VR_PIS) AS F_VALOR_PIS, "
                + "   sum(s.R_VR_COFINS) AS F_VALOR_COFINS, "
                + "   sum(s.R_VR_OPERACAO) AS F_VALOR_OPERACAO, "
                + "   sum(s.R_VR_CONTRIB_SOCIAL) AS F_VALOR_CONTRIB_SOCIAL, "
                + "   sum(s.R_VALOR_SALDO) AS F_VALOR_SALDO, "
                + "   sum(s.R_VALOR_JUROS_ATRAS) AS F_VALOR_JUROS_ATRAS, "
                + "   sum(s.R_VALOR_DESCONTO_ADIAN)AS F_VALOR_DESCONTO_ADIAN, "
                + "   sum(s.R_VALOR_SALDO_LIQUIDO) AS F_VALOR_SALDO_LIQUIDO, "
                + "   sum(s.R_VALOR_BAIXA_RENEGOCIACAO) AS F_VALOR_BAIXA_RENEGOCIACAO "
                + "from proc_saldo_titulos("
                + " :dataSaldo,"
                + " :dataInicioEmissao,"
                + " :idPessoaIn,"
                + ":idPessoaFim, "
                + ":idCartIn,"
                + ":idCartFim, "
                + ":dataVencIn, "
                + ":dataVencFim, "
                + ":idEmpIn, "
                + ":idEmpFim, "
                + ":idGrupoEmp, "
                + ":dataCompIn,"
                + ":dataCompFim, "
                + ":provReal,"
                + ":pagRec, "
                + ":tipoRetorno, "
                + ":tipoPessoaGrupoPessoa"
                + ")s";

        // The entry/exit filter needs both dates, and BETWEEN includes both ends. If only one date
        // is given, the filter and its parameters are skipped.
        if (dataEntSaiIn != null && dataEntSaiFim != null){
            query += " where s.r_data_ent_saida between :dataEntSaiIn and :dataEntSaiFim";
        }
        // The group by must come after the optional where clause, which is why the filter is
        // appended first.
        query += " group by s.R_ID_PESSOA_GRUPO, s.r_nome";

        // A native query, so the parameter names must match the :name placeholders in the text
        // exactly.
        Query q = sqlQuery(query);
        // The two dates are bound with setDate, which binds them as date values without a time of
        // day; the other dates go through setParameter.
        q.setDate("dataSaldo", dataSaldo);
        q.setDate("dataInicioEmissao", dataInicioEmissao);
        q.setParameter("idPessoaIn", idPessoaIn);
        q.setParameter("idPessoaFim", idPessoaFim);
        q.setParameter("idCartIn", idCarteiraIn);
        q.setParameter("idCartFim", idCarteiraFim);
        q.setParameter("dataVencIn", dataVencIn);
        q.setParameter("dataVencFim", dataVencFim);
        q.setParameter("idEmpIn", idEmpresaIn);
        q.setParameter("idEmpFim", idEmpresaFim);
        q.setParameter("idGrupoEmp", idGrupoEmpresa);
        q.setParameter("dataCompIn", dataCompIn);
        q.setParameter("dataCompFim", dataCompFim);
        // Filters are sent to the procedure as the numeric value of each enum, not as the enum
        // itself.
        q.setParameter("provReal", provReal.getValue());
        q.setParameter("pagRec", tipoPagRec.getValue());
        q.setParameter("tipoRetorno", tipoSaldoRet.getValue());
        // tipoPessoaGrupo has no default, so a null here throws NullPointerException before the
        // query runs.
        q.setParameter("tipoPessoaGrupoPessoa", tipoPessoaGrupo.getValue());
        // Bound only when the where clause was appended above, keeping the set of bound names
        // equal to those in the query text.
        if (dataEntSaiIn != null && dataEntSaiFim != null){
            q.setParameter("dataEntSaiIn", dataEntSaiIn);
            q.setParameter("dataEntSaiFim", dataEntSaiFim);
        }
        // The result transformer must be set before list() so that rows come back as
        // SaldoFinanceiroPessoa objects and not as raw arrays.
        q.setResultTransformer(SALDO_FINANCEIRO_PESSOA_RES_TRANSFORMER);
        // Paging is applied only when the offset is zero or more and the row limit is above zero;
        // an offset of 0 with a row limit gives the first page.
        if ((firstRegister != null) && (firstRegister >= 0) && (maxResult != null) && (maxResult > 0)) {
            q.setFirstResult(firstRegister);
            q.setMaxResults(maxResult);
        }
        // An unchecked cast of the transformed list; its elements are whatever the shared
        // transformer produced.
        return (List<SaldoFinanceiroPessoa>) q.list();
    }

    /**
     * Per-title variant of the summary, one row per title within each person or group. It takes
     * the same defaults, bindings and paging as the summary but always uses the full-period query
     * with no entry/exit filter.
     */
    public List<SaldoFinanceiroTituloPessoa> getSaldoTitulosPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim,
                                                                    Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, Date dataCompIn, Date dataCompFim,
                                                                    EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitTipoRet tipoSaldoRet, Integer firstRegister,
                                                                    Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        String query;
        if (tipoSaldoRet == null) {
            tipoSaldoRet = EnumConstSaldoTitTipoRet.TIPO_SALDO_TODOS;
        }
        if (provReal == null) {
            provReal = EnumConstSaldoTitProvReal.TIPO_TITULO_TODOS;
        }
        if (tipoPagRec == null) {
            tipoPagRec = EnumConstSaldoTitPagRec.TIPO_TITULO_TODOS;
        }

        // As in the summary, any issue-date start supplied by the caller is overwritten with the
        // fixed date.
        dataInicioEmissao = ToolDate.strToDate("01/01/0001");
        // Adding R_ID_TITULO and R_DATA_VENCIMENTO to the select and the group by gives one summed
        // row per title, person or group, and due date rather than one per person.
        query = "select "
                + "   s.R_ID_TITULO as F_ID_TITULO, "
                + "   s.R_ID_PESSOA_GRUPO as F_ID_PESSOA, "
                + "   s.R_NOME as F_NOME_PESSOA, "
                + "   s.R_DATA_VENCIMENTO as F_DATA_VENCIMENTO, "
                + "   sum(s.R_VALOR_TITULO) as F_VALOR_TITULO, "
                + "   sum(s.R_DESCONTO_FINANCEIRO) AS F_VALOR_DESC_FINANCEIRO, "
                + "   sum(s.R_VALOR_BAIXA) as F_VALOR_BAIXA, "
                + "   sum(s.R_VR_JUROS) as F_VALOR_JUROS, "
                + "   sum(s.R_VR_DESCONTO) as F_VALOR_DESCONTO, "
                + "   sum(s.R_VR_ATUALIZACAO_MONETARIA) as F_VALOR_AT_MONETARIA, "
                + "   sum(s.R_VR_DESP_BANCARIA_PAGA) as F_VALOR_DESP_BANCARIA_PAG, "
                + "   sum(s.R_VR_DESP_BANCARIA_REC) as F_VALOR_DESP_BANCARIA_REC, "
                + "   sum(s.R_VR_MULTA) AS F_VALOR_MULTA, "
                + "   sum(s.R_VR_PIS) AS F_VALOR_PIS, "
                + "   sum(s.R_VR_COFINS) AS F_VALOR_COFINS, "
                + "   sum(s.R_VR_OPERACAO) AS F_VALOR_OPERACAO, "
                + "   sum(s.R_VR_CONTRIB_SOCIAL) AS F_VALOR_CONTRIB_SOCIAL, "
                + "   sum(s.R_VALOR_SALDO) AS F_VALOR_SALDO, "
                + "   sum(s.R_VALOR_JUROS_ATRAS) AS F_VALOR_JUROS_ATRAS, "
                + "   sum(s.R_VALOR_DESCONTO_ADIAN)AS F_VALOR_DESCONTO_ADIAN, "
                + "   sum(s.R_VALOR_SALDO_LIQUIDO) AS F_VALOR_SALDO_LIQUIDO, "
                + "   sum(s.R_VALOR_BAIXA_RENEGOCIACAO) AS F_VALOR_BAIXA_RENEGOCIACAO "
                + "from proc_saldo_titulos( :dataSaldo,"
                + " :dataInicioEmissao,"
                + " :idPessoaIn,"
                + ":idPessoaFim, "
                + ":idCartIn,"
                + ":idCartFim, "
                + ":dataVencIn, "
                + ":dataVencFim, "
                + ":idEmpIn, "
                + ":idEmpFim, "
                + ":idGrupoEmp, "
                + ":dataCompIn,"
                + ":dataCompFim, "
                + ":provReal,"
                + ":pagRec, "
                + ":tipoRetorno, "
                + ":tipoPessoaGrupoPessoa"
                + ")s group by s.R_ID_PESSOA_GRUPO, s.r_nome,s.R_ID_TITULO, s.R_DATA_VENCIMENTO";
        // No clause is appended after construction, so every placeholder in the text is always
        // present and bound unconditionally below.
        Query q = sqlQuery(query);

        // The binding sequence mirrors the summary method; tipoPessoaGrupo must again be non-null
        // for its getValue call.
        q.setDate("dataSaldo", dataSaldo);
        q.setDate("dataInicioEmissao", dataInicioEmissao);
        q.setParameter("idPessoaIn", idPessoaIn);
        q.setParameter("idPessoaFim", idPessoaFim);
        q.setParameter("idCartIn", idCarteiraIn);
        q.setParameter("idCartFim", idCarteiraFim);
        q.setParameter("dataVencIn", dataVencIn);
        q.setParameter("dataVencFim", dataVencFim);
        q.setParameter("idEmpIn", idEmpresaIn);
        q.setParameter("idEmpFim", idEmpresaFim);
        q.setParameter("idGrupoEmp", idGrupoEmpresa);
        q.setParameter("dataCompIn", dataCompIn);
        q.setParameter("dataCompFim", dataCompFim);
        q.setParameter("provReal", provReal.getValue());
        q.setParameter("pagRec", tipoPagRec.getValue());
        q.setParameter("tipoRetorno", tipoSaldoRet.getValue());
        q.setParameter("tipoPessoaGrupoPessoa", tipoPessoaGrupo.getValue());
        // Uses the shared per-title transformer held in the field.
        q.setResultTransformer(SALDO_FINANCEIRO_PESSOA_TITULO_RES_TRANSFORMER);
        // Same paging rule as the summary: for example, firstRegister 20 with maxResult 10 returns
        // rows 21 to 30, while a negative offset or a zero limit returns everything.
        if ((firstRegister != null) && (firstRegister >= 0) && (maxResult != null) && (maxResult > 0)) {
            q.setFirstResult(firstRegister);
            q.setMaxResults(maxResult);
        }
        // Elements are SaldoFinanceiroTituloPessoa as produced by the transformer.
        return (List<SaldoFinanceiroTituloPessoa>) q.list();
    }

    /**
     * Sums the open, realized balance of one person or group over titles due from tomorrow onward,
     * up to a far-future date.
     */
    public SaldoFinanceiroPessoa getSaldoTitulosAVencer(Date dataInicioEmissao, Long idPessoa, Long idCarteiraIn, Long idCarteiraFim,
                                                        Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa,
                                                        EnumConstSaldoTitPagRec pagRec, Date dataCompIn, Date dataCompFim,
                                                        Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // Starting one day after today keeps titles due today out of this "not yet due" total.
        Date vencInicial = ToolDate.nextDays(new Date(), 1);
        // Fixed far-future upper bound, so every later due date falls inside the window.
        Date vencFinal = ToolDate.strToDate("01/01/2999");
        List<SaldoFinanceiroPessoa> ret = getResumoFinanceiroPessoas(new Date(), dataInicioEmissao, idPessoa, idPessoa, idCarteiraIn,
                idCarteiraFim, vencInicial, vencFinal, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim,
                pagRec, EnumConstSaldoTitProvReal.TIPO_TITULO_REALIZADO, EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO, null,
                null, tipoPessoaGrupoPessoa
        );
        // Same single-row expectation and placeholder fallback as the other single-person methods.
        if ((ret != null) && (!ret.isEmpty())) {
            return ret.get(0);
        }
        SaldoFinanceiroPessoa s = new SaldoFinanceiroPessoa();
        s.setIdPessoa(idPessoa);
        return s;
    }

    /**
     * Computes a title's remaining value at a date by subtracting, from the title's own value, the
     * settlements whose settlement group was liquidated on or before dataConsulta.
     */
    public Double getSaldoTitulo(Titulo titulo, Date dataConsulta) {
        // The joins reach the liquidation date on the settlement group; only settlements linked
        // through a form and a group can be counted.
        Query q = query("select (sum(b.valor)) from BaixaTitulo  b "
                + "inner join b.grupoDeBaixaFormas gf "
                + "    inner join gf.grupoDeBaixa g "
                + "where b.titulo =:titulo and g.dataLiquidacao <=:dataConsulta"
        );
        q.setEntity("titulo", titulo);
        q.setDate("dataConsulta", dataConsulta);
        // SUM over no rows yields null rather than zero.
        Double valorBaixa = (Double) q.uniqueResult();
        // A title with no settlements up to the date is treated as fully open. For example, a
        // title of 1000 with settlements of 300 and 200 liquidated by the date returns 500.
        valorBaixa = valorBaixa == null ? 0.0 : valorBaixa;
        // titulo.getValor() is unboxed here, so a title without a value throws
        // NullPointerException.
        return titulo.getValor() - valorBaixa;
    }

    /**
     * Balance as of the current moment.
     */
    public Double getSaldoTitulo(Titulo titulo) {
        return getSaldoTitulo(titulo, new Date());
    }

    /**
     * Lists titles with a positive stored balance for one person, or for a whole group when
     * tipoPessoaGrupo is not TIPO_PESSOA. In that case idPessoa is read as the group's identifier.
     */
    public List<Titulo> getTitulosAbertosPorPessoa(Long idPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitProvReal provisionado, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo) {
        // tipoPessoaGrupo must be non-null; only TIPO_PESSOA takes the direct person filter, and
        // every other value takes the group join below.
        if (tipoPessoaGrupo.getValue() == EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA.getValue()) {
            Query q = query(""
                    + "select distinct b from Titulo  b "
                    + "where b.pessoa.identificador =:idPessoa "
                    + "and b.pagRec = :pagRec "
                    + "and b.provisao = :provisao "
                    + "and b.valorSaldo > 0"
            );

            // pagRec and provisionado are bound as integers from their enum values, and each must
            // be non-null.
            q.setLong("idPessoa", idPessoa);
            q.setInteger("pagRec", pagRec.getValue());
            q.setInteger("provisao", provisionado.getValue());
            return (List<Titulo>) q.list();
        }
        // Joins each title to its person's groups and keeps only titles whose person belongs to
        // the given group. The distinct keeps one entry per title even when the joins repeat rows.
        Query q = query(""
                + "select distinct b from Titulo  b "
                + "inner join b.pessoa p "
                + " inner join p.grupoPessoas g "
                + " where g.identificador =:idGrupoPessoa "
                + "and b.pagRec = :pagRec "
                + "and b.provisao = :provisao "
                + "and b.valorSaldo > 0"
        );
        // The same idPessoa argument is bound as the group identifier on this path.
        q.setLong("idGrupoPessoa", idPessoa);
        q.setInteger("pagRec", pagRec.getValue());
        q.setInteger("provisao", provisionado.getValue());
        return (List<Titulo>) q.list();
    }

    /**
     * Per-title listing filtered by a set of wallet ids given as text rather than by an id range;
     * each row also carries R_ID_CARTEIRA.
     */
    public List<SaldoFinanceiroTituloPessoa> getSaldoTitulosPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, String carteiras, Date dataIn, Date dataFim,
                                                                    Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, Date dataVencIn, Date dataVencFim, EnumConstSaldoTitPagRec tipoPagRel,
                                                                    EnumConstSaldoTitProvReal tipoProvRel, EnumConstSaldoTitTipoRet tipoSaldoRet, Integer firstReg, Integer nrReg,
                                                                    EnumConstSaldoTitPessoaGrupoPessoa tipoSaldoPessoaGrupo) {
        String query;
        // Unlike the other query builders, a missing balance type defaults to open balances, not
        // to all.
        if (tipoSaldoRet == null) {
            tipoSaldoRet = EnumConstSaldoTitTipoRet.TIPO_SALDO_ABERTO;
        }
        if (tipoProvRel == null) {
            tipoProvRel = EnumConstSaldoTitProvReal.TIPO_TITULO_TODOS;
        }
        if (tipoPagRel == null) {
            tipoPagRel = EnumConstSaldoTitPagRec.TIPO_TITULO_TODOS;
        }

        // The issue-date start is again replaced with the fixed early date.
        dataInicioEmissao = ToolDate.strToDate("01/01/0001");
        query = "select "
                + "   s.R_ID_TITULO as F_ID_TITULO, "
                + "   s.R_ID_PESSOA_GRUPO as F_ID_PESSOA, "
                + "   s.R_NOME as F_NOME_PESSOA, "
                + "   s.R_ID_CARTEIRA as F_ID_CARTEIRA, "
                + "   sum(s.R_VALOR_TITULO) as F_VALOR_TITULO, "
                + "   sum(s.R_DESCONTO_FINANCEIRO) AS F_VALOR_DESC_FINANCEIRO, "
                + "   sum(s.R_VALOR_BAIXA) as F_VALOR_BAIXA, "
                + "   sum(s.R_VR_JUROS) as F_VALOR_JUROS, "
                + "   sum(s.R_VR_DESCONTO) as F_VALOR_DESCONTO, "
                + "   sum(s.R_VR_ATUALIZACAO_MONETARIA) as F_VALOR_AT_MONETARIA, "
                + "   sum(s.R_VR_DESP_BANCARIA_PAGA) as F_VALOR_DESP_BANCARIA_PAG, "
                + "   sum(s.R_VR_DESP_BANCARIA_REC) as F_VALOR_DESP_BANCARIA_REC, "
                + "   sum(s.R_VR_MULTA) AS F_VALOR_MULTA, "
                + "   sum(s.R_VR_PIS) AS F_VALOR_PIS, "
                + "   sum(s.R_VR_COFINS) AS F_VALOR_COFINS, "
                + "   sum(s.R_VR_OPERACAO) AS F_VALOR_OPERACAO, "
                + "   sum(s.R_VR_CONTRIB_SOCIAL) AS F_VALOR_CONTRIB_SOCIAL, "
                + "   sum(s.R_VALOR_SALDO) AS F_VALOR_SALDO, "
                + "   sum(s.R_VALOR_JUROS_ATRAS) AS F_VALOR_JUROS_ATRAS, "
                + "   sum(s.R_VALOR_DESCONTO_ADIAN)AS F_VALOR_DESCONTO_ADIAN, "
                + "   sum(s.R_VALOR_SALDO_LIQUIDO) AS F_VALOR_SALDO_LIQUIDO, "
                + "   sum(s.R_VALOR_BAIXA_RENEGOCIACAO) AS F_VALOR_BAIXA_RENEGOCIACAO "
                + "from proc_saldo_titulos( :dataSaldo,"
                + " :dataInicioEmissao,"
                + " :idPessoaIn,"
                + ":idPessoaFim, "
                + ":idCartIn,"
                + ":idCartFim, "
                + ":dataVencIn, "
                + ":dataVencFim, "
                + ":idEmpIn, "
                + ":idEmpFim, "
                + ":idGrupoEmp, "
                + ":dataCompIn,"
                + ":dataCompFim, "
                + ":provReal,"
                + ":pagRec, "
                + ":tipoRetorno, "
                + ":tipoPessoaGrupoPessoa"
                + ")s";

        // The wallet list is parsed into integers; what happens with a malformed or empty string
        // is up to ToolString.
        Integer[] carteirasInt = ToolString.splitStringAsInteger(carteiras);
        // A where clause is added only for a non-empty list, so an empty list places no wallet
        // restriction on the rows.
        if (carteirasInt.length > 0) {
            query += " where s.R_ID_CARTEIRA in(:carteiras) ";
        }

        try {
            // The grouping includes R_ID_CARTEIRA, so it is part of each row's key alongside
            // person or group and title.
            query += " group by s.R_ID_PESSOA_GRUPO, s.r_nome,s.R_ID_TITULO, s.R_ID_CARTEIRA";
            Query q = sqlQuery(query);

            q.setDate("dataSaldo", dataSaldo);
            q.setDate("dataInicioEmissao", dataInicioEmissao);
            // o parametro so existe na consulta quando ha carteiras informadas
            if (carteirasInt.length > 0) {
                q.setParameterList("carteiras", carteirasInt);
            }
            q.setParameter("idPessoaIn", idPessoaIn);
            q.setParameter("idPessoaFim", idPessoaFim);
            // The procedure's own wallet range is left null; wallet filtering happens only through
            // the outer where clause.
            q.setParameter("idCartIn", null);
            q.setParameter("idCartFim", null);
            q.setParameter("dataVencIn", dataVencIn);
            q.setParameter("dataVencFim", dataVencFim);
            q.setParameter("idEmpIn", idEmpresaIn);
            q.setParameter("idEmpFim", idEmpresaFim);
            q.setParameter("idGrupoEmp", idGrupoEmpresa);
            // The competence range is always sent as null on this path.
            q.setParameter("dataCompIn", null);
            q.setParameter("dataCompFim", null);
            q.setParameter("provReal", tipoProvRel.getValue());
            q.setParameter("pagRec", tipoPagRel.getValue());
            q.setParameter("tipoRetorno", tipoSaldoRet.getValue());
            q.setParameter("tipoPessoaGrupoPessoa", tipoSaldoPessoaGrupo.getValue());
            // A new transformer is created for each call here instead of reusing the field.
            q.setResultTransformer(new SaldoFinanceiroPessoaTituloResultTransformer());
            // Same offset-and-limit rule as the other paged queries: both must be set, the offset
            // at least zero and the limit positive.
            if ((firstReg != null) && (firstReg >= 0) && (nrReg != null) && (nrReg > 0)) {
                q.setFirstResult(firstReg);
                q.setMaxResults(nrReg);
            }

            return (List<SaldoFinanceiroTituloPessoa>) q.list();
        } catch (Exception ex) {
            // The stack trace goes to standard error and the same exception is rethrown, so
            // callers still see the failure.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns a raw list in which each row is an Object array holding the title id and its value
     * minus the sum of its early-settlement amounts. Only titles flagged as advance titles that
     * still have a positive remainder are included.
     */
    public List getTitulosAntecipados(Short pagRec, Short visualizarTituloEmpresa, Short filtrarPessoa, Long idPessoa, Long idEmpresa, Long idGrupoEmpresa) {
        // Positional call to SALDO_TITULOS_PROC; :provisao and :pag_rec each appear twice and one
        // named binding fills both places. The LEFT JOIN with coalesce counts a title with no
        // early settlements at its full value, and the HAVING clause drops titles whose remainder
        // is zero or less.
        NativeQuery q = sqlQuery("SELECT s.id_titulo, t.valor - sum(coalesce(bta.valor,0)) "
                + "FROM SALDO_TITULOS_PROC( 2, :data_saldo, null, :id_pessoa_in, :id_pessoa_fim, null, null, null, null, :id_empresa_inicial, :id_empresa_final, :provisao, :provisao, "
                + "null, null, :pag_rec, :pag_rec, null, null, 1) s "
                + "INNER JOIN                    titulo t ON t.id_titulo         = s.id_titulo "
                + "INNER JOIN                   empresa e ON t.id_empresa        = e.id_emp "
                + "INNER JOIN            empresa_dados ed ON ed.id_empresa_dados = e.id_empresa_dados "
                + "LEFT  JOIN baixa_titulo_antecipado bta ON bta.id_titulo       = s.id_titulo "
                + "WHERE t.antecipado        = :antecipado "
                + "AND   ed.id_grupo_empresa = :id_grupo_empresa "
                + "GROUP BY s.id_titulo, t.valor "
                + "HAVING t.valor - sum(coalesce(bta.valor,0)) > 0"
        );
        // Restricts rows to titles whose antecipado column equals the YES enum id.
        q.setParameter("antecipado", EnumConstantsMentorSimNao.SIM.getEnumId());
        // When filtrarPessoa is affirmative, the person range collapses to idPessoa alone.
        if (ToolMethods.isAffirmative(filtrarPessoa)) {
            q.setParameter("id_pessoa_in", idPessoa);
            q.setParameter("id_pessoa_fim", idPessoa);
        } else {
            // Otherwise a fixed range from 0 to 9999999 replaces the single id.
            q.setParameter("id_pessoa_in", 0);
            q.setParameter("id_pessoa_fim", 9999999);
        }

        // The balance date is always the current moment; the method has no parameter for it.
        q.setParameter("data_saldo", new Date());
        q.setParameter("pag_rec", pagRec);
        q.setParameter("provisao", EnumConstTituloProvReal.REALIZADO.getValue());
        // An affirmative visualizarTituloEmpresa widens the company range to 0 through 999999;
        // otherwise only idEmpresa is used. The company-group filter applies either way.
        if (ToolMethods.isAffirmative(visualizarTituloEmpresa)) {
            q.setParameter("id_empresa_inicial", 0l);
            q.setParameter("id_empresa_final", 999999l);
        } else {
            q.setParameter("id_empresa_inicial", idEmpresa);
            q.setParameter("id_empresa_final", idEmpresa);
        }

        q.setParameter("id_grupo_empresa", idGrupoEmpresa);
        // Rows are returned without a transformer, so callers must read the Object arrays by
        // position.
        return q.list();
    }

    /**
     * Remaining advance value of one title, computed with the same procedure call, joins and
     * HAVING rule as getTitulosAntecipados but with the person fixed to idPessoa.
     */
    public Double getSaldoTituloAntecipado(Short pagRec, Short visualizarTituloEmpresa, Long idPessoa, Long idTitulo, Long idEmpresa, Long idGrupoEmpresa) {
        // The extra condition on s.id_titulo, combined with grouping by that id, leaves at most
        // one row, which is what uniqueResult requires.
        NativeQuery q = sqlQuery("SELECT  (t.valor - sum(coalesce(bta.valor,0))) "
                + "FROM SALDO_TITULOS_PROC( 2, :data_saldo, null, :id_pessoa, :id_pessoa, null, null, null, null, :id_empresa_inicial, :id_empresa_final, :provisao, :provisao, "
                + "null, null, :pag_rec, :pag_rec, null, null, 1) s "
                + "INNER JOIN                    titulo t ON t.id_titulo         = s.id_titulo "
                + "INNER JOIN                   empresa e ON t.id_empresa        = e.id_emp "
                + "INNER JOIN            empresa_dados ed ON ed.id_empresa_dados = e.id_empresa_dados "
                + " LEFT  JOIN baixa_titulo_antecipado bta ON bta.id_titulo       = s.id_titulo "
                + " WHERE t.antecipado        = :antecipado "
                + "AND   ed.id_grupo_empresa = :id_grupo_empresa "
                + "AND   s.id_titulo         = :idTitulo "
                + "GROUP BY s.id_titulo, t.valor "
                + "HAVING t.valor - sum(coalesce(bta.valor,0)) > 0"
        );

        // The bindings mirror getTitulosAntecipados, except that the person range always collapses
        // to idPessoa.
        q.setParameter("antecipado", EnumConstantsMentorSimNao.SIM.getEnumId());
        q.setParameter("id_pessoa", idPessoa);
        q.setParameter("idTitulo", idTitulo);
        q.setParameter("data_saldo", new Date());
        q.setParameter("pag_rec", pagRec);
        q.setParameter("provisao", EnumConstTituloProvReal.REALIZADO.getValue());
        // The same company-range choice as the list method.
        if (ToolMethods.isAffirmative(visualizarTituloEmpresa)) {
            q.setParameter("id_empresa_inicial", 0l);
            q.setParameter("id_empresa_final", 999999l);
        } else {
            q.setParameter("id_empresa_inicial", idEmpresa);
            q.setParameter("id_empresa_final", idEmpresa);
        }

        q.setParameter("id_grupo_empresa", idGrupoEmpresa);
        // The native numeric result arrives as BigDecimal. No row comes back when the title is not
        // found or its remainder is not positive.
        BigDecimal ret = (BigDecimal) q.uniqueResult();
        // A missing row is reported as 0.0, so a fully settled title and an unknown title give the
        // same result.
        return (ret != null) ? ret.doubleValue() : 0.0;
    }
}
