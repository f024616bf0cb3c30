/*
 * Spring component that renders dynamic observation text by handing each build overload to
 * ToolTextDynamic together with itself as the HelperSubOSFinder callback. Through that callback
 * the tool can ask for a stored ObjectObsDinamica by id, fetched with the injected service, and
 * read its observation text or its application condition. The tool can also ask for the auxiliary
 * tokens of a text.
 */
package com.fenrevio.basementorservice.components.obsdinamica;

import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.textdynamic.ToolTextDynamic;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompOBSDinamica
        implements
        ToolTextDynamic.HelperSubOSFinder {

    /**
     * Field-injected, so the id lookups below work only when the component is obtained from the
     * Spring context.
     */
    @Autowired
    ServiceObjectObsDinamicaImpl serviceObsDinamica;

    public String build(Object obj, String obs) throws ExceptionReflection, ExceptionInvalidData {
        return ToolTextDynamic.build(obj, obs, this);
    }

    public String build(Object obj, String obs, boolean formatValues) throws ExceptionReflection, ExceptionInvalidData {
        return ToolTextDynamic.build(obj, obs, this, formatValues);
    }

    public String build(
            Object obj,
            String obs,
            String condicaoAplicacao,
            List<StringToken> hashStringTokens)
            throws ExceptionReflection, ExceptionInvalidData {
        // ToolTextDynamic receives the token list as its second argument here, while the overload
        // below passes it last.
        return ToolTextDynamic.build(obj, hashStringTokens, obs, condicaoAplicacao, this);
    }

    public String build(String obs, String condicaoAplicacao, List<StringToken> hashStringTokens)
            throws ExceptionReflection, ExceptionInvalidData {
        return ToolTextDynamic.build(obs, condicaoAplicacao, hashStringTokens, this);
    }

    @Override
    public String getSubOSText(Long id) {
        // A null id and an id with no stored record both yield null; the service is queried only
        // for a non-null id.
        if (id == null) {
            return null;
        }
        ObjectObsDinamica get = serviceObsDinamica.get(id);
        return get != null ? get.getObservacao() : null;
    }

    @Override
    public List<StringToken> getTokensAux(String observacao) {
        return ToolTextDynamic.getAuxTokens(observacao);
    }

    @Override
    public String getSubOSTextCond(Long id) {
        if (id == null) {
            return null;
        }
        ObjectObsDinamica get = serviceObsDinamica.get(id);
        // Same lookup as getSubOSText, but returns the record's application condition instead of
        // its text.
        return get != null ? get.getCondicaoAplicacao() : null;
    }

}
