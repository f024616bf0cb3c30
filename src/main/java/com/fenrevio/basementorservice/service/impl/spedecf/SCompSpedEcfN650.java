/*
 * Builds N650 entries from the declaration's M350 records, one entry per distinct period and tipo.
 * buscarDadosM650 first checks the declaration's dates and codes and throws ExceptionInvalidData
 * on the first rule that fails. Only after every check passes does gerarLancamentos walk the M350
 * records. For each record, verificarExistePeriodoTipo either folds it into an entry already in
 * the list or signals that a new entry is needed. The result list is the only state the two
 * private methods share, and it is filled in place before being returned.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfLancParteALacs;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.secftabeladinamica.ServiceSecfTabelaDinamicaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompSpedEcfN650 extends ServiceGenericImpl {

    /**
     * Looked up through Context.get when the instance is constructed, not injected through a
     * Spring annotation. It serves the dynamic-table lookup for each new entry.
     */
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    /**
     * The checks run in a fixed order, so a declaration that breaks several rules reports only the
     * code of the first one.
     */
    public List<SecfBaseCalculoCsllLucroReal> buscarDadosM650(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        List<SecfBaseCalculoCsllLucroReal> listSecfBaseCalculoCsllLucroReal = new ArrayList<>();

        // With tipo de apuração 0, only the single start and end dates are required. Any other
        // value requires all four start/end pairs, and one null among those eight dates is enough
        // to fail.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            if (isNull(spedEcf.getDataInicial()) || isNull(spedEcf.getDataFinal())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        } else {
            if (isNull(spedEcf.getDataInicial1())
                    || isNull(spedEcf.getDataFinal1())
                    || isNull(spedEcf.getDataInicial2())
                    || isNull(spedEcf.getDataFinal2())
                    || isNull(spedEcf.getDataInicial3())
                    || isNull(spedEcf.getDataFinal3())
                    || isNull(spedEcf.getDataInicial4())
                    || isNull(spedEcf.getDataFinal4())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        }

        // Codes are compared as strings: the period form must be "R" or "E", the profit form one
        // of "1" to "4", and the qualification exactly "01".
        if (!(isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R"))
                && !(isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "E"))) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }

        if (!(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4"))) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }

        if (!(isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01"))) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }
        // An empty M350 list passes through and yields an empty result.
        gerarLancamentos(spedEcf, listSecfBaseCalculoCsllLucroReal);
        return listSecfBaseCalculoCsllLucroReal;
    }

    private void gerarLancamentos(SpedEcf spedEcf, List<SecfBaseCalculoCsllLucroReal> listSecfBaseCalculoCsllLucroReal) {
        for (SecfLancParteALacs secfLancParteALacs : spedEcf.getRegistrosM350()) {
            // Records are processed in getRegistrosM350 order. Only the first record of a period
            // and tipo creates an entry, and its value is added or subtracted as for later records.
            if (this.verificarExistePeriodoTipo(secfLancParteALacs, listSecfBaseCalculoCsllLucroReal)) {
                SecfBaseCalculoCsllLucroReal secfBaseCalculoCsllLucroReal = new SecfBaseCalculoCsllLucroReal();
                secfBaseCalculoCsllLucroReal.setPeriodo(secfLancParteALacs.getPeriodo());
                secfBaseCalculoCsllLucroReal.setSpedEcf(spedEcf);
                // The table lookup runs again for each new entry rather than once per call.
                secfBaseCalculoCsllLucroReal.setTabelaDinamica(serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("1", "N650"));
                secfBaseCalculoCsllLucroReal.setTipo(secfLancParteALacs.getTipo());
                // Same sign rule as the accumulation step: tipoLancamento 1 or 4 counts as
                // positive, anything else as negative. For example, records (tipoLancamento 1,
                // 100) then (2, 30) with the same period and tipo give one entry of 70, while a
                // lone (2, 30) gives -30.
                if (isEquals(secfLancParteALacs.getTipoLancamento(), (short) 1) || isEquals(secfLancParteALacs.getTipoLancamento(), (short) 4)) {
                    secfBaseCalculoCsllLucroReal.setValor(secfLancParteALacs.getValor());
                } else {
                    secfBaseCalculoCsllLucroReal.setValor(-secfLancParteALacs.getValor());
                }
                listSecfBaseCalculoCsllLucroReal.add(secfBaseCalculoCsllLucroReal);
            }
        }
    }

    // Adds the value to an existing entry with the same period and type; returns true when no such entry exists
    private boolean verificarExistePeriodoTipo(SecfLancParteALacs secfLancParteALacs, List<SecfBaseCalculoCsllLucroReal> listSecfBaseCalculoCsllLucroReal) {
        for (SecfBaseCalculoCsllLucroReal secfBaseCalculoCsllLucroReal : listSecfBaseCalculoCsllLucroReal) {
            // Periods are matched through ToolDate.comparePeriodFromDates rather than exact Date
            // equality. The loop returns at the first match, so a record never updates more than
            // one entry.
            if (ToolDate.comparePeriodFromDates(secfBaseCalculoCsllLucroReal.getPeriodo(), secfLancParteALacs.getPeriodo())
                    && isEquals(secfBaseCalculoCsllLucroReal.getTipo(), secfLancParteALacs.getTipo())) {
                if (isEquals(secfLancParteALacs.getTipoLancamento(), (short) 1)
                        || isEquals(secfLancParteALacs.getTipoLancamento(), (short) 4)) {
                    secfBaseCalculoCsllLucroReal.setValor(secfBaseCalculoCsllLucroReal.getValor() + secfLancParteALacs.getValor());
                } else {
                    secfBaseCalculoCsllLucroReal.setValor(secfBaseCalculoCsllLucroReal.getValor() - secfLancParteALacs.getValor());
                }
                return false;
            }
        }
        return true;
    }

}
