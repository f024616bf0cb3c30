/*
 * Holds a user's BI preferences: a list of parameter entries and a selected format code. The list
 * starts empty rather than null, while formatoSelecionado stays null until set.
 */
package com.fenrevio.basementorservice.model.bi;

import java.util.ArrayList;
import java.util.List;

public class BIPrefUser {

    private List<BIParamPrefUser> params = new ArrayList<>();
    private Short formatoSelecionado;

    public List<BIParamPrefUser> getParams() {
        return params;
    }

    public void setParams(List<BIParamPrefUser> params) {
        this.params = params;
    }

    public Short getFormatoSelecionado() {
        return formatoSelecionado;
    }

    public void setFormatoSelecionado(Short formatoSelecionado) {
        this.formatoSelecionado = formatoSelecionado;
    }
}
