/*
 * Chooses between a plain and a dynamic billing observation, and produces either its text or its
 * replacement tokens. Every method first returns an empty result for a null ObsFaturamento. It
 * takes the dynamic branch only when a linked ObjectObsDinamica exists and the type field equals
 * OBS_DINAMICA; otherwise it uses the plain observacao field. Dynamic rendering goes through
 * CompOBSDinamica, and a reflection or invalid-data failure is logged at SEVERE and answered with
 * the unrendered dynamic text. The static overloads fetch CompOBSDinamica from Context because
 * they cannot reach the injected field.
 */
package com.fenrevio.basementorservice.components.obsfaturamento;

import com.fenrevio.basementor.constants.enums.obsfaturamento.EnumConstObsFaturamentoTipo;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.textdynamic.ToolTextDynamic;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompOBSFaturamento {

    @Autowired
    CompOBSDinamica compObsDinamica;

    public List<StringToken> getTokens(ObsFaturamento obsFaturamento) {
        if (obsFaturamento == null) {
            return new LinkedList<>();
        }
        // Both conditions are required. With type OBS_DINAMICA but no linked dynamic record, or a
        // linked record under another type, the plain text's tokens are returned instead. The enum
        // value is boxed to Short so it can be compared with the stored Short type.
        if ((obsFaturamento.getObservacaoDinamica() != null) && (ToolMethods.isEquals(obsFaturamento.getTipoObsNormalDinamica(), Short.valueOf(EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)))) {
            return ToolTextDynamic.getAuxTokens(obsFaturamento.getObservacaoDinamica().getObservacao());
        } else {
            return ToolString.getReplaceTokens(obsFaturamento.getObservacao());
        }
    }

    /**
     * Returns the raw, unrendered text of whichever observation the type selects, or an empty
     * string for null input.
     */
    public String getObservacao(ObsFaturamento obsFaturamento) {
        if (obsFaturamento == null) {
            return "";
        }
        if ((obsFaturamento.getObservacaoDinamica() != null) && (ToolMethods.isEquals(obsFaturamento.getTipoObsNormalDinamica(), Short.valueOf(EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)))) {
            return obsFaturamento.getObservacaoDinamica().getObservacao();
        } else {
            return obsFaturamento.getObservacao();
        }
    }

    public String buildOBS(ObsFaturamento obsFaturamento, List<StringToken> hashStringTokens) {
        if (obsFaturamento == null) {
            return "";
        }
        if ((obsFaturamento.getObservacaoDinamica() != null) && (ToolMethods.isEquals(obsFaturamento.getTipoObsNormalDinamica(), Short.valueOf(EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)))) {
            try {
                // Renders from the token list alone; no source object is passed, and the dynamic
                // record's application condition goes along with the text.
                return compObsDinamica.build(obsFaturamento.getObservacaoDinamica().getObservacao(), obsFaturamento.getObservacaoDinamica().getCondicaoAplicacao(), hashStringTokens);
            } catch (ExceptionReflection ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                // Falls back to the dynamic template text as stored, so callers still get a string
                // rather than an exception.
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            }
        } else {
            // Plain observations have their tokens replaced from the same list through ToolString.
            return ToolString.build(obsFaturamento.getObservacao(), hashStringTokens);
        }
    }

    public static String buildOBS(ObsFaturamento obsFaturamento, Object obj) {
        if (obsFaturamento == null) {
            return "";
        }
        if ((obsFaturamento.getObservacaoDinamica() != null) && (ToolMethods.isEquals(obsFaturamento.getTipoObsNormalDinamica(), Short.valueOf(EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)))) {
            try {
                // Looked up on each call, since a static method cannot use the injected
                // compObsDinamica field.
                CompOBSDinamica comp = Context.get(CompOBSDinamica.class);
                return comp.build(obj, obsFaturamento.getObservacaoDinamica().getObservacao());
            } catch (ExceptionReflection ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            }
        } else {
            // The plain text is returned as stored; obj is used only in the dynamic branch.
            return obsFaturamento.getObservacao();
        }
    }

    public static String buildOBS(ObsFaturamento obsFaturamento, Object obj, List<StringToken> hashStringTokens) {
        if (obsFaturamento == null) {
            return "";
        }
        if ((obsFaturamento.getObservacaoDinamica() != null) && (ToolMethods.isEquals(obsFaturamento.getTipoObsNormalDinamica(), Short.valueOf(EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)))) {
            try {
                CompOBSDinamica comp = Context.get(CompOBSDinamica.class);
                // Combines the source object with the token list and the record's application
                // condition.
                return comp.build(obj, obsFaturamento.getObservacaoDinamica().getObservacao(), obsFaturamento.getObservacaoDinamica().getCondicaoAplicacao(), hashStringTokens);
            } catch (ExceptionReflection ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(CompOBSFaturamento.class.getName()).log(Level.SEVERE, null, ex);
                return obsFaturamento.getObservacaoDinamica().getObservacao();
            }
        } else {
            // The token list is not applied here; the plain text is returned as stored.
            return obsFaturamento.getObservacao();
        }
    }

}
