package com.fenrevio.basementor.helper.impl.colaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import java.util.Date;
import java.util.List;

public class HelperColaborador {

    public HelperColaborador() {
    }

    public Object build(Colaborador colaborador) {
        // DRAFT-BODY
        return null;
    }

    public Colaborador getBuscarPreCadastro(PreCadastroColaborador preCadastroColaborador, Object value) {
        // DRAFT-BODY
        return null;
    }

    public List<ColaboradorDependente> getDependentesPensao(List<ColaboradorDependente> list, Date date) {
        // DRAFT-BODY
        return null;
    }

    public List<ColaboradorDependente> getDependentesPlanoSaude(List<ColaboradorDependente> list, Date date) {
        // DRAFT-BODY
        return null;
    }
}
