package com.fenrevio.basementorvalidator.entities.impl.grupoempresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoEmpresaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidImpl;

import org.springframework.stereotype.Component;

/**
 * Checks the head office (matriz) of a company group.
 */
@Component
public class ValidGrupoEmpresa extends ValidImpl {

    private final DaoGrupoEmpresaImpl daoGrupoEmpresa;

    public ValidGrupoEmpresa(DaoGrupoEmpresaImpl daoGrupoEmpresa) {
        this.daoGrupoEmpresa = daoGrupoEmpresa;
    }

    /**
     * The company may be the group's head office only when the group has no other head office
     * and the company is not already the head office of another group.
     */
    public void verificaValidadeEmpresaMatriz(GrupoEmpresa grupo, Empresa empresa) {
        if (empresa == null) {
            addError("error.campo.obrigatorio", "empresa");
            return;
        }
        Empresa matrizAtual = grupo.getEmpresaMatriz();
        if (matrizAtual != null && !ToolMethods.isEquals(matrizAtual.getIdentificador(), empresa.getIdentificador())) {
            addError("V.VAL.0012.001", grupo.getDescricao(), matrizAtual);
            return;
        }
        if (matrizAtual == null && daoGrupoEmpresa.isEmpresaMatriz(empresa)) {
            addError("V.VAL.0012.002", empresa);
        }
    }
}
