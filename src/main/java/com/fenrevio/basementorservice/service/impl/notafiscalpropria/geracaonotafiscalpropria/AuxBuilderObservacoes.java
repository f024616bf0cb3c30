/*
 * Fills the two observation lists of a fiscal note, the taxpayer list and the internal fiscal
 * list, and then renders the text of every entry. Candidates for the taxpayer list come from
 * billing options, the carrier, the client and the fiscal models of the items. The fiscal list
 * draws only on the fiscal models. Both lists follow the same steps: collect candidate
 * ObsFaturamento entries, skip any already on the note, and append new entries only when
 * updateAddOBS is true. Then the content of every entry in the list, old or new, is rebuilt
 * through CompOBSFaturamento and CompOBSDinamica. Taxpayer observations are always built before
 * fiscal ones.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria;

import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstModeloFiscalObs;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalObsContrib;
import com.fenrevio.basementor.model.vo.ModeloFiscalObsFisco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxBuilderObservacoes {

    final CompOBSFaturamento compOBSFaturamento;
    final CompOBSDinamica compOBSDinamica;

    public AuxBuilderObservacoes(
            CompOBSFaturamento compOBSFaturamento,
            CompOBSDinamica compOBSDinamica) {
        this.compOBSFaturamento = compOBSFaturamento;
        this.compOBSDinamica = compOBSDinamica;
    }

    /**
     * The note's observation lists must be non-null and open to additions, since new entries are
     * appended to them in place. Exceptions from the text rendering stop the process, so the
     * fiscal list is left untouched if the taxpayer list fails.
     */
    public void buildObs(NotaFiscalPropria notaFiscalPropria, boolean updateAddOBS, OpcoesFaturamento opFat) throws ExceptionReflection, ExceptionInvalidData {
        buildObsContribuinte(notaFiscalPropria, updateAddOBS, opFat);
        buildObsFisco(notaFiscalPropria, updateAddOBS, opFat);
    }

    /**
     * Candidates are gathered in this order: the redispatch observation (only with a redispatch
     * carrier and options), the transport carrier's billing observations, the client's billing
     * text, then the taxpayer observations of each item's fiscal model. New entries are appended
     * in that same order.
     */
    private void buildObsContribuinte(NotaFiscalPropria notaFiscalPropria, boolean updateAddOBS, OpcoesFaturamento opFat) throws ExceptionReflection, ExceptionInvalidData {
        List<ObsFaturamento> observacoes = new LinkedList<>();
        if (notaFiscalPropria.getTransportadorRedespacho() != null && opFat != null && opFat.getObsFaturamentoRedespacho() != null) {
            observacoes.add(opFat.getObsFaturamentoRedespacho());
        }
        if (notaFiscalPropria.getDadosTransNfPropria() != null && notaFiscalPropria.getDadosTransNfPropria().getTransportador() != null) {
            notaFiscalPropria.getDadosTransNfPropria().getTransportador().getObservacaoFaturamento().forEach(i -> observacoes.add(i.getObsFaturamento()));
        }
        // The client and its billing data are read without null checks once the client unit is
        // present.
        if (notaFiscalPropria.getUnidadeFatCliente() != null &&
                ToolMethods.isStrWithData(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getObservacaoFaturamento())
        ) {
            // The client's text is written onto the options' own client-billing ObsFaturamento
            // object, so that shared object is changed, not a copy of it.
            if (opFat != null && opFat.getObsClienteFaturamento() != null) {
                ObsFaturamento obsCliente = opFat.getObsClienteFaturamento();
                obsCliente.setObservacao(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getObservacaoFaturamento());
                observacoes.add(obsCliente);
            }
        }
        List<ObservacaoNotaPropria> obsNF = notaFiscalPropria.getObservacaoNota();
        notaFiscalPropria.getItensNotaPropria().forEach(i -> addObsModContrib(observacoes, i.getModeloFiscal()));

        // A candidate counts as present when ToolMethods.isEquals matches it to an entry's
        // ObsFaturamento; that entry is kept as it is. When updateAddOBS is false, nothing is
        // appended, and only existing entries have their text refreshed.
        for (ObsFaturamento ob : observacoes) {
            final Optional<ObservacaoNotaPropria> found = obsNF.stream().filter(i -> ToolMethods.isEquals(i.getObsFaturamento(), ob)).findFirst();
            ObservacaoNotaPropria bo = null;
            if (found.isPresent()) {
                continue;
            }
            if (updateAddOBS) {
                if (bo == null) {
                    bo = new ObservacaoNotaPropria();
                    obsNF.add(bo);
                }
            }
            if (bo != null) {
                bo.setObsFaturamento(ob);
            }
        }

        // Every entry is re-rendered, including entries that match no current candidate, so all
        // text reflects the note's current data.
        for (ObservacaoNotaPropria bo : obsNF) {
            bo.setConteudo(buildOBS(bo.getObsFaturamento(), notaFiscalPropria));
        }
    }

    /**
     * Candidates come only from the items' fiscal models. Matching is by the wrapped
     * ObsFaturamento. Unlike taxpayer entries, new entries here also get the note set as their
     * parent.
     */
    private void buildObsFisco(NotaFiscalPropria notaFiscalPropria, boolean updateAddOBS, OpcoesFaturamento opFat) throws ExceptionReflection, ExceptionInvalidData {
        List<ModeloFiscalObsFisco> obsModFisco = new LinkedList<>();
        List<ObservacaoIntFiscalNotaFiscalPropria> obsNFFisco = notaFiscalPropria.getObservacaoIntFiscalNotaFiscalPropria();

        notaFiscalPropria.getItensNotaPropria().forEach(i -> addObsModFisco(obsModFisco, i.getModeloFiscal()));

        for (ModeloFiscalObsFisco ob : obsModFisco) {
            final Optional<ObservacaoIntFiscalNotaFiscalPropria> found = obsNFFisco.stream().filter(i -> ToolMethods.isEquals(i.getObsFaturamento(), ob.getObsFaturamento())).findFirst();
            ObservacaoIntFiscalNotaFiscalPropria bo = null;
            if (found.isPresent()) {
                continue;
            }
            if (updateAddOBS) {
                if (bo == null) {
                    bo = new ObservacaoIntFiscalNotaFiscalPropria();
                    obsNFFisco.add(bo);
                }
            }
            if (bo != null) {
                bo.setObsFaturamento(ob.getObsFaturamento());
                bo.setNotaFiscalPropria(notaFiscalPropria);
            }
        }

        for (ObservacaoIntFiscalNotaFiscalPropria bo : obsNFFisco) {
            bo.setConteudo(buildOBS(bo.getObsFaturamento(), notaFiscalPropria));
        }
    }

    /**
     * Keeps only active entries (ativo 1), skips entries with usarNFCe 1 and skips product-type
     * observations. Deduplication compares whole ModeloFiscalObsFisco objects, so two model
     * entries that wrap the same ObsFaturamento both stay. With updateAddOBS true, the second one
     * is then caught by the found check, because the first was already appended to the list being
     * searched.
     */
    private static void addObsModFisco(List<ModeloFiscalObsFisco> obsModFisco, ModeloFiscal modeloFiscal) {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsFisco ob : modeloFiscal.getObservacoesFisco()) {
            if (!ToolMethods.isEquals(ob.getAtivo(), Short.valueOf((short) 1))) {
                continue;
            }
            if (ToolMethods.isEquals(ob.getUsarNFCe(), Short.valueOf((short) 1))) {
                continue;
            }
            if (ToolMethods.isEquals(ob.getTipoObservacao(), Short.valueOf(EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO.getValue()))) {
                continue;
            }
            if (!obsModFisco.contains(ob)) {
                obsModFisco.add(ob);
            }
        }
    }

    /**
     * Applies the same active and NFC-e filters, but skips tipoObservacao 1 as a literal.
     * Deduplication is by the wrapped ObsFaturamento, so the same observation coming from several
     * items is listed once.
     */
    private void addObsModContrib(List<ObsFaturamento> obsModContrib, ModeloFiscal modeloFiscal) {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsContrib ob : modeloFiscal.getObservacoesContrib()) {
            if (!ToolMethods.isEquals(ob.getAtivo(), Short.valueOf((short) 1))) {
                continue;
            }
            if (ToolMethods.isEquals(ob.getUsarNFCe(), Short.valueOf((short) 1))) {
                continue;
            }
            if (ToolMethods.isEquals(ob.getTipoObservacao(), Short.valueOf((short) 1))) {
                continue;
            }
            if (!obsModContrib.contains(ob.getObsFaturamento())) {
                obsModContrib.add(ob.getObsFaturamento());
            }
        }
    }

    /**
     * Fetches the raw observation text, then lets the dynamic component expand it against the
     * note. Exceptions from either step propagate to buildObs.
     */
    private String buildOBS(ObsFaturamento ob, NotaFiscalPropria notaFiscalPropria) throws ExceptionReflection, ExceptionInvalidData {
        String conteudo = compOBSFaturamento.getObservacao(ob);
        return compOBSDinamica.build(notaFiscalPropria, conteudo);
    }

}
