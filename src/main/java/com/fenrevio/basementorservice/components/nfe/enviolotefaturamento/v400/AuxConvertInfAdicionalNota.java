/*
 * Builds the additional-information block of an NFe from a NotaFiscalPropria. getObsFisco turns
 * the internal fiscal observations into entries and appends one summary entry with the FCP values
 * summed over all items. getObsContribuinte turns the note's own observations into entries.
 * getInfAdic packs both lists into the block. Content and identifier strings pass through the
 * inherited refinaXML helper.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfAdNota;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.LinkedList;
import java.util.List;

public class AuxConvertInfAdicionalNota extends BaseNFeMethods implements InterfaceConvertInfAdNota {

    /**
     * These are the labels and separator for the FCP summary text. Each value written is followed
     * by the separator, so any non-empty summary ends with it.
     */
    final String LABEL_VR_FCP = "Vr FCP: ";
    final String LABEL_VR_FCP_ST = "Vr FCP ST: ";
    final String LABEL_VR_FCP_ST_RETIDO = "Vr FCP ST Retido: ";
    final String LABEL_SEPARADOR = ";";

    /**
     * Both lists are built before either check. Either list being non-empty is enough to return
     * the block, and the other list may then be empty. When both are empty the method returns null
     * rather than an empty block, so callers must handle null.
     */
    @Override
    public NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais getInfAdic(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais inf = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais();
        inf.setObservacoesFisco(getObsFisco(nf));
        inf.setObservacoesContribuinte(getObsContribuinte(nf));
        if (!inf.getObservacoesFisco().isEmpty()) {
            return inf;
        }
        if (!inf.getObservacoesContribuinte().isEmpty()) {
            return inf;
        }
        return null;
    }

    /**
     * Produces one entry per observation, in list order. The identifier must be non-null because
     * toString is called on it. An empty observation list gives an empty result.
     */
    List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> getObsContribuinte(NotaFiscalPropria nf) {
        List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> obsCont = new LinkedList<>();
        for (ObservacaoNotaPropria obs : nf.getObservacaoNota()) {
            NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao nfeInfoObs = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao();
            nfeInfoObs.setConteudoCampo(refinaXML(obs.getConteudo()));
            nfeInfoObs.setIdentificacaoCampo(refinaXML(obs.getIdentificador().toString()));
            obsCont.add(nfeInfoObs);
        }
        return obsCont;
    }

    /**
     * Fiscal observations keep their list order, and the FCP summary, when present, is always the
     * last entry.
     */
    List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> getObsFisco(NotaFiscalPropria nf) {
        List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> obsFisco = new LinkedList<>();
        for (ObservacaoIntFiscalNotaFiscalPropria obs : nf.getObservacaoIntFiscalNotaFiscalPropria()) {
            NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao nfeInfoObs = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao();
            nfeInfoObs.setConteudoCampo(refinaXML(obs.getConteudo()));
            nfeInfoObs.setIdentificacaoCampo(refinaXML(obs.getIdentificador().toString()));
            obsFisco.add(nfeInfoObs);
        }
        // This entry is added only when some FCP total is above zero, so its content is never an
        // empty string.
        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao fcp = getValoresFCP(nf);
        if (!isEmptyString(fcp.getConteudoCampo())) {
            obsFisco.add(fcp);
        }
        return obsFisco;
    }

    /**
     * Sums the three FCP amounts over every item's livro fiscal record. For each total above zero
     * it then writes a label, the value rounded by arrredondarNumero to 2 places, and the
     * separator, in the fixed order FCP, FCP ST, FCP ST retido. Example: totals of 10.0, 0.0 and
     * 2.5 give "Vr FCP: " + rounded 10.0 + ";" + "Vr FCP ST Retido: " + rounded 2.5 + ";". Every
     * item needs a livro fiscal record with non-null amounts, because the sums unbox Double.
     */
    NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao getValoresFCP(NotaFiscalPropria nf) {
        Double valorFCP = 0.0, valorFCPSt = 0.0, valorFCPStRetido = 0.0;
        for (ItemNotaFiscalPropria i : nf.getItensNotaPropria()) {
            valorFCP = valorFCP + i.getItemNotaLivroFiscal().getValorFCP();
            valorFCPSt = valorFCPSt + i.getItemNotaLivroFiscal().getValorFCPSt();
            valorFCPStRetido = valorFCPStRetido + i.getItemNotaLivroFiscal().getValorFCPStRetido();
        }
        StringBuilder sb = new StringBuilder();

        if (valorFCP > 0) {
            sb.append(LABEL_VR_FCP);
            sb.append(ToolFormatter.arrredondarNumero(valorFCP, 2));
            sb.append(LABEL_SEPARADOR);
        }
        if (valorFCPSt > 0) {
            sb.append(LABEL_VR_FCP_ST);
            sb.append(ToolFormatter.arrredondarNumero(valorFCPSt, 2));
            sb.append(LABEL_SEPARADOR);
        }
        if (valorFCPStRetido > 0) {
            sb.append(LABEL_VR_FCP_ST_RETIDO);
            sb.append(ToolFormatter.arrredondarNumero(valorFCPStRetido, 2));
            sb.append(LABEL_SEPARADOR);
        }
        // When no total is positive the string is empty, and the entry also gets no identifier.
        // getObsFisco relies on that empty content to leave the entry out.
        String str = sb.toString();
        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao inf = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao();
        inf.setConteudoCampo(str);
        return inf;
    }

}
