/*
 * Spring bean whose build stores an Ncm on this instance and returns it; getCodigo ignores that
 * Ncm and only passes codeBase to ToolString.completaZerosEsquerda with 8.
 */
package com.fenrevio.basementorservice.helpers.impl.ncm;

import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Component;

@Component
public class HelperNcm implements AbstractHelper<Ncm> {

    private Ncm ncm;

    @Override
    public Ncm get() {
        return ncm;
    }

    @Override
    public HelperNcm build(Ncm ncm) {
        this.ncm = ncm;
        return this;
    }

    public String getCodigo(String codeBase) {
        return ToolString.completaZerosEsquerda(codeBase, 8);
    }
}
