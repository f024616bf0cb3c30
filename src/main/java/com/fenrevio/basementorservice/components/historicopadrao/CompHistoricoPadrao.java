/*
 * Produces the text of a standard history entry. It returns the plain description, or, when a
 * dynamic observation is attached, that observation rendered against a source object by
 * CompOBSDinamica.
 */
package com.fenrevio.basementorservice.components.historicopadrao;

import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompHistoricoPadrao {
    @Autowired
    CompOBSDinamica compObsDinamica;

    public String buildHistoricoDinamico(HistoricoPadrao hist, Object source) throws ExceptionReflection, ExceptionInvalidData {
        // A missing history yields an empty string, never null.
        if (hist == null) {
            return "";
        }
        if (hist.getObservacaoDinamica() == null) {
            return hist.getDescricao();
        }
        return compObsDinamica.build(source, hist.getObservacaoDinamica().getObservacao());
    }

    /**
     * With tokens, ToolString replaces the tokens in the plain description, and a dynamic
     * observation is built with its application condition as well.
     */
    public String buildHistoricoDinamico(HistoricoPadrao hist, Object source, List<StringToken> tokens) throws ExceptionReflection, ExceptionInvalidData {
        if (hist == null) {
            return "";
        }
        if (hist.getObservacaoDinamica() == null) {
            return ToolString.build(hist.getDescricao(), tokens);
        }
        return compObsDinamica.build(source, hist.getObservacaoDinamica().getObservacao(), hist.getObservacaoDinamica().getCondicaoAplicacao(), tokens);
    }

    /**
     * Lists the tokens of the same text buildHistoricoDinamico would render, the description or
     * the dynamic observation; a null history gives an empty LinkedList.
     */
    public List<StringToken> getAuxTokens(HistoricoPadrao historico) {
        if (historico == null) {
            return new LinkedList<>();
        }
        if (historico.getObservacaoDinamica() == null) {
            return ToolString.getReplaceTokens(historico.getDescricao());
        }
        return compObsDinamica.getTokensAux(historico.getObservacaoDinamica().getObservacao());
    }

}
