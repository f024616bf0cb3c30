/*
 * Answers balance queries on open financial titles by passing filters to DaoSaldoTitulo, which
 * does all of the querying. The single-value methods build a DAO call with most filters null and
 * turn a missing result into 0.0. The list and record methods pass their arguments through in
 * order, paging included. One method first walks back over weekends and national holidays, which
 * it checks with the holiday cache helper, to find the latest due date that counts as overdue
 * before it queries. No state is kept between calls beyond the two injected collaborators.
 */
package com.fenrevio.basementorservice.service.impl.saldotitulo;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitProvReal;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitTipoRet;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroTituloPessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.interfaces.DaoSaldoTitulo;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.feriado.SCompFeriadoCacheHelper;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoTitulos;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaldoTituloImpl extends ServiceGenericImpl implements ServiceSaldoTitulos {

    /**
     * Every query in this class is run by this DAO; the class only chooses arguments, defaults and
     * the overdue cutoff date.
     */
    @Autowired
    private DaoSaldoTitulo daoSaldoTitulo;

    /**
     * Used only by getSaldoVencidoPessoaExcluindoDiasNaoUteis, to tell whether a day is a national
     * holiday while working days are counted.
     */
    @Autowired
    private SCompFeriadoCacheHelper feriadoHelper;

    @Override
    public Double getSaldoDevedorPessoa(long idPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // Only the date, the pessoa id, pagRec and the pessoa/grupo choice are set; every other
        // filter is null. When the DAO finds nothing, 0.0 is returned instead of null.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoAbertoPessoa(dataConsulta, null, idPessoa, null, null, null, null, null, null, null, pagRec, tipoPessoaGrupoPessoa);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    @Override
    public Double getSaldoDevedorGrupoPessoa(long idGrupoPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // This is the same DAO call as in getSaldoDevedorPessoa, with the group id in the same
        // position. Whether that id is read as a pessoa or a group comes only from
        // tipoPessoaGrupoPessoa as the caller passes it.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoAbertoPessoa(dataConsulta, null, idGrupoPessoa, null, null, null, null, null, null, null, pagRec, tipoPessoaGrupoPessoa);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    @Override
    public Double getSaldoVencidoPessoa(long idPessoa, int diasTolerancia, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // The open overdue balance with the given tolerance in days; carteira, empresa, group and
        // competence filters are left null, and a null result gives 0.0.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoAbertoVencidoPessoa(dataConsulta, idPessoa, null, null, null, null, null, pagRec, null, null, diasTolerancia, tipoPessoaGrupoPessoa);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    @Override
    public Double getSaldoVencidoGrupoPessoa(long idGrupoPessoa, int diasTolerancia, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // Mirrors getSaldoVencidoPessoa with the group id in the id position; the pessoa/grupo
        // choice again comes from the caller.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoAbertoVencidoPessoa(dataConsulta, idGrupoPessoa, null, null, null, null, null, pagRec, null, null, diasTolerancia, tipoPessoaGrupoPessoa);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    @Override
    public Double getSaldoVencidoPessoa(long idPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // The same query with a tolerance of 0 days.
        return getSaldoVencidoPessoa(idPessoa, 0, pagRec, tipoPessoaGrupoPessoa, dataConsulta);
    }

    @Override
    public Double getSaldoVencidoGrupoPessoa(long idGrupoPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // The same query for a group with a tolerance of 0 days.
        return getSaldoVencidoGrupoPessoa(idGrupoPessoa, 0, pagRec, tipoPessoaGrupoPessoa, dataConsulta);
    }

    @Override
    public Double getSaldoTitulosAVencer(Long idPessoa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // The arguments match getSaldoVencidoPessoa with zero tolerance, but the DAO call is the
        // one for titles not yet due. idPessoa is a boxed Long and is passed on even when null.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoTitulosAVencer(dataConsulta, idPessoa, null, null, null, null, null, pagRec, null, null, 0, tipoPessoaGrupoPessoa);
        // A null DAO result becomes 0.0, as in the other single-value methods.
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    @Override
    public SaldoFinanceiroPessoa getSaldoAbertoPessoa(
            Date dataSaldo,
            Date dataInicioEmissao,
            Long idPessoa,
            Long idCarteiraIn,
            Long idCarteiraFim,
            Date dataVencIn,
            Date dataVencFim,
            Long idEmpresaIn,
            Long idEmpresaFim,
            Long idGrupoEmpresa,
            EnumConstSaldoTitPagRec pagRec,
            EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // Passes every filter through unchanged; unlike the convenience methods, a null from the
        // DAO is returned as null.
        return daoSaldoTitulo.getSaldoAbertoPessoa(dataSaldo, dataInicioEmissao, idPessoa, idCarteiraIn, idCarteiraFim, dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, tipoPessoaGrupoPessoa);
    }

    @Override
    public SaldoFinanceiroPessoa getSaldoAbertoVencidoPessoa(Date dataInicioEmissao,
            Long idPessoa,
            Long idCarteiraIn,
            Long idCarteiraFim,
            Long idEmpresaIn,
            Long idEmpresaFim,
            Long idGrupoEmpresa,
            EnumConstSaldoTitPagRec pagRec,
            Date dataCompIn,
            Date dataCompFim,
            Integer diasTolerancia,
            EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // Pure forward; diasTolerancia stays boxed here, so a null tolerance reaches the DAO as
        // null rather than 0.
        return daoSaldoTitulo.getSaldoAbertoVencidoPessoa(dataInicioEmissao, idPessoa, idCarteiraIn, idCarteiraFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, dataCompIn, dataCompFim, diasTolerancia, tipoPessoaGrupoPessoa);
    }

    @Override
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        return daoSaldoTitulo.getSaldoAbertoPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, tipoPessoaGrupoPessoa);
    }

    /**
     * Paged form: firstReg and maxReg go between pagRec and tipoPessoaGrupoPessoa, in that order.
     */
    @Override
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, Integer firstReg, Integer maxReg, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        return daoSaldoTitulo.getSaldoAbertoPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, firstReg, maxReg, tipoPessoaGrupoPessoa);
    }

    @Override
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, Date dataCompIn, Date dataCompFim, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        return daoSaldoTitulo.getSaldosAbertoVencidoPessoas(dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, dataCompIn, dataCompFim, diasTolerancia, tipoPessoaGrupoPessoa);
    }

    /**
     * Paged form: firstRes and maxResult come before diasTolerancia, in the same order as this
     * signature.
     */
    @Override
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim, Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, Date dataCompIn, Date dataCompFim, Integer firstRes, Integer maxResult, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        return daoSaldoTitulo.getSaldosAbertoVencidoPessoas(dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, dataCompIn, dataCompFim, firstRes, maxResult, diasTolerancia, tipoPessoaGrupoPessoa);
    }

    @Override
    public Double getSaldoTitulo(Titulo titulo, Date dataConsulta) {
        // The balance of one title at dataConsulta, taken straight from the DAO.
        return daoSaldoTitulo.getSaldoTitulo(titulo, dataConsulta);
    }
    
    @Override
    public Double getSaldoTitulo(Titulo titulo) {
        // Uses the DAO overload that takes no date.
        return daoSaldoTitulo.getSaldoTitulo(titulo);
    }

    /**
     * Like getSaldoVencidoPessoa, but the tolerance counts working days only: a title is overdue
     * when it fell due on or before the day reached by going back 1 + diasTolerancia working days
     * (not Saturday, Sunday or a national holiday) from dataConsulta. So with no tolerance, on a
     * Monday the titles due on Saturday or Sunday are not yet overdue, those due on Friday are.
     */
    public Double getSaldoVencidoPessoaExcluindoDiasNaoUteis(long idPessoa, int diasTolerancia, EnumConstSaldoTitPagRec pagRec,
            EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa, Date dataConsulta) {
        // A null dataConsulta makes the count start from the current moment, while the DAO call
        // below still receives dataConsulta itself, null included.
        Date vencFinal = dataConsulta != null ? dataConsulta : new Date();
        // Negative tolerances count as 0, so at least one working day is always stepped back.
        // Example: a tolerance of 2 gives dias = 3.
        int dias = 1 + Math.max(diasTolerancia, 0);
        // Each pass moves one calendar day back and uses up a count only on a working day.
        // Example: from a Wednesday with tolerance 1, dias = 2; Tuesday leaves 1 and Monday leaves
        // 0, so vencFinal is Monday. If that Monday were a national holiday, the loop would skip
        // Sunday and Saturday and stop on Friday.
        while (dias > 0) {
            vencFinal = ToolDate.previousDays(vencFinal, 1);
            if (!ToolDate.isSaturday(vencFinal) && !ToolDate.isSunday(vencFinal) && !feriadoHelper.isFeriadoNacional(vencFinal)) {
                dias--;
            }
        }
        // The due-date range runs from a fixed earliest date up to vencFinal, so only its upper
        // end limits which titles count; the carteira, empresa and group filters stay null.
        SaldoFinanceiroPessoa saldo = daoSaldoTitulo.getSaldoAbertoPessoa(dataConsulta, null, idPessoa, null, null,
                ToolDate.strToDate("01/01/0001"), vencFinal, null, null, null, pagRec, tipoPessoaGrupoPessoa);
        // Unlike the other single-value methods, a balance record whose value is null also yields
        // 0.0.
        if (saldo != null && saldo.getValorSaldo() != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    /**
     * As in the other forwards, the arguments reach the DAO by position: dataSaldo,
     * dataInicioEmissao, pessoa range, carteira range, due-date range, empresa range, grupo
     * empresa, competence range, the three filters, paging and the pessoa/grupo choice.
     */
    @Override
    public List<SaldoFinanceiroTituloPessoa> getSaldoTitulosPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim,
            Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa,
            Date dataCompIn, Date dataCompFim, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitTipoRet tipoRet,
            Integer firstReg, Integer maxReg, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        return daoSaldoTitulo.getSaldoTitulosPessoas(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim,
                dataVencIn, dataVencFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, dataCompIn, dataCompFim, pagRec, provReal, tipoRet,
                firstReg, maxReg, tipoPessoaGrupoPessoa);
    }

    @Override
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoasComp(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim,
            Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec,
            Date dataCompIn, Date dataCompFim, Date dataEntSaiIn, Date dataEntSaiFim, Integer diasTolerancia,
            EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // This calls the same DAO method as the single-pessoa form below; dataEntSaiIn and
        // dataEntSaiFim come after the competence range and before diasTolerancia.
        return daoSaldoTitulo.getSaldosAbertoPessoasComp(dataSaldo, dataInicioEmissao, idPessoaIn, idPessoaFim, idCarteiraIn, idCarteiraFim,
                idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, dataCompIn, dataCompFim, dataEntSaiIn, dataEntSaiFim, diasTolerancia,
                tipoPessoaGrupoPessoa);
    }

    /**
     * Single-pessoa form of the above, without the entry/exit date range. When the pessoa has no
     * open title an empty balance carrying its id is returned, as the DAO's single forms do.
     */
    @Override
    public SaldoFinanceiroPessoa getSaldosAbertoPessoasComp(Date dataSaldo, Date dataInicioEmissao, Long idPessoa,
            Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec,
            Date dataCompIn, Date dataCompFim, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa) {
        // idPessoa is given as both ends of the pessoa range to narrow the query to that one id,
        // and the entry/exit range is passed as null.
        List<SaldoFinanceiroPessoa> ret = daoSaldoTitulo.getSaldosAbertoPessoasComp(dataSaldo, dataInicioEmissao, idPessoa, idPessoa,
                idCarteiraIn, idCarteiraFim, idEmpresaIn, idEmpresaFim, idGrupoEmpresa, pagRec, dataCompIn, dataCompFim, null, null,
                diasTolerancia, tipoPessoaGrupoPessoa);
        // Only the first record is used and any further records are ignored; a null or empty list
        // falls through to the empty balance.
        if (ret != null && !ret.isEmpty()) {
            return ret.get(0);
        }
        // Built with only idPessoa set, so this method returns a record and never null.
        SaldoFinanceiroPessoa s = new SaldoFinanceiroPessoa();
        s.setIdPessoa(idPessoa);
        return s;
    }

}
