/*
 * Builds payable titles for taxes withheld in an ApuracaoReinf. criarTitulos loads the company's
 * accounting and financial options and sums the PIS, COFINS, CSLL and agregado amounts over every
 * note of every 4020 item. It then passes the four sums to criarTitulosApuracao. That method
 * creates at most one title per non-empty sum, using the matching withheld-tax options for payee,
 * account and due day, and attaches one managerial debit entry for the same amount. Building the
 * title and its entry is done by newTitulo and newAddLancamentoGerencial from BaseTitulo.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4020;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisImpostosRetidos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGerarTitulosImpostosReinf extends BaseTitulo<Titulo> {

    /**
     * Supplies the per-company accounting and financial options that criarTitulos reads before any
     * title is built.
     */
    @Autowired
    InterfaceStaticObjects staticObjects;

    /**
     * Both option lookups use the company of the apuração, so every title produced here belongs to
     * that company and uses its configuration.
     */
    public List<Titulo> criarTitulos(ApuracaoReinf apuracaoReinf) throws ExceptionInvalidData {
        OpcoesContabeis opcoesContabeis = staticObjects.getOpcoesContabeisGrEmp(apuracaoReinf.getEmpresa());
        OpcoesFinanceiras opcoesFinanceiras = staticObjects.getOpcoesFinanceiras(apuracaoReinf.getEmpresa());
        // The totals are boxed Doubles: each += unboxes, so a null amount on any note throws
        // NullPointerException instead of being skipped.
        Double valorPis = 0.0D;
        Double valorCofins = 0.0D;
        Double valorCsll = 0.0D;
        Double valorAgregado = 0.0D;
        // A 4020 item with no notes adds nothing. If no notes exist at all, all four totals stay
        // 0.0 and the result depends only on how isWithData treats 0.0.
        for (ItemReinf4020 itemReinf4020 : apuracaoReinf.getItensReinf4020()) {
            for (ItemReinfNotas4020 itemReinfNotas4020 : itemReinf4020.getItensNotas()) {
                valorPis += itemReinfNotas4020.getValorPis();
                valorCofins += itemReinfNotas4020.getValorCofins();
                valorCsll += itemReinfNotas4020.getValorCsll();
                valorAgregado += itemReinfNotas4020.getValorAgregado();
            }
        }
        // Totals are computed over the whole period before any title exists, so each tax yields at
        // most one title, whatever the number of notes.
        return criarTitulosApuracao(apuracaoReinf, valorPis, valorCofins, valorCsll, valorAgregado, opcoesContabeis, opcoesFinanceiras);
    }

    private List<Titulo> criarTitulosApuracao(
            ApuracaoReinf apuracaoReinf,
            Double valorPis,
            Double valorCofins,
            Double valorCsll,
            Double valorAgregado,
            OpcoesContabeis opcoesContabeis,
            OpcoesFinanceiras opcoesFinanceiras
    ) {
        // Titles are added in a fixed order: PIS, COFINS, CSLL, then agregado. The list is empty
        // when isWithData accepts none of the four totals.
        List<Titulo> listTitulo = new ArrayList<>();
        // A total that isWithData rejects yields neither a title nor an options lookup, so that
        // tax's withheld-tax options are only needed when it has an amount.
        if (ToolMethods.isWithData(valorPis)) {
            OpcoesContabeisImpostosRetidos pis = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.PIS);
            // Year and month come from the period shifted by ToolDate.nextMonth(periodo, 1), and
            // the day comes from the configured due day. For example, a shifted month 4 of year Y
            // with due day 20 gives day 20 of month 4 of year Y.
            Date data = ToolDate.intToDate(ToolDate.getYearFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), ToolDate.monthFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), pis.getDiaVencimentoImpostoRetido());
            // The same date is passed for the due date and for the three later date arguments, so
            // they all match. The title is a realized payable to the configured withheld-tax
            // person, paid with the financial options' means for withheld titles.
            Titulo titulo = newTitulo(pis.getPessoaImpostoRetido(), pis.getPlanoContaImpostoRetido(), EnumConstPessoa.PESSOA.getEnumId(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue(), EnumConstTituloProvReal.REALIZADO.getValue(), data, "Titulo Referente ao PIS apurado em: " + apuracaoReinf.getPeriodo(), data, data, data, apuracaoReinf.getEmpresa(), opcoesFinanceiras, valorPis, opcoesFinanceiras.getMeioPagamentoTituloRetido(), opcoesFinanceiras.getClassificacaoClientes());
            // The managerial entry is a competence-type debit on the tax's managerial account for
            // the whole PIS total, so title value and entry value always match.
            newAddLancamentoGerencial(titulo, pis.getPlanoContaGerencialImpostoRetido(), EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, "Titulo Referente ao PIS apurado em: " + apuracaoReinf.getPeriodo(), valorPis);
            listTitulo.add(titulo);
        }
        // COFINS follows the same steps as PIS, using the COFINS options for payee, account, due
        // day and managerial account.
        if (ToolMethods.isWithData(valorCofins)) {
            OpcoesContabeisImpostosRetidos cofins = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.COFINS);
            Date data = ToolDate.intToDate(ToolDate.getYearFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), ToolDate.monthFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), cofins.getDiaVencimentoImpostoRetido());
            Titulo titulo = newTitulo(cofins.getPessoaImpostoRetido(), cofins.getPlanoContaImpostoRetido(), EnumConstPessoa.PESSOA.getEnumId(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue(), EnumConstTituloProvReal.REALIZADO.getValue(), data, "Titulo Referente ao COFINS apurado em: " + apuracaoReinf.getPeriodo(), data, data, data, apuracaoReinf.getEmpresa(), opcoesFinanceiras, valorCofins, opcoesFinanceiras.getMeioPagamentoTituloRetido(), opcoesFinanceiras.getClassificacaoClientes());
            newAddLancamentoGerencial(titulo, cofins.getPlanoContaGerencialImpostoRetido(), EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, "Titulo Referente ao COFINS apurado em: " + apuracaoReinf.getPeriodo(), valorCofins);
            listTitulo.add(titulo);
        }
        // CSLL follows the same steps, with its own options and therefore its own due day, so its
        // title may fall due on a different day from the PIS one.
        if (ToolMethods.isWithData(valorCsll)) {
            OpcoesContabeisImpostosRetidos csll = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.CSLL);
            Date data = ToolDate.intToDate(ToolDate.getYearFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), ToolDate.monthFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), csll.getDiaVencimentoImpostoRetido());
            Titulo titulo = newTitulo(csll.getPessoaImpostoRetido(), csll.getPlanoContaImpostoRetido(), EnumConstPessoa.PESSOA.getEnumId(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue(), EnumConstTituloProvReal.REALIZADO.getValue(), data, "Titulo Referente ao CSLL apurado em: " + apuracaoReinf.getPeriodo(), data, data, data, apuracaoReinf.getEmpresa(), opcoesFinanceiras, valorCsll, opcoesFinanceiras.getMeioPagamentoTituloRetido(), opcoesFinanceiras.getClassificacaoClientes());
            newAddLancamentoGerencial(titulo, csll.getPlanoContaGerencialImpostoRetido(), EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, "Titulo Referente ao CSLL apurado em: " + apuracaoReinf.getPeriodo(), valorCsll);
            listTitulo.add(titulo);
        }
        if (ToolMethods.isWithData(valorAgregado)) {
            // The agregado total is charged to the withheld-tax options registered under
            // LEI_10833, not to an option named after the agregado itself.
            OpcoesContabeisImpostosRetidos lei10833 = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.LEI_10833);
            Date data = ToolDate.intToDate(ToolDate.getYearFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), ToolDate.monthFromDate(ToolDate.nextMonth(apuracaoReinf.getPeriodo(), 1)), lei10833.getDiaVencimentoImpostoRetido());
            Titulo titulo = newTitulo(lei10833.getPessoaImpostoRetido(), lei10833.getPlanoContaImpostoRetido(), EnumConstPessoa.PESSOA.getEnumId(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue(), EnumConstTituloProvReal.REALIZADO.getValue(), data, "Titulo Referente ao AGREGADO apurado em: " + apuracaoReinf.getPeriodo(), data, data, data, apuracaoReinf.getEmpresa(), opcoesFinanceiras, valorAgregado, opcoesFinanceiras.getMeioPagamentoTituloRetido(), opcoesFinanceiras.getClassificacaoClientes());
            newAddLancamentoGerencial(titulo, lei10833.getPlanoContaGerencialImpostoRetido(), EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, "Titulo Referente ao AGREGADO apurado em: " + apuracaoReinf.getPeriodo(), valorAgregado);
            listTitulo.add(titulo);
        }
        // The titles are only built and returned here; nothing in this class stores them.
        return listTitulo;
    }
}
