/*
 * Holds one OpcoesImpostos passed to build, creates new group-level and company-level option
 * records, finds the company record for a given Empresa, and adapts option rows into
 * ModelOpDinamicasInterface items. get, getOpcoesImpostosEmpresa and the no-argument getItens read
 * the stored field, so build must come first. Before it they yield null, null and an empty list.
 * As a Spring component with default scope, one instance and its stored record are shared by all
 * callers.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmpOP;
import com.fenrevio.basementor.model.vo.OpcoesImpostosOP;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesImpostos implements AbstractHelper<OpcoesImpostos> {

    private OpcoesImpostos opcoes;

    @Override
    public HelperOpcoesImpostos build(OpcoesImpostos opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesImpostos get() {
        return opcoes;
    }

    /**
     * Reads and changes nothing in the helper; the new record takes effect here only once passed
     * to build.
     */
    public OpcoesImpostos getOpcoesDefault(GrupoEmpresa grupoEmpresa) {
        OpcoesImpostos opcoesDefault = new OpcoesImpostos();
        opcoesDefault.setGrupoEmpresa(grupoEmpresa);
        // The registration date is the current time of the call.
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    /**
     * Like the group-level default, this leaves the stored field untouched, and it sets no
     * registration date.
     */
    public OpcoesImpostosEmp getOpcoesDefault(Empresa empresa, OpcoesImpostos opcoesImpostos) {
        OpcoesImpostosEmp opcoesDefault = new OpcoesImpostosEmp();
        opcoesDefault.setOpcoesImpostos(opcoesImpostos);
        opcoesDefault.setEmpresa(empresa);
        return opcoesDefault;
    }

    public OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa empresa) {
        if (TMethods.isNull(opcoes)) {
            return null;
        }
        // If several company records match, list order decides and the first one wins; no match
        // gives null.
        Optional<OpcoesImpostosEmp> opt = opcoes.getOpcoesImpostosEmpresas().stream()
                .filter(i -> TMethods.isEquals(i.getEmpresa(), empresa)).findFirst();
        return opt.isPresent() ? opt.get() : null;
    }

    //OPÇÕES DINÂMICAS.
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesImpostosOP())) {
            for (OpcoesImpostosOP opcoesFatOp : opcoes.getOpcoesImpostosOP()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opcoesFatOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesFatOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesFatOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesFatOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }
        return options;
    }

    /**
     * Reads the given company record instead of the stored field, so it works without build; the
     * mapping and the empty result match the no-argument version.
     */
    public List<ModelOpDinamicasInterface> getItens(OpcoesImpostosEmp op) {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(op) && TMethods.isWithData(op.getOpcoesImpostosEmpOP())) {
            for (OpcoesImpostosEmpOP opcoesFatOp : op.getOpcoesImpostosEmpOP()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opcoesFatOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesFatOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesFatOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesFatOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }
        return options;
    }

}
