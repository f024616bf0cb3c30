/*
 * Turns the Part A LALUR entries held on a SpedEcf (its M300 registers) into N500 IRPJ
 * base-calculation rows, one row per distinct period and type. buscarDadosM500 first checks the
 * declaration's dates and codes, and throws ExceptionInvalidData on the first check that fails.
 * gerarLancamentos then walks the M300 entries in order. For each entry,
 * verificarExistePeriodoTipo either folds it into an existing row with the same period and type or
 * tells the caller to create a new row. Entry types 1 and 4 add to a row's value, and every other
 * type subtracts.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfLancParteALalur;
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
public class SCompSpedEcfN500
        extends ServiceGenericImpl {

    /**
     * Resolved from the application context when the instance is built, and used to fetch the N500
     * dynamic table item attached to every result row.
     */
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    public List<SecfBaseCalculoIrpjLucroReal> buscarDadosM500(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf)
            throws ExceptionInvalidData {

        List<SecfBaseCalculoIrpjLucroReal> listSecfBaseCalculoIrpjLucroReal = new ArrayList<>();

        // Apuração type 0 needs only the single start/end pair. Any other value needs all four
        // start/end pairs, and a null in any of them fails with the same code .001.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            if (isNull(spedEcf.getDataInicial()) || isNull(spedEcf.getDataFinal()))
                throw new ExceptionInvalidData("E.ERP.1325.001");
        } else {
            if (isNull(spedEcf.getDataInicial1()) || isNull(spedEcf.getDataFinal1()) ||
                    isNull(spedEcf.getDataInicial2()) || isNull(spedEcf.getDataFinal2()) ||
                    isNull(spedEcf.getDataInicial3()) || isNull(spedEcf.getDataFinal3()) ||
                    isNull(spedEcf.getDataInicial4()) || isNull(spedEcf.getDataFinal4())
            ) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        }
        // The period taxation code must be R or E, the profit taxation code one of 1 to 4, and the
        // legal-entity qualification 01, each failure with its own message code.
        if (!isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R") && !isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(),
                "E")) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }

        if (!isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4")) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }

        if (!isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01")) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }

        // Rows are appended to the list created above, so the result is empty when the declaration
        // has no M300 entries.
        gerarLancamentos(spedEcf, listSecfBaseCalculoIrpjLucroReal);

        return listSecfBaseCalculoIrpjLucroReal;
    }

    private void gerarLancamentos(SpedEcf spedEcf, List<SecfBaseCalculoIrpjLucroReal> listSecfBaseCalculoIrpjLucroReal) {
        for (SecfLancParteALalur secfLancParteALalur : spedEcf.getRegistrosM300()) {

            // A true result means no row with this period and type exists yet. When one does
            // exist, the entry's value has already been merged into it.
            if (verificarExistePeriodoTipo(secfLancParteALalur, listSecfBaseCalculoIrpjLucroReal)) {
                SecfBaseCalculoIrpjLucroReal secfBaseCalculoIrpjLucroReal = new SecfBaseCalculoIrpjLucroReal();

                secfBaseCalculoIrpjLucroReal.setPeriodo(secfLancParteALalur.getPeriodo());
                secfBaseCalculoIrpjLucroReal.setSpedEcf(spedEcf);
                secfBaseCalculoIrpjLucroReal.setTabelaDinamica(serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("1", "N500"));
                secfBaseCalculoIrpjLucroReal.setTipo(secfLancParteALalur.getTipo());
                // Types 1 and 4 keep their sign and all others are negated, so an M300 entry of
                // type 2 and value 30 starts a row at -30.
                if (isEquals(secfLancParteALalur.getTipoLancamento(), (short) 1) || isEquals(secfLancParteALalur.getTipoLancamento(), (short) 4)) {
                    secfBaseCalculoIrpjLucroReal.setValor(secfLancParteALalur.getValor());
                } else {
                    secfBaseCalculoIrpjLucroReal.setValor(-secfLancParteALalur.getValor());
                }

                listSecfBaseCalculoIrpjLucroReal.add(secfBaseCalculoIrpjLucroReal);
            }

        }
    }

    /**
     * Scans the rows built so far for one whose period matches by ToolDate.comparePeriodFromDates
     * and whose type is equal. On the first match it adds or subtracts the entry's value and
     * returns false; for example, a row at 100 plus a type-2 entry of 30 becomes 70. Returns true
     * when nothing matched, including when the list is empty.
     */
    private boolean verificarExistePeriodoTipo(SecfLancParteALalur secfLancParteALalur, List<SecfBaseCalculoIrpjLucroReal> listSecfBaseCalculoIrpjLucroReal) {
        for(SecfBaseCalculoIrpjLucroReal secfBaseCalculoIrpjLucroReal : listSecfBaseCalculoIrpjLucroReal){
            if(ToolDate.comparePeriodFromDates(secfBaseCalculoIrpjLucroReal.getPeriodo(), secfLancParteALalur.getPeriodo())){
                if(isEquals(secfBaseCalculoIrpjLucroReal.getTipo(), secfLancParteALalur.getTipo())){
                    if(isEquals(secfLancParteALalur.getTipoLancamento(), (short) 1) || isEquals(secfLancParteALalur.getTipoLancamento(), (short) 4)){
                        secfBaseCalculoIrpjLucroReal.setValor(secfBaseCalculoIrpjLucroReal.getValor() + secfLancParteALalur.getValor());
                    } else {
                        secfBaseCalculoIrpjLucroReal.setValor(secfBaseCalculoIrpjLucroReal.getValor() - secfLancParteALalur.getValor());
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
