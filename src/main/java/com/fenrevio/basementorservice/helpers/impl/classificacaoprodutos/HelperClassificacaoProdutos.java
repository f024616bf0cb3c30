/*
 * Holds a product classification and derives facts from its code, read as a series of
 * three-character groups. getNivel counts the groups that parse to a value above zero, and
 * getCodigoPai uses that count to cut the code back by one group. The held instance set by build
 * is not used by either method, which work only on the string passed in.
 */
package com.fenrevio.basementorservice.helpers.impl.classificacaoprodutos;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperClassificacaoProdutos implements AbstractHelper<ClassificacaoProdutos> {

    /**
     * Set by build and returned by get; with Spring's default singleton scope this one field is
     * shared by every caller of the bean.
     */
    private ClassificacaoProdutos classificacaoProdutos;

    @Override
    public HelperClassificacaoProdutos build(ClassificacaoProdutos cfop) {
        this.classificacaoProdutos = cfop;
        return this;
    }

    @Override
    public ClassificacaoProdutos get() {
        return this.classificacaoProdutos;
    }

    /**
     * Keeps the first (nivel - 1) * 3 characters, e.g. level 2 keeps 3 characters; level 1 returns
     * an empty string; level 0 gives a negative end index and substring throws
     * StringIndexOutOfBoundsException.
     */
    public String getCodigoPai(String codigo) {
        int nivel = getNivel(codigo);
        String father = codigo.substring(0, (nivel - 1) * 3);
        if (nivel == 1) {
            return father;
        }
        // Hands the prefix to completaZerosDireita with the original code length as the target
        // length.
        return ToolFormatter.completaZerosDireita(father, codigo.length());
    }

    /**
     * The result is the number of non-zero groups, not the position of the last one, so zero
     * groups in the middle are skipped; a group that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getNivel(String codigo) {
        int partsNr = (codigo.length() / 3);
        int nivel = 0;
        List<String> parts = ToolString.splitString(codigo, partsNr);
        for (int i = 0; i < partsNr; i++) {
            String part = parts.get(i);
            if (Integer.parseInt(part) > 0) {
                nivel++;
            }
        }
        return nivel;
    }
}
